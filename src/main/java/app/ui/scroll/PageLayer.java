/*
 * Names the layer a page belongs to; the adapter loads pages as MOVING and the controller groups
 * actions by layer.
 */
package app.ui.scroll;

public enum PageLayer {
    MOVING,
    STATIC,
    FOREGROUND,
    BACKGROUND
}
