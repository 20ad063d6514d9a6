package app.profile;

/**
 * Where the profile picture is kept: the final file and the temporary one a new pick is written to
 * before it is saved.
 */
public interface PicturePathProvider {
    String getTempPicturePath();

    String getPicturePath();
}
