/*
 * Supplies the catalog repository with the text of an app asset: readAssetFile passes the path to
 * readText, which opens it through the context's AssetManager, decodes it as UTF-8 and returns the
 * whole contents as one string.
 */
package catalog;

import android.content.Context;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public final class AssetFileReader implements CatalogRepository2.AssetReader {

    final Context context;

    AssetFileReader(Context context) {
        this.context = context;
    }

    // Reads the whole asset as UTF-8 text and closes the reader afterwards.
    private final String readText(String assetFileName) throws IOException {
        // AssetManager.open throws IOException for a path that does not exist; no reader exists
        // yet at that point, so there is nothing to close.
        final InputStream open = this.context.getAssets().open(assetFileName);
        Intrinsics.checkNotNullExpressionValue(open, "context.assets.open(assetsFilePath)");
        final Charset charset = Charsets.UTF_8;
        final InputStreamReader inputStreamReader = new InputStreamReader(open, charset);

        final BufferedReader reader;
        // An InputStreamReader is not a BufferedReader, so the else branch is the one that runs
        // and wraps it in an 8192-char buffer.
        if ((Object) inputStreamReader instanceof BufferedReader) {
            reader = (BufferedReader) (Object) inputStreamReader;
        } else {
            reader = new BufferedReader(inputStreamReader, 8192);
        }

        String string;
        try {
            string = TextStreamsKt.readText(reader);
        } catch (Throwable th) {
            // On failure, closeFinally closes the reader and attaches any error from close to th
            // as a suppressed exception; th is then rethrown unchanged.
            try {
                throw th;
            } finally {
                CloseableKt.closeFinally(reader, th);
            }
        }
        // Closing the BufferedReader also closes the wrapped InputStreamReader and the asset
        // stream.
        CloseableKt.closeFinally(reader, null);
        return string;
    }

    @Override
    public String readAssetFile(String assetsFilePath) throws IOException {
        // An IOException from a missing or unreadable asset reaches the caller.
        return readText(assetsFilePath);
    }
}
