/*
 * Immutable value holding the computed statistics for one goal type: session count, minutes spent,
 * the fractional level, its integer part and the progress within the current level, with
 * value-based equals, hashCode and toString.
 */
package goal;

import kotlin.jvm.internal.Intrinsics;

/**
 * Données calculées pour un goal
 */
public final class GoalDetails {
    private final GoalType goal;
    private final int sessionsCount;
    private final long timeSpentMinutes;
    /**
     * Level as a float, e.g. 2.37, from which GoalProviderImpl derives levelReached 2 and a
     * progression of about 0.37, a fraction rather than a 0–100 value.
     */
    private final float levelReachedFloat;
    private final int levelReached;
    private final float currentLevelProgressionPercent;

    public GoalDetails(GoalType goal, int sessionsCount, long timeSpentMinutes, float levelReachedFloat, int levelReached, float currentLevelProgressionPercent) {
        Intrinsics.checkNotNullParameter(goal, "goal");
        this.goal = goal;
        this.sessionsCount = sessionsCount;
        this.timeSpentMinutes = timeSpentMinutes;
        this.levelReachedFloat = levelReachedFloat;
        this.levelReached = levelReached;
        this.currentLevelProgressionPercent = currentLevelProgressionPercent;
    }

    public final GoalType getGoal() {
        return this.goal;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof GoalDetails)) {
            return false;
        }
        GoalDetails goalDetails = (GoalDetails)other;
        // GoalType is an enum, so comparing by identity is enough.
        if (this.goal != goalDetails.goal) {
            return false;
        }
        if (this.sessionsCount != goalDetails.sessionsCount) {
            return false;
        }
        if (this.timeSpentMinutes != goalDetails.timeSpentMinutes) {
            return false;
        }
        // Float.compare, rather than !=, treats NaN as equal to NaN and tells 0.0f from -0.0f,
        // which matches floatToIntBits in hashCode, so equal objects hash alike.
        if (Float.compare(this.levelReachedFloat, goalDetails.levelReachedFloat) != 0) {
            return false;
        }
        if (this.levelReached != goalDetails.levelReached) {
            return false;
        }
        return Float.compare(this.currentLevelProgressionPercent, goalDetails.currentLevelProgressionPercent) == 0;
    }

    @Override
    public int hashCode() {
        // Each field is folded in as result * 31 + fieldHash, in the same order in which equals
        // compares them; int overflow simply wraps.
        int goalHash = this.goal.hashCode();
        int sessions = this.sessionsCount;
        long minutes = this.timeSpentMinutes;
        int result = goalHash * 31 + sessions;
        int fieldHash = Long.hashCode(minutes);
        result = result * 31 + fieldHash;
        fieldHash = Float.floatToIntBits(this.levelReachedFloat);
        result = result * 31 + fieldHash;
        fieldHash = this.levelReached;
        result = result * 31 + fieldHash;
        fieldHash = Float.floatToIntBits(this.currentLevelProgressionPercent);
        return result * 31 + fieldHash;
    }

    @Override
    public String toString() {
        return "GoalDetails(goal=" + this.goal + ", sessionsCount=" + this.sessionsCount + ", timeSpentMinutes=" + this.timeSpentMinutes + ", levelReachedFloat=" + this.levelReachedFloat + ", levelReached=" + this.levelReached + ", currentLevelProgressionPercent=" + this.currentLevelProgressionPercent + ")";
    }
}
