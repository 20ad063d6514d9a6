/*
 * Storage contract for completed sessions: insert one, read all back.
 */
package app.session2;

import java.util.List;

public interface CompletedSessionDao {

    void insert(CompletedSession completedSession);

    List<CompletedSession> get();
}
