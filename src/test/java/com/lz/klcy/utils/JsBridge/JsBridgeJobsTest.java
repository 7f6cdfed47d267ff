package com.lz.klcy.utils.JsBridge;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lz.klcy.AppTestBase;
import com.lz.klcy.R;
import com.lz.klcy.activity.CommonWebView;
import com.lz.klcy.activity.CommonWebViewWithoutParams;
import com.lz.klcy.activity.MainActivity;
import com.lz.klcy.activity.MyChengjiuActivity;
import com.lz.klcy.activity.SettingActivity;
import com.lz.klcy.fragment.studyfragment.FragmentStudy;
import com.lz.klcy.utils.dialog.DialogUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import androidx.test.platform.app.InstrumentationRegistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JsBridgeJobsTest extends AppTestBase {
    private static final String PHONE = "13900011919";
    private MainActivity mMain;

    /** A call of the page through LDJSBridge: the hidden frame's URL reaches the page's WebViewClient. */
    private boolean call(WebView web, String method, String params, String callbackId) throws Exception {
        // For AlertMsg with ["提示","要去做任务吗","去做,稍后"] and cb1 this gives
        // plugin=Device&method=AlertMsg&params=<encoded array>&callbackid=cb1; an empty callbackid
        // is used where no answer is checked.
        String url = "ldjsbridge://call?plugin=Device&method=" + method + "&params=" + Uri.encode(params) + "&callbackid=" + callbackId;
        // True means the client took the URL itself instead of letting the WebView load it.
        boolean taken = shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        // Gives work the bridge posted time to run before the caller checks its effect.
        settle(200);
        return taken;
    }

    /** Taps the view on the My tab (the fourth of the bottom bar) and shows the screen it starts. */
    private <T extends Activity> T openFromMyTab(int id, Class<T> cls) throws Exception {
        // Logs in afresh and replaces mMain, which later steps such as toAppTab deliver intents
        // to.
        mMain = startLoggedIn(PHONE);
        ViewGroup bar = mMain.findViewById(R.id.navigationBar);
        ((ViewGroup) bar.getChildAt(1)).getChildAt(3).performClick();
        settle(300);
        // Fragment index 3 matches the tab index tapped above, so the view is looked up on the My
        // tab's layout.
        mMain.getSupportFragmentManager().getFragments().get(3).getView().findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns, so later checks in the same test
        // see only newer starts.
        Intent intent = shadowOf(mMain).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Built from the very intent the tap produced, so its extras reach the new screen.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String lastJs(WebView web) {
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    @Test
    public void messagePageCallsReachTheBridge() throws Exception {
        CommonWebView page = openFromMyTab(R.id.fl_msg, CommonWebView.class);
        WebView web = page.findViewById(R.id.web_common);

        // The params array is title, message and a comma-separated button list.
        assertTrue(call(web, "AlertMsg", "[\"提示\",\"要去做任务吗\",\"去做,稍后\"]", "cb1"));
        Dialog alert = DialogUtil.getInstance().getMyDialog();
        assertEquals("要去做任务吗", ((android.widget.TextView) alert.findViewById(R.id.tv_content)).getText().toString());
        alert.findViewById(R.id.tv_btn_ok).performClick();
        // Tapping OK answers the page with 0 for cb1, wrapped in try/catch so a page without
        // LDJSBridge does not throw.
        assertEquals("try{LDJSBridge.callback(\"cb1\",0);}catch(e){}", lastJs(web));

        call(web, "copyContent", "[\"卧薪尝胆\",\"已复制\"]", "");
        assertEquals("卧薪尝胆", ((ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        // Returns the clipboard text set by the copyContent call just above.
        call(web, "GetCopyContent", "[]", "cb2");
        assertEquals("try{LDJSBridge.callback(\"cb2\",\"卧薪尝胆\");}catch(e){}", lastJs(web));

        call(web, "openModulePage", "[\"chengjiu\"]", "");
        assertEquals(MyChengjiuActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        call(web, "toAppTab", "[\"" + MainActivity.MENU_STUDY + "\",\"\"]", "");
        Intent tab = shadowOf(page).getNextStartedActivity();
        // The page started MainActivity with this intent, so it is handed to the existing mMain,
        // which must switch to the study fragment at index 1 and make it visible.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(mMain, tab);
        assertTrue(mMain.getSupportFragmentManager().getFragments().get(1) instanceof FragmentStudy);
        assertTrue(mMain.getSupportFragmentManager().getFragments().get(1).getUserVisibleHint());

        // A method the bridge does not have, or a plug-in the config does not name, is refused: it
        // is not loaded as a page, and nothing opens and nothing answers.
        alert.dismiss();
        assertTrue(call(web, "formatDisk", "[]", "cb3"));
        String url = "ldjsbridge://call?plugin=Shell&method=AlertMsg&params=" + Uri.encode("[\"a\",\"b\",\"c\"]") + "&callbackid=cb4";
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
        settle(200);
        // The last evaluated script is still cb2's answer, so neither cb3 nor cb4 was answered.
        assertEquals("try{LDJSBridge.callback(\"cb2\",\"卧薪尝胆\");}catch(e){}", lastJs(web));
        assertNull(shadowOf(page).getNextStartedActivity());
        // alert was dismissed above, so a showing dialog would mean the Shell call ran AlertMsg.
        assertFalse(DialogUtil.getInstance().getMyDialog().isShowing());
    }

    @Test
    public void controlPageOpensAndClosesAWebLayerOnMainActivity() throws Exception {
        mMain = startLoggedIn(PHONE);
        WebView control = mMain.findViewById(R.id.web_control);
        ViewGroup layers = mMain.findViewById(R.id.rl_common_fuceng);
        // Reuses the userid already on the control page's URL, so the layer URL carries one before
        // the app adds its own.
        String uid = Uri.parse(shadowOf(control).getLastLoadedUrl()).getQueryParameter("userid");

        call(control, "ShowWebViewLayer", "[{\"layerid\":\"hd1\",\"url\":\"https://app.example//page/hd.aspx?userid=" + uid + "\"}]", "");
        assertEquals(1, layers.getChildCount());
        // The layer is kept in the map under its layerid, which CloseWebViewLayer later uses to
        // find it.
        assertSame(layers.getChildAt(0), mMain.getmPopNativeMap().get("hd1"));
        // The page URL gets the app's settings, each once.
        Uri loaded = Uri.parse(shadowOf((WebView) layers.getChildAt(0).findViewById(R.id.pop_web)).getLastLoadedUrl());
        // The host part and doubled slash are replaced by the stub server's address, and the path
        // is kept.
        assertEquals(mServer.url() + "/page/hd.aspx", loaded.toString().substring(0, loaded.toString().indexOf('?')));
        // The userid already in the URL is not added a second time.
        assertEquals(1, loaded.getQueryParameters("userid").size());
        assertEquals(1, loaded.getQueryParameters("appname").size());

        call(control, "CloseWebViewLayer", "[\"hd1\"]", "");
        // A longer wait than the bridge calls' 200 ms, before the layer is checked as removed.
        settle(1000);
        assertEquals(0, layers.getChildCount());
        assertEquals(View.GONE, layers.getVisibility());
        assertNull(mMain.getmPopNativeMap().get("hd1"));
    }

    @Test
    public void assetPageKeepsOneAppNameWhenRefreshed() throws Exception {
        SettingActivity settings = openFromMyTab(R.id.iv_setting, SettingActivity.class);
        settings.findViewById(R.id.yonghuxieyi).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        CommonWebViewWithoutParams page = Robolectric.buildActivity(CommonWebViewWithoutParams.class, intent).setup().get();
        WebView web = page.findViewById(R.id.web_common);
        // The agreement page is a bundled asset; its URL gets only appname, URL-encoded.
        String url = "file:///android_asset/yonghuxieyi.html?appname=" + URLEncoder.encode(page.getString(R.string.app_name), "UTF-8");
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Refreshing must reload the same URL, not append a second appname.
        page.onRefresh();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // a page title with a bare "%" is shown as it is (Robolectric's WebView has no URL of its own)
        WebView loaded = new WebView(page) {
            @Override
            public String getUrl() {
                return url;
            }
        };
        // A title with "%" not followed by hex digits must reach the title bar unchanged rather
        // than fail URL decoding.
        shadowOf(web).getWebChromeClient().onReceivedTitle(loaded, "正确率100%");
        assertEquals("正确率100%", ((android.widget.TextView) page.findViewById(R.id.tv_title)).getText().toString());
    }
}
