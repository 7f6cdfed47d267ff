/*
 * Starts MainActivity from the app's launcher intent and checks the first-run consent dialogs, the
 * splash and login layers, phone login, recovery from a failed automatic login, and switching
 * between tabs. Tests that need an account either go through the consent and login screens or use
 * startLoggedIn, whose activity is taken through lifecycle steps with mMainController. Dialogs are
 * followed with ShadowDialog.getLatestDialog, so each check reads whichever dialog opened last.
 */
package com.lz.klcy.activity;

import android.app.Dialog;
import android.arch.lifecycle.LifecycleRegistry;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lz.klcy.AppTestBase;
import com.lz.klcy.R;
import com.lz.klcy.fragment.FragmentIndex;
import com.lz.klcy.fragment.FragmentMy;
import com.lz.klcy.fragment.FragmentCk;
import com.lz.klcy.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.klcy.utils.PageUtils;
import com.lz.klcy.utils.db.DbService;
import com.next.easynavigation.view.EasyNavigationBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1 start, J2 phone login, J15 tabs: through MainActivity as the manifest launches it. */
public class MainActivityTest extends AppTestBase {

    /**
     * Clicks a view in the dialog and returns the latest dialog afterwards, which is the same one
     * if the click opened none.
     */
    private static Dialog click(Dialog dialog, int id) throws Exception {
        dialog.findViewById(id).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Resolves the launch intent from the package manager, so the test fails if the manifest
     * launches any activity other than MainActivity.
     */
    private MainActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    @Test
    public void firstStartAsksConsentThenShowsLoginLayer() throws Exception {
        MainActivity activity = launch();
        settle(1000);
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        // While the consent dialog is up, the splash layer is still shown.
        assertTrue(shown(activity, R.id.ll_splashad));
        // Agree without ticking the box: the code's message, the dialog stays.
        consent.findViewById(R.id.tv_know).performClick();
        assertEquals("请先勾选同意用户协议与隐私政策", ShadowToast.getTextOfLatestToast());
        assertTrue(consent.isShowing());
        // Ticking the box and then agreeing closes the dialog and stores that the agreement was
        // shown.
        consent.findViewById(R.id.rl_status).performClick();
        consent.findViewById(R.id.tv_know).performClick();
        settle(3000);
        assertFalse(consent.isShowing());
        assertTrue(SharedPreferencesUtil.getInstance(activity).getHasShowysxy());
        // The ad stand-in reports the splash ad played; the splash layer leaves, the login layer shows.
        assertFalse(shown(activity, R.id.ll_splashad));
        assertTrue(shown(activity, R.id.ll_phone_login));
        // The login layer shows with no fragments added yet.
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void disagreeingLeadsToFirmerDialogsThenAgreeStarts() throws Exception {
        MainActivity activity = launch();
        settle(500);
        Dialog first = ShadowDialog.getLatestDialog();
        // Each refusal replaces the dialog with a new one that is showing; agreeing on the third
        // closes it, and the login layer appears.
        Dialog firmer = click(first, R.id.tv_noagree);
        assertNotSame(first, firmer);
        assertTrue(firmer.isShowing());
        Dialog again = click(firmer, R.id.tv_noagree);
        assertNotSame(firmer, again);
        assertTrue(again.isShowing());
        click(again, R.id.tv_know);
        settle(3000);
        assertFalse(again.isShowing());
        assertTrue(shown(activity, R.id.ll_phone_login));
    }

    @Test
    public void storedLoginSkipsConsentAndBuildsTabsWithFreePack() throws Exception {
        MainActivity activity = startLoggedIn("13900000121");
        // A stored login shows no consent dialog and starts on the index fragment.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(shown(activity, R.id.ll_phone_login));
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof FragmentIndex);
        // The local data check imports the free bundled pack for this user.
        int userid = Integer.parseInt(SharedPreferencesUtil.getInstance(activity).getUserid());
        // Waits for record 1009 for this user, then expects 12 rows from queryDgCount.
        waitFor(() -> DbService.getInstance(activity).queryById(userid, 1009) != null);
        assertEquals(12, DbService.getInstance(activity).queryDgCount(userid));
        // The config reply joined it to the app-wide lifecycle; destroyed, it leaves again.
        LifecycleRegistry app = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        // The observer count is taken while the activity lives; destroying it through
        // mMainController must lower it by exactly one.
        int observers = app.getObserverCount();
        mMainController.pause().stop().destroy();
        assertEquals(observers - 1, app.getObserverCount());
    }

    @Test
    public void autoLoginNetworkFailureShowsErrorPageWithRetry() throws Exception {
        String[] account = phoneAccount("13900000122", "123456");
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
        prefs.setUserid(account[0]);
        prefs.setToken(account[1]);
        // The configured server is saved and replaced by a loopback address on port 1, where
        // connections fail, so the automatic login with the stored id and token errors out.
        String server = System.getProperty("klcy.server");
        System.setProperty("klcy.server", "http://127.0.0.1:1");
        MainActivity activity = launch();
        waitFor(() -> shown(activity, R.id.tv_network_error));
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
        // Restoring the server before tapping the error view lets the retry succeed and build the
        // tabs.
        System.setProperty("klcy.server", server);
        activity.findViewById(R.id.tv_network_error).performClick();
        waitFor(() -> !activity.getSupportFragmentManager().getFragments().isEmpty());
        assertFalse(shown(activity, R.id.tv_network_error));
    }

    @Test
    public void phoneLoginFromLoginLayerBuildsTabs() throws Exception {
        phoneAccount("13900000123", "secret1");
        MainActivity main = launch();
        settle(500);
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.rl_status).performClick();
        consent.findViewById(R.id.tv_know).performClick();
        settle(3000);
        main.findViewById(R.id.ll_phone_login).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PhoneLoginActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<PhoneLoginActivity> controller = Robolectric.buildActivity(PhoneLoginActivity.class, next).setup();
        PhoneLoginActivity login = controller.get();
        login.findViewById(R.id.rl_status).performClick();
        // Tapping login with both fields empty gives the empty-input toast.
        login.findViewById(R.id.tv_login).performClick();
        assertEquals("账号密码不能为空", ShadowToast.getTextOfLatestToast());
        settle(1100); // a second tap within a second is ignored (AntiShake)
        ((EditText) login.findViewById(R.id.et_phone)).setText("13900000123");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("wrong");
        login.findViewById(R.id.tv_login).performClick();
        // A wrong password waits for the server's password-error toast.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        settle(1100);
        ((EditText) login.findViewById(R.id.et_pwd)).setText("secret1");
        login.findViewById(R.id.tv_login).performClick();
        // A correct login closes the login screen; the main activity then holds a token and all 5
        // tab fragments.
        waitFor(login::isFinishing);
        settle(1000);
        assertFalse(SharedPreferencesUtil.getInstance(main).getToken().isEmpty());
        assertFalse(shown(main, R.id.ll_phone_login));
        assertEquals(5, main.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void bottomBarAndSelectPageSwitchTabs() throws Exception {
        MainActivity activity = startLoggedIn("13900000124");
        EasyNavigationBar bar = activity.findViewById(R.id.navigationBar);
        // Positions used below: 0 index, 1 study, 2 library, 3 mine; the menu views select them
        // directly.
        assertEquals(0, bar.getCurrentPosition());
        activity.findViewById(R.id.rl_menu_ck).performClick();
        settle(300);
        assertEquals(2, bar.getCurrentPosition());
        assertTrue(activity.getSupportFragmentManager().getFragments().get(2) instanceof FragmentCk);
        activity.findViewById(R.id.rl_menu_study).performClick();
        settle(300);
        assertEquals(1, bar.getCurrentPosition());
        // PageUtils.selectPage routes through MainActivity's onNewIntent.
        PageUtils.selectPage(activity, MainActivity.MENU_MINE, "");
        // selectPage starts MainActivity again; the test hands that intent to newIntent itself to
        // reach position 3.
        Intent routed = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), routed.getComponent().getClassName());
        mMainController.newIntent(routed);
        settle(300);
        assertEquals(3, bar.getCurrentPosition());
        assertTrue(activity.getSupportFragmentManager().getFragments().get(3) instanceof FragmentMy);
        View mine = activity.findViewById(R.id.rl_menu_index);
        mine.performClick();
        settle(300);
        assertEquals(0, bar.getCurrentPosition());
    }
}
