/*
 * Holds one music_table row, an int id and a text value; MusicDataSource builds these from query
 * rows and stores their values.
 */
package com.branenor.inc.trackyourphone.dataModel;

public class DataModelMusic {
    int Id;
    String music;

    public DataModelMusic(int id, String music){
        Id = id;
        this.music = music;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getMusic() {
        return music;
    }

    public void setMusic(String music) {
        this.music = music;
    }
}
