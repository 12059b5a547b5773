/*
 * Keeps DataModelMusic records in music_table. insert adds a row from a model's text, getAllMusic
 * reads every row back into models, update rewrites a row matched by id, and delete removes one.
 * It takes its connection from DBAdapter, so open() must come first.
 */
package com.branenor.inc.trackyourphone.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.branenor.inc.trackyourphone.dataModel.DataModelMusic;

import java.util.ArrayList;

public class MusicDataSource extends DBAdapter{

    public static final String TABLE_NAME="music_table";

    public static final String ATTRIBUTE_ID="id";
    public static final String ATTRIBUTE_MUSIC="music";

    public static final String CREATE_TABLE = "CREATE TABLE "+TABLE_NAME+" ( "
            + ATTRIBUTE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + ATTRIBUTE_MUSIC + "  TEXT  "
            + "); ";

    public MusicDataSource(Context context){
        super(context);
    }

    public long insert(DataModelMusic obj) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(ATTRIBUTE_MUSIC, obj.getMusic());

        // The model's id is ignored here; SQLite assigns one and the call returns it, or -1 on
        // failure.
        return getDataBase().insert(TABLE_NAME, null, initialValues);
    }

    public ArrayList<DataModelMusic> getAllMusic(){
        ArrayList<DataModelMusic> Items = new ArrayList<>();
        Cursor cur = getAllMusicCursor();
        // With no rows the list stays empty; index 0 is the id and 1 the text, matching the
        // projection in getAllMusicCursor.
        if(cur.getCount() != 0) {
            if (cur.moveToFirst()) {
                do {
                    DataModelMusic object = new DataModelMusic(cur.getInt(0),cur.getString(1));

                    Items.add(object);
                } while (cur.moveToNext());
            }
        }
        cur.close();
        return Items;
    }

    private Cursor getAllMusicCursor() {
        return getDataBase().query(
                true,
                TABLE_NAME,
                new String[]{
                        ATTRIBUTE_ID,
                        ATTRIBUTE_MUSIC},
                null, null, null, null,
                null, null);

    }

    public boolean update(DataModelMusic object){
        ContentValues args = new ContentValues();
        // Writing the id that the where clause matches leaves the key unchanged; returns false if
        // no row has that id.
        args.put(ATTRIBUTE_ID, object.getId());
        args.put(ATTRIBUTE_MUSIC, object.getMusic());

        return getDataBase().update(TABLE_NAME, args, ATTRIBUTE_ID + "=" + object.getId(), null) > 0;
    }

    public boolean delete(int rowIndex) {
        return getDataBase().delete(TABLE_NAME,ATTRIBUTE_ID + "=" + rowIndex, null) > 0;
    }

}
