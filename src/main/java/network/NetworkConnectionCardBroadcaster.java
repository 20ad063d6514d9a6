package network;

/**
 * The offline card's "go to downloads" tap, told to the screens that follow it: Home opens the
 * Discover tab, Discover selects the offline row, the player closes.
 */
public interface NetworkConnectionCardBroadcaster {

    /**
     * What a screen still has to show after the tap; each is shown once, then hidden.
     */
    enum CardType {
        LIBRARY_SELECTION,
        LIBRARY_DOWNLOADS_SELECTION
    }

    interface NetworkConnectionListener {
        void onNetworkAvailable();
    }

    void addListener(NetworkConnectionListener listener);

    void removeListener(NetworkConnectionListener listener);

    /**
     * Marks every card to be shown and tells the listeners.
     */
    void openDownloads();

    boolean isDisplayed(CardType type);

    void hide(CardType type);
}
