package download;

import android.content.Context;
import android.content.pm.PackageManager;

import app.download.MediaSettings;
import app.download.UrlSigner;

import com.ralvalor.flow.app.FlowApp;

public final class MediaSettingsFactory {

    /**
     * Signs media URLs with the app's version name.
     */
    public MediaSettings create() {
        Context context = FlowApp.Companion.getGraph().getContext();
        String versionName = null;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return new UrlSigner(versionName == null ? "0" : versionName);
    }
}
