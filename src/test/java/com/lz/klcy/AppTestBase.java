package com.lz.klcy;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lz.klcy.activity.MainActivity;
import com.lz.klcy.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.klcy.utils.HTTPUtils.HttpUtil;
import com.lz.klcy.utils.ThreadPoolUtils;
import com.lz.klcy.utils.db.DbService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server stand-in for each test, points the app at it (klcy.server), and clears the app's
 * singletons, which would otherwise keep the previous test's context.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private static final String[] SINGLETONS = {"utils.LitteGameUtils.SoundPoolUtil", "utils.dialog.MRRWDialogUtil",
            "utils.dialog.CkBagLoadingDialog", "utils.dialog.OldVipInsertCkBagDialogUtil", "utils.dialog.DialogUtil",
            "utils.dialog.UpdateVersionDialogUtil", "utils.CzVipManager", "utils.FileDownLoad.DownloadListenerToWebInstance",
            "utils.TiliManager", "utils.AccountManager", "utils.AppManager", "utils.LockPointsManager", "utils.AdManager",
            "utils.HTTPUtils.HttpUtil", "utils.db.DbService", "utils.CacheUtis.SharedPreferencesUtil"};
    protected StubServer mServer;
    /** The controller of the MainActivity that startLoggedIn started (e.g. for newIntent). */
    protected org.robolectric.android.controller.ActivityController<MainActivity> mMainController;
    private ThreadPoolExecutor mPool;

    @Before
    public void startServer() throws Exception {
        // The previous test's background work (the app's pool) ends first: a late task would otherwise
        // bind a cleared singleton to that test's context (its preferences and fly.db).
        mPool = (ThreadPoolExecutor) field(ThreadPoolUtils.class, "sExecutor").get(null);
        untilQuiet(10000);
        for (String name : SINGLETONS) {
            Class<?> c = Class.forName("com.lz.klcy." + name);
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
        DbService.getInstance(RuntimeEnvironment.getApplication());
        // Robolectric's MediaPlayer needs to be told what its sounds are (the games' background music);
        // a long track keeps its looping player from piling up events.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        mServer = StubServer.start(0);
        System.setProperty("klcy.server", mServer.url());
    }

    @After
    public void stopServer() {
        System.clearProperty("klcy.server");
        mServer.stop();
    }

    /** Registers (or logs in) a phone account on the stand-in; returns {userid, token}. */
    protected String[] phoneAccount(String phone, String psw) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(mServer.url() + "/webservice/base/LoginPhone.ashx").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("phone=" + phone + "&psw=" + URLEncoder.encode(psw, "UTF-8")).getBytes("UTF-8"));
        }
        JSONObject o;
        try (InputStream in = c.getInputStream()) {
            java.util.Scanner sc = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A");
            o = new JSONObject(sc.next());
        }
        return new String[]{o.getString("userid"), o.getString("token")};
    }

    /** A stored login, as a user who logged in before has it; then the app's start (the launcher). */
    protected MainActivity startLoggedIn(String phone) throws Exception {
        String[] account = phoneAccount(phone, "123456");
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
        prefs.setUserid(account[0]);
        prefs.setToken(account[1]);
        mMainController = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity activity = mMainController.get();
        waitFor(() -> !activity.getSupportFragmentManager().getFragments().isEmpty());
        settle(1000);
        return activity;
    }

    /** Runs the main looper (and its clock) until the condition holds; requests answer meanwhile. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            step();
        }
    }

    /** Lets ms of app time pass on the main looper, with requests answering meanwhile. */
    protected void settle(long ms) throws Exception {
        for (long t = 0; t < ms; t += 100) {
            step();
        }
    }

    /**
     * 100 ms of app time, after the app's requests and pool tasks in flight have ended (2 s at most):
     * on a busy machine the app's clock would otherwise run ahead of the answers it waits for.
     */
    private void step() throws Exception {
        untilQuiet(2000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(10);
    }

    /** Waits (ms at most) while the app's pool tasks or requests are in flight. */
    private void untilQuiet(long ms) throws Exception {
        Object http = field(HttpUtil.class, "mInstance").get(null);
        okhttp3.OkHttpClient client = http == null ? null : (okhttp3.OkHttpClient) field(HttpUtil.class, "mOkHttpClient").get(http);
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end
                && (mPool.getActiveCount() > 0 || client != null && client.dispatcher().runningCallsCount() > 0); ) {
            Thread.sleep(5);
        }
    }

    private static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    protected static boolean shown(Activity activity, int id) {
        View v = activity.findViewById(id);
        return v != null && v.isShown();
    }

    /** Whether a user can see and reach the view: shown, not 0 in size, and wholly inside its window (scales applied). */
    protected static boolean inWindow(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float sx = 1, sy = 1;
        for (Object p = v; p instanceof View; p = ((View) p).getParent()) {
            sx *= ((View) p).getScaleX();
            sy *= ((View) p).getScaleY();
        }
        View root = v.getRootView();
        return v.isShown() && v.getWidth() * sx >= 1 && v.getHeight() * sy >= 1 && at[0] >= 0 && at[1] >= 0
                && at[0] + v.getWidth() * sx <= root.getWidth() && at[1] + v.getHeight() * sy <= root.getHeight();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The grid cells (rl_grid) under a view, in reading order. */
    protected static List<View> cells(View root) {
        List<View> out = new ArrayList<>();
        if (root.getId() == R.id.rl_grid) {
            out.add(root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(cells(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    /** The host's part for services the app started (Robolectric only records startService): creates and starts each. */
    protected static void runStartedServices() throws Exception {
        android.content.Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<?> cls = Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(cls.asSubclass(android.app.Service.class), intent).create().startCommand(0, 1);
        }
    }
}
