/*
 * Watches Android connectivity and tells registered listeners when the connected state flips. The
 * system network callback is created lazily and stays registered only while at least one listener
 * exists: adding the first listener records the current state and registers it, and removing the
 * last one unregisters it. Callback events can arrive off the main thread, so checkConnectivity
 * reposts itself through the Platform hook and compares a fresh reading with the last one before
 * notifying. The ready flag is separate state, set only by markReady and never cleared here.
 */
package network;

import android.net.ConnectivityManager;
import android.net.ConnectivityManager.NetworkCallback;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class NetworkMonitorImpl implements NetworkMonitor {
    /**
     * Connected state as of the last registration or notification, compared against fresh readings
     * so repeated events stay silent.
     */
    private Boolean lastConnected;
    /**
     * Lazy holder, so register and unregister always pass the same callback instance.
     */
    private final Lazy<NetworkCallback> callbackHolder;
    private final ArrayList<NetworkMonitor.ConnectionListener> listeners;
    private boolean ready;
    private final Platform platform;
    private final ConnectivityManager connectivityManager;

    public NetworkMonitorImpl(ConnectivityManager connectivityManager, Platform addOn) {
        Intrinsics.checkNotNullParameter(connectivityManager, "connectivityManager");
        Intrinsics.checkNotNullParameter(addOn, "addOn");
        this.connectivityManager = connectivityManager;
        this.platform = addOn;
        this.listeners = new ArrayList<>();
        Function0<NetworkCallback> lazyInitializer = new Function0<NetworkCallback>() {
            @Override
            public NetworkCallback invoke() {
                return lazyCallback();
            }

            final NetworkCallback lazyCallback() {
                return NetworkMonitorImpl.this.newCallback();
            }
        };
        this.callbackHolder = LazyKt.lazy(lazyInitializer);
    }

    private final NetworkCallback newCallback() {
        return new NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                Intrinsics.checkNotNullParameter(network, "network");
                super.onAvailable(network);
                // Both available and lost events just trigger a recheck; the event's network is
                // not inspected, because the active network decides the state.
                NetworkMonitorImpl.this.checkConnectivity();
            }

            @Override
            public void onLost(Network network) {
                Intrinsics.checkNotNullParameter(network, "network");
                super.onLost(network);
                NetworkMonitorImpl.this.checkConnectivity();
            }
        };
    }

    private final NetworkCallback getCallback() {
        return this.callbackHolder.getValue();
    }

    // Notifies listeners on the main thread, only when the connected state actually changed.
    private final void checkConnectivity() {
        if (!this.platform.isOnMainThread()) {
            NetworkMonitorImpl self = this;
            // Off the main thread, a rerun is posted so that the compare and notify step runs on
            // the main thread.
            this.platform.postToMain(() -> recheckLater(self));
        } else {
            boolean hasOneConnection = isConnected();
            // Example: lastConnected true, the only network is lost, isConnected is false, so
            // listeners fire once and lastConnected becomes false; a second lost event then finds
            // no change.
            if (!Intrinsics.areEqual(this.lastConnected, hasOneConnection)) {
                Iterator<NetworkMonitor.ConnectionListener> iterator = listeners.iterator();

                while(iterator.hasNext()) {
                    NetworkMonitor.ConnectionListener listener = iterator.next();
                    listener.onConnectionChanged();
                }

                lastConnected = hasOneConnection;
            }
        }
    }

    private static final void recheckLater(NetworkMonitorImpl self) {
        Intrinsics.checkNotNullParameter(self, "this$0");
        self.checkConnectivity();
    }

    private final void registerCallback() {
        // Seeding the state before registering means the first callback notifies only if the state
        // differs from this reading.
        lastConnected = isConnected();
        // The request is built with no added criteria.
        NetworkRequest.Builder requestBuilder = new NetworkRequest.Builder();
        NetworkRequest request = requestBuilder.build();
        this.connectivityManager.registerNetworkCallback(request, getCallback());
    }

    private final void unregisterCallback() {
        connectivityManager.unregisterNetworkCallback(getCallback());
    }

    @Override
    public boolean isConnected() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // No active network counts as disconnected.
        return info != null && info.isConnected();
    }

    @Override
    public boolean isReady() {
        return this.ready;
    }

    @Override
    public void markReady() {
        this.ready = true;
    }

    @Override
    public void removeListener(NetworkMonitor.ConnectionListener connectionListener) {
        Intrinsics.checkNotNullParameter(connectionListener, "listener");
        // Unregisters only when a real removal emptied the list, so removing an unknown listener
        // does not unregister a callback that was never registered.
        boolean removed = listeners.remove(connectionListener);
        if (removed && listeners.isEmpty()) {
            this.unregisterCallback();
        }
    }

    @Override
    public void addListener(NetworkMonitor.ConnectionListener connectionListener) {
        Intrinsics.checkNotNullParameter(connectionListener, "listener");
        // Duplicates are ignored, so each listener is told once per change and a single removal
        // detaches it.
        if (listeners.contains(connectionListener)) {
            return;
        }
        // The first listener starts registration; later ones join the callback already registered.
        if(listeners.isEmpty()) {
            registerCallback();
        }
        this.listeners.add(connectionListener);
    }



    /**
     * Supplies the thread check and the main-thread posting that checkConnectivity relies on.
     */
    public interface Platform {
        void postToMain(Runnable r);
        boolean isOnMainThread();
    }
}
