package app.container;

/**
 * The start-up wiring that FlowApp runs once the graph exists.
 */
public interface AppDependencies {

    void initialize();
}
