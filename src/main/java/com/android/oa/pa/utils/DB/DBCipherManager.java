/*
 * Shares one SQLCipher database through a lazily created singleton and offers inserts, updates and
 * deletes wrapped in transactions, plus several lookups. Call getInstance first: it builds the
 * helper once and opens the database, keeping both in static fields that every instance method
 * reads. Of the writes, all but deleteData print and swallow exceptions, so callers cannot tell
 * when they fail. Most lookups build a boolean from a cursor they close themselves, but
 * queryBJDDData hands its open cursor to the caller.
 */
package com.android.oa.pa.utils.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;

public class DBCipherManager {
    /**
     * Marked volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile DBCipherManager mInstance = null;
    private static DBCipherHelper dbHelper;
    /**
     * Opened once in getInstance and reused by every call; no method in this class closes it.
     */
    private static SQLiteDatabase db;

    /**
     * 修改功能
     * @param values
     * @param TableName
     */
    public void updateData(ContentValues values, String TableName) {
        try {
            db.beginTransaction();
            // The key comes from values itself. Rows whose student_id, date_time and jieci all
            // equal those entries are overwritten with every entry in values, key columns
            // included.
            db.update(TableName,
                    values,
                    "student_id=? and date_time=? and jieci=?",
                    new String[]{values.getAsString("student_id"), values.getAsString("date_time"), values.getAsString("jieci")});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    public void updateDataMsg(ContentValues values, String TableName) {
        try {
            db.beginTransaction();
            db.update(TableName,
                    values,
                    "message_id=?",
                    new String[]{values.getAsString("message_id")});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

    }

    /**
     * 插入一条
     * @param values
     * @param TableName
     */
    public void insertData(ContentValues values, String TableName) {
        try {
            db.beginTransaction();
            db.insert(TableName, null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 查询数据
     * @param student_id 要匹配的 type 值
     * @param TableName
     * @return 存在 type 与指定列都匹配的记录时为 true
     */
    public boolean queryDatas(String student_id, String TableName, String name, String value) {
        boolean isSave = false;
        Cursor mCursor = null;
        try {
            // Reads the whole table and filters in Java. A row matches only when its type column
            // equals student_id and the column named by name equals value. For example, with
            // student_id "3", name "jieci" and value "2", only a row with type "3" and jieci "2"
            // sets the flag, and later rows never clear it.
            mCursor = db.query(TableName,null, null, null, null, null, null);
            if (mCursor != null) {
                while (mCursor.moveToNext()) {
                    String type = mCursor.getString(mCursor.getColumnIndex("type"));
                    if(type.equals(student_id)){
                        String student_id1 = mCursor.getString(mCursor.getColumnIndex(name));
                        if(student_id1.equals(value)){
                            isSave = true;
                        }
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        return isSave;
    }
    /**
     * 查询一个班级的数据
     * @param TableName
     * @param student_id
     * @return 存在匹配记录时为 true
     */
    public boolean queryBJDD(String TableName, String student_id,String time,String jieci) {
        boolean isSave = false;
        Cursor mCursor = null;
        try {
            // TableName is pasted into the SQL text, while the three filter values are bound as
            // arguments.
            String sql = "select * from " + TableName + " where student_id = ? and date_time = ? and jieci = ?";
            mCursor = db.rawQuery(sql, new String[]{student_id,time,jieci});
            if (mCursor != null) {
                if (mCursor.getCount() > 0) {
                    isSave = true;
                }

            }
        } catch (SQLException e) {
            e.printStackTrace();
        }finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        return isSave;
    }

    /**
     * 查询离线签到的数据
     * @param jieci 表名
     * @return 查询失败时为 null
     */
    public Cursor queryBJDDData(String jieci) {
        Cursor mCursor = null;
        try {
            // The caller owns the returned cursor and must close it.
            mCursor = db.query(jieci,null, null, null, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mCursor;
    }

    /**
     * 清楚数据
     * @param TableName
     */
    public void deleteData(String TableName, String name, String value) {
        db.beginTransaction();
        // name is joined in as the column name, and value is bound. Exceptions here reach the
        // caller, because this method has no catch block.
        try {
            // String.valueOf turns a null value into the text "null", so a null value matches rows
            // holding that text, not rows holding SQL NULL.
            db.delete(TableName, name + " = ?", new String[]{String.valueOf(value)});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Runs the given SQL as it is, outside any transaction, and only prints failures.
     */
    public void execSQL(String sql) {
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 判断某张表是否存在
     * @param tabName 表名
     * @return 表不存在时为 true，存在时为 false
     */
    public boolean tabIsExist(String tabName){
        // Starts at true, and only a matching name sets it to false. A null name, or a query that
        // throws, therefore reports the table as missing.
        boolean result = true;
        if(tabName == null){
            return result;
        }
        Cursor cursor = null;
        try {
            // Lists every table and compares names in Java with equals, so the match is
            // case-sensitive.
            String sql = "select name from sqlite_master where type='table'";
            cursor = db.rawQuery(sql, null);
            while(cursor.moveToNext()){
                //遍历出表名
                String name = cursor.getString(0);
                if(name.equals(tabName)){
                    result = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     *
     * @return single instance of DBCipherManager
     */
    public static DBCipherManager getInstance(Context context) {
        // Double check locking pattern
        if (mInstance == null) {
            synchronized (DBCipherManager.class) {
                if (mInstance == null) {
                    mInstance = new DBCipherManager(context);
                }
            }
        }

        // Opened on the first call that finds db null and reused after that. Any context passed
        // after the first call is ignored, because the helper was built from the first one.
        if (db == null) {
            db = dbHelper.getWritableDatabase(DBCipherHelper.DB_PWD);
        }
        return mInstance;
    }

    private DBCipherManager(Context context) {
        dbHelper = new DBCipherHelper(context, DBCipherHelper.DB_NAME, null, DBCipherHelper.DB_VERSION);
    }
}
