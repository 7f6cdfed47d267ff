package com.lz.klcy.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.SoundPool;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lz.klcy.AppTestBase;
import com.lz.klcy.R;
import com.lz.klcy.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.klcy.utils.LitteGameUtils.SoundPoolUtil;
import com.lz.klcy.utils.TiLiUtil;
import com.lz.klcy.utils.db.SqlLiteHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J23-J25 and J30: the crossword, picture and chain games played from their home cards, and their leaderboards. */
public class WordGamesJobsTest extends AppTestBase {

    /** Opens a game from its card on the home tab. */
    private <T extends Activity> T openFromCard(MainActivity main, int card, Class<T> cls) {
        main.findViewById(card).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Taps the first free tile showing ch (when ch is null: one showing none of avoid's characters), if any. */
    private void tap(List<View> tiles, String ch, String avoid) throws Exception {
        for (View tile : tiles) {
            String t = text(tile, R.id.tv_grid);
            if (tile.isClickable() && tile.findViewById(R.id.tv_grid).isShown() && (ch != null ? ch.equals(t) : !avoid.contains(t))) {
                Thread.sleep(100);
                tile.performClick();
                settle(300);
                return;
            }
        }
    }

    private static String[] row(String sql, String... args) {
        Cursor c = new SqlLiteHelper(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, args);
        String[] out = new String[c.getColumnCount()];
        for (int i = 0; c.moveToFirst() && i < out.length; i++) {
            out[i] = c.getString(i);
        }
        c.close();
        return out;
    }

    /** The leaderboard's "me" line as shown: e.g. "当前第1关 #1" (its list must have rows). */
    private String ranking(Dialog d) throws Exception {
        View root = d.findViewById(android.R.id.content);
        waitFor(() -> ((RecyclerView) d.findViewById(R.id.recyclerview_h5_game_paihangbang)).getAdapter().getItemCount() > 0);
        settle(200);
        return text(root, R.id.tv_des1) + text(root, R.id.tv_level) + text(root, R.id.tv_des2) + " #" + text(root, R.id.tv_rank);
    }

    private String rankingFrom(Activity game) throws Exception {
        game.findViewById(R.id.ll_phb).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        String s = ranking(d);
        d.dismiss();
        return s;
    }

    @Test
    public void crosswordPassedFromCardThenLevelSelect() throws Exception {
        TCYGameActivity game = openFromCard(startLoggedIn("13900001601"), R.id.ll_cg_container, TCYGameActivity.class);
        View root = game.getWindow().getDecorView();
        waitFor(() -> "1".equals(text(root, R.id.tv_guan)));
        settle(500);
        // The blanks' answers stand in their hidden labels. The first round puts a wrong tile in each blank
        // (the idioms it completes are wrong); later rounds tap the wrong cells and refill them.
        Map<View, String> blanks = new LinkedHashMap<>();
        for (View c : cells(game.findViewById(R.id.ll_level))) {
            if (!c.findViewById(R.id.tv_grid).isShown() && text(c, R.id.tv_grid).length() > 0) {
                blanks.put(c, text(c, R.id.tv_grid));
            }
        }
        List<View> tiles = cells(game.findViewById(R.id.ll_level_bottom));
        for (View v : tiles) {
            assertTrue(inWindow(v));
        }
        assertTrue(inWindow(game.findViewById(R.id.fl_tishi)) && inWindow(game.findViewById(R.id.tv_chonglai)));
        Thread.sleep(1000); // the pass record keeps plays of a second or more
        for (int round = 0; round < 5 && !shown(game, R.id.rl_tcy_pass_level); round++) {
            for (Map.Entry<View, String> b : blanks.entrySet()) {
                if (!b.getKey().findViewById(R.id.tv_grid).isShown() || !b.getValue().equals(text(b.getKey(), R.id.tv_grid))) {
                    b.getKey().performClick();
                    settle(200);
                    tap(tiles, round == 0 ? null : b.getValue(), b.getValue());
                }
            }
        }
        settle(1500);
        assertTrue(shown(game, R.id.rl_tcy_pass_level));
        // the pass record counts the wrong idioms; the four cards and the reward are saved
        String[] pass = row("select uid, errorcnt from table_level_mx where gametype='cg' and lv=1 and passstatus=1");
        assertTrue(Integer.parseInt(pass[1]) > 0);
        ViewGroup cards = game.findViewById(R.id.fl_tcy_passlevel);
        assertEquals(4, cards.getChildCount());
        for (int i = 0; i < 4; i++) {
            assertEquals("1", row("select count from table_user_ck where uid=? and word=?", pass[0], text(cards.getChildAt(i), R.id.tv_card))[0]);
        }
        assertEquals("13", text(root, R.id.tv_xueshi));
        assertEquals("13", row("select sum(addxueshi) from table_get_xs_jb where gametype='cg'")[0]);
        // J30: the stand-in has the level (updateUserLevel) and ranks it
        assertEquals("当前第1关 #1", rankingFrom(game));
        game.findViewById(R.id.iv_passlevel_nextbtn).performClick();
        waitFor(() -> "2".equals(text(root, R.id.tv_guan)));

        // level select: levels above the user's are locked, a passed one opens again
        game.findViewById(R.id.fl_level_list).performClick();
        settle(500);
        RecyclerView levels = game.findViewById(R.id.recyclerview);
        levels.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.fl_container).performClick();
        settle(500);
        assertEquals("2", text(root, R.id.tv_guan));
        levels.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fl_container).performClick();
        waitFor(() -> "1".equals(text(root, R.id.tv_guan)));
    }

    @Test
    public void gridTapPlaysItsEffectOnlyWithTheSoundSwitchOn() throws Exception {
        MainActivity main = startLoggedIn("13900001604");
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
        prefs.setSwitchYinxiao(false);
        TCYGameActivity game = openFromCard(main, R.id.ll_cg_container, TCYGameActivity.class);
        waitFor(() -> "1".equals(text(game.getWindow().getDecorView(), R.id.tv_guan)));
        settle(500);
        View blank = null;
        for (View c : cells(game.findViewById(R.id.ll_level))) {
            if (blank == null && !c.findViewById(R.id.tv_grid).isShown() && text(c, R.id.tv_grid).length() > 0) {
                blank = c;
            }
        }
        Field poolField = SoundPoolUtil.class.getDeclaredField("mSoundPool");
        poolField.setAccessible(true);
        blank.performClick();
        assertNull(poolField.get(SoundPoolUtil.getInstance()));
        // Switched on, the same tap plays the selection sound once it has loaded.
        prefs.setSwitchYinxiao(true);
        blank.performClick();
        SoundPool pool = (SoundPool) poolField.get(SoundPoolUtil.getInstance());
        shadowOf(pool).notifyResourceLoaded(R.raw.sound_sel_grid, true);
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.sound_sel_grid));
    }

    @Test
    public void pictureGuessWithHintWrongThenRight() throws Exception {
        KTCcyGameActivity game = openFromCard(startLoggedIn("13900001602"), R.id.ll_kt_container, KTCcyGameActivity.class);
        View root = game.getWindow().getDecorView();
        waitFor(() -> "1".equals(text(root, R.id.tv_guanka)));
        settle(500);
        // the start page counts the user's cards (the free pack's 12)
        assertEquals(row("select count(*) from table_user_ck")[0], text(root, R.id.tv_index_ck));
        // the hint (ts_kt stamina) shows the answer
        int tips = TiLiUtil.getTiLiCnt(game, "ts_kt");
        game.findViewById(R.id.fl_tishi).performClick();
        settle(200);
        String word = text(root, R.id.tv_tishi);
        assertEquals(tips - 1, TiLiUtil.getTiLiCnt(game, "ts_kt"));
        List<View> top = cells(game.findViewById(R.id.ll_cy_container));
        List<View> tiles = cells(game.findViewById(R.id.ll_level_bottom));
        Thread.sleep(1000); // the pass record keeps plays of a second or more
        for (boolean right : new boolean[]{false, true}) {
            for (int i = 0; i < top.size(); i++) {
                if (text(top.get(i), R.id.tv_grid).isEmpty()) {
                    tap(tiles, right ? "" + word.charAt(i) : null, word);
                }
            }
            settle(800);
            assertEquals(right ? word : "答错了", right ? text(top.get(0), R.id.tv_grid) + text(top.get(1), R.id.tv_grid)
                    + text(top.get(2), R.id.tv_grid) + text(top.get(3), R.id.tv_grid) : text(root, R.id.tv_tishi));
        }
        settle(500);
        // a row for the wrong answer, one for the pass (one error, one hint); the card; the level on the stand-in
        assertArrayEquals(new String[]{"2", "1", "1"},
                row("select count(*), sum(passstatus), max(tscnt) from table_level_mx where gametype='kt' and errorcnt=1"));
        assertEquals("1", row("select count from table_user_ck where word=?", word)[0]);
        assertEquals("当前第1关 #1", rankingFrom(game));
        waitFor(() -> "2".equals(text(root, R.id.tv_guanka)));
    }

    @Test
    public void pictureLevelPickedRightAfterAPassStays() throws Exception {
        KTCcyGameActivity game = openFromCard(startLoggedIn("13900001605"), R.id.ll_kt_container, KTCcyGameActivity.class);
        View root = game.getWindow().getDecorView();
        waitFor(() -> "1".equals(text(root, R.id.tv_guanka)));
        settle(500);
        game.findViewById(R.id.fl_tishi).performClick();
        settle(200);
        String word = text(root, R.id.tv_tishi);
        List<View> tiles = cells(game.findViewById(R.id.ll_level_bottom));
        // Frames only as the clock is advanced, so the pass animations don't run the clock past 1.5 s.
        ShadowChoreographer.setPaused(true);
        for (int i = 0; i < word.length(); i++) {
            tap(tiles, "" + word.charAt(i), word);
        }
        // Before the next level opens (1.5 s after the pass), level 1 is picked from the list again.
        game.findViewById(R.id.fl_level_list).performClick();
        settle(200);
        RecyclerView levels = game.findViewById(R.id.recyclerview);
        levels.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fl_container).performClick();
        settle(3000);
        assertEquals("1", text(root, R.id.tv_guanka));
    }

    @Test
    public void idiomChainRunEndsWithItsTimer() throws Exception {
        CyjlGameActivity game = openFromCard(startLoggedIn("13900001603"), R.id.ll_cyjl_container, CyjlGameActivity.class);
        View root = game.getWindow().getDecorView();
        settle(500);
        // a start whose load fails (no server) can be tapped again
        System.setProperty("klcy.server", "http://127.0.0.1:1");
        game.findViewById(R.id.iv_startpage_start).performClick();
        settle(1100);
        System.setProperty("klcy.server", mServer.url());
        game.findViewById(R.id.iv_startpage_start).performClick();
        waitFor(() -> text(root, R.id.tv_cy_char4).length() > 0);
        String start = text(root, R.id.tv_cy_char1) + text(root, R.id.tv_cy_char2) + text(root, R.id.tv_cy_char3) + text(root, R.id.tv_cy_char4);
        int stamina = TiLiUtil.getTiLiCnt(game, "tl_jl");
        // Frames only as the clock is advanced: unpaused, Robolectric's Choreographer runs the row's
        // one-minute countdown to its end within one idle.
        ShadowChoreographer.setPaused(true);
        game.findViewById(R.id.iv_start_jl).performClick();
        waitFor(() -> "接龙：1".equals(text(root, R.id.tv_jl_count)));
        settle(500);
        assertEquals(stamina - 1, TiLiUtil.getTiLiCnt(game, "tl_jl"));
        RecyclerView list = game.findViewById(R.id.recycler);
        List<View> rowCells = cells(list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1));
        List<View> tiles = cells(game.findViewById(R.id.ll_bottom_grid_container));
        StringBuilder pool = new StringBuilder();
        for (View t : tiles) {
            pool.append(text(t, R.id.tv_grid));
        }
        // The player's idiom knowledge (the stand-in's table): one starting with the start's last
        // syllable, whose characters but the one shown stand on the tiles.
        Map<String, String> firstSyllable = new LinkedHashMap<>();
        String last = null;
        for (String line : Files.readAllLines(Paths.get("stubs/server/idioms.txt"), StandardCharsets.UTF_8)) {
            String[] f = line.split("\\|");
            if (!line.startsWith("#") && f.length > 2) {
                String[] py = Normalizer.normalize(f[2], Normalizer.Form.NFD).replaceAll("\\p{M}", "").split(" ");
                firstSyllable.put(f[1], py[0]);
                last = f[1].equals(start) ? py[3] : last;
            }
        }
        String answer = null;
        for (Map.Entry<String, String> e : firstSyllable.entrySet()) {
            int have = 0;
            for (char ch : e.getKey().toCharArray()) {
                have += pool.indexOf("" + ch) >= 0 ? 1 : 0;
            }
            answer = e.getValue().equals(last) && have >= 3 ? e.getKey() : answer;
        }
        for (boolean right : new boolean[]{false, true}) {
            for (int i = 0; i < 4; i++) {
                if (text(rowCells.get(i), R.id.tv_grid).isEmpty()) {
                    tap(tiles, right ? "" + answer.charAt(i) : null, answer);
                }
            }
            settle(800);
        }
        // the right row brings the next (getNextWord); the wrong one only counted an error
        waitFor(() -> "接龙：2".equals(text(root, R.id.tv_jl_count)));
        // a hint without hint stamina, its popup closed: the clock goes on
        while (TiLiUtil.hasTili(game, "ts_jl")) {
            TiLiUtil.cutTili(game, "ts_jl");
        }
        game.findViewById(R.id.fl_tishi).performClick();
        game.findViewById(R.id.fl_float).findViewById(R.id.iv_close).performClick();
        settle(61000);
        waitFor(() -> shown(game, R.id.rl_jl_js));
        settle(500);
        String[] pass = row("select uid, errorcnt, passstatus from table_level_mx where gametype='jl'");
        assertEquals("1", pass[1]);
        assertEquals("1", pass[2]);
        for (String w : new String[]{start, answer}) {
            assertEquals("1", row("select count(*) from table_user_ck where uid=? and word=?", pass[0], w)[0]);
        }
        // J30: updateUserWordsLength's run length, ranked
        assertEquals("最高接了2个 #1", rankingFrom(game));
    }

    @Test
    public void rankingTabsPerMode() throws Exception {
        MainActivity main = startLoggedIn("13900001604");
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(main);
        HttpURLConnection c = (HttpURLConnection) new URL(mServer.url() + "/webservice/game/zhaocha.ashx").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("action=updateUserLevel&mode=zc2&level=3&userid=" + prefs.getUserid() + "&token=" + prefs.getToken()).getBytes("UTF-8"));
        }
        assertEquals(200, c.getResponseCode());
        // the card's scene is locked: its float's video unlocks it and the game opens
        main.findViewById(R.id.ll_zc_container).performClick();
        main.findViewById(R.id.tv_unlock_ad).performClick();
        settle(500);
        Intent intent = shadowOf(main).getNextStartedActivity();
        CyzcGameActivity game = Robolectric.buildActivity(CyzcGameActivity.class, intent).setup().get();
        settle(500);
        game.findViewById(R.id.ll_phb).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("答对0题 #1", ranking(d));
        d.findViewById(R.id.view_type2).performClick();
        settle(500);
        assertEquals("答对3题 #1", ranking(d));
        d.findViewById(R.id.view_type1).performClick();
        assertEquals("答对0题 #1", ranking(d));
    }
}
