/*
 * Callbacks for a view being attached to and detached from a window.
 */
package app.screen.debug;

public interface ScreenAttachListener {

    public void onAttachedToWindow();

    public void onDetachedFromWindow();

}
