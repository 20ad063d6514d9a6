/*
 * Immutable totals across all of a user's sessions: session count, longest run of consecutive
 * active days and total flow time in minutes, compared and hashed by value.
 */
package goal;

/**
 * Données global de l'utilisateur
 */
public final class GoalGlobal {
    private final int sessionsCount;
    private final int maxStreakDays;
    /**
     * Whole minutes: the provider truncates milliseconds with TimeUnit, so 119,999 ms gives 1.
     */
    private final long flowTimeSpendMinutes;

    public GoalGlobal(int sessionsCount, int maxStreakDays, long flowTimeSpendMinutes) {
        this.sessionsCount = sessionsCount;
        this.maxStreakDays = maxStreakDays;
        this.flowTimeSpendMinutes = flowTimeSpendMinutes;
    }

    public final long getFlowTimeSpendMinutes() {
        return this.flowTimeSpendMinutes;
    }

    public final int getMaxStreakDays() {
        return this.maxStreakDays;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof GoalGlobal)) {
            return false;
        }
        GoalGlobal goalGlobal = (GoalGlobal)other;
        if (this.sessionsCount != goalGlobal.sessionsCount) {
            return false;
        }
        if (this.maxStreakDays != goalGlobal.maxStreakDays) {
            return false;
        }
        return this.flowTimeSpendMinutes == goalGlobal.flowTimeSpendMinutes;
    }

    @Override
    public int hashCode() {
        int sessions = this.sessionsCount;
        int maxStreak = this.maxStreakDays;
        long minutes = this.flowTimeSpendMinutes;
        // Computed as ((sessions * 31 + maxStreak) * 31 + Long.hashCode(minutes)), in the same
        // field order as equals, wrapping on overflow.
        return (sessions * 31 + maxStreak) * 31 + Long.hashCode(minutes);
    }

    @Override
    public String toString() {
        return "GoalGlobal(sessionsCount=" + this.sessionsCount + ", maxStreakDays=" + this.maxStreakDays + ", flowTimeSpendMinutes=" + this.flowTimeSpendMinutes + ")";
    }
}
