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
     * Listener passed to {@link #addListener} and {@link #removeListener}: told when the states
     * above change.
     */
    interface LayerObservableListener {
        void onChanged();
    }
}
