package com.lz.klcy.utils.JsBridge;

import android.webkit.WebView;

import org.json.JSONException;

/**
 * A native plug-in the page calls through LDJSService (named in assets/PluginConfig.json).
 * LDJSService sets activityInterface and webView, then calls pluginInitialize once.
 */
public abstract class LDJSPlugin {

    public LDJSActivityInterface activityInterface;
    public WebView webView;

    public void pluginInitialize() {
    }

    /**
     * @param action          the method the page called
     * @param args            its arguments
     * @param callbackContext answers the page's callback
     * @return whether the call was taken
     */
    public abstract boolean execute(String action, LDJSParams args, LDJSCallbackContext callbackContext) throws JSONException;
}
