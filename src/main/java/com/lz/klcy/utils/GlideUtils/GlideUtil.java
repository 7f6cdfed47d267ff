/*
 * Loads a URL into an ImageView with Glide in one of three ways: as it is, as a circle, or
 * centre-cropped with four separately rounded corners. Every public method first gets a builder
 * from request(). That builder is null, and nothing is loaded, when an argument is missing or the
 * Activity is finishing or destroyed. into() then attaches a target that sets the image into the
 * view and only after that calls the optional listener.
 */
package com.lz.klcy.utils.GlideUtils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

/** Loads network images into ImageViews with Glide: plain, circular, or with rounded corners. */
public class GlideUtil {

    /** Told when an image has been loaded and set into its ImageView. */
    public interface IOnLoadSuccess {
        /**
         * Runs after the target's own onResourceReady has already put the drawable into the view.
         */
        void onsuccess(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation);
    }

    /**
     * Same as the four-argument form with no listener.
     */
    public static void loadBitmap(Context context, ImageView imageView, String url) {
        loadBitmap(context, imageView, url, null);
    }

    /**
     * When request() gives null, nothing loads and the listener is never called.
     */
    public static void loadBitmap(Context context, ImageView imageView, String url, IOnLoadSuccess onLoadSuccess) {
        DrawableRequestBuilder<String> request = request(context, imageView, url);
        if (request != null) {
            into(request, imageView, onLoadSuccess);
        }
    }

    /**
     * GlideCircleTransform is applied to the decoded bitmap; this form takes no listener.
     */
    public static void loadCircleBitmap(Context context, ImageView imageView, String url) {
        DrawableRequestBuilder<String> request = request(context, imageView, url);
        if (request != null) {
            into(request.transform(new GlideCircleTransform(context)), imageView, null);
        }
    }

    public static void loadFourRoundBitmap(Context context, ImageView imageView, String url, int radiusLT, int radiusRT,
                                           int radiusRB, int radiusLB, int width, int height) {
        loadFourRoundBitmap(context, imageView, url, radiusLT, radiusRT, radiusRB, radiusLB, width, height, null);
    }

    /** The image centre-cropped to width x height (px) with each corner rounded by its own radius. */
    public static void loadFourRoundBitmap(Context context, ImageView imageView, String url, int radiusLT, int radiusRT,
                                           int radiusRB, int radiusLB, int width, int height, IOnLoadSuccess onLoadSuccess) {
        DrawableRequestBuilder<String> request = request(context, imageView, url);
        if (request == null) return;
        // Both sizes must be positive to force the size, e.g. 200 x 120 makes the transform
        // receive outWidth 200 and outHeight 120; otherwise Glide takes the size from the view.
        if (width > 0 && height > 0) {
            request = request.override(width, height);
        }
        into(request.transform(new FourRoundTransform(context, radiusLT, radiusRT, radiusRB, radiusLB)), imageView, onLoadSuccess);
    }

    private static DrawableRequestBuilder<String> request(Context context, ImageView imageView, String url) {
        // A null or empty url counts as missing, so the view keeps whatever it shows.
        if (context == null || imageView == null || TextUtils.isEmpty(url)) return null;
        // Glide refuses loads for a destroyed Activity, so the request is dropped here instead.
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return null;
        }
        return Glide.with(context).load(url);
    }

    private static void into(DrawableRequestBuilder<String> request, ImageView imageView, final IOnLoadSuccess onLoadSuccess) {
        request.into(new GlideDrawableImageViewTarget(imageView) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                // super sets the drawable and runs any animation first, so the listener sees the
                // view already showing the image.
                super.onResourceReady(resource, animation);
                if (onLoadSuccess != null) {
                    onLoadSuccess.onsuccess(resource, animation);
                }
            }
        });
    }

    /**
     * Crops to the output size, then paints the crop through a rounded-rect path; the radii are in
     * pixels of the cropped bitmap.
     */
    private static class FourRoundTransform extends BitmapTransformation {
        private final float[] mRadii;

        FourRoundTransform(Context context, int lt, int rt, int rb, int lb) {
            super(context);
            // addRoundRect takes an x and a y radius for each corner, clockwise from top-left, so
            // each radius fills both slots: lt=10, rt=0 gives {10,10,0,0,...}.
            mRadii = new float[]{lt, lt, rt, rt, rb, rb, lb, lb};
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // The pool bitmap serves as the crop target, and the crop fills outWidth x outHeight
            // exactly.
            Bitmap cropped = TransformationUtils.centerCrop(pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888),
                    toTransform, outWidth, outHeight);
            Bitmap result = Bitmap.createBitmap(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The shader maps the crop 1:1 onto the canvas, so only pixels inside the path are
            // painted and the corners stay transparent, which ARGB_8888 keeps as alpha.
            paint.setShader(new BitmapShader(cropped, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            Path path = new Path();
            path.addRoundRect(new RectF(0, 0, cropped.getWidth(), cropped.getHeight()), mRadii, Path.Direction.CW);
            new Canvas(result).drawPath(path, paint);
            return result;
        }

        @Override
        public String getId() {
            // This id keys Glide's cache, so different radii are cached apart; lt=8, rt=8, rb=0,
            // lb=0 gives "FourRoundTransform[8.0, 8.0, 8.0, 8.0, 0.0, 0.0, 0.0, 0.0]".
            return "FourRoundTransform" + java.util.Arrays.toString(mRadii);
        }
    }
}
