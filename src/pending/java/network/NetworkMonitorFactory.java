package network;

import android.content.Context;
import android.net.ConnectivityManager;

import com.ralvalor.flow.app.FlowApp;

import executor.MainThreadExecutor;
import executor.MainThreadExecutorFactory;

public final class NetworkMonitorFactory {

    public NetworkMonitor create() {
        Context context = FlowApp.Companion.getGraph().getContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        MainThreadExecutor mainThread = new MainThreadExecutorFactory().create();
        return new NetworkMonitorImpl(connectivityManager, new NetworkMonitorImpl.Platform() {
            @Override
            public void postToMain(Runnable r) {
                mainThread.post(r);
            }

            @Override
            public boolean isOnMainThread() {
                return mainThread.isCurrentThread();
            }
        });
    }
}
