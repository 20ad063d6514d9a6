package app.ads;

import android.app.Activity;

import kotlin.NoWhenBranchMatchedException;

public interface StoreBilling {

    ConnectionState getConnectionState();

    void addListener(StoreListener listener);

    void initialize(RestoreCompletion completion);

    void removeListener(StoreListener listener);

    void purchase(
            Activity activity,
            String sku,
            boolean upgrade,
            PurchaseCompletion completion
    );

    interface PurchaseCompletion {

        void onSuccess();

        void onFailure();
    }

    enum ConnectionState {

        IDLE,
        INITIALIZING,
        INITIALIZED_SUCCEEDED,
        INITIALIZED_FAILED_SERVICE_UNAVAILABLE;

        public final boolean isReady() {
            switch (this) {
                case IDLE:
                case INITIALIZING:
                    return false;
                case INITIALIZED_SUCCEEDED:
                case INITIALIZED_FAILED_SERVICE_UNAVAILABLE:
                    return true;
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }
    }

    abstract class StoreListener {

        public void onUpdate() { }

    }

    interface RestoreCompletion {

        void onComplete();
    }

}
