/*
 * Holds one static instance of each data source for the whole process; init must run before open
 * or close, since until then the fields are null.
 */
package com.branenor.inc.trackyourphone.database;

import android.content.Context;

public class DBInterface {
    public static AntiTheftDataSource antiTheftDataSource;
    public static AddressDataSource addressDataSource;
    public static MusicDataSource musicDataSource;

    public static void init(Context context){
        antiTheftDataSource = new AntiTheftDataSource(context);
        addressDataSource =  new AddressDataSource(context);
        musicDataSource = new MusicDataSource(context);
    }

    public static void open(){
        // Each source opens its own connection to flp.db through its own DBHelper.
        antiTheftDataSource.open();
        addressDataSource.open();
        musicDataSource.open();
    }



    public static void close(){
        antiTheftDataSource.close();
        addressDataSource.close();
        musicDataSource.close();
    }
}
