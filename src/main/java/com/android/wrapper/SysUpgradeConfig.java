package com.android.wrapper;

import android.content.Context;

import com.abc.oa.R;

/**
 * 系统升级信息对应的配置文件，在 res/values/strings.xml 文件中
 */
public class SysUpgradeConfig {

    /** Package of the running app; set by init. */
    public static String pkg;
    /** Installed version name; set by init. */
    public static String versionName;
    /** Folder on the update server, apk name, version file name and local save name; set by init. */
    public static String UPDATE_SERVER;
    public static String UPDATE_APKNAME;
    public static String UPDATE_VERJSON;
    public static String UPDATE_SAVENAME;

    /**
     * Must run before the inherited update fields are read. It fills them from the running package
     * and from string resources.
     */
    public static void init(Context context) {
        pkg = context.getPackageName();// 获取程序ID
        versionName = getVerName(context);// 获取程序当前版本
        UPDATE_SERVER = context.getResources().getText(R.string.updateServerUrl).toString();
        UPDATE_APKNAME = context.getResources().getText(R.string.updateApkName).toString();
        UPDATE_VERJSON = context.getResources().getText(R.string.updateVerJson).toString();
        UPDATE_SAVENAME = context.getResources().getText(R.string.updateSaveName).toString();
    }

    /** versionCode of the installed app, -1 when it cannot be read. */
    public static int getVerCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    /** versionName of the installed app, "" when it cannot be read. */
    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** Package name of the installed app. */
    public static String getAppName(Context context) {
        return context.getPackageName();
    }

}
