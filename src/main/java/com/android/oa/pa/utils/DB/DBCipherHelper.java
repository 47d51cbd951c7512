/*
 * Opens an SQLCipher-encrypted database and creates a Book table with name, pages and price
 * columns when the file is first made. DBCipherManager builds it with DB_NAME and DB_VERSION and
 * opens it with DB_PWD as the key.
 */
package com.android.oa.pa.utils.DB;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class DBCipherHelper extends SQLiteOpenHelper {
    public final static String DB_NAME = "xzd.db" ;
    public final static String DB_PWD = "YOUR_DB_PASSWORD" ;
    final static int DB_VERSION = 1 ;
    DBCipherHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // create table Book(name text, pages integer, price double)
        sqLiteDatabase.execSQL("create table Book(name text, pages integer, price double)");
        // onUpgrade has an empty body, so this call adds nothing to the schema.
        onUpgrade(sqLiteDatabase,1,2);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
