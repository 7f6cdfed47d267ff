package com.lz.klcy.utils.JsBridge;

import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.lz.klcy.utils.JsUtils.JsUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The bridge between a page and the native plug-ins named in an assets config
 * ({"plugins":[{"name":..., "class":...}]}).
 * <p>
 * Once a page has loaded, it gets window.LDJSBridge.call(plugin, method, args, callback), which
 * loads a hidden frame with
 * ldjsbridge://call?plugin=NAME&method=METHOD&params=JSON_ARRAY&callbackid=ID (values URL-encoded).
 * The web view hands that URL to handleURLFromWebview, which runs the plug-in's execute; its
 * LDJSCallbackContext answers through LDJSBridge.callback(id, result).
 */
public class LDJSService {

    /**
     * The window.LDJSBridge guard keeps a second injection into the same page from replacing the
     * object and losing waiting callbacks. Ids run cb1, cb2 and so on; a call without a callback
     * sends an empty id. The frame is removed again on the next tick.
     */
    private static final String BRIDGE_JS = "(function(){if(window.LDJSBridge)return;var cbs={},n=0;"
            + "window.LDJSBridge={call:function(p,m,a,cb){var id='';if(cb){id='cb'+(++n);cbs[id]=cb;}"
            + "var f=document.createElement('iframe');f.style.display='none';"
            + "f.src='ldjsbridge://call?plugin='+encodeURIComponent(p)+'&method='+encodeURIComponent(m)"
            + "+'&params='+encodeURIComponent(JSON.stringify(a||[]))+'&callbackid='+id;"
            + "document.documentElement.appendChild(f);setTimeout(function(){f.parentNode.removeChild(f);},0);},"
            + "callback:function(id,r){if(cbs[id])cbs[id](r);},"
            + "fireEvent:function(name){var e=document.createEvent('Events');e.initEvent(name,false,false);document.dispatchEvent(e);}};})();";

    private WebView mWebView;
    private LDJSActivityInterface mActivityInterface;
    private Map<String, String> mPluginClasses = new HashMap<>();//lower-case name -> class
    /**
     * Created plug-ins under the same lower-case key: one instance per name for the life of this
     * service.
     */
    private Map<String, LDJSPlugin> mPlugins = new HashMap<>();

    public LDJSService(WebView webView, LDJSActivityInterface activityInterface, String configFile) {
        mWebView = webView;
        mActivityInterface = activityInterface;
        try {
            // Any failure here is only logged, such as a missing file, bad JSON or an entry
            // without name or class. Entries read before the failure stay, so a broken entry drops
            // itself and every entry after it.
            InputStream in = activityInterface.getContext().getAssets().open(configFile);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            JSONArray plugins = new JSONObject(out.toString("UTF-8")).getJSONArray("plugins");
            for (int i = 0; i < plugins.length(); i++) {
                JSONObject plugin = plugins.getJSONObject(i);
                // Lower-casing with Locale.US makes lookups ignore case the same way whatever the
                // device locale.
                mPluginClasses.put(plugin.getString("name").toLowerCase(Locale.US), plugin.getString("class"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs a ldjsbridge:// call; an unknown plug-in or a malformed URL is ignored.
     */
    public void handleURLFromWebview(String url) {
        try {
            Uri uri = Uri.parse(url);
            String method = uri.getQueryParameter("method");
            LDJSPlugin plugin = getPlugin(uri.getQueryParameter("plugin"));
            // A missing plugin or method, or an unknown plugin, ends the call silently, and the
            // page's callback is never answered.
            if (plugin == null || TextUtils.isEmpty(method)) {
                return;
            }
            String params = uri.getQueryParameter("params");
            // params must parse as a JSON array; anything else throws, is logged, and execute is
            // skipped.
            JSONArray args = TextUtils.isEmpty(params) ? new JSONArray() : new JSONArray(params);
            // execute's boolean result is not used. A callbackid absent from the URL gives a null
            // id, whose context drops every answer.
            plugin.execute(method, new LDJSParams(args), new LDJSCallbackContext(uri.getQueryParameter("callbackid"), mWebView));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the loaded page its LDJSBridge object.
     */
    public void onWebPageFinished() {
        if (mWebView == null) {
            return;
        }
        // evaluateJavascript has to run on the UI thread, so calls from other threads are posted
        // to the view.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mWebView.evaluateJavascript(BRIDGE_JS, null);
        } else {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.evaluateJavascript(BRIDGE_JS, null);
                }
            });
        }
    }

    /**
     * Fires a document event of that name in the page (e.g. LDJSBridgeServiceReady).
     */
    public void readyWithEventName(String eventName) {
        // JsUtil quotes the name and wraps the call in try, so on a page without the bridge
        // nothing happens.
        JsUtil.webLoadJs(mWebView, "LDJSBridge.fireEvent", eventName);
    }

    private LDJSPlugin getPlugin(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        String key = name.toLowerCase(Locale.US);
        LDJSPlugin plugin = mPlugins.get(key);
        // A class that fails to load, instantiate or cast is logged and not cached, so each later
        // call tries again.
        if (plugin == null && mPluginClasses.containsKey(key)) {
            try {
                plugin = (LDJSPlugin) Class.forName(mPluginClasses.get(key)).newInstance();
                // The fields are set before pluginInitialize so it can already use them.
                plugin.activityInterface = mActivityInterface;
                plugin.webView = mWebView;
                plugin.pluginInitialize();
                mPlugins.put(key, plugin);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return plugin;
    }
}
