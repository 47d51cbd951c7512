/*
 * Runs the launch screen: it makes sure storage and internet permissions are granted, asks the
 * server for the newest app version, optionally downloads and installs an update, and then opens
 * either the login screen or the account entry screen. Control starts in onResume, which calls
 * initPermission on every resume; that either requests permissions, starts checkVerSion, or, once
 * a version dialog exists, decides whether the update flow is still under way. checkVerSion leads
 * to downLoadApk, showFile and installApk, and in most failure branches type decides the outcome:
 * 0 (optional update) continues to isFirstLogin, 1 (forced update) calls finish(). The fields
 * type, ver, installDialog, baseDialog, progressBar and file_path carry this state between
 * callbacks and resumes.
 */
package com.android.oa.pa.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.android.oa.pa.R;
import com.android.oa.pa.application.MyApplication;
import com.android.oa.pa.base.BaseAct;
import com.android.oa.pa.bean.School;
import com.android.oa.pa.dialog.BaseDialog;
import com.android.oa.pa.dialog.InstallDialog;
import com.android.oa.pa.dialog.ProgressBar;
import com.android.oa.pa.dialog.VersionDialog;
import com.android.oa.pa.downloadfile.OkHttpUtil;
import com.android.oa.pa.http.NetStringToolCenter;
import com.android.oa.pa.utils.ApplicationInfo;
import com.android.oa.pa.utils.DataUtils;
import com.android.oa.pa.utils.JSONUtils;
import com.android.oa.pa.utils.NewArmsUtils;
import com.android.oa.pa.utils.SPUtils;
import com.android.oa.pa.utils.StatusBarUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StartAct extends BaseAct {

    //所需的全部权限
    String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.INTERNET,
    };

    //存放拒绝权限
    List<String> mPermissionList = new ArrayList<>();

    /**
     * Built once in showPermissionDialog and reused; initPermission also checks whether it is
     * showing before requesting permissions again.
     */
    AlertDialog mPermissionDialog;
    /**
     * Used to build the "package:" URIs for the app details and unknown-sources settings screens.
     */
    String mPackName = "com.android.oa.pa";

    /**
     * Only permission results carrying this code are examined in onRequestPermissionsResult.
     */
    int mRequestCode = 1010;
    /**
     * Shown when the user returns from the unknown-sources settings screen without having granted
     * the permission.
     */
    BaseDialog tishidialog;
    //下载进度
    ProgressBar progressBar;
    /**
     * Stays null until the server reports a newer version; initPermission uses null here to mean
     * the version check has not led to an update prompt.
     */
    VersionDialog ver;
    /**
     * 0 when the server's isCheck is "0", 1 for any other isCheck value.
     */
    int type=0;//下载状态
    /**
     * Set by installApk so onActivityResult can find the package again after the settings screen
     * returns.
     */
    String file_path;//下载路径
    //安装提示框
    InstallDialog installDialog;
    /**
     * Holds the unknown-sources prompt; it is never set back to null in this class, which matters
     * to the check in initPermission.
     */
    BaseDialog baseDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_start);

        // When an existing task is brought to the front, this screen closes at once, so the
        // permission, update and navigation flow does not start again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Kept so isFirstLogin can put the restored School on the application.
        myApplication = (MyApplication) getApplicationContext();
        // Created here because downLoadApk shows it and initPermission reads its showing state; it
        // cannot be cancelled, so the download can only end through its own callbacks.
        progressBar = new ProgressBar(this);
        progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressBar.setCancelable(false);
    }


    @Override
    protected void onResume() {
        super.onResume();
        initPermission();
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Stays false for any other request code, so such results go to the all-granted branch.
        boolean hasPermissionDismiss = false;//有权限没有通过
        if (requestCode == mRequestCode) {
            for (int grantResult : grantResults) {
                // -1 is PackageManager.PERMISSION_DENIED; one denied permission is enough to show
                // the explanation dialog.
                if (grantResult == -1) {
                    hasPermissionDismiss = true;
                    break;
                }
            }
        }
        if (hasPermissionDismiss) {//如果有拒绝的权限
            showPermissionDialog();
        } else {//全部允许成功
            // onResume, which follows the permission prompt, runs checkVerSion: calling it here too
            // opened the next screen twice.
        }
    }


    /**
     * "Go to settings" opens this app's details page; when the user comes back, onResume checks
     * the permissions again. "Cancel" closes the launch screen.
     */
    private void showPermissionDialog() {
        if (mPermissionDialog == null) {
            mPermissionDialog = new AlertDialog.Builder(this, R.style.public_AlertDialogTheme)
                    .setTitle("权限不可用")
                    .setMessage("请在-应用设置-权限-中，允许校智达家校端使用相关权限")
                    .setPositiveButton("去设置", (dialog, which) -> {
                        cancelPermissionDialog();
                        Uri packageURI = Uri.parse("package:" + mPackName);
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        startActivity(intent);
                    }).setNegativeButton("取消", (dialog, which) -> {
                        cancelPermissionDialog();
                        finish();
                    }).create();
        }
        mPermissionDialog.show();
    }

    //关闭无权限提示界面
    private void cancelPermissionDialog() {
        mPermissionDialog.cancel();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2 is the unknown-sources settings screen opened from installApk; the result of the
        // installer started with code 3 is not handled here.
        if (requestCode == 2) {
                // The permission is read again instead of trusting resultCode, since the settings
                // screen does not report whether the switch was turned on.
                boolean install = getPackageManager().canRequestPackageInstalls();
                if (install) {//有权限
                    File file = new File(file_path);
                    if (!file.exists()) {
                        NewArmsUtils.makeText(this, "文件文找到,安装失败!");
                        if (type == 0) {//不强制更新
                            isFirstLogin();
                        } else {//强制更新
                            finish();
                        }
                        return;
                    }
                    // Repeats the existence and package checks of installApk before handing the
                    // file to the system installer.
                    if (!matchesInstalledPackage(file)) {
                        deleteSingleFile(file);
                        NewArmsUtils.makeText(this, "安装包校验失败,安装失败!");
                        if (type == 0) {//不强制更新
                            isFirstLogin();
                        } else {//强制更新
                            finish();
                        }
                        return;
                    }

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri contentUri = FileProvider.getUriForFile(
                            this,
                            "com.android.oa.pa.SuperWebX5FileProvider",
                            file);
                    intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    startActivityForResult(intent,3);
                } else {//无权限
                    // Both buttons do the same thing: go on to login for an optional update, close
                    // the app for a forced one.
                    tishidialog = new BaseDialog.Builder(this)
                            .setTitle("权限设置")
                            .setMessage("安装权限设置失败,请手动设置后更新安装!")
                            .setCancelable(false)
                            .setLeftClick("确定", v ->{
                                if (type == 0) {//不强制更新
                                    isFirstLogin();
                                } else {//强制更新
                                    finish();
                                }
                            })
                            .setRightClick(v ->{
                                if (type == 0) {//不强制更新
                                    isFirstLogin();
                                } else {//强制更新
                                    finish();
                                }
                            }).create();
                    tishidialog.show();
                }


        }
    }

    //权限设置
    private void initPermission() {
        // Cleared first because this runs on every resume; without it a permission would be listed
        // once per resume.
        mPermissionList.clear();//清空之前拒绝的权限，避免重复添加
        //判断每个权限，如果未获取权限，加入到列表，暂后请求获取
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permission);
            }
        }
        if (mPermissionList.size() > 0) {
            // Skips the request while the explanation dialog is up, so the system prompt and the
            // dialog do not stack.
            if (mPermissionDialog == null || !mPermissionDialog.isShowing()) {
                // Requests the whole permissions array, not just the missing ones; already granted
                // ones come back granted.
                ActivityCompat.requestPermissions(this, permissions, mRequestCode);
            }
        } else {
            //获取所有权限成功
            //退出应用内通知提示框
            if (ver != null) {
                if (!ver.isShowing() && !progressBar.isShowing()) {
                    if (installDialog != null) {
                        // Example: after declining the install dialog with no unknown-sources
                        // prompt ever created, baseDialog is null, so type 0 opens login and type
                        // 1 finishes; once baseDialog exists this branch does nothing.
                        if (!installDialog.isShowing() && baseDialog==null) {
                            if (type == 0) {//不强制更新
                                isFirstLogin();
                            } else {//强制更新
                                finish();
                            }
                        }
                    } else {
                        if (type == 0) {//不强制更新
                            isFirstLogin();
                        } else {//强制更新
                            finish();
                        }
                    }
                }
            } else {
                // Each resume before a newer version is found repeats the server check.
                checkVerSion();
            }
        }
    }

    //检测版本更新
    private void checkVerSion() {
        Log.e("TAG", "checkVerSion");
        // The signature is computed over the same combined head and params that are sent, together
        // with the current time.
        JSONObject head = DataUtils.head("get_family_app_version");
        JSONObject param = new JSONObject();
        String signs = DataUtils.setCommondSigns(DataUtils.cond(head, param));
        NetStringToolCenter.getInstance().getInterfaceUtils().getCenterString(
                DataUtils.cond(head, param).toString(), DataUtils.getTime(), signs).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                try {
                    String resultStr = response.body();
                    // The reply holds a download URL and a version field that is itself a JSON
                    // array string; only its first element is read.
                    JSONObject jsonObject = new JSONObject(resultStr);
                    final String download = JSONUtils.getString(jsonObject, "download");
                    final String version = JSONUtils.getString(jsonObject, "version");
                    try {
                        final JSONObject jsonObjectV = new JSONArray(version).getJSONObject(0);
                        String verCode = JSONUtils.getString(jsonObjectV, "verCode");
                        String isCheck = JSONUtils.getString(jsonObjectV, "isCheck");
                        String msg = JSONUtils.getString(jsonObjectV, "msg");
                        // An empty verCode means no usable version data, so the update step is
                        // skipped.
                        if (verCode.equals("")) {
                            //如果获取不到新版本code 直接登录
                            isFirstLogin();
                            return;
                        }
                        // Example: installed code 12 and server "13" prompts an update; "12" or
                        // lower goes straight on. A non-numeric verCode throws
                        // NumberFormatException, which the outer catch turns into isFirstLogin.
                        if (ApplicationInfo.getCode(StartAct.this) < Integer.parseInt(verCode)) {//需要更新
                            // Any value other than "0", including an empty string, makes the
                            // update forced.
                            if (isCheck.equals("0")) {//不强制更新
                                type = 0;
                            } else {//强制更新
                                type = 1;
                            }
                            ver = new VersionDialog(StartAct.this, msg);
                            ver.show();
                            // The confirm button starts the download with the type chosen above.
                            ver.onTuiChuListener(() -> {
                                downLoadApk(type, download);
                                ver.dismiss();
                            });
                            // Declining the update ends the same way as the other failure
                            // branches.
                            ver.onDissms(() -> {
                                if (type == 0) {//不强制更新
                                    isFirstLogin();
                                } else {//强制更新
                                    finish();
                                }
                                ver.dismiss();
                            });
                        } else {
                            isFirstLogin();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        isFirstLogin();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    isFirstLogin();
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                t.printStackTrace();
                isFirstLogin();
            }
        });

    }

    /**
     * 下载apk
     */
    public void downLoadApk(int type, String download) {
        // The package goes into this app's own external files directory, under a fixed name that
        // showFile and installApk also rely on.
        File file1 = getExternalFilesDir("apkFile");
        assert file1 != null;
        String file = file1.getAbsolutePath();
        File apkFile = new File(file, "xzdjx.apk");//起个名字，下载下来的文件是这个名字
        // Any package left from an earlier run is removed before the new download starts.
        if (apkFile.exists()) {
            deleteSingleFile(apkFile);
        }
        progressBar.show();

        //下载apk
        FormBody build = new FormBody.Builder().build();
        Request request = new Request.Builder().url(download).post(build).build();
        /*弹框显示下载进度，并下载apk*/
        final boolean[] isHistory = {false};
        OkHttpUtil.downloadFile(request, (bytesRead, contentLength, done) -> {
            //获取当前下载量
            long a = contentLength > 0 ? bytesRead * 100 / contentLength : (done ? 100 : 0);
            // Inside these callbacks type is the parameter, which holds the field's value from
            // when the version dialog was confirmed.
            int b = (int) a;
            progressBar.setProgress(b);
            if (b == 100) {
                // With a known length, the first 100% report only sets the flag. The install prompt
                // opens on the second report of 100%.
                if (!isHistory[0] && contentLength > 0) {
                    isHistory[0] = true;
                } else {
                    progressBar.dismiss();
                    NewArmsUtils.makeText(this, "加载完成!");
                    showFile(file + "/xzdjx.apk");
                }
            }
        }, new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull okhttp3.Call call, @NonNull IOException e) {
                progressBar.dismiss();
                NewArmsUtils.makeText(StartAct.this, "更新下载失败!");
                if (type == 0) {//不强制更新
                    // Posted to the main thread because the navigation methods create a Handler,
                    // which needs a Looper.
                    runOnUiThread(StartAct.this::isFirstLogin);
                } else {//强制更新
                    finish();
                }
            }

            @Override
            public void onResponse(@NonNull okhttp3.Call call, @NonNull okhttp3.Response response) throws IOException {
                InputStream is = null;
                FileOutputStream fos = null;
                // The body is copied to apkFile in 2048-byte chunks.
                ResponseBody body = response.body();
                try {
                    is = body.byteStream();
                    fos = new FileOutputStream(apkFile);
                    byte[] b = new byte[2048];
                    int len;
                    while ((len = is.read(b)) != -1) {
                        fos.write(b, 0, len);
                    }
                    fos.flush();
                } finally {
                    // The nested finally blocks close the file, then the stream, then the
                    // response, each even if an earlier close throws.
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } finally {
                        try {
                            if (is != null) {
                                is.close();
                            }
                        } finally {
                            response.close();
                        }
                    }
                }
            }
        });
    }

    //安装根据是否强制更新隐藏实例
    public void showFile(String apkfile) {
        // Confirming installs the package; declining goes on to login for an optional update and
        // closes the app for a forced one.
        installDialog = new InstallDialog(StartAct.this, "下载完成,是否立即安装？");
        installDialog.show();
        installDialog.onTuiChuListener(() -> {
            installApk(apkfile);
            installDialog.dismiss();
        });
        installDialog.onDissms(() -> {
            if (type == 0) {//不强制更新
                installDialog.dismiss();
                isFirstLogin();
            } else {//强制更新
                finish();
            }
        });
    }


    /*在代码里安装apk*/
    private void installApk(String apkfile) {
        // Stored before any check so onActivityResult can reach the same file after the
        // unknown-sources settings screen.
        file_path = apkfile;
        File file = new File(apkfile);
        if (!file.exists()) {
            NewArmsUtils.makeText(this, "文件文找到,安装失败!");
            if (type == 0) {//不强制更新
                isFirstLogin();
            } else {//强制更新
                finish();
            }
            return;
        }
        if (!matchesInstalledPackage(file)) {
            deleteSingleFile(file);
            NewArmsUtils.makeText(this, "安装包校验失败,安装失败!");
            if (type == 0) {//不强制更新
                isFirstLogin();
            } else {//强制更新
                finish();
            }
            return;
        }
        //主要步骤是创建了Intent并调用setDataAndType
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android 8.0 installing needs the unknown-sources permission; from 7.0 a content URI
        // from the FileProvider with a read grant is used instead of a file URI; below 7.0 a plain
        // file URI works.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0以上
            boolean install = getPackageManager().canRequestPackageInstalls();
            if (install) {//有权限
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(
                        this,
                        "com.android.oa.pa.SuperWebX5FileProvider",
                        file);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                startActivity(intent);
            } else {//无权限
                baseDialog = new BaseDialog.Builder(this)
                        .setTitle("安装权限")
                        .setMessage("Android8.0安装应用需要打开未知来源权限，请去设置中开启权限")
                        .setCancelable(false)
                        .setLeftClick("去设置", v -> {
                            baseDialog.dismiss();
                            //拉起设置界面
                            Intent builder = new Intent();
                            builder.setData(Uri.parse("package:" + mPackName));
                            builder.setAction(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                            // Result code 2 brings control back to onActivityResult, which retries
                            // the install.
                            startActivityForResult(builder, 2);
                        })
                        .setRightClick("取消", v -> {
                            baseDialog.dismiss();
                            NewArmsUtils.makeText(this, "安装权限获取失败,升级任务失败!");
                            // Cancel continues to login whatever type holds.
                            isFirstLogin();
                        }).create();
                baseDialog.show();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//8.0以下7.0以上
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(
                    this,
                    "com.android.oa.pa.SuperWebX5FileProvider",
                    file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            startActivity(intent);
        } else {//7.0以下
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            // NEW_TASK is set on this older path only.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }


    /**
     * 安装包的包名与签名需与当前应用一致
     */
    private boolean matchesInstalledPackage(File apk) {
        PackageManager pm = getPackageManager();
        // Reads the archive's package name and signatures without installing it; null means the
        // file could not be parsed as a package.
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Signatures are compared element by element and in order; an archive with no
            // signatures never matches.
            return installed.signatures != null && archive.signatures != null
                    && archive.signatures.length > 0
                    && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // Failing to read this app's own package info counts as a mismatch.
            return false;
        }
    }


    /**
     * 删除单个文件
     *
     * @param filePath 被删除的文件
     */
    private void deleteSingleFile(File filePath) {
        //如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (filePath.exists() && filePath.isFile()) {
            //noinspection ResultOfMethodCallIgnored
            filePath.delete();
        }
    }


    @Override
    protected void setStatusBar() {
        // Colors the status bar white for this screen.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white));
    }


    /**
     * 判断是不是第一次登陆
     */
    private void isFirstLogin() {
        try {
            // The stored value is the school record as a JSON string; an empty string means no
            // school has been chosen yet.
            Object saved = SPUtils.get("SCHOOL_JX_SCHOOL", "");
            // A null stored value throws here, which the catch below turns into the account entry
            // screen.
            saved.getClass();
            String is_login = saved.toString();
            if (!is_login.equals("")) {//不是第一次登陆
                // Every key read below must be present; a missing one throws JSONException and
                // also leads to the account entry screen.
                JSONObject jsonObject = new JSONObject(is_login);
                School school = new School();
                school.setSchool_id(jsonObject.getString("school_id"));
                school.setSchool_name(jsonObject.getString("school_name"));
                school.setUser_type_id(jsonObject.getString("user_type_id"));
                school.setSchool_type(jsonObject.getString("school_type"));
                school.setLogo(jsonObject.getString("logo"));
                school.setWelcom_logo(jsonObject.getString("welcom_logo"));
                school.setAbout_logo(jsonObject.getString("about_logo"));
                school.setCopy_right(jsonObject.getString("copy_right"));
                school.setAbout_content(jsonObject.getString("about_content"));
                myApplication.setSchool(school);
                go_login();
            } else {//第一次登陆
                go_search_school();
            }
        } catch (Exception e) {
            e.printStackTrace();
            go_search_school();
        }
    }


    /**
     * 跳转搜索学校
     */
    private void go_search_school() {
        // Waits 2000 ms on the main thread, then finishes so Back does not return to the launch
        // screen.
        new Handler().postDelayed(() -> {
            startActivity(new Intent(StartAct.this, EnterAccountAct.class));
            finish();
        }, 2000); //进入停顿时间
    }

    /**
     * 跳转登录页面
     */
    private void go_login() {
        new Handler().postDelayed(() -> {
            Intent intent = new Intent(StartAct.this, LoginAct.class);
            // "0" tells LoginAct that a saved school was found.
            intent.putExtra("TAG", "0");//不是第一次登陆
            startActivity(intent);
            finish();
        }, 2000); //进入停顿时间
    }


}
