/*
 * Answers whether the device is online by combining a network callback with a fallback query. The
 * callback is registered in the constructor for networks with internet capability. Until it
 * reports a first available network, isConnected asks the active network info. After that,
 * isConnected answers from the networks the callback has reported and not yet lost.
 */
package app.analytics4;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

import androidx.annotation.NonNull;

import java.util.HashSet;
import java.util.Set;

import app.torrelio.Preconditions;

class NetworkMonitor implements ConnectivityChecker {

    private final ConnectivityManager connectivityManager;

    private boolean hasCallbackResult = false;
    private boolean online = false;
    /**
     * Tracks each reported network so losing one of several keeps online true. With wifi and
     * mobile both available, losing wifi leaves one entry, and online stays true.
     */
    private final Set<Network> availableNetworks = new HashSet<>();

    static NetworkMonitor create(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return new NetworkMonitor(cm);
    }

    NetworkMonitor(ConnectivityManager connectivityManager) {
        Preconditions.checkNotNull(connectivityManager);
        this.connectivityManager = connectivityManager;
        connectivityManager.registerNetworkCallback(
                new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(),
                new NetworkCallbackListener());
    }

    @Override
    public boolean isConnected() {
        if (hasCallbackResult) {
            return online;
        }
        else { // fallback until the network callback has reported an available network
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // isConnectedOrConnecting also counts a connection still being set up as online.
            return networkInfo != null && networkInfo.isConnectedOrConnecting();
        }
    }

    private class NetworkCallbackListener extends ConnectivityManager.NetworkCallback {

        @Override
        public void onAvailable(@NonNull Network network) {
            super.onAvailable(network);
            availableNetworks.add(network);
            online = true;
            hasCallbackResult = true;
        }

        @Override
        public void onLost(@NonNull Network network) {
            super.onLost(network);
            // hasCallbackResult stays true, so isConnected reports offline once no reported
            // network remains, until the next onAvailable.
            availableNetworks.remove(network);
            online = !availableNetworks.isEmpty();
        }

    }
}
