package auth;

import android.app.Activity;

/**
 * A sign-in session with one outside provider: signIn starts it from an activity, listeners hear
 * each change of the result, and signOut puts it back to signed out.
 */
public interface AuthenticationManager {

    interface Listener {
        void onAuthenticationChanged();
    }

    interface ActivityProvider {
        Activity getActivity();
    }

    void addListener(Listener listener);

    void removeListener(Listener listener);

    AuthenticationResult getResult();

    void signIn(ActivityProvider activityProvider);

    void signOut();
}
