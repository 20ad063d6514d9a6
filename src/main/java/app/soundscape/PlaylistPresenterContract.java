/*
 * Presenter contract for the playlist screen: loading by id plus the play action, on top of
 * MvpView for PlaylistScreen.
 */
package app.soundscape;

import androidx.annotation.NonNull;

import mvp.MvpView;

public interface PlaylistPresenterContract extends MvpView<PlaylistScreen> {

    void loadPlaylist(@NonNull String playlistId);

    void onPlayClicked();
}
