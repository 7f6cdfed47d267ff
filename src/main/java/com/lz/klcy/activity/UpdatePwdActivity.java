/*
 * Takes the signed-in user through changing the password in two stages shown in one layout.
 * initData fetches the bound phone number, fills a read-only field and enables the code button.
 * getYzm requests a code, starts the button's countdown and records the phone it was sent for.
 * nextClick submits the entered code; on success it stores the code, hides mLinearYzmContainer and
 * slides in mLinearPwdContainer. commitPwd validates both password fields and posts the stored
 * code with the new password, and three boolean flags each block a repeat of their own request
 * until its callback clears them.
 */
package com.lz.klcy.activity;

import android.animation.Animator;
import android.graphics.Color;
import android.graphics.Typeface;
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

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.lz.klcy.R;
import com.lz.klcy.utils.HTTPUtils.HttpUtil;
import com.lz.klcy.utils.JsonUtil;
import com.lz.klcy.utils.RequestFailStausUtil;
import com.lz.klcy.utils.StatusBarUtil.StatusBarUtils;
import com.lz.klcy.utils.ToastUtils;
import com.lz.klcy.utils.dialog.DialogUtil;
import com.lz.klcy.view.CountdownYZMTextView;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * <p>文件描述：修改密码<p>
 */
public class UpdatePwdActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEditPhoneNum;
    private CountdownYZMTextView mTextGetYzm;
    private TextView mTextNext;
    private EditText mEditYanZheng;
    private EditText mEditPwd;
    private EditText mEditConfirmPwd;
    private ImageView mImagePwd;
    /**
     * True while the password field shows plain text; toggled by its eye icon in onClick, with
     * mBooleanShowConfirmPwd doing the same for the confirmation field.
     */
    private boolean mBooleanShowPwd;
    private ImageView mImageConfirmPwd;
    private boolean mBooleanShowConfirmPwd;
    /**
     * Set while the ChangePwd request is in flight; cleared in both callbacks, so a failed request
     * still allows a retry.
     */
    private boolean mBooleanIsCommit;
    private String mStringPhoneWithYzm;//已经获取验证码的手机号
    /**
     * In-flight flag for the code check in nextClick, following the same
     * set-then-clear-in-both-callbacks pattern.
     */
    private boolean mBooleanisNext;
    /**
     * Code the server accepted in nextClick; commitPwd sends it, and it stays null until that
     * check succeeds.
     */
    private String mStringCommitYzm;
    /**
     * In-flight flag for the code request in getYzm.
     */
    private boolean mBooleanIsGetYzm;
    private LinearLayout mLinearYzmContainer;
    private LinearLayout mLinearPwdContainer;
    private TextView mTextDes;
    private TextView mTextCommit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pwd);
        initView();
        initData();
    }


    private void initView() {
        StatusBarUtils.setStatusBarBg(UpdatePwdActivity.this, getResources().getDrawable(android.R.color.white));
        StatusBarUtils.setStatusBarFontColor(UpdatePwdActivity.this,true);
        mEditPhoneNum = findViewById(R.id.et_phone_bind_phonenum);
        // The number only ever comes from initData; the field cannot take focus, so the user
        // cannot edit it, and it is greyed and italic to show that.
        mEditPhoneNum.setFocusable(false);
        mEditPhoneNum.setTextColor(Color.parseColor("#92a1b7"));
        //文本字体显示为斜体
        mEditPhoneNum.setTypeface(Typeface.SANS_SERIF, Typeface.ITALIC);

        mTextGetYzm = findViewById(R.id.tv_phone_bind_yzm);
        mTextGetYzm.setOnClickListener(this);

        // When the countdown ends, the button regains its enabled look and becomes clickable, so
        // another code can be requested.
        mTextGetYzm.setiOnTimeFinished(new CountdownYZMTextView.IOnTimeFinished() {
            @Override
            public void onTimeFinish() {
                mTextGetYzm.setText("获取验证码");
                mTextGetYzm.setClickable(true);
                mTextGetYzm.setBackgroundResource(R.drawable.bg_get_yzm);
                mTextGetYzm.setTextColor(Color.parseColor("#ffffff"));
            }
        });
        // Stays disabled until initData has received a phone number.
        mTextGetYzm.setClickable(false);

        mTextNext = findViewById(R.id.tv_phone_bind_next);
        mTextNext.setOnClickListener(this);
        mEditYanZheng = findViewById(R.id.et_phone_bind_yanzhengma);
        mEditPwd = findViewById(R.id.et_pwd);
        mEditConfirmPwd = findViewById(R.id.et_pwd_confirm);
        mLinearYzmContainer = findViewById(R.id.ll_yzm_contaienr);
        mLinearPwdContainer = findViewById(R.id.ll_pwd_contaienr);
        mTextDes = findViewById(R.id.tv_code_des);
        mTextCommit = findViewById(R.id.tv_commit);
        mTextCommit.setOnClickListener(this);
        RelativeLayout backArea = findViewById(R.id.backarea);
        backArea.setOnClickListener(this);
        mImagePwd = findViewById(R.id.iv_phone_bind_pwd);
        mImageConfirmPwd = findViewById(R.id.iv_phone_bind_confirmpwd);
        mImagePwd.setOnClickListener(this);
        mImageConfirmPwd.setOnClickListener(this);
    }

    private void initData() {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("action", "GetPhoneNo");
        // Posts the GetPhoneNo action; status 0 with a non-empty phone fills the field and enables
        // the code button, and any other status goes to RequestFailStausUtil. An empty result or
        // empty phone leaves the button disabled.
        HttpUtil.getInstance().postFormRequest(UpdatePwdActivity.this, "https://app.example//webservice/account/BindPhone.ashx", paramsMap, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                JSONObject j = new JSONObject(result);

                int status = JsonUtil.getInt(j, "status");
                if (status == 0) {
                    String phone = JsonUtil.getString(j, "phone");
                    if (TextUtils.isEmpty(phone)) {
                        return;
                    } else {
                        mEditPhoneNum.setText(phone);
                        mTextGetYzm.setClickable(true);
                        mTextGetYzm.setBackgroundResource(R.drawable.bg_get_yzm);
                        mTextGetYzm.setTextColor(Color.parseColor("#ffffff"));
                    }

                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(UpdatePwdActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        if (mAntiShake.check(v)){
            return;
        }
        switch (v.getId()) {
            case R.id.backarea:
                finish();
                break;
            // Flips between masked and plain text, then puts the cursor after the trimmed text;
            // the trimmed length never exceeds the real length, so setSelection stays in range.
            case R.id.iv_phone_bind_pwd:
                if (mBooleanShowPwd) {
                    mBooleanShowPwd = false;
                    mImagePwd.setImageResource(R.mipmap.fl_dl_sj_yj_off);
                    mEditPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    mBooleanShowPwd = true;
                    mImagePwd.setImageResource(R.mipmap.fl_dl_sj_yj);
                    mEditPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                String trim2 = mEditPwd.getText().toString().trim();
                if (!TextUtils.isEmpty(trim2)) {
                    mEditPwd.setSelection(trim2.length());
                }
                break;
            // Same toggle for the confirmation field, driven by its own flag and icon.
            case R.id.iv_phone_bind_confirmpwd:
                if (mBooleanShowConfirmPwd) {
                    mBooleanShowConfirmPwd = false;
                    mImageConfirmPwd.setImageResource(R.mipmap.fl_dl_sj_yj_off);
                    mEditConfirmPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    mBooleanShowConfirmPwd = true;
                    mImageConfirmPwd.setImageResource(R.mipmap.fl_dl_sj_yj);
                    mEditConfirmPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                String confirmpassword = mEditConfirmPwd.getText().toString().trim();
                if (!TextUtils.isEmpty(confirmpassword)) {
                    mEditConfirmPwd.setSelection(confirmpassword.length());
                }
                break;
            case R.id.tv_phone_bind_yzm:
                getYzm();
                break;
            case R.id.tv_phone_bind_next:
                nextClick();
                break;
            case R.id.tv_commit:
                commitPwd();
                break;
        }
    }

    private void commitPwd() {
        String pwd = mEditPwd.getText().toString().trim();
        String confirmPwd = mEditConfirmPwd.getText().toString().trim();

        // The keyboard is hidden first, whether or not the validation below passes.
        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
        if (null != mInputMethodManager) {
            mInputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }

        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(confirmPwd) ) {
            ToastUtils.showShortToast(UpdatePwdActivity.this, "密码不能为空");
            return;
        }
        // Both trimmed fields must be 6 to 15 characters: "abc12" (5) is rejected and "abc123" (6)
        // passes; length is checked before equality, so a short mismatched pair gets the length
        // message.
        if (pwd.length() <6 || pwd.length()>15 || confirmPwd.length()<6 || confirmPwd.length()>15){
            ToastUtils.showShortToast(UpdatePwdActivity.this, "请输入6-15位字母或数字密码");
            return;
        }
        if (!pwd.equals(confirmPwd)){
            ToastUtils.showShortToast(UpdatePwdActivity.this, "两次输入密码不一致");
            return;
        }

        // The in-flight check comes after validation, so bad input still gets its toast while a
        // request is pending.
        if (mBooleanIsCommit) {
            return;
        }
        mBooleanIsCommit = true;
        HashMap<String, String> param = new HashMap<>();
        param.put("action", "ChangePwd");
        param.put("code", mStringCommitYzm);
        param.put("psw", pwd);
        HttpUtil.getInstance().postFormRequest(UpdatePwdActivity.this, "https://app.example//webservice/account/ChangePwd.ashx", param, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // The flag is cleared before parsing, so a malformed response still allows another
                // attempt; status "0" opens the success dialog, other statuses go to
                // RequestFailStausUtil, and a parse error or missing status shows a generic toast.
                mBooleanIsCommit = false;
                try {
                    JSONObject object = new JSONObject(result);
                    String status = object.getString("status");
                    if ("0".equals(status)) {//修改成功
                        DialogUtil.getInstance().showUpdatePwdSuccess(UpdatePwdActivity.this);
                    } else {
                        RequestFailStausUtil.handlerRequestErrorStatus(UpdatePwdActivity.this, result, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(UpdatePwdActivity.this,"数据异常，请稍后重试");
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mBooleanIsCommit = false;
            }
        });
    }

    private void nextClick() {
        // Once the code stage is hidden, this button does nothing, so the code cannot be
        // re-checked after the password stage appears.
        if (mLinearYzmContainer.getVisibility() == View.GONE){
            return;
        }
        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
        if (null != mInputMethodManager) {
            mInputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        if (TextUtils.isEmpty(mStringPhoneWithYzm)) {//没有获取验证码
            ToastUtils.showShortToast(UpdatePwdActivity.this, "请先获取验证码");
            return;
        }
        String ymz = mEditYanZheng.getText().toString().trim();
        if (TextUtils.isEmpty(ymz)) {//验证码为空
            ToastUtils.showShortToast(UpdatePwdActivity.this, "请先输入验证码");
            return;
        }
        // The code must have been requested for the number now in the field; mStringPhoneWithYzm
        // is set only after a successful code request, so a mismatch means a new code is needed.
        String trim = mEditPhoneNum.getText().toString().trim();
        if (!mStringPhoneWithYzm.equals(trim)) {
            ToastUtils.showShortToast(UpdatePwdActivity.this, "手机号已变更，请重新获取验证码");
            return;
        }
        // Set only after all local checks pass, so a rejected tap never leaves the flag stuck.
        if (mBooleanisNext) {
            return;
        }
        mBooleanisNext = true;

        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("action", "CheckCode");
        paramsMap.put("phone", mStringPhoneWithYzm);
        paramsMap.put("code", ymz);
        HttpUtil.getInstance().postFormRequest(UpdatePwdActivity.this, "https://app.example//webservice/account/ChangePwd.ashx", paramsMap, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mBooleanisNext = false;
                try {
                    JSONObject object = new JSONObject(result);
                    String status = object.getString("status");
                    if ("0".equals(status)) {//验证成功
                        // Only a server-accepted code is kept for commitPwd; the password
                        // container is made visible before the 500 ms slide-in and again when the
                        // animation ends or is cancelled, so it stays shown either way.
                        mStringCommitYzm = ymz;
                        mLinearYzmContainer.setVisibility(View.GONE);
                        mLinearPwdContainer.setVisibility(View.VISIBLE);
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
                        RequestFailStausUtil.handlerRequestErrorStatus(UpdatePwdActivity.this, result, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(UpdatePwdActivity.this,"数据异常，请稍后重试");
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mBooleanisNext = false;
            }
        });
    }

    private void getYzm() {
        String phoneNum = mEditPhoneNum.getText().toString().trim();
        // The number must be non-empty and exactly 11 characters; a 10-character value stops here
        // with a toast and no request is sent.
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtils.showShortToast(UpdatePwdActivity.this, "号码不能为空");
            return;
        } else if (phoneNum.length() != 11) {
            ToastUtils.showShortToast(UpdatePwdActivity.this, "请输入11位手机号码");
            return;
        }
        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
        if (null != mInputMethodManager) {
            mInputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        // The flag is checked after validation and hiding the keyboard, set before the request,
        // and cleared in both callbacks.
        if (mBooleanIsGetYzm) {
            return;
        }
        mBooleanIsGetYzm = true;

        HashMap<String, String> paramsMap = new HashMap<>();
        // The GetCode request carries only the action, not the number; the number checked above is
        // recorded in mStringPhoneWithYzm only on success.
        paramsMap.put("action", "GetCode");
        HttpUtil.getInstance().postFormRequest(UpdatePwdActivity.this, "https://app.example//webservice/account/ChangePwd.ashx", paramsMap, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mBooleanIsGetYzm = false;
                try {
                    JSONObject object = new JSONObject(result);
                    String status = object.getString("status");
                    if ("0".equals(status)) {//获取验证码成功
                        mTextDes.setVisibility(View.VISIBLE);
                        mTextGetYzm.setClickable(false);
                        // The countdown is reset before init(60) starts a new one, and the button
                        // stays disabled and greyed until onTimeFinish re-enables it.
                        mTextGetYzm.reset();//先置初始化
                        mTextGetYzm.setBackgroundResource(R.drawable.bg_edit_setting);
                        mTextGetYzm.setTextColor(Color.parseColor("#92a1b7"));
                        mTextGetYzm.init(60);
                        // Recording the number only on success is what makes nextClick reject
                        // attempts made before a code was ever sent.
                        mStringPhoneWithYzm = phoneNum;
                    } else {
                        RequestFailStausUtil.handlerRequestErrorStatus(UpdatePwdActivity.this, result, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(UpdatePwdActivity.this,"数据异常，请稍后重试");
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mBooleanIsGetYzm = false;
            }
        });
    }

}
