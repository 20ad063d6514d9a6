/*
 * Supplies the root, temp and soundscape directory paths, and builds stored-file and download
 * paths from a file name.
 */
package app.soundscape.files;

public interface SoundScapeFileUriProvider {

    public String getRootPath();

    public String getTempPath();

    public String getSoundScapesDirectory();

    public String getFilePath(String filename);

    public String getDownloadPath(String filename);

}
