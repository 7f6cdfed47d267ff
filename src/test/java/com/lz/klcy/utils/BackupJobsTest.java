/*
 * Robolectric tests of backing up the user's idioms and data version to the server, of restoring
 * them on a fresh install only when the server's copy is newer, and of the SQL screen.
 * serverBackup asks the server for its getUserCKInfo answer directly, with the stored login. rows
 * reads fly.db with the user's id bound as the first argument. untilUploaded waits until the local
 * version equals the server's and nothing is marked as pending. restart destroys the running
 * MainActivity before starting a new one, so only one instance reads and writes the data at a
 * time.
 */
package com.lz.klcy.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lz.klcy.AppTestBase;
import com.lz.klcy.R;
import com.lz.klcy.activity.KTCcyGameActivity;
import com.lz.klcy.activity.MainActivity;
import com.lz.klcy.activity.TestSqlliteActivity;
import com.lz.klcy.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.klcy.utils.db.SqlLiteHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J40 backup (uploadUserCK) and restore (getUserCKInfo + the zip) of the user's data; J41 the SQL screen. */
public class BackupJobsTest extends AppTestBase {

    private static String uid() {
        return SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).getUserid();
    }

    /** The stand-in's answer to getUserCKInfo for the stored login. */
    private JSONObject serverBackup() throws Exception {
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
        HttpURLConnection c = (HttpURLConnection) new URL(mServer.url() + "/webservice/game/chengyu.ashx").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // A form-encoded body built from the stored user id and token, so the call only works
            // once a login has been stored.
            out.write(("action=getUserCKInfo&userid=" + prefs.getUserid() + "&token=" + prefs.getToken()).getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream()) {
            // The \A delimiter makes Scanner return the whole response as one token.
            return new JSONObject(new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    /** The rows of a query of fly.db, one string a row; the user's id comes first among the arguments. */
    private static List<String> rows(String sql, String... more) {
        SqlLiteHelper helper = new SqlLiteHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.getReadableDatabase();
        List<String> args = new ArrayList<>(java.util.Arrays.asList(more));
        // The user id is put first, so every query's first ? must be the uid. For example, rows("…
        // uid=? and word=?", word) binds [uid, word].
        args.add(0, uid());
        List<String> out = new ArrayList<>();
        try (Cursor c = db.rawQuery(sql, args.toArray(new String[0]))) {
            while (c.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    // Each column is followed by '|': a user_data row with dataver 5 and
                    // syncstatus 0 reads "5|0|". A SQL null is written as "null".
                    row.append(c.getString(i)).append('|');
                }
                out.add(row.toString());
            }
        }
        helper.close();
        return out;
    }

    private static final String CK = "select cyid, itime, utime, count, sp, fpy, word from table_user_ck where uid=? order by cyid";
    private static final String VERSION = "select dataver, syncstatus from user_data where uid=?";

    /** Waits until the local data version is uploaded: the stand-in holds it and nothing waits to go. */
    private void untilUploaded() throws Exception {
        // Holds only when exactly one user_data row exists for the user and it matches the
        // server's version with syncstatus 0; for a server dataver of 3 the expected list is
        // ["3|0|"].
        waitFor(() -> rows(VERSION).equals(java.util.Collections.singletonList(serverBackup().getString("dataver") + "|0|")));
    }

    /** The app started again on the same phone, after the running one is closed. */
    private MainActivity restart(String phone) throws Exception {
        // Closes the running main screen first, so two MainActivity instances don't work on the
        // data at once.
        mMainController.pause().stop().destroy();
        settle(500);
        return startLoggedIn(phone);
    }

    @Test
    public void levelIsBackedUpAndAFreshInstallRestoresIt() throws Exception {
        MainActivity main = startLoggedIn("13900002011");
        // Picture guess level 1, solved with the hint; leaving the game uploads the data.
        main.findViewById(R.id.ll_kt_container).performClick();
        // The game is built from the intent the tap on ll_kt_container started.
        KTCcyGameActivity game = Robolectric.buildActivity(KTCcyGameActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View root = game.getWindow().getDecorView();
        waitFor(() -> "1".equals(text(root, R.id.tv_guanka)));
        // The hint shows the answer in tv_tishi, and the loop below spells it out with tiles.
        game.findViewById(R.id.fl_tishi).performClick();
        settle(200);
        String word = text(root, R.id.tv_tishi);
        List<View> top = grids(game.findViewById(R.id.ll_cy_container), new ArrayList<>());
        // For each empty answer cell i, taps a visible bottom tile whose character is the answer's
        // i-th. The emptiness check is repeated for every tile, so a filled cell is not tapped
        // again.
        for (int i = 0; i < top.size(); i++) {
            for (View tile : grids(game.findViewById(R.id.ll_level_bottom), new ArrayList<>())) {
                if (text(top.get(i), R.id.tv_grid).isEmpty() && tile.findViewById(R.id.tv_grid).isShown()
                        && text(tile, R.id.tv_grid).equals("" + word.charAt(i))) {
                    Thread.sleep(150);
                    tile.performClick();
                    settle(300);
                }
            }
        }
        // Level 2 on the label means level 1 was solved.
        waitFor(() -> "2".equals(text(root, R.id.tv_guanka)));
        game.findViewById(R.id.iv_back).performClick();
        untilUploaded();
        // Snapshot of the backed-up rows, which the restore must reproduce exactly.
        List<String> ck = rows(CK);
        assertEquals(1, rows("select word from table_user_ck where uid=? and word=?", word).size());

        // A fresh install (empty fly.db): the newer data on the stand-in is downloaded and restored.
        RuntimeEnvironment.getApplication().deleteDatabase("fly.db");
        restart("13900002011");
        waitFor(() -> {
            runStartedServices();
            // Polls, running started services each time, until the restored rows equal the
            // snapshot.
            return rows(CK).equals(ck);
        });
        // The restored data takes the backup's version (later changes raise it from there).
        int local = Integer.parseInt(rows("select dataver from user_data where uid=?").get(0).replace("|", ""));
        assertTrue(local >= Integer.parseInt(serverBackup().getString("dataver")));
    }

    /** The grid cells (rl_grid) under v, in reading order. */
    private static List<View> grids(View v, List<View> out) {
        // A depth-first, pre-order walk, so cells come out in the order they appear in the layout,
        // including cells nested inside another rl_grid.
        if (v.getId() == R.id.rl_grid) {
            out.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            grids(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    @Test
    public void restoresOnlyWhenTheServersDataIsNewer() throws Exception {
        startLoggedIn("13900002012");
        // Waits for the first upload after login, then settles so no further work is still
        // running.
        waitFor(() -> Integer.parseInt(serverBackup().getString("dataver")) > 0);
        settle(2000);
        // The local data is newer (an idiom dropped, the version raised): a restart uploads it, restoring nothing.
        SqlLiteHelper helper = new SqlLiteHelper(RuntimeEnvironment.getApplication());
        // Removes idiom 1009 and marks the local data as version 9 with a pending upload, newer
        // than the server's.
        helper.getWritableDatabase().execSQL("delete from table_user_ck where uid=? and cyid=1009", new Object[]{uid()});
        helper.getWritableDatabase().execSQL("update user_data set dataver=9, syncstatus=1 where uid=?", new Object[]{uid()});
        helper.close();
        List<String> ck = rows(CK);
        restart("13900002012");
        // A server version of 9 or more shows the local data was uploaded.
        waitFor(() -> Integer.parseInt(serverBackup().getString("dataver")) >= 9);
        // Ten rounds of services and settling give any restore a chance to run; the rows must
        // still equal the snapshot, still without 1009.
        for (int i = 0; i < 10; i++) {
            runStartedServices();
            settle(200);
        }
        assertEquals(ck, rows(CK));
    }

    @Test
    public void sqlScreenRunsAStatementOnFlyDb() throws Exception {
        startLoggedIn("13900002013");
        TestSqlliteActivity screen = Robolectric.buildActivity(TestSqlliteActivity.class).setup().get();
        screen.findViewById(R.id.bt_start).performClick();
        // Tapping with an empty statement only shows this toast.
        assertEquals("语句为空", ShadowToast.getTextOfLatestToast());
        settle(1100);
        ((EditText) screen.findViewById(R.id.edit)).setText("select count(*) from table_user_ck where uid=[uid]");
        screen.findViewById(R.id.bt_start).performClick();
        View root = screen.getWindow().getDecorView();
        assertEquals("执行语句： select count(*) from table_user_ck where uid=" + uid(), text(root, R.id.tv_real_sql));
        // The shown result is the count query's answer, compared with the number of the user's
        // rows read here directly.
        assertEquals("执行结果：" + rows(CK).size(), text(root, R.id.tv_result));
    }
}
