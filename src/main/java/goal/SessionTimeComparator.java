/*
 * Orders completed sessions by ascending end time; the arguments are cast to CompletedSession, so
 * any other type throws ClassCastException.
 */
package goal;


import java.util.Comparator;

import app.session.CompletedSession;

public final class SessionTimeComparator<T>
implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return Long.compare(((CompletedSession)first).getEndTime(), ((CompletedSession)second).getEndTime());
    }
}
