/*
 * Play button states for a playlist screen; LOCKED is shown when the playlist is not available to
 * the user.
 */
package playlist;

public enum PlaybackState {
  PLAYING, PAUSED, LOCKED;
}
