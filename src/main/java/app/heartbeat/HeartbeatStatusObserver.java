/*
 * Logs every status change of an AndroidHeartbeatEmitter by overriding the afterChange hook of a
 * Kotlin observable property delegate.
 */
package app.heartbeat;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ObservableProperty;
import kotlin.reflect.KProperty;

public final class HeartbeatStatusObserver extends ObservableProperty<AndroidHeartbeatEmitter.HeartbeatStatus> {
    final AndroidHeartbeatEmitter emitter;

    public HeartbeatStatusObserver(AndroidHeartbeatEmitter.HeartbeatStatus initialValue, AndroidHeartbeatEmitter emitter) {
        super(initialValue);
        this.emitter = emitter;
    }

    @Override
    protected void afterChange(KProperty<?> property, @NonNull AndroidHeartbeatEmitter.HeartbeatStatus oldValue, @NonNull AndroidHeartbeatEmitter.HeartbeatStatus newValue) {
        Intrinsics.checkNotNullParameter(property, "property");
        // Reads the logger through the emitter on each change. afterChange runs after the new
        // value is stored, so the message describes a completed transition.
        this.emitter.getLogger().d("sessions-kit", "HeartbeatEmitterAndroid status changed from " + oldValue + " to " + newValue);
    }
}
