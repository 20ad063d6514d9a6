/*
 * Unpacks a Zip file into a sibling temporary directory, then swaps that directory into the
 * target's place by renaming it. extract opens buffered Zip streams over the file and passes them
 * to extractTo, which names the temporary directory, renames it and always deletes what is left of
 * it. extractEntries writes the entries and throws on any entry that would land outside the
 * temporary directory.
 */
package app.archive;


import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Extractor implementation for a Zip archive.
 */
public final class ZipFileExtractor implements ZipExtractor {

    @Override
    public boolean extract(File zipFile, File targetDirectory) throws IOException {
        Intrinsics.checkNotNullParameter(targetDirectory, "targetDirectory");
        // Closing the outer ZipInputStream also closes the two streams it wraps, on both the
        // normal and the failing path.
        FileInputStream fileInputStream = new FileInputStream(zipFile);
        BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream);
        ZipInputStream zipInputStream = new ZipInputStream(bufferedInputStream);
        boolean extracted;
        try {
            extracted = extractTo(zipInputStream, targetDirectory);
        } catch (Throwable th2) {
            CloseableKt.closeFinally(zipInputStream, th2);
            throw th2;
        }
        CloseableKt.closeFinally(zipInputStream, null);
        return extracted;
    }

    private boolean extractEntries(ZipInputStream zipInputStream, File targetDir) throws IOException {
        byte[] bArr = new byte[8192];
        while (true) {
            ZipEntry nextEntry = zipInputStream.getNextEntry();
            if (nextEntry == null) {
                // A null entry means the archive is used up; this is the only return, so failures
                // leave only by exceptions.
                return true;
            }
            File file = new File(targetDir, nextEntry.getName());
            String canonicalPath = file.getCanonicalPath();
            Intrinsics.checkNotNullExpressionValue(canonicalPath, "file.canonicalPath");
            String canonicalPath2 = targetDir.getCanonicalPath();
            Intrinsics.checkNotNullExpressionValue(canonicalPath2, "targetDirectory.canonicalPath");
            // Case-sensitive prefix check on canonical paths, e.g. an entry ../x under
            // /data/t_tmp_u resolves to /data/x, which lacks that prefix, so a SecurityException
            // is thrown.
            if (StringsKt.startsWith(canonicalPath, canonicalPath2, false)) {
                // A file entry needs its parent created, so nested files can be written even with
                // no directory entry before them.
                File parentFile = nextEntry.isDirectory() ? file : file.getParentFile();
                if (!parentFile.isDirectory() && !parentFile.mkdirs()) {
                    String absolutePath = parentFile.getAbsolutePath();
                    throw new FileNotFoundException("Failed to ensure directory: " + absolutePath);
                } else if (!nextEntry.isDirectory()) {
                    // read returns -1 at the end of the current entry, so each output file gets
                    // only its own entry's bytes.
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    try {
                        while (true) {
                            int read = zipInputStream.read(bArr);
                            if (read == -1) {
                                Unit unit = Unit.INSTANCE;
                                break;
                            }
                            fileOutputStream.write(bArr, 0, read);
                        }
                    } catch (Throwable th) {
                        CloseableKt.closeFinally(fileOutputStream, th);
                        throw th;
                    }
                    CloseableKt.closeFinally(fileOutputStream, null);
                }
            } else {
                StringBuilder append = new StringBuilder().append("Security against Zip Path Traversal Vulnerability. | file.canonicalPath: ").append(file.getCanonicalPath()).append(" | targetDirectory.canonicalPath: ");
                String canonicalPath3 = targetDir.getCanonicalPath();
                throw new SecurityException(append.append(canonicalPath3).toString());
            }
        }
    }

    public boolean extractTo(ZipInputStream zipInputStream, File targetDirectory) throws IOException {
        Intrinsics.checkNotNullParameter(zipInputStream, "zipInputStream");
        Intrinsics.checkNotNullParameter(targetDirectory, "targetDirectory");
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(targetDirectory.getName());
        stringBuilder.append("_tmp_");
        stringBuilder.append(UUID.randomUUID());
        // For a target /data/out this gives /data/out_tmp_ plus a random UUID, beside the target
        // in the same parent.
        File file = new File(targetDirectory.getAbsoluteFile().getParentFile(), stringBuilder.toString());
        try {
            boolean extractEntries = extractEntries(zipInputStream, file);
            if (!extractEntries) {
                return false;
            }
            // The target is replaced only after every entry was written; if deleting the old
            // target or the rename fails, false is returned.
            return (!targetDirectory.exists() || FilesKt.deleteRecursively(targetDirectory)) && file.renameTo(targetDirectory);
        } finally {
            // Runs on every exit, so after a failure the partial extraction is removed.
            FilesKt.deleteRecursively(file);
        }
    }
}
