/*
 * Wraps the app's one SQLite database, opened through a nested SQLiteOpenHelper, and offers
 * insert, fetch and delete helpers over a set of cache tables: per-school URL rows, school rows
 * per user, pictures, class and student lists, departments and their teachers, two message tables,
 * menus, grade flags, teacher lists and school app config. A caller builds it with a Context whose
 * application object is MobileOAApp, calls open() before any other method and close() when done;
 * every method goes through the shared mDb handle that open() sets. Many rows are scoped by the
 * school name, user name or student name read from appState at call time, so a fetch finds earlier
 * inserts only while those values stay the same. Tables made in onCreate exist from the first
 * open; the menu, bjdd, grade, teacher and app-config tables are made on demand by their own
 * methods. Fetch methods return live Cursors that the caller must close.
 */
package com.android.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.abc.oa.MobileOAApp;

/**
 * One instance owns one helper and one writable handle; the constants below are table and column
 * names, and several hold the same text (eight of them are "_id"), so which constant a method uses
 * changes only readability, never the SQL.
 */
public class DBUtil {

	private static final String TAG = "DBUtil";

	private static final String DATABASE_NAME = "student_database";
	private static final String bjcj_ID = "_id";
	private static final int DATABASE_VERSION = 1;
	private static final String Class_ID = "class_id";
	private static final String Class_Name = "class_name";
	private static final String Grade_ID = "grade_id";
	private static final String School_NO = "school_no";

	private static final String s_ID = "_id";

	/**
	 * Public so callers can read the dy_class columns out of the Cursors returned by
	 * fetchAllStudents and fetchStudent.
	 */
	public static final String dct_classID = "_id";
	public static final String dct_className = "class_name";
	public static final String dct_classNo = "class_no";
	public static final String dct_gradeID = "grade_id";

	private static final String user_Name = "user_name";
	private static final String school_Name = "school_name";
	private static final String school_Type = "school_type";
	private static final String school_Id = "school_id";
	private static final String user_Type_Id = "user_type_id";

	private static final String API_ID = "api_id";
	private static final String bm_ID = "_id";
	private static final String bm_Dept_ID = "dept_id";
	private static final String bm_Dept_Name = "dept_name";
	private static final String bm_Sort_NO = "sort_no";

	private static final String sx_Msg_Title = "msg_title";
	private static final String sx_Usertype = "usertype";
	private static final String sx_uName = "uName";
	private static final String sx_Msg = "msg";
	private static final String sx_Read_Flag = "read_flag";
	private static final String sx_Send_Time = "send_time";
	private static final String sx_Info_Show_Type = "info_show_type";
	private static final String sx_MsgType = "msgType";
	private static final String sx_Type = "type";

	private static final String ts_ID = "_id";
	private static final String ts_Teacher_ID = "teacher_id";
	private static final String ts_Teacher_Name = "teacher_name";
	private static final String ts_Industry_NO = "industry_no";
	private static final String ts_User_ID = "user_id";

	private static final String ts_Mobile_Number = "mobile_number";

	private static final String ts_IsCheck = "isCheck";
	private static final String ts_Sex = "sex";
	private static final String ts_Picname = "pic_name";

	private static final String bjmd_ID = "_id";
	private static final String Seat_NO = "seat_no";
	private static final String Student_ID = "student_id";
	private static final String Student_Name = "student_name";
	private static final String Enter_School_Time = "enter_school_time";
	private static final String Sex = "sex";

	/**
	 * Same text as ts_IsCheck; School is the column that scopes most tables to appState's current
	 * school name.
	 */
	private static final String IsCheck = "isCheck";
	private static final String School = "school";

	private static final String rkbj_ID = "_id";

	private static final String message_ID = "message_id";

	private static final String pic_ID = "_id";
	private static final String pic_Name = "file_name";
	private static final String pic_Blob = "image";
	/**
	 * Null until open() runs; any data method called before open() fails with a
	 * NullPointerException.
	 */
	private SQLiteDatabase mDb;

	private static final String DY_CLASS_TABLE = "dy_class";
	private static final String PIC_TABLE = "pic_table";

	private static final String SX_TABLE = "sx_table";

	private static final String FX_TABLE = "fx_table";
	private static final String BM_TABLE = "bm_table";
	private static final String TS_TABLE = "ts_table";
	private static final String BJMD_TABLE = "bjmd_table";
	private static final String RKBJ_TABLE = "rkbj_table";
	private static final String SCHOOL_TABLE = "school_table";
	private static final String API_TABLE = "api_table";

	private static final String a_apiUrl = "apiUrl";
	private static final String a_favourUrl = "favourUrl";
	private static final String a_picKaoDscUrl = "picKaoDscUrl";
	private static final String a_picHead = "picHead";
	private static final String a_picsUrl = "picsUrl";
	private static final String a_picsQryUrl = "picsQryUrl";

	private static final String a_loginUrl = "loginUrl";
	private static final String a_daiBanGongWenUrl = "daiBanGongWenUrl";
	private static final String a_gonggaotongzhiUrl = "gonggaotongzhiUrl";
	private static final String a_stuPicsUrl = "stuPicsUrl";
	private static final String a_chartPicsUrl = "chartPicsUrl";
	private static final String a_webEvaluateUrl = "webEvaluateUrl";

	private static final String a_paiKiUrl = "paiKiUrl";
	private static final String a_kaoPingQueryUrl = "kaoPingQueryUrl";
	private static final String a_attendQueryUrl = "attendQueryUrl";
	private static final String a_qingJiaPiJiaUrl = "qingJiaPiJiaUrl";
	private static final String a_schoolCalenda = "schoolCalenda";
	private static final String a_smsUrl = "smsUrl";
	private static final String a_updateServerUrl = "updateServerUrl";

	private static final String a_remark = "remark";
	private static final String a_baseUrl = "baseUrl";
	private static final String a_famschinterUrl = "famschinterUrl";
	private static final String a_oaUrl = "oaUrl";
	private static final String a_scoreUrl = "scoreUrl";

	public long createApi(String school_id, String apiUrl, String favourUrl,
			String picKaoDscUrl, String picHead, String picsUrl,
			String picsQryUrl, String loginUrl, String daiBanGongWenUrl,
			String gonggaotongzhiUrl, String stuPicsUrl, String chartPicsUrl,
			String webEvaluateUrl, String paiKiUrl, String kaoPingQueryUrl,
			String attendQueryUrl, String qingJiaPiJiaUrl,
			String schoolCalenda, String smsUrl, String updateServerUrl,
			String remark, String baseUrl, String famschinterUrl, String oaUrl,
			String scoreUrl) {
		// Each call adds a new row, with nothing to stop duplicates, so a school's URLs are
		// normally replaced by calling deleteAPI(school_id) first; the result is the new api_id,
		// or -1 if the insert fails.
		ContentValues initialValues = new ContentValues();
		initialValues.put(school_Id, school_id);
		initialValues.put(a_apiUrl, apiUrl);
		initialValues.put(a_favourUrl, favourUrl);
		initialValues.put(a_picKaoDscUrl, picKaoDscUrl);
		initialValues.put(a_picHead, picHead);
		initialValues.put(a_picsUrl, picsUrl);
		initialValues.put(a_picsQryUrl, picsQryUrl);

		initialValues.put(a_loginUrl, loginUrl);
		initialValues.put(a_daiBanGongWenUrl, daiBanGongWenUrl);
		initialValues.put(a_gonggaotongzhiUrl, gonggaotongzhiUrl);
		initialValues.put(a_stuPicsUrl, stuPicsUrl);
		initialValues.put(a_chartPicsUrl, chartPicsUrl);
		initialValues.put(a_webEvaluateUrl, webEvaluateUrl);

		initialValues.put(a_paiKiUrl, paiKiUrl);
		initialValues.put(a_kaoPingQueryUrl, kaoPingQueryUrl);
		initialValues.put(a_attendQueryUrl, attendQueryUrl);
		initialValues.put(a_qingJiaPiJiaUrl, qingJiaPiJiaUrl);
		initialValues.put(a_schoolCalenda, schoolCalenda);
		initialValues.put(a_smsUrl, smsUrl);
		initialValues.put(a_updateServerUrl, updateServerUrl);

		initialValues.put(a_remark, remark);

		initialValues.put(a_baseUrl, baseUrl);
		initialValues.put(a_famschinterUrl, famschinterUrl);
		initialValues.put(a_oaUrl, oaUrl);
		initialValues.put(a_scoreUrl, scoreUrl);
		return mDb.insert(API_TABLE, null, initialValues);
	}

	public Cursor fetchAllApi(String school_id) {
		// String.valueOf turns a null school_id into the text "null", so a null argument matches
		// only rows holding that text, never SQL NULL rows; the same holds for every
		// String.valueOf binding in this class.
		return mDb.rawQuery("select * from " + API_TABLE + " "
				+ " where school_id = ?  ",
				new String[] { String.valueOf(school_id) });
	}

	public long createSchool(String school_id, String school_name,
			String user_type_id, String user_name) {
		// Column names are written out here rather than taken from the constants; they must stay
		// in step with the school_table schema in createSchoolTable and onCreate.
		ContentValues initialValues = new ContentValues();
		initialValues.put("school_id", school_id);
		initialValues.put("school_name", school_name);
		initialValues.put("user_type_id", user_type_id);
		initialValues.put("user_name", user_name);
		return mDb.insert(SCHOOL_TABLE, null, initialValues);
	}

	public void createSchoolTable() {
		// IF NOT EXISTS makes this a no-op when onCreate has already built the table, so it can be
		// called before every use.
		mDb.execSQL("CREATE TABLE IF NOT EXISTS school_table(_id integer primary key AUTOINCREMENT,"
				+ "school_id text ,"
				+ "school_name text , "
				+ "user_type_id text , "
				+ "user_name text )");
	}

	public void deletSchool() {
		// Removes every school row for all users, not only those of the current user.
		mDb.execSQL("DELETE FROM " + SCHOOL_TABLE);

	}

	public Cursor fetchAllSchool(String user_name, String user_type_id) {
		// Matches on both user name and user type, so the same user name stored under two user
		// types yields only the rows for the type passed in.
		return mDb.rawQuery("select * from " + SCHOOL_TABLE + " "+ " where user_name = ? and user_type_id = ? ", new String[] { String.valueOf(user_name), String.valueOf(user_type_id) });

	}

	public Cursor feAllSchool() {
		// Returns one row per table name in the database from SQLite's schema table, not rows of
		// school_table.
		return mDb.rawQuery("select name from sqlite_master where type='table';", null);
	}

	public Cursor fetchAllSchool(String user_name, String user_type_id,
			String school_id) {
		// Adds school_id to the two-field match; an empty Cursor means this user and type have no
		// row for that school.
		return mDb.rawQuery("select * from " + SCHOOL_TABLE + " "
				+ " where user_name = ? "
				+ "and user_type_id = ? "
				+ "and school_id = ?", new String[] {
				String.valueOf(user_name), String.valueOf(user_type_id),
				String.valueOf(school_id) });

	}

	public long createPicture(String file_name, byte[] image) {
		// The image bytes go into the blob column as-is; file_name is not unique, so storing the
		// same name twice leaves two rows and fetchAllPicture returns both.
		ContentValues initialValues = new ContentValues();
		initialValues.put("file_name", file_name);
		initialValues.put("image", image);
		return mDb.insert(PIC_TABLE, null, initialValues);
	}

	public Cursor fetchAllPicture(String file_name) {
		// Creates the table first so the query cannot fail with a missing table even when called
		// right after deletePicture or on an older database.
		mDb.execSQL("CREATE TABLE IF NOT EXISTS pic_table(_id integer primary key"
				+ ",file_name text "
				+ ",image blob )");
		System.out.println("select * from " + PIC_TABLE + " "
				+ " where file_name = " + "'" + file_name + "'  ");
		return mDb.rawQuery("select * from " + PIC_TABLE + " "
				+ " where file_name = ?  ",
				new String[] { String.valueOf(file_name) });
	}

	public void deletePicture() {
		// Dropping and recreating removes every picture at once; since _id here is a plain integer
		// primary key without AUTOINCREMENT, new rows may reuse earlier ids.
		mDb.execSQL("DROP TABLE IF EXISTS pic_table");
		mDb.execSQL("CREATE TABLE IF NOT EXISTS pic_table(_id integer primary key"
				+ ",file_name text "
				+ ",image blob )");
	}

	/**
	 * Kept only to build the helper in open().
	 */
	private Context mCtx = null;
	/**
	 * Read on every scoped call rather than copied, so a change of school or user in the app
	 * object shows up in the very next query.
	 */
	MobileOAApp appState;

	public DBUtil(Context ctx) {
		this.mCtx = ctx;
		// Throws ClassCastException unless the application object is a MobileOAApp.
		appState = ((MobileOAApp) ctx.getApplicationContext());
	}

	public DBUtil open() throws SQLException {
		// Each call makes a fresh helper; getWritableDatabase runs onCreate on a new database
		// file, and an open failure surfaces as the declared SQLException.
		this.mDbHelper = new DatabaseHelper(mCtx);
		this.mDb = mDbHelper.getWritableDatabase();

		return this;
	}

	public void updatDB() {
		// Always passes 1 and 2, so the drop branch in onUpgrade runs: every table it lists is
		// emptied and rebuilt.
		mDbHelper.onUpgrade(mDb, 1, 2);
	}

	public void updatDB(int oldVersion, int newVersion) {
		// With oldVersion equal to or above newVersion, onUpgrade only logs and the tables are
		// left as they are.
		mDbHelper.onUpgrade(mDb, oldVersion, newVersion);
	}

	public void close() {
		// Closes the helper's database; mDb cannot be used afterwards until open() is called
		// again.
		mDbHelper.close();
	}

	private DatabaseHelper mDbHelper;

	/**
	 * Static so it holds no reference to the outer instance; it only creates and rebuilds the
	 * schema.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			// SQLiteOpenHelper compares DATABASE_VERSION with the version stored in the file and
			// calls onUpgrade itself only when this number is raised.
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			// Runs once, when the database file is first created; every statement uses IF NOT
			// EXISTS because onUpgrade calls this again on a database where pic_table and
			// school_table still exist.
			db.execSQL("CREATE TABLE IF NOT EXISTS dy_class(_id integer primary key"
					+ ",class_name text not null"
					+ ",class_no varchar"
					+ ",grade_id varchar"
					+ ",user_name varchar)"
			);
			db.execSQL("CREATE TABLE IF NOT EXISTS pic_table(_id integer primary key"
					+ ",file_name text "
					+ ",image blob )");
			db.execSQL("CREATE TABLE IF NOT EXISTS sx_table(_id integer primary key AUTOINCREMENT,"
					+ "message_id integer ,"
					+ "msg_title text ,"
					+ "usertype text ,"
					+ "uName text ,"
					+ "msg text ,"
					+ "read_flag text ,"
					+ "send_time text ,"
					+ "info_show_type text ,"
					+ "msgType text ,"
					+ "type text ,"
					+ "user_name text ,"
					+ "school text)");
			db.execSQL("CREATE TABLE IF NOT EXISTS fx_table(_id integer primary key AUTOINCREMENT,"
					+ "message_id integer ,"
					+ "msg_title text ,"
					+ "usertype text ,"
					+ "uName text ,"
					+ "msg text ,"
					+ "read_flag text ,"
					+ "send_time text ,"
					+ "info_show_type text ,"
					+ "msgType text ,"
					+ "type text ,"
					+ "user_name text ,"
					+ "school text)");
			db.execSQL("CREATE TABLE IF NOT EXISTS bm_table(_id integer primary key AUTOINCREMENT,"
					+ "dept_id text ,"
					+ "dept_name text ,"
					+ "sort_no text ,"
					+ "school text )");
			// dept_id here links a teacher row to a department row in bm_table, and the teacher
			// methods read and write it through bm_Dept_ID.
			db.execSQL("CREATE TABLE IF NOT EXISTS ts_table(_id integer primary key AUTOINCREMENT,"
					+ "teacher_id text ,"
					+ "teacher_name text ,"
					+ "industry_no text ,"
					+ "user_id text,mobile_number text,sex text,isCheck integer,"
					+ "dept_id text ,"
					+ "school text,pic_name text)");
			db.execSQL("CREATE TABLE IF NOT EXISTS bjmd_table(_id integer primary key AUTOINCREMENT,"
					+ "message_id integer ,"
					+ "class_id text ,"
					+ "seat_no text ,"
					+ "student_id text ,"
					+ "school_no text ,"
					+ "student_name text ,"
					+ "enter_school_time text ,"
					+ "class_name text ,"
					+ "sex text ,"
					+ "isCheck text ,"
					+ "school text )");
			db.execSQL("CREATE TABLE IF NOT EXISTS rkbj_table(_id integer primary key AUTOINCREMENT,"
					+ "class_id text ,"
					+ "class_name text ,"
					+ "grade_id text ,"
					+ "isCheck text ,"
					+ "user_name text ,"
					+ "school text)");
			db.execSQL("CREATE TABLE IF NOT EXISTS school_table(_id integer primary key AUTOINCREMENT,"
					+ "school_id text ,"
					+ "school_name text , "
					+ "user_type_id text , "
					+ "user_name text )");
			// The api_table schema is kept in initApiTable so onUpgrade can rebuild that table on
			// its own.
			initApiTable(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Logs before acting, so the log shows an upgrade was attempted even when the branch
			// below is skipped.
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion);

			if (oldVersion < newVersion) {
				// pic_table and school_table are not in this list, so their rows survive; the
				// onCreate call below leaves them untouched.
				db.execSQL("DROP TABLE IF EXISTS dy_class");
				db.execSQL("DROP TABLE IF EXISTS sx_table");
				db.execSQL("DROP TABLE IF EXISTS fx_table");
				db.execSQL("DROP TABLE IF EXISTS bm_table");
				db.execSQL("DROP TABLE IF EXISTS ts_table");
				db.execSQL("DROP TABLE IF EXISTS bjmd_table");
				db.execSQL("DROP TABLE IF EXISTS rkbj_table");
				db.execSQL("DROP TABLE IF EXISTS api_table");
				// onCreate recreates the dropped tables empty; the api_table drop and initApiTable
				// that follow leave api_table empty with the schema from initApiTable.
				onCreate(db);
				db.execSQL("DROP TABLE IF EXISTS api_table");
				initApiTable(db);
			}
			System.out.println("Upgrading database from version " + oldVersion
					+ " to " + newVersion);
		}

		/**
		 * Any SQL error is caught and only printed, so the caller gets no signal when the column
		 * is not changed.
		 */
		public void updateColumn(SQLiteDatabase db, String oldColumn,
				String newColumn, String typeColumn) {

			try {
				db.execSQL("ALTER TABLE " + DY_CLASS_TABLE + " CHANGE "
						+ oldColumn + " " + newColumn + " " + typeColumn);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Column names here must match the a_ constants and school_Id used by createApi, or the
		 * insert there fails for the mismatched column.
		 */
		public void initApiTable(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE IF NOT EXISTS api_table(api_id integer primary key AUTOINCREMENT,"
					+ "school_id text ,"
					+ "apiUrl text ,"
					+ "favourUrl text ,"
					+ "picKaoDscUrl text ,"
					+ "picHead text ,"
					+ "picsUrl text ,"
					+ "picsQryUrl text ,"
					+ "loginUrl text ,"
					+ "daiBanGongWenUrl text ,"
					+ "gonggaotongzhiUrl text ,"
					+ "stuPicsUrl text ,"
					+ "chartPicsUrl text ,"
					+ "webEvaluateUrl text ,"
					+ "paiKiUrl text ,"
					+ "kaoPingQueryUrl text ,"
					+ "attendQueryUrl text ,"
					+ "qingJiaPiJiaUrl text ,"
					+ "schoolCalenda text ,"
					+ "smsUrl text ,"
					+ "updateServerUrl text ,"
					+ "remark text ,"
					+ "baseUrl text ,"
					+ "famschinterUrl text ,"
					+ "oaUrl text ,"
					+ "scoreUrl text)");
		}
	}

	// 任课班级
	public long createRenKeBanJi(String class_id, String class_name,
			String grade_id, int isCheck) {
		// user_name comes from appState.getUserName(), the same value fetchAllRenKeBanJi filters
		// on, so rows are visible only to the user who stored them.
		ContentValues initialValues = new ContentValues();
		initialValues.put(Class_ID, class_id);
		initialValues.put(Class_Name, class_name);
		initialValues.put(Grade_ID, grade_id);
		initialValues.put(IsCheck, isCheck);
		initialValues.put(user_Name, appState.getUserName());
		initialValues.put(School, appState.getSchool_name());
		return mDb.insert(RKBJ_TABLE, null, initialValues);
	}

	public Cursor fetchAllRenKeBanJi() {
		// Matches both the current user name and school name read from appState when the query
		// runs.
		return mDb.rawQuery("select * from " + RKBJ_TABLE + " where "
				+ user_Name + " = ? and "
				+ School + " = ? ", new String[] {
				String.valueOf(appState.getUserName()),
				String.valueOf(appState.getSchool_name()) });
	}

	public Cursor fetchAllSchoolTable() {
		// Filters only by user name, so rows for every school of that user are returned.
		return mDb.rawQuery("select * from " + SCHOOL_TABLE + " where "
				+ user_Name + " = ? ", new String[] { String.valueOf(appState.getUserName()) });
	}

	public boolean deleteRenKeBanJi() {
		// Deletes by school alone, so it also removes rows stored under other user names in the
		// same school; returns true when at least one row went.
		return mDb.delete(RKBJ_TABLE, School + "=? ",
				new String[] { String.valueOf(appState.getSchool_name()) }) > 0;
	}

	// 班级名单
	public long createBanJiMingDan(String class_id, String seat_no,
			String student_id, String school_no, String student_name,
			String enter_school_time, String class_name, String sex,
			int isCheck) {
		// isCheck is an int, but the bjmd_table column is declared text, so SQLite stores it as
		// text; a reader should compare it as a string or use getInt.
		ContentValues initialValues = new ContentValues();
		initialValues.put(Class_ID, class_id);
		initialValues.put(Seat_NO, seat_no);
		initialValues.put(Student_ID, student_id);
		initialValues.put(School_NO, school_no);
		initialValues.put(Student_Name, student_name);
		initialValues.put(Enter_School_Time, enter_school_time);
		initialValues.put(Class_Name, class_name);
		initialValues.put(Sex, sex);
		initialValues.put(IsCheck, isCheck);
		initialValues.put(School, appState.getSchool_name());
		return mDb.insert(BJMD_TABLE, null, initialValues);
	}

	public Cursor fetchAllBanJiMingDan(String class_id) {
		// A class_id present in two schools returns only the rows of the school currently in
		// appState.
		return mDb.rawQuery("select * from " + BJMD_TABLE + " where "
				+ Class_ID + " = ? and " + School + " = ? ", new String[] {
				String.valueOf(class_id),
				String.valueOf(appState.getSchool_name()) });
	}

	public boolean deleteBanJiMingDan(String class_id) {
		// Removes one class's students for the current school only, leaving the same class_id in
		// other schools in place.
		return mDb.delete(BJMD_TABLE, School + "=? and " + Class_ID + " = ?",
				new String[] { String.valueOf(appState.getSchool_name()),
						String.valueOf(class_id) }) > 0;
	}

	// 部门
	public long createBuMen(String dept_id, String dept_name, String sort_no) {
		// Neither dept_id nor sort_no is unique, so callers normally clear a school's rows with
		// deleteBuMen before reloading it.
		ContentValues initialValues = new ContentValues();
		initialValues.put(bm_Dept_ID, dept_id);
		initialValues.put(bm_Dept_Name, dept_name);
		initialValues.put(bm_Sort_NO, sort_no);
		initialValues.put(School, appState.getSchool_name());
		return mDb.insert(BM_TABLE, null, initialValues);
	}

	public boolean deleteBuMen() {
		// Returns false both when the school had no rows and when the table is empty.
		return mDb.delete(BM_TABLE, School + "=? ",
				new String[] { String.valueOf(appState.getSchool_name()) }) > 0;
	}

	public Cursor fetchAllBuMen() {
		// Rows come back in table order; no ORDER BY is applied to sort_no.
		return mDb.rawQuery("select * from " + BM_TABLE + " where  " + School
				+ " = ?", new String[] { String.valueOf(appState.getSchool_name()) });
	}

	// 同事
	public long createTongShi(String teacher_id, String teacher_name,
			String industry_no, String user_id, String mobile_number,
			String sex, int isCheck, String dept_id, String pic_name) {
		// dept_id goes into ts_table's dept_id column through bm_Dept_ID, which is what
		// deleteTongShi and fetchAllTongShi filter on.
		ContentValues initialValues = new ContentValues();
		initialValues.put(ts_Teacher_ID, teacher_id);
		initialValues.put(ts_Teacher_Name, teacher_name);
		initialValues.put(ts_Industry_NO, industry_no);
		initialValues.put(ts_User_ID, user_id);
		initialValues.put(ts_Mobile_Number, mobile_number);
		initialValues.put(ts_IsCheck, isCheck);
		initialValues.put(bm_Dept_ID, dept_id);
		initialValues.put(ts_Sex, sex);
		initialValues.put(ts_Picname, pic_name);
		initialValues.put(School, appState.getSchool_name());
		return mDb.insert(TS_TABLE, null, initialValues);
	}

	public boolean deleteTongShi(String dept_id) {
		// Scoped to the current school and one department, so other departments' teachers stay
		// cached.
		return mDb.delete(TS_TABLE, School + "=? and " + bm_Dept_ID + " = ?",
				new String[] { String.valueOf(appState.getSchool_name()),
						String.valueOf(dept_id) }) > 0;
	}

	public Cursor fetchAllTongShi(String dept_id) {
		// An unknown dept_id gives an empty Cursor, not an error.
		return mDb.rawQuery("select * from " + TS_TABLE + " where "
				+ bm_Dept_ID + " =? and " + School + " = ? ", new String[] {
				String.valueOf(dept_id),
				String.valueOf(appState.getSchool_name()) });
	}

	// 收信
	public long createShouXin(String table, String message_id, String msg_title,
			String usertype, String uName, String msg, String read_flag,
			String send_time, String info_show_type, String msgType,
			String type) {
		// table names the target and must have the sx_table columns, as sx_table and fx_table do;
		// user_name is filled from getStudent_name(), not getUserName(), and both readers and the
		// max/min methods filter on that same value.
		ContentValues initialValues = new ContentValues();
		initialValues.put(message_ID, message_id);
		initialValues.put(sx_Msg_Title, msg_title);
		initialValues.put(sx_Usertype, usertype);
		initialValues.put(sx_uName, uName);
		initialValues.put(sx_Msg, msg);
		initialValues.put(sx_Read_Flag, read_flag);
		initialValues.put(sx_Send_Time, send_time);
		initialValues.put(sx_Info_Show_Type, info_show_type);
		initialValues.put(sx_MsgType, msgType);
		initialValues.put(sx_Type, type);
		initialValues.put(user_Name, appState.getStudent_name());
		initialValues.put(School, appState.getSchool_name());
		return mDb.insert(table, null, initialValues);
	}

	public Cursor fetchAllShouXin(String table, int start, int num) {
		// SQLite reads "limit start,num" as offset then count, so start 20 and num 10 return the
		// 21st to 30th rows by descending message_id; start and num are joined into the SQL text,
		// and table must be one of the message tables.
		return mDb.rawQuery("select * from " + table + " where " + user_Name
				+ " = ? and  " + School
				+ " = ?  order by message_id desc limit " + start + "," + num
				+ "  ", new String[] {
				String.valueOf(appState.getStudent_name()),
				String.valueOf(appState.getSchool_name()) });
	}

	public Cursor fetchAllShouXin(String table, int start, int num,
			String info_show_type) {
		// Same paging as the method above, with info_show_type added to the match.
		return mDb.rawQuery("select * from " + table + " where " + user_Name
				+ " = ? and  "
				+ sx_Info_Show_Type + " = ? and  "
				+ School + " = ?  order by message_id desc limit " + start
				+ "," + num + "  ", new String[] {
				String.valueOf(appState.getStudent_name()),
				String.valueOf(info_show_type),
				String.valueOf(appState.getSchool_name()) });
	}

	/**
	 * max over no matching rows still gives one row holding NULL, which getInt reads as 0, so 0
	 * means nothing is cached for this user, school and show type.
	 */
	public int maxID(String table, String info_show_type) {
		int id = 0;
		Cursor seCursor = mDb.rawQuery("select max(" + message_ID + ") from "
				+ table + " where " + user_Name + " = ? and "
				+ sx_Info_Show_Type + " = ? and " + School + " = ?",
				new String[] { String.valueOf(appState.getStudent_name()),
						String.valueOf(info_show_type),
						String.valueOf(appState.getSchool_name()) });
		// The aggregate always returns exactly one row, so moving to the first row is what lets
		// getInt read it.
		seCursor.moveToFirst();
		if (seCursor != null) {
			id = seCursor.getInt(0);
		}
		seCursor.close();
		return id;
	}

	/**
	 * Like the method above without the show-type filter: 0 when the user has no rows in the
	 * table.
	 */
	public int maxID(String table) {
		int id = 0;
		Cursor seCursor = mDb.rawQuery("select max(" + message_ID + ") from "
				+ table + " where " + user_Name + " = ? and " + School
				+ " = ?", new String[] {
				String.valueOf(appState.getStudent_name()),
				String.valueOf(appState.getSchool_name()) });
		seCursor.moveToFirst();
		if (seCursor != null) {
			id = seCursor.getInt(0);
		}
		seCursor.close();
		return id;
	}

	/**
	 * Like maxID, but a 0 result is turned into Integer.MAX_VALUE below.
	 */
	public int minID(String table, String info_show_type) {
		int id = 0;
		Cursor seCursor = mDb.rawQuery("select min(" + message_ID + ") from "
				+ table + " where " + user_Name + " = ? and "
				+ sx_Info_Show_Type + " = ? and " + School + " = ?",
				new String[] { String.valueOf(appState.getStudent_name()),
						String.valueOf(info_show_type),
						String.valueOf(appState.getSchool_name()) });
		seCursor.moveToFirst();
		if (seCursor != null) {
			id = seCursor.getInt(0);
		}
		// no rows: report the largest possible id
		if (id == 0) {
			id = Integer.MAX_VALUE;
		}
		seCursor.close();

		return id;
	}

	/**
	 * The smallest cached message_id for the current student name and school across every show
	 * type.
	 */
	public int minID(String table) {
		int id = 0;
		Cursor seCursor = mDb.rawQuery("select min(" + message_ID + ") from "
				+ table + " where " + user_Name + " = ? and " + School
				+ " = ?", new String[] {
				String.valueOf(appState.getStudent_name()),
				String.valueOf(appState.getSchool_name()) });
		seCursor.moveToFirst();
		if (seCursor != null) {
			id = seCursor.getInt(0);
		}
		// A stored message_id of 0 cannot be told apart from an empty table here; both come back
		// as Integer.MAX_VALUE.
		if (id == 0) {
			id = Integer.MAX_VALUE;
		}
		seCursor.close();

		return id;
	}

	/**
	 * Delete the API rows of the given school.
	 */
	public DBUtil deleteAPI(String school_id) {
		// Returns this so a call can be chained straight into createApi; the number of rows
		// removed is not reported.
		Log.d(TAG, "deleteAPI");

		mDb.delete(API_TABLE, "school_id=? ",
				new String[] { String.valueOf(school_id) });

		return this;
	}

	/**
	 * Delete a row from the database, by rowId (primary key)
	 * 
	 * @param rowId
	 *            id of row to delete
	 * @return true if deleted, false otherwise
	 */
	public boolean deleteStudent(long rowId) {

		// rowId is a long and is joined into the where clause as a number, so no binding is
		// needed.
		return mDb.delete(DY_CLASS_TABLE, dct_classID + "=" + rowId, null) > 0;
	}

	/**
	 * Return a Cursor over the list of all classes in the database
	 * 
	 * @return Cursor
	 */
	public Cursor fetchAllStudents() {

		// Returns every dy_class row, unfiltered by user even though the table has a user_name
		// column, and does not return that column.
		return mDb.query(DY_CLASS_TABLE, new String[] { dct_classID,
				dct_className, dct_classNo, dct_gradeID },
				null, null, null, null, null);
	}

	/**
	 * Return a Cursor positioned at the class that matches the given rowId
	 * 
	 * @param rowId
	 *            id of class to retrieve
	 * @return Cursor
	 * @throws SQLException
	 *             if the class could not be retrieved
	 */
	public Cursor fetchStudent(long rowId) throws SQLException {

		// The distinct query is keyed on the primary key, so the Cursor holds at most one row.
		Cursor mCursor =

		mDb.query(true, DY_CLASS_TABLE, new String[] { dct_classID,
				dct_className, dct_classNo, dct_gradeID },
				dct_classID + "=" + rowId, null, null, null, null, null);
		// moveToFirst returns false on an empty result, leaving the Cursor past the end; callers
		// should check getCount() before reading.
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;

	}

	/**
	 * Update the class row with the given classID using the values passed in
	 * 
	 * @param classID
	 *            id of the class to update
	 * @param name
	 *            class name
	 * @param classNo
	 *            class number
	 * @param grade
	 *            grade id
	 * @return true if the row was successfully updated, false otherwise
	 */
	public boolean updateStudent(int classID, String name, String classNo,
			String grade) {
		// The _id is written with the same value the where clause matches, so the key itself does
		// not change.
		ContentValues args = new ContentValues();
		args.put(dct_classID, classID);
		args.put(dct_className, name);
		args.put(dct_classNo, classNo);
		args.put(dct_gradeID, grade);
		// Returns false when no row has this classID, since update then changes zero rows.
		return mDb.update(DY_CLASS_TABLE, args, dct_classID + "="

		+ classID, null) > 0;

	}

	public long createStudent(int classID, String name, String classNo,
			String grade) {
		// _id is set by the caller, so inserting a classID that already exists fails and returns
		// -1 rather than replacing the row.
		ContentValues initialValues = new ContentValues();
		initialValues.put(dct_classID, classID);
		initialValues.put(dct_className, name);
		initialValues.put(dct_classNo, classNo);
		initialValues.put(dct_gradeID, grade);
		return mDb.insert(DY_CLASS_TABLE, null, initialValues);

	}

	// 个人菜单: the tiles a user keeps on the self page, per school. m_picture is the icon's
	// drawable resource id as text.
	private static final String MENU_TABLE = "menu_table";

	/**
	 * Must run before the other menu methods, since none of them creates the table and each fails
	 * on a database where it is missing.
	 */
	public void createMenuList() {
		mDb.execSQL("CREATE TABLE IF NOT EXISTS " + MENU_TABLE + "(_id integer primary key AUTOINCREMENT,"
				+ "m_context text ,"
				+ "m_picture text ,"
				+ "m_action text ,"
				+ "m_permissions text ,"
				+ "school_id text )");
	}

	public long createMenuList(String context, String picture, String action,
			String permissions, String school_id) {
		// No uniqueness check: callers look up a tile with fetchMenuList(context, action,
		// school_id) before inserting one.
		ContentValues initialValues = new ContentValues();
		initialValues.put("m_context", context);
		initialValues.put("m_picture", picture);
		initialValues.put("m_action", action);
		initialValues.put("m_permissions", permissions);
		initialValues.put("school_id", school_id);
		return mDb.insert(MENU_TABLE, null, initialValues);
	}

	public Cursor fetchMenuList(String school_id) {
		// _id is AUTOINCREMENT, so ordering by it returns a school's tiles in the order they were
		// inserted.
		return mDb.rawQuery("select * from " + MENU_TABLE + " where school_id = ? order by _id",
				new String[] { String.valueOf(school_id) });
	}

	public Cursor fetchMenuList(String context, String action, String school_id) {
		// Used as an existence test: a non-empty Cursor means that tile is already stored for the
		// school.
		return mDb.rawQuery("select * from " + MENU_TABLE
				+ " where m_context = ? and m_action = ? and school_id = ?",
				new String[] { String.valueOf(context), String.valueOf(action),
						String.valueOf(school_id) });
	}

	public boolean deleteMenuList(String context, String action, String school_id) {
		// Deletes every row with this text, action and school, so duplicates go together; true
		// when any row was removed.
		return mDb.delete(MENU_TABLE, "m_context = ? and m_action = ? and school_id = ?",
				new String[] { String.valueOf(context), String.valueOf(action),
						String.valueOf(school_id) }) > 0;
	}

	// 班级点到: roll-call rows kept per class; an upgrade clears those of the user's classes.
	private static final String BJDD_TABLE = "bjdd_table";

	public boolean deleteBanJiJiDdao(String class_id) {
		// Creates the table first so the delete works on a database where no roll-call row was
		// ever stored.
		mDb.execSQL("CREATE TABLE IF NOT EXISTS " + BJDD_TABLE + "(_id integer primary key AUTOINCREMENT,"
				+ "class_id text )");
		return mDb.delete(BJDD_TABLE, Class_ID + " = ?",
				new String[] { String.valueOf(class_id) }) > 0;
	}

	// 德育年级: whether each grade of the moral-education class list is collapsed (flaga 1) or
	// expanded (flaga 2).
	private static final String DY_GRADE_TABLE = "dy_grade_table";

	/**
	 * Called at the start of every grade method, so none of them fails on a database that predates
	 * this table.
	 */
	private void createDYGradeTable() {
		mDb.execSQL("CREATE TABLE IF NOT EXISTS " + DY_GRADE_TABLE + "(_id integer primary key AUTOINCREMENT,"
				+ "gradeid text ,"
				+ "flaga integer )");
	}

	public long createDYGrade(String gradeid, int flaga) {
		// Adds a new row even if gradeid is already present; updateDYGrade then changes every row
		// with that gradeid.
		createDYGradeTable();
		ContentValues initialValues = new ContentValues();
		initialValues.put("gradeid", gradeid);
		initialValues.put("flaga", flaga);
		return mDb.insert(DY_GRADE_TABLE, null, initialValues);
	}

	public boolean updateDYGrade(String gradeid, int flaga) {
		// Returns false when no row has this gradeid, in which case the caller must use
		// createDYGrade instead.
		createDYGradeTable();
		ContentValues values = new ContentValues();
		values.put("flaga", flaga);
		return mDb.update(DY_GRADE_TABLE, values, "gradeid = ?", new String[] { String.valueOf(gradeid) }) > 0;
	}

	public Cursor fetchDYGradea(String gradeid) {
		// An empty Cursor means the grade has no stored flag yet.
		createDYGradeTable();
		return mDb.rawQuery("select * from " + DY_GRADE_TABLE + " where gradeid = ?",
				new String[] { String.valueOf(gradeid) });
	}

	// 任课老师: the teachers of a student in a school year and term (RenKeLaoShi's cache).
	private static final String RKLS_TABLE = "rkls_table";

	/**
	 * The school column's name is taken from School, the same constant the insert, fetch and
	 * delete below bind against.
	 */
	private void createRenKeLaoShiTable() {
		mDb.execSQL("CREATE TABLE IF NOT EXISTS " + RKLS_TABLE + "(_id integer primary key AUTOINCREMENT,"
				+ "student_id text ,"
				+ "school_year text ,"
				+ "school_term text ,"
				+ "course_name text ,"
				+ "teacher_name text ,"
				+ "mobile_number text ,"
				+ "teacher_id text ,"
				+ "sex text ,"
				+ "pic_name text ,"
				+ School + " text )");
	}

	public long createRenKeLaoShi(String student_id, String school_year, String school_term,
			String course_name, String teacher_name, String mobile_number, String teacher_id,
			String sex, String pic_name) {
		// The school column is filled from appState, so a later fetch from another school cannot
		// see these rows.
		createRenKeLaoShiTable();
		ContentValues initialValues = new ContentValues();
		initialValues.put("student_id", student_id);
		initialValues.put("school_year", school_year);
		initialValues.put("school_term", school_term);
		initialValues.put("course_name", course_name);
		initialValues.put("teacher_name", teacher_name);
		initialValues.put("mobile_number", mobile_number);
		initialValues.put("teacher_id", teacher_id);
		initialValues.put("sex", sex);
		initialValues.put("pic_name", pic_name);
		initialValues.put(School, appState.getSchool_name());
		return mDb.insert(RKLS_TABLE, null, initialValues);
	}

	public Cursor fetchAllRenKeLaoShi(String student_id, String school_year, String school_term) {
		createRenKeLaoShiTable();
		// All four values must match, so a change of year or term gives an empty Cursor until new
		// rows are inserted.
		return mDb.rawQuery("select * from " + RKLS_TABLE
				+ " where student_id = ? and school_year = ? and school_term = ? and " + School + " = ?",
				new String[] { String.valueOf(student_id), String.valueOf(school_year),
						String.valueOf(school_term), String.valueOf(appState.getSchool_name()) });
	}

	public boolean deleteRenKeLaoShi(String student_id, String school_year, String school_term) {
		createRenKeLaoShiTable();
		// Clears one student's list for a year and term before it is reloaded; true when any row
		// was removed.
		return mDb.delete(RKLS_TABLE, "student_id = ? and school_year = ? and school_term = ? and " + School + " = ?",
				new String[] { String.valueOf(student_id), String.valueOf(school_year),
						String.valueOf(school_term), String.valueOf(appState.getSchool_name()) }) > 0;
	}

	// 学校风格: a school's logos, copyright and about text (get_school_app_config).
	private static final String APP_CONFIG_TABLE = "school_app_config";

	public void createSchoolTableAppConfig() {
		// Must run before deleteSchoolAppConfig or createSchoolAppConfig, since neither creates
		// the table.
		mDb.execSQL("CREATE TABLE IF NOT EXISTS " + APP_CONFIG_TABLE + "(_id integer primary key AUTOINCREMENT,"
				+ "school_id text ,"
				+ "logo text ,"
				+ "welcom_logo text ,"
				+ "about_logo text ,"
				+ "copy_right text ,"
				+ "about_content text )");
	}

	public boolean deleteSchoolAppConfig(String school_id) {
		// Removes every config row for the school; with create below, a school's config is
		// replaced by delete then insert.
		return mDb.delete(APP_CONFIG_TABLE, "school_id = ?", new String[] { String.valueOf(school_id) }) > 0;
	}

	public long createSchoolAppConfig(String school_id, String logo, String welcom_logo,
			String about_logo, String copy_right, String about_content) {
		// No uniqueness on school_id: calling this twice without a delete leaves two config rows
		// for that school.
		ContentValues initialValues = new ContentValues();
		initialValues.put("school_id", school_id);
		initialValues.put("logo", logo);
		initialValues.put("welcom_logo", welcom_logo);
		initialValues.put("about_logo", about_logo);
		initialValues.put("copy_right", copy_right);
		initialValues.put("about_content", about_content);
		return mDb.insert(APP_CONFIG_TABLE, null, initialValues);
	}
}
