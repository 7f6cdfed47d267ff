/*
 * Loads SVGA animations from a URL or from assets into SVGAImageViews, using the shared SVGAParser
 * that initApplication binds to the context. Each load records a per-view key in sRequestedKeys
 * before decoding. The asynchronous completion shows its result only if that key is still the
 * view's latest, so a slower earlier request cannot overwrite a newer one. After a successful
 * load, the view's tag holds an MD5 of the source, which lets a repeated call for the same source
 * return without decoding.
 */
package com.lz.klcy.utils.svga;

import android.content.Context;
import android.net.http.HttpResponseCache;
import android.text.TextUtils;
import android.util.Log;

import com.lz.klcy.utils.Md5Util;
import com.opensource.svgaplayer.SVGACache;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.File;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Map;
import java.util.WeakHashMap;

public class SvgaUtil {

    // Key of the most recent request per view; only that request may update the view.
    private static final Map<SVGAImageView, String> sRequestedKeys = new WeakHashMap<>();

    /**
     * Installs a 128 MiB (134,217,728 byte) HTTP response cache under cacheDir/http, switches
     * SVGACache to file storage and binds the shared parser to the context. Any failure is only
     * printed.
     */
    public static void initApplication(Context application) {
        if (application == null) {
            return;
        }
        try {
            // 安装httpClient缓存
            HttpResponseCache.install(new File(application.getCacheDir(), "http"),
                    1024 * 1024 * 128);
            SVGACache.INSTANCE.onCreate(application, SVGACache.Type.FILE);
            SVGAParser.Companion.shareParser().init(application);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadSvga(Context context, final String novaSvgaUrl, final SVGAImageView svgaImageView) {
        if (context == null || svgaImageView == null || TextUtils.isEmpty(novaSvgaUrl)) {
            return;
        }
        final String requestKey = Md5Util.MD5(novaSvgaUrl);
        // The key is recorded before the tag check, so even a skipped call supersedes a pending
        // load. If the view shows B while A is still loading, a call for B makes A's result be
        // ignored.
        sRequestedKeys.put(svgaImageView, requestKey);
        Object tag = svgaImageView.getTag();
        if (tag != null && tag instanceof String) {
            String savedUrl = (String) tag;
            // The tag holds the MD5 of the decoded URL, while requestKey hashes the raw URL.
            if (Md5Util.MD5(URLDecoder.decode(novaSvgaUrl)).equals(savedUrl)) {
                return;
            }
        }
        try {

            // A malformed URL throws from new URL and is caught below, leaving the view unchanged.
            SVGAParser.Companion.shareParser().decodeFromURL(new URL(URLDecoder.decode(novaSvgaUrl)), new SVGAParser.ParseCompletion() {
                @Override
                public void onError() {
                    // Failure only logs and leaves the tag unset, so the next call for this URL
                    // decodes again.
                    Log.e("fewfew", "onError: " );
                }

                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    if (videoItem != null && svgaImageView != null
                            && requestKey.equals(sRequestedKeys.get(svgaImageView))) {
                        SVGADrawable drawable = new SVGADrawable(videoItem);
                        svgaImageView.setImageDrawable(drawable);
                        svgaImageView.startAnimation();
                        svgaImageView.setTag(Md5Util.MD5(URLDecoder.decode(novaSvgaUrl)));
                    }
                }


            }, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadLocalSvga(Context context, final String assetsPath, final SVGAImageView svgaImageView) {
        loadLocalSvga(context, assetsPath, svgaImageView, null);
    }

    public static void loadLocalSvga(Context context, final String assetsPath, final SVGAImageView svgaImageView, SVGACallback callback) {
        if (context == null || svgaImageView == null || TextUtils.isEmpty(assetsPath)) {
            return;
        }
        // Both the map key and the tag hash assetsPath as given, so the two checks below compare
        // the same value.
        sRequestedKeys.put(svgaImageView, Md5Util.MD5(assetsPath));
        Object tag = svgaImageView.getTag();
        if (tag != null && tag instanceof String) {
            String savedUrl = (String) tag;
            if (Md5Util.MD5(assetsPath).equals(savedUrl)) {
                return;
            }
        }
        try {
            SVGAParser.Companion.shareParser().decodeFromAssets(assetsPath, new SVGAParser.ParseCompletion() {
                @Override
                public void onError() {
                    Log.e("fewfew", "onError11: " );
                }

                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    if (videoItem != null && svgaImageView != null
                            && Md5Util.MD5(assetsPath).equals(sRequestedKeys.get(svgaImageView))) {
                        SVGADrawable drawable = new SVGADrawable(videoItem);
                        svgaImageView.setImageDrawable(drawable);
                        svgaImageView.startAnimation();
                        svgaImageView.setTag(Md5Util.MD5(assetsPath));
                    }
                }
            },null);
            // The callback is attached right after decoding starts, not on completion. It is never
            // attached when the early return above fires.
            if (callback!=null)
                svgaImageView.setCallback(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
