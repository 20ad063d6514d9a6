/*
 * Builds a new FileUriProviderImpl on each call from the application graph's Context and media
 * settings, so the graph must be ready before create() runs.
 */
package app.soundscape.files;

import app.container.AppContainer;

import app.download.MediaSettings;

import android.content.Context;

import com.ralvalor.flow.app.FlowApp;

public final class FileUriProviderFactory {

    public final SoundScapeFileUriProvider create() {
        AppContainer appContainer = FlowApp.Companion.getGraph();
        Context context = appContainer.getContext();
        MediaSettings mediaSettings = appContainer.getMediaSettings();
        SoundScapeFileUriProvider fileUriProvider = new FileUriProviderImpl(context, mediaSettings);
        return fileUriProvider;
    }

}
