package app.ads;

public interface LayerObservable {

    void addListener(LayerObservableListener listener);

    /**
     * Four separate state queries; this interface defines no relation among them.
     */
    boolean isReady();

    void removeListener(LayerObservableListener listener);

    boolean isActive();

    boolean isPaused();

    boolean isConnected();

    /**
     * Marker type for listeners passed to {@link #addListener} and {@link #removeListener}.
     */
    interface LayerObservableListener {
    }
}
