package app.config.parser;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;

import dynamic.config.DynamicConfiguration;

/**
 * Implementations turn one configuration file into a DynamicConfiguration; read failures and parse
 * failures are reported as separate exceptions.
 */
public interface FileLoader {

    /**
     * Loads and parses the given file.
     *
     * @param file The file to load.
     * @return The parsed configuration.
     * @throws IOException   If an error occurs while reading the file.
     * @throws JSONException If the parsing of the file is not possible.
     */
    DynamicConfiguration load(File file) throws IOException, JSONException;
}
