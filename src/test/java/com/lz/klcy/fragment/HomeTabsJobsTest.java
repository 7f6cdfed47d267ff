/*
 * Checks MainActivity's home and study tabs under Robolectric against the test server at mServer.
 * Each test makes a phone account and first asks the server directly, through post, for what the
 * tab should show. It then starts the app logged in and compares views, started intents and dialog
 * contents with those answers. click retries a tap because taps during a reload are ignored, and
 * cls turns the started intent, or its absence, into a class name or null for the asserts. Besides
 * the server, the tests share the app's preferences, fly.db through DbService, and, in one test,
 * the package's CHANNEL_ID metadata.
 */
package com.lz.klcy.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lz.klcy.AppTestBase;
import com.lz.klcy.R;
import com.lz.klcy.activity.ActivityShare;
import com.lz.klcy.activity.ClassesCykDetailActivity;
import com.lz.klcy.activity.CyjlGameActivity;
import com.lz.klcy.activity.CyzcGameActivity;
import com.lz.klcy.activity.DKActivity;
import com.lz.klcy.activity.DgDetailActivity;
import com.lz.klcy.activity.KPYFillGameActivity;
import com.lz.klcy.activity.KTCcyGameActivity;
import com.lz.klcy.activity.KYSCcyGameActivity;
import com.lz.klcy.activity.MainActivity;
import com.lz.klcy.activity.TCYGameActivity;
import com.lz.klcy.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.klcy.utils.SlidingTabIndicatorUtil.SlidingTabLayout;
import com.lz.klcy.utils.db.DBbean;
import com.lz.klcy.utils.db.DbService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J12-J14: the home tab (both channels) and the study tab, opened from MainActivity. */
public class HomeTabsJobsTest extends AppTestBase {

    /** A form POST to the stand-in as the given account; returns the answer. */
    private JSONObject post(String[] account, String path, String action) throws Exception {
        // account holds the user id at index 0 and the token at index 1. path is relative to
        // mServer's /webservice/, e.g. "game/chengyu.ashx".
        HttpURLConnection c = (HttpURLConnection) new URL(mServer.url() + "/webservice/" + path).openConnection();
        c.setDoOutput(true);
        // setDoOutput turns the request into a POST. The body is built without URL-encoding, so
        // action, id and token must already be form-safe.
        try (OutputStream out = c.getOutputStream()) {
            out.write(("action=" + action + "&userid=" + account[0] + "&token=" + account[1]).getBytes("UTF-8"));
        }
        // Reading the body sends the request; for an error status HttpURLConnection throws here
        // instead. The "\\A" delimiter makes Scanner return the whole body as one token, and the
        // body must parse as a JSON object.
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    /** A tap while the tab reloads its state is ignored: the user taps again (up to three times). */
    private Intent click(Activity activity, View root, int id) throws Exception {
        // Each try waits 1.5 s, so a tap that never starts anything costs 4.5 s before null.
        // getNextStartedActivity removes the intent it returns, so a later call never sees the
        // same start twice.
        for (int i = 0; i < 3; i++) {
            root.findViewById(id).performClick();
            settle(1500);
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                return started;
            }
        }
        // The asserts use null to mean the tap started nothing, e.g. a locked card or a check-in
        // already done today.
        return null;
    }

    /**
     * A null intent gives null, so assertNull and assertEquals both work on the result of click.
     */
    private static String cls(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void homeTabShowsUserDataAndOpensEachEntry() throws Exception {
        // The user id in account[0] is numeric; it is parsed below as the fly.db uid.
        String[] account = phoneAccount("13900000141", "123456");
        // The expected daily idiom, level and story are fetched for the same account before the
        // app starts, so the tab should load the same data.
        JSONObject mrcy = post(account, "game/chengyu.ashx", "getMrCy").getJSONArray("items").getJSONObject(0);
        JSONObject level = post(account, "game/chengyu.ashx", "getUserExpLvInfo");
        JSONObject story = post(account, "game/story.ashx", "getMrStory").getJSONArray("items").getJSONObject(0);
        MainActivity activity = startLoggedIn("13900000141");
        View root = activity.findViewById(R.id.ll_index_cy_container).getRootView();
        int uid = Integer.parseInt(account[0]);
        assertEquals(URLDecoder.decode(level.getString("lvname"), "UTF-8"), text(root, R.id.tv_level_name));
        // rank is a fraction turned into a whole percent, and the rest is cut off, not rounded:
        // "0.875" becomes 87.5, then 87.
        assertEquals("" + new BigDecimal(level.getString("rank")).movePointRight(2).intValue(), text(root, R.id.tv_chaoguo_percent));
        assertEquals(View.GONE, root.findViewById(R.id.iv_index_head_vip_icon).getVisibility());
        // the counts of collected idioms and stories in fly.db (the daily stories are added to it)
        waitFor(() -> text(root, R.id.tv_cy_num).equals("" + DbService.getInstance(activity).queryAllDataCount(uid))
                && text(root, R.id.tv_dg_num).equals("" + DbService.getInstance(activity).queryDgCount(uid)));
        // Only the first and fourth characters are compared, so the daily word must be at least
        // four characters long.
        String word = URLDecoder.decode(mrcy.getString("word"), "UTF-8");
        assertEquals(word.substring(0, 1), text(root, R.id.tv_index_cy_char1));
        assertEquals(word.substring(3, 4), text(root, R.id.tv_index_cy_char4));
        JSONArray jyc = mrcy.getJSONArray("jyc");
        // The related-words row is shown only when jyc has entries, and its first chip shows the
        // decoded first entry.
        assertEquals(jyc.length() > 0, root.findViewById(R.id.ll_jyc).isShown());
        if (jyc.length() > 0) {
            assertEquals(URLDecoder.decode(jyc.getString(0), "UTF-8"), text(((ViewGroup) root.findViewById(R.id.fl_card_jyc)).getChildAt(0), R.id.tv_item));
        }
        assertEquals("学习", text(root, R.id.tv_index_mrdk));
        assertEquals("待学习", text(root, R.id.tv_study_des));
        // the check-in row (not checked in today) and the first daily story
        assertEquals(DKActivity.class.getName(), cls(click(activity, root, R.id.ll_mrdk)));
        Intent dg = click(activity, root, R.id.fl_index_dg1);
        assertEquals(DgDetailActivity.class.getName(), cls(dg));
        // The story's cyid travels as a string extra, so it is compared with getString rather than
        // getInt.
        assertEquals(story.getString("cyid"), dg.getStringExtra("cyid"));
        // the six game cards; py, kys and zc are locked by a video until it is watched
        assertEquals(TCYGameActivity.class.getName(), cls(click(activity, root, R.id.ll_cg_container)));
        assertEquals(KTCcyGameActivity.class.getName(), cls(click(activity, root, R.id.ll_kt_container)));
        assertEquals(CyjlGameActivity.class.getName(), cls(click(activity, root, R.id.ll_cyjl_container)));
        // Each pair is a card and its lock overlay. Tapping a locked card starts nothing but opens
        // the unlock float; tapping tv_unlock_ad in that float then starts the matching game in
        // games.
        int[][] locked = {{R.id.ll_py_container, R.id.fl_py_suo}, {R.id.ll_kys_container, R.id.fl_kys_suo}, {R.id.ll_zc_container, R.id.fl_zc_suo}};
        Class<?>[] games = {KPYFillGameActivity.class, KYSCcyGameActivity.class, CyzcGameActivity.class};
        for (int i = 0; i < 3; i++) {
            assertTrue(root.findViewById(locked[i][1]).isShown());
            assertNull(click(activity, root, locked[i][0]));
            assertTrue(shown(activity, R.id.tv_unlock_ad));
            assertEquals(games[i].getName(), cls(click(activity, root, R.id.tv_unlock_ad)));
        }
        // the recommended pack: downloaded and imported first, then its detail opens
        root.findViewById(R.id.ll_xxsck).performClick();
        waitFor(() -> {
            runStartedServices();
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        Intent pack = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClassesCykDetailActivity.class.getName(), cls(pack));
        assertEquals("1", pack.getStringExtra("assetid"));
    }

    @Test
    public void checkedInTodayAndLockedCardStayShut() throws Exception {
        String[] account = phoneAccount("13900000142", "123456");
        // Checking in through the server before the app starts makes the home row show the done
        // state with a one-day count, and tapping it starts nothing.
        post(account, "game/daka.ashx", "finishDaka");
        MainActivity activity = startLoggedIn("13900000142");
        View root = activity.findViewById(R.id.ll_index_cy_container).getRootView();
        assertEquals("明日再来", text(root, R.id.tv_index_mrdk));
        assertEquals("1", text(root, R.id.tv_dk_days));
        assertNull(click(activity, root, R.id.ll_mrdk));
        // the zc card's unlock float closed without watching: nothing starts, the lock stays
        assertNull(click(activity, root, R.id.ll_zc_container));
        // Tapping the root outside the float closes it without the video. A second tap on the card
        // must still start nothing, with the lock overlay still shown.
        activity.findViewById(R.id.fl_root).performClick();
        settle(500);
        assertFalse(shown(activity, R.id.tv_unlock_ad));
        assertNull(click(activity, root, R.id.ll_zc_container));
        assertTrue(root.findViewById(R.id.fl_zc_suo).isShown());
    }

    @Test
    public void channelOneHomeTabAndDailyTasks() throws Exception {
        // CHANNEL_ID=1 in the app's metadata is set before MainActivity starts. It makes the first
        // fragment FragmentIndex_bd, whose views use other ids than the default home tab.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.lz.klcy").applicationInfo.metaData.putInt("CHANNEL_ID", 1);
        String[] account = phoneAccount("13900000143", "123456");
        // Sharing before login leaves task 2 done and ready to collect.
        post(account, "task/task.ashx", "finishShare");
        MainActivity activity = startLoggedIn("13900000143");
        // Later posts use the user id and token that the app itself saved at login.
        account = new String[]{SharedPreferencesUtil.getInstance(activity).getUserid(), SharedPreferencesUtil.getInstance(activity).getToken()};
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof FragmentIndex_bd);
        View root = activity.findViewById(R.id.iv_mrrw).getRootView();
        assertEquals("童生", text(root, R.id.tv_level_name));
        // the recommended pack's card: its texts before and after the count
        assertEquals("成语12分3个年级练习", text(root, R.id.tv_xxsck_des1) + text(root, R.id.tv_xxsck_count) + text(root, R.id.tv_xxsck_des2));
        assertEquals(DKActivity.class.getName(), cls(click(activity, root, R.id.ll_mrdk)));
        // In this channel all six cards, looked up by their fl_ ids, open their games directly
        // with no lock.
        int[] cards = {R.id.fl_cg_container, R.id.fl_kt_container, R.id.fl_jl_container, R.id.fl_kpy_container, R.id.fl_kys_container, R.id.fl_zc_container};
        Class<?>[] games = {TCYGameActivity.class, KTCcyGameActivity.class, CyjlGameActivity.class, KPYFillGameActivity.class,
                KYSCcyGameActivity.class, CyzcGameActivity.class};
        for (int i = 0; i < cards.length; i++) {
            assertEquals(games[i].getName(), cls(click(activity, root, cards[i])));
        }
        // the daily task dialog: task 1 still open, task 2 (shared today) to collect
        root.findViewById(R.id.iv_mrrw).performClick();
        // The dialog fills its task rows after it appears, so the wait lasts until both rows are
        // in.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ll_rw_container) != null
                && ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_rw_container)).getChildCount() == 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup tasks = dialog.findViewById(R.id.ll_rw_container);
        assertEquals(2, tasks.getChildCount());
        View share = tasks.getChildAt(1);
        // The coin count is read before either claim, so the difference measures only what the two
        // taps paid.
        int coin = post(account, "game/chengyu.ashx", "getUserExpLvInfo").getInt("coin");
        // Task 1 is not finished, so its tap should pay nothing. The expected rise is therefore
        // the share task's 10 coins alone, and the share row turns to "已领".
        tasks.getChildAt(0).findViewById(R.id.tv_lingqu).performClick();
        share.findViewById(R.id.tv_lingqu).performClick();
        settle(1500);
        assertEquals("已领", text(share, R.id.tv_lingqu));
        assertEquals(coin + 10, post(account, "game/chengyu.ashx", "getUserExpLvInfo").getInt("coin"));
    }

    @Test
    public void studyTabDailyIdiomsAndStories() throws Exception {
        String[] account = phoneAccount("13900000144", "123456");
        JSONObject first = post(account, "game/chengyu.ashx", "getMrCy").getJSONArray("items").getJSONObject(0);
        // One row with this uid and the first idiom's cyid counts it as studied once, which the
        // card shows as a half-lit first star.
        DBbean studied = new DBbean();
        studied.setUid(Integer.parseInt(account[0]));
        studied.setCyid(first.getInt("cyid"));
        DbService.getInstance(RuntimeEnvironment.getApplication()).insert(studied);
        // Item 1 is taken because the story list is checked at position 1 below.
        JSONObject story = post(account, "game/story.ashx", "getMrStory").getJSONArray("items").getJSONObject(1);
        MainActivity activity = startLoggedIn("13900000144");
        View home = activity.findViewById(R.id.ll_index_cy_container).getRootView();
        // MainActivity is singleTask: the tab switch comes to it as a new intent
        mMainController.newIntent(click(activity, home, R.id.ll_index_cy_container));
        settle(2000);
        View mrcy = activity.findViewById(R.id.iv_cyck).getRootView();
        // The list is looked up from iv_cyck's parent so that the study page's own recycler is
        // found, not another one in the window.
        RecyclerView list = (RecyclerView) ((View) activity.findViewById(R.id.iv_cyck).getParent()).findViewById(R.id.recycler);
        assertEquals(3, list.getAdapter().getItemCount());
        View card = list.getLayoutManager().findViewByPosition(0);
        assertEquals(URLDecoder.decode(first.getString("word"), "UTF-8").substring(0, 1), text(card, R.id.tv_card_cy_char1));
        // the first idiom is studied once in fly.db: its first star is half lit
        assertEquals(R.mipmap.star_b_mrcy, shadowOf(((ImageView) card.findViewById(R.id.iv_star1)).getDrawable()).getCreatedFromResId());
        // the check-in row's count comes with the check-in state
        waitFor(() -> "3".equals(text(mrcy, R.id.tv_study_cnt)));
        Intent share = click(activity, card, R.id.iv_share);
        assertEquals(ActivityShare.class.getName(), cls(share));
        assertEquals(first.getString("cyid"), share.getStringExtra("cyid"));
        assertEquals(DKActivity.class.getName(), cls(click(activity, mrcy, R.id.ll_mrdk)));
        // daily stories: the study tab's second page
        ((SlidingTabLayout) activity.findViewById(R.id.slide)).getmTabStrip().getChildAt(1).performClick();
        settle(2000);
        // This list is looked up through iv_cydg's parent for the same reason as the idiom list.
        RecyclerView stories = (RecyclerView) ((View) activity.findViewById(R.id.iv_cydg).getParent()).findViewById(R.id.recycler);
        Intent dg = click(activity, stories.getLayoutManager().findViewByPosition(1), R.id.rl_whole_container);
        assertEquals(DgDetailActivity.class.getName(), cls(dg));
        assertEquals(story.getString("cyid"), dg.getStringExtra("cyid"));
    }
}
