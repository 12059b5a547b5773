/*
 * Maps PlaceModel objects onto the places table. CREATE_TABLE gives the schema that DBHelper runs
 * once, insert copies a model's fields into a new row, and delete removes a row by its uid. Both
 * calls go through the connection held by DBAdapter, so open() must have run first; until then
 * getDataBase() yields null.
 */
package com.branenor.inc.trackyourphone.database;

import android.content.ContentValues;
import android.content.Context;

import com.branenor.inc.trackyourphone.activity.PlaceModel;

public class AddressDataSource extends DBAdapter {
    public static final String TABLE_NAME="places";

    public static final String ATTRIBUTE_ID="uid";
    public static final String ATTRIBUTE_TIME="timeStamp";
    public static final String ATTRIBUTE_Name="placeName";
    public static final String ATTRIBUTE_Address="address";
    public static final String ATTRIBUTE_LAT="latitude";
    public static final String ATTRIBUTE_LNG="longitude";
    public static final String ATTRIBUTE_radius="radius";
    public static final String ATTRIBUTE_online="isOnline";

    /**
     * uid is filled by SQLite on insert, so insert never supplies it; the other columns follow the
     * PlaceModel getters.
     */
    public static final String CREATE_TABLE = "CREATE TABLE "+TABLE_NAME+" ( "
            + ATTRIBUTE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + ATTRIBUTE_TIME + " TEXT, "
            + ATTRIBUTE_Name + " TEXT, "
            + ATTRIBUTE_Address + " TEXT, "
            + ATTRIBUTE_LAT + " DOUBLE, "
            + ATTRIBUTE_LNG + " DOUBLE, "
            + ATTRIBUTE_radius + " FLOAT  "
            + "); ";

    public AddressDataSource(Context context){
        super(context);
    }

    public long insert(PlaceModel obj) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(ATTRIBUTE_TIME, obj.getTimeStamp());
        initialValues.put(ATTRIBUTE_Name, obj.getPlaceName());
        initialValues.put(ATTRIBUTE_Address, obj.getAddress());
        initialValues.put(ATTRIBUTE_LAT, obj.getLatitude());
        initialValues.put(ATTRIBUTE_LNG, obj.getLongitude());
        initialValues.put(ATTRIBUTE_radius, obj.getRadius());

        // Returns the new row's uid, or -1 if SQLite rejected the insert.
        return getDataBase().insert(TABLE_NAME, null, initialValues);
    }

    public boolean delete(int rowIndex) {
        // True when at least one row had this uid; an unknown uid gives false.
        return getDataBase().delete(TABLE_NAME,ATTRIBUTE_ID + "=" + rowIndex, null) > 0;
    }
}
