/*
 * Builds the playlist source as a PlaylistRotator over the catalog repository and time provider,
 * with the private shared preferences file named "daily_playlists".
 */
package playlist;

import android.content.Context;

import app.container.AppContainer;
import app.playlist.PlaylistRotator;
import app.playlist.PlaylistSource;

import com.ralvalor.flow.app.FlowApp;

public final class PlaylistSourceFactory {

    public final PlaylistSource create() {
        AppContainer graph = FlowApp.Companion.getGraph();
        return new PlaylistRotator(graph.getCatalogRepository(), graph.getTimeProvider(),
                graph.getContext().getSharedPreferences("daily_playlists", Context.MODE_PRIVATE));
    }
}
