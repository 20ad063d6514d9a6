/*
 * Contract for running actions, sending tracking events for a named webview, following activity
 * creation and destruction, and being told when an action is prepared with its execution context.
 */
package screen;

import android.app.Activity;

import action.Action;

import app.sollevik.image.PageExecutor;

import org.json.JSONException;

/**
 * Exécution des actions et tracking.
 */
public interface ScreenActionHandler {
    void executeAction(Action action);

    void trackEvent(String webviewName, String action, String data) throws JSONException;

    void onActivityCreated(Activity activity);

    void onActivityDestroyed(Activity activity);

    void onActionPrepared(Action action, PageExecutor.ExecutionContext context);
}
