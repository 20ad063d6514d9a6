/*
 * Keeps a screen's visibility in step with the debug time source while the screen is attached to a
 * window. Attaching registers the listener and pushes the current state at once. Each later
 * debug-parameter change pushes it again, and detaching unregisters the listener. The listener
 * object is created once in the constructor so that the same instance can be removed later.
 */
package app.screen.debug;

import app.ads.DebugParams;
import app.debug.TimeSource;

import kotlin.jvm.internal.Intrinsics;

public final class DebugScreenAttachListener implements ScreenAttachListener {

    private final VisibilityListener screen;
    private final TimeSource debugManager;
    /**
     * One listener instance is held for the object's whole life, because removeListener needs the
     * same reference that addListener was given.
     */
    private final TimeSource.TimeListener debugListener;

    public DebugScreenAttachListener(VisibilityListener screen, TimeSource debugManager) {
        Intrinsics.checkNotNullParameter(screen, "screen");
        Intrinsics.checkNotNullParameter(debugManager, "debugManager");
        this.screen = screen;
        this.debugManager = debugManager;
        debugListener = createDebugListener();
    }

    private TimeSource.TimeListener createDebugListener() {
        return new TimeSource.TimeListener() {
            @Override
            public void onDebugParamsChanged(DebugParams params) {
                refreshDebugState();
            }
        };
    }

    private boolean isDebugActive() {
        // The debug parameters are read again, but the debug state is never reported as active.
        debugManager.getDebugParams();
        return false;
    }

    private void refreshDebugState() {
        updateScreenDebugState();
    }

    private void updateScreenDebugState() {
        screen.onVisibilityChanged(isDebugActive());
    }

    @Override
    public void onAttachedToWindow() {
        debugManager.addListener(debugListener);
        refreshDebugState();
    }

    @Override
    public void onDetachedFromWindow() {
        debugManager.removeListener(debugListener);
    }
}
