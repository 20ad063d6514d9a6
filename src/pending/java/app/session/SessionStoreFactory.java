package app.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralvalor.flow.app.FlowApp;

public final class SessionStoreFactory {
    public final SessionStarter create() {
        Context context = FlowApp.Companion.getGraph().getFlowApp();
        // Private preferences file; renaming "session_jvm" would leave previously stored session
        // data unread.
        SharedPreferences sp = context.getSharedPreferences("session_jvm", Context.MODE_PRIVATE);
        return new SessionManager(sp);
    }
}
