/*
 * Computes goal statistics from the completed-session repository and keeps them cached in fields.
 * reload reads all sessions and rebuilds the global totals, the per-goal details, and the per-goal
 * details as they were before the most recent session. The constructor runs it once and registers
 * listeners so that it runs again when a session is added or when the remote config initializes.
 * Level values depend on two remote-config parameters, so they change once the config arrives.
 */
package goal;

import kotlin.jvm.internal.Intrinsics;

import app.config.remote.RemoteConfig;


import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.session.CompletedSession;
import app.session.CompletedSessionRepository;

public final class GoalProviderImpl implements GoalProvider {
    private final CompletedSessionRepository completedSessionRepository;
    private final RemoteConfig remoteConfig;
    /**
     * One entry per GoalType, in enum order.
     */
    private List<GoalDetails> goals;
    /**
     * Same as goals, but computed without the session that ended last, so the two lists show the
     * effect of that session.
     */
    private List<GoalDetails> previousGoals;
    private GoalGlobal goalGlobal;
    // Jamais activé ici ; force une durée fixe par session
    private boolean useFixedSessionLength;

    public GoalProviderImpl(CompletedSessionRepository completedSessionRepository, RemoteConfig remoteConfig) {
        Intrinsics.checkNotNullParameter(completedSessionRepository, "completedSessionRepository");
        Intrinsics.checkNotNullParameter(remoteConfig, "remoteConfig");
        this.completedSessionRepository = completedSessionRepository;
        this.remoteConfig = remoteConfig;
        // Computing before the listeners are registered means goalGlobal is already set when
        // getGoalGlobal is first called.
        this.reload();
        completedSessionRepository.addListener(new CompletedSessionRepository.SessionListener() {

            @Override
            public void onSessionAdded() {
                GoalProviderImpl.this.reload();
            }
        });
        remoteConfig.addListener(new RemoteConfig.RemoteConfigListener() {

            @Override
            public void onInitialized() {
                GoalProviderImpl.this.reload();
            }
        });
    }

    private final List<GoalDetails> createGoals(List<CompletedSession> all) {
        ArrayList<GoalDetails> stats = new ArrayList<GoalDetails>();
        // Every goal type gets an entry even with no sessions: zero flow time gives level 1.0,
        // integer level 1 and progression 0.
        for (GoalType goal : GoalType.values()) {
            List<CompletedSession> goalSession = new ArrayList<>();
            for (CompletedSession session : all) {
                if (session.getContent().getGoal() == goal) {
                    goalSession.add(session);
                }
            }
            long flowTime = this.computeFlowTime(goalSession);
            float levelReachedFloat = this.computeLevel(flowTime);
            int levelReached = (int)levelReachedFloat;
            // Fractional part of the level: e.g. 3.45 gives levelReached 3 and about 0.45; at the
            // cap of 20 it is 0.
            float currentLevelPercent = levelReachedFloat - (float)levelReached;
            GoalDetails item = new GoalDetails(goal, this.countSessions(goalSession), TimeUnit.MILLISECONDS.toMinutes(flowTime), levelReachedFloat, levelReached, currentLevelPercent);
            boolean alreadyContains = false;
            for (GoalDetails element : stats) {
                if (element.getGoal() != goal) continue;
                alreadyContains = true;
                break;
            }
            if (!alreadyContains) {
                stats.add(item);
                continue;
            }
            throw new IllegalStateException("Already contains goal");
        }
        return stats;
    }

    // Niveau = ((minutes + base) / base) ^ exposant, arrondi au centième et plafonné à 20
    private final float computeLevel(long flowTime) {
        double base = this.remoteConfig.getLevelComputationLnBase();
        // flowTime is in milliseconds, and exp(factor * ln x) computes x^factor. With base 60 and
        // factor 0.5, 180 minutes gives sqrt(240 / 60) = 2.0.
        float minutes = flowTime / 1000.0F / 60.0F;
        return Math.min(20.0F, Math.round(Math.exp(this.remoteConfig.getLevelComputationExpFactor() * Math.log((minutes + base) / base)) * 100) / 100.0F);
    }

    // Plus longue série de jours consécutifs (jours UTC) comptant au moins une session
    private final int computeStreak(List<CompletedSession> all) {
        long day = TimeUnit.DAYS.toMillis(1L);
        Collection<Long> sessionDays = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(all, 10));
        for (CompletedSession session : all) {
            // Subtracting the remainder truncates each start time to midnight UTC of its day, so
            // sessions on the same day collapse into one after distinct.
            sessionDays.add(session.getStartTime() - session.getStartTime() % day);
        }
        List days = CollectionsKt.sorted(CollectionsKt.distinct(sessionDays));
        int maxStreak = 0;
        int currentStreak;
        // Each pass measures one run and moves start past it. Days d, d+1, d+2, d+5 give runs of 3
        // and then 1, so the result is 3; an empty list returns 0.
        for (int start = 0; start != days.size(); start += currentStreak) {
            int index = start;
            boolean ended = false;
            currentStreak = 1;
            while (!ended) {
                int next = index + 1;
                if (next == days.size()) {
                    break;
                }
                boolean sameSerie = ((Number) days.get(next)).longValue() - ((Number) days.get(next - 1)).longValue() == day;
                if (sameSerie) {
                    currentStreak = next - start + 1;
                    index = next;
                    continue;
                }
                ended = true;
            }
            maxStreak = Math.max(maxStreak, currentStreak);
        }
        return maxStreak;
    }

    private final int countSessions(List<CompletedSession> all) {
        return all.size();
    }

    /**
     * Sums the session durations, which every caller treats as milliseconds.
     */
    private final long computeFlowTime(List<CompletedSession> goalSession) {
        if (this.useFixedSessionLength) {
            Collection<Long> durations = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(goalSession, 10));
            for (CompletedSession session : goalSession) {
                durations.add(TimeUnit.HOURS.toMillis(28L));
            }
            return CollectionsKt.sumOfLong(durations);
        }
        Collection<Long> durations = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(goalSession, 10));
        for (CompletedSession session : goalSession) {
            durations.add(session.getDuration());
        }
        return CollectionsKt.sumOfLong(durations);
    }

    private final void reload() {
        List<CompletedSession> sessions = this.completedSessionRepository.getSessions();
        // Global totals use all sessions regardless of goal; flow time is converted from
        // milliseconds to whole minutes.
        this.goalGlobal = new GoalGlobal(this.countSessions(sessions), this.computeStreak(sessions), TimeUnit.MILLISECONDS.toMinutes(this.computeFlowTime(sessions)));
        this.goals = this.createGoals(sessions);
        List<CompletedSession> previousSessions = this.withoutLastSession(sessions);
        this.previousGoals = this.createGoals(previousSessions);
    }

    // Trie les sessions par date de fin puis retire la plus récente
    private final List<CompletedSession> withoutLastSession(List<CompletedSession> sessions) {
        // An empty list is returned as it is, so previousGoals then equals goals.
        if (sessions.size() <= 0) return sessions;
        // Sorting by end time puts the most recently finished session last; e.g. end times 5, 9, 7
        // sort to 5, 7, 9, and the session ending at 9 is dropped. The input list itself is not
        // modified.
        return this.removeAt(new ArrayList<>(CollectionsKt.sortedWith(sessions, new SessionTimeComparator<>())), sessions.size() - 1);
    }

    private final List<CompletedSession> removeAt(ArrayList<CompletedSession> list, int index) {
        list.remove(index);
        return list;
    }

    @Override
    public GoalGlobal getGoalGlobal() {
        GoalGlobal goalGlobal = this.goalGlobal;
        if (goalGlobal == null) {
            Intrinsics.throwUninitializedPropertyAccessException("goalGlobal");
            return null;
        }
        return goalGlobal;
    }
}
