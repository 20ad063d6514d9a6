/*
 * Keeps completed sessions in an in-memory map keyed by id, backed by the DAO. start loads stored
 * rows once on the IO executor and hands them to the main executor. The main executor fills the
 * map and moves state from INITIALIZING to INITIALIZED. addSession updates the map at once, writes
 * to the DAO on IO and notifies listeners without waiting for the write.
 */
package app.session2;

import app.state.live.MutableStateLiveData;
import app.state.live.StateLiveData;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.session.CompletedSession;
import app.session.CompletedSessionRepository;

public final class SessionRepositoryImpl implements CompletedSessionRepository {
    private final TaskExecutor executor;
    private final CompletedSessionDao dao;
    private boolean started;
    private final MutableStateLiveData<SessionState> state;
    private final ArrayList<SessionListener> listeners;
    private final HashMap<String, CompletedSession> sessions;

    public SessionRepositoryImpl(CompletedSessionDao completedSessionDao,  SessionRepositoryImpl.TaskExecutor executor) {
        Intrinsics.checkNotNullParameter(completedSessionDao, "completedSessionDao");
        Intrinsics.checkNotNullParameter(executor, "addOn");
        dao = completedSessionDao;
        this.executor = executor;
        this.state = new MutableStateLiveData(SessionState.INITIALIZING);
        this.listeners = new ArrayList();
        this.sessions = new HashMap();
    }

    @Override
    public void start() {
        // Guards against a second load. started never resets, so each instance loads at most once.
        if (this.started)
            return;

        started = true;
        final SessionRepositoryImpl repository = this;
        executor.executeIO(() -> {
            repository.loadSessions();
        });
    }

    @Override
    public StateLiveData<SessionState> getState() {
        return this.state;
    }

    @Override
    public java.util.List<CompletedSession> getSessions() {
        // Returns a copy in HashMap order, not the DAO's newest-first order.
        ArrayList<CompletedSession> sessions = new ArrayList<>(this.sessions.values());
        return sessions;
    }

    @Override
    public void addListener(SessionListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");

        // A duplicate listener is ignored.
        if (this.listeners.contains(listener)) {
            return;
        }

        this.listeners.add(listener);
    }

    @Override
    public void addSession(CompletedSession completedSession) {
        Intrinsics.checkNotNullParameter(completedSession, "completedSession");
        // A session with an existing id replaces the earlier one.
        sessions.put(completedSession.getId(), completedSession);
        final SessionRepositoryImpl repository = this;
        this.executor.executeIO(() -> {
            repository.dao.insert(app.session2.CompletedSession.Mapper.toEntity(completedSession));
        });

        for (SessionListener listener : this.listeners) {
            listener.onSessionAdded();
        }
    }

    private final void loadSessions() {
        // Runs on the IO executor because dao.get blocks. The result is applied on the main
        // executor.
        List<app.session2.CompletedSession> completedSessions = dao.get();
        this.executor.executeMain(() -> {
            populateSessions(completedSessions);
        });
    }

    private final void populateSessions(java.util.List<app.session2.CompletedSession> completedSessions) {
        for (app.session2.CompletedSession entity : completedSessions) {
            // Loaded entries overwrite any session with the same id that was added before loading
            // finished.
            this.sessions.put(entity.getId(), app.session2.CompletedSession.Mapper.toDomain(entity));
        }

        // Set only after all entries are in the map, so an observer seeing INITIALIZED finds every
        // loaded session.
        state.setValue(SessionState.INITIALIZED);
    }

    public interface TaskExecutor {
        void executeMain(Runnable task);
        void executeIO(Runnable task);
    }

}
