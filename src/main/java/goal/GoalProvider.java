/*
 * Supplies the user's global goal statistics as a GoalGlobal value.
 */
package goal;

public interface GoalProvider {
    public GoalGlobal getGoalGlobal();
}
