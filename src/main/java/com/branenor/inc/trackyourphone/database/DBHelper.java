/*
 * Creates and upgrades flp.db through SQLiteOpenHelper, which calls onCreate when the database is
 * first created and onUpgrade when DATABASE_VERSION exceeds the stored version.
 */
package com.branenor.inc.trackyourphone.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "flp.db";

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // All three tables are built in one try block, so a failing statement skips the ones after
        // it and the exception is only printed.
        try{
            db.execSQL(AntiTheftDataSource.CREATE_TABLE);
            db.execSQL(AddressDataSource.CREATE_TABLE);
            db.execSQL(MusicDataSource.CREATE_TABLE);
        }catch (SQLException e){
            e.printStackTrace();
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try{
            // Dropping loses all stored rows.
            db.execSQL("DROP TABLE IF EXISTS " + AntiTheftDataSource.TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS " + AddressDataSource.TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS " + MusicDataSource.TABLE_NAME);
        }catch (SQLException e){
            e.printStackTrace();
        }
        // The dropped tables are created again, empty.
        onCreate(db);

    }
}
