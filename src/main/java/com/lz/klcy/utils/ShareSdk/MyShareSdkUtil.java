package com.lz.klcy.utils.ShareSdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.lz.klcy.R;
import com.lz.klcy.activity.MainActivity;
import com.lz.klcy.interfac.IWxShareCallBack;
import com.lz.klcy.utils.ApkFile;
import com.lz.klcy.utils.AppManager;
import com.lz.klcy.utils.CacheUtis.SDCardUtil;
import com.lz.klcy.utils.ThreadPoolUtils;
import com.lz.klcy.utils.ToastUtils;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;

import java.net.URLDecoder;
import java.util.List;

import org.json.JSONObject;

/**
 * Holder of static helpers with no instance state. The five constants below are the only shareType
 * values any branch matches; any other value leaves the ShareAction without content, and share()
 * is still called.
 */
public class MyShareSdkUtil {
    /**
     * Compared with equals() on the constant side, so a null shareType simply matches no branch
     * instead of throwing.
     */
    public final static String TEXT_ONLY = "TEXT_ONLY";// 仅文本
    public final static String PIC_ONLINE = "PIC_ONLINE";// 在线图片
    public final static String PIC_LOCAL = "PIC_LOCAL";// 本地图片(Bitmap)
    public final static String ARTICLE = "ARTICLE";// 文章
    public final static String VIDEO = "VIDEO";// 视频

    /**
     * 分享微信给朋友
     **/
    public static void shareWeChatFriendSDk(Activity context, String title, String decs, String imageUrl, Bitmap bitmap, String shareUrl, String shareType, final IWxShareCallBack iWxShareCallBack) {
        if (PIC_ONLINE.equals(shareType) && !TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("file://")) {
            shareType = PIC_LOCAL;
            imageUrl = imageUrl.substring(7);
            if (bitmap == null) {
                // If the file is missing or is not an image, decodeFile yields null, and the
                // PIC_LOCAL branch below then returns without sharing.
                bitmap = BitmapFactory.decodeFile(URLDecoder.decode(imageUrl));
            }
        }
        // WEIXIN targets a WeChat friend chat. Content is attached by the branches below, and
        // nothing is sent until share() at the end.
        ShareAction shareAction = new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN);

        // Inputs arrive URL-encoded, so every value goes through URLDecoder.decode before use; a
        // literal "+" therefore turns into a space, and "%2B" is needed for a plus sign. Each
        // branch returns early when its required field is empty, so no empty share is ever sent.
        if (TEXT_ONLY.equals(shareType)) {//文本
            if (TextUtils.isEmpty(decs)) {
                return;
            } else {
                // TEXT_ONLY takes its text from decs, not title; an empty decs ends the call at
                // the check above.
                shareAction.withText(URLDecoder.decode(decs));
            }
        } else if (PIC_ONLINE.equals(shareType)) {//在线图片
            if (TextUtils.isEmpty(imageUrl)) {
                return;
            } else {
                // The title is optional here and becomes the text sent alongside the picture.
                if (!TextUtils.isEmpty(title)) {
                    shareAction.withText(URLDecoder.decode(title));
                }
                // The same decoded URL serves as both the image and its thumbnail.
                UMImage img = new UMImage(context, URLDecoder.decode(imageUrl));
                img.setThumb(new UMImage(context, URLDecoder.decode(imageUrl)));
                shareAction.withMedia(img);
            }
        } else if (ARTICLE.equals(shareType)) {//文章
            if (TextUtils.isEmpty(shareUrl)) {
                return;
            } else {
                // ARTICLE requires shareUrl. Title, thumbnail and description are each set only
                // when non-empty, so a link with no extras is still shared.
                UMWeb web = new UMWeb(URLDecoder.decode(shareUrl));
                if (!TextUtils.isEmpty(title)) {
                    web.setTitle(URLDecoder.decode(title));
                }
                if (!TextUtils.isEmpty(imageUrl)) {
                    web.setThumb(new UMImage(context, URLDecoder.decode(imageUrl)));
                }

                if (!TextUtils.isEmpty(decs)) {
                    web.setDescription(URLDecoder.decode(decs));
                }
                shareAction.withMedia(web);
            }
        } else if (VIDEO.equals(shareType)) {//视频
            if (TextUtils.isEmpty(shareUrl)) {
                return;
            } else {
                // VIDEO follows the same pattern as ARTICLE, with shareUrl as the required video
                // address.
                UMVideo video = new UMVideo(URLDecoder.decode(shareUrl));
                if (!TextUtils.isEmpty(title)) {
                    video.setTitle(URLDecoder.decode(title));//视频的标题
                }
                if (!TextUtils.isEmpty(imageUrl)) {
                    video.setThumb(new UMImage(context, URLDecoder.decode(imageUrl)));//视频的缩略图
                }
                if (!TextUtils.isEmpty(decs)) {
                    video.setDescription(URLDecoder.decode(decs));//视频的描述
                }
                shareAction.withMedia(video);
            }

        } else if (PIC_LOCAL.equals(shareType)) {//本地图片
            if (bitmap == null) {
                return;
            } else {
                if (!TextUtils.isEmpty(title)) {
                    shareAction.withText(URLDecoder.decode(title));
                }
                // The bitmap is wrapped twice, once as the image and once as its thumbnail.
                UMImage img = new UMImage(context, bitmap);
                img.setThumb(new UMImage(context, bitmap));
                shareAction.withMedia(img);
            }
        }
        // The callback is not attached to the ShareAction. It is stored on MainActivity, looked up
        // through AppManager, and only when that activity is found; otherwise the share still runs
        // with no callback registered.
        if (iWxShareCallBack != null) {
            Activity activity = AppManager.getInstance().getActivity(MainActivity.class);
            if (activity != null) {
                ((MainActivity) activity).setiWxShareCallBack(iWxShareCallBack);
            }
        }

        // Runs even when no branch matched shareType, in which case the action carries no content.
        shareAction.share();
    }

    public static void shareWeChatMomentSDk(Activity context, String title, String decs, String imageUrl, Bitmap bitmap, String shareUrl, String shareType, final IWxShareCallBack iWxShareCallBack) {
        if (PIC_ONLINE.equals(shareType) && !TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("file://")) {
            shareType = PIC_LOCAL;
            imageUrl = imageUrl.substring(7);
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeFile(URLDecoder.decode(imageUrl));
            }
        }
        ShareAction shareAction = new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);

        // As in the friend helper, TEXT_ONLY reads decs, while the bypass helpers read title for
        // the same type.
        if (TEXT_ONLY.equals(shareType)) {//文本
            if (TextUtils.isEmpty(decs)) {
                return;
            } else {
                shareAction.withText(URLDecoder.decode(decs));
            }

        } else if (PIC_ONLINE.equals(shareType)) {//在线图片
            if (TextUtils.isEmpty(imageUrl)) {
                return;
            } else {

                if (!TextUtils.isEmpty(title)) {
                    shareAction.withText(URLDecoder.decode(title));
                }
                UMImage img = new UMImage(context, URLDecoder.decode(imageUrl));
                img.setThumb(new UMImage(context, URLDecoder.decode(imageUrl)));
                shareAction.withMedia(img);
            }
        } else if (ARTICLE.equals(shareType)) {//文章
            // ARTICLE needs shareUrl; title, thumbnail and description stay optional.
            if (TextUtils.isEmpty(shareUrl)) {
                return;
            } else {
                UMWeb web = new UMWeb(URLDecoder.decode(shareUrl));
                if (!TextUtils.isEmpty(title)) {
                    web.setTitle(URLDecoder.decode(title));
                }
                if (!TextUtils.isEmpty(imageUrl)) {
                    web.setThumb(new UMImage(context, URLDecoder.decode(imageUrl)));
                }
                if (!TextUtils.isEmpty(decs)) {
                    web.setDescription(URLDecoder.decode(decs));
                }
                shareAction.withMedia(web);
            }

        } else if (VIDEO.equals(shareType)) {//视频
            if (TextUtils.isEmpty(shareUrl)) {
                return;
            } else {
                UMVideo video = new UMVideo(URLDecoder.decode(shareUrl));
                if (!TextUtils.isEmpty(title)) {
                    video.setTitle(URLDecoder.decode(title));//视频的标题
                }
                if (!TextUtils.isEmpty(imageUrl)) {
                    video.setThumb(new UMImage(context, URLDecoder.decode(imageUrl)));//视频的缩略图
                }
                if (!TextUtils.isEmpty(decs)) {
                    video.setDescription(URLDecoder.decode(decs));//视频的描述
                }
                shareAction.withMedia(video);
            }

        } else if (PIC_LOCAL.equals(shareType)) {//本地图片
            // A bitmap that is still null after the optional file decode stops the share here.
            if (bitmap == null) {
                return;
            } else {
                if (!TextUtils.isEmpty(title)) {
                    shareAction.withText(URLDecoder.decode(title));
                }
                UMImage img = new UMImage(context, bitmap);
                img.setThumb(new UMImage(context, bitmap));
                shareAction.withMedia(img);
            }

        }
        // Same MainActivity callback hand-off as the friend variant; share() passes null here, so
        // nothing is registered on that path.
        if (iWxShareCallBack != null) {
            Activity activity = AppManager.getInstance().getActivity(MainActivity.class);
            if (activity != null) {
                ((MainActivity) activity).setiWxShareCallBack(iWxShareCallBack);
            }
        }
        shareAction.share();
    }

    //分享给微信朋友（绕开审批）
    public static void shareWeChatFriendsBypassApproval(Activity context, String title, String imageUrl, Bitmap bitmap, String shareType, UMShareListener listener) {
        if (PIC_ONLINE.equals(shareType) && !TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("file://")) {
            shareType = PIC_LOCAL;
            imageUrl = imageUrl.substring(7);
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeFile(URLDecoder.decode(imageUrl));
            }
        }
        // bySystem() routes the share through the system share path instead of the platform SDK
        // call; the rest of the building is the same.
        ShareAction shareAction = new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN).bySystem();
        if (TEXT_ONLY.equals(shareType)) {//文本
            // Because TEXT_ONLY uses title here, share() passes strDes in the title slot when it
            // wants a text-only bypass share.
            if (TextUtils.isEmpty(title)) {
                return;
            } else {
                shareAction.withText(URLDecoder.decode(title));
            }
        } else if (PIC_ONLINE.equals(shareType)) {//在线图片
            if (TextUtils.isEmpty(imageUrl)) {
                return;
            } else {

                if (!TextUtils.isEmpty(title)) {
                    shareAction.withText(URLDecoder.decode(title));
                }
                UMImage img = new UMImage(context, URLDecoder.decode(imageUrl));
                img.setThumb(new UMImage(context, URLDecoder.decode(imageUrl)));
                shareAction.withMedia(img);
            }

        } else if (PIC_LOCAL.equals(shareType)) {//本地图片
            if (bitmap == null) {
                return;
            } else {
                if (!TextUtils.isEmpty(title)) {
                    shareAction.withText(URLDecoder.decode(title));
                }
                UMImage img = new UMImage(context, bitmap);
                img.setThumb(new UMImage(context, bitmap));
                shareAction.withMedia(img);
            }

        }
        // The listener is set directly on the ShareAction, unlike the MainActivity hand-off used
        // by the SDK helpers. A null listener leaves no callback.
        if (listener != null) {
            shareAction.setCallback(listener);
        }
        shareAction.share();
    }

    //分享到微信朋友圈（绕开审批）
    public static void shareWeChatMomentsBypassApproval(Activity context, String title, String imageUrl, Bitmap bitmap, String shareType, UMShareListener listener) {
        // The Moments bypass accepts only PIC_ONLINE and PIC_LOCAL; TEXT_ONLY or any other type
        // reaches share() with no content.
        if (PIC_ONLINE.equals(shareType) && !TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("file://")) {
            shareType = PIC_LOCAL;
            imageUrl = imageUrl.substring(7);
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeFile(URLDecoder.decode(imageUrl));
            }
        }
        // WEIXIN_CIRCLE combined with bySystem(); there is no text-only branch below.
        ShareAction shareAction = new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).bySystem();
        if (PIC_ONLINE.equals(shareType)) {//在线图片
            if (TextUtils.isEmpty(imageUrl)) {
                return;
            } else {

                if (!TextUtils.isEmpty(title)) {
                    shareAction.withText(URLDecoder.decode(title));
                }
                UMImage img = new UMImage(context, URLDecoder.decode(imageUrl));
                img.setThumb(new UMImage(context, URLDecoder.decode(imageUrl)));
                shareAction.withMedia(img);
            }
        } else if (PIC_LOCAL.equals(shareType)) {//本地图片
            if (bitmap == null) {
                return;
            } else {
                if (!TextUtils.isEmpty(title)) {
                    shareAction.withText(URLDecoder.decode(title));
                }
                UMImage img = new UMImage(context, bitmap);
                img.setThumb(new UMImage(context, bitmap));
                shareAction.withMedia(img);
            }

        }
        if (listener != null) {
            shareAction.setCallback(listener);
        }
        shareAction.share();
    }


    //qq分享给qq朋友
    public static void shareQQFriendsSDK(Activity context, String title, String decs, String imageUrl, Bitmap bitmap, String shareUrl, String shareType, UMShareListener listener) {
        // QQ-friend SDK share. It handles PIC_ONLINE, ARTICLE and PIC_LOCAL; there is no TEXT_ONLY
        // or VIDEO branch, so those types send an empty action.
        if (PIC_ONLINE.equals(shareType) && !TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("file://")) {
            shareType = PIC_LOCAL;
            imageUrl = imageUrl.substring(7);
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeFile(URLDecoder.decode(imageUrl));
            }
        }
        // Sets the Tencent SDK's permission-granted flag before the QQ action is built; each of
        // the four QQ helpers does this before creating its ShareAction.
        Tencent.setIsPermissionGranted(true);
        ShareAction shareAction = new ShareAction(context).setPlatform(SHARE_MEDIA.QQ);
        if (PIC_ONLINE.equals(shareType)) {//在线图片
            if (TextUtils.isEmpty(imageUrl)) {
                return;
            } else {

                if (!TextUtils.isEmpty(title)) {
                    shareAction.withText(URLDecoder.decode(title));
                }
                UMImage img = new UMImage(context, URLDecoder.decode(imageUrl));
                img.setThumb(new UMImage(context, URLDecoder.decode(imageUrl)));
                shareAction.withMedia(img);
            }
        } else if (ARTICLE.equals(shareType)) {//文章
            // The article needs a link; a missing shareUrl returns before anything is attached.
            if (TextUtils.isEmpty(shareUrl)) {
                return;
            } else {
                UMWeb web = new UMWeb(URLDecoder.decode(shareUrl));
                if (!TextUtils.isEmpty(title)) {
                    web.setTitle(URLDecoder.decode(title));
                }
                if (!TextUtils.isEmpty(imageUrl)) {
                    web.setThumb(new UMImage(context, URLDecoder.decode(imageUrl)));
                }
                if (!TextUtils.isEmpty(decs)) {
                    web.setDescription(URLDecoder.decode(decs));
                }
                shareAction.withMedia(web);
            }
        } else if (PIC_LOCAL.equals(shareType)) {//本地图片
            if (bitmap == null) {
                return;
            } else {
                if (!TextUtils.isEmpty(title)) {
                    shareAction.withText(URLDecoder.decode(title));
                }
                UMImage img = new UMImage(context, bitmap);
                img.setThumb(new UMImage(context, bitmap));
                shareAction.withMedia(img);
            }
        }
        if (listener != null) {
            shareAction.setCallback(listener);
        }

        shareAction.share();
    }


    //分享到QQ空间
    public static void shareQQZoneSDK(Activity context, String title, String decs, String imageUrl, Bitmap bitmap, String shareUrl, String shareType, UMShareListener listener) {
        // QQ Zone SDK share. Besides the image and ARTICLE branches it has a TEXT_ONLY branch that
        // reads decs; VIDEO is not handled.
        if (PIC_ONLINE.equals(shareType) && !TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("file://")) {
            shareType = PIC_LOCAL;
            imageUrl = imageUrl.substring(7);
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeFile(URLDecoder.decode(imageUrl));
            }
        }
        Tencent.setIsPermissionGranted(true);
        // QZONE target through the SDK call path, without bySystem().
        ShareAction shareAction = new ShareAction(context).setPlatform(SHARE_MEDIA.QZONE);
        if (TEXT_ONLY.equals(shareType)) {//文本
            if (TextUtils.isEmpty(decs)) {
                return;
            } else {
                shareAction.withText(URLDecoder.decode(decs));
            }

        } else if (PIC_ONLINE.equals(shareType)) {//在线图片
            if (TextUtils.isEmpty(imageUrl)) {
                return;
            } else {

                if (!TextUtils.isEmpty(title)) {
                    shareAction.withText(URLDecoder.decode(title));
                }
                UMImage img = new UMImage(context, URLDecoder.decode(imageUrl));
                img.setThumb(new UMImage(context, URLDecoder.decode(imageUrl)));
                shareAction.withMedia(img);
            }
        } else if (ARTICLE.equals(shareType)) {//文章
            if (TextUtils.isEmpty(shareUrl)) {
                return;
            } else {
                UMWeb web = new UMWeb(URLDecoder.decode(shareUrl));
                if (!TextUtils.isEmpty(title)) {
                    web.setTitle(URLDecoder.decode(title));
                }
                if (!TextUtils.isEmpty(imageUrl)) {
                    web.setThumb(new UMImage(context, URLDecoder.decode(imageUrl)));
                }
                if (!TextUtils.isEmpty(decs)) {
                    web.setDescription(URLDecoder.decode(decs));
                }
                shareAction.withMedia(web);
            }
        } else if (PIC_LOCAL.equals(shareType)) {//本地图片
            if (bitmap == null) {
                return;
            } else {
                if (!TextUtils.isEmpty(title)) {
                    shareAction.withText(URLDecoder.decode(title));
                }
                UMImage img = new UMImage(context, bitmap);
                img.setThumb(new UMImage(context, bitmap));
                shareAction.withMedia(img);
            }
        }
        if (listener != null) {
            shareAction.setCallback(listener);
        }

        shareAction.share();
    }

    //qq分享给qq朋友（绕开审批）
    public static void shareQQFriendsBypassApproval(Activity context, String title, String imageUrl, Bitmap bitmap, String shareType, UMShareListener listener) {
        // QQ-friend share through bySystem(). It accepts TEXT_ONLY, PIC_ONLINE and PIC_LOCAL and
        // takes a UMShareListener rather than the WeChat callback.
        if (PIC_ONLINE.equals(shareType) && !TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("file://")) {
            shareType = PIC_LOCAL;
            imageUrl = imageUrl.substring(7);
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeFile(URLDecoder.decode(imageUrl));
            }
        }
        Tencent.setIsPermissionGranted(true);
        ShareAction shareAction = new ShareAction(context).setPlatform(SHARE_MEDIA.QQ).bySystem();
        // As in the other bypass variants, TEXT_ONLY reads title.
        if (TEXT_ONLY.equals(shareType)) {//文本
            if (TextUtils.isEmpty(title)) {
                return;
            } else {
                shareAction.withText(URLDecoder.decode(title));
            }
        } else if (PIC_ONLINE.equals(shareType)) {//在线图片
            if (TextUtils.isEmpty(imageUrl)) {
                return;
            } else {

                if (!TextUtils.isEmpty(title)) {
                    shareAction.withText(URLDecoder.decode(title));
                }
                UMImage img = new UMImage(context, URLDecoder.decode(imageUrl));
                img.setThumb(new UMImage(context, URLDecoder.decode(imageUrl)));
                shareAction.withMedia(img);
            }
        } else if (PIC_LOCAL.equals(shareType)) {//本地图片
            if (bitmap == null) {
                return;
            } else {
                if (!TextUtils.isEmpty(title)) {
                    shareAction.withText(URLDecoder.decode(title));
                }
                UMImage img = new UMImage(context, bitmap);
                img.setThumb(new UMImage(context, bitmap));
                shareAction.withMedia(img);
            }
        }

        if (listener != null) {
            shareAction.setCallback(listener);
        }

        shareAction.share();
    }


    //分享到QQ空间（绕开审批）
    public static void shareQQZoneBypassApproval(Activity context, String title, String imageUrl, Bitmap bitmap, String shareType, UMShareListener listener) {
        // QQ Zone share through bySystem(), with the same three types and title-based text as the
        // QQ-friend bypass variant.
        if (PIC_ONLINE.equals(shareType) && !TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("file://")) {
            shareType = PIC_LOCAL;
            imageUrl = imageUrl.substring(7);
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeFile(URLDecoder.decode(imageUrl));
            }
        }
        Tencent.setIsPermissionGranted(true);
        ShareAction shareAction = new ShareAction(context).setPlatform(SHARE_MEDIA.QZONE).bySystem();
        if (TEXT_ONLY.equals(shareType)) {//文本
            if (TextUtils.isEmpty(title)) {
                return;
            } else {
                shareAction.withText(URLDecoder.decode(title));
            }
        } else if (PIC_ONLINE.equals(shareType)) {//在线图片
            if (TextUtils.isEmpty(imageUrl)) {
                return;
            } else {

                if (!TextUtils.isEmpty(title)) {
                    shareAction.withText(URLDecoder.decode(title));
                }
                UMImage img = new UMImage(context, URLDecoder.decode(imageUrl));
                img.setThumb(new UMImage(context, URLDecoder.decode(imageUrl)));
                shareAction.withMedia(img);
            }
        } else if (PIC_LOCAL.equals(shareType)) {//本地图片
            if (bitmap == null) {
                return;
            } else {
                if (!TextUtils.isEmpty(title)) {
                    shareAction.withText(URLDecoder.decode(title));
                }
                UMImage img = new UMImage(context, bitmap);
                img.setThumb(new UMImage(context, bitmap));
                shareAction.withMedia(img);
            }
        }

        if (listener != null) {
            shareAction.setCallback(listener);
        }

        shareAction.share();
    }

    /**
     * Entry point taking a JSON string. For example,
     * {"plat":"wx","stype":"0","dotype":"0","title":"T","shareurl":"u"} routes to
     * shareWeChatFriendSDk with ARTICLE and link "u". A null context, an empty string or a
     * non-Activity context returns silently, because every helper needs an Activity.
     */
    public static void share(final Context context, String strShareParam) {
        if (context == null || TextUtils.isEmpty(strShareParam)) {
            return;
        }
        if (!(context instanceof Activity)) {
            return;
        }
        final Activity activity = (Activity) context;
        try {
            // Malformed JSON throws here and is caught by the outer catch at the end, so nothing
            // is shared and no message is shown.
            JSONObject objShare = new JSONObject(strShareParam);

            // Each missing key becomes an empty string, so the equals() checks below never receive
            // null.
            String strPlat = objShare.has("plat") ? objShare.getString("plat") : ""; // 第三方平台: wx（微信好友），wxq（微信朋友圈），qq（QQ好友），qzone（QQ空间）
            String strDotype = objShare.has("dotype") ? objShare.getString("dotype") : ""; // 分享方式: 0-SDK分享，1-微信直接分享，2-QQ浏览器分享，5-绕开审批分享
            String strStype = objShare.has("stype") ? objShare.getString("stype") : ""; // 分享格式: 0-图文，其他-纯图片
            String strImg = objShare.has("img") ? objShare.getString("img") : ""; // 分享的图片地址
            String strTitle = objShare.has("title") ? objShare.getString("title") : ""; // 分享的标题
            String strDes = objShare.has("des") ? objShare.getString("des") : ""; // 分享的正文描述
            String strShareurl = objShare.has("shareurl") ? objShare.getString("shareurl") : ""; // 分享的路径
            String strBrowserurl = objShare.has("browserurl") ? objShare.getString("browserurl") : ""; // 当分享方式为2时，交由qq浏览器的地址
            // Both WeChat branches first require the WeChat package; without it a toast is shown
            // and no share starts.
            if ("wxq".equals(strPlat)) { // 微信朋友圈
                boolean wxInstalled = ApkFile.isAPKinstall(activity, "com.tencent.mm");
                if (!wxInstalled) {
                    ToastUtils.showShortToast(activity, "请先安装微信客户端");
                    return;
                }
                // Only stype "0" means the article-style share. Any other value, including an
                // empty one, takes the picture path below.
                if ("0".equals(strStype)) { // 0-图文
                    // dotype "0" shares the link through the SDK as ARTICLE with no callback.
                    if ("0".equals(strDotype)) { // 以链接形式分享
                        shareWeChatMomentSDk(activity, strTitle, strDes, strImg, null, strShareurl, ARTICLE, null);
                    } else if ("1".equals(strDotype)) {

                    } else if ("2".equals(strDotype)) { // QQ浏览器分享
                        // dotype "2" passes browserurl and the still-encoded fields to QQ Browser,
                        // tagging the target app as "wxq".
                        shareByQQBrowser(activity, strBrowserurl, strTitle, strDes, strImg, strShareurl, "wxq");
                    } else if ("3".equals(strDotype)) {

                    }
                } else { // 纯图片
                    // Picture shares first need SD-card read permission; when the check fails the
                    // method returns without sharing.
                    if (!SDCardUtil.checkSdCardPermission(activity)) {//判断SD卡读取权限
                        return;
                    }
                    if ("0".equals(strDotype)) {
                        if (TextUtils.isEmpty(strImg)) {
                            shareWeChatMomentSDk(activity, strTitle, strDes, strImg, null, "", TEXT_ONLY, null);
                        } else {
                            shareWeChatMomentSDk(activity, strTitle, strDes, strImg, null, "", PIC_ONLINE, null);
                        }

                    } else if ("1".equals(strDotype)) { // 分享到微信朋友圈
                        // dotype "1" runs only when an image is given. The description and image
                        // are copied into final locals so the anonymous Runnable can capture them,
                        // Uri-decoded, and handed to WxShareUtil on ThreadPoolUtils.execute.
                        if (!TextUtils.isEmpty(strImg)) {
                            final String finalDes = strDes;
                            final String finalImg = strImg;
                            ThreadPoolUtils.execute(new Runnable() {
                                @Override
                                public void run() {
                                    WxShareUtil.shareToTimeLine(activity, Uri.decode(finalDes), Uri.decode(finalImg));
                                }
                            });
                        }
                    } else if ("2".equals(strDotype)) {

                    } else if ("5".equals(strDotype)) { // 绕开审批投递分享
                        // The Moments bypass call places des in the title slot, so the description
                        // becomes the caption. It always asks for PIC_ONLINE, so an empty img ends
                        // inside the helper.
                        shareWeChatMomentsBypassApproval(activity, strDes, strImg, null, PIC_ONLINE, null);
                    }
                }
            } else if ("wx".equals(strPlat)) { // 微信好友
                boolean wxInstalled = ApkFile.isAPKinstall(activity, "com.tencent.mm");
                if (!wxInstalled) {
                    ToastUtils.showShortToast(activity, "请先安装微信客户端");
                    return;
                }
                // The WeChat-friend branch mirrors the Moments branch, except that dotype "1" is
                // also handled for article-style shares.
                if ("0".equals(strStype)) { // 0-图文
                    if ("0".equals(strDotype)) { // 以链接形式分享
                        shareWeChatFriendSDk(activity, strTitle, strDes, strImg, null, strShareurl, ARTICLE, null);
                    } else if ("1".equals(strDotype)) { // 分享到微信好友
                        // dotype "1" here calls WxShareUtil.shareToFriend on the pool without
                        // first checking the image, unlike the Moments picture branch.
                        final String finalDes1 = strDes;
                        final String finalImg1 = strImg;
                        ThreadPoolUtils.execute(new Runnable() {
                            @Override
                            public void run() {
                                WxShareUtil.shareToFriend(activity, Uri.decode(finalDes1), Uri.decode(finalImg1));
                            }
                        });
                    } else if ("2".equals(strDotype)) { // QQ浏览器分享
                        shareByQQBrowser(activity, strBrowserurl, strTitle, strDes, strImg, strShareurl, "wx");
                    } else if ("3".equals(strDotype)) {

                    }
                } else { // 纯图片
                    if (!SDCardUtil.checkSdCardPermission(activity)) {//判断SD卡读取权限
                        return;
                    }
                    // Same text or picture fallback as the Moments branch: an empty img picks
                    // TEXT_ONLY, which reads des.
                    if ("0".equals(strDotype)) {
                        if (TextUtils.isEmpty(strImg)) {
                            shareWeChatFriendSDk(activity, strTitle, strDes, strImg, null, "", TEXT_ONLY, null);
                        } else {
                            shareWeChatFriendSDk(activity, strTitle, strDes, strImg, null, "", PIC_ONLINE, null);
                        }

                    } else if ("1".equals(strDotype)) { // 分享给微信好友
                        final String finalDes2 = strDes;
                        final String finalImg2 = strImg;
                        ThreadPoolUtils.execute(new Runnable() {
                            @Override
                            public void run() {
                                WxShareUtil.shareToFriend(activity, Uri.decode(finalDes2), Uri.decode(finalImg2));
                            }
                        });
                    } else if ("2".equals(strDotype)) {

                    } else if ("5".equals(strDotype)) { // 绕开审批投递分享
                        // With no image, the description travels in the title slot as TEXT_ONLY
                        // text, since the bypass helper reads title; with an image, the real title
                        // is the caption.
                        if (TextUtils.isEmpty(strImg)) {
                            shareWeChatFriendsBypassApproval(activity, strDes, strImg, null, TEXT_ONLY, null);
                        } else {
                            shareWeChatFriendsBypassApproval(activity, strTitle, strImg, null, PIC_ONLINE, null);
                        }


                    }
                }
            } else if ("qq".equals(strPlat)) { // QQ好友
                // Each QQ call sits in its own try/catch that prints the exception and ends the
                // branch, so a failure shows no message.
                if ("0".equals(strStype)) { // 0-图文
                    try {
                        shareQQFriendsSDK(activity, strTitle, strDes, strImg, null, strShareurl, ARTICLE, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else { // 纯图片
                    try {
                        // An empty img always takes the text-only bypass share, with des in the
                        // title slot, whatever dotype is. With an image, dotype "5" picks the
                        // bypass helper and any other dotype the SDK helper.
                        if (TextUtils.isEmpty(strImg)) {
                            shareQQFriendsBypassApproval(activity, strDes, strImg, null, TEXT_ONLY, null);
                        } else {
                            if ("5".equals(strDotype)) { // 绕开审批投递分享
                                shareQQFriendsBypassApproval(activity, strTitle, strImg, null, PIC_ONLINE, null);
                            } else {
                                shareQQFriendsSDK(activity, strTitle, strDes, strImg, null, strShareurl, PIC_ONLINE, null);
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else if ("qzone".equals(strPlat)) { // QQ空间
                // QQ Zone needs either the Qzone app or mobile QQ; the toast appears only when
                // both are missing.
                boolean qqInstalled = ApkFile.isAPKinstall(activity, "com.qzone");
                boolean qqMobileInstalled = ApkFile.isAPKinstall(activity, "com.tencent.mobileqq");
                if (!qqInstalled && !qqMobileInstalled) {
                    ToastUtils.showShortToast(activity, "请先安装完整版qq后再分享");
                    return;
                }
                if ("0".equals(strStype)) { // 0-图文
                    try {
                        shareQQZoneSDK(activity, strTitle, strDes, strImg, null, strShareurl, ARTICLE, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else { // 纯图片
                    try {
                        // An empty img gives a text share either way: the bypass variant receives
                        // des as its title, and the SDK variant reads decs for TEXT_ONLY, so both
                        // send the description.
                        if (TextUtils.isEmpty(strImg)) {
                            if ("5".equals(strDotype)) {
                                shareQQZoneBypassApproval(activity, strDes, strImg, null, TEXT_ONLY, null);
                            } else {
                                shareQQZoneSDK(activity, strTitle, strDes, strImg, null, strShareurl, TEXT_ONLY, null);
                            }
                        } else {
                            if ("5".equals(strDotype)) { // 绕开审批投递分享
                                shareQQZoneBypassApproval(activity, strTitle, strImg, null, PIC_ONLINE, null);
                            } else {
                                shareQQZoneSDK(activity, strTitle, strDes, strImg, null, strShareurl, PIC_ONLINE, null);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            // Catches JSON errors and anything thrown by the WeChat branches, which have no
            // try/catch of their own.
            e.printStackTrace();
        }
    }

    /**
     * Opens QQ Browser's launcher activity with a VIEW intent. Its data is the decoded browser url
     * plus a query string carrying the share fields, the target app and this app's name. The
     * method returns on a null activity, on a missing browser (with a toast) or on an empty url
     * (with a toast).
     */
    public static void shareByQQBrowser(final Activity activity, String url, String title, String des, String img, String resUrl, String toApp) {
        if (activity == null) {
            return;
        }
        try {
            boolean qqBrowserInstalled = ApkFile.isAPKinstall(activity, "com.tencent.mtt");
            if (!qqBrowserInstalled) {
                ToastUtils.showShortToast(activity, "请先安装QQ浏览器");
                return;
            }
            if (TextUtils.isEmpty(url)) {
                ToastUtils.showShortToast(activity,  "分享内容为空,无法进行分享");
                return;
            }
            // The query values arrive URL-encoded and are placed as they are, so title "a%26b"
            // stays one value. With an empty url the method has already returned above.
            final String uri = Uri.decode(url) + "?" + "title=" + title + "&des=" + des + "&img="
                    + img + "&url=" + resUrl + "&toapp=" + toApp + "&fromapp=flt" + "&fromappname="
                    + Uri.encode(activity.getResources().getString(R.string.app_name));
            // The launch is posted with runOnUiThread, so the intent is built and started on the
            // main thread. For url "host%2Fp" and toApp "wx", uri reads
            // "host/p?title=...&toapp=wx&fromapp=flt&fromappname=" followed by the Uri-encoded app
            // name.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        // If the browser was removed after the install check, getPackageInfo
                        // throws, and the inner catch prints the exception.
                        PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(
                                "com.tencent.mtt", 0);
                        // Queries the browser's launcher activities to learn its main activity's
                        // class name, so the VIEW intent can be sent to that class explicitly.
                        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
                        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        resolveIntent.setPackage(packageInfo.packageName);
                        List<?> resolveinfoList = activity.getPackageManager()
                                .queryIntentActivities(resolveIntent, 0);
                        // Takes the first match. An empty list makes next() throw, and the inner
                        // catch absorbs that, so the null check only covers a null element.
                        ResolveInfo resolveinfo = (ResolveInfo) resolveinfoList.iterator().next();
                        if (resolveinfo != null) {
                            String qBrowserName = resolveinfo.activityInfo.packageName;
                            String activityName = resolveinfo.activityInfo.name;

                            Intent intent = new Intent();
                            // ACTION_VIEW with the built uri, directed by package and class name
                            // so that no chooser appears.
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(uri);
                            intent.setData(content_url);
                            intent.setClassName(qBrowserName, activityName);
                            activity.startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
