/*
 * Builds a profile store backed by the app's private "user_profile" shared preferences, taking the
 * Context from FlowApp's application graph, so that graph must exist before create() runs. Each
 * call returns a new GoalPreferencesStore instance.
 */
package app.goals;

import android.content.Context;
import android.content.SharedPreferences;

import app.container.AppContainer;

import com.ralvalor.flow.app.FlowApp;

import kotlin.jvm.internal.Intrinsics;

public final class UserProfileStoreFactory {

    public final UserProfileStore create() {
        AppContainer appContainer = FlowApp.Companion.getGraph();
        Context context = appContainer.getContext();
        // Every store built here shares the "user_profile" preferences file.
        SharedPreferences sharedPreferences = context.getSharedPreferences("user_profile", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "sharedPreferences");
        UserProfileStore userProfileStore = new GoalPreferencesStore(sharedPreferences);
        return userProfileStore;
    }

}
