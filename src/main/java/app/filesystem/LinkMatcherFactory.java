/*
 * Each call builds a new FileTransfer on the application graph's context.
 */
package app.filesystem;

import com.ralvalor.flow.app.FlowApp;

public final class LinkMatcherFactory {

    public final LinkMatcher create() {
        return new FileTransfer(FlowApp.Companion.getGraph().getContext());
    }
}
