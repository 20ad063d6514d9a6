package strings;

import android.content.Context;

import com.ralvalor.flow.app.FlowApp;

public final class StringManagerFactory {

    public final StringManager create() {
        Context context = FlowApp.Companion.getGraph().getContext();
        return context::getString;
    }
}
