/*
 * Creates, on each call, a new download manager that runs its work on the app graph's shared task
 * executor.
 */
package download;

import app.download.ContentDownloader;
import app.download.DownloadManager;

import com.ralvalor.flow.app.FlowApp;

public final class ContentDownloaderFactory {

    public ContentDownloader create() {
        return new DownloadManager(FlowApp.Companion.getGraph().getTaskExecutor());
    }
}
