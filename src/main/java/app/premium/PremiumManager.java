/*
 * Declares a premium-status query, registration and removal of change listeners, and a refresh
 * request.
 */
package app.premium;

public interface PremiumManager {

    boolean isPremium();

    void addListener(PremiumListener listener);

    void removeListener(PremiumListener listener);

    void refresh();

    interface PremiumListener {

        void onPremiumChanged();
    }
}
