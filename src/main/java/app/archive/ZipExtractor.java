package app.archive;

import java.io.File;
import java.io.IOException;

/**
 * Extractor for a Zip archive.
 */
public interface ZipExtractor {
    /**
     * @param zipFile         Given Zip file.
     * @param targetDirectory Extraction destination.
     * @return true if successful
     */
    boolean extract(File zipFile, File targetDirectory) throws IOException;
}
