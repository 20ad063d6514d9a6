/*
 * Auth tracker given to the authenticator in `AppInitializer`. It reports successful logins to the
 * app's analytics events and ignores both starts and failures.
 */
package app.accountkit;

import app.account.AccountFlows;
import app.analytics3.AnalyticsEvents;

import kotlin.jvm.internal.Intrinsics;

import com.ralvalor.flow.app.FlowApp;

public final class ProviderEventListener implements AccountFlows.AuthTracker {

    ProviderEventListener() {

    }

    @Override
    public void trackStart(AuthAction type, AuthMethod provider) {
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(provider, "provider");
        // nothing to do
    }

    @Override
    public void trackResult(AuthAction type, AuthMethod provider, boolean success) {
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(provider, "provider");
        // Failures return before the provider is examined, so an unmapped provider only throws on
        // a successful result.
        if (!success) {
            return;
        }
        final AnalyticsEvents.LoginType loginType;
        // `GOOGLE` and `MAIL` map to the analytics login type of the same name; any other
        // `AuthMethod` throws `IllegalStateException`.
        switch (provider) {
            case GOOGLE:
                loginType = AnalyticsEvents.LoginType.GOOGLE;
                break;
            case MAIL:
                loginType = AnalyticsEvents.LoginType.MAIL;
                break;
            default:
                throw new IllegalStateException("Mail provider not managed: " + provider);
        }
        // Sent through the app graph's analytics events as `onLoginStarted`, with the mapped type.
        FlowApp.Companion.getGraph()
                .getAnalyticsEvents()
                .onLoginStarted(loginType);
    }


}
