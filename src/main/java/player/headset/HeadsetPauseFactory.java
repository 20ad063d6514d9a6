/*
 * Builds a HeadsetPauseController from the app graph's context and SoundPlayer, returned as a
 * Startable that still needs start called.
 */
package player.headset;

import app.container.AppContainer;

import com.ralvalor.flow.app.FlowApp;

public final class HeadsetPauseFactory {
    public final Startable create() {
        AppContainer container = FlowApp.Companion.getGraph();
        return new HeadsetPauseController(container.getContext(), container.getSoundPlayer());
    }
}
