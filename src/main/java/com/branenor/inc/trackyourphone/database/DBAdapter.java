/*
 * Base for the data sources: builds a DBHelper per instance and holds one SQLiteDatabase that
 * open() creates or reopens and that subclasses reach through getDataBase().
 */
package com.branenor.inc.trackyourphone.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DBAdapter {
    private SQLiteDatabase database;
    private DBHelper dbHelper;

    public DBAdapter(Context context){
        dbHelper = new DBHelper(context);
    }

    public DBAdapter open() {
        // Reopens when the database was never opened or was closed earlier.
        if(database==null)
            database = dbHelper.getReadableDatabase();
        else {
            if(!database.isOpen())
                database = dbHelper.getReadableDatabase();
        }
        return this;
    }

    public void close() {
        database.close();
    }

    public SQLiteDatabase getDataBase(){return this.database;}
}
