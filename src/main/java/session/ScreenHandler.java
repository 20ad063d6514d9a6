/*
 * Declares the screen-side operations for a session: parsing and opening session data, showing or
 * hiding the screen and messages, and running and binding actions. It also reacts to pause,
 * resume, reset and refresh. Only parseSession declares the checked JSONException.
 */
package session;

import action.Action;

import app.sollevik.image.PageExecutor;

import java.util.List;

import org.json.JSONException;

public interface ScreenHandler {

    public void parseSession(String file, String version, String level) throws JSONException;
    public void openSession(String name, List<String> data, String file, Integer index);

    public void hideScreen();

    public void showScreen();

    public void showMessage(String text);

    public void executeAction(Action action);

    public void clearScreen();

    public void bindAction(Action action, PageExecutor.ExecutionContext ec);

    public void onPause();

    public void onResume();

    public void reset();

    public void refresh();
}
