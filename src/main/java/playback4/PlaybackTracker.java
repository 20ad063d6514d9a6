package playback4;

/**
 * Tracks the listening time from the player's state.
 */
public interface PlaybackTracker {

    void start();
}
