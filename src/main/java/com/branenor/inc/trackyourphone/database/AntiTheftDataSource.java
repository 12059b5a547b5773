/*
 * Stores DataModelAntiTheft records in the Lost_phone_db table and reads them back. insert and
 * update turn a model into ContentValues keyed by the column constants. getAllAntiTheft walks a
 * cursor over every row and rebuilds models, and delete removes a row by id. All methods use the
 * connection from DBAdapter, so open() must be called before any of them.
 */
package com.branenor.inc.trackyourphone.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.branenor.inc.trackyourphone.dataModel.DataModelAntiTheft;

import java.util.ArrayList;

public class AntiTheftDataSource extends DBAdapter {
    public static final String TABLE_NAME="Lost_phone_db";

    public static final String ATTRIBUTE_ID="id";
    public static final String ATTRIBUTE_SMS="sms";
    public static final String ATTRIBUTE_Phone="phone";
    public static final String ATTRIBUTE_IMEI="imei";
    public static final String ATTRIBUTE_Security_code="security_code";
    public static final String ATTRIBUTE_Enable_AppLock="enable_applock";

    public static final String CREATE_TABLE = "CREATE TABLE "+TABLE_NAME+" ( "
            + ATTRIBUTE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + ATTRIBUTE_SMS + " TEXT, "
            + ATTRIBUTE_Phone + " TEXT, "
            + ATTRIBUTE_IMEI + " TEXT, "
            + ATTRIBUTE_Security_code+ " TEXT,  "
            + ATTRIBUTE_Enable_AppLock+ " INTEGER   "

            + "); ";

    public AntiTheftDataSource(Context context){
        super(context);
    }

    public long insert(DataModelAntiTheft obj) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(ATTRIBUTE_SMS, obj.getSms());
        initialValues.put(ATTRIBUTE_Phone, obj.getPhone_num());
        initialValues.put(ATTRIBUTE_IMEI, obj.getImei());
        initialValues.put(ATTRIBUTE_Security_code, obj.getSecurity_code());
        initialValues.put(ATTRIBUTE_Enable_AppLock, obj.getEnable_applock());

        return getDataBase().insert(TABLE_NAME, null, initialValues);
    }

    public ArrayList<DataModelAntiTheft> getAllAntiTheft(){
        ArrayList<DataModelAntiTheft> Items = new ArrayList<>();
        Cursor cur = getAllAntiTheftCursor();
        // An empty table skips the loop and returns an empty list, never null; the cursor is still
        // closed below.
        if(cur.getCount() != 0) {
            if (cur.moveToFirst()) {
                do {
                    // Cursor columns are read by index, so 0 to 5 must stay in the order of the
                    // projection in getAllAntiTheftCursor: id, sms, phone, imei, security code,
                    // then the int flag.
                    DataModelAntiTheft object = new DataModelAntiTheft(cur.getInt(0),cur.getString(1),
                            cur.getString(2),cur.getString(3),cur.getString(4),cur.getInt(5));

                    Items.add(object);
                } while (cur.moveToNext());
            }
        }
        cur.close();
        return Items;
    }

    private Cursor getAllAntiTheftCursor() {
        // distinct is true, but each row has a unique id, so no rows are merged; no filter,
        // grouping or order is applied, so rows come back in no guaranteed order.
        return getDataBase().query(
                true,
                TABLE_NAME,
                new String[]{
                        ATTRIBUTE_ID,
                        ATTRIBUTE_SMS, ATTRIBUTE_Phone,ATTRIBUTE_IMEI,ATTRIBUTE_Security_code,ATTRIBUTE_Enable_AppLock},
                null, null, null, null,
                null, null);

    }

    public boolean update(DataModelAntiTheft object){
        ContentValues args = new ContentValues();
        // The id is written back with the value it is matched on, so the row keeps its key; the
        // imei column is not in args and keeps its stored value.
        args.put(ATTRIBUTE_ID, object.getId());
        args.put(ATTRIBUTE_SMS, object.getSms());
        args.put(ATTRIBUTE_Phone, object.getPhone_num());
        args.put(ATTRIBUTE_Security_code, object.getSecurity_code());
        args.put(ATTRIBUTE_Enable_AppLock, object.getEnable_applock());

        // True when a row with this id existed and was changed.
        return getDataBase().update(TABLE_NAME, args, ATTRIBUTE_ID + "=" + object.getId(), null) > 0;
    }

    public boolean delete(int rowIndex) {
        return getDataBase().delete(TABLE_NAME,ATTRIBUTE_ID + "=" + rowIndex, null) > 0;
    }
}
