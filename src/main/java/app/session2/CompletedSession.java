package app.session2;

import catalog.Objective;
import discover.DiscoverCategory;

/**
 * One row of the completed_session table. The mood is the objective key of the soundscape's main category.
 */
public final class CompletedSession {
    private final String id;
    private final String soundscapeId;
    private final String soundscapeMoodId;
    private final String soundscapeMainCategoryId;
    private final long startTimestamp;
    private final long stopTimestamp;

    public CompletedSession(String id, String soundscapeId, String soundscapeMoodId, String soundscapeMainCategoryId, long startTimestamp, long stopTimestamp) {
        this.id = id;
        this.soundscapeId = soundscapeId;
        this.soundscapeMoodId = soundscapeMoodId;
        this.soundscapeMainCategoryId = soundscapeMainCategoryId;
        this.startTimestamp = startTimestamp;
        this.stopTimestamp = stopTimestamp;
    }

    public String getId() {
        return id;
    }

    public String getSoundscapeId() {
        return soundscapeId;
    }

    public String getSoundscapeMoodId() {
        return soundscapeMoodId;
    }

    public String getSoundscapeMainCategoryId() {
        return soundscapeMainCategoryId;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public long getStopTimestamp() {
        return stopTimestamp;
    }

    /**
     * Converts between the row and the domain session.
     */
    public static final class Mapper {

        private Mapper() {
        }

        public static CompletedSession toEntity(app.session.CompletedSession session) {
            // The lookup chain runs on every save; whatever findByCategoryId and fromCategory do
            // with an unknown category id decides what mood is stored.
            String moodId = Objective.fromCategory(DiscoverCategory.DiscoverCategoryFinder.findByCategoryId(session.getCategoryId())).getKey();
            return new CompletedSession(session.getId(), session.getSoundscapeId(), moodId, session.getCategoryId(),
                    session.getStartTime(), session.getEndTime());
        }

        public static app.session.CompletedSession toDomain(CompletedSession entity) {
            // The mood is never read back; it is derived again from the category each time the
            // session is mapped to a row.
            return new app.session.CompletedSession(entity.getId(), entity.getSoundscapeId(),
                    entity.getSoundscapeMainCategoryId(), entity.getStartTimestamp(), entity.getStopTimestamp());
        }
    }
}
