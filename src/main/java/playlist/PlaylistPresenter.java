/*
 * User actions on a playlist screen, from loading a playlist to playback and favoriting.
 */
package playlist;

import mvp.MvpView;

public interface PlaylistPresenter extends MvpView<PlaylistScreen> {
  void loadPlaylist(String playlistId, PlaylistSource source);
  void navigateBack();
  void playSoundScape(String soundScapeId);
  void togglePlayback();
  void toggleFavorite();
}
