package navigation;

import com.ralvalor.flow.app.FlowApp;

import trackpath.LocalFirstTrackPathGenerator;
import trackpath.TrackPathGenerator;

/**
 * Builds the track path generator (the container's "navigator").
 */
public final class NavigatorFactory {

    public TrackPathGenerator create() {
        return new LocalFirstTrackPathGenerator(FlowApp.Companion.getGraph().getSoundScapeFileUriProvider());
    }
}
