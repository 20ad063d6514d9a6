/*
 * Builds the catalog status provider as a CatalogUpdater wired with the container's content
 * downloader, soundscape URI provider and a private preferences file; each call creates a new
 * updater over the same stored preferences.
 */
package catalog;

import app.download.ContentDownloader;
import android.content.Context;
import android.content.SharedPreferences;
import com.ralvalor.flow.app.FlowApp;
import kotlin.jvm.internal.Intrinsics;
import app.container.AppContainer;
import app.soundscape.files.SoundScapeFileUriProvider;

public final class CatalogStatusFactory {
    public final CatalogStatusProvider create() {

        AppContainer appContainer = FlowApp.Companion.getGraph();

        Context context = appContainer.getContext();
        SoundScapeFileUriProvider soundScapeFileUriProvider = appContainer.getSoundScapeFileUriProvider();
        ContentDownloader contentDownloader = appContainer.getContentDownloader();

        // Renaming "update_catalog" would read a different preferences file, losing whatever the
        // updater stored before.
        SharedPreferences sharedPreferences = context.getSharedPreferences("update_catalog", Context.MODE_PRIVATE);
        Object companion = CatalogUpdater.Companion;
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "sharedPreferences");

        // MODE_PRIVATE limits the file to this app, and Android returns the same SharedPreferences
        // instance for the same name within a process.
        return new CatalogUpdater(contentDownloader, soundScapeFileUriProvider, sharedPreferences);
    }
}
