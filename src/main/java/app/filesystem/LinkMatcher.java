package app.filesystem;

import android.net.Uri;

/**
 * Moves a file to another path, or copies a content Uri into a file; each answers whether it
 * worked.
 */
public interface LinkMatcher {

    boolean matches(String inputFilePath, String outputFilePath);

    boolean matchesUri(Uri inputExternalStorageFileUri, String outputFilePath);
}
