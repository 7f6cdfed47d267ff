/*
 * Plays one-shot view animations: sprites that an ImageView carries along a quadratic Path inside
 * a parent layout, and pop-in scale effects on an existing view, one with a Y-axis flip. The
 * sprite methods follow the same steps. They add a fixed-size ImageView to the parent and turn the
 * window coordinates of the source and target views into parent-relative offsets. They then build
 * a Path and drive a ValueAnimator over its length, copying each PathMeasure.getPosTan position
 * into translationX/Y. Each sprite removes itself from the parent in onAnimationEnd. Calls must
 * come from the UI thread, after layout, so that getLocationInWindow and getWidth return real
 * values.
 */
package com.lz.klcy.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lz.klcy.R;
import com.lz.klcy.interfac.ISuccess;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless holder of static helpers; each call builds its own animators and keeps no reference to
 * them, so a running animation cannot be cancelled from here.
 */
public class AnimationUtil {

    /**
     * Flies a 25dp star sprite from the center of start toward end over time milliseconds, then
     * removes it; offsetY shifts the landing point horizontally, since it is added to the end X
     * coordinate. Returns without doing anything if the context or any view is null or time is not
     * positive.
     */
    public static void addExpAnimation(Context context,
                                       final RelativeLayout rlParent,
                                       View start,
                                       View end,
                                       int offsetY,
                                       long time){
        if(context==null||rlParent==null||end==null||start==null||time<=0){
            return;
        }
        final ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.mipmap.star_exp);
        int childSize = ScreenUtils.dp2px(context,25);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(childSize,childSize);
        // The sprite is added with no layout rules, so it sits at the parent's top-left corner and
        // the translation values computed below act as parent-relative coordinates.
        rlParent.addView(imageView,layoutParams);
        int[] parentLocation = new int[2];
        rlParent.getLocationInWindow(parentLocation);
        int[] startLocation = new int[2];
        start.getLocationInWindow(startLocation);
        int[] endLocation = new int[2];
        end.getLocationInWindow(endLocation);

        // Subtracting the parent's window position makes the start relative to the parent, and the
        // half-size terms center the sprite on start. Example: start at window x 300, parent at x
        // 0, start width 100 and childSize 75 px gives 300 + 50 - 37 = 313, the integer division
        // dropping the half pixel.
        float startX = startLocation[0] - parentLocation[0]+start.getWidth()/2 - childSize/2;
        float startY = startLocation[1] - parentLocation[1]+start.getHeight()/2  - childSize/2;

        float mEndX = endLocation[0] - parentLocation[0] + offsetY - childSize/2;
        // The end Y is the top edge of end, not its center, so the sprite's top-left lands level
        // with that edge.
        float mEndY = endLocation[1] - parentLocation[1];

        Path path = new Path();
        path.moveTo(startX, startY);
        float toX = mEndX;
        float toY = mEndY;
        // The control point sits halfway across at the start's height, so the curve leaves start
        // moving horizontally and then bends into the end point.
        path.quadTo((startX + toX) / 2, startY, toX, toY);

        final PathMeasure pathMeasure = new PathMeasure(path, false);

        final float[] position = new float[2];

        // Animating a distance along the path rather than a 0..1 fraction lets the update listener
        // pass the value straight to getPosTan; AccelerateInterpolator makes the sprite start
        // slowly and speed up.
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        valueAnimator.setDuration(time);
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (Float) valueAnimator.getAnimatedValue();
                if (pathMeasure!=null&&imageView!=null) {

                    // getPosTan fills position with the x,y at that distance; the tangent is not
                    // needed, hence null, and the one position array is reused on every frame.
                    pathMeasure.getPosTan(value, position, null);

                    imageView.setTranslationX(position[0]);
                    imageView.setTranslationY(position[1]);
                }
            }
        });
        valueAnimator.start();
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if(rlParent!=null&&imageView!=null){
                    // Removing the sprite on end keeps repeated calls from piling ImageViews into
                    // the parent.
                    rlParent.removeView(imageView);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Pops v in from zero size while flipping it a full turn about the Y axis, then settles the
     * scale with a small overshoot. A null v is ignored.
     */
    public static void startRatationScaleAnimation(View v){
        if(v==null){
            return;
        }
        ObjectAnimator rotationY = ObjectAnimator.ofFloat(v,"rotationY",
                        -360,0);
        rotationY.setDuration(700);
        rotationY.setInterpolator(new DecelerateInterpolator(1.5f));
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(v,"scaleX",
                        0,1.04f);

        animatorX.setDuration(800);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(v,"scaleY",
                        0,1.04f);

        animatorY.setDuration(800);

        ObjectAnimator animatorX2 = ObjectAnimator.ofFloat(v,"scaleX",
                1.04f,0.98f,1.0f);
        animatorX2.setDuration(800);

        ObjectAnimator animatorY2 = ObjectAnimator.ofFloat(v,"scaleY",
                1.04f,0.98f,1.0f);
        animatorY2.setDuration(800);

        AnimatorSet animatorSet = new AnimatorSet();
        // AnimatorSet calls build on one another. This call makes animatorX2 begin when animatorX
        // ends, the next call starts rotationY, animatorX and animatorY together, and the last
        // starts animatorY2 with animatorX2. Net timeline: from 0 to 800 ms the flip (700 ms,
        // decelerating) runs with a scale from 0 to 1.04, then from 800 to 1600 ms the scale goes
        // 1.04 to 0.98 to 1.0.
        animatorSet.playSequentially(animatorX,animatorX2);

        animatorSet.playTogether(rotationY,animatorX,animatorY);

        animatorSet.playTogether(animatorX2,animatorY2);
        animatorSet.start();
    }

    /**
     * Same pop-in as startRatationScaleAnimation without the flip and faster: 600 ms of
     * decelerating growth from 0 to 1.04, then 300 ms through 0.98 back to 1.0, about 900 ms in
     * all. A null v is ignored.
     */
    public static void scaleOutAnimation(View v){
        if(v==null){
            return;
        }
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(v,"scaleX",
                0,1.04f);
        animatorX.setDuration(600);
        animatorX.setInterpolator(new DecelerateInterpolator(1.2f));
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(v,"scaleY",
                0,1.04f);

        animatorY.setDuration(600);
        animatorY.setInterpolator(new DecelerateInterpolator(1.2f));
        ObjectAnimator animatorX2 = ObjectAnimator.ofFloat(v,"scaleX",
                1.04f,0.98f,1.0f);
        animatorX2.setDuration(300);

        ObjectAnimator animatorY2 = ObjectAnimator.ofFloat(v,"scaleY",
                1.04f,0.98f,1.0f);
        animatorY2.setDuration(300);

        AnimatorSet animatorSet = new AnimatorSet();
        // As in startRatationScaleAnimation, the three calls chain: X and Y grow together, and the
        // settle pair starts when animatorX ends.
        animatorSet.playSequentially(animatorX,animatorX2);

        animatorSet.playTogether(animatorX,animatorY);

        animatorSet.playTogether(animatorX2,animatorY2);
        animatorSet.start();
    }

    /**
     * Floats a 37dp sprite up from start's top edge by 25dp over one second, fading it as it
     * rises, then removes it. Returns at once if the context, parent or start is null.
     */
    public static void cutDownAnimation(Context context,
                                        final RelativeLayout rlParent,
                                        View start,
                                        int offsetY){
        if(context==null||rlParent==null||start==null){
            return;
        }
        final ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.mipmap.cut_1);
        int childSize = ScreenUtils.dp2px(context,37);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(childSize,childSize);
        rlParent.addView(imageView,layoutParams);
        int[] parentLocation = new int[2];
        rlParent.getLocationInWindow(parentLocation);
        int[] startLocation = new int[2];
        start.getLocationInWindow(startLocation);

        float startX = startLocation[0] - parentLocation[0] + start.getWidth()/2 - childSize/2;
        // Only the top edge of start is used for Y, and subtracting half the sprite size centers
        // the sprite vertically on that edge; X is centered on start.
        float startY = startLocation[1] - parentLocation[1] - childSize/2;

        float mEndY = startY - ScreenUtils.dp2px(context,25);

        Path path = new Path();
        path.moveTo(startX, startY);
        float toX = startX;
        float toY = mEndY;
        // With toX equal to startX and the control point at the start itself, the quadratic
        // reduces to a straight vertical segment 25dp long, so the sprite rises without drifting
        // sideways.
        path.quadTo((startX + toX) / 2, startY, toX, toY);

        final PathMeasure pathMeasure = new PathMeasure(path, false);

        final float[] position = new float[2];

        final float maxLength = pathMeasure.getLength();
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, maxLength);
        valueAnimator.setDuration(1000);
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (Float) valueAnimator.getAnimatedValue();
                if (pathMeasure!=null&&imageView!=null) {

                    pathMeasure.getPosTan(value, position, null);
                    // Alpha falls linearly with distance travelled but is floored at 0.3, so the
                    // sprite never fully vanishes before removal. Example: halfway gives 0.5; at
                    // 80% of the path 0.2 is raised to 0.3.
                    float alpha = 1.0f - value/maxLength;
                    if(alpha<=0.3f){
                        alpha = 0.3f;
                    }
                    imageView.setTranslationX(position[0]);
                    imageView.setTranslationY(position[1]);

                    imageView.setAlpha(alpha);
                }
            }
        });
        valueAnimator.start();
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if(rlParent!=null&&imageView!=null){
                    rlParent.removeView(imageView);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Sends count coin sprites one after another, 100 ms apart, from above start's center to near
     * end's right side, each taking time ms and fading over the latter part of its path. iSuccess
     * fires once, when the last coin to launch finishes. Nothing happens on a null argument or a
     * non-positive time; a count of 0 adds no coins and never calls iSuccess.
     */
    public static void addCoinAnimationMRRW(Context context,
                                            final ViewGroup parent,
                                            View start,
                                            View end,
                                            int count,
                                            long time,
                                            final ISuccess iSuccess){
        if(context==null||parent==null||end==null||start==null||time<=0){
            return;
        }
        int childSize = ScreenUtils.dp2px(context,25);
        // rate scales every window coordinate and view size by ScreenUtils.dp2px(375) divided by
        // the screen width. Example: if dp2px gives 1125 and the screen is 1080 wide, rate is
        // about 1.04 and a view at window x 500 is treated as at x 520.
        float rate = ScreenUtils.dp2px(context,375)*1.0f/ScreenUtils.getScreenWidth(context);
        int[] parentLocation = new int[2];
        parent.getLocationInWindow(parentLocation);
        parentLocation[0] = (int)( parentLocation[0]*rate);
        parentLocation[1] = (int)( parentLocation[1]*rate);
        int[] startLocation = new int[2];
        start.getLocationInWindow(startLocation);
        startLocation[0] = (int)( startLocation[0]*rate);
        startLocation[1] = (int)( startLocation[1]*rate);
        int[] endLocation = new int[2];
        end.getLocationInWindow(endLocation);
        endLocation[0] = (int)( endLocation[0]*rate);
        endLocation[1] = (int)( endLocation[1]*rate);

        float startX = startLocation[0] - parentLocation[0]+(start.getWidth()/2 - childSize/2)*rate;
        float startY = startLocation[1] - parentLocation[1]+(start.getHeight()/2  - childSize/2)*rate;

        // Lifts the start by half a coin so the coins rise from slightly above start's center.
        startY = startY - childSize/2;

        // The target X is end's right edge minus one coin width and a further 5dp, and the target
        // Y centers the coin on end and then lifts it by half a coin.
        float mEndX = endLocation[0] - parentLocation[0] + (end.getWidth()- childSize)*rate - ScreenUtils.dp2px(context,5);
        float mEndY = endLocation[1] - parentLocation[1] + (end.getHeight()/2 - childSize/2)*rate - childSize/2;

        Path path = new Path();
        path.moveTo(startX, startY);
        int offset = ScreenUtils.dp2px(context,10);
        float toX = startX + offset;
        float toY = startY - ScreenUtils.dp2px(context,30);
        // The control point is 10dp right of and 30dp above the start, so coins first arc upward
        // before curving to the target.
        path.quadTo(toX, toY, mEndX, mEndY);

        final PathMeasure pathMeasure = new PathMeasure(path, false);
        final float[] position = new float[2];
        final float length = pathMeasure.getLength();
        final List<ImageView> imageViews = new ArrayList<>();
        // All coins are created up front and parked at distance 0, the path start, so they sit
        // stacked at the source before any of them moves.
        for(int index = 0;index<count;index++){
            final ImageView imageView = new ImageView(context);
            imageView.setImageResource(R.mipmap.icon_jb);
            parent.addView(imageView,new ViewGroup.LayoutParams(childSize,childSize));
            imageViews.add(imageView);
            pathMeasure.getPosTan(0, position, null);
            imageView.setTranslationX(position[0]);
            imageView.setTranslationY(position[1]);
        }
        // Iterating from the last index gives it delay 0 and gives index 0 the largest delay,
        // (size-1)*100 ms. Example with count 3: index 2 starts at 0 ms, index 1 at 100 ms, index
        // 0 at 200 ms.
        for(int i = imageViews.size()-1;i>=0;i--){
            final int index = i;
            parent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(context==null||parent==null||end==null||start==null||time<=0){
                        return;
                    }
                    if(imageViews==null){
                        return;
                    }
                    final ImageView imageView = imageViews.get(index);
                    if(imageView==null){
                        return;
                    }
                    // Each coin builds its own PathMeasure and position array from the shared
                    // path, so no per-frame state is shared between coins.
                    final PathMeasure pathMeasure = new PathMeasure(path, false);

                    final float[] position = new float[2];

                    final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, length);
                    valueAnimator.setDuration(time);
                    valueAnimator.setInterpolator(new AccelerateInterpolator());
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            float value = (Float) valueAnimator.getAnimatedValue();
                            // Alpha stays as set until halfway along the path, then drops linearly
                            // to 0: a fraction of 0.75 gives (1 - 0.75) * 2 = 0.5. Because the
                            // accelerating interpolator maps time t to distance t squared, the
                            // fade starts near 71% of the time and covers less than the second
                            // half.
                            float fractionValue = value/length;
                            if(fractionValue>0.5f){
                                float alphaValue = (1-fractionValue)*2;
                                if(alphaValue>1.0f){
                                    alphaValue = 1.0f;
                                }
                                imageView.setAlpha(alphaValue);
                            }
                            if (pathMeasure!=null&&imageView!=null) {

                                pathMeasure.getPosTan(value, position, null);

                                imageView.setTranslationX(position[0]);
                                imageView.setTranslationY(position[1]);
                            }
                        }
                    });
                    valueAnimator.start();
                    valueAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if(parent!=null&&imageView!=null){
                                parent.removeView(imageView);
                            }
                            // Only index 0 reports success; it launches last and, with equal
                            // durations, it ends last.
                            if(index==0&&iSuccess!=null){
                                iSuccess.success();
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                }
            },(imageViews.size()-i-1)*100);
        }
    }
}
