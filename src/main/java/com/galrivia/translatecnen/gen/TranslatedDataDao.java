/*
 * Maps TranslatedData objects to rows of the TRANSLATED_DATA table for greenDAO. createTable and
 * dropTable manage the schema, and bindValues writes an entity's fields into insert or update
 * statements. readKey and readEntity rebuild keys and entities from a cursor, and
 * updateKeyAfterInsert copies the generated row id back. All of them share one column order: id,
 * sourceIndex, sourceString, targetIndex, targetString.
 */
package com.galrivia.translatecnen.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galrivia.translatecnen.Entity.TranslatedData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TRANSLATED_DATA".
*/
public class TranslatedDataDao extends AbstractDao<TranslatedData, Long> {

    public static final String TABLENAME = "TRANSLATED_DATA";

    /**
     * Properties of entity TranslatedData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 4 match the cursor offsets used by readEntity and, plus one, the bind
         * positions in bindValues; reordering one without the others puts data into the wrong
         * columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SourceIndex = new Property(1, int.class, "sourceIndex", false, "SOURCE_INDEX");
        public final static Property SourceString = new Property(2, String.class, "sourceString", false, "SOURCE_STRING");
        public final static Property TargetIndex = new Property(3, int.class, "targetIndex", false, "TARGET_INDEX");
        public final static Property TargetString = new Property(4, String.class, "targetString", false, "TARGET_STRING");
    }


    public TranslatedDataDao(DaoConfig config) {
        super(config);
    }
    
    public TranslatedDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so it can run on
        // an existing schema; with false it fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The id column is AUTOINCREMENT, so an insert without a bound id gets a new key; the two
        // index columns are NOT NULL while both strings may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TRANSLATED_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SOURCE_INDEX\" INTEGER NOT NULL ," + // 1: sourceIndex
                "\"SOURCE_STRING\" TEXT," + // 2: sourceString
                "\"TARGET_INDEX\" INTEGER NOT NULL ," + // 3: targetIndex
                "\"TARGET_STRING\" TEXT);"); // 4: targetString
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRANSLATED_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TranslatedData entity) {
        // Clearing first makes any parameter skipped below (null id or strings) bind as NULL
        // instead of keeping a value from a previous entity on a reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound so SQLite generates the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSourceIndex());
 
        String sourceString = entity.getSourceString();
        if (sourceString != null) {
            stmt.bindString(3, sourceString);
        }
        stmt.bindLong(4, entity.getTargetIndex());
 
        String targetString = entity.getTargetString();
        if (targetString != null) {
            stmt.bindString(5, targetString);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TranslatedData entity) {
        // Same bindings as the DatabaseStatement overload, for the platform SQLiteStatement; the
        // two must be kept in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSourceIndex());
 
        String sourceString = entity.getSourceString();
        if (sourceString != null) {
            stmt.bindString(3, sourceString);
        }
        stmt.bindLong(4, entity.getTargetIndex());
 
        String targetString = entity.getTargetString();
        if (targetString != null) {
            stmt.bindString(5, targetString);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets a row be read when these columns don't start at cursor position 0; for
        // example, offset 3 reads the id from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TranslatedData readEntity(Cursor cursor, int offset) {
        // The int columns are read without null checks because the schema declares them NOT NULL;
        // the id and text columns map SQL NULL to Java null.
        TranslatedData entity = new TranslatedData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // sourceIndex
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sourceString
            cursor.getInt(offset + 3), // targetIndex
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // targetString
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TranslatedData entity, int offset) {
        // Overwrites every field of an existing instance in place, using the same column mapping
        // as the constructor-based overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSourceIndex(cursor.getInt(offset + 1));
        entity.setSourceString(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTargetIndex(cursor.getInt(offset + 3));
        entity.setTargetString(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TranslatedData entity, long rowId) {
        // Stores the row id SQLite generated on the entity, so an entity inserted with a null id
        // afterwards carries its new key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TranslatedData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TranslatedData entity) {
        // True once the entity has an id, whether set by the caller or filled in by
        // updateKeyAfterInsert; the entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
