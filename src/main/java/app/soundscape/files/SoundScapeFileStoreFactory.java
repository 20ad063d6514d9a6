/*
 * Assembles a new SoundScapeFileStoreImpl from the application graph's file URI provider, catalog
 * repository and content downloader. The store scans the disk and subscribes to download events in
 * its constructor. Each call therefore does file I/O and adds one more downloader listener.
 */
package app.soundscape.files;

import catalog.CatalogRepository;

import app.container.AppContainer;

import app.download.ContentDownloader;

import com.ralvalor.flow.app.FlowApp;

public final class SoundScapeFileStoreFactory {

    public final SoundScapeFileStore create() {
        AppContainer appContainer = FlowApp.Companion.getGraph();
        SoundScapeFileUriProvider fileUriProvider = appContainer.getSoundScapeFileUriProvider();
        CatalogRepository catalogRepository = appContainer.getCatalogRepository();
        ContentDownloader contentDownloader = appContainer.getContentDownloader();
        SoundScapeFileStore soundScapeFileStore = new SoundScapeFileStoreImpl(fileUriProvider, catalogRepository, contentDownloader);
        return soundScapeFileStore;
    }
}
