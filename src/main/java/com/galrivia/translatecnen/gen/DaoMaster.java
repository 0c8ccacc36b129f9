/*
 * greenDAO entry point for schema version 1: it wraps a raw SQLiteDatabase, registers
 * TranslatedDataDao and hands out DaoSessions over that database. DevOpenHelper creates the table
 * for a new database. On a version change it drops the table and creates it again, discarding
 * stored translations.
 */
package com.galrivia.translatecnen.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public DaoMaster(SQLiteDatabase db) {
        super(new StandardDatabase(db), SCHEMA_VERSION);
        registerDaoClass(TranslatedDataDao.class);
    }

    public DaoSession newSession() {
        // Session scope caches entities per session, so loading the same key twice in one session
        // returns the same object.
        return newSession(IdentityScopeType.Session);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Drops all tables on upgrade; use only during development.
     */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            TranslatedDataDao.createTable(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Passing true lets the drop pass when the table is missing, so the onCreate that
            // follows starts from an empty table.
            TranslatedDataDao.dropTable(db, true);
            onCreate(db);
        }
    }
}
