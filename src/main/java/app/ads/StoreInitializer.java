package app.ads;

public interface StoreInitializer {

    void initialize(InitializeCompletion completion);

    interface InitializeCompletion {

        void onComplete();
    }
}
