package completedsession;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.room.Room;

import app.session.CompletedSessionRepository;
import app.session2.SessionRepositoryImpl;

import com.ralvalor.flow.app.FlowApp;
import com.ralvalor.flow.completed_session.internal.CompletedSessionDatabase;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The completed sessions over the app's Room database: read and written off the main thread, reported on it.
 */
public final class CompletedSessionRepositoryFactory {

    public final CompletedSessionRepository create() {
        Context context = FlowApp.Companion.getGraph().getContext();
        CompletedSessionDatabase database =
                Room.databaseBuilder(context, CompletedSessionDatabase.class, "completed_session").build();
        Handler main = new Handler(Looper.getMainLooper());
        Executor io = Executors.newSingleThreadExecutor();
        return new SessionRepositoryImpl(database.sessionDao(), new SessionRepositoryImpl.TaskExecutor() {
            @Override
            public void executeMain(Runnable task) {
                main.post(task);
            }

            @Override
            public void executeIO(Runnable task) {
                io.execute(task);
            }
        });
    }
}
