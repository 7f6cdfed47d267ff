/*
 * Shows the logged-in account. The cached user id is set at once, then each onResume posts
 * getUserInfo and fills in the nickname, round avatar, masked phone and WeChat binding from the
 * reply. mBooleanIsGetUserInfo is shared between onResume and the HTTP callbacks so that only one
 * request is pending at a time, and both callbacks clear it. A nonzero server status goes to
 * RequestFailStausUtil, and the back area finishes the screen.
 */
package com.lz.klcy.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lz.klcy.R;
import com.lz.klcy.bean.UserInfoBean;
import com.lz.klcy.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.klcy.utils.GlideUtils.GlideUtil;
import com.lz.klcy.utils.HTTPUtils.HttpUtil;
import com.lz.klcy.utils.RequestFailStausUtil;
import com.lz.klcy.utils.StatusBarUtil.StatusBarUtils;
import com.lz.klcy.utils.UnicodeUtil;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;

import okhttp3.Request;

/**
 * Account page: the details of the logged-in account from getUserInfo.
 */
public class AccountActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mRelativeBack;
    private ImageView mImageHead;
    private TextView mTextNickname, mTextUserid, mTextPhone, mTextWx;
    /**
     * True while a getUserInfo request is pending; it is set before posting and cleared first
     * thing in both callbacks.
     */
    private boolean mBooleanIsGetUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        initView();
    }

    private void initView() {
        StatusBarUtils.setStatusBarBg(this, getResources().getDrawable(android.R.color.white));
        StatusBarUtils.setStatusBarFontColor(this, true);
        mRelativeBack = findViewById(R.id.backarea);
        mRelativeBack.setOnClickListener(this);
        mImageHead = findViewById(R.id.iv_head);
        mTextNickname = findViewById(R.id.tv_nickname);
        mTextUserid = findViewById(R.id.tv_userid);
        mTextPhone = findViewById(R.id.tv_phone);
        mTextWx = findViewById(R.id.tv_wx);
        // The user id comes from SharedPreferences right away, and the server reply never
        // overwrites it.
        mTextUserid.setText(SharedPreferencesUtil.getInstance(this).getUserid());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the front, so the details are fetched again each time the
        // screen becomes visible.
        getUserInfo();
    }

    private void getUserInfo() {
        // Stops a second request, for example after a quick pause and resume while the first is
        // still pending.
        if (mBooleanIsGetUserInfo) return;
        mBooleanIsGetUserInfo = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getUserInfo");
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//webservice/account/UserInfo.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // The flag is cleared before any early return, so a later onResume can ask again
                // even after an empty or failed reply.
                mBooleanIsGetUserInfo = false;
                if (TextUtils.isEmpty(result)) return;
                UserInfoBean userInfoBean = mGson.fromJson(result, UserInfoBean.class);
                if (userInfoBean == null) return;
                // A nonzero status hands the raw reply to RequestFailStausUtil, and no field on
                // screen changes.
                if (userInfoBean.getStatus() != 0) {
                    RequestFailStausUtil.handlerRequestErrorStatus(AccountActivity.this, result);
                    return;
                }
                String nickname = userInfoBean.getNickname();
                if (!TextUtils.isEmpty(nickname)) {
                    // The nickname arrives URL-encoded and may hold escaped Unicode. It is
                    // URL-decoded first, then UnicodeUtil turns the escapes into characters.
                    mTextNickname.setText(UnicodeUtil.unicodeToString(URLDecoder.decode(nickname)));
                }
                String headUrl = userInfoBean.getHeadurl();
                if (!TextUtils.isEmpty(headUrl)) {
                    GlideUtil.loadCircleBitmap(AccountActivity.this, mImageHead, URLDecoder.decode(headUrl));
                }
                // The phone number is masked as in SettingActivity: 13812345678 shows 138****5678.
                String phone = userInfoBean.getPhone();
                // An empty value shows the not-bound label. Numbers of seven characters or fewer,
                // such as 1234567, are shown unmasked.
                if (TextUtils.isEmpty(phone)) {
                    mTextPhone.setText("未绑定");
                } else if (phone.length() > 7) {
                    mTextPhone.setText(phone.subSequence(0, 3) + "****" + phone.subSequence(phone.length() - 4, phone.length()));
                } else {
                    mTextPhone.setText(phone);
                }
                // Only the exact string "1" counts as bound; null or any other value shows the
                // not-bound label.
                mTextWx.setText("1".equals(userInfoBean.getBindwx()) ? "已绑定" : "未绑定");
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // On a network failure the fields keep their earlier text and only the guard is
                // reset.
                mBooleanIsGetUserInfo = false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (mAntiShake.check(v)) return;
        if (v.getId() == R.id.backarea) {
            finish();
        }
    }
}
