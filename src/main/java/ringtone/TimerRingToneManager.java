package ringtone;

/**
 * Sounds the end of the sleep timer.
 */
public interface TimerRingToneManager {

    void play();
}
