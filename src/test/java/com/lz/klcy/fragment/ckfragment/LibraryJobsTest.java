/*
 * Robolectric tests of the main screen's third tab: the collected-idioms list with its letter side
 * bar and idiom card, pack download and import, failure on a broken pack, the stories list and its
 * detail screen, and the login-time import of the free pack together with the split of gift
 * idioms. openLibraryTab and tab switch tabs by position. page() finds a fragment at any depth of
 * nesting. tapPack taps a pack cell and waits until either a screen starts or the failure toast
 * appears. mServer.breakPack makes a pack's download fail, which shows whether a tap downloaded
 * anything.
 */
package com.lz.klcy.fragment.ckfragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lz.klcy.AppTestBase;
import com.lz.klcy.R;
import com.lz.klcy.activity.ClassesCykDetailActivity;
import com.lz.klcy.activity.DgDetailActivity;
import com.lz.klcy.activity.MainActivity;
import com.lz.klcy.fragment.FragmentCk;
import com.lz.klcy.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.klcy.utils.db.DBbean;
import com.lz.klcy.utils.db.DbService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J16–J18 and J22: the 词库 tab (third tab of MainActivity), pack download and import, the bundled and gift packs. */
public class LibraryJobsTest extends AppTestBase {
    private static final String PHONE = "13900001515";

    private MainActivity openLibraryTab() throws Exception {
        MainActivity activity = startLoggedIn(PHONE);
        // Position 2 is the third tab.
        tab(activity, 2);
        return activity;
    }

    private void tab(MainActivity activity, int position) throws Exception {
        ViewGroup bar = activity.findViewById(R.id.navigationBar);
        ((ViewGroup) bar.getChildAt(1)).getChildAt(position).performClick();
        // Gives the tab's fragments time to load their content.
        settle(1500);
    }

    /**
     * Searches breadth-first through every fragment and its child fragments, returning the first
     * instance of cls, or null if none. The list grows while it is walked, so an index loop is
     * used; an iterator would throw ConcurrentModificationException.
     */
    public static <T extends Fragment> T page(MainActivity activity, Class<T> cls) {
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            if (cls.isInstance(all.get(i))) {
                return cls.cast(all.get(i));
            }
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        return null;
    }

    /** Taps a pack of the 分类词库 page; returns the screen that openAsset starts, or null once done (the failure toast). */
    private Intent tapPack(MainActivity activity, int cellId) throws Exception {
        // Clears earlier toasts, so an old failure toast cannot end the wait at once.
        ShadowToast.reset();
        page(activity, FragmentClassesCyk.class).getView().findViewById(cellId).performClick();
        final Intent[] next = new Intent[1];
        waitFor(() -> {
            // Called on each poll so that work handed to a started service moves forward while the
            // test waits.
            runStartedServices();
            next[0] = shadowOf(activity).getNextStartedActivity();
            return next[0] != null || "资源包获取异常".equals(ShadowToast.getTextOfLatestToast());
        });
        // Null only when the wait ended on the failure toast.
        return next[0];
    }

    private static String userid() {
        return SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).getUserid();
    }

    @Test
    public void collectedIdiomsShowNewestAndLetterGroups() throws Exception {
        MainActivity activity = openLibraryTab();
        View root = page(activity, FragmentCollectCyk.class).getView();
        RecyclerView list = root.findViewById(R.id.recycler);
        waitFor(() -> list.getChildCount() > 0);
        // The free pack gave 12 idioms: "最新" with two rows of three, then B D H J K L S W X Z, each a title and a row.
        assertEquals(23, list.getAdapter().getItemCount());
        assertEquals("最新", text(list.getChildAt(0), R.id.tv_title_text));
        assertEquals("6", text(list.getChildAt(0), R.id.tv_title_count));
        assertEquals("B", text(list.getChildAt(3), R.id.tv_title_text));
        assertEquals("半途而废", text(list.getChildAt(4), R.id.tv_cyk_item1));

        // The side bar: a touch on "H" (TOP B D H ...) brings the H group to the top.
        View bar = root.findViewById(R.id.view_indicator);
        // The bar is drawn once into an offscreen bitmap before it is touched, as a real frame
        // would draw it.
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
        // The bar's height less 10 dp is split into 11 slots (TOP and ten letters), and 3.5 slots
        // down is the middle of the fourth, H. Example: height 1110 px at density 1 gives (1110 −
        // 10) × 3.5 / 11 = 350.
        float y = (bar.getHeight() - bar.getResources().getDisplayMetrics().density * 10) * 3.5f / 11;
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at x = 5 px, with no move or up event, is enough to select the
        // letter.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        settle(300);
        assertEquals("H", text(root, R.id.tv_notice));
        // Item 7 is H's title: 最新 takes 0–2, B takes 3–4, D takes 5–6.
        assertEquals(7, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals("H", text(list.getChildAt(0), R.id.tv_title_text));

        // A tap on an idiom opens its card, which the server's getCyInfo completes with the pinyin.
        View row = list.getChildAt(1);
        String word = text(row, R.id.tv_cyk_item1);
        row.findViewById(R.id.ll_cyk_item1).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card.isShowing());
        assertEquals(word.substring(0, 1), text(card.getWindow().getDecorView(), R.id.tv_card_cy_char1));
        // The card opens with the characters; the pinyin only arrives with the server's answer, so
        // the test waits for it.
        waitFor(() -> !text(card.getWindow().getDecorView(), R.id.tv_card_py1).isEmpty());
        card.dismiss();

        // Nothing collected: the next visit shows the empty page.
        DbService.getInstance(activity).clearTable();
        tab(activity, 0);
        tab(activity, 2);
        waitFor(() -> root.findViewById(R.id.tv_cyk_kkry).isShown());
        assertFalse(list.isShown());
    }

    @Test
    public void packDownloadsImportsThenOpensWithoutDownload() throws Exception {
        MainActivity activity = openLibraryTab();
        // tv_cyk_classes switches the tab to the class-pack page, whose first cell is waited for
        // below.
        activity.findViewById(R.id.tv_cyk_classes).performClick();
        waitFor(() -> page(activity, FragmentClassesCyk.class).getView().findViewById(R.id.tv_cy1) != null);
        assertEquals("小学必背成语", text(page(activity, FragmentClassesCyk.class).getView(), R.id.tv_cy1));

        Intent detail = tapPack(activity, R.id.fl_cy1);
        assertEquals(ClassesCykDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("assetid"));
        assertEquals("nianji", detail.getStringExtra("mode"));
        // download.ashx (through klcy.server), unzip, import: the pack's 12 idioms, its version noted.
        assertEquals(12, DbService.getInstance(activity).queryAssetidCkCount(userid(), "1"));
        assertEquals("1", DbService.getInstance(activity).queryUserDataByKey(userid(), "assetver_1"));

        // At its version the pack opens at once: a download now would fail.
        mServer.breakPack("1");
        assertEquals(ClassesCykDetailActivity.class.getName(), tapPack(activity, R.id.fl_cy1).getComponent().getClassName());
    }

    @Test
    public void badPackZipReportsFailureAndFreesTheNextOpen() throws Exception {
        MainActivity activity = openLibraryTab();
        activity.findViewById(R.id.tv_cyk_classes).performClick();
        waitFor(() -> page(activity, FragmentClassesCyk.class).getView().findViewById(R.id.fl_cy2) != null);
        // Pack 2 is broken before its first tap, so its first open already fails.
        mServer.breakPack("2");
        assertNull(tapPack(activity, R.id.fl_cy2));
        assertEquals("资源包获取异常", ShadowToast.getTextOfLatestToast());
        assertEquals(0, DbService.getInstance(activity).queryAssetidCkCount(userid(), "2"));
        // A failed pack imports no rows and leaves its version key empty.
        assertEquals("", DbService.getInstance(activity).queryUserDataByKey(userid(), "assetver_2"));
        // The failed pack no longer blocks opening another one.
        assertEquals("1", tapPack(activity, R.id.fl_cy1).getStringExtra("assetid"));
    }

    @Test
    public void storiesOpenTheirDetail() throws Exception {
        MainActivity activity = openLibraryTab();
        ((com.lz.klcy.utils.SlidingTabIndicatorUtil.SlidingTabLayout) page(activity, FragmentCk.class).getView()
                .findViewById(R.id.slide)).getmTabStrip().getChildAt(1).performClick();
        // The strip's second tab was tapped above; this wait lets the stories fragment create its
        // view.
        settle(1500);
        View root = page(activity, FragmentCYDG.class).getView();
        RecyclerView list = root.findViewById(R.id.recycler);
        waitFor(() -> list.getChildCount() > 0);
        // The header shows 12 stories, and the first letter group is B.
        assertEquals("成语典故 （12）", text(root, R.id.tv_cyk));
        assertEquals("B", text(list.getChildAt(0), R.id.tv_title_text));
        list.getChildAt(1).findViewById(R.id.ll_cyk_item1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DgDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The first story row's first item carries cyid 1015.
        assertEquals("1015", intent.getStringExtra("cyid"));

        DgDetailActivity detail = Robolectric.buildActivity(DgDetailActivity.class, intent).setup().get();
        waitFor(() -> !text(detail.getWindow().getDecorView(), R.id.tv_index_story).isEmpty());
        // Whitespace is removed before the prefix check, so line breaks in the story text don't
        // matter.
        assertTrue(text(detail.getWindow().getDecorView(), R.id.tv_index_story).replaceAll("\\s", "").startsWith("乐羊子外出求学"));
    }

    @Test
    public void freePackOnceAndVipGiftSplitAtLogin() throws Exception {
        // An old VIP user's restored idioms hold the gift pack (assets/vip_gift_ck.txt).
        String uid = phoneAccount(PHONE, "123456")[0];
        List<DBbean> gift = new ArrayList<>();
        // Six rows with cyid 1001 to 1006 are written straight into the database before the app
        // starts, as if restored from an earlier install.
        for (int cyid = 1001; cyid <= 1006; cyid++) {
            DBbean bean = new DBbean();
            bean.setUid(Integer.parseInt(uid));
            bean.setCyid(cyid);
            bean.setSp("yy");
            bean.setWord("w" + cyid);
            gift.add(bean);
        }
        DbService.getInstance(RuntimeEnvironment.getApplication()).insert(gift);

        MainActivity activity = startLoggedIn(PHONE);
        DbService db = DbService.getInstance(activity);
        // The gift idioms moved to pack 1011; the free pack's 12 idioms were imported.
        assertEquals(6, db.queryAssetidCkCount(uid, "1011"));
        assertEquals("1", db.queryUserDataByKey(uid, "splitpaymoneyck"));
        assertNull(db.queryById(Integer.parseInt(uid), 1001));
        assertEquals(12, db.queryAllDataCount(Integer.parseInt(uid)));

        // The free pack imports once per user: the next start does not bring back a removed idiom.
        DbService.getInstance(activity).clearTable();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !again.getSupportFragmentManager().getFragments().isEmpty());
        // Gives any start-time import a chance to run before the count is checked.
        settle(2000);
        assertEquals(0, db.queryAllDataCount(Integer.parseInt(uid)));
        assertEquals(6, db.queryAssetidCkCount(uid, "1011"));
    }
}
