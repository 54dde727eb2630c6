/*
 * Stores strings as rows of one SQLite table so they can be saved, read back as a list and removed
 * by exact text. A single lazily created instance opens the database through the nested helper,
 * which creates the table the first time the database file is made. save, loadAll and delete then
 * share that one writable handle and return null or false when it is absent.
 */
package com.torsato.bury;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.torsato.error.ErrorUtils;

import java.util.ArrayList;
import java.util.List;

public class BuryDataStore {

    private static BuryDataStore instance;
    private static final String tableName = "bury_data_table";
    private static final String buryDataColumn = "bury_data";
    private static final String statusColumn = "data_status";

    private SQLiteDatabase database;


    private BuryDataStore(Context context) {
        try {
            // If opening fails the error is only logged and database stays null: nothing is then
            // saved, loaded or deleted.
            database = new BuryDataDbHelper(context).getWritableDatabase();
        } catch (Exception ex) {
            ErrorUtils.printExceptionInfo(ex);
        }
    }


    /**
     * Only the context passed on the first call is used; later calls return the same instance
     * whatever context they pass.
     */
    public static BuryDataStore getInstance(Context context) {
        if (instance == null) {
            instance = new BuryDataStore(context);
        }
        return instance;
    }

    /**
     * Returns null for null or empty text; save checks the same condition first, so insert never
     * receives null values.
     */
    private ContentValues buildValues(String buryData) {
        ContentValues contentValues = null;
        if (buryData != null && !TextUtils.isEmpty(buryData)) {
            contentValues = new ContentValues();
            contentValues.put(buryDataColumn, buryData);
        }
        return contentValues;
    }

    /**
     * Returns null both when the database is missing and when the table has no rows, never an
     * empty list, so callers must check for null.
     */
    public List<String> loadAll() {
        if (database == null) {
            return null;
        }
        Cursor cursor;
        cursor = database.query(tableName, null, null, null, null, null, null);
        List<String> buryDatas = new ArrayList<String>();
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                String buryData = cursor.getString(cursor.getColumnIndex(buryDataColumn));
                buryDatas.add(buryData);
                cursor.moveToNext();
            }
        }
        cursor.close();
        if (buryDatas.size() > 0) {
            return buryDatas;
        } else {
            return null;
        }
    }


    /**
     * Duplicates are allowed: saving the same text twice adds two rows. Insert returns -1 on
     * failure, so only a positive row id counts as success.
     */
    public boolean save(String buryData) {
        boolean result = false;
        if (database != null && buryData != null && !TextUtils.isEmpty(buryData)) {
            ContentValues contentValues = buildValues(buryData);
            long rowId = database.insert(tableName, null, contentValues);
            if (rowId > 0) {
                result = true;
            }
        }
        return result;
    }


    /**
     * Removes every row whose text equals buryData, so two saved copies go in one call; true when
     * at least one row was deleted.
     */
    public boolean delete(String buryData) {
        boolean result = false;
        if (database != null) {
            int count = database.delete(tableName, buryDataColumn + "=?", new String[]{buryData});
            if (count > 0) {
                result = true;
            }
        }
        return result;
    }


    class BuryDataDbHelper extends SQLiteOpenHelper {

        private static final String dbName = "usdk_bury_data_db";
        private static final int dbVersion = 1;
        /**
         * _id as INTEGER PRIMARY KEY lets SQLite assign it on each insert, which is why save
         * supplies only the text column.
         */
        private final String createSql = "CREATE TABLE IF NOT EXISTS bury_data_table ( _id INTEGER PRIMARY KEY NOT NULL, bury_data String, data_status INTEGER)";


        public BuryDataDbHelper(Context context) {
            super(context, dbName, null, dbVersion);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(createSql);
        }

        /**
         * With dbVersion at 1 this is never invoked; raising the version alone leaves the existing
         * table as it is, since onCreate does not run again.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }
}
