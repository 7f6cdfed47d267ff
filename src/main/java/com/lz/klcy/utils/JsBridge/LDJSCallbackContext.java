package com.lz.klcy.utils.JsBridge;

import android.text.TextUtils;
import android.webkit.WebView;

import com.lz.klcy.utils.JsUtils.JsUtil;

import org.json.JSONObject;

/**
 * Answers one bridge call: the result goes to the page's LDJSBridge.callback with the call's id.
 * A call made without a callback has no id, and its answers are dropped.
 */
public class LDJSCallbackContext {

    private String mCallbackId;
    private WebView mWebView;

    public LDJSCallbackContext(String callbackId, WebView webView) {
        mCallbackId = callbackId;
        mWebView = webView;
    }

    public void success(String message) {
        send(message);
    }

    public void success(int message) {
        send(message);
    }

    public void success(JSONObject message) {
        send(message);
    }

    private void send(Object message) {
        if (TextUtils.isEmpty(mCallbackId)) {
            return;
        }
        JsUtil.webLoadJs(mWebView, "LDJSBridge.callback", mCallbackId, message);
    }
}
