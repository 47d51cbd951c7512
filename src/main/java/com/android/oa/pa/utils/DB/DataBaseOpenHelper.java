/*
 * Opens the plain SQLite file photoImage.db and, on first creation, makes a photoImage table that
 * pairs a text photoid with the image bytes in a blob.
 */
package com.android.oa.pa.utils.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseOpenHelper extends SQLiteOpenHelper {
    public DataBaseOpenHelper(Context context) {
        super(context, "photoImage.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "create table photoImage(photoid text,photo Blob)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
