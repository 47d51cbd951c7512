package com.android.wrapper;

import android.content.Context;

import com.abc.oa.R;

/**
 * 系统升级信息对应的配置文件，在 res/values/strings.xml 文件中
 */
public class SysUpgradeConfig extends com.abc.oa.SysUpgradeConfig {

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

}
