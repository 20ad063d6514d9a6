/*
 * Implements the boot toggle by switching the boot broadcast receiver component's enabled state in
 * the package manager, so the system delivers boot broadcasts to it only while it is enabled.
 */
package com.ralvalor.flow.boot;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

public final class BootReceiverToggler implements BootManagerImpl.BootToggleListener {
    final Context context;

    BootReceiverToggler(Context context) {
        this.context = context;
    }

    @Override
    public void enable() {
        ComponentName name = new ComponentName(context, BootManagerImpl.BootBroadcastReceiver.class);
        PackageManager manager = context.getPackageManager();
    
        // DONT_KILL_APP keeps the running process alive when the component setting changes.
        manager.setComponentEnabledSetting(name, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    @Override
    public void disable() {
        ComponentName name = new ComponentName(context, BootManagerImpl.BootBroadcastReceiver.class);
        PackageManager manager = context.getPackageManager();

        manager.setComponentEnabledSetting(name, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }
}
