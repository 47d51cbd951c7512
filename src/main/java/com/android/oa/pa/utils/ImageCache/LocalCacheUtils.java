/*
 * Reads and writes image bytes in the photoImage table, keyed by photoid. Each call opens a new
 * DataBaseOpenHelper, runs one query and closes the database before returning. Errors are printed
 * and swallowed, and a failed read returns null.
 */
package com.android.oa.pa.utils.ImageCache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.oa.pa.utils.DB.DataBaseOpenHelper;

class LocalCacheUtils {



    /**
     * 写入byte型
     * @param guid
     * @param bytes
     * @param context
     */
    void putBitmap2Local(String guid, byte[] bytes, Context context){
        try {
            DataBaseOpenHelper openHelper = new DataBaseOpenHelper(context);
            SQLiteDatabase db = openHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("photoid",guid);
            cv.put("photo",bytes);
            //更新数据库 写入数据库
            Cursor c = db.query("photoImage", null, "photoid = ?", new String[]{String.valueOf(guid)}, null, null, null,null);
            if (c.moveToNext()) {
                db.update("photoImage",cv,"photoid = ?",new String[]{String.valueOf(guid)});
            } else {
                db.insert("photoImage", null, cv);
            }
            // Every call opens a new helper and closes the cursor and the database afterwards.
            c.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 从本地读取缓存
     * @param path 图片缓存键
     */
    static Bitmap getBitmapFromUrl(String path, Context context) {
        try {
            DataBaseOpenHelper openHelper = new DataBaseOpenHelper(context);
            SQLiteDatabase db = openHelper.getWritableDatabase();
            Cursor c = db.query("photoImage", null, "photoid = ?", new String[]{String.valueOf(path)}, null, null, null,null);
            Bitmap bitmap;
            // Returns on the first row; putBitmap2Local keeps one row per key. BitmapFactory
            // returns null when the stored bytes are not a decodable image, and that null is
            // passed back to the caller.
            while (c.moveToNext()){
                byte[] b = c.getBlob(c.getColumnIndex("photo"));
                bitmap = BitmapFactory.decodeByteArray(b,0,b.length);
                c.close();
                db.close();
                return bitmap;
            }
            c.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
