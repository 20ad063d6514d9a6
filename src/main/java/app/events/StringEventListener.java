/*
 * Callback contract for tag events: a tag was removed, or a tag was selected.
 */
package app.events;

public interface StringEventListener {
    void onTagRemoved(String tag);

    void onTagSelected(String tag);
}
