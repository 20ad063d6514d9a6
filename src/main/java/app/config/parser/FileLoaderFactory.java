package app.config.parser;

import java.io.File;
import java.io.IOException;

import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

/**
 * Produces a {@link FileLoader}
 */
public final class FileLoaderFactory {

    /**
     * Each call builds a new reader; no reader is shared between loaders.
     */
    private final FileReader createReader() {
        return new FileReader();
    }

    public final FileLoader create() {
        // Every call returns a new PageConfigParser that reads files through FileReader.
        return new PageConfigParser(createReader());
    }

    public static final class FileReader implements PageConfigParser.FileContentReader {

        FileReader() {
        }

        /**
         * Returns the text content of the file with the given name in the given folder.
         *
         * @throws IOException if the file cannot be read.
         */
        @Override
        public String readText(final File folder, final String fileName) throws IOException {
            Intrinsics.checkNotNullParameter(folder, "folder");
            Intrinsics.checkNotNullParameter(fileName, "fileName");
            // fileName is resolved relative to folder, so a name containing separators can reach a
            // subfolder.
            final File file = new File(folder, fileName);
            return FilesKt.readText(file, Charsets.UTF_8);
        }
    }
}
