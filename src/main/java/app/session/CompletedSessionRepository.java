package app.session;

import java.util.List;

import app.state.live.StateLiveData;

/**
 * The completed listening sessions: loaded once by start(), then added one by one as sessions end.
 */
public interface CompletedSessionRepository {

    void start();

    StateLiveData<SessionState> getState();

    List<CompletedSession> getSessions();

    void addListener(SessionListener listener);

    void addSession(CompletedSession completedSession);

    enum SessionState {
        INITIALIZING,
        INITIALIZED
    }

    interface SessionListener {

        void onSessionAdded();
    }
}
