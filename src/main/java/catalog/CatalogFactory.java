/*
 * Assembles a CatalogRepository2 from the app container's context and soundscape URI provider, an
 * asset reader and a JSON parser backed by a hex color resolver; each createRepository call builds
 * new instances of all of them.
 */
package catalog;

import android.content.Context;
import com.ralvalor.flow.app.FlowApp;
import app.container.AppContainer;
import app.soundscape.files.SoundScapeFileUriProvider;

public final class CatalogFactory {

    private final CatalogRepository2.AssetReader createAssetReader(Context context) {
        return new AssetFileReader(context);
    }

    private final CatalogParser createCatalogParser() {
        return new CatalogParser2(createColorResolver());
    }

    private final HexColorResolver createColorResolver() {
        return new HexColorResolver();
    }

    public final CatalogRepository createRepository() {
        // The container is fetched again on every call, and the context and URI provider are taken
        // from it.
        AppContainer appContainer = FlowApp.Companion.getGraph();

        final Context context = appContainer.getContext();
        final SoundScapeFileUriProvider soundScapeFileUriProvider = appContainer.getSoundScapeFileUriProvider();
        CatalogRepository2.AssetReader assetReader = createAssetReader(context);
        CatalogParser catalogParser = createCatalogParser();

        return new CatalogRepository2(catalogParser, soundScapeFileUriProvider, assetReader);
    }
}
