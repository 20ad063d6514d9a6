/*
 * Keeps the boot broadcast receiver enabled only while at least one string request is outstanding.
 * onTagRemoved records a request and onTagSelected releases one, and the listener is switched only
 * when the set goes from empty to non-empty or back.
 */
package com.ralvalor.flow.boot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.events.StringEventListener;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashSet;
import java.util.Set;

public final class BootManagerImpl implements StringEventListener {
    private final BootToggleListener addOn;
    private final Set<String> requests;

    public BootManagerImpl(BootToggleListener addOn) {
        Intrinsics.checkNotNullParameter(addOn, "addOn");
        this.addOn = addOn;
        requests = new LinkedHashSet<>();
        // Starts disabled because the set starts empty, which keeps the listener in step with it.
        addOn.disable();
    }

    @Override
    public void onTagSelected(String request) {
        Intrinsics.checkNotNullParameter(request, "request");
        // Disables only when a held request is removed and the set becomes empty; releasing an
        // unknown request changes nothing.
        if (requests.remove(request) && requests.size() == 0) {
            addOn.disable();
        }
    }

    @Override
    public void onTagRemoved(String request) {
        Intrinsics.checkNotNullParameter(request, "request");
        // Enables only on the first request. A duplicate add returns false, so adding "a" enables,
        // while adding "a" again or then "b" does not.
        if (requests.add(request) && requests.size() == 1) {
            addOn.enable();
        }
    }

    public interface BootToggleListener {
        void enable();

        void disable();
    }

    public static final class BootBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intrinsics.checkNotNull(intent);
            // Throws for any intent whose action is not BOOT_COMPLETED and does nothing more for a
            // matching one.
            if (!Intrinsics.areEqual(intent.getAction(), "android.intent.action.BOOT_COMPLETED")) {
                throw new IllegalStateException("None or Wrong intent action given");
            }
        }
    }
}
