/*
 * Keeps notification messages in a SQLite table named notifications inside the database "db"; the
 * table is created by onCreate the first time the database is opened. mesajEkle inserts one row,
 * getNotReadedMessages returns the ten newest rows ordered by time, and messageUpdate changes
 * every row with status 0 to status 1.
 */
package com.velneno.bebekuyutucu.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static String DB_NAME = "db";
    private static int DB_VERSION = 1;
    private final Context myContext;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.myContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    private void createTable(SQLiteDatabase db) {
        // id is generated by AUTOINCREMENT, so inserts supply only text, time, status and type.
        db.execSQL("CREATE TABLE `notifications` ( `id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, `text` TEXT, `time` VARCHAR, `status` INTEGER, `type` INTEGER )");
    }

    public boolean mesajEkle (String text, long time, int status, int type) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("text", text);
        contentValues.put("time", time);
        contentValues.put("status", status);
        contentValues.put("type", type);
        db.insert("notifications", null, contentValues);
        // Returns true whatever insert reports.
        return true;
    }

    public Cursor getNotReadedMessages(){
        SQLiteDatabase db = this.getWritableDatabase();
        // Rows of every status are included. The caller owns the returned cursor and must close
        // it.
        return db.rawQuery("select * from notifications order by time desc limit 10", null);
    }


    public void messageUpdate(){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", 1);

        // Only rows whose status is 0 change to 1; rows with any other status keep their value.
        db.update("notifications", contentValues, "status=?", new String[] {"0"});

    }

}
