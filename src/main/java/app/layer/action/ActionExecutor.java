/*
 * Runs one action, given by type and value, within a container, page and embedded view.
 */
package app.layer.action;

import org.json.JSONException;

public interface ActionExecutor {

    void execute(String actionType, String actionValue, String pageContainerId, String pageId, String embeddedViewId) throws JSONException;
}
