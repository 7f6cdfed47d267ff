/*
 * Base screen behavior for the app, shared by every activity that extends it. On create it
 * registers with AppManager and makes an AntiShake helper, and it unregisters in both finish() and
 * onDestroy(). Each resume of a screen other than MainActivity posts a version check and may show
 * an update dialog. Permission and activity results resume work stored earlier through the
 * setters: an APK install, a download, or a repeat click on a saved view. The achievement chain
 * runs checkLocalPossibleCj, then local SQL checks on a pool thread, then uploadCyids, then
 * queryReachedCj, which queues dialogs or calls the gamePagePassWithoutDialogLink hook.
 */
package com.lz.klcy.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.lz.klcy.bean.ChengJiuBean;
import com.lz.klcy.bean.LocalPossibleCjBean;
import com.lz.klcy.bean.VersionCheckBean;
import com.lz.klcy.utils.ApkFile;
import com.lz.klcy.utils.AppManager;
import com.lz.klcy.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.klcy.utils.FileDownLoad.FileDownLoadUtil;
import com.lz.klcy.utils.HTTPUtils.HttpUtil;
import com.lz.klcy.utils.Md5Util;
import com.lz.klcy.utils.RequestFailStausUtil;
import com.lz.klcy.utils.ShakeUtils.AntiShake;
import com.lz.klcy.utils.ThreadPoolUtils;
import com.lz.klcy.utils.ToastUtils;
import com.lz.klcy.utils.db.DbService;
import com.lz.klcy.utils.dialog.DialogUtil;
import com.lz.klcy.utils.dialog.UpdateVersionDialogUtil;
import com.lz.klcy.utils.klcyUtil.CyUtil;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity {

    /**
     * Request codes that subclasses pass when asking for permissions or starting activities;
     * REQUEST_INSTALL is handled in both onActivityResult and onRequestPermissionsResult.
     */
    public static final int REQUEST_INSTALL = 101;
    public static final int REQUEST_SDCARD = 102;
    public Gson mGson = new Gson();
    /**
     * Download waiting for storage permission, set by setDownParmas and read once when
     * REQUEST_SDCARD is granted.
     */
    private String mStringDownloadUrl;
    private String mStringDownloadId;
    private String mStringIsinstall;//是否是安装类型的下载
    /**
     * View whose click is repeated after storage permission is granted when no download URL is
     * pending; it is set back to null after that one click.
     */
    private View clickDownloadView;
    /**
     * Starts empty, so both install branches do nothing until setmStringInstallPath stores a path.
     */
    private String mStringInstallPath = "";
    /**
     * Only created in onCreate, so it is null before super.onCreate runs.
     */
    public AntiShake mAntiShake;

    public void setClickDownloadView(View mClickDownloadView) {
        this.clickDownloadView = mClickDownloadView;
    }

    /**
     * Call before requesting storage permission with REQUEST_SDCARD, so a grant can start the
     * download without another user action.
     */
    public void setDownParmas(String downloadId, String isinstall, String downloadUrl) {
        mStringDownloadId = downloadId;
        mStringIsinstall = isinstall;
        mStringDownloadUrl = downloadUrl;
    }

    public void setmStringInstallPath(String mStringInstallPath) {
        this.mStringInstallPath = mStringInstallPath;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_INSTALL:

                // Installs only when the returned activity reports RESULT_OK and an install path
                // has been stored.
                if (resultCode == RESULT_OK) {
                    if (!TextUtils.isEmpty(mStringInstallPath)) {
                        ApkFile.install(BaseActivity.this, new File(mStringInstallPath));
                    }
                }

                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For REQUEST_INSTALL the system package installer is opened for the stored path;
        // grantResults is not read on this branch.
        if (requestCode == REQUEST_INSTALL) {
            try {
                if (TextUtils.isEmpty(mStringInstallPath)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri apkUri = FileProvider.getUriForFile(this, ApkFile.getProviderAuthor(this), new File(mStringInstallPath));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                } else {
                    intent.setDataAndType(Uri.fromFile(new File(mStringInstallPath)), "application/vnd.android.package-archive");
                }
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_SDCARD) {
            // Only the first permission's result is checked, so the request is treated as one
            // storage permission.
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (!TextUtils.isEmpty(mStringDownloadUrl)) {//获取权限后直接下载
                    // The file name comes from the MD5 of the download id joined to the URL, so
                    // the same id and URL always map to the same file name. For id "7" and URL
                    // "u", the string hashed is "7u".
                    String path = ApkFile.getDownLoadPath(BaseActivity.this, "ddzwebad_" + Md5Util.MD5(mStringDownloadId + mStringDownloadUrl) + ".apk");
                    // The stored URL is URL-decoded before downloading; the id and install flag
                    // are passed on unchanged.
                    FileDownLoadUtil.startDownLoadFileToWeb(BaseActivity.this, URLDecoder.decode(mStringDownloadUrl), path, mStringDownloadId, mStringIsinstall);
                    // Clearing the three fields makes the pending download one-shot. A later grant
                    // with no new setDownParmas call falls to the repeat-click branch instead.
                    mStringDownloadUrl = "";
                    mStringDownloadId = "";
                    mStringIsinstall = "";
                } else {//重新触发事件
                    if (clickDownloadView != null) {
                        clickDownloadView.performClick();
                        clickDownloadView = null;
                    }
                }

            } else {//未获取SDCARD权限
                if (permissions != null && permissions.length > 0) {
                    // True means the user denied but can still be asked, so a toast is enough.
                    // False, for example after "don't ask again", leads to a dialog that points to
                    // the system settings.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                        ToastUtils.showShortToast(this, "请先允许权限再下载！");
                    } else {
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
                        builder.setTitle("温馨提示");
                        builder.setMessage("请在设置界面打开储存权限！");
                        builder.setCancelable(false);
                        // The positive button ("仍然拒绝") only closes the dialog; the negative button
                        // opens this app's settings page through ApkFile.toSelfSetting.
                        builder.setPositiveButton("仍然拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("去设置界面", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                ApkFile.toSelfSetting(BaseActivity.this);
                            }
                        });
                        android.app.AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is undone in finish() and in onDestroy().
        AppManager.getInstance().addActivity(this);
        mAntiShake = new AntiShake();
    }

    @Override
    protected void onDestroy() {


        // The shared DialogUtil dialog is dismissed only when this activity owns it; a dialog
        // owned by another activity stays open.
        if (DialogUtil.getInstance().getMyDialog() != null && DialogUtil.getInstance().getMyDialog().getOwnerActivity() != null) {
            if (DialogUtil.getInstance().getMyDialog().getOwnerActivity() == this) {//该页面主动销毁，要dismiss弹窗
                DialogUtil.getInstance().getMyDialog().dismiss();
            }
        }
        // Removal runs in both finish() and onDestroy(), so a normal finish removes this activity
        // twice. Any exception is printed and does not stop super.onDestroy().
        try {
            AppManager.getInstance().removeActivity(this);
        }catch (Exception e){
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    public void finish() {
        try {
            AppManager.getInstance().removeActivity(this);
        }catch (Exception e){
            e.printStackTrace();
        }
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //每次对页面进行检测版本更新
        if (!(this instanceof MainActivity)) {//MainActivity比较特殊，不验证，

            // Runs on every resume, so the check repeats each time a screen comes back to the
            // foreground.
            versionCheck();
        }
    }


    public void versionCheck() {
        // No request is made while no token is stored.
        if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance(this).getToken())) {
            return;
        }
        HttpUtil.getInstance().postFormRequest(BaseActivity.this, "https://app.service.example//webservice/base/VersionCheck.ashx",
                null, "", new HttpUtil.DataCallBack() {
                    @Override
                    public void requestSuccess(String str) throws Exception {
                        if (!TextUtils.isEmpty(str)) {
                            // A status of 0 means success; any other status is passed to
                            // RequestFailStausUtil with the raw response.
                            VersionCheckBean versionCheckBean = mGson.fromJson(str, VersionCheckBean.class);
                            if (versionCheckBean != null) {
                                if (versionCheckBean.getStatus() == 0) {
                                    String versioname = versionCheckBean.getVersionname();
                                    String forceupdate = versionCheckBean.getForceupdate();//1需要更新,2强制更新
                                    String note = versionCheckBean.getNote();
                                    String downloadUrl = versionCheckBean.getUrl();
                                    String downloadType = versionCheckBean.getDloadtype();
                                    // Value 1 is skipped when the server's version name equals the
                                    // one stored as getNewVerison; value 2 is shown every time;
                                    // any other value shows nothing. MainActivity shows the update
                                    // itself, and other screens use the shared update dialog.
                                    if (Integer.valueOf(forceupdate) == 1) {
                                        if (versioname.equals(SharedPreferencesUtil.getInstance(BaseActivity.this).getNewVerison())) {
                                            return;
                                        }
                                        if (BaseActivity.this instanceof MainActivity) {
                                            ((MainActivity) BaseActivity.this).showVerisonUpdate(forceupdate, versioname, note, downloadUrl,
                                                    downloadType);
                                        } else {
                                            UpdateVersionDialogUtil.getInstance().showUpdataVersionDialog(BaseActivity.this,
                                                    forceupdate, versioname, note, downloadUrl,
                                                    downloadType);
                                        }
                                    } else if (Integer.valueOf(forceupdate) == 2) {
                                        if (BaseActivity.this instanceof MainActivity) {
                                            ((MainActivity) BaseActivity.this).showVerisonUpdate(forceupdate, versioname, note, downloadUrl,
                                                    downloadType);
                                        } else {
                                            UpdateVersionDialogUtil.getInstance().showUpdataVersionDialog(BaseActivity.this,
                                                    forceupdate, versioname, note, downloadUrl,
                                                    downloadType);
                                        }
                                    }
                                } else {
                                    RequestFailStausUtil.handlerRequestErrorStatus(BaseActivity.this, str);
                                }

                            }
                        }


                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {

                    }
                });

    }


    //在调对应接口时要，上传对应标志
    public void checkLocalPossibleCj(final String scene) {


        // The server answers with achievement rules, each holding a SQL query, an id, a sld value
        // and a threshold tj, which are checked against the local database.
        HashMap<String, String> param = new HashMap<>();

        param.put("action", "queryClientCheckCj");
        param.put("scene", scene);
        HttpUtil.getInstance().postFormRequest(this, "https://app.service.example//webservice/chengjiu/chengjiu.ashx", param, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String str) throws Exception {
                // An empty or unparsed response still leads to queryReachedCj, so achievements the
                // server already records can be shown. A non-zero status does nothing at all.
                if(TextUtils.isEmpty(str)){
                    queryReachedCj(scene);
                    return;
                }
                LocalPossibleCjBean localPossibleCjBean = mGson.fromJson(str, LocalPossibleCjBean.class);
                if(localPossibleCjBean==null){
                    queryReachedCj(scene);
                    return;
                }
                if (localPossibleCjBean.getStatus() == 0) {//请求成功
                    final List<LocalPossibleCjBean.ItemsBean> items = localPossibleCjBean.getItems();
                    if (items != null && items.size() > 0) {

                        // The local database queries run on the ThreadPoolUtils pool, so
                        // uploadCyids and queryReachedCj are then called from that task.
                        ThreadPoolUtils.execute(new Runnable() {
                            @Override
                            public void run() {
                                String cjids = "";
                                for (LocalPossibleCjBean.ItemsBean itemsBean : items) {
                                    if (itemsBean==null){
                                        continue;
                                    }
                                    String sql = itemsBean.getSql();
                                    String cjid = itemsBean.getCjid();
                                    String sld = itemsBean.getSld();
                                    String tj = itemsBean.getTj();
                                    // Items missing any of the four fields are skipped without
                                    // error.
                                    if (!TextUtils.isEmpty(sql) && !TextUtils.isEmpty(cjid) && !TextUtils.isEmpty(sld) && !TextUtils.isEmpty(tj)) {
                                        int tjCount = Integer.parseInt(tj);
                                        if (tjCount <= 0) {//tj<=0的成就跳过
                                            continue;
                                        }
                                        // The URL-decoded SQL has [sld] replaced by
                                        // CyUtil.getCyTouchCount of sld parsed as a float, and
                                        // [uid] by the stored user id.
                                        String decode1 = URLDecoder.decode(sql);
                                        if (decode1.contains("[sld]")) {
                                            decode1 = decode1.replace("[sld]", "" + CyUtil.getCyTouchCount(Float.parseFloat(sld)));
                                        }
                                        if (decode1.contains("[uid]")) {
                                            decode1 = decode1.replace("[uid]", SharedPreferencesUtil.getInstance(BaseActivity.this).getUserid());
                                        }
                                        //替换占位符后的sql语句，在本地数据库执行
                                        int count = DbService.getInstance(BaseActivity.this).queryLocalCyCj(decode1);
                                        // Example: with tj "3", a local count of 5 adds the id and
                                        // a count of 2 leaves it out.
                                        if (count >= tjCount) {
                                            //满足条件，加入集合，提交服务器
                                            cjids += cjid + ",";
                                        }
                                    }
                                }
                                // If no rule is met, nothing is uploaded and only the reached
                                // query runs.
                                if (TextUtils.isEmpty(cjids)) {
                                    queryReachedCj(scene);
                                    return;
                                }
                                // Removes the trailing comma from the accumulated ids, so "12,15,"
                                // becomes "12,15".
                                cjids = cjids.substring(0, cjids.length() - 1);
                                //需要远端校验
                                uploadCyids(cjids, scene);
                            }
                        });

                    }else{
                        queryReachedCj(scene);
                        return;
                    }
                }
            }


            @Override
            public void requestFailure(Request request, IOException e) {

            }


        });
    }


    /**
     * Reports the comma-separated achievement ids as finished; a successful reply leads on to
     * queryReachedCj for the same scene.
     */
    private void uploadCyids(final String cjids, final String scene) {
        if (TextUtils.isEmpty(cjids)){
            return;
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("action", "finishCj");
        param.put("cjids", cjids);
        HttpUtil.getInstance().postFormRequest(BaseActivity.this, "https://app.service.example//webservice/chengjiu/chengjiu.ashx", param, "",
                new HttpUtil.DataCallBack() {
                    @Override
                    public void requestSuccess(String str) throws Exception {
                        if (TextUtils.isEmpty(str)) {
                            return;
                        }

                        JSONObject jsonObject = new JSONObject(str);
                        // Defaults to 0, so a reply without a status field counts as success.
                        int status = 0;
                        if (jsonObject.has("status")) {
                            status = jsonObject.getInt("status");
                        }
                        if (status == 0) {
                            queryReachedCj(scene);
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {

                    }
                });
    }

    /**
     * Fetches achievements reached in this scene and queues one linked dialog per item in
     * DialogUtil.
     */
    public void queryReachedCj(String scene) {
        HashMap<String, String> param = new HashMap<>();
        param.put("action", "queryReachedCj");
        param.put("scene", scene);
        HttpUtil.getInstance().postFormRequest(this, "https://app.service.example//webservice/chengjiu/chengjiu.ashx", param, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String str) throws Exception {
                if (TextUtils.isEmpty(str)) {
                    return;
                }
                ChengJiuBean chengJiuBean = mGson.fromJson(str, ChengJiuBean.class);
                if (chengJiuBean == null) {
                    return;
                }
                // With status 0, subclasses get gamePagePassWithoutDialogLink only when no linked
                // dialog is pending afterwards, including when the item list is empty.
                if (chengJiuBean.getStatus() == 0) {
                    List<ChengJiuBean.ItemsBean> items = chengJiuBean.getItems();
                    if (items != null && items.size() > 0) {
                        for (ChengJiuBean.ItemsBean itemsBean : items) {
                            if (itemsBean == null) {
                                continue;
                            }
                            // Null items are skipped; every other item is queued even if an
                            // earlier one was queued already.
                            DialogUtil.getInstance().addCjLinkDialog(itemsBean);
                        }
                    }


                    //没有待显示的成就弹窗时，通知页面
                    if (!DialogUtil.getInstance().hasLinkDialog()) {
                        gamePagePassWithoutDialogLink();
                    }
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(BaseActivity.this, str);
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }


    /**
     * Does nothing by default; subclasses override it to go on when no achievement dialog is
     * waiting to be shown.
     */
    public void gamePagePassWithoutDialogLink() {
        //没有成就弹窗时调用，子类重写

    }

    //需要刷新页面数据时调用，子类重写
    public void onNeedResumePage() {

    }


}
