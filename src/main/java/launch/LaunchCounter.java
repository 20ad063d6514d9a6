package launch;

/**
 * How many times the home screen was launched.
 */
public interface LaunchCounter {

    int getCount();
}
