/*
 * Declares the Room database for completed sessions and exposes its one DAO.
 */
package com.ralvalor.flow.completed_session.internal;

import androidx.room.RoomDatabase;

import app.session2.CompletedSessionDao;

public abstract class CompletedSessionDatabase extends RoomDatabase {
    public abstract CompletedSessionDao sessionDao();
}
