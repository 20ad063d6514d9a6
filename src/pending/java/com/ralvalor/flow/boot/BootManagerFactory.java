package com.ralvalor.flow.boot;

import android.content.Context;

import app.events.StringEventListener;

import com.ralvalor.flow.app.FlowApp;

public final class BootManagerFactory {
    private final BootReceiverToggler createToggle(Context context) {
        return new BootReceiverToggler(context);
    }

    /**
     * Uses the app graph's context, so the graph must exist before this is called.
     */
    public final StringEventListener createBootManager() {
        BootReceiverToggler toggle = createToggle(FlowApp.Companion.getGraph().getContext());

        return new BootManagerImpl(toggle);
    }
}
