/*
 * Robolectric tests for the pinyin fill, meaning guess and wrong-character games, each reached
 * from its locked card on the main page. openLockedCard unlocks a card and builds the game
 * activity; startMode and tryModes walk its modes; tapTile and tapInDialog drive answers and
 * dialogs. After each level, rows checks the local SQLite tables for what was recorded. kys2Passed
 * posts level results straight to the test server, so a player starts a later meaning level. The
 * stamina helper then lets tests exercise the daily free-level gate and the VIP-only gate.
 */
package com.lz.klcy.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lz.klcy.AppTestBase;
import com.lz.klcy.R;
import com.lz.klcy.kpytcygame.KpyGameTopGrid;
import com.lz.klcy.kysccy.KYSCcyGrid;
import com.lz.klcy.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.klcy.utils.TiLiUtil;
import com.lz.klcy.utils.db.DBbean;
import com.lz.klcy.utils.db.DbService;
import com.lz.klcy.utils.db.SqlLiteHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J26-J29: pinyin fill, meaning guess, find the wrong character; stamina, unlocks and gates. */
public class PinyinMeaningZcJobsTest extends AppTestBase {

    /** A new player's locked card: its float's video unlocks the scene, which then opens the game. */
    private <T extends Activity> T openLockedCard(MainActivity main, int card, Class<T> cls) throws Exception {
        // Tapping a locked card starts no activity; it only shows the unlock float, which the null
        // check below confirms.
        main.findViewById(card).performClick();
        settle(200);
        assertNull(shadowOf(main).getNextStartedActivity());
        // The float's video button unlocks the scene, and the game's start intent is then recorded
        // by the main activity's shadow.
        main.findViewById(R.id.tv_unlock_ad).performClick();
        settle(200);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume; the short settle lets the start page finish
        // laying out before the caller inspects it.
        T game = Robolectric.buildActivity(cls, intent).setup().get();
        settle(500);
        return game;
    }

    /**
     * Counts the level's cells that are shown, used both as a "level loaded" signal (more than
     * zero) and to check level sizes, such as 12 for three four-character idioms or 4 for one.
     */
    private static int shownCells(Activity game) {
        int n = 0;
        for (View c : cells(game.findViewById(R.id.ll_cy_container))) {
            n += c.isShown() ? 1 : 0;
        }
        return n;
    }

    /** Taps the first shown candidate whose character is ch, or with right false, one not in ch. */
    private void tapTile(Activity game, String ch, boolean right) throws Exception {
        // Candidates are scanned in layout order; hidden, unclickable or text-hidden tiles are
        // skipped. With right false, passing the whole answer as ch means the picked tile's
        // character is in none of its idioms, so the tap is surely wrong.
        for (View tile : cells(game.findViewById(R.id.ll_level_bottom))) {
            TextView t = tile.findViewById(R.id.tv_grid);
            if (tile.isShown() && tile.isClickable() && t.getVisibility() == View.VISIBLE
                    && (right ? ch.equals(t.getText().toString()) : !ch.contains(t.getText()))) {
                tile.performClick();
                settle(300);
                return;
            }
        }
        // Failing here, rather than returning, stops a test that would otherwise go on with no tap
        // made.
        throw new AssertionError("no tile for " + ch);
    }

    /**
     * Clicks the view in the first showing dialog that contains it, and throws when no shown
     * dialog has it, so a missing dialog fails the test.
     */
    private static void tapInDialog(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                d.findViewById(id).performClick();
                return;
            }
        }
        throw new AssertionError("no dialog");
    }

    /** A mode's button on the start page: the start page leaves for the loaded level. */
    private void startMode(Activity game, int mode) throws Exception {
        // Checks the button is really placed in the window, since a click on a view off screen
        // would not show the start page failing.
        assertTrue(inWindow(game.findViewById(mode)));
        game.findViewById(mode).performClick();
        // Levels load asynchronously, so both conditions are awaited: the start page gone and at
        // least one cell shown.
        waitFor(() -> !shown(game, R.id.rl_start_page) && shownCells(game) > 0);
    }

    /** Each mode loads a level; back and the finish dialog return to the start page. */
    private void tryModes(Activity game, int... modes) throws Exception {
        // Back opens the exit dialog, iv_tuichu confirms it, and the 700 ms settle lets the start
        // page return before the next mode.
        for (int mode : modes) {
            startMode(game, mode);
            game.onBackPressed();
            tapInDialog(R.id.iv_tuichu);
            settle(700);
            assertTrue(shown(game, R.id.rl_start_page));
        }
    }

    /** The level upload that the meaning game sends for a passed kys2 level. */
    private void kys2Passed(String[] account, int level) throws Exception {
        // Sends the same form the game sends for a passed level, with the account's userid and
        // token; a non-200 reply fails the test.
        HttpURLConnection c = (HttpURLConnection) new URL(mServer.url() + "/webservice/game/kanyisi.ashx").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("action=updateUserLevel&mode=kys2&level=" + level + "&userid=" + account[0] + "&token=" + account[1]).getBytes("UTF-8"));
        }
        assertEquals(200, c.getResponseCode());
    }

    /** The phone's meaning game, opened from its locked card in hard mode at the given level. */
    private KYSCcyGameActivity meaningGameAt(String phone, String level) throws Exception {
        // Hard mode (ll_index_kn) is the kys2 mode, so the shown level number reflects the levels
        // already posted for this phone.
        KYSCcyGameActivity game = openLockedCard(startLoggedIn(phone), R.id.ll_kys_container, KYSCcyGameActivity.class);
        startMode(game, R.id.ll_index_kn);
        assertEquals(level, text(game.getWindow().getDecorView(), R.id.tv_guanka));
        return game;
    }

    /** The meaning game level's idiom. */
    private static String word(KYSCcyGameActivity game) {
        // Joins the top grids' texts in order; with four grids this yields the four-character
        // idiom of the level.
        StringBuilder word = new StringBuilder();
        for (KYSCcyGrid g : game.getmListTopCyGrid()) {
            word.append(g.getmStringText());
        }
        return word.toString();
    }

    /**
     * Expects a single-row count query: the first column of the first row is read, then the cursor
     * is closed.
     */
    private int rows(String sql, String... args) {
        Cursor c = new SqlLiteHelper(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, args);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    /**
     * The userid stored by the login or set up directly by the test.
     */
    private static String uid() {
        return SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).getUserid();
    }

    @Test
    public void pinyinFillFromItsCard() throws Exception {
        MainActivity main = startLoggedIn("13900001701");
        KPYFillGameActivity game = openLockedCard(main, R.id.ll_py_container, KPYFillGameActivity.class);
        View root = game.getWindow().getDecorView();
        // The review and easy modes are only checked to load a level and return to the start page.
        tryModes(game, R.id.ll_index_wx, R.id.ll_index_dy);
        startMode(game, R.id.ll_index_kn);
        assertEquals("1", text(root, R.id.tv_guanka));
        assertEquals(12, shownCells(game));
        List<View> cells = cells(game.findViewById(R.id.ll_cy_container));
        List<KpyGameTopGrid> grids = game.getmListTopGrids();

        // The hint shows the selected (first) idiom.
        game.findViewById(R.id.fl_tishi).performClick();
        settle(200);
        // Holds the right text of all 12 cells, so its first four characters are the first idiom,
        // which the hint shows.
        StringBuilder all = new StringBuilder();
        for (KpyGameTopGrid g : grids) {
            all.append(g.getmStringRightText());
        }
        assertEquals(all.substring(0, 4), text(root, R.id.tv_tishi));

        // The first idiom once with a wrong character, then right; the other two right.
        int wrongAt = -1;
        // Only blank cells (status FilledNormal) are filled; cells shown filled are skipped.
        for (int i = 0; i < 12; i++) {
            if (grids.get(i).getmIntStatus() != KpyGameTopGrid.FilledNormal) {
                continue;
            }
            // Before the last blank the test waits over a second in real time.
            if (i == 11) {
                Thread.sleep(1100);
            }
            cells.get(i).performClick();
            settle(100);
            // Only the first blank of the first idiom, before any wrong tap, gets a wrong tile;
            // e.g. if cell 0 is blank, it gets a character from outside all three idioms and
            // wrongAt becomes 0.
            boolean right = wrongAt >= 0 || i >= 4;
            tapTile(game, right ? grids.get(i).getmStringRightText() : all.toString(), right);
            wrongAt = right ? wrongAt : i;
            // At cell 3 the first idiom is full and judged wrong; the wrong cell is then
            // reselected and given its right character. This block runs only when cell 3 is a
            // blank.
            if (i == 3) {
                assertEquals("答错了", text(root, R.id.tv_tishi));
                cells.get(wrongAt).performClick();
                settle(100);
                tapTile(game, grids.get(wrongAt).getmStringRightText(), true);
            }
        }
        // Passed: rows, the upload, then the next level.
        waitFor(() -> "2".equals(text(root, R.id.tv_guanka)));
        // Level 1 must be stored once with one error and one hint, plus one reward row, and all
        // three idioms added to the user's collection.
        assertEquals(1, rows("select count(*) from table_level_mx where uid=? and gametype='py' and model='py2' and lv=1 and errorcnt=1 and tscnt=1", uid()));
        assertEquals(1, rows("select count(*) from table_get_xs_jb where uid=? and gametype='py' and model='py2'", uid()));
        assertEquals(3, rows("select count(*) from user_py where uid=? and model='py2' and cyid in (select cyid from table_user_ck where uid=?)", uid(), uid()));
    }

    @Test
    public void meaningGuessFromItsCard() throws Exception {
        MainActivity main = startLoggedIn("13900001711");
        KYSCcyGameActivity game = openLockedCard(main, R.id.ll_kys_container, KYSCcyGameActivity.class);
        View root = game.getWindow().getDecorView();
        tryModes(game, R.id.ll_index_wx, R.id.ll_index_dy);
        startMode(game, R.id.ll_index_kn);
        assertEquals("1", text(root, R.id.tv_guanka));
        // One idiom of four cells, with its meaning text shown above.
        assertEquals(4, shownCells(game));
        assertTrue(text(root, R.id.tv_kysccy).length() > 0);
        String word = word(game);
        Thread.sleep(1100);

        // One wrong character: the answer is judged wrong and emptied; then the right characters.
        for (boolean right : new boolean[]{false, true}) {
            for (int i = 0; i < 4; i++) {
                if (android.text.TextUtils.isEmpty(game.getmListTopCyGrid().get(i).getmStringFillText())) {
                    boolean r = right || i > 1;
                    tapTile(game, r ? "" + word.charAt(i) : word, r);
                }
            }
            if (!right) {
                assertEquals("答错了", text(root, R.id.tv_tishi));
                // Gives the game time to empty the wrong answer before the right round.
                settle(700);
            }
        }
        waitFor(() -> "2".equals(text(root, R.id.tv_guanka)));
        // The failed attempt and the pass with one error are separate rows; the passed idiom joins
        // the collection once.
        assertEquals(1, rows("select count(*) from table_level_mx where uid=? and gametype='kys' and model='kys2' and passstatus=0", uid()));
        assertEquals(1, rows("select count(*) from table_level_mx where uid=? and gametype='kys' and model='kys2' and passstatus=1 and errorcnt=1", uid()));
        assertEquals(1, rows("select count(*) from table_get_xs_jb where uid=? and gametype='kys' and model='kys2'", uid()));
        assertEquals(1, rows("select count(*) from table_user_ck where uid=? and word=?", uid(), word));
    }

    @Test
    public void wrongCharacterFromItsCard() throws Exception {
        MainActivity main = startLoggedIn("13900001721");
        CyzcGameActivity game = openLockedCard(main, R.id.ll_zc_container, CyzcGameActivity.class);
        View root = game.getWindow().getDecorView();
        tryModes(game, R.id.ll_index_wx, R.id.ll_index_dy);
        startMode(game, R.id.ll_index_kn);
        assertEquals("1", text(root, R.id.tv_guanka));
        assertEquals(4, shownCells(game));
        // The characters as first shown, used below to tell whether cell 3 changed.
        String shownText = "";
        for (View c : cells(game.findViewById(R.id.ll_cy_container))) {
            shownText += text(c, R.id.tv_grid);
        }
        Thread.sleep(1100);

        // A wrong tap (the stand-in's first level of zc2 has its wrong character last): the cells
        // at the right positions flip to their right characters, then the level is loaded again.
        final List<View> old = cells(game.findViewById(R.id.ll_cy_container));
        // Each entry keeps the last text its old cell was set to; null means the cell's text never
        // changed.
        final String[] flips = new String[4];
        for (int i = 0; i < 4; i++) {
            final int k = i;
            ((TextView) old.get(i).findViewById(R.id.tv_grid)).addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    flips[k] = s.toString();
                }

                public void afterTextChanged(Editable s) {
                }
            });
        }
        // Cell 0 holds a right character here, so this tap is a wrong answer.
        old.get(0).performClick();
        assertTrue(shown(game, R.id.iv_wrong));
        // A different view at position 0 means the level was rebuilt, not just redrawn.
        waitFor(() -> shownCells(game) == 4 && cells(game.findViewById(R.id.ll_cy_container)).get(0) != old.get(0));
        assertEquals(Arrays.asList(null, null, null), Arrays.asList(flips).subList(0, 3));
        // Only cell 3 flipped, and to a character other than the one shown, so it held the wrong
        // character.
        assertTrue(flips[3] != null && !flips[3].equals("" + shownText.charAt(3)));
        assertEquals(1, rows("select count(*) from table_level_mx where uid=? and gametype='zc' and model='zc2' and passstatus=0", uid()));

        // In the reloaded level, tapping the wrong character at position 3 passes it.
        cells(game.findViewById(R.id.ll_cy_container)).get(3).performClick();
        waitFor(() -> "2".equals(text(root, R.id.tv_guanka)));
        assertEquals(1, rows("select count(*) from table_level_mx where uid=? and gametype='zc' and model='zc2' and passstatus=1", uid()));
        assertEquals(1, rows("select count(*) from table_get_xs_jb where uid=? and gametype='zc' and model='zc2'", uid()));
        assertEquals(1, rows("select count(*) from user_zc where uid=? and model='zc2'", uid()));
    }

    /** Review mode (py1) plays the collected idioms not yet reviewed today; a new day starts over. */
    @Test
    public void reviewModeStartsOverOnANewDay() throws Exception {
        // The login is set directly in the preferences and the game built without the main page,
        // so no card unlock is needed.
        String[] account = phoneAccount("13900001731", "123456");
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil.getInstance(context).setUserid(account[0]);
        SharedPreferencesUtil.getInstance(context).setToken(account[1]);
        int uid = Integer.parseInt(account[0]);
        DbService db = DbService.getInstance(context);
        // Two idioms are collected and both marked reviewed in py1, with the review time set to
        // now in seconds.
        for (int cyid : new int[]{1001, 1002}) {
            DBbean card = new DBbean();
            card.setUid(uid);
            card.setCyid(cyid);
            card.setWord(cyid == 1001 ? "一鸣惊人" : "人山人海");
            db.insert(card);
        }
        db.insertKPyData(uid, Arrays.asList(1001, 1002), "py1");
        long now = System.currentTimeMillis() / 1000;
        db.insertUserDataKeyValue(account[0], "pyutime", "" + now);
        KPYFillGameActivity game = Robolectric.buildActivity(KPYFillGameActivity.class).setup().get();

        // Both reviewed today: nothing to review.
        assertTrue(inWindow(game.findViewById(R.id.ll_index_wx)));
        game.findViewById(R.id.ll_index_wx).performClick();
        // With both reviewed today, the no-idiom view is shown instead of a level.
        waitFor(() -> shown(game, R.id.ll_no_cy));

        // Reviewed yesterday: the reviews are cleared and both come back.
        db.insertUserDataKeyValue(account[0], "pyutime", "" + (now - 86400));
        game.onBackPressed();
        tapInDialog(R.id.iv_tuichu);
        settle(700);
        assertTrue(inWindow(game.findViewById(R.id.ll_index_wx)));
        game.findViewById(R.id.ll_index_wx).performClick();
        // Eight cells are the two idioms of four characters; the cleared review rows show both
        // came back.
        waitFor(() -> shownCells(game) == 8);
        assertEquals(0, rows("select count(*) from user_py where uid=?", account[0]));
    }

    /** Hints: one stamina each, refilled by the video; after the day's free levels a pass holds a non-VIP player. */
    @Test
    public void hintStaminaAndTheDailyGate() throws Exception {
        // The stand-in's ten free levels a day, already played in kys2.
        String[] account = phoneAccount("13900001741", "123456");
        // Ten passed levels put the player at level 11, past the day's free levels.
        for (int level = 1; level <= 10; level++) {
            kys2Passed(account, level);
        }
        KYSCcyGameActivity game = meaningGameAt("13900001741", "11");
        View root = game.getWindow().getDecorView();
        String word = word(game);

        // Stamina starts at 3; each hint spends one and shows the whole idiom.
        for (int left = 3; left > 0; left--) {
            assertEquals(left, TiLiUtil.getTiLiCnt(game, "ts_kys2"));
            game.findViewById(R.id.fl_tishi).performClick();
            assertEquals(word, text(root, R.id.tv_tishi));
            settle(1600);
        }
        // None left: the float offers the video (or VIP); the video refills them and one is spent.
        game.findViewById(R.id.fl_tishi).performClick();
        settle(200);
        assertTrue(shown(game, R.id.ll_ad_vip));
        // The video refills stamina to 3 and the pending hint spends one, leaving 2, and the float
        // is removed.
        game.findViewById(R.id.iv_ksp).performClick();
        settle(300);
        assertEquals(2, TiLiUtil.getTiLiCnt(game, "ts_kys2"));
        assertEquals(0, ((ViewGroup) game.findViewById(R.id.fl_float)).getChildCount());

        // Fills the blanks right to pass level 11 and reach the gate.
        for (int i = 0; i < 4; i++) {
            if (android.text.TextUtils.isEmpty(game.getmListTopCyGrid().get(i).getmStringFillText())) {
                tapTile(game, "" + word.charAt(i), true);
            }
        }
        // The gate: no next level; VIP opens the (unpaid) VIP page; the video unlocks more levels.
        waitFor(() -> shown(game, R.id.ll_ad_vip));
        assertEquals("今日免费练习次数已用完", text(root, R.id.tv_title_1));
        // A second later the level is still 11, so the pass did not advance.
        settle(1000);
        assertEquals("11", text(root, R.id.tv_guanka));
        game.findViewById(R.id.iv_getvip).performClick();
        settle(300);
        // The VIP button starts the VIP page but leaves the gate float up.
        assertEquals(CzVipActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shown(game, R.id.ll_ad_vip));
        game.findViewById(R.id.iv_ksp).performClick();
        // The video in the same float unlocks the next level, 12.
        waitFor(() -> "12".equals(text(root, R.id.tv_guanka)));
    }

    /** The stand-in's levels from 31 on are VIP-only: passing level 30 holds a non-VIP player at the VIP-only float. */
    @Test
    public void vipOnlyLevelHoldsANonVipPlayer() throws Exception {
        String[] account = phoneAccount("13900001751", "123456");
        // One posted pass at level 29 starts the player at level 30.
        kys2Passed(account, 29);
        KYSCcyGameActivity game = meaningGameAt("13900001751", "30");
        View root = game.getWindow().getDecorView();
        String word = word(game);
        for (int i = 0; i < 4; i++) {
            if (android.text.TextUtils.isEmpty(game.getmListTopCyGrid().get(i).getmStringFillText())) {
                tapTile(game, "" + word.charAt(i), true);
            }
        }
        // VIP only, no video offer; closing it goes back to the start page.
        waitFor(() -> shown(game, R.id.ll_vip));
        // This gate offers only VIP: the video panel is not shown.
        assertFalse(shown(game, R.id.ll_ad_vip));
        assertEquals("免费练习次数已用完", text(root, R.id.tv_title_2));
        assertEquals("30", text(root, R.id.tv_guanka));
        game.findViewById(R.id.iv_close2).performClick();
        waitFor(() -> shown(game, R.id.rl_start_page));
        // Closing empties the float as well as returning to the start page.
        assertEquals(0, ((ViewGroup) game.findViewById(R.id.fl_float)).getChildCount());
    }
}
