/*
 * Draws a ring progress indicator whose coloured arc sweeps from 0 up to a chosen percentage over
 * a given time. The three constructors read ring colours and width from the CountDownView
 * styleable, onLayout fits the drawing oval to the view, and onDraw paints a full background ring
 * and then a progress arc of mCurrentProgress degrees. Call setCountdownTime first, then
 * startCountDown. That builds a ValueAnimator whose update listener turns each percent value into
 * degrees, redraws, and notifies OnCountDownListener when the end percentage is reached.
 */
package com.lz.klcy.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.lz.klcy.R;

public class CircleProgressbarMyPaper extends View {


    /**
     * Stroke width in pixels for both rings; onLayout also insets mRectF by half of it.
     */
    private float mRingWidth;
    private int mRingBgColor;
    private int mRingColor;
    /**
     * Percentage the animation runs up to: 100 fills the whole circle, 75 stops at 270 degrees.
     */
    private int mIntEndProgress = 100;
    /**
     * Sweep angle in degrees, whole numbers only because of the cast in the update listener; it
     * stays 0 until the first frame, so only the background ring shows.
     */
    private float mCurrentProgress;
    private int mWidth;
    private int mHeight;
    private RectF mRectF;
    private OnCountDownListener mListener;
    private ValueAnimator valueAnimator;
    private Paint mPaint;
    /**
     * Passed straight to ValueAnimator.setDuration, so it is in milliseconds; 0 until
     * setCountdownTime is called.
     */
    private long mAnimationTime;


    public CircleProgressbarMyPaper(Context context ) {
        this(context, null);
    }

    public CircleProgressbarMyPaper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressbarMyPaper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CountDownView);

        mRingColor = array.getColor(R.styleable.CountDownView_activeRingColor, context.getResources().getColor(R.color.colorAccent));
        mRingBgColor = array.getColor(R.styleable.CountDownView_inactiveRingColor, context.getResources().getColor(R.color.colorPrimaryDark));
        // Falls back to 40 px when the layout sets no ringWidth.
        mRingWidth  = array.getDimensionPixelSize(R.styleable.CountDownView_ringWidth,  40);
        array.recycle();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        setWillNotDraw(false);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        // The stroke is centred on the oval's edge, so insetting by half the width keeps it inside
        // the view: a 200x200 view with a 40 px ring gives an oval from 20 to 180.
        mRectF = new RectF(
                0 + mRingWidth / 2, 0 + mRingWidth / 2,
                mWidth - mRingWidth / 2, mHeight - mRingWidth / 2);
    }

    /**
     * Only stores the values and redraws; nothing moves until startCountDown, which reads both
     * fields.
     */
    public void setCountdownTime(long animationTime,  int intEndProgress) {
        mAnimationTime = animationTime;
        mIntEndProgress = intEndProgress;
        invalidate();
    }

    private ValueAnimator getValueAnimator(long animationTime) {
        // Every run restarts from 0, whatever the ring showed before.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mIntEndProgress);
        valueAnimator.setDuration(animationTime);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.setRepeatCount(0);
        return valueAnimator;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPaint.setStrokeCap(Paint.Cap.BUTT);

        mPaint.setColor(mRingBgColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRingWidth);
        // A sweep of -360 covers the whole circle, so the start angle makes no difference here.
        canvas.drawArc(mRectF, -90, -360, false, mPaint);

        mPaint.setColor(mRingColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRingWidth);

        // Android angles run clockwise from 3 o'clock, so 90 starts the arc at the bottom and a
        // positive sweep grows it clockwise.
        canvas.drawArc(mRectF, 90, mCurrentProgress, false, mPaint);


    }


    public void startCountDown() {

        // Cancelling the previous animator first means only one listener writes mCurrentProgress
        // at a time.
        stopCountDdwn();
        valueAnimator = getValueAnimator(mAnimationTime);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float animatedValue = Float.valueOf(String.valueOf(valueAnimator.getAnimatedValue()));
                // percent -> sweep angle in degrees
                mCurrentProgress = (int) (animatedValue / 100 * 360);
                invalidate();
                // Exact float comparison with the end value: with mIntEndProgress 75, the last
                // frame yields 75.0, draws 270 degrees, and then calls the listener.
                if (animatedValue == mIntEndProgress) {
                    if (mListener != null) {
                        mListener.countDownFinished();
                    }
                }
            }
        });

        valueAnimator.start();
        valueAnimator.addListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                });
    }


    /**
     * Does nothing when no animation exists; after cancel the ring keeps its last drawn sweep.
     */
    public void stopCountDdwn() {
        if (valueAnimator != null) {
            valueAnimator.cancel();
            valueAnimator = null;
        }
    }

    public void setOnCountDownListener(OnCountDownListener listener) {
        mListener = listener;
    }

    public interface OnCountDownListener {
        void countDownFinished();
    }
}
