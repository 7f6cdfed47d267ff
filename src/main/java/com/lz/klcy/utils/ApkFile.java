/*
 * Handles downloaded APKs and other apps: it checks whether a package is installed, resolves a
 * download directory, deletes downloaded APKs, starts the system installer or uninstaller, opens
 * this app's settings page and launches another app by package name. The storage methods pick the
 * same directory by targetSdkVersion. At 29 or above they use the app-specific Downloads folder
 * from getExternalFilesDir. Below that they use a lz_game_dir folder at the external storage root,
 * which needs WRITE_EXTERNAL_STORAGE. The two delete methods run on ThreadPoolUtils and swallow
 * every exception, so callers get no result.
 */
package com.lz.klcy.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.lz.klcy.activity.BaseActivity;
import com.lz.klcy.utils.CacheUtis.SDCardUtil;
import com.lz.klcy.utils.CacheUtis.SharedPreferencesUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class ApkFile {

    /**
     * Folder name under the external storage root used when targetSdkVersion is below 29;
     * getDownLoadPath and both delete methods build the same path from it.
     */
    public static final String DIR_NAME = "lz_game_dir";

    /**
     * Returns true if pkgname is installed. The WeChat package is answered by the IWXAPI install
     * check from the open SDK rather than by the package manager.
     */
    public static boolean isAPKinstall(final Context context, String pkgname) {
        if ("com.tencent.mm".equals(pkgname)) {
            IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
            api.registerApp("YOUR_WECHAT_APP_ID");
            boolean issucess = api.isWXAppInstalled();
            return issucess;
        } else {
            // Flags 0 lists only packages that are currently installed.
            List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
            if (packages == null) {
                return false;
            }
            boolean isapk = false;
            // Matching ignores case, and the loop stops at the first hit.
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo packageInfo = packages.get(i);
                if (pkgname.equalsIgnoreCase(packageInfo.packageName)) {
                    isapk = true;
                    break;
                }
            }
            // 列表中未找到时再按包名直接查询
            if (!isapk) {
                PackageInfo packageInfo = null;
                try {
                    packageInfo = context.getPackageManager().getPackageInfo(pkgname, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    // A NameNotFoundException only means the package is absent; packageInfo stays
                    // null and the result stays false.
                    e.printStackTrace();
                }
                if (packageInfo != null) {
                    isapk = true;
                }
            }
            return isapk;
        }
    }

    /**
     * 去到系统设置权限
     */
    public static void toSelfSetting(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity.
        Intent mIntent = new Intent();
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 判断手机系统的版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            // From API 9 on, the application-details settings screen for this package is opened
            // through its public action and a package: URI.
            mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            mIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            mIntent.setAction(Intent.ACTION_VIEW);
            // On older releases the settings app's details activity is named directly and given
            // the package name as an extra.
            mIntent.setClassName("com.android.settings","com.android.setting" +
                    ".InstalledAppDetails");
            mIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        context.startActivity(mIntent);
    }

    /**
     * 获取下载的路径
     */
    public static String getDownLoadPath(Activity activity, final String fileName) {
        // An empty string signals that no path is available: a null activity, no Downloads
        // directory, permission not yet granted or storage not mounted.
        String path = "";

        if (activity == null) {
            return "";
        }
        try {
            // From target 29 the app-specific directory is used, which needs no storage
            // permission.
            if (activity.getApplicationInfo().targetSdkVersion >= 29) {
                File downPath = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                if (downPath == null) {
                    return "";
                }
                String dirPath = downPath.getPath();
                path = dirPath;
            }else{
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission
                        .WRITE_EXTERNAL_STORAGE) !=
                        PackageManager
                                .PERMISSION_GRANTED) {
                    // Asks for both storage permissions under request code 102 and returns empty
                    // at once; the caller gets no path on this call and has to ask again after the
                    // grant.
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                    return "";
                }
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    path = Environment.getExternalStorageDirectory().toString() + "/" + DIR_NAME;
                } else {
                    return "";
                }
            }
            File f = new File(path);
            if (!f.exists()) {
                // mkdir creates only this one level, whose parent already exists in both branches.
                f.mkdir();
            }
            // The file name is appended only after the directory step; if an exception is caught
            // first, whatever path held so far is returned.
            path = path + "/" + fileName;
        }catch (Exception e){
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Clears the download directory in the background. It resolves the directory like
     * getDownLoadPath but never requests permission; without the permission, or without mounted
     * storage, it just returns.
     */
    public static void deleteAllApks(final Activity activity) {
        //删除下载的
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (activity == null) {
                        return;
                    }
                    String path = "";
                    if (activity.getApplicationInfo().targetSdkVersion >= 29) {
                        File downPath = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                        if (downPath == null) {
                            return;
                        }
                        String dirPath = downPath.getPath();
                        path = dirPath;
                    }else{
                        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission
                                .WRITE_EXTERNAL_STORAGE) !=
                                PackageManager
                                        .PERMISSION_GRANTED) {
                            return;
                        }
                        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            return;
                        }
                        path = Environment.getExternalStorageDirectory().toString() + "/" + DIR_NAME;
                    }

                    if(TextUtils.isEmpty(path)){
                        return;
                    }

                    File downloadPath = new File(path);
                    if (!downloadPath.exists()) {
                        // The directory is created if missing before being handed to
                        // SDCardUtil.deleteDir.
                        downloadPath.mkdir();
                    }
                    SDCardUtil.deleteDir(downloadPath);

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * In the background, deletes the first file in the download directory whose archive declares
     * deletePackageName; files are matched by the package inside the APK, not by file name. A null
     * context or an empty name is ignored.
     */
    public static void deleteApkWhithPackage(final Context context, final String deletePackageName) {
        //删除下载的
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (context == null) {
                        return;
                    }

                    if(TextUtils.isEmpty(deletePackageName)){
                        return;
                    }

                    String path = "";
                    if (context.getApplicationInfo().targetSdkVersion >= 29) {
                        File downPath = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                        if (downPath == null) {
                            return;
                        }
                        String dirPath = downPath.getPath();
                        path = dirPath;
                    }else{
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission
                                .WRITE_EXTERNAL_STORAGE) !=
                                PackageManager
                                        .PERMISSION_GRANTED) {
                            return;
                        }
                        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            return;
                        }
                        path = Environment.getExternalStorageDirectory().toString() + "/" + DIR_NAME;
                    }

                    if(TextUtils.isEmpty(path)){
                        return;
                    }

                    File downloadPath = new File(path);
                    if (!downloadPath.exists()) {
                        downloadPath.mkdir();
                    }

                    File[] files = downloadPath.listFiles();
                    for(File apkFile:files){
                        if(apkFile!=null&&apkFile.isFile()){
                            // getPackageArchiveInfo parses the file as an APK; non-APK files yield
                            // null and are skipped.
                            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkFile.getPath(),
                                    PackageManager.GET_ACTIVITIES);
                            if(info!=null){
                                String packageName = info.applicationInfo.packageName;
                                if(!TextUtils.isEmpty(packageName)&&packageName.equals(deletePackageName)){
                                    apkFile.delete();
                                    // Stops after the first match, so a second copy of the same
                                    // package stays on disk.
                                    break;
                                }
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Starts the system installer for file. It uses the top Activity from AppManager when that is
     * a BaseActivity, so the installer starts from the current screen. Exceptions are printed and
     * dropped.
     */
    public static void install(BaseActivity activity,File file){
        if(activity==null){
            return;
        }
        try {
            Activity topActivity = AppManager.getInstance().getTopActivity();
            if(topActivity!=null&&topActivity instanceof BaseActivity){
                activity = (BaseActivity) topActivity;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                // From Android O the user must allow this app as an install source. Without that,
                // the file path is stored on the activity and the user is sent through the flow
                // chosen by the install mode setting, and this call returns without installing.
                boolean hasInstallPermission = activity.getPackageManager().canRequestPackageInstalls();

                if (!hasInstallPermission) {
                    String installMode = SharedPreferencesUtil.getInstance(activity).getInstallMode();
                    activity.setmStringInstallPath(file.getPath());
                    // Mode 0 opens the unknown-sources settings page for this package and mode 1
                    // requests REQUEST_INSTALL_PACKAGES, both with request code 101; any other
                    // value only stores the path.
                    if ("0".equals(installMode)) {
                        Uri packageURI = Uri.parse("package:" + activity.getPackageName());
                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                        activity.startActivityForResult(intent, 101);
                    } else if ("1".equals(installMode)) {
                        activity.requestPermissions(new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES},
                                101);
                    }
                    return;
                }
            }
            Intent installAppIntent = new Intent(Intent.ACTION_VIEW);
            installAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri data = FileProvider.getUriForFile(activity, getProviderAuthor(activity), file);
                installAppIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                installAppIntent.setDataAndType(data, "application/vnd.android.package-archive");
            } else {
                installAppIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            activity.startActivity(installAppIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Authority for FileProvider; it has to equal the authority of the provider declared for this
     * app, or getUriForFile throws. A null context gives an empty string.
     */
    public static String getProviderAuthor(Context context){
        if(context==null){
            return "";
        }
        return context.getPackageName()+".fileprovider";
    }

    /**
     * Opens the system uninstall prompt for packageName; the user confirms there, and nothing
     * reports the outcome back here.
     */
    public static void uninstallApk(Context context,String packageName){
        Uri packageURI = Uri.parse("package:" + packageName);
        Intent installAppIntent = new Intent(Intent.ACTION_DELETE,packageURI);
        context.startActivity(installAppIntent);
    }

    // 通过包名 开某个app
    public static void startAnotherApp(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which the
            // catch absorbs, so nothing starts.
            PackageInfo pi=context.getPackageManager().getPackageInfo(packageName, 0);
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            resolveIntent.setPackage(pi.packageName);
            PackageManager pManager=context.getPackageManager();
            List<ResolveInfo> apps = pManager.queryIntentActivities(resolveIntent, 0);
            Iterator<ResolveInfo> iterator =apps.iterator();
            // Takes the first launcher activity of the package; if there is none, next() throws
            // NoSuchElementException and the catch ends the call without launching.
            ResolveInfo ri = iterator.next();
            if(ri!=null){
                String cls_name = ri.activityInfo.packageName;
                String cls_act = ri.activityInfo.name;

                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // An explicit component sends the launch to that exact activity, started in a new
                // task because context may not be an Activity.
                ComponentName cn = new ComponentName(cls_name, cls_act);

                intent.setComponent(cn);
                context.startActivity(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
