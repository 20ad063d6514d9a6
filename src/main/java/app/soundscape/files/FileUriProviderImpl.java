/*
 * Derives soundscape locations from a file name. Local files sit in a soundscapes folder inside
 * the app's files directory, the temp path is the cache directory, and downloads use the same
 * relative path on the media base URL: name rain gives <files dir>/soundscapes/rain.opus locally
 * and /soundscapes/rain.opus for the download.
 */
package app.soundscape.files;

import android.content.Context;

import java.io.File;

import app.download.MediaSettings;

/**
 * Soundscape files live under the app's files directory as "<file name>.opus"; their remote copy
 * is at the media host under the same name, with a signed query.
 */
public final class FileUriProviderImpl implements SoundScapeFileUriProvider {

    private static final String MEDIA_BASE_URL = "https://flow-media.example/media";
    private static final String SOUNDSCAPES = "soundscapes";
    private static final String EXTENSION = ".opus";

    private final Context context;
    private final MediaSettings mediaSettings;

    public FileUriProviderImpl(Context context, MediaSettings mediaSettings) {
        this.context = context;
        this.mediaSettings = mediaSettings;
    }

    @Override
    public String getRootPath() {
        return context.getFilesDir().getPath();
    }

    @Override
    public String getTempPath() {
        return context.getCacheDir().getPath();
    }

    @Override
    public String getSoundScapesDirectory() {
        return new File(getRootPath(), SOUNDSCAPES).getPath();
    }

    @Override
    public String getFilePath(String filename) {
        return new File(getSoundScapesDirectory(), filename + EXTENSION).getPath();
    }

    @Override
    public String getDownloadPath(String filename) {
        String urlPath = "/" + SOUNDSCAPES + "/" + filename + EXTENSION;
        // signUrl receives both the relative path and the full URL; its return value is the
        // download address.
        return mediaSettings.signUrl(urlPath, MEDIA_BASE_URL + urlPath);
    }
}
