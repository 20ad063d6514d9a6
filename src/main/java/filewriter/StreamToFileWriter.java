package filewriter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Écrit un InputStream vers un fichier atomiquement
 */
public interface StreamToFileWriter {

    /**
     * Copie le contenu du stream dans targetFile de manière atomique.
     * @return true si succès, false sinon
     * @throws IOException en cas d'erreur d'I/O critique
     */
    boolean writeToFile(InputStream inputStream, File targetFile) throws IOException;
}
