/*
 * Stores one class-type string per user and department pair in a local SQLite table named often.
 * db opens the database lazily through one shared helper. getClassType reads the stored string,
 * and saveOftenAutnType writes it, replacing any earlier value for the same pair.
 */
package com.dranorex.finwork.api;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dranorex.finwork.App;

/**
 * 本地数据库：每个用户+公司的常用功能（逗号连接的类名串）
 */
public class DbApi {

    private static SQLiteOpenHelper sHelper;

    /**
     * Synchronized so that concurrent first calls create only one helper, which is built on the
     * application instance.
     */
    private static synchronized SQLiteDatabase db() {
        if (sHelper == null) {
            sHelper = new SQLiteOpenHelper(App.getInstance(), "finwork.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // The two-column primary key allows only one row per user and department.
                    db.execSQL("CREATE TABLE often (userId TEXT, departId TEXT, classType TEXT, PRIMARY KEY (userId, departId))");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return sHelper.getWritableDatabase();
    }

    public static String getClassType(String userId, String departId) {
        // String.valueOf turns a null id into the text "null", so a null id matches a row that was
        // saved with a null id.
        Cursor c = db().rawQuery("SELECT classType FROM often WHERE userId = ? AND departId = ?",
                new String[]{String.valueOf(userId), String.valueOf(departId)});
        try {
            // Returns null when no row exists for the pair.
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    public static void saveOftenAutnType(String userId, String departId, String classType) {
        ContentValues values = new ContentValues();
        values.put("userId", String.valueOf(userId));
        values.put("departId", String.valueOf(departId));
        values.put("classType", classType);
        // CONFLICT_REPLACE removes the old row with the same key before inserting, so saving twice
        // keeps only the latest string.
        db().insertWithOnConflict("often", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
