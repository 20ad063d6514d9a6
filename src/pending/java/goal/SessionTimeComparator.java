package goal;

import app.comparison.LongComparison;

import java.util.Comparator;

import sessions.CompletedSession;

public final class SessionTimeComparator<T>
implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        // Orders sessions by end time alone; start time and duration play no part.
        return LongComparison.compareValues(((CompletedSession)first).getEndTime(), ((CompletedSession)second).getEndTime());
    }
}
