/*
 * Each create returns a new in-memory broadcaster that keeps a list of listeners and the set of
 * card types currently shown. openDownloads marks every card type as displayed and tells each
 * listener that the network is available. hide removes one type from that set, and isDisplayed
 * reads it.
 */
package connectioncard;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import network.NetworkConnectionCardBroadcaster;

public final class NetworkConnectionCardBroadcasterFactory {

    public NetworkConnectionCardBroadcaster create() {
        return new Broadcaster();
    }

    private static final class Broadcaster implements NetworkConnectionCardBroadcaster {

        private final List<NetworkConnectionListener> listeners = new ArrayList<>();
        private final EnumSet<CardType> displayed = EnumSet.noneOf(CardType.class);

        @Override
        public void addListener(NetworkConnectionListener listener) {
            // Duplicate adds are ignored, so a listener hears each event once.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        @Override
        public void removeListener(NetworkConnectionListener listener) {
            listeners.remove(listener);
        }

        @Override
        public void openDownloads() {
            displayed.addAll(EnumSet.allOf(CardType.class));
            // Iterating over a copy lets a listener add or remove listeners from inside
            // onNetworkAvailable without breaking the loop.
            for (NetworkConnectionListener listener : new ArrayList<>(listeners)) {
                listener.onNetworkAvailable();
            }
        }

        @Override
        public boolean isDisplayed(CardType type) {
            return displayed.contains(type);
        }

        @Override
        public void hide(CardType type) {
            displayed.remove(type);
        }
    }
}
