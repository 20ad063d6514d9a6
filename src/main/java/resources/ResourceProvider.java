package resources;

/**
 * Built with the graph at start (FlowApp reads it once); nothing in the app asks it for anything.
 */
public interface ResourceProvider {
}
