/*
 * Binds a phone number to the account in three requests to one form endpoint, each told apart by
 * its "action" field. GetCode sends a code to the entered number, CheckCode verifies the typed
 * code, and BindPhone submits the number, the accepted code and a new password. The steps share
 * state through mStringPhoneWithYzm, the number a code was sent to, and mStringCommitYzm, the code
 * the server accepted. Each request has its own in-flight flag, cleared in both success and
 * failure callbacks. A successful check swaps the code container for the password container.
 */
package com.lz.klcy.activity;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.lz.klcy.R;
import com.lz.klcy.utils.HTTPUtils.HttpUtil;
import com.lz.klcy.utils.RequestFailStausUtil;
import com.lz.klcy.utils.StatusBarUtil.StatusBarUtils;
import com.lz.klcy.utils.ToastUtils;
import com.lz.klcy.utils.dialog.DialogUtil;
import com.lz.klcy.view.CountdownYZMTextView;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONObject;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener{

    private EditText mEditPhoneNum;
    private CountdownYZMTextView mTextGetYzm;
    private TextView mTextNext;
    private EditText mEditYanZheng,mEditPwd,mEditConfirmPwd;
    private LinearLayout mLinearYzmContainer,mLinearPwdContainer;
    /**
     * True while a GetCode request is in flight, so repeated taps send nothing more; it is cleared
     * on both success and network failure.
     */
    private boolean mBooleanIsGetYzm;
    private TextView mTextDes,mTextCommit;
    private String mStringPhoneWithYzm; //已经点击获取验证码的手机号码
    /**
     * Stays null until CheckCode returns status "0"; commitPwd then sends it as "code", so
     * BindPhone reuses the exact code that was verified.
     */
    private String mStringCommitYzm;
    /**
     * In-flight guards for CheckCode and BindPhone, set just before each request and cleared in
     * both callbacks.
     */
    private boolean mBooleanisNext,mBooleanIsCommit;
    /**
     * Both start false, so the first tap on each eye icon shows the plain text.
     */
    private boolean mBooleanShowPwd,mBooleanShowConfirmPwd;
    private ImageView mImagePwd,mImageConfirmPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        initView();
    }

    private void initView() {
        StatusBarUtils.setStatusBarBg(this, getResources().getDrawable(android.R.color.white));
        StatusBarUtils.setStatusBarFontColor(this,true);
        mEditPhoneNum = (EditText) findViewById(R.id.et_phone_bind_phonenum);
        mTextGetYzm = (CountdownYZMTextView) findViewById(R.id.tv_phone_bind_yzm);
        mTextGetYzm.setOnClickListener(this);

        // Runs when the countdown ends. getYzm made the phone field unfocusable, and the text
        // watcher ignored edits during the countdown. So this restores the field and recomputes
        // the button state with the watcher's own 11-character rule.
        mTextGetYzm.setiOnTimeFinished(new CountdownYZMTextView.IOnTimeFinished() {
            @Override
            public void onTimeFinish() {
                mEditPhoneNum.setFocusable(true);
                mEditPhoneNum.setFocusableInTouchMode(true);
                mEditPhoneNum.setTextColor(Color.parseColor("#5e6272"));
                mEditPhoneNum.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                mTextGetYzm.setText("获取验证码");
                String phoneNum = mEditPhoneNum.getText().toString();
                if (TextUtils.isEmpty(phoneNum)){
                    mTextGetYzm.setClickable(false);
                    mTextGetYzm.setBackgroundResource(R.drawable.bg_edit_setting);
                    mTextGetYzm.setTextColor(Color.parseColor("#92a1b7"));
                } else {
                    // The length is taken after trim, so " 13800000000 " counts as 11 and enables
                    // the button, while a 10-digit entry leaves it disabled.
                    if (phoneNum.trim().length() == 11){
                        mTextGetYzm.setClickable(true);
                        mTextGetYzm.setBackgroundResource(R.drawable.bg_get_yzm);
                        mTextGetYzm.setTextColor(Color.parseColor("#ffffff"));
                    } else {
                        mTextGetYzm.setClickable(false);
                        mTextGetYzm.setBackgroundResource(R.drawable.bg_edit_setting);
                        mTextGetYzm.setTextColor(Color.parseColor("#92a1b7"));
                    }
                }
            }
        });

        // Starts unclickable; the text watcher enables it only once the field holds 11 characters
        // after trimming.
        mTextGetYzm.setClickable(false);

        mEditPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // While the countdown runs, edits must not re-enable the button, so the watcher
                // does nothing; onTimeFinish re-evaluates the text afterwards.
                if (mTextGetYzm.isCutDown()){
                    return;
                }

                String phoneNum = s.toString();

                if (TextUtils.isEmpty(phoneNum)){
                    mTextGetYzm.setClickable(false);
                    mTextGetYzm.setBackgroundResource(R.drawable.bg_edit_setting);
                    mTextGetYzm.setTextColor(Color.parseColor("#92a1b7"));
                    return;
                }

                if (phoneNum.trim().length() == 11){
                    mTextGetYzm.setClickable(true);
                    mTextGetYzm.setBackgroundResource(R.drawable.bg_get_yzm);
                    mTextGetYzm.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    mTextGetYzm.setClickable(false);
                    mTextGetYzm.setBackgroundResource(R.drawable.bg_edit_setting);
                    mTextGetYzm.setTextColor(Color.parseColor("#92a1b7"));
                }
            }
        });

        mTextNext = (TextView) findViewById(R.id.tv_phone_bind_next);
        mTextNext.setOnClickListener(this);

        mEditYanZheng = (EditText) findViewById(R.id.et_phone_bind_yanzhengma);
        mEditPwd = (EditText) findViewById(R.id.et_pwd);
        mEditConfirmPwd = (EditText) findViewById(R.id.et_pwd_confirm);
        mLinearYzmContainer = (LinearLayout) findViewById(R.id.ll_yzm_contaienr);
        mLinearPwdContainer = (LinearLayout) findViewById(R.id.ll_pwd_contaienr);
        mTextDes = (TextView) findViewById(R.id.tv_code_des);

        mTextCommit = (TextView) findViewById(R.id.tv_commit);
        mTextCommit.setOnClickListener(this);

        RelativeLayout back = (RelativeLayout) findViewById(R.id.backarea);
        back.setOnClickListener(this);

        mImagePwd = (ImageView) findViewById(R.id.iv_phone_bind_pwd);
        mImageConfirmPwd = (ImageView) findViewById(R.id.iv_phone_bind_confirmpwd);

        mImagePwd.setOnClickListener(this);
        mImageConfirmPwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Drops the click when mAntiShake.check(v) returns true, before any branch runs.
        if(mAntiShake.check(v)) {
            return;
        }
        switch (v.getId()){
            case R.id.backarea:
                finish();
                break;

            case R.id.tv_phone_bind_yzm:
                getYzm();
                break;

            case R.id.tv_phone_bind_next: //校验验证码是否有效
                nextClick();
                break;

            case R.id.tv_commit:
                commitPwd();
                break;

            case R.id.iv_phone_bind_pwd:
                // Flips the flag, swaps the eye icon and switches between masked and plain text
                // for the password field.
                if (mBooleanShowPwd){
                    mBooleanShowPwd = false;
                    mImagePwd.setImageResource(R.mipmap.fl_dl_sj_yj_off);
                    mEditPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    mBooleanShowPwd = true;
                    mImagePwd.setImageResource(R.mipmap.fl_dl_sj_yj);
                    mEditPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }

                // Moves the cursor to the end after the display change. The trimmed length is
                // used, so with trailing spaces the cursor lands before them; it never exceeds the
                // text length.
                String pwdText = mEditPwd.getText().toString().trim();
                if (!TextUtils.isEmpty(pwdText)) {
                    mEditPwd.setSelection(pwdText.length());
                }
                break;

            case R.id.iv_phone_bind_confirmpwd:
                // Same toggle as above, applied to the confirmation field with its own flag.
                if (mBooleanShowConfirmPwd){
                    mBooleanShowConfirmPwd = false;
                    mImageConfirmPwd.setImageResource(R.mipmap.fl_dl_sj_yj_off);
                    mEditConfirmPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    mBooleanShowConfirmPwd = true;
                    mImageConfirmPwd.setImageResource(R.mipmap.fl_dl_sj_yj);
                    mEditConfirmPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }

                String confirmPwd = mEditConfirmPwd.getText().toString().trim();
                if (!TextUtils.isEmpty(confirmPwd)) {
                    mEditConfirmPwd.setSelection(confirmPwd.length());
                }

                break;

        }
    }

    /**
     * Checks run in this order: hide the keyboard, reject empty fields, reject lengths outside
     * 6–15, then reject a mismatch. Only after that does the in-flight guard stop a second
     * BindPhone.
     */
    private void commitPwd() {
        final String pwd = mEditPwd.getText().toString().trim();
        String confirmPwd = mEditConfirmPwd.getText().toString().trim();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }

        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(confirmPwd)){
            ToastUtils.showShortToast(this,"密码不能为空");
            return;
        }

        // Both values are length-checked before equality. A 5-character "abc12" gets the 6–15
        // message, not the mismatch message.
        if (pwd.length() < 6 || pwd.length() > 15 || confirmPwd.length() < 6 || confirmPwd.length() > 15){
            ToastUtils.showShortToast(this,"请输入6-15位字母或数字密码");
            return;
        }

        if (!pwd.equals(confirmPwd)){
            ToastUtils.showShortToast(this,"两次输入密码不一致");
            return;
        }

        // The guard sits after validation, so invalid input still gets its toast while a request
        // is pending.
        if (mBooleanIsCommit){
            return;
        }

        mBooleanIsCommit = true;

        // The phone and code come from the stored fields, not the phone input, so the number sent
        // is the one the verified code was issued to.
        final HashMap<String,String> map = new HashMap<>();
        map.put("action","BindPhone");
        map.put("phone",mStringPhoneWithYzm);
        map.put("code",mStringCommitYzm);
        map.put("psw",pwd);

        HttpUtil.getInstance().postFormRequest(this, "https://api.example//webservice/account/BindPhone.ashx", map, "",new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mBooleanIsCommit = false;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    // Status "0" means bound. "msg" is optional and defaults to empty. It is
                    // URL-decoded with one-argument URLDecoder.decode, which uses the platform
                    // default charset, and is shown in the success dialog with the stored number.
                    if ("0".equals(status)){
                        String msg = "";
                        if (jsonObject.has("msg")){
                            msg =  jsonObject.getString("msg");
                        }
                        DialogUtil.getInstance().showBindPhoneSuccess(BindPhoneActivity.this,mStringPhoneWithYzm,"手机绑定成功",URLDecoder.decode(msg));
                    } else {
                        // Any other status hands the raw response to RequestFailStausUtil.
                        RequestFailStausUtil.handlerRequestErrorStatus(BindPhoneActivity.this,result,true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(BindPhoneActivity.this,"数据异常，请稍后重试");
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A network failure only clears the flag and shows nothing here, so the user can
                // tap commit again.
                mBooleanIsCommit = false;
            }
        });

    }

    /**
     * Verifies the typed code against the number the code was sent to, then reveals the password
     * step.
     */
    private void nextClick() {

        // After a successful check the code container is GONE, so later Next taps do nothing.
        if (mLinearYzmContainer.getVisibility() == View.GONE) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }

        // mStringPhoneWithYzm is set only when GetCode succeeds, so this blocks checking before
        // any code was sent.
        if (TextUtils.isEmpty(mStringPhoneWithYzm)){
            ToastUtils.showShortToast(BindPhoneActivity.this,"请先获取验证码");
            return;
        }

        final String ymz = mEditYanZheng.getText().toString().trim();
        if (TextUtils.isEmpty(ymz)){
            ToastUtils.showShortToast(BindPhoneActivity.this,"请先输入验证码");
            return;
        }

        String yanzhengPhone = mEditPhoneNum.getText().toString().trim();
        // The phone field becomes editable again when the countdown ends. If the trimmed number no
        // longer matches, a code for the old number would be checked against a new one, so a fresh
        // code is demanded.
        if (!mStringPhoneWithYzm.equals(yanzhengPhone)){
            ToastUtils.showShortToast(BindPhoneActivity.this,"手机号已变更，请重新获取验证码");
            return;
        }

        if (mBooleanisNext){
            return;
        }

        mBooleanisNext = true;

        final HashMap<String,String> map = new HashMap<>();
        map.put("action","CheckCode");
        map.put("phone",mStringPhoneWithYzm);
        map.put("code",ymz);

        HttpUtil.getInstance().postFormRequest(this, "https://api.example//webservice/account/BindPhone.ashx", map, "",new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mBooleanisNext = false;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    if ("0".equals(status)){
                        // Saved only on success, so commitPwd never sends a code the server
                        // rejected.
                        mStringCommitYzm = ymz;
                        mLinearYzmContainer.setVisibility(View.GONE);
                        mLinearPwdContainer.setVisibility(View.VISIBLE);
                        // Plays a 500 ms SlideInRight on the password container. End and cancel
                        // both set it VISIBLE again, so it stays shown even if the animation is
                        // interrupted.
                        YoYo.with(Techniques.SlideInRight).duration(500).withListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                mLinearPwdContainer.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                mLinearPwdContainer.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        }).playOn(mLinearPwdContainer);
                    } else {
                        // A rejected code leaves the code container visible, and the user can
                        // retry with the same number.
                        RequestFailStausUtil.handlerRequestErrorStatus(BindPhoneActivity.this,result,true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(BindPhoneActivity.this,"数据异常，请稍后重试");
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mBooleanisNext = false;
            }
        });
    }

    /**
     * Validates the number, hides the keyboard, then sends GetCode unless one is already in
     * flight.
     */
    private void getYzm() {
        final String phoneNum = mEditPhoneNum.getText().toString().trim();

        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtils.showShortToast(BindPhoneActivity.this,"号码不能为空");
            return;
        }

        // Uses the same trimmed 11-character rule as the text watcher, so a click that gets past
        // the disabled state is still checked.
        if (phoneNum.length() != 11) {
            ToastUtils.showShortToast(BindPhoneActivity.this,"请输入11位手机号码");
            return;
        }

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }

        if (mBooleanIsGetYzm){
            return;
        }

        mBooleanIsGetYzm = true;
        final HashMap<String,String> map = new HashMap<>();
        map.put("action","GetCode");
        map.put("phone",phoneNum);

        HttpUtil.getInstance().postFormRequest(this, "https://api.example//webservice/account/BindPhone.ashx", map, "",new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mBooleanIsGetYzm = false;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    // On success the phone field is locked (unfocusable, grey italic) and the
                    // button is disabled, reset and started with init(60L). afterTextChanged then
                    // returns early until onTimeFinish runs.
                    if ("0".equals(status)){
                        mTextDes.setVisibility(View.VISIBLE);
                        mEditPhoneNum.setFocusable(false);
                        mEditPhoneNum.setTextColor(Color.parseColor("#92a1b7"));
                        mEditPhoneNum.setTypeface(Typeface.SANS_SERIF, Typeface.ITALIC);
                        mTextGetYzm.setClickable(false);
                        mTextGetYzm.reset();
                        mTextGetYzm.setBackgroundResource(R.drawable.bg_edit_setting);
                        mTextGetYzm.setTextColor(Color.parseColor("#92a1b7"));
                        mTextGetYzm.init(60L);
                        // Recorded last and only on success, so a failed send keeps any earlier
                        // number, and nextClick compares against the number that actually received
                        // a code.
                        mStringPhoneWithYzm = phoneNum;
                    } else {
                        // Non-zero status goes to RequestFailStausUtil; the field stays editable
                        // and no countdown starts.
                        RequestFailStausUtil.handlerRequestErrorStatus(BindPhoneActivity.this,result,true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(BindPhoneActivity.this,"数据异常，请稍后重试");
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A network failure only clears the flag, so the user can tap the button again
                // straight away.
                mBooleanIsGetYzm = false;
            }
        });
    }

}
