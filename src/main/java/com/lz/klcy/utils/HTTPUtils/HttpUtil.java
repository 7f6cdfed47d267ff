package com.lz.klcy.utils.HTTPUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lz.klcy.R;
import com.lz.klcy.bean.UrlFianl;
import com.lz.klcy.utils.CacheUtis.SharedPreferencesUtil;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the app's requests to its server: form POSTs, GETs and multipart uploads. Every request
 * carries the login (userid, token). Callbacks run on the UI thread.
 */
public class HttpUtil {
    /** Java system property: when set (e.g. http://127.0.0.1:8765) it replaces scheme and host of each request URL. */
    public static final String SERVER_PROPERTY = "klcy.server";
    /** Scheme and host (with port); a trailing slash of the host base (UrlFianl.HOST_URL) goes with it before "/webservice". */
    private static final Pattern ORIGIN = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]*://[^/?#]*(/(?=/))?");
    private static HttpUtil mInstance;
    private final OkHttpClient mOkHttpClient;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface DataCallBack {
        void requestSuccess(String result) throws Exception;

        void requestFailure(Request request, IOException e);
    }

    private HttpUtil() {
        mOkHttpClient = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).build();
    }

    public static synchronized HttpUtil getInstance() {
        if (mInstance == null) {
            mInstance = new HttpUtil();
        }
        return mInstance;
    }

    /**
     * The one URL setting: with klcy.server set, the scheme and host (and port) of url are replaced by
     * it; unset, url is returned unchanged. The given URLs are the host base HOST_URL ("https://host/")
     * plus "/webservice/..."; the base's own slash is replaced with the host, so
     * "https://host//webservice/a.ashx" becomes "http://127.0.0.1:8765/webservice/a.ashx".
     */
    public static String toServerUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.trim().isEmpty() || url == null) {
            return url;
        }
        Matcher m = ORIGIN.matcher(url);
        if (!m.find()) {
            return url;
        }
        server = server.trim();
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + url.substring(m.end());
    }

    /** The login every request carries, then the caller's parameters. */
    private Map<String, String> withLogin(Context context, Map<String, ?> params) {
        Map<String, String> all = new LinkedHashMap<>();
        if (context != null) {
            SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(context);
            all.put("userid", sp.getUserid() == null ? "" : sp.getUserid());
            all.put("token", sp.getToken() == null ? "" : sp.getToken());
        }
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                if (e.getKey() != null) {
                    all.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
                }
            }
        }
        return all;
    }

    public void postFormRequest(Context context, String url, Map<String, ?> params, String tag, DataCallBack callBack) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : withLogin(context, params).entrySet()) {
            body.add(e.getKey(), e.getValue());
        }
        send(new Request.Builder().url(toServerUrl(url)).tag(tag).post(body.build()), callBack);
    }

    /** GET: the login and params go into the query. */
    public void request(Context context, String url, Map<String, ?> params, String tag, DataCallBack callBack) {
        HttpUrl httpUrl = HttpUrl.parse(toServerUrl(url));
        if (httpUrl == null) {
            fail(new Request.Builder().url("http://localhost/").build(), new IOException("bad url " + url), callBack);
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        for (Map.Entry<String, String> e : withLogin(context, params).entrySet()) {
            builder.addQueryParameter(e.getKey(), e.getValue());
        }
        send(new Request.Builder().url(builder.build()).tag(tag).get(), callBack);
    }

    /** Multipart POST: the form fields and the file as part "file". */
    public void postFile(Context context, String url, Map<String, ?> params, String tag, File file, DataCallBack callBack) {
        Request.Builder request = new Request.Builder().url(toServerUrl(url));
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : withLogin(context, params).entrySet()) {
            body.addFormDataPart(e.getKey(), e.getValue());
        }
        if (file != null) {
            // Read now, not while sending: a file gone by then would break the body after its headers
            // are on the wire, and OkHttp 3 would keep that connection for the next request.
            byte[] data;
            try {
                data = Files.readAllBytes(file.toPath());
            } catch (IOException e) {
                fail(request.build(), e, callBack);
                return;
            }
            body.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), data));
        }
        send(request.tag(tag).post(body.build()), callBack);
    }

    /**
     * The URL with the app's query settings (appname, userid, token), then params and the extra query
     * text appended; the result has the klcy.server setting applied (web pages and downloads load it).
     */
    public String joinUrlConfig(Context context, String url, String extra, Map<String, ?> params) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (url.startsWith("/")) {
            // A page path of the app's own site (e.g. the message page) lies on its host.
            url = UrlFianl.HOST_URL + url;
        }
        StringBuilder sb = new StringBuilder(url);
        Map<String, String> all = new LinkedHashMap<>();
        if (context != null) {
            all.put("appname", context.getResources().getString(R.string.app_name));
        }
        all.putAll(withLogin(context, params));
        for (Map.Entry<String, String> e : all.entrySet()) {
            if (url.contains("?" + e.getKey() + "=") || url.contains("&" + e.getKey() + "=")) {
                continue;
            }
            sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(e.getKey()).append('=').append(encode(e.getValue()));
        }
        if (!TextUtils.isEmpty(extra)) {
            sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(extra.startsWith("&") || extra.startsWith("?") ? extra.substring(1) : extra);
        }
        return toServerUrl(sb.toString());
    }

    /** Marks the app's web views so pages know they run inside the app. */
    public void setWebViewUserAgent(WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        String ua = settings.getUserAgentString();
        if (ua == null) {
            ua = "";
        }
        if (!ua.contains(" klcyapp")) {
            settings.setUserAgentString(ua + " klcyapp");
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private void send(Request.Builder builder, final DataCallBack callBack) {
        final Request request;
        try {
            request = builder.build();
        } catch (Exception e) {
            fail(new Request.Builder().url("http://localhost/").build(), new IOException(e), callBack);
            return;
        }
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(request, e, callBack);
            }

            @Override
            public void onResponse(Call call, Response response) {
                final String body;
                try {
                    if (!response.isSuccessful()) {
                        fail(request, new IOException("HTTP " + response.code()), callBack);
                        return;
                    }
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    fail(request, e, callBack);
                    return;
                } finally {
                    response.close();
                }
                if (callBack == null) {
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            callBack.requestSuccess(body);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    private void fail(final Request request, final IOException e, final DataCallBack callBack) {
        if (callBack == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.requestFailure(request, e);
            }
        });
    }
}
