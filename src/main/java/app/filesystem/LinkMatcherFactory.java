package app.filesystem;

import androidx.annotation.NonNull;

import com.ralvalor.flow.app.FlowApp;

/**
 * Builds the file mover that puts the profile picture in place.
 */
public final class LinkMatcherFactory {

    @NonNull
    public LinkMatcher create() {
        return new FileTransfer(FlowApp.Companion.getGraph().getContext());
    }
}
