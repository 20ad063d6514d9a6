/*
 * Where a playlist screen was opened from; it decides the lock exemption and the analytics source.
 */
package playlist;

public enum PlaylistSource {
  DISCOVER, DAILY_PLAYLIST, CREATOR;
}
