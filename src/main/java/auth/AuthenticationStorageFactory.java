package auth;

import android.content.Context;

/**
 * Builds the storage of one provider's result. It is kept in memory for the process, so a sign-in
 * cut off by the process ending does not stay pending.
 */
public class AuthenticationStorageFactory {

    public AuthenticationStorage create(Context context) {
        return new AuthenticationStorage() {
            private AuthenticationResult result = AuthenticationResult.signedOut();

            @Override
            public void save(AuthenticationResult result) {
                this.result = result;
            }

            @Override
            public AuthenticationResult get() {
                return result;
            }
        };
    }
}
