/*
 * Each create call returns a new ZipFileExtractor as the ZipExtractor implementation.
 */
package app.archive;

public class ZipExtractorFactory {

    public ZipExtractor create() {
        return new ZipFileExtractor();
    }
}
