/*
 * Tests HttpUtil against a local StubServer, reached by putting its address in the "klcy.server"
 * system property, checking URL rewriting, form posts, a failed call and a multipart upload. Each
 * request goes through postFormRequest or postFile with a callback that records the body or the
 * failed URL and whether it ran on the main looper. await then polls until one of those is set.
 * tearDown clears the property, so a test that never sets it sees URLs as written whatever ran
 * before.
 */
package com.lz.klcy.utils.HTTPUtils;

import android.content.Context;
import android.os.Looper;

import com.lz.klcy.utils.CacheUtis.SharedPreferencesUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Random;

import okhttp3.Request;
import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {
    /**
     * The doubled slash after the host is kept on purpose: with the property set, toServerUrl
     * turns this into the stub's URL plus "/webservice/game/chengyu.ashx", as the first test
     * asserts.
     */
    private static final String CHENGYU = "https://app.idiomgame.example//webservice/game/chengyu.ashx";
    private StubServer mServer;
    private Context mContext;
    /**
     * Written by the callback from callBack(); at most one of them is set per request, and await
     * stops on either.
     */
    private String mSuccess, mFailedUrl;
    /**
     * True when the last callback ran on the main looper; tests assert this after both success and
     * failure.
     */
    private boolean mOnMain;

    @Before
    public void setUp() throws IOException {
        mServer = StubServer.start(0);
        mContext = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Without this, a property left from one test would rewrite URLs in
        // withoutSettingUrlsStayAsWritten, depending on test order.
        System.clearProperty("klcy.server");
        mServer.stop();
    }

    private HttpUtil.DataCallBack callBack() {
        // Both results are cleared before each request so await cannot return early on the
        // previous request's answer.
        mSuccess = null;
        mFailedUrl = null;
        return new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                mOnMain = Looper.myLooper() == Looper.getMainLooper();
                mSuccess = result;
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mOnMain = Looper.myLooper() == Looper.getMainLooper();
                mFailedUrl = request.url().toString();
            }
        };
    }

    /**
     * kv holds alternating keys and values: post(url, "phone", "139…", "psw", "x") sends {phone,
     * psw}; an odd count throws ArrayIndexOutOfBoundsException. It returns null when the request
     * failed or timed out.
     */
    private JSONObject post(String url, String... kv) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            params.put(kv[i], kv[i + 1]);
        }
        HttpUtil.getInstance().postFormRequest(mContext, url, params, "", callBack());
        await();
        return mSuccess == null ? null : new JSONObject(mSuccess);
    }

    private void await() throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about ten seconds. Each round idles the main looper, because
        // under Robolectric callbacks posted there run only when it is idled. On timeout it
        // returns quietly, and the caller's assertions fail.
        for (int i = 0; i < 1000 && mSuccess == null && mFailedUrl == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void settingSendsRequestsToTheStandIn() throws Exception {
        System.setProperty("klcy.server", mServer.url());
        assertEquals(mServer.url() + "/webservice/game/chengyu.ashx", HttpUtil.toServerUrl(CHENGYU));
        JSONObject login = post("https://api.example//webservice/base/LoginPhone.ashx", "phone", "13900001111", "psw", "secret1");
        // The stub answers status 0 for a matching phone and password and 1 for a wrong password,
        // as the next assertion checks.
        assertEquals(0, login.getInt("status"));
        assertTrue(mOnMain);
        assertEquals(1, post("https://api.example//webservice/base/LoginPhone.ashx", "phone", "13900001111", "psw", "wrong1").getInt("status"));
    }

    @Test
    public void withoutSettingUrlsStayAsWritten() {
        assertEquals(CHENGYU, HttpUtil.toServerUrl(CHENGYU));
        // With no property, joinUrlConfig keeps the URL and appends the app settings as a query
        // beginning with appname.
        assertTrue(HttpUtil.getInstance().joinUrlConfig(mContext, CHENGYU, "", null).startsWith(CHENGYU + "?appname="));
    }

    @Test
    public void failedRequestReachesRequestFailure() throws Exception {
        // Started then stopped, so its address has nothing listening and the request fails to
        // connect.
        StubServer gone = StubServer.start(0);
        gone.stop();
        System.setProperty("klcy.server", gone.url());
        assertNull(post("https://app.service.example//webservice/base/VersionCheck.ashx"));
        // The failure reports the rewritten URL, not the one passed in.
        assertEquals(gone.url() + "/webservice/base/VersionCheck.ashx", mFailedUrl);
        assertTrue(mOnMain);
    }

    @Test
    public void multipartUploadArrivesWhole() throws Exception {
        System.setProperty("klcy.server", mServer.url());
        JSONObject login = post("https://api.example//webservice/base/LoginPhone.ashx", "phone", "13900002222", "psw", "secret2");
        // The login's userid and token are saved in preferences before the upload is sent.
        SharedPreferencesUtil.getInstance(mContext).setUserid(login.getString("userid"));
        SharedPreferencesUtil.getInstance(mContext).setToken(login.getString("token"));
        byte[] data = new byte[50000];
        // A fixed seed gives the same 50000 bytes on every run, so a failure can be reproduced.
        new Random(5).nextBytes(data);
        File zip = File.createTempFile("klcy", ".zip");
        Files.write(zip.toPath(), data);
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "uploadUserCK");
        params.put("dataver", "3");
        HttpUtil.getInstance().postFile(mContext, CHENGYU, params, "", zip, callBack());
        await();
        assertEquals(0, new JSONObject(mSuccess).getInt("status"));
        // The stub answers getUserCKInfo with the stored dataver and a URL-encoded link to the
        // uploaded file.
        JSONObject info = post(CHENGYU, "action", "getUserCKInfo");
        assertEquals("3", info.getString("dataver"));
        try (InputStream in = new URL(URLDecoder.decode(info.getString("datafile"), "UTF-8")).openStream()) {
            // One byte larger than the upload, so a download that is too long shows as n above
            // data.length rather than being cut off.
            byte[] back = new byte[data.length + 1];
            int n = 0;
            // Stops on end of stream, or when the buffer is full and read is asked for zero bytes
            // and returns 0.
            for (int r; (r = in.read(back, n, back.length - n)) > 0; ) {
                n += r;
            }
            assertEquals(data.length, n);
            assertArrayEquals(data, java.util.Arrays.copyOf(back, n));
        }
        // A file gone before it is sent fails that upload alone: the next request still answers.
        zip.delete();
        HttpUtil.getInstance().postFile(mContext, CHENGYU, params, "", zip, callBack());
        await();
        assertEquals(mServer.url() + "/webservice/game/chengyu.ashx", mFailedUrl);
        // The failed upload left the earlier stored version, "3", in place.
        assertEquals("3", post(CHENGYU, "action", "getUserCKInfo").getString("dataver"));
    }
}
