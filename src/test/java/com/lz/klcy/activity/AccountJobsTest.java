/*
 * Drives the account screens of the app under Robolectric against the server mServer from
 * AppTestBase: each test builds MainActivity, clicks views by id, builds every next screen from
 * the intent the click recorded, and checks texts, toasts, dialogs and stored preferences. The
 * SharedPreferencesUtil singleton is the shared state: it holds the user id, token and WeChat
 * flag, and tests write it directly to switch users or replay an old token. No WeChat client is
 * installed, so WeChat's answers are fed in through the SDK's own MMessageActV2 channel. The next
 * helper must follow the click that started the activity it expects.
 */
package com.lz.klcy.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Switch;

import com.lz.klcy.AppTestBase;
import com.lz.klcy.R;
import com.lz.klcy.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.klcy.utils.dialog.DialogUtil;
import com.lz.klcy.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J3-J11: WeChat login and bind, password and phone screens, settings, version check, notices, achievements. */
public class AccountJobsTest extends AppTestBase {

    private static SharedPreferencesUtil prefs() {
        // One store for the whole application, so setting the user id and token here changes which
        // account every later screen and request sees.
        return SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Starts the activity that the last click on from asked for. */
    private <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) throws Exception {
        // Robolectric does not launch activities; this takes the oldest started intent not yet
        // read and removes it, so next calls pair with the clicks that started them, in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume; the settle then lets its
        // first server replies arrive.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        settle(1000);
        return c;
    }

    private void click(Activity a, int id) throws Exception {
        // performClick runs the listener at once; the settle gives the work it posts and any
        // server reply time to finish before the test checks the screen.
        a.findViewById(id).performClick();
        settle(1100);
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static Dialog dialog() {
        // The latest dialog stays reachable after it is dismissed, so only a showing one counts;
        // tests assert null to mean no dialog is up.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The launcher for someone who agreed to the privacy terms before but is not logged in: the login layer. */
    private MainActivity startAtLoginLayer() throws Exception {
        // With the privacy flag set and no token stored, the launcher skips the consent dialog and
        // shows the login layer; waiting for the WeChat row means that layer is inflated.
        prefs().setHasshowysxy(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.ll_wxlogin) != null);
        return main;
    }

    /** WeChat's answer to an auth request, delivered to WXEntryActivity as the SDK's channel sends it. */
    private void wxAuthAnswer(String code, String state) throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = state;
        Bundle bundle = new Bundle();
        // The response is written into a bundle as the SDK does, and MMessageActV2 wraps it in an
        // intent aimed at this package's WeChat entry activity.
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // The send only records the intent, so the entry activity is built from it by hand, with
        // the token extra added before setup reads it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        // WXEntryActivity finishes once it has handled the answer; the settle afterwards lets the
        // login or bind request it triggers complete.
        waitFor(entry::isFinishing);
        settle(1000);
    }

    private MainActivity weChatUser(String code) throws Exception {
        MainActivity main = startAtLoginLayer();
        // The state string picks the path: "wechat_sdk_login" logs in, "wechat_bind" binds to the
        // logged-in account; the same code stands for the same WeChat account on the server.
        wxAuthAnswer(code, "wechat_sdk_login");
        // Fragments exist only once login has moved on to the tabs, so an empty list means the
        // login layer is still up.
        waitFor(() -> !main.getSupportFragmentManager().getFragments().isEmpty());
        settle(1000);
        return main;
    }

    private ActivityController<SettingActivity> openSettings(MainActivity main) throws Exception {
        // The settings icon sits on the My tab, so that tab is opened first.
        click(main, R.id.rl_menu_mine);
        click(main, R.id.iv_setting);
        return next(main, SettingActivity.class);
    }

    /** The three steps of the code screens: code requested, code checked, new password sent. */
    private void codeSteps(Activity a, String code, String psw) throws Exception {
        // Needs the phone number already typed. A wrong code such as "0000" gives the error toast
        // and keeps the password fields hidden; the right code, which callers give as the phone's
        // last four digits (1304 for 13900001304), reveals them; commit shows a dialog whose OK
        // closes the screen.
        click(a, R.id.tv_phone_bind_yzm);
        assertTrue(shown(a, R.id.tv_code_des));
        type(a, R.id.et_phone_bind_yanzhengma, "0000");
        click(a, R.id.tv_phone_bind_next);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(a, R.id.ll_pwd_contaienr));
        type(a, R.id.et_phone_bind_yanzhengma, code);
        click(a, R.id.tv_phone_bind_next);
        assertTrue(shown(a, R.id.ll_pwd_contaienr));
        type(a, R.id.et_pwd, psw);
        type(a, R.id.et_pwd_confirm, psw);
        click(a, R.id.tv_commit);
        dialog().findViewById(R.id.tv_btn_ok).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void weChatLoginFromLoginLayer() throws Exception {
        MainActivity main = startAtLoginLayer();
        click(main, R.id.ll_wxlogin);
        // Until the agreement box rl_status is ticked, the WeChat button only toasts; after
        // ticking, it reports that no client is installed and the QR button opens
        // WxQrLoginActivity instead.
        assertEquals("请先勾选同意用户协议与隐私政策", ShadowToast.getTextOfLatestToast());
        click(main, R.id.rl_status);
        click(main, R.id.ll_wxlogin);
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast());
        click(main, R.id.btn_login_qr);
        assertEquals(WxQrLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        wxAuthAnswer("wx-code-13", "wechat_sdk_login");
        waitFor(() -> !main.getSupportFragmentManager().getFragments().isEmpty());
        settle(1000);
        // A successful WeChat login sets the WeChat flag, stores a token and hides the login
        // layer.
        assertTrue(prefs().getIsWxLogin());
        assertFalse(prefs().getToken().isEmpty());
        assertFalse(shown(main, R.id.rl_common_fuceng));
        // J8: on the My tab the account row of a WeChat account opens the account page.
        click(main, R.id.rl_menu_mine);
        click(main, R.id.ll_bind_wx);
        AccountActivity account = next(main, AccountActivity.class).get();
        assertEquals(prefs().getUserid(), text(account, R.id.tv_userid));
        assertEquals("已绑定", text(account, R.id.tv_wx));
        assertEquals("未绑定", text(account, R.id.tv_phone));
    }

    @Test
    public void settingsBindWeChatThenLogout() throws Exception {
        MainActivity main = startLoggedIn("13900001302");
        SettingActivity settings = openSettings(main).get();
        // The bound phone is masked with its middle four digits hidden, 13900001302 showing as
        // 139****1302; the logout row stays hidden until a WeChat account is bound.
        assertEquals("139****1302", text(settings, R.id.tv_myinfo_bind));
        assertFalse(shown(settings, R.id.tv_myinfo_setting_logout));
        click(settings, R.id.weixinbangding);
        dialog().findViewById(R.id.tv_login).performClick();
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast());

        wxAuthAnswer("wx-bind-13", "wechat_bind");
        String userid = prefs().getUserid();
        // The WeChat nickname shown is the fixed prefix "学子" followed by the user id.
        assertEquals("已绑定：学子" + userid, text(settings, R.id.tv_myinfo_bind_wx));
        assertTrue(shown(settings, R.id.tv_myinfo_setting_logout));

        String token = prefs().getToken();
        click(settings, R.id.tv_myinfo_setting_logout);
        // Logout clears the token, closes settings and sends MainActivity an intent with type
        // "login"; onNewIntent is called by hand because Robolectric does not deliver it.
        assertEquals("", prefs().getToken());
        assertTrue(settings.isFinishing());
        Intent back = shadowOf(settings).getNextStartedActivity();
        assertEquals("login", back.getStringExtra("type"));
        main.onNewIntent(back);
        assertTrue(shown(main, R.id.ll_wxlogin));
        // The old token no longer logs in: the stand-in ended the session too.
        prefs().setUserid(userid);
        prefs().setToken(token);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> prefs().getToken().isEmpty());
    }

    @Test
    public void bindingAWeChatThatAnotherAccountHoldsOffersItsLogin() throws Exception {
        // Logging in with this code straight at the server first gives the WeChat account its own
        // user, so the later bind from a phone account finds it taken.
        HttpURLConnection c = (HttpURLConnection) new URL(mServer.url() + "/webservice/base/LoginWeChat.ashx").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write("code=wx-held-13".getBytes("UTF-8"));
        }
        assertEquals(200, c.getResponseCode());
        MainActivity main = startLoggedIn("13900001320");
        click(main, R.id.rl_menu_mine);
        click(main, R.id.ll_bind_wx);
        dialog().findViewById(R.id.tv_login).performClick();
        // No WeChat here: the dialog closes as it does when the request goes out.
        dialog().dismiss();
        wxAuthAnswer("wx-held-13", "wechat_bind");
        View offer = dialog().getWindow().getDecorView();
        assertEquals("该微信已注册其他账号，是否用微信登录？", text(offer, R.id.tv_content));
        assertEquals("继续微信登录", text(offer, R.id.tv_btn_ok));
        // The offer to switch to WeChat login is only shown; nothing changes until the user picks
        // it, so the WeChat flag stays false.
        assertFalse(prefs().getIsWxLogin());
    }

    @Test
    public void settingsPagesAndSwitchesPerUser() throws Exception {
        MainActivity main = startLoggedIn("13900001307");
        ActivityController<SettingActivity> c = openSettings(main);
        SettingActivity settings = c.get();
        // Ids are kept as strings so they share one array with the asset names; each page must
        // load its bundled asset with an appname query, and opening the asset throws if the file
        // is not packaged.
        String[][] pages = {{"" + R.id.yonghuxieyi, "yonghuxieyi.html"}, {"" + R.id.yinsizhengce, "yinsizhengce.html"}};
        for (String[] page : pages) {
            click(settings, Integer.parseInt(page[0]));
            WebView web = next(settings, CommonWebViewWithoutParams.class).get().findViewById(R.id.web_common);
            assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("file:///android_asset/" + page[1] + "?appname="));
            RuntimeEnvironment.getApplication().getAssets().open(page[1]).close();
        }
        // J8: the account and about pages from Settings.
        click(settings, R.id.gerenziliao);
        AccountActivity account = next(settings, AccountActivity.class).get();
        assertEquals("139****1307", text(account, R.id.tv_phone));
        assertEquals("学子" + prefs().getUserid(), text(account, R.id.tv_nickname));
        click(settings, R.id.guanyuwomen);
        AboutUsActivity about = next(settings, AboutUsActivity.class).get();
        assertEquals(about.getString(R.string.app_name), text(about, R.id.tv_app_name));
        assertEquals("版本 1.0", text(about, R.id.tv_version));

        // The music switch is kept for this user, and another user on this device has his own.
        ((Switch) settings.findViewById(R.id.switch_bg_music)).setChecked(false);
        // Destroying settings before reopening shows the switch state is read from storage, not
        // kept in the old view.
        c.pause().stop().destroy();
        click(main, R.id.iv_setting);
        assertFalse(((Switch) next(main, SettingActivity.class).get().findViewById(R.id.switch_bg_music)).isChecked());
        // phoneAccount returns the user id then the token; storing that pair makes the reopened
        // settings read the other user's switch, which is still on.
        String[] other = phoneAccount("13900001317", "123456");
        prefs().setUserid(other[0]);
        prefs().setToken(other[1]);
        click(main, R.id.iv_setting);
        assertTrue(((Switch) next(main, SettingActivity.class).get().findViewById(R.id.switch_bg_music)).isChecked());
    }

    @Test
    public void forgotPasswordResetsPhoneLogin() throws Exception {
        String userid = phoneAccount("13900001304", "123456")[0];
        MainActivity main = startAtLoginLayer();
        click(main, R.id.ll_phone_login);
        PhoneLoginActivity login = next(main, PhoneLoginActivity.class).get();
        click(login, R.id.ll_forget_pwd);
        ForgetPwdActivity forget = next(login, ForgetPwdActivity.class).get();
        type(forget, R.id.et_phone_bind_phonenum, "13900001304");
        codeSteps(forget, "1304", "654321");
        // The new password logs the phone into the same user id, so the reset changed the existing
        // account rather than making a new one.
        assertEquals(userid, phoneAccount("13900001304", "654321")[0]);
    }

    @Test
    public void bindPhoneThenChangePassword() throws Exception {
        MainActivity main = weChatUser("wx-phone-13");
        ActivityController<SettingActivity> c = openSettings(main);
        SettingActivity settings = c.get();
        assertTrue(shown(settings, R.id.ll_myinfo_phone_unbind));
        click(settings, R.id.xiugaimimaarea);
        // A WeChat-only account has no phone, so the password change is refused with a toast.
        assertEquals("未绑定手机，无法修改密码", ShadowToast.getTextOfLatestToast());

        click(settings, R.id.shoujibangdingarea);
        BindPhoneActivity bind = next(settings, BindPhoneActivity.class).get();
        type(bind, R.id.et_phone_bind_phonenum, "13900001305");
        codeSteps(bind, "1305", "135790");
        // Pausing and resuming settings makes it reload the account and show the newly bound
        // phone.
        c.pause().resume();
        settle(1000);
        assertEquals("139****1305", text(settings, R.id.tv_myinfo_bind));

        // J6: the bound phone changes its password; the phone then logs in to this account with it.
        click(settings, R.id.xiugaimimaarea);
        UpdatePwdActivity update = next(settings, UpdatePwdActivity.class).get();
        // The password screen fills in the bound phone itself.
        assertEquals("13900001305", ((EditText) update.findViewById(R.id.et_phone_bind_phonenum)).getText().toString());
        codeSteps(update, "1305", "246810");
        assertEquals(prefs().getUserid(), phoneAccount("13900001305", "246810")[0]);
    }

    @Test
    public void versionCheckOffersNewerVersionOnly() throws Exception {
        MainActivity main = startLoggedIn("13900001309");
        ActivityController<SettingActivity> c = openSettings(main);
        // With the server's version not newer than the app, opening settings offers nothing,
        // neither the layer nor a dialog.
        assertFalse(shown(main, R.id.rl_update_fuceng));
        assertEquals(null, dialog());

        mServer.setLatestVersion("9.9.9");
        // After raising the server's version, the resume reruns the check and the offer comes as a
        // dialog.
        c.pause().resume();
        settle(1000);
        Dialog offer = dialog();
        assertEquals("新版本9.9.9", text(offer.getWindow().getDecorView(), R.id.tv_verison_check_releasenotes));
        // 立即更新: the offered package downloads, then its install starts.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        offer.findViewById(R.id.tv_verison_startupdate).performClick();
        Intent[] install = new Intent[1];
        // Each poll runs the services the download started and keeps the first ACTION_VIEW intent
        // seen, since other started activities may come before the install.
        waitFor(() -> {
            runStartedServices();
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            install[0] = i != null && Intent.ACTION_VIEW.equals(i.getAction()) ? i : install[0];
            return install[0] != null;
        });
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("100%", text(offer.getWindow().getDecorView(), R.id.tv_progress));
        settle(1100);
        // Declining closes the offer, and a later resume of settings does not offer it again.
        dialog().findViewById(R.id.tv_version_not).performClick();
        settle(500);
        assertEquals(null, dialog());
        c.pause().resume();
        settle(1000);
        assertEquals(null, dialog());
        // On MainActivity the offer is a layer, from the tabs' own check.
        MainActivity next = startLoggedIn("13900001319");
        // A fresh launch checks from the tabs and shows the update layer there instead of a
        // dialog.
        assertTrue(shown(next, R.id.rl_update_fuceng));
    }

    @Test
    public void noticeOncePerIdAndUnreadBadge() throws Exception {
        MainActivity main = startLoggedIn("13900001310");
        // The notice layer shows at first login; after confirming it, a new launch for the same
        // phone does not show it again.
        assertTrue(shown(main, R.id.rl_notice_fuceng));
        assertEquals("公告", text(main, R.id.notice_title));
        click(main, R.id.noticeyesbtn);
        assertFalse(shown(main, R.id.rl_notice_fuceng));

        click(main, R.id.rl_menu_mine);
        assertFalse(shown(main, R.id.view_msg_tips));
        // The badge appears only after the My tab is left and entered again, which re-reads the
        // unread count just set on the server.
        mServer.setUnread(prefs().getUserid(), 2);
        click(main, R.id.rl_menu_index);
        click(main, R.id.rl_menu_mine);
        assertTrue(shown(main, R.id.view_msg_tips));

        MainActivity again = startLoggedIn("13900001310");
        assertFalse(shown(again, R.id.rl_notice_fuceng));
    }

    @Test
    public void achievementReachedFromLocalData() throws Exception {
        MainActivity main = startLoggedIn("13900001311");
        assertEquals(null, dialog());
        // The free pack imported at login gives the collection achievement; no idiom is practised yet.
        main.checkLocalPossibleCj("cg");
        waitFor(() -> dialog() != null);
        assertEquals("初识成语", text(dialog().getWindow().getDecorView(), R.id.tv_chengjiu));
        dialog().findViewById(R.id.btn_chengjiu).performClick();
        settle(3000);
        assertEquals(null, dialog());
        // Closing the dialog leaves no linked dialog queued, and the follow-up query for "default"
        // brings up no dialog.
        assertFalse(DialogUtil.getInstance().hasLinkDialog());
        main.queryReachedCj("default");
        settle(1000);
        assertEquals(null, dialog());
    }
}
