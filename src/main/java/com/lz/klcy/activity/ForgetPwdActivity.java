/*
 * Resets a forgotten password in three server steps sent to one form endpoint, each identified by
 * its action field. GetCode sends the 11-digit phone number, CheckCode sends that phone with the
 * typed code, and ChangePwd sends both with the new password. Each step runs only after its local
 * checks pass, and only a status of "0" stores what the next step needs: getYzm saves the phone in
 * mStringPhoneWithYzm, and nextClick saves the verified code in mStringCommitYzm and swaps the
 * code panel for the password panel. One boolean per request blocks a second send until either
 * callback clears it. Whether the get-code button can be clicked follows the trimmed phone length
 * through a TextWatcher and the countdown-finish callback, which both apply the same 11-character
 * rule.
 */
package com.lz.klcy.activity;

import android.animation.Animator;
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
import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONObject;

//忘记密码
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {
    //下一步
    private TextView mTextNext;

    //提交
    private TextView mTextCommit;

    //显示描述
    private TextView mTextDes;

    //手机号
    private EditText mEditPhoneNum;

    //获取验证码
    private CountdownYZMTextView mTextGetYzm;

    //验证码
    private EditText mEditYanZheng;

    //密码
    private EditText mEditPwd;

    //确认密码
    private EditText mEditConfirmPwd;

    //验证码容器
    private LinearLayout mLinearYzmContainer;

    //密码容器
    private LinearLayout mLinearPwdContainer;

    //是否请求获取验证码
    private boolean mBooleanIsGetYzm;

    //获取验证码的手机号码
    private String mStringPhoneWithYzm;

    //是否请求下一步
    private boolean mBooleanisNext;

    //记录提交的验证码
    private String mStringCommitYzm;

    //是否显示密码
    private boolean mBooleanShowPwd = false;

    //是否显示确认密码
    private boolean mBooleanShowConfirmPwd = false;

    /**
     * Eye icons beside the two password fields; tapping one flips its mBooleanShow flag, its icon
     * and its field's transformation method.
     */
    private ImageView mImagePwd, mImageConfirmPwd;

    //是否请求提交
    private boolean mBooleanIsCommit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        initView();
    }

    /**
     * Binds views and wires listeners; the get-code button is made unclickable after its finish
     * callback is attached, and stays so until the phone field holds exactly 11 characters after
     * trimming.
     */
    private void initView() {
        StatusBarUtils.setStatusBarBg(this, getResources().getDrawable(android.R.color.white));
        StatusBarUtils.setStatusBarFontColor(this, true);

        mEditPhoneNum = (EditText) findViewById(R.id.et_phone_bind_phonenum);

//获取验证码
        mTextGetYzm = (CountdownYZMTextView) findViewById(R.id.tv_phone_bind_yzm);
        mTextGetYzm.setOnClickListener(this);
        // Runs when the countdown ends: unlocks the phone field that a successful GetCode locked,
        // restores its normal colour and upright typeface, then reapplies the 11-character rule so
        // the button matches whatever number is now in the field.
        mTextGetYzm.setiOnTimeFinished(new CountdownYZMTextView.IOnTimeFinished() {
            @Override
            public void onTimeFinish() {
                mEditPhoneNum.setFocusable(true);
                mEditPhoneNum.setFocusableInTouchMode(true);
                mEditPhoneNum.setTextColor(Color.parseColor("#5e6272"));
                mEditPhoneNum.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                mTextGetYzm.setText("获取验证码");
                String s = mEditPhoneNum.getText().toString();
                if (TextUtils.isEmpty(s)) {
                    mTextGetYzm.setClickable(false);
                    mTextGetYzm.setBackgroundResource(R.drawable.bg_edit_setting);
                    mTextGetYzm.setTextColor(Color.parseColor("#92a1b7"));
                } else {
                    // Trimmed length must be exactly 11; a 10- or 12-character entry leaves the
                    // button grey and unclickable.
                    if (s.trim().length() == 11) {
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
                // The watcher skips its update whenever isCutDown() reports true, so the button
                // keeps its countdown state and the finish callback re-evaluates the field
                // instead.
                if (mTextGetYzm.isCutDown()) {
                    return;
                }
                String p = s.toString();
                if (TextUtils.isEmpty(p)) {
                    mTextGetYzm.setClickable(false);
                    mTextGetYzm.setBackgroundResource(R.drawable.bg_edit_setting);
                    mTextGetYzm.setTextColor(Color.parseColor("#92a1b7"));
                } else {
                    if (p.trim().length() == 11) {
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


        RelativeLayout mRelativeBack = (RelativeLayout) findViewById(R.id.backarea);
        mRelativeBack.setOnClickListener(this);

        mImagePwd = (ImageView) findViewById(R.id.iv_phone_bind_pwd);
        mImageConfirmPwd = (ImageView) findViewById(R.id.iv_phone_bind_confirmpwd);
        mImagePwd.setOnClickListener(this);
        mImageConfirmPwd.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // mAntiShake comes from the base class; when its check reports true for this view the
        // click is dropped before any action runs.
        if (mAntiShake.check(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.backarea:
                finish();
                break;
            case R.id.tv_phone_bind_yzm://获取验证码
                getYzm();
                break;
            case R.id.tv_phone_bind_next://下一步
                nextClick();
                break;
            case R.id.tv_commit://提交密码
                commitPwd();
                break;
            case R.id.iv_phone_bind_pwd://显示隐藏密码
                // A true flag means plain text is currently shown, so this branch switches back to
                // masked input and the off icon.
                if (mBooleanShowPwd) {
                    mBooleanShowPwd = false;
                    mImagePwd.setImageResource(R.mipmap.fl_dl_sj_yj_off);
                    mEditPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    mBooleanShowPwd = true;
                    mImagePwd.setImageResource(R.mipmap.fl_dl_sj_yj);
                    mEditPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Setting a transformation method moves the cursor, so it is put back at the
                // length of the trimmed text.
                String s = mEditPwd.getText().toString().trim();
                if (!TextUtils.isEmpty(s))
                    mEditPwd.setSelection(s.length());
                break;
            // Same toggle as the password field, kept with its own flag so the two fields switch
            // independently.
            case R.id.iv_phone_bind_confirmpwd://显示隐藏确认密码
                if (mBooleanShowConfirmPwd) {
                    mBooleanShowConfirmPwd = false;
                    mImageConfirmPwd.setImageResource(R.mipmap.fl_dl_sj_yj_off);
                    mEditConfirmPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    mBooleanShowConfirmPwd = true;
                    mImageConfirmPwd.setImageResource(R.mipmap.fl_dl_sj_yj);
                    mEditConfirmPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                String sp = mEditConfirmPwd.getText().toString().trim();
                if (!TextUtils.isEmpty(sp))
                    mEditConfirmPwd.setSelection(sp.length());
                break;
        }
    }

    //提交密码请求
    private void commitPwd() {
        // Only the new password comes from the fields; the phone and code sent below are the ones
        // saved by getYzm and nextClick.
        final String pwd = mEditPwd.getText().toString().trim();
        String confirmPwd = mEditConfirmPwd.getText().toString().trim();

        // The keyboard is hidden before validation, so it is dismissed even when a check below
        // returns early.
        InputMethodManager imm = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }

        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(confirmPwd)) {
            ToastUtils.showShortToast(ForgetPwdActivity.this, "密码不能为空");
            return;
        }
        // Lengths are counted after trimming and must be 6 to 15 inclusive, so "abc12" (5) and any
        // 16-character entry are rejected.
        if (pwd.length() < 6 || pwd.length() > 15 || confirmPwd.length() < 6 || confirmPwd.length() > 15) {
            ToastUtils.showShortToast(ForgetPwdActivity.this, "请输入6-15位字母或数字密码");
            return;
        }
        // Compared only after both lengths pass, so the mismatch toast never appears for an
        // out-of-range entry.
        if (!pwd.equals(confirmPwd)) {
            ToastUtils.showShortToast(ForgetPwdActivity.this, "两次输入密码不一致");
            return;
        }
        //防止重复请求
        if (mBooleanIsCommit)
            return;
        // The guard sits after validation, so a second tap still shows validation toasts while a
        // request is pending; the flag is cleared in both callbacks.
        mBooleanIsCommit = true;
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "ChangePwd");
        map.put("phone", mStringPhoneWithYzm);
        map.put("code", mStringCommitYzm);
        map.put("psw", pwd);

        // All three steps post to the same endpoint with the same tag; only the action field and
        // parameters differ.
        HttpUtil.getInstance().postFormRequest(ForgetPwdActivity.this, "https://app.idiom-quiz.example//webservice/account/ForgetPwd.ashx", map, "forget_pwd_tag", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // Cleared before parsing, so the user can resubmit whether the response parses or
                // not.
                mBooleanIsCommit = false;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws when status is absent, which the catch below turns into a
                    // generic data-error toast; any status other than "0" goes to the shared error
                    // handler with the whole response.
                    String status = jsonObject.getString("status");
                    if ("0".equals(status)) {
                        // The success dialog receives the stored phone number, not the field text.
                        DialogUtil.getInstance().showFindPwdSuccess(ForgetPwdActivity.this, mStringPhoneWithYzm);
                    } else {
                        RequestFailStausUtil.handlerRequestErrorStatus(ForgetPwdActivity.this, result, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(ForgetPwdActivity.this,"数据异常，请稍后重试");
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A network failure only re-enables submission; no message is shown here.
                mBooleanIsCommit = false;
            }
        });
    }

    //下一步验证验证码
    private void nextClick() {
        // After a successful CheckCode the code panel is GONE, so further taps on next do nothing.
        if (mLinearYzmContainer.getVisibility() == View.GONE)
            return;

        InputMethodManager imm = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }

        // Empty until a GetCode request succeeds, which blocks checking a code that was never
        // requested.
        if (TextUtils.isEmpty(mStringPhoneWithYzm)) {
            ToastUtils.showShortToast(ForgetPwdActivity.this, "请先获取验证码");
            return;
        }
        final String ymz = mEditYanZheng.getText().toString().trim();
        if (TextUtils.isEmpty(ymz)) {
            ToastUtils.showShortToast(ForgetPwdActivity.this, "请先输入验证码");
            return;
        }
        String phoneNum = mEditPhoneNum.getText().toString().trim();
        // The phone field is locked only while the countdown runs; if the number is edited
        // afterwards, stored number A against field text B is refused here and a new code must be
        // requested.
        if (!mStringPhoneWithYzm.equals(phoneNum)) {
            ToastUtils.showShortToast(ForgetPwdActivity.this, "手机号已变更，请重新获取验证码");
            return;
        }
        //防止重复请求
        if (mBooleanisNext)
            return;
        mBooleanisNext = true;
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "CheckCode");
        map.put("phone", mStringPhoneWithYzm);
        // The stored phone is sent, which at this point equals the field text.
        map.put("code", ymz);

        HttpUtil.getInstance().postFormRequest(ForgetPwdActivity.this, "https://app.idiom-quiz.example//webservice/account/ForgetPwd.ashx", map, "forget_pwd_tag", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mBooleanisNext = false;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    if ("0".equals(status)) {//请求成功
                        // Saved only on success; commitPwd later sends this value as the code.
                        mStringCommitYzm = ymz;
                        //显示密码输入框
                        mLinearYzmContainer.setVisibility(View.GONE);
                        // The password panel is made visible before the 500 ms slide-in so there
                        // is something to animate, and again on end or cancel so it stays shown
                        // either way.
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
                        RequestFailStausUtil.handlerRequestErrorStatus(ForgetPwdActivity.this, result, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(ForgetPwdActivity.this,"数据异常，请稍后重试");
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mBooleanisNext = false;
            }
        });
    }

    //获取验证码
    private void getYzm() {
        String phoneNum = mEditPhoneNum.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtils.showShortToast(ForgetPwdActivity.this, "号码不能为空");
            return;
        }
        // Counted after trimming, matching the rule that enables the button.
        if (phoneNum.length() != 11) {
            ToastUtils.showShortToast(ForgetPwdActivity.this, "请输入11位手机号码");
            return;
        }

        // Hidden only after the emptiness and length checks pass, unlike commitPwd, which hides it
        // first.
        InputMethodManager imm = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }

        //防止重复请求
        if (mBooleanIsGetYzm)
            return;
        // Set after validation and cleared in both callbacks, so a failed or finished request
        // allows another tap.
        mBooleanIsGetYzm = true;
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "GetCode");
        map.put("phone", phoneNum);

        final String finalPhoneNum = phoneNum;
        HttpUtil.getInstance().postFormRequest(ForgetPwdActivity.this, "https://app.idiom-quiz.example//webservice/account/ForgetPwd.ashx", map, "forget_pwd_tag", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mBooleanIsGetYzm = false;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    if ("0".equals(status)) {
                        // On success the description appears, the phone field is made unfocusable
                        // and drawn grey italic, and the button is greyed and disabled; the finish
                        // callback undoes this styling.
                        mTextDes.setVisibility(View.VISIBLE);
                        mEditPhoneNum.setFocusable(false);
                        mEditPhoneNum.setTextColor(Color.parseColor("#92a1b7"));
                        mEditPhoneNum.setTypeface(Typeface.SANS_SERIF, Typeface.ITALIC);
                        mTextGetYzm.setClickable(false);
                        mTextGetYzm.reset();
                        mTextGetYzm.setBackgroundResource(R.drawable.bg_edit_setting);
                        mTextGetYzm.setTextColor(Color.parseColor("#92a1b7"));
                        // reset() comes before init(60) on the button; while isCutDown() reports
                        // true the phone TextWatcher leaves the button alone.
                        mTextGetYzm.init(60);
                        // Records the number the code went to; nextClick compares it with the
                        // field and sends it, and commitPwd sends it with the new password.
                        mStringPhoneWithYzm = finalPhoneNum;
                    } else {
                        RequestFailStausUtil.handlerRequestErrorStatus(ForgetPwdActivity.this, result, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(ForgetPwdActivity.this,"数据异常，请稍后重试");
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // Failure clears only the guard; the button and phone field keep their current
                // state.
                mBooleanIsGetYzm = false;
            }
        });
    }
}
