/*
 * A WeChat SDK entry screen with no UI of its own. handleIntent turns the launching or new intent
 * into an onReq or onResp call. An auth code goes to the bind or the login endpoint, chosen by the
 * echoed state, and the network callbacks finish the screen. Login also stores the credentials and
 * waits for the free pack import before the parsed account reaches the running MainActivity's
 * listener. loginWeChat and the import helper are static, so other screens can run the same flow
 * with their own activity.
 */
package com.lz.klcy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lz.klcy.activity.BaseActivity;
import com.lz.klcy.activity.MainActivity;
import com.lz.klcy.bean.Config;
import com.lz.klcy.bean.UserAccountBean;
import com.lz.klcy.interfac.IOnWxLoginOrBind;
import com.lz.klcy.interfac.ISuccess;
import com.lz.klcy.utils.AppManager;
import com.lz.klcy.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.klcy.utils.FileKlcyUtil;
import com.lz.klcy.utils.HTTPUtils.HttpUtil;
import com.lz.klcy.utils.RequestFailStausUtil;
import com.lz.klcy.utils.ThreadPoolUtils;
import com.lz.klcy.utils.ToastUtils;
import com.lz.klcy.utils.db.DbService;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;

import okhttp3.Request;

/**
 * Receives WeChat's answers. An auth answer with state "wechat_bind" binds the account
 * (BindWX), any other auth answer logs in (LoginWeChat); the result goes to MainActivity's
 * IOnWxLoginOrBind. Share answers just close this screen.
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI iwxapi;
    /**
     * Stops bindWx from sending a second request while one is in flight, for example when a new
     * intent delivers another answer. Both callbacks reset it.
     */
    private boolean mBooleanIsRequesting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        // If handleIntent throws on the incoming intent, the screen closes at once.
        try {
            iwxapi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the screen is reused for a later answer, setIntent keeps getIntent pointing at the
        // new one, and the new answer is parsed the same way.
        setIntent(intent);
        iwxapi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat are not handled here; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only an auth answer is handled; share answers end here without a message.
        if (resp == null || resp.getType() != ConstantsAPI.COMMAND_SENDAUTH) {
            finish();
            return;
        }
        // The type check above ensures this is an auth answer, so the cast holds.
        SendAuth.Resp authResp = (SendAuth.Resp) resp;
        // An OK answer without a code counts as a failure too; only a user cancel gets its own
        // toast.
        if (resp.errCode != BaseResp.ErrCode.ERR_OK || TextUtils.isEmpty(authResp.code)) {
            if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                ToastUtils.showShortToast(this, "已取消微信授权");
            } else {
                ToastUtils.showShortToast(this, "微信授权失败");
            }
            finish();
            return;
        }
        // The state comes back as it was sent with the auth request; only an exact "wechat_bind"
        // binds, and any other value, null included, logs in.
        if ("wechat_bind".equals(authResp.state)) {
            bindWx(authResp.code);
        } else {
            loginWeChat(this, authResp.code);
        }
    }

    private void bindWx(String code) {
        if (mBooleanIsRequesting) return;
        mBooleanIsRequesting = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("code", code);
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//webservice/account/BindWX.ashx", params, "wx_bind", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                mBooleanIsRequesting = false;
                // An empty body, or one that Gson parses to null, closes the screen without a
                // message.
                UserAccountBean bean = TextUtils.isEmpty(result) ? null : mGson.fromJson(result, UserAccountBean.class);
                if (bean == null) {
                    finish();
                    return;
                }
                // Status 0 is bound; 199 (this WeChat already has an account) goes to the listener
                // as well, which offers to log in with it. Other statuses go to the shared handler.
                if (bean.getStatus() == 0) {
                    SharedPreferencesUtil.getInstance(WXEntryActivity.this).setIsWxLogin(true);
                } else if (bean.getStatus() != 199) {
                    RequestFailStausUtil.handlerRequestErrorStatus(WXEntryActivity.this, result);
                }
                // The bean is handed over whatever its status, so the listener sees errors and 199
                // as well as success.
                handOverToMain(bean);
                finish();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mBooleanIsRequesting = false;
                ToastUtils.showShortToast(WXEntryActivity.this, "请检查当前网络!");
                finish();
            }
        });
    }

    /**
     * Logs in with a WeChat auth code (also used by WxQrLoginActivity). On success the user id and
     * token are stored as PhoneLoginActivity does, the WeChat-login flag is set, the free pack is
     * imported, and the account goes to MainActivity's listener. The activity finishes at the end.
     */
    public static void loginWeChat(final BaseActivity activity, String code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("code", code);
        HttpUtil.getInstance().postFormRequest(activity, "https://app.example//webservice/base/LoginWeChat.ashx", params, "wx_login", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // The method is static, so it parses with the given activity's Gson.
                final UserAccountBean bean = TextUtils.isEmpty(result) ? null : activity.mGson.fromJson(result, UserAccountBean.class);
                if (bean == null) {
                    activity.finish();
                    return;
                }
                // On an error status the shared handler runs, the decoded server message is shown
                // if there is one, and the listener is not called.
                if (bean.getStatus() != 0) {
                    RequestFailStausUtil.handlerRequestErrorStatus(activity, result);
                    if (!TextUtils.isEmpty(bean.getMsg())) {
                        ToastUtils.showShortToast(activity, URLDecoder.decode(bean.getMsg()));
                    }
                    activity.finish();
                    return;
                }
                String userID = bean.getUserid();
                // An empty user id from the server leaves the stored id in place, and the import
                // below then uses that stored id.
                if (!TextUtils.isEmpty(userID)) {
                    SharedPreferencesUtil.getInstance(activity).setUserid(userID);
                }
                SharedPreferencesUtil.getInstance(activity).setToken(bean.getToken());
                SharedPreferencesUtil.getInstance(activity).setIsWxLogin(true);
                // The hand-over and finish wait for the import, or for its skip when the pack is
                // already in, so the listener runs only after the pack work has ended.
                insetAssetCkBagIntoLocalDataAndLogin(activity, SharedPreferencesUtil.getInstance(activity).getUserid(), new Runnable() {
                    @Override
                    public void run() {
                        handOverToMain(bean);
                        activity.finish();
                    }
                });
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                ToastUtils.showShortToast(activity, "请检查当前网络!");
                activity.finish();
            }
        });
    }

    /**
     * Finds the running MainActivity through AppManager; if that activity is not open or has no
     * listener, the result is dropped.
     */
    private static void handOverToMain(UserAccountBean bean) {
        Activity activity = AppManager.getInstance().getActivity(MainActivity.class);
        if (activity == null) return;
        IOnWxLoginOrBind iOnWxLoginOrBind = ((MainActivity) activity).getiOnWxLoginOrBind();
        if (iOnWxLoginOrBind != null) {
            iOnWxLoginOrBind.onBindOrLoginResult(bean);
        }
    }

    /**
     * Imports the free bundled pack (assets/asset_free.zip) into fly.db once per user, then runs
     * the runnable on the UI thread. The user's "insertassetbag" column is 1 once it was imported.
     * May be called from any thread.
     */
    public static void insetAssetCkBagIntoLocalDataAndLogin(final Activity activity, final String userid, final Runnable runnable) {
        // A null activity returns without ever running the runnable.
        if (activity == null) return;
        // success is called from the pool thread below, so the runnable is posted to the UI
        // thread; a null runnable just means nothing runs when the import ends.
        final ISuccess onDone = new ISuccess() {
            @Override
            public void success() {
                if (runnable != null) {
                    activity.runOnUiThread(runnable);
                }
            }
        };
        // The database query and the import run on a pool thread, off the main thread.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                HashMap userData = DbService.getInstance(activity).queryUserDataById(userid);
                Object inserted = userData.get(Config.UserData.INSERTASSETBAG);
                // Only an Integer 1 in that column counts as imported; a missing value or a value
                // of any other type leads to a new import.
                if (inserted instanceof Integer && (Integer) inserted == 1) {
                    onDone.success();
                    return;
                }
                // FileKlcyUtil performs the import and is given onDone to call when it ends.
                FileKlcyUtil.insetAssetCkBagIntoLocalData(activity, onDone);
            }
        });
    }
}
