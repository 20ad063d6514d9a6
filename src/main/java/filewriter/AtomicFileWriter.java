/*
 * Copies a stream into a uniquely named temporary file in the target's directory, then deletes any
 * existing target and renames the temporary file to the target name.
 */
package filewriter;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * Implémentation atomique : écrit dans un fichier temporaire puis renomme.
 * Évite les fichiers corrompus en cas de crash pendant l'écriture.
 */
public final class AtomicFileWriter implements StreamToFileWriter {

    @Override
    public boolean writeToFile(
        InputStream inputStream,
        File targetFile
    ) throws IOException {
        Intrinsics.checkNotNullParameter(inputStream, "inputStream");
        Intrinsics.checkNotNullParameter(targetFile, "targetFile");
        File file = targetFile.getAbsoluteFile();
        File dir = file.getParentFile();
        Intrinsics.checkNotNull(dir);
        // A random UUID suffix keeps concurrent writes to the same target from sharing one
        // temporary file.
        String tmpFileName = targetFile.getName() + "_tmp_" + UUID.randomUUID();
        File tmpFile = new File(dir, tmpFileName);
        try {
            if (tmpFile.exists()) tmpFile.delete();
            if (!tmpFile.createNewFile()) return false;

            byte[] buffer = new byte[4096];
            int read;
            FileOutputStream tmpOut = new FileOutputStream(tmpFile);
            try {
                while (true) {
                    read = inputStream.read(buffer);
                    if (read == -1) break;
                    tmpOut.write(buffer, 0, read);
                }

                tmpOut.flush();
            } finally {
                tmpOut.close();
            }

            // File.renameTo is platform dependent and can fail when the destination exists, so the
            // old target is removed first; if that delete fails, false is returned and the old
            // file stays.
            if (targetFile.exists()) {
                boolean deleted = targetFile.delete();
                if (!deleted) return false;
            }

            return tmpFile.renameTo(targetFile);
        } finally {
            // After a successful rename the temporary path no longer exists, so this delete only
            // removes what is left by a failed or thrown attempt.
            tmpFile.delete();
        }
    }
}
