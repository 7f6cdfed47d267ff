/*
 * Robolectric tests of the main screen's fourth tab: its profile figures, the screens its rows
 * start, the achievements page with its dialogs, and the share card with its QR code and
 * daily-task report. Most tests first set server state through post(), which goes through the
 * app's own HttpUtil with the login stored by login() or by startLoggedIn. They then open the tab
 * with myTab(). myTab() fills mMain and mUid, and started(), open() and the expected nickname all
 * read them, so it must run before those. Each test taps views and checks the intent that was
 * started, or builds the started activity from that intent and reads its views.
 */
package com.lz.klcy.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lz.klcy.AppTestBase;
import com.lz.klcy.R;
import com.lz.klcy.activity.ActivityShare;
import com.lz.klcy.activity.CommonWebView;
import com.lz.klcy.activity.CyjlGameActivity;
import com.lz.klcy.activity.CyzcGameActivity;
import com.lz.klcy.activity.CzVipActivity;
import com.lz.klcy.activity.KPYFillGameActivity;
import com.lz.klcy.activity.KTCcyGameActivity;
import com.lz.klcy.activity.KYSCcyGameActivity;
import com.lz.klcy.activity.MainActivity;
import com.lz.klcy.activity.MyChengjiuActivity;
import com.lz.klcy.activity.MyPaperResultActivity;
import com.lz.klcy.activity.SettingActivity;
import com.lz.klcy.activity.TCYGameActivity;
import com.lz.klcy.bean.ClickBean;
import com.lz.klcy.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.klcy.utils.ClickUtil;
import com.lz.klcy.utils.HTTPUtils.HttpUtil;
import com.lz.klcy.utils.db.DbService;
import com.lz.klcy.utils.dialog.DialogUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;

import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyTabJobsTest extends AppTestBase {
    /**
     * Every test in the class uses this account; phoneAccount and startLoggedIn both take it.
     */
    private static final String PHONE = "13900001919";
    /**
     * Set only by myTab(); started() and open() read the started intents from its shadow, so they
     * fail with a NullPointerException if called earlier.
     */
    private MainActivity mMain;
    /**
     * The stored user id; the tab's expected nickname is 学子 followed by it, and local database
     * queries are keyed on it.
     */
    private String mUid;

    /** This user's login, stored for the requests sent before the app starts. */
    private void login() throws Exception {
        // phoneAccount gives the user id at index 0 and the token at index 1, in the order the
        // next two lines store them.
        String[] account = phoneAccount(PHONE, "123456");
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).setUserid(account[0]);
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).setToken(account[1]);
    }

    /** The app's start with a stored login, then a tap on the fourth tab of the bottom bar. */
    private View myTab() throws Exception {
        mMain = startLoggedIn(PHONE);
        mUid = SharedPreferencesUtil.getInstance(mMain).getUserid();
        // The bar's child 1 holds the tab buttons, and index 3 among them is the fourth tab.
        ViewGroup bar = mMain.findViewById(R.id.navigationBar);
        ((ViewGroup) bar.getChildAt(1)).getChildAt(3).performClick();
        // Index 3 assumes the fragment list is in tab order, so the fourth fragment is the one
        // just shown.
        final View my = mMain.getSupportFragmentManager().getFragments().get(3).getView();
        // The nickname, level count and title are each filled from server answers, so the wait
        // ends only once every request has come back.
        waitFor(() -> text(my, R.id.tv_nickname).startsWith("学子") && text(my, R.id.tv_cycg).length() > 0 && text(my, R.id.tv_xueshi).length() > 0);
        settle(300);
        return my;
    }

    /** A request of this user to the stand-in, sent the app's way. */
    private JSONObject post(String path, String... kv) throws Exception {
        // The varargs are read as key, value pairs: ("action", "updateUserLevel", "level", "3")
        // becomes {action=updateUserLevel, level=3}. An odd count throws on the last key.
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            params.put(kv[i], kv[i + 1]);
        }
        // A one-element array lets the anonymous callback hand back its result through a final
        // reference.
        final String[] out = new String[1];
        HttpUtil.getInstance().postFormRequest(RuntimeEnvironment.getApplication(), "https://app.example//webservice/" + path, params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                out[0] = result;
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A failure yields an empty object, so the wait below still ends; a caller's later
                // getString then throws JSONException instead of hanging.
                out[0] = "{}";
            }
        });
        // Polls until either callback has written a result.
        waitFor(() -> out[0] != null);
        return new JSONObject(out[0]);
    }

    /**
     * Returns the class name of the activity the tap asked to start, or null if none.
     * getNextStartedActivity removes the intent from the queue, so one call never sees the intent
     * of an earlier tap.
     */
    private String started(View view) throws Exception {
        view.performClick();
        settle(200);
        Intent intent = shadowOf(mMain).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Taps the view and shows the screen it starts, after checking its class. */
    private <T extends Activity> T open(View view, Class<T> cls) throws Exception {
        view.performClick();
        settle(200);
        Intent intent = shadowOf(mMain).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The screen is built from the very intent that was started, so its extras reach it;
        // setup() runs it through create, start and resume.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void myTabShowsTheUserAndOpensItsPages() throws Exception {
        login();
        // Sets the level on the server before the tab opens, which is why tv_cycg is expected to
        // read "3".
        post("game/chaungguan.ashx", "action", "updateUserLevel", "level", "3");
        View my = myTab();
        // Read after the tab has loaded, so both the experience label and the seek bar can be
        // compared with the same figure.
        JSONObject lv = post("game/chengyu.ashx", "action", "getUserExpLvInfo");
        assertEquals("学子" + mUid, text(my, R.id.tv_nickname));
        assertEquals("开通", text(my, R.id.tv_vip_btn));
        assertEquals("童生", text(my, R.id.tv_xueshi));
        assertEquals("秀才", text(my, R.id.tv_next_level));
        assertEquals(lv.getString("exp"), text(my, R.id.tv_xueshi_last));
        assertEquals(lv.getInt("exp"), ((SeekBar) my.findViewById(R.id.seekbar_xueshi)).getProgress());
        assertEquals("100", text(my, R.id.tv_rank_percent));
        // The card count comes from the local database for this user, so the expectation follows
        // whatever the app imported at login.
        assertEquals("" + DbService.getInstance(mMain).queryAllDataCount(Integer.parseInt(mUid)), text(my, R.id.tv_index_user_cardcount));
        assertEquals("3", text(my, R.id.tv_cycg));

        // rows and screens are parallel arrays: tapping rows[i] must start screens[i]. A new entry
        // needs its class at the same index.
        int[] rows = {R.id.ll_cycg, R.id.ll_cyjl, R.id.ll_ktcg, R.id.ll_pycg, R.id.ll_kyscg, R.id.ll_cyzc, R.id.tv_vip_btn,
                R.id.ll_cj_container, R.id.iv_setting, R.id.ll_mycybg};
        Class<?>[] screens = {TCYGameActivity.class, CyjlGameActivity.class, KTCcyGameActivity.class, KPYFillGameActivity.class,
                KYSCcyGameActivity.class, CyzcGameActivity.class, CzVipActivity.class, MyChengjiuActivity.class, SettingActivity.class,
                MyPaperResultActivity.class};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(screens[i].getName(), started(my.findViewById(rows[i])));
        }
        CommonWebView messages = open(my.findViewById(R.id.fl_msg), CommonWebView.class);
        // Only the prefix is checked, because a query string follows the page path.
        assertTrue(shadowOf((android.webkit.WebView) messages.findViewById(R.id.web_common)).getLastLoadedUrl()
                .startsWith(mServer.url() + "/page/usermx/msg_mx.aspx?"));

        // Customer service is a WeChat SDK request; without WeChat the code says so.
        assertNull(started(my.findViewById(R.id.ll_kefu)));
        assertEquals("微信版本过低，请先升级微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportShowsServerFiguresAndLocalCheckIns() throws Exception {
        login();
        // Level 4 on the server is what tv_cycg_level is expected to show.
        post("game/chaungguan.ashx", "action", "updateUserLevel", "level", "4");
        View my = myTab();
        // The two check-ins exist only in the local database, so a count of 2 shows that the
        // report counts them locally and not from the server.
        DbService.getInstance(mMain).insertMrdkData(mUid, "1001");
        DbService.getInstance(mMain).insertMrdkData(mUid, "1002");
        MyPaperResultActivity report = open(my.findViewById(R.id.ll_mycybg), MyPaperResultActivity.class);
        final View v = report.getWindow().getDecorView();
        // Waits for both a server-filled field and a locally counted field.
        waitFor(() -> text(v, R.id.tv_ch_name).length() > 0 && text(v, R.id.tv_dk_count).length() > 0);
        assertEquals("童生", text(v, R.id.tv_ch_name));
        assertEquals("4", text(v, R.id.tv_cycg_level));
        assertEquals("100%", text(v, R.id.tv_cycg_dabai));
        assertEquals("2", text(v, R.id.tv_dk_count));
        // the scaled content's last row (成语接龙) keeps its height
        assertTrue(v.findViewById(R.id.tv_cyjl_level).getHeight() > 0);
    }

    @Test
    public void achievementsShowObtainedOnesAndOpenTheirDialogs() throws Exception {
        login();
        // Achievement id 1 is marked as obtained before the tab opens. So only the first star row
        // shows, and the list later reports a count of 1.
        post("chengjiu/chengjiu.ashx", "action", "finishCj", "cjids", "1");
        View my = myTab();
        assertEquals(View.VISIBLE, my.findViewById(R.id.ll_star1).getVisibility());
        assertEquals(View.GONE, my.findViewById(R.id.ll_star2).getVisibility());

        MyChengjiuActivity cj = open(my.findViewById(R.id.ll_cj_container), MyChengjiuActivity.class);
        final RecyclerView list = cj.findViewById(R.id.recycler_cj);
        // Waits until the recycler has laid out five items.
        waitFor(() -> list.getChildCount() == 5);
        assertEquals("1", text(cj.getWindow().getDecorView(), R.id.tv_cj_count));
        // The achievement just reached may be announced first (BaseActivity); it is closed.
        if (DialogUtil.getInstance().getMyDialog() != null) {
            DialogUtil.getInstance().getMyDialog().dismiss();
        }
        String[] names = {"初识成语", "闯关新秀"};
        // items and names are parallel: position 0 is the obtained achievement, which shows its
        // star, and position 2 is one not yet obtained.
        int[] items = {0, 2};
        for (int k = 0; k < 2; k++) {
            View item = list.getChildAt(items[k]);
            assertEquals(k == 0 ? View.VISIBLE : View.GONE, item.findViewById(R.id.ll_star).getVisibility());
            item.findViewById(R.id.ll_container).performClick();
            Dialog dialog = DialogUtil.getInstance().getMyDialog();
            assertTrue(dialog.isShowing());
            assertEquals(names[k], text(dialog.getWindow().getDecorView(), R.id.tv_name));
            // The obtained one's dialog (dialog_cj_has_get) has the star row; the other has none.
            assertEquals(k == 0, dialog.findViewById(R.id.iv_star1) != null);
            // Closing each dialog before the next tap leaves only one dialog of DialogUtil open at
            // a time.
            dialog.dismiss();
        }
    }

    /** Opens the share card from the My tab and waits for its QR code. */
    private ActivityController<ActivityShare> shareCard(Intent intent) throws Exception {
        // setup() resumes the card; its QR image is set later, so the helper waits until the
        // ImageView has a drawable.
        ActivityController<ActivityShare> c = Robolectric.buildActivity(ActivityShare.class, intent).setup();
        final ImageView qr = c.get().findViewById(R.id.iv_qrcode);
        waitFor(() -> qr.getDrawable() != null);
        return c;
    }

    /** Shares to WeChat friends, then leaves for the share app and comes back. */
    private File[] shareAndReturn(ActivityController<ActivityShare> c) throws Exception {
        ActivityShare share = c.get();
        // Tapping the share button writes the card image under files/klcy_share. With no app there
        // to receive the share, the toast appears; that toast marks the end of the attempt.
        share.findViewById(R.id.weixin_haoyou).performClick();
        final File dir = new File(share.getFilesDir(), "klcy_share");
        waitFor(() -> "没有可分享的应用".equals(ShadowToast.getTextOfLatestToast()));
        // Replays the lifecycle of leaving for another app and coming back. The short settle after
        // it lets the card handle its resume.
        c.pause().stop().restart().start().resume();
        settle(500);
        // listFiles gives null if the directory was never created, and the caller's length check
        // then throws.
        return dir.listFiles();
    }

    private String shareTask() throws Exception {
        // Today's task item at index 1 is taken as the share task; its awardstatus reads "0" until
        // a share is reported and "1" afterwards.
        return post("task/task.ashx", "action", "queryTodayTask").getJSONArray("items").getJSONObject(1).getString("awardstatus");
    }

    @Test
    public void shareCardDrawsItsQrCodeAndHandsTheImageToTheShareStandIn() throws Exception {
        View my = myTab();
        my.findViewById(R.id.ll_share).performClick();
        // peek leaves the intent in the queue, so the next line can still take it.
        waitFor(() -> shadowOf(mMain).peekNextStartedActivity() != null);
        Intent intent = shadowOf(mMain).getNextStartedActivity();
        // Asks the server for the share settings of the same cyid the card received, to learn the
        // expected word and QR content.
        JSONObject cfg = post("game/chengyu.ashx", "action", "getCyShareCfg", "cyid", intent.getStringExtra("cyid"));
        ActivityController<ActivityShare> c = shareCard(intent);
        View card = c.get().getWindow().getDecorView();
        String word = URLDecoder.decode(cfg.getString("word"), "UTF-8");
        // The word arrives URL-encoded; its first two characters are expected in the card's first
        // two character cells.
        assertEquals(word.substring(0, 2), text(card, R.id.tv_cy_char1) + text(card, R.id.tv_cy_char2));

        Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        // Reads the bitmap into a packed ARGB int array, row by row, which is the form
        // RGBLuminanceSource takes.
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)));
        assertEquals(URLDecoder.decode(cfg.getString("ewmurl"), "UTF-8"),
                new QRCodeReader().decode(image, Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText());

        File[] files = shareAndReturn(c);
        assertEquals(1, files.length);
        // One non-empty PNG shows that exactly one card image was written for the share.
        assertTrue(files[0].getName().endsWith(".png") && files[0].length() > 0);
        // Outside the daily task's scene, a share is not reported.
        assertEquals("0", shareTask());
    }

    @Test
    public void shareFromTheDailyTaskReportsFinishShare() throws Exception {
        myTab();
        // The share task's first step; its click field holds what the task dialog's share icon
        // does.
        JSONObject step = post("task/task.ashx", "action", "queryTodayTask").getJSONArray("items").getJSONObject(1)
                .getJSONArray("steps").getJSONObject(0);
        // What the task dialog's share icon does with the step's click.
        ClickBean click = new com.google.gson.Gson().fromJson(URLDecoder.decode(step.getString("click"), "UTF-8"), ClickBean.class);
        // ClickUtil starts the share card as the dialog would; the next line builds the card from
        // that intent.
        ClickUtil.click(mMain, click);
        ActivityController<ActivityShare> c = shareCard(shadowOf(mMain).getNextStartedActivity());
        shareAndReturn(c);
        // Polls the server until the share task's awardstatus turns to "1".
        waitFor(() -> "1".equals(shareTask()));
    }
}
