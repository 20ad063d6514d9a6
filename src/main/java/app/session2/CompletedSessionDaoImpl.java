/*
 * Implements the completed-session DAO on a Room database against the completed_session table.
 * Inserts go through a reusable insertion adapter that binds an entity's six fields into one
 * INSERT OR REPLACE, wrapped in a transaction. Reads run a SELECT, map each cursor row back into
 * an entity and return the list with the newest start first.
 */
package app.session2;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CompletedSessionDaoImpl implements CompletedSessionDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<CompletedSession> insertAdapter;

    /**
     * Prepared statement that deletes every row of completed_session.
     */
    private final SharedSQLiteStatement deleteAdapter;

    public CompletedSessionDaoImpl(RoomDatabase database) {
        this.database = database;

        // The SQL from createQuery is compiled once and bind is called per entity. Placeholder
        // indexes 1 to 6 follow the column list order, so changing one means changing the other.
        insertAdapter = new EntityInsertionAdapter<CompletedSession> (database) {

            @Override
            public String createQuery() {
                // OR REPLACE makes a row that clashes on a uniqueness constraint overwrite the
                // stored row instead of failing the insert.
                String str ="INSERT OR REPLACE INTO `completed_session` (`id`,`soundscape_id`,`soundscape_mood_id`,`soundscape_main_category_id`,`start_timestamp`,`stop_timestamp`) VALUES (?,?,?,?,?,?)" ;
                return str;
            }

            @Override
            public void bind(SupportSQLiteStatement statement, CompletedSession value) {
                // Each nullable string is bound as SQL NULL when absent, so a null id reaches the
                // table as NULL rather than being passed to bindString.
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }

                if (value.getSoundscapeId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getSoundscapeId());
                }

                if (value.getSoundscapeMoodId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getSoundscapeMoodId());
                }

                if (value.getSoundscapeMainCategoryId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getSoundscapeMainCategoryId());
                }

                // Timestamps are primitive longs, so they need no null branch.
                statement.bindLong(5, value.getStartTimestamp());
                statement.bindLong(6, value.getStopTimestamp());

            }
        };

        deleteAdapter = new SharedSQLiteStatement(database) {

            @Override
            public String createQuery() {
                String str ="DELETE FROM completed_session" ;
                return str;
            }
        };
    }

    /**
     * No type converters are needed because every column maps to a String or a long.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insert(CompletedSession completedSession) {
        // Room check made before blocking database work on the calling thread.
        this.database.assertNotSuspendingTransaction();
        // The insert runs in its own transaction. If it throws, setTransactionSuccessful is
        // skipped and endTransaction rolls the insert back.
        this.database.beginTransaction();

        try {
            this.insertAdapter.insert(completedSession);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<CompletedSession> get() {
        // Orders newest session first by start_timestamp. Rows with equal timestamps come back in
        // no set order.
        final String _sql = "SELECT * FROM completed_session ORDER BY start_timestamp DESC";
        // Pooled query with zero bind arguments. It must be released, which the finally block
        // does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();

        // false and null mean the cursor is not copied and no cancellation signal is used.
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Column positions are looked up once by name before the loop. A missing column throws
            // here instead of yielding wrong data.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfSoundscapeId = CursorUtil.getColumnIndexOrThrow(_cursor, "soundscape_id");
            final int _cursorIndexOfSoundscapeMoodId = CursorUtil.getColumnIndexOrThrow(_cursor, "soundscape_mood_id");
            final int _cursorIndexOfSoundscapeMainCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "soundscape_main_category_id");
            final int _cursorIndexOfStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "start_timestamp");
            final int _cursorIndexOfStopTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_timestamp");

            // Sized to the row count so the list does not regrow.
            final List<app.session2.CompletedSession> _result = new ArrayList<app.session2.CompletedSession>(_cursor.getCount());

            while(_cursor.moveToNext()) {
                final String _tmpId;
                // SQL NULL is mapped to Java null explicitly for each string column.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }

                final String _tmpSoundscapeId;
                if (_cursor.isNull(_cursorIndexOfSoundscapeId)) {
                    _tmpSoundscapeId = null;
                } else {
                    _tmpSoundscapeId = _cursor.getString(_cursorIndexOfSoundscapeId);
                }

                final String _tmpSoundscapeMoodId;
                if (_cursor.isNull(_cursorIndexOfSoundscapeMoodId)) {
                    _tmpSoundscapeMoodId = null;
                } else {
                    _tmpSoundscapeMoodId = _cursor.getString(_cursorIndexOfSoundscapeMoodId);
                }

                final String _tmpSoundscapeMainCategoryId;
                if (_cursor.isNull(_cursorIndexOfSoundscapeMainCategoryId)) {
                    _tmpSoundscapeMainCategoryId = null;
                } else {
                    _tmpSoundscapeMainCategoryId = _cursor.getString(_cursorIndexOfSoundscapeMainCategoryId);
                }

                final long _tmpStartTimestamp;
                _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
                final long _tmpStopTimestamp;
                _tmpStopTimestamp = _cursor.getLong(_cursorIndexOfStopTimestamp);

                // Argument order must match the entity constructor: id, soundscape, mood, main
                // category, start, stop.
                final app.session2.CompletedSession _item = new app.session2.CompletedSession(_tmpId,_tmpSoundscapeId,_tmpSoundscapeMoodId,_tmpSoundscapeMainCategoryId,_tmpStartTimestamp,_tmpStopTimestamp);
                _result.add(_item);
            }

            return _result;

        } finally {
            // The cursor is closed and the query returned to the pool even when mapping throws.
            _cursor.close();
            _statement.release();
        }
    }
}
