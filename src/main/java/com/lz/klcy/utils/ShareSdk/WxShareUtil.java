/*
 * shareToTimeLine and shareToFriend differ only in the WeChat scene they pass to share. share
 * builds one request per call: it creates and registers the API, stops with a toast when WeChat is
 * missing, loads the picture, then wraps either the picture or the bare text in a WXMediaMessage
 * and sends it.
 */
package com.lz.klcy.utils.ShareSdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.lz.klcy.utils.HTTPUtils.HttpUtil;
import com.lz.klcy.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Shares a picture (a URL or a local path) with its text straight through the WeChat SDK; without
 * a picture the text alone. Called off the UI thread, since the picture is fetched here.
 */
public class WxShareUtil {

    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    public static void shareToTimeLine(Activity activity, String des, String img) {
        share(activity, des, img, SendMessageToWX.Req.WXSceneTimeline);
    }

    public static void shareToFriend(Activity activity, String des, String img) {
        share(activity, des, img, SendMessageToWX.Req.WXSceneSession);
    }

    private static void share(final Activity activity, String des, String img, int scene) {
        if (activity == null) {
            return;
        }
        // Nothing is cached between calls; each share creates and registers a fresh API object.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WX_APP_ID, false);
        api.registerApp(WX_APP_ID);
        if (!api.isWXAppInstalled()) {
            // The toast is posted to the UI thread because share itself runs on a worker thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShortToast(activity, "您的设备未安装微信客户端");
                }
            });
            return;
        }
        // A null result (empty path, failed download or undecodable data) turns the share into a
        // text message.
        Bitmap bitmap = loadBitmap(img);
        WXMediaMessage msg;
        if (bitmap == null) {
            msg = new WXMediaMessage(new WXTextObject(des));
        } else {
            // The thumbnail is 150 px wide with the picture's aspect ratio kept: 600 x 900 gives
            // 150 x 225, and Math.max keeps a very wide picture at least 1 px high.
            msg = new WXMediaMessage(new WXImageObject(bitmap));
            // WeChat takes a thumbnail of at most 64 KB.
            Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, Math.max(1, 150 * bitmap.getHeight() / bitmap.getWidth()), true);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
            msg.thumbData = out.toByteArray();
        }
        // The description is set for both message kinds.
        msg.description = des;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp makes the transaction tag differ from one request to the next.
        req.transaction = "wxshare" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    private static Bitmap loadBitmap(String img) {
        if (TextUtils.isEmpty(img)) {
            return null;
        }
        try {
            // A value not starting with "http" is read as a local file path; URLs are passed
            // through HttpUtil.toServerUrl before opening.
            if (!img.startsWith("http")) {
                return BitmapFactory.decodeFile(img);
            }
            InputStream in = new URL(HttpUtil.toServerUrl(img)).openStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
