package trackpath;

/**
 * Where the player reads a soundscape file from.
 */
public interface TrackPathGenerator {

    String generatePath(String fileName);
}
