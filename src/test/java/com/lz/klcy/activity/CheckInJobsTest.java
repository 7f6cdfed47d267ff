package com.lz.klcy.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lz.klcy.AppTestBase;
import com.lz.klcy.R;
import com.lz.klcy.bean.ClickBean;
import com.lz.klcy.fragment.FragmentIndex;
import com.lz.klcy.mrdk.KpyStudyTopGrid;
import com.lz.klcy.mrdk.MRDKGrid;
import com.lz.klcy.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.klcy.utils.ClickUtil;
import com.lz.klcy.utils.TiLiUtil;
import com.lz.klcy.utils.db.DbService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J31 daily check-in (DKActivity): study, review of each type, finish; wrong answers, resuming, a second check-in. */
public class CheckInJobsTest extends AppTestBase {
    private final Set<String> mWords = new HashSet<>();
    private final Set<String> mTypes = new HashSet<>();

    private static FragmentIndex home(MainActivity main) {
        for (Object f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentIndex) {
                return (FragmentIndex) f;
            }
        }
        throw new AssertionError("no home tab");
    }

    private DKActivity started(MainActivity main) throws Exception {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DKActivity.class.getName(), intent.getComponent().getClassName());
        DKActivity dk = Robolectric.buildActivity(DKActivity.class, intent).setup().get();
        // The screen is ready when a study batch, a review level or the finish page shows.
        waitFor(() -> !shownText(dk, R.id.tv_study_total_guan).isEmpty()
                || dk.getmListTopCyGrid() != null && !dk.getmListTopCyGrid().isEmpty() || shown(dk, R.id.ll_pass_level));
        settle(300);
        return dk;
    }

    private DKActivity openFromHome(MainActivity main) throws Exception {
        final View row = home(main).getView().findViewById(R.id.ll_mrdk);
        // The check-in state may answer before the daily idioms it counts: the tab's next visit shows it.
        final int[] tries = {0};
        waitFor(() -> {
            if (++tries[0] % 20 == 0) {
                home(main).resumePage();
            }
            return text(row, R.id.tv_index_mrdk).equals("学习");
        });
        // A tap while the tab refreshes the check-in state is ignored; the user taps again.
        waitFor(() -> {
            row.performClick();
            return shadowOf(main).peekNextStartedActivity() != null;
        });
        return started(main);
    }

    /** The daily tasks' link to the check-in (ClickUtil's openModulePage "daka"). */
    private DKActivity openByLink(MainActivity main) throws Exception {
        ClickBean link = new ClickBean();
        link.setMethod("openModulePage");
        link.setType("daka");
        ClickUtil.click(main, link);
        return started(main);
    }

    private static void views(View v, List<View> out) {
        out.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            views(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The shown, clickable pool grids (click target clickId) under the container. */
    private static List<View> pool(DKActivity dk, int containerId, int clickId) {
        List<View> all = new ArrayList<>(), out = new ArrayList<>();
        views(dk.findViewById(containerId), all);
        for (View v : all) {
            if (v.getId() == clickId && v.isShown() && v.isClickable()) {
                out.add(v);
            }
        }
        return out;
    }

    /** Taps the pool grid holding ch, or with a character not in word when ch is null. */
    private void tapPool(DKActivity dk, int containerId, int clickId, String ch, String word) throws Exception {
        for (View v : pool(dk, containerId, clickId)) {
            String t = text(v, R.id.tv_grid);
            if (ch != null ? t.equals(ch) : !word.contains(t)) {
                // The study page's and a review level's answer cells are inside the window when tapped.
                assertTrue(inWindow(v));
                v.performClick();
                settle(300);
                return;
            }
        }
        throw new AssertionError("no pool grid " + ch);
    }

    private void tapPool(DKActivity dk, int containerId, int clickId, String ch) throws Exception {
        tapPool(dk, containerId, clickId, ch, null);
    }

    private static int count(DKActivity dk, int id) {
        return Integer.parseInt(shownText(dk, id));
    }

    private static KpyStudyTopGrid nextEmpty(DKActivity dk) {
        for (KpyStudyTopGrid g : dk.getmListTopGrids()) {
            if (g.getmIntStatus() == KpyStudyTopGrid.FilledNormal) {
                return g;
            }
        }
        return null;
    }

    private static String word(List<KpyStudyTopGrid> grids) {
        String w = "";
        for (KpyStudyTopGrid g : grids) {
            w += g.getmStringRightText();
        }
        return w;
    }

    /** Fills idioms of the study page until upTo are studied, going to the next batch when one is done. */
    private void study(DKActivity dk, int upTo) throws Exception {
        while (count(dk, R.id.tv_study_guanka) < upTo) {
            KpyStudyTopGrid next = nextEmpty(dk);
            if (next == null) {
                waitFor(() -> shown(dk, R.id.iv_study_next));
                dk.findViewById(R.id.iv_study_next).performClick();
                settle(1000);
                continue;
            }
            mWords.add(word(next.getmListIdiomGrids()));
            tapPool(dk, R.id.ll_study_level_bottom, R.id.rl_grid, next.getmStringRightText());
        }
    }

    /** Finishes the study phase (finish button) and starts the review from the study finish page. */
    private void startReview(DKActivity dk) throws Exception {
        waitFor(() -> shown(dk, R.id.iv_study_next));
        dk.findViewById(R.id.iv_study_next).performClick();
        waitFor(() -> shown(dk, R.id.ll_pass_level_study));
        settle(600);
        dk.findViewById(R.id.iv_start_excise).performClick();
        waitFor(() -> shown(dk, R.id.rl_game_root) && !dk.getmListTopCyGrid().isEmpty());
    }

    private static boolean isZc(DKActivity dk) {
        return shownText(dk, R.id.tv_dk_des).equals("找出成语中的错别字");
    }

    /** The grid of a find-the-wrong-character level that differs from a studied idiom. */
    private int wrongPos(DKActivity dk) {
        List<MRDKGrid> top = dk.getmListTopCyGrid();
        for (String w : mWords) {
            List<Integer> diff = new ArrayList<>();
            for (int i = 0; i < top.size(); i++) {
                if (!top.get(i).getmStringText().equals("" + w.charAt(i))) {
                    diff.add(i);
                }
            }
            if (diff.size() == 1) {
                return diff.get(0);
            }
        }
        throw new AssertionError("no studied idiom");
    }

    private static void tapTop(DKActivity dk, int pos) {
        View cell = ((ViewGroup) dk.findViewById(R.id.ll_cy_container)).getChildAt(pos).findViewById(R.id.ll_grid);
        assertTrue(inWindow(cell));
        cell.performClick();
    }

    /** Answers the current review level right. */
    private void answer(DKActivity dk) throws Exception {
        mTypes.add(shownText(dk, R.id.tv_dk_des));
        if (isZc(dk)) {
            tapTop(dk, wrongPos(dk));
            return;
        }
        for (MRDKGrid g : new ArrayList<>(dk.getmListTopCyGrid())) {
            if (TextUtils.isEmpty(g.getmStringFillText())) {
                tapPool(dk, R.id.ll_level_bottom, R.id.ll_grid, g.getmStringText());
            }
        }
    }

    /** Answers review levels until upTo are done (or the finish page shows). */
    private void review(DKActivity dk, int upTo) throws Exception {
        for (int done = count(dk, R.id.tv_guanka); done < upTo; done++) {
            answer(dk);
            final String next = "" + (done + 1);
            waitFor(() -> shown(dk, R.id.ll_pass_level)
                    || shownText(dk, R.id.tv_guanka).equals(next) && !dk.getmListTopCyGrid().isEmpty());
        }
    }

    private static String uid() {
        return SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).getUserid();
    }

    private static int sql(String sql) {
        return DbService.getInstance(RuntimeEnvironment.getApplication()).queryLocalCyCj(sql.replace("[uid]", uid()));
    }

    private static String shownText(DKActivity dk, int id) {
        return text(dk.getWindow().getDecorView(), id).trim();
    }

    /** The close button (after any achievement dialog is closed): the not-finished dialog with the count left, or the screen closes. */
    private static Dialog close(DKActivity dk) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            d.dismiss();
        }
        Dialog before = ShadowDialog.getLatestDialog();
        dk.findViewById(R.id.iv_tcy_close).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        return d != before && d.isShowing() ? d : null;
    }

    @Test
    public void wholeCheckIn() throws Exception {
        MainActivity main = startLoggedIn("13900000181");
        DKActivity dk = openFromHome(main);
        assertTrue(shown(dk, R.id.rl_study_root));
        assertEquals("/ 6", shownText(dk, R.id.tv_study_total_guan));
        study(dk, 6);
        // Each solved idiom is a card in fly.db and in the day's study record.
        waitFor(() -> sql("select count(*) from table_user_ck where uid=[uid] and word in ('" + String.join("','", mWords) + "')") == 6);
        assertEquals(6, new JSONObject(SharedPreferencesUtil.getInstance(dk).getHasMRDKStudy()).getJSONArray("cyids").length());
        startReview(dk);
        assertEquals("6", shownText(dk, R.id.tv_study_count));
        assertEquals("1", shownText(dk, R.id.tv_study_days));
        if (isZc(dk)) {
            review(dk, 1);
        }
        // The hint spends one ts_dk and shows the idiom.
        assertEquals(3, TiLiUtil.getTiLiCnt(dk, "ts_dk"));
        dk.findViewById(R.id.fl_tishi).performClick();
        String w = "";
        for (MRDKGrid g : dk.getmListTopCyGrid()) {
            w += g.getmStringText();
        }
        assertEquals(w, shownText(dk, R.id.tv_tishi));
        assertEquals(2, TiLiUtil.getTiLiCnt(dk, "ts_dk"));
        review(dk, 6);
        // Every type the code handles came up: synonym, antonym, pinyin, wrong character, meaning, picture.
        assertEquals(6, mTypes.size());
        waitFor(() -> shown(dk, R.id.ll_pass_level) && shownText(dk, R.id.tv_dk_xueshi).equals("32"));
        // finishDaka's reward counts the six half stars (cards seen once): 20 + 2 * 6.
        assertEquals("1", shownText(dk, R.id.tv_dk_days));
        assertEquals("6", shownText(dk, R.id.tv_total_dk_count));
        assertEquals(1, sql("select tscnt from table_level_mx where uid=[uid] and gametype='dk'"));
        assertEquals(32 + 6, sql("select addxueshi from table_get_xs_jb where uid=[uid] and gametype='dk'"));
        assertNull(close(dk));
        assertTrue(dk.isFinishing());
        mMainController.pause().stop().restart().resume();
        waitFor(() -> text(home(main).getView(), R.id.tv_index_mrdk).equals("明日再来"));
        assertEquals("1", text(home(main).getView(), R.id.tv_dk_days));
    }

    @Test
    public void wrongAnswersGiveTheErrorStateAndAreCounted() throws Exception {
        MainActivity main = startLoggedIn("13900000182");
        DKActivity dk = openFromHome(main);
        // Study: a wrong character leaves the idiom unsolved, in the error state, until it is mended.
        KpyStudyTopGrid first = nextEmpty(dk);
        List<KpyStudyTopGrid> idiom = new ArrayList<>(first.getmListIdiomGrids());
        tapPool(dk, R.id.ll_study_level_bottom, R.id.rl_grid, null, word(idiom));
        while (nextEmpty(dk) != null && nextEmpty(dk).getmListIdiomGrids().contains(first)) {
            tapPool(dk, R.id.ll_study_level_bottom, R.id.rl_grid, nextEmpty(dk).getmStringRightText());
        }
        assertEquals(KpyStudyTopGrid.FillError, first.getmIntStatus());
        assertEquals("答错了", shownText(dk, R.id.tv_study_tishi));
        assertEquals(0, count(dk, R.id.tv_study_guanka));
        first.getmLinearLayout().getChildAt(idiom.indexOf(first)).findViewById(R.id.rl_grid).performClick();
        tapPool(dk, R.id.ll_study_level_bottom, R.id.rl_grid, first.getmStringRightText());
        assertEquals(1, count(dk, R.id.tv_study_guanka));
        study(dk, 6);
        startReview(dk);
        boolean choose = false;
        while (!isZc(dk) || !choose) {
            if (!isZc(dk) && !choose) {
                // A wrong character in a choose level: all grids filled, "答错了", the fills go back.
                List<MRDKGrid> top = dk.getmListTopCyGrid();
                String word = "";
                for (MRDKGrid g : top) {
                    word += g.getmStringText();
                }
                tapPool(dk, R.id.ll_level_bottom, R.id.ll_grid, null, word);
                for (MRDKGrid g : top) {
                    if (TextUtils.isEmpty(g.getmStringFillText())) {
                        tapPool(dk, R.id.ll_level_bottom, R.id.ll_grid, g.getmStringText());
                    }
                }
                assertEquals("答错了", shownText(dk, R.id.tv_tishi));
                settle(600);
                assertTrue(TextUtils.isEmpty(top.get(top.get(0).isCanClick() ? 0 : 1).getmStringFillText()));
                choose = true;
            }
            review(dk, count(dk, R.id.tv_guanka) + 1);
        }
        // A wrong grid in the wrong-character level: "答错了", then the same idiom comes again.
        int level = count(dk, R.id.tv_guanka);
        MRDKGrid zc = dk.getmListTopCyGrid().get(0);
        tapTop(dk, (wrongPos(dk) + 1) % 4);
        assertEquals("答错了", shownText(dk, R.id.tv_tishi));
        waitFor(() -> !dk.getmListTopCyGrid().isEmpty() && dk.getmListTopCyGrid().get(0) != zc);
        assertTrue(isZc(dk));
        assertEquals(level, count(dk, R.id.tv_guanka));
        review(dk, level + 1);
        // Leaving (through the not-finished dialog while levels are left) keeps the day's counters: two review errors.
        Dialog left = close(dk);
        if (left != null) {
            left.findViewById(R.id.tv_btn_finish).performClick();
        }
        assertTrue(dk.isFinishing());
        String detail = SharedPreferencesUtil.getInstance(dk).getDkActionDetail(uid());
        assertEquals(2, new JSONObject(detail).getInt("errorcnt"));
    }

    @Test
    public void leavingMidwayResumesTheDayAndASecondCheckInEarnsNothing() throws Exception {
        MainActivity main = startLoggedIn("13900000183");
        DKActivity dk = openFromHome(main);
        study(dk, 2);
        Dialog left = close(dk);
        assertEquals("4", text(left.getWindow().getDecorView(), R.id.tv_not_finish_cnt));
        left.findViewById(R.id.tv_btn_continue).performClick();
        assertFalse(left.isShowing());
        dk.onBackPressed();
        left = ShadowDialog.getLatestDialog();
        assertTrue(left.isShowing());
        left.findViewById(R.id.tv_btn_finish).performClick();
        assertTrue(dk.isFinishing());
        // Back on the same day: the two studied idioms show solved, the study goes on from 2.
        dk = openFromHome(main);
        assertEquals(2, count(dk, R.id.tv_study_guanka));
        int solved = 0;
        for (KpyStudyTopGrid g : dk.getmListTopGrids()) {
            solved += g.getmIntStatus() == KpyStudyTopGrid.FillOk ? 1 : 0;
        }
        assertEquals(2 * 3, solved);
        study(dk, 6);
        startReview(dk);
        review(dk, 2);
        left = close(dk);
        assertEquals("4", text(left.getWindow().getDecorView(), R.id.tv_not_finish_cnt));
        left.findViewById(R.id.tv_btn_finish).performClick();
        // The daily tasks' link: the study is done today, so the review goes on from 2.
        DKActivity again = openByLink(main);
        assertTrue(shown(again, R.id.rl_game_root));
        assertEquals(2, count(again, R.id.tv_guanka));
        review(again, 6);
        waitFor(() -> shown(again, R.id.ll_pass_level) && !shownText(again, R.id.tv_dk_xueshi).isEmpty());
        assertEquals("1", shownText(again, R.id.tv_dk_days));
        assertNull(close(again));
        // A second check-in the same day goes straight to the finish page and earns nothing more.
        DKActivity second = openByLink(main);
        waitFor(() -> shown(second, R.id.ll_pass_level) && !shownText(second, R.id.tv_dk_xueshi).isEmpty());
        assertEquals("0", shownText(second, R.id.tv_dk_xueshi));
        assertEquals("1", shownText(second, R.id.tv_dk_days));
        assertEquals("6", shownText(second, R.id.tv_total_dk_count));
    }
}
