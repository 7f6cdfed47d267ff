/*
 * Shows the account settings screen: it restores two sound switches from SharedPreferencesUtil and
 * saves each toggle back, and it fetches the user's account info each time the screen resumes so
 * the phone, Wx and logout views match the server. The parsed response is kept in mUserinfo, and
 * the click handlers use it to decide which screen or dialog to open; the handlers that need it do
 * nothing until it has loaded. Logout posts a request guarded by a busy flag and moves to the
 * login page on success. showUpdataDialog builds a full-screen update dialog that either hands the
 * update URL to an ACTION_VIEW intent or downloads the APK with live progress and then installs
 * it.
 */
package com.lz.klcy.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.lz.klcy.R;
import com.lz.klcy.bean.ClickBean;
import com.lz.klcy.bean.UserAccountBean;
import com.lz.klcy.bean.UserInfoBean;
import com.lz.klcy.interfac.IOnWxLoginOrBind;
import com.lz.klcy.interfac.ISuccess;
import com.lz.klcy.utils.ApkFile;
import com.lz.klcy.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.klcy.utils.ClickUtil;
import com.lz.klcy.utils.FileDownLoad.FileDownLoadUtil;
import com.lz.klcy.utils.HTTPUtils.HttpUtil;
import com.lz.klcy.utils.JsonUtil;
import com.lz.klcy.utils.Md5Util;
import com.lz.klcy.utils.PageUtils;
import com.lz.klcy.utils.RequestFailStausUtil;
import com.lz.klcy.utils.ScreenUtils;
import com.lz.klcy.utils.StatusBarUtil.StatusBarUtils;
import com.lz.klcy.utils.ToastUtils;
import com.lz.klcy.utils.UnicodeUtil;
import com.lz.klcy.utils.dialog.DialogUtil;
import com.lz.klcy.utils.html.HtmlTextUtil;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles every click on the screen itself, so each clickable view in initView registers this
 * activity as its listener.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mRelativeBack,mRelativeBindPhone, mRelativePersonInfo, mRelativeUpdataPwd, mRelativeAboutUs, mRelativeYinsi;
    private TextView mTextLogout,mTextBind,mTextWxAccount;
    private LinearLayout mLinearUnBind;
    /**
     * Holds the most recent user info parsed from the server. It is null until the first response
     * parses, and several click branches return early while it is null.
     */
    private UserInfoBean mUserinfo;
    /**
     * Set while a logout request is in flight, so repeated taps do not send a second request until
     * a response or failure clears it.
     */
    private boolean mBooleanIsLogout;
    private Switch mSwitchBgMusic,mSwitchYinxiao;
    private RelativeLayout mRelativeWXBind;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
    }

    private void initView() {
        // Gives the status bar a white background with dark icons to match the white screen.
        StatusBarUtils.setStatusBarBg(this, getResources().getDrawable(android.R.color.white));
        StatusBarUtils.setStatusBarFontColor(this,true);
        mRelativeBack = (RelativeLayout) findViewById(R.id.backarea);
        mRelativeBack.setOnClickListener(this);
        mTextLogout = (TextView) findViewById(R.id.tv_myinfo_setting_logout);
        mTextLogout.setOnClickListener(this);
        mLinearUnBind = (LinearLayout) findViewById(R.id.ll_myinfo_phone_unbind);
        mTextBind = (TextView) findViewById(R.id.tv_myinfo_bind);

        mRelativeBindPhone = (RelativeLayout) findViewById(R.id.shoujibangdingarea);
        mRelativeBindPhone.setOnClickListener(this);

        mRelativeWXBind = (RelativeLayout) findViewById(R.id.weixinbangding);
        mRelativeWXBind.setOnClickListener(this);

        mTextWxAccount = findViewById(R.id.tv_myinfo_bind_wx);
        mRelativeUpdataPwd = (RelativeLayout) findViewById(R.id.xiugaimimaarea);
        mRelativeUpdataPwd.setOnClickListener(this);

        mRelativePersonInfo = (RelativeLayout) findViewById(R.id.gerenziliao);
        mRelativePersonInfo.setOnClickListener(this);

        mRelativeAboutUs = (RelativeLayout) findViewById(R.id.guanyuwomen);
        mRelativeAboutUs.setOnClickListener(this);

        mRelativeYinsi = (RelativeLayout) findViewById(R.id.yinsizhengce);
        mRelativeYinsi.setOnClickListener(this);

        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.yonghuxieyi);
        relativeLayout.setOnClickListener(this);

        mSwitchBgMusic = (Switch) findViewById(R.id.switch_bg_music);
        // Both switches are set from stored values before their listeners are attached. This means
        // setChecked here fires no listener and does not write the same value straight back.
        boolean switchBgMusic = SharedPreferencesUtil.getInstance(this).getSwitchBgMusic();
        mSwitchBgMusic.setChecked(switchBgMusic);

        mSwitchYinxiao = (Switch) findViewById(R.id.switch_yinxiao);
        boolean mSwitchYinxiaoo = SharedPreferencesUtil.getInstance(this).getSwitchYinxiao();
        mSwitchYinxiao.setChecked(mSwitchYinxiaoo);


        // Each toggle is persisted at once, so the stored value follows the switch without a
        // separate save step.
        mSwitchBgMusic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferencesUtil.getInstance(SettingActivity.this).setSwitchBgMusic(isChecked);
            }
        });

        mSwitchYinxiao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferencesUtil.getInstance(SettingActivity.this).setSwitchYinxiao(isChecked);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, rather than in onCreate, refreshes the bind state whenever the screen
        // returns to the foreground, for example after BindPhoneActivity or the Wx bind dialog has
        // changed the account.
        getData();
    }

    private void getData() {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("action", "getUserInfo");
        // Posts a form with only action=getUserInfo; the response body is expected to be the JSON
        // of UserInfoBean.
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//webservice/account/UserInfo.ashx", paramMap, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // An empty body is ignored, so the views keep whatever state they showed before.
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                try {
                    // A malformed body throws inside the try and is only printed by the catch
                    // below, leaving mUserinfo unchanged.
                    mUserinfo = mGson.fromJson(result, UserInfoBean.class);
                    if (mUserinfo == null) {
                        return;
                    }
                    // Status 0 means success. Any other status is passed whole to
                    // RequestFailStausUtil to handle.
                    if (mUserinfo.getStatus() == 0) {
                        String bindwx = mUserinfo.getBindwx();
                        // The logout text is shown only when bindwx is exactly "1"; null or any
                        // other value hides it.
                        if("1".equals(bindwx)){
                            mTextLogout.setVisibility(View.VISIBLE);
                        }else{
                            mTextLogout.setVisibility(View.GONE);
                        }
                        String phone = mUserinfo.getPhone();
                        // With no phone, the unbind layout is shown in place of the bound number.
                        if (TextUtils.isEmpty(phone)) {
                            mTextBind.setVisibility(View.GONE);
                            mLinearUnBind.setVisibility(View.VISIBLE);
                        } else {
                            mTextBind.setVisibility(View.VISIBLE);
                            mLinearUnBind.setVisibility(View.GONE);
                            // Masks the middle of the number by keeping the first 3 and last 4
                            // characters, e.g. "12345678901" becomes "123****8901". Numbers of 7
                            // characters or fewer are shown without any text being set, so the
                            // view keeps its layout text.
                            if (phone.length() > 7) {
                                mTextBind.setText(phone.subSequence(0, 3) + "****" + phone.subSequence(phone.length() - 4, phone.length()));
                            }
                        }
                        String nickname = mUserinfo.getNickname();
                        // The account line appears only when a nickname exists and bindwx is "1".
                        // The nickname is URL-decoded, then passed through UnicodeUtil before
                        // being prefixed with the bound label.
                        if(!TextUtils.isEmpty(nickname) && "1".equals(bindwx)){
                            mTextWxAccount.setVisibility(View.VISIBLE);
                            mTextWxAccount.setText(UnicodeUtil.unicodeToString("已绑定："+URLDecoder.decode(nickname)));
                        }else{
                            mTextWxAccount.setVisibility(View.GONE);
                        }
                    } else {
                        RequestFailStausUtil.handlerRequestErrorStatus(SettingActivity.this, result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A network failure is ignored here, so the screen keeps its previous values.
            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * 退出
     */
    private void logout(final ISuccess onSuccess) {
        // Returns at once while another logout is pending. The flag is set before the request is
        // sent, so a second tap cannot slip in between.
        if (mBooleanIsLogout) return;
        mBooleanIsLogout = true;
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//webservice/account/LoginOut.ashx", null, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // Reads status with a default of -1, so a body without a status field counts as a
                // failure.
                JSONObject jsonObject = new JSONObject(result);
                int status = JsonUtil.getIntInJson(jsonObject, "status", -1);
                if (status == 0) {
                    if (onSuccess != null) {
                        onSuccess.success();
                    }
                } else {
                    // Non-zero status is passed to RequestFailStausUtil and the success callback
                    // is not run.
                    RequestFailStausUtil.handlerRequestErrorStatus(SettingActivity.this, result);
                }
                // Clears the busy flag after either outcome so the user can try again.
                mBooleanIsLogout = false;
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // On a transport failure the user sees a network toast and the flag is reset.
                ToastUtils.showShortToast(SettingActivity.this, "请检查当前网络!");
                mBooleanIsLogout = false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Returns before any branch when mAntiShake.check reports true for this view.
        if (mAntiShake.check(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.backarea:
                finish();
                break;
            case R.id.gerenziliao:
                // Returns before the user info has loaded, so the AccountManage action is not
                // dispatched without account data.
                if(mUserinfo == null){
                    return;
                }
                // Opens the account page indirectly: ClickUtil dispatches on the method name
                // carried by the ClickBean.
                ClickBean clickBean = new ClickBean();
                clickBean.setMethod("AccountManage");
                ClickUtil.click(SettingActivity.this, clickBean);

                break;
            case R.id.guanyuwomen:
                Intent intent1 = new Intent(this, AboutUsActivity.class);
                startActivity(intent1);
                break;
            case R.id.shoujibangdingarea:
                if(mUserinfo == null){
                    return;
                }
                String bindphone = mUserinfo.getBindphone();
                // Opens BindPhoneActivity only when bindphone is not "1"; if a phone is already
                // bound, the tap does nothing.
                if (!"1".equals(bindphone)) {
                    Intent intent2 = new Intent(this, BindPhoneActivity.class);
                    startActivity(intent2);
                }
                break;
            case R.id.tv_myinfo_setting_logout:
                // On a status-0 response the success callback sends the user to the login page
                // through PageUtils.
                logout(new ISuccess() {
                    @Override
                    public void success() {
                        PageUtils.turnLogin(SettingActivity.this);
                    }
                });
                break;
            case R.id.xiugaimimaarea:
                if(mUserinfo == null){
                    return;
                }
                String bindphone2 = mUserinfo.getBindphone();
                // Changing the password requires bindphone to be "1"; otherwise a toast is shown
                // and no screen opens.
                if (!"1".equals(bindphone2)) {
                    ToastUtils.showShortToast(this, "未绑定手机，无法修改密码");
                } else {
                    Intent intent3 = new Intent(this, UpdatePwdActivity.class);
                    startActivity(intent3);
                }
                break;
            case R.id.yinsizhengce:
                try {
                    ClickBean clickBean1 = new ClickBean();
                    JSONObject jsonObject = new JSONObject();
                    clickBean1.setMethod("WebViewWithoutParams");
                    jsonObject.put("url","file:///android_asset/yinsizhengce.html");
                    clickBean1.setConfig(jsonObject.toString());
                    ClickUtil.click(SettingActivity.this,clickBean1);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.yonghuxieyi:
                // Same as the branch above, but with the yonghuxieyi.html asset.
                try {
                    ClickBean clickBean1 = new ClickBean();
                    JSONObject jsonObject = new JSONObject();
                    clickBean1.setMethod("WebViewWithoutParams");
                    jsonObject.put("url","file:///android_asset/yonghuxieyi.html");
                    clickBean1.setConfig(jsonObject.toString());
                    ClickUtil.click(SettingActivity.this,clickBean1);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.weixinbangding:
                if(mUserinfo == null){
                    return;
                }
                String bindWx = mUserinfo.getBindwx();
                // The bind dialog opens only when bindwx is not "1", so an already bound account
                // gets no dialog.
                if (!"1".equals(bindWx)) {
                    DialogUtil.getInstance().showBindWx(this, new IOnWxLoginOrBind() {
                        @Override
                        public void onBindOrLoginResult(UserAccountBean accountBean) {
                            // A null result from the dialog means nothing to report, so nothing
                            // changes.
                            if(accountBean == null){
                                return;
                            }
                            // On status 0 the user info is reloaded so the Wx line and logout
                            // button appear. The server message is still shown below, URL-decoded,
                            // for success or failure.
                            if(accountBean.getStatus() == 0){
                                getData();
                            }

                            String msg = accountBean.getMsg();
                            if(!TextUtils.isEmpty(msg)){
                                ToastUtils.showShortToast(SettingActivity.this, URLDecoder.decode(msg));
                            }
                        }
                    });
                }
                break;
        }
    }


    /**
     * The update dialog currently shown. It is kept as a field so a second call can see it is
     * showing and the cancel button can dismiss it.
     */
    private Dialog dialog;

    private void showUpdataDialog(final String downloadType, String releaseNotes, final String updateUrl, final String newversion) {
        // Without a version or an update URL there is nothing to offer, so no dialog is built.
        if (TextUtils.isEmpty(newversion) || TextUtils.isEmpty(updateUrl)) {
            return;
        }
        // Returns while an update dialog is already on screen, so dialogs do not stack.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new AlertDialog.Builder(this, R.style.AlertDialog).create();
        dialog.show();
        // The window is sized and given its content after show(), so the custom layout fills the
        // screen in place of the builder's default view.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View inflate = View.inflate(this, R.layout.dialog_update_version, null);
        dialog.getWindow().setContentView(inflate);
        // Back and outside taps cannot close it; only the cancel text or leaving the activity
        // does.
        dialog.setCancelable(false);

        LinearLayout llRoot = (LinearLayout) inflate.findViewById(R.id.ll_root);
        llRoot.setBackgroundColor(Color.parseColor("#00000000"));
        final TextView tvReleaseNotes = (TextView) inflate.findViewById(R.id.tv_verison_check_releasenotes);
        // Release notes arrive URL-encoded and become clickable spans. LinkMovementMethod is what
        // makes taps on those spans reach their handlers.
        tvReleaseNotes.setText(HtmlTextUtil.getClickableSpan(this, TextUtils.isEmpty(releaseNotes) ? "" : URLDecoder.decode(releaseNotes)));
        tvReleaseNotes.setMovementMethod(LinkMovementMethod.getInstance());

        final LinearLayout llProgress = (LinearLayout) inflate.findViewById(R.id.ll_progress);
        final TextView tvProgress = (TextView) inflate.findViewById(R.id.tv_progress);
        final ProgressBar progressBar = (ProgressBar) inflate.findViewById(R.id.pb_versin_check);


        // The progress row stays hidden until a download starts, and the buttons show first.
        llProgress.setVisibility(View.GONE);

        final LinearLayout llBtn = (LinearLayout) inflate.findViewById(R.id.ll_version_btn);
        TextView tvStartUpdate = (TextView) inflate.findViewById(R.id.tv_verison_startupdate);
        final TextView tvNo = (TextView) inflate.findViewById(R.id.tv_version_not);
        tvNo.setVisibility(View.VISIBLE);
        llBtn.setVisibility(View.VISIBLE);


        // The percent label slides from a 24dp left margin across qujian pixels, which is the
        // screen width minus 193dp (25 + 24 + 144) of fixed space.
        final int minLeftMargin = ScreenUtils.dp2px(this, 24);
        final int qujian = ScreenUtils.getScreenWidth(this) - ScreenUtils.dp2px(this, 25 + 24 + 144);

        tvStartUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAntiShake.check(v)) {
                    return;
                }
                // A downloadType of "1" hands the decoded URL to any app that handles ACTION_VIEW.
                // Every other value downloads the APK inside the app.
                if ("1".equals(downloadType)) {
                    try {
                        Uri uri = Uri.parse(URLDecoder.decode(updateUrl));
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // 只有自己下载的时候
                    if (getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.Q) {
                        // Below target SDK Q, storage permission is needed before writing the
                        // file. If it is missing, a request is made with code 102 and no download
                        // starts in this tap.
                        if (ActivityCompat.checkSelfPermission(SettingActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            setClickDownloadView(v);
                            String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                            ActivityCompat.requestPermissions(SettingActivity.this, permissions, 102);
                            return;
                        }
                    }
                    // Switches the dialog into progress mode: it shows the bar at 0%, hides both
                    // buttons and resets the label to its leftmost position.
                    if (llProgress != null) {
                        llProgress.setVisibility(View.VISIBLE);
                    }
                    if (llBtn != null) {
                        llBtn.setVisibility(View.GONE);
                    }
                    if (tvNo != null) {
                        tvNo.setVisibility(View.GONE);
                    }
                    if (progressBar != null) {
                        progressBar.setProgress(0);
                    }
                    if (tvProgress != null) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvProgress.getLayoutParams();
                        layoutParams.leftMargin = minLeftMargin;
                        tvProgress.setLayoutParams(layoutParams);
                        tvProgress.setText("0%");
                    }

                    // The file name is the MD5 of the URL-encoded app name, the decoded URL and
                    // the new version, plus ".apk". The same URL and version give the same name,
                    // and a new version gives a new file.
                    String appName = getResources().getString(R.string.app_name);
                    appName = TextUtils.isEmpty(appName) ? "" : URLEncoder.encode(appName);
                    String apkUrl = appName + URLDecoder.decode(updateUrl);
                    String apkMd5Name = Md5Util.MD5(apkUrl + newversion) + ".apk";

                    // An empty path from ApkFile means no download is started.
                    String downloadPath = ApkFile.getDownLoadPath(SettingActivity.this, apkMd5Name);
                    if (TextUtils.isEmpty(downloadPath)) {
                        return;
                    }
                    // Downloads from the decoded URL to the computed path. The callbacks below
                    // update the dialog's views.
                    FileDownLoadUtil.startDownLoadFile(URLDecoder.decode(updateUrl), downloadPath, "", new FileDownLoadUtil.FileDownLoaderCallBack() {
                        @Override
                        public void downLoadComplated(BaseDownloadTask task) {
                            // On completion the bar and label are set to 100%, with the label at
                            // its right end, and the buttons come back before the install starts.
                            if (progressBar != null) {
                                progressBar.setProgress(100);
                            }
                            if (llProgress != null) {
                                llProgress.setVisibility(View.GONE);
                            }
                            if (llBtn != null) {
                                llBtn.setVisibility(View.VISIBLE);
                            }
                            if (tvNo != null) {
                                tvNo.setVisibility(View.VISIBLE);
                            }
                            if (tvProgress != null) {
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvProgress.getLayoutParams();
                                layoutParams.leftMargin = minLeftMargin + qujian;
                                tvProgress.setLayoutParams(layoutParams);
                                tvProgress.setText("100%");
                            }
                            // Installs from the path the download task reports.
                            ApkFile.install(SettingActivity.this, new File(task.getPath()));
                        }

                        @Override
                        public void downLoadError(BaseDownloadTask task, Throwable throwable) {
                            // On error the progress row is hidden and the buttons return, so the
                            // user can try again or cancel.
                            if (llProgress != null) {
                                llProgress.setVisibility(View.GONE);
                            }
                            if (llBtn != null) {
                                llBtn.setVisibility(View.VISIBLE);
                            }
                            if (tvNo != null) {
                                tvNo.setVisibility(View.VISIBLE);
                            }
                        }

                        // Pausing makes no change to the dialog.
                        @Override
                        public void downLoadPause(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                        }

                        @Override
                        public void downLoadProgress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            // Percent is the byte ratio scaled to 0–100 and truncated, e.g. 250 of
                            // 1000 bytes gives 25.
                            int progress = (int) (((double) soFarBytes / totalBytes) * 100);
                            if (progressBar != null) {
                                progressBar.setProgress(progress);
                            }
                            if (tvProgress != null) {
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvProgress.getLayoutParams();
                                // The label moves in step with the bar: if qujian is 500 px, 25%
                                // puts it 125 px past the 24dp start.
                                params.leftMargin = (int) (minLeftMargin + (qujian * ((double) progress / 100)));
                                tvProgress.setLayoutParams(params);
                                tvProgress.setText(progress + "%");
                            }
                        }
                    });
                }
            }
        });

        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAntiShake.check(v)) {
                    return;
                }
                // This is the only way the user can close the dialog, since it is not cancelable.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        LinearLayout llContent = (LinearLayout) inflate.findViewById(R.id.ll_page);
        // Scales the dialog page to the full screen width and height through ScreenUtils.
        ScreenUtils.fitScreen(this, llContent, ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this), true);

    }

}
