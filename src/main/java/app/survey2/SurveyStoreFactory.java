/*
 * Builds survey stores backed by the private shared preferences file dynamic_screen_survey_manager
 * of the shared app context. Each createStore call returns a new store with its own cache and
 * listener list.
 */
package app.survey2;

import android.content.Context;
import android.content.SharedPreferences;

import app.torrelio.TorreLio;

import kotlin.jvm.internal.Intrinsics;

public final class SurveyStoreFactory {

    private final SharedPreferences getPreferences() {
        SharedPreferences prefs =
                TorreLio.sharedContext().getSharedPreferences (
                "dynamic_screen_survey_manager",
                Context.MODE_PRIVATE
        );

        // Throws if getSharedPreferences returned null.
        Intrinsics.checkNotNullExpressionValue(prefs, "getContext().getSharedPr\u2026xt.MODE_PRIVATE\n        )");
        return prefs;
    }

    public final SurveyStore createStore() {
        return new PrefsSurveyStore(getPreferences());
    }


}
