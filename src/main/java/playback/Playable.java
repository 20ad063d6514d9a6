/*
 * Something that can be started, can report whether it is active, and notifies one listener.
 */
package playback;

public interface Playable {
  void start();
  boolean isActive();
  void setListener(Listener listener);
  interface Listener {
    void onEvent();
  }
}
