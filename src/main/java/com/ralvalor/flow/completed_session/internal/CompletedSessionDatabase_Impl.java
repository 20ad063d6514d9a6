/*
 * Room implementation of the completed-session database. It creates, validates and clears a single
 * completed_session table at schema version 1, builds the SQLite open helper from the
 * configuration, and lazily creates one DAO. Open-helper callbacks forward to any registered
 * database callbacks, and onOpen connects the invalidation tracker to the opened database so
 * changes to completed_session can be observed.
 */
package com.ralvalor.flow.completed_session.internal;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.session2.CompletedSessionDao;
import app.session2.CompletedSessionDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CompletedSessionDatabase_Impl extends CompletedSessionDatabase {
    // The field is volatile so that a DAO published by one thread is seen fully built by other
    // threads without locking.
    private volatile CompletedSessionDao sessionDaoInstance;

    @Override
    public CompletedSessionDao sessionDao() {
        // Double-checked locking: once the DAO is set, the fast path skips the lock, and the
        // second check inside the lock stops two threads that both saw null from creating two
        // DAOs.
        if (sessionDaoInstance != null) {
            return sessionDaoInstance;
        }
        synchronized (this) {
            if (sessionDaoInstance == null) {
                sessionDaoInstance = new CompletedSessionDaoImpl(this);
            }
            return sessionDaoInstance;
        }
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the configuration allows main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs in a transaction, so either all rows go or none do if it fails.
            super.beginTransaction();
            db.execSQL("DELETE FROM `completed_session`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint writes the changes into the main
            // file. VACUUM then shrinks the file, but SQLite cannot run VACUUM inside a
            // transaction, so it is skipped while an outer transaction is still open.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no shadow or view tables, so the tracker watches only completed_session.
        HashMap<String, String> shadowTables = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);

        return new InvalidationTracker(this,
                shadowTables, viewTables, "completed_session");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate is built for schema version 1, and the two hash strings after it are the
        // identity and legacy hashes that Room compares with the stored hash when it opens the
        // database.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // These columns must match onValidateSchema exactly: id is the TEXT primary key
                // and all six columns are NOT NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS `completed_session` (`id` TEXT NOT NULL, `soundscape_id` TEXT NOT NULL, `soundscape_mood_id` TEXT NOT NULL, `soundscape_main_category_id` TEXT NOT NULL, `start_timestamp` INTEGER NOT NULL, `stop_timestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the identity hash in Room's master table under its fixed row id so that
                // later opens can compare it.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '854bc683e82921bbe33c94d722f0d6fc')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `completed_session`");
                // A destructive migration drops the table and then notifies each callback; the
                // null check covers a database built with no callbacks.
                if (CompletedSessionDatabase_Impl.this.mCallbacks != null) {
                    int size = CompletedSessionDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        (CompletedSessionDatabase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                if (CompletedSessionDatabase_Impl.this.mCallbacks != null) {
                    int size = CompletedSessionDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        (CompletedSessionDatabase_Impl.this.mCallbacks.get(i)).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The database is stored and the tracker initialized before the callbacks run, so
                // both are in place when the callbacks see the open database.
                CompletedSessionDatabase_Impl.this.mDatabase = db;
                CompletedSessionDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (CompletedSessionDatabase_Impl.this.mCallbacks != null) {
                    int size = CompletedSessionDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        (CompletedSessionDatabase_Impl.this.mCallbacks.get(i)).onOpen(db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Drops Room's FTS sync triggers before a migration starts.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Each Column gives the name, SQL type, not-null flag, primary key position (1 for
                // id and 0 for the others), default value (none) and an origin flag.
                HashMap<String, TableInfo.Column> columns = new HashMap<>(6);
                columns.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                columns.put("soundscape_id", new TableInfo.Column("soundscape_id", "TEXT", true, 0, null, 1));
                columns.put("soundscape_mood_id", new TableInfo.Column("soundscape_mood_id", "TEXT", true, 0, null, 1));
                columns.put("soundscape_main_category_id", new TableInfo.Column("soundscape_main_category_id", "TEXT", true, 0, null, 1));
                columns.put("start_timestamp", new TableInfo.Column("start_timestamp", "INTEGER", true, 0, null, 1));
                columns.put("stop_timestamp", new TableInfo.Column("stop_timestamp", "INTEGER", true, 0, null, 1));

                HashSet<TableInfo.ForeignKey> foreignKeys = new HashSet<>(0);
                HashSet<TableInfo.Index> indices = new HashSet<>(0);

                TableInfo expected = new TableInfo("completed_session", columns, foreignKeys, indices);
                TableInfo found = TableInfo.read(db, "completed_session");
                // Any difference in columns, foreign keys or indices fails validation, and the
                // message prints the expected and found schemas for diagnosis.
                if (!expected.equals(found)) {
                    return new RoomOpenHelper.ValidationResult(false, "completed_session(com.ralvalor.flow.completed_session.internal.CompletedSessionEntity).\n Expected:\n" + expected + "\n Found:\n" + found);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "854bc683e82921bbe33c94d722f0d6fc", "1985b9511f0b5c2eea0d75f6f36ed159");
        // The configured factory creates the open helper with Room's helper as the callback, so
        // creation, migration and validation run when the file is opened.
        SupportSQLiteOpenHelper.Configuration builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(openHelper)
                .build();
        return configuration.sqliteOpenHelperFactory.create(builder);
    }

    @Override
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // No auto-migrations or auto-migration specs are declared.
        return Arrays.asList();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> typeConvertersMap = new HashMap<>();
        // Lists the converters the DAO requires so that Room can check they were supplied.
        typeConvertersMap.put(CompletedSessionDao.class, CompletedSessionDaoImpl.getRequiredConverters());
        return typeConvertersMap;
    }
}
