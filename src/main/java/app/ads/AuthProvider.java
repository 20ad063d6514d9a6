package app.ads;

import android.app.Activity;

public interface AuthProvider {

    void login(
            Activity activity,
            String login,
            String password,
            LoginCompletion completion
    );

    void register(
            Activity activity,
            String email,
            String password,
            boolean acceptEmailsFromApp,
            RegisterCompletion completion
    );

    void forgetPassword(
            Activity activity,
            String email,
            ForgetPasswordCompletion completion
    );

    void registerWithType(
            Activity activity,
            AuthenticationType authenticationType,
            boolean acceptEmailsFromApp,
            RegisterCompletion completion
    );

    void loginWithType(
            Activity activity,
            AuthenticationType authenticationType,
            LoginCompletion completion
    );

    interface LoginCompletion {

        void onSuccess();

        void onFailure();
    }

    interface ForgetPasswordCompletion {

        void onSuccess();

        void onFailure();
    }

    interface RegisterCompletion {

        void onSuccess();

        void onFailure();
    }

}
