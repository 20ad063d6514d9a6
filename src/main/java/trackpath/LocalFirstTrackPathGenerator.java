/*
 * Picks a track's source: the provider's local file path when a non-empty regular file exists
 * there, otherwise its download path.
 */
package trackpath;

import java.io.File;

import app.soundscape.files.SoundScapeFileUriProvider;

/**
 * The downloaded file when there is one, else the signed streaming URL.
 */
public final class LocalFirstTrackPathGenerator implements TrackPathGenerator {

    private final SoundScapeFileUriProvider fileUriProvider;

    public LocalFirstTrackPathGenerator(SoundScapeFileUriProvider fileUriProvider) {
        this.fileUriProvider = fileUriProvider;
    }

    @Override
    public String generatePath(String fileName) {
        String filePath = fileUriProvider.getFilePath(fileName);
        File file = new File(filePath);
        // A missing file, a directory or a zero-length file all fall back to the download path.
        return file.isFile() && file.length() > 0 ? filePath : fileUriProvider.getDownloadPath(fileName);
    }
}
