/*
 * Phone-and-password login screen. startLogin hides the keyboard and checks, in order, that the
 * agreement box is ticked, that both fields are non-empty, and that no request is pending. It then
 * posts the credentials; on status 0 it stores the user id and token, notifies MainActivity if
 * that activity is alive, and finishes. mBooleanIsPhoneLogin blocks overlapping requests and is
 * cleared on every callback path except success, which closes the screen. onClick also toggles
 * password visibility and opens the two bundled agreement pages through ClickUtil.
 */
package com.lz.klcy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lz.klcy.R;
import com.lz.klcy.bean.ClickBean;
import com.lz.klcy.bean.UserAccountBean;
import com.lz.klcy.interfac.IOnWxLoginOrBind;
import com.lz.klcy.utils.AppManager;
import com.lz.klcy.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.klcy.utils.ClickUtil;
import com.lz.klcy.utils.HTTPUtils.HttpUtil;
import com.lz.klcy.utils.RequestFailStausUtil;
import com.lz.klcy.utils.ScreenUtils;
import com.lz.klcy.utils.StatusBarUtil.StatusBarUtils;
import com.lz.klcy.utils.ToastUtils;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneLoginActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mRelativeBack;
    private LinearLayout mLinearTurnWxLogin;
    private RelativeLayout mRelativeXieyiStatus;
    private ImageView mImageXieyiStatus;
    /**
     * Agreement checkbox state; false pairs with check_bg_black and true with check_bg_red.
     */
    private boolean mBooleanXieyiStauts;
    private EditText mEditPhone;
    private EditText mEditPWD;
    private TextView mTextLogin;
    private LinearLayout mLinearForgetPwd;
    private ImageView mImageShowPwd;
    /**
     * Whether the password is shown as plain text; it starts hidden.
     */
    private boolean mBooleanShowPwd;
    private TextView mTextXieyi;
    private TextView mTextZhengCe;
    /**
     * True while a login request is in flight; used to drop repeated taps.
     */
    private boolean mBooleanIsPhoneLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_login);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // System UI hiding and status bar styling are reapplied on every resume.
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);
    }

    private void initView() {
        LinearLayout llRoot = findViewById(R.id.ll_root);
        // Top padding equal to the status bar height keeps content below the translucent status
        // bar.
        llRoot.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        mRelativeBack = findViewById(R.id.rl_back);
        mRelativeBack.setOnClickListener(this);
        mLinearTurnWxLogin = findViewById(R.id.ll_wxlogin);
        mLinearTurnWxLogin.setOnClickListener(this);

        mRelativeXieyiStatus = findViewById(R.id.rl_status);
        mImageXieyiStatus = findViewById(R.id.iv_stauts);
        // The image and the flag are set together here, and the rl_status toggle keeps them in
        // step.
        mImageXieyiStatus.setImageResource(R.mipmap.check_bg_black);
        mBooleanXieyiStauts = false;
        mRelativeXieyiStatus.setOnClickListener(this);

        mEditPhone = findViewById(R.id.et_phone);
        mEditPWD = findViewById(R.id.et_pwd);
        mTextLogin = findViewById(R.id.tv_login);
        mTextLogin.setOnClickListener(this);
        mLinearForgetPwd = findViewById(R.id.ll_forget_pwd);
        mLinearForgetPwd.setOnClickListener(this);
        mImageShowPwd = findViewById(R.id.iv_showpwd);
        mImageShowPwd.setOnClickListener(this);
        mBooleanShowPwd = false;

        mTextXieyi = findViewById(R.id.tv_xieyi);
        mTextXieyi.setOnClickListener(this);
        mTextZhengCe = findViewById(R.id.tv_zhengce);
        mTextZhengCe.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mAntiShake.check(v)) return;
        switch (v.getId()) {
            case R.id.rl_back:
            // Both the back button and the WeChat-login link just close this screen.
            case R.id.ll_wxlogin:
                finish();
                break;
            case R.id.rl_status:
                // The image is chosen from the old value, and only then is the flag flipped.
                if (mBooleanXieyiStauts) {
                    mImageXieyiStatus.setImageResource(R.mipmap.check_bg_black);
                } else {
                    mImageXieyiStatus.setImageResource(R.mipmap.check_bg_red);
                }
                mBooleanXieyiStauts = !mBooleanXieyiStauts;
                break;
            case R.id.tv_login:
                //登录
                startLogin();
                break;
            case R.id.ll_forget_pwd:
                //忘记密码
                Intent intent = new Intent();
                intent.setClass(this, ForgetPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_showpwd:
                //展示密码处理
                if (mBooleanShowPwd) {
                    mBooleanShowPwd = false;
                    mImageShowPwd.setImageResource(R.mipmap.fl_dl_sj_yj_off);
                    mEditPWD.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    mBooleanShowPwd = true;
                    mImageShowPwd.setImageResource(R.mipmap.fl_dl_sj_yj);
                    mEditPWD.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Moves the cursor to the end, using the length of the trimmed text, whenever the
                // field holds more than whitespace.
                String strEditPwd = mEditPWD.getText().toString().trim();
                if (!TextUtils.isEmpty(strEditPwd)) {
                    mEditPWD.setSelection(strEditPwd.length());
                }
                break;
            case R.id.tv_xieyi:
                try {
                    // ClickUtil receives a ClickBean whose method is WebViewWithoutParams and
                    // whose config is a JSON string {"url": ...} pointing at a bundled asset page.
                    ClickBean bean = new ClickBean();
                    bean.setMethod("WebViewWithoutParams");
                    JSONObject jsonWeb = new JSONObject();
                    jsonWeb.put("url", "file:///android_asset/yonghuxieyi.html");
                    bean.setConfig(jsonWeb.toString());
                    ClickUtil.click(this, bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_zhengce:
                // Same as the agreement link, with the privacy page; this branch catches only
                // JSONException.
                try {
                    ClickBean bean = new ClickBean();
                    JSONObject jsonWeb = new JSONObject();
                    bean.setMethod("WebViewWithoutParams");
                    jsonWeb.put("url", "file:///android_asset/yinsizhengce.html");
                    bean.setConfig(jsonWeb.toString());
                    ClickUtil.click(this, bean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void startLogin() {
        //隐藏键盘
        InputMethodManager imManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (null != imManager) {
            imManager.hideSoftInputFromWindow(getWindow().getDecorView()
                    .getWindowToken(), 0);
        }
        // The agreement check comes before the field check, so an unticked box is reported even
        // when the fields are empty.
        if (!mBooleanXieyiStauts) {
            ToastUtils.showShortToast(this, "请先勾选同意用户协议与隐私政策");
            return;
        }
        String strPhone = mEditPhone.getText().toString().trim();
        String strPwd = mEditPWD.getText().toString().trim();
        if (TextUtils.isEmpty(strPhone) || TextUtils.isEmpty(strPwd)) {
            ToastUtils.showShortToast(this, "账号密码不能为空");
            return;
        }
        // A tap while a request is pending is dropped silently, with no toast.
        if (mBooleanIsPhoneLogin) {
            return;
        }
        // The flag is set before the request, so every exit from the callbacks below must clear it
        // or the button stays inert.
        mBooleanIsPhoneLogin = true;
        HashMap<String, String> params = new HashMap();
        params.put("phone", strPhone);
        // The trimmed password is what gets sent, so leading and trailing spaces never reach the
        // server.
        params.put("psw", strPwd);
        HttpUtil.getInstance().postFormRequest(this, "https://api.example//webservice/base/LoginPhone.ashx", params, "wx_login", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) {
                    // An empty reply re-enables login without any message.
                    mBooleanIsPhoneLogin = false;
                    return;
                }
                UserAccountBean bean;
                try {
                    // A parse failure clears the flag before rethrowing, so a bad reply does not
                    // lock the button.
                    bean = mGson.fromJson(result, UserAccountBean.class);
                } catch (Exception e) {
                    mBooleanIsPhoneLogin = false;
                    throw e;
                }
                if (bean == null) {
                    // Gson can return null, for example for the body "null"; login is re-enabled.
                    mBooleanIsPhoneLogin = false;
                    return;
                }
                int status = bean.getStatus();
                if (status == 0) {
                    String userID = bean.getUserid();
                    String token = bean.getToken();
                    // The user id is stored only when non-empty, but the token is stored as
                    // received, even if it is empty or null.
                    if (!TextUtils.isEmpty(userID)) {
                        SharedPreferencesUtil.getInstance(PhoneLoginActivity.this).setUserid(userID);
                    }
                    SharedPreferencesUtil.getInstance(PhoneLoginActivity.this).setToken(token);
                    // If the main screen is still alive, its pages reload so they pick up the new
                    // login, and its login callback closes the login layer and builds the tabs.
                    Activity activity = AppManager.getInstance().getActivity(MainActivity.class);
                    if (activity != null) {
                        ((MainActivity) activity).reloadMainWebs();
                        IOnWxLoginOrBind onLogin = ((MainActivity) activity).getiOnWxLoginOrBind();
                        if (onLogin != null) onLogin.onBindOrLoginResult(bean);
                    }
                    // The flag is left set because the activity is closing.
                    finish();
                } else {
                    //全局请求错误
                    RequestFailStausUtil.handlerRequestErrorStatus(PhoneLoginActivity.this, result);
                    // After the shared error handler runs, the server message, if any, is
                    // URL-decoded and shown as a toast.
                    if (!TextUtils.isEmpty(bean.getMsg())) {
                        ToastUtils.showShortToast(PhoneLoginActivity.this, URLDecoder.decode(bean.getMsg()));
                    }
                    mBooleanIsPhoneLogin = false;
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A transport failure only re-enables login; the user sees no message.
                mBooleanIsPhoneLogin = false;
            }
        });
    }

}
