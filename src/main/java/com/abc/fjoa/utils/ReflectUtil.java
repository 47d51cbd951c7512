/*
 * Looks up resource ids by name through reflection on the nested R classes (id, array, layout,
 * drawable, color), either in "com.android.internal" or in APP_PACKAGE, and returns 0 when a
 * lookup fails. It also loads classes by name, reads PackageInfo for the app itself or for a named
 * package, and reports the SDK level while installing StrictMode policies. One shared instance is
 * made on first use.
 */
package com.abc.fjoa.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import java.lang.reflect.Field;

public class ReflectUtil
{

	/**
	 * Package prefix for the getR* lookups, while the getMR* ones use APP_PACKAGE.
	 */
	private String                aint         = "com.android.internal";

	private static String        APP_PACKAGE = "com.android.oa.pa";

	private static ReflectUtil instance   = null;

	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static ReflectUtil getInstance()
	{
		if (instance == null)
		{
			instance = new ReflectUtil();
		}

		return instance;
	}

	/**
	 * Returns SDK_INT but also installs StrictMode policies when the first three characters of
	 * RELEASE parse above 2.3: "4.4.2" gives 4.4 and installs them, "2.3.7" gives 2.3 and does
	 * not. The VM policy kills the process on a leaked SQLite object.
	 */
	public int getAndroidSDKVersion()
	{
		int version = Build.VERSION.SDK_INT;
		try
		{
			// release strings such as "10" are shorter than three characters
			String release = Build.VERSION.RELEASE;
			float fv = Float.valueOf(release.substring(0, Math.min(3, release.length())).trim());
			if (fv > 2.3)
			{
				StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork()
						.penaltyLog().build());
				StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());
			}
		}
		catch (NumberFormatException e)
		{
			Log.i("ReflectUtil", e.toString());
		}
		return version;
	}

	public int getRId(String id)
	{
		return getMPRId(aint, id);
	}

	public int getMRId(String id)
	{
		return getMPRId(APP_PACKAGE, id);
	}

	public int getMRArry(String id)
	{
		return getMPRArray(APP_PACKAGE, id);
	}

	/**
	 * The field is static, so the id passed to getInt is ignored; a missing class or field, or any
	 * other failure, is logged and gives 0.
	 */
	public int getMPRId(String pkg, String id)
	{
		int rid = 0;
		try
		{
			Class<?> cls = Class.forName(pkg + ".R$id");
			Field file = cls.getDeclaredField(id);
			rid = file.getInt(id);
		}
		catch (Exception e)
		{
			Log.i("ReflectUtil", "=======" + pkg + ".R$id" + id + "====");
		}
		return rid;
	}
	
	/**
	 * Same lookup as getMPRId, but in the R$array class.
	 */
	public int getMPRArray(String pkg, String id)
	{
		int rid = 0;
		try
		{
			Class<?> cls = Class.forName(pkg + ".R$array");
			Field file = cls.getDeclaredField(id);
			rid = file.getInt(id);
		}
		catch (Exception e)
		{
			Log.i("ReflectUtil", "=======" + pkg + ".R$array" + id + "====");
		}
		return rid;
	}

	public int getRLayout(String id)
	{
		return getMPRLayout(aint, id);
	}

	public int getMRLayout(String id)
	{
		return getMPRLayout(APP_PACKAGE, id);
	}

	/**
	 * Same lookup as getMPRId, but in the R$layout class.
	 */
	public int getMPRLayout(String pkg, String id)
	{
		int rid = 0;
		try
		{
			Class<?> cls = Class.forName(pkg + ".R$layout");
			Field file = cls.getDeclaredField(id);
			rid = file.getInt(id);
		}
		catch (Exception e)
		{
			Log.i("ReflectUtil", "=======" + pkg + ".R$layout" + id + "====");
		}
		return rid;
	}
	
	public int getMRDrawable(String id)
	{
		return getMPRDrawable(APP_PACKAGE, id);
	}

	/**
	 * Same lookup as getMPRId, but in the R$drawable class.
	 */
	public int getMPRDrawable(String pkg, String id)
	{
		int rid = 0;
		try
		{
			Class<?> cls = Class.forName(pkg + ".R$drawable");
			Field file = cls.getDeclaredField(id);
			rid = file.getInt(id);
		}
		catch (Exception e)
		{
			Log.i("ReflectUtil", "=======" + pkg + ".R$drawable" + id + "====");
		}
		return rid;
	}
	
	public int getRDrawable(String id)
	{
		return getMPRDrawable(aint, id);
	}
	
	public int getRColor(String id)
	{
		return getMPRColor(aint, id);
	}

	public int getMRColor(String id)
	{
		return getMPRColor(APP_PACKAGE, id);
	}

	/**
	 * Same lookup as getMPRId, but in the R$color class.
	 */
	public int getMPRColor(String pkg, String id)
	{
		int rid = 0;
		try
		{
			Class<?> cls = Class.forName(pkg + ".R$color");
			Field file = cls.getDeclaredField(id);
			rid = file.getInt(id);
		}
		catch (Exception e)
		{
			Log.i("ReflectUtil", "=======" + pkg + ".R$drawable" + id + "====");
		}
		return rid;
	}

	public Class<?> getActivity(String act)
	{
		return getPActivity(APP_PACKAGE, act);
	}

	/**
	 * Returns null when no class named pkg + "." + act can be loaded.
	 */
	public Class<?> getPActivity(String pkg, String act)
	{
		Class<?> cls = null;
		try
		{
			cls = Class.forName(pkg + "." + act);
		}
		catch (Exception e)
		{
			Log.i("ReflectUtil", "=======" + pkg + "." + act + "====");
		}
		return cls;
	}

	/**
	 * The private getPackageInfo returns null on failure, so this method and the next two then
	 * throw NullPointerException.
	 */
	public String getVersionName(Context context)
	{
		return getPackageInfo(context).versionName;
	}

	public int getVersionCode(Context context)
	{
		return getPackageInfo(context).versionCode;
	}

	public String getPackageName(Context context)
	{
		return getPackageInfo(context).packageName;
	}

	private PackageInfo getPackageInfo(Context context)
	{
		PackageInfo pi = null;
		try
		{
			PackageManager pm = context.getPackageManager();
			pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
		}
		catch (Exception e)
		{
			Log.e("getPackageInfo", e.getMessage());
		}

		return pi;
	}
	
	/**
	 * Returns null when apkName isn't installed; QunUtil checks for that null before reading
	 * versionCode.
	 */
	public PackageInfo getPackageInfo(Context context,String apkName)
	{
		PackageInfo pi = null;
		try
		{
			PackageManager pm = context.getPackageManager();
			pi = pm.getPackageInfo(apkName, 0);
		}
		catch (Exception e)
		{
			Log.e("getPackageInfo", e.getMessage());
		}
		return pi;
	}
}
