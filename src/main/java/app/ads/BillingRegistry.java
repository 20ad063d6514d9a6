package app.ads;

import android.app.Activity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

// Stub implementations that complete every request immediately.
public final class BillingRegistry {

    public static final BillingRegistry instance = new BillingRegistry();

    private static final AuthProvider authProvider = new AuthProvider() {

        @Override
        public void login(
                Activity activity,
                String login,
                String password,
                LoginCompletion completion
        ) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(login, "email");
            Intrinsics.checkNotNullParameter(password, "password");
            Intrinsics.checkNotNullParameter(completion, "loginCompletion");
            completion.onSuccess();
        }

        @Override
        public void register(
                Activity activity,
                String email,
                String password,
                boolean acceptEmailsFromApp,
                RegisterCompletion completion
        ) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(email, "email");
            Intrinsics.checkNotNullParameter(completion, "registerCompletion");
            completion.onSuccess();
        }

        @Override
        public void forgetPassword(
                Activity activity,
                String email,
                ForgetPasswordCompletion completion
        ) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(email, "email");
            Intrinsics.checkNotNullParameter(completion, "forgetPasswordCompletion");
            completion.onSuccess();
        }

        @Override
        public void registerWithType(
                Activity activity,
                AuthenticationType authenticationType,
                boolean acceptEmailsFromApp,
                RegisterCompletion completion
        ) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(authenticationType, "authenticationType");
            Intrinsics.checkNotNullParameter(completion, "registerCompletion");
            completion.onSuccess();
        }

        @Override
        public void loginWithType(
                Activity activity,
                AuthenticationType authenticationType,
                LoginCompletion completion
        ) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(authenticationType, "authenticationType");
            Intrinsics.checkNotNullParameter(completion, "loginCompletion");
            completion.onSuccess();
        }
    };

    private static final StoreInitializer initializer = new StoreInitializer() {

        @Override
        public void initialize(InitializeCompletion completion) {
            Intrinsics.checkNotNullParameter(completion, "completion");
            completion.onComplete();
        }
    };

    private static StoreBilling storeBilling = new StoreBilling() {

        @Override
        public ConnectionState getConnectionState() {
            return ConnectionState.INITIALIZED_SUCCEEDED;
        }

        @Override
        public void addListener(StoreListener listener) {
            Intrinsics.checkNotNullParameter(listener, "listener");
        }

        @Override
        public void initialize(RestoreCompletion completion) {
            Intrinsics.checkNotNullParameter(completion, "completion");
            completion.onComplete();
        }

        @Override
        public void removeListener(StoreListener listener) {
            Intrinsics.checkNotNullParameter(listener, "listener");
        }

        @Override
        public void purchase(
                Activity activity,
                String sku,
                boolean upgrade,
                PurchaseCompletion completion
        ) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(sku, "sku");
            Intrinsics.checkNotNullParameter(completion, "completion");
            completion.onSuccess();
        }
    };

    private static final ProductQuery skuDetailsProvider = new ProductQuery() {

        @Override
        public void querySkus(
                List<String> skus,
                QueryCallback callback
        ) {
            Intrinsics.checkNotNullParameter(skus, "skus");
            Intrinsics.checkNotNullParameter(callback, "callback");
        }

        @Override
        public InAppProduct getInApp(String sku) {
            Intrinsics.checkNotNullParameter(sku, "sku");

            return new SubscriptionInApp(
                    sku,
                    "USD",
                    99.99f,
                    "99.99DUM",
                    3,
                    SubscriptionInApp.SubscriptionPeriod.WEEKLY,
                    "week"
            );
        }
    };

    private static final AnalyticsReporter emptyPurchaseProvider = new BaseLayerListener() { };

    private static final LayerObservable emptyListener = new LayerObservable() {

        @Override
        public void addListener(LayerObservableListener listener) {
            Intrinsics.checkNotNullParameter(listener, "listener");
        }

        @Override
        public boolean isActive() { return false; }

        @Override
        public boolean isConnected() { return true; }

        @Override
        public boolean isPaused() { return false; }

        @Override
        public boolean isReady() { return false; }

        @Override
        public void removeListener(LayerObservableListener listener) {
            Intrinsics.checkNotNullParameter(listener, "listener");
        }
    };

    private BillingRegistry() { }

    public static final StoreInitializer getInitializer() {
        return initializer;
    }

}
