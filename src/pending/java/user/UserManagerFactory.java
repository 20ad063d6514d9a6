package user;

import com.ralvalor.flow.app.FlowApp;

import ringtone.AlarmRingToneManager;
import ringtone.TimerRingToneManager;

/**
 * Builds the sleep timer's ring tone (the container's "user manager").
 */
public final class UserManagerFactory {

    public TimerRingToneManager create() {
        return new AlarmRingToneManager(FlowApp.Companion.getGraph().getContext());
    }
}
