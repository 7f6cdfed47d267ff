package com.lz.klcy.utils.JsUtils;

import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Calls a function of the page in a WebView.
 */
public class JsUtil {

    /**
     * Runs method(args...) in the page, on the UI thread; nothing happens when the page lacks the
     * function. Strings are passed quoted, numbers, booleans and JSON objects/arrays as they are.
     */
    public static void webLoadJs(final WebView webView, String method, Object... args) {
        if (webView == null || method == null) {
            return;
        }
        StringBuilder js = new StringBuilder("try{").append(method).append("(");
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                if (i > 0) {
                    js.append(",");
                }
                js.append(toJs(args[i]));
            }
        }
        js.append(");}catch(e){}");
        final String script = js.toString();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.evaluateJavascript(script, null);
        } else {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript(script, null);
                }
            });
        }
    }

    private static String toJs(Object arg) {
        if (arg == null) {
            return "null";
        }
        if (arg instanceof Number || arg instanceof Boolean || arg instanceof JSONObject || arg instanceof JSONArray) {
            return arg.toString();
        }
        return JSONObject.quote(arg.toString());
    }
}
