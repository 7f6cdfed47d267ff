/*
 * Runs WeChat's different-device OAuth. onCreate builds the view and starts auth, and the SDK then
 * calls this activity, as OAuthListener, with the QR image, a scan notice and the final result. A
 * successful auth code goes once to WXEntryActivity.loginWeChat, guarded by mBooleanIsLogin, and
 * any failure shows a message and a toast. onDestroy removes the listeners, then stops and
 * detaches the SDK object.
 */
package com.lz.klcy.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lz.klcy.R;
import com.lz.klcy.utils.ScreenUtils;
import com.lz.klcy.utils.StatusBarUtil.StatusBarUtils;
import com.lz.klcy.utils.ToastUtils;
import com.lz.klcy.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;

/**
 * WeChat login by QR code: the SDK's QR auth shows a code to scan with WeChat on another device;
 * the auth code it returns logs in as WXEntryActivity does.
 */
public class WxQrLoginActivity extends BaseActivity implements View.OnClickListener, OAuthListener {

    private RelativeLayout mRelativeBack;
    private ImageView mImageQrCode;
    private TextView mTextMsg;
    private IDiffDevOAuth mDiffDevOAuth;
    /**
     * Set on the first successful result, so a repeated callback cannot start a second login.
     */
    private boolean mBooleanIsLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_qr_login);
        initView();
        startAuth();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);
    }

    private void initView() {
        LinearLayout llRoot = findViewById(R.id.ll_root);
        llRoot.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        mRelativeBack = findViewById(R.id.rl_back);
        mRelativeBack.setOnClickListener(this);
        mImageQrCode = findViewById(R.id.iv_qrcode);
        mTextMsg = findViewById(R.id.tv_msg);
    }

    private void startAuth() {
        mDiffDevOAuth = DiffDevOAuthFactory.getDiffDevOAuth();
        // noncestr is nanoTime in hex, and timestamp is epoch seconds as a decimal string.
        String noncestr = Long.toHexString(System.nanoTime());
        String timestamp = (System.currentTimeMillis() / 1000) + "";
        // The code names no source of the SDK ticket that signs this request, so none is sent.
        boolean started = mDiffDevOAuth.auth("YOUR_WX_APP_ID", "snsapi_userinfo", noncestr, timestamp, "", this);
        // If the SDK refuses to start, the failure path runs directly so that the error text and
        // toast appear.
        if (!started) {
            onAuthFinish(OAuthErrCode.WechatAuth_Err_NormalErr, null);
        }
    }

    @Override
    public void onAuthGotQrcode(String qrcodeImgPath, byte[] imgBuf) {
        // Without image bytes the callback is ignored and the earlier text stays; only imgBuf is
        // used, never the path.
        if (imgBuf == null) return;
        Bitmap bitmap = BitmapFactory.decodeByteArray(imgBuf, 0, imgBuf.length);
        if (bitmap != null) {
            mImageQrCode.setImageBitmap(bitmap);
        }
        mTextMsg.setText("请使用微信扫描二维码登录");
    }

    @Override
    public void onQrcodeScanned() {
        mTextMsg.setText("已扫描，请在微信中确认登录");
    }

    @Override
    public void onAuthFinish(OAuthErrCode errCode, String authCode) {
        // Only an OK code with a non-empty auth code logs in; every other result falls through to
        // the failure message.
        if (errCode == OAuthErrCode.WechatAuth_Err_OK && !TextUtils.isEmpty(authCode)) {
            if (mBooleanIsLogin) return;
            mBooleanIsLogin = true;
            mTextMsg.setText("正在登录…");
            // The login request goes through WXEntryActivity, so both login routes share one code
            // path.
            WXEntryActivity.loginWeChat(this, authCode);
            return;
        }
        mTextMsg.setText("二维码登录失败");
        ToastUtils.showShortToast(this, "微信扫码登录失败，请重试");
    }

    @Override
    public void onClick(View v) {
        if (mAntiShake.check(v)) return;
        if (v.getId() == R.id.rl_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Listeners are removed first, so no callback reaches the activity while stopAuth and
        // detach run.
        if (mDiffDevOAuth != null) {
            mDiffDevOAuth.removeAllListeners();
            mDiffDevOAuth.stopAuth();
            mDiffDevOAuth.detach();
        }
        super.onDestroy();
    }
}
