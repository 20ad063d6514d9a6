/*
 * View operations the presenter calls to render a playlist, reflect playback and favorites, and
 * navigate.
 */
package playlist;

import app.accountkit.AppInitializer;

public interface PlaylistScreen {
  void showPlaylist(Playlist playlist);
  void setPlaybackState(PlaybackState state);
  void setCurrentSoundScape(String soundScapeId);
  void setFavorite(boolean isFavorite);
  void close();
  void navigateTo(AppInitializer.FlowPlacement placement);
}
