/*
 * Builds the profile picture paths rooted at the app's internal files directory.
 */
package app.profile;

import com.ralvalor.flow.app.FlowApp;

public final class FileStorageFactory {

    public final PicturePathProvider create() {
        return new ProfilePicturePaths(FlowApp.Companion.getGraph().getContext().getFilesDir().getPath());
    }
}
