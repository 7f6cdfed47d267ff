/*
 * Draws a ring that fills clockwise from the top at a steady rate, starting part-way full when
 * some of the countdown has already passed. Colours, ring width and a default length of 60 seconds
 * come from the CountDownView styleable. setCountdownTime turns a remaining time and a total time
 * into the fraction already elapsed. startCountDown then animates the percentage from that
 * fraction to 100 over the remaining seconds, converting each value into degrees for onDraw.
 * OnCountDownListener is told when 100 is reached.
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
import android.view.animation.LinearInterpolator;

import com.lz.klcy.R;

public class CircleTextProgressbar extends View {


    private int mRingColor;
    private int mRingBgColor;
    private float mRingWidth;
    private int mRingProgessTextSize;
    private int mProgessTextColor;

    /**
     * Countdown length in whole seconds, from the countdownTime attribute or setCountdownTime;
     * startCountDown multiplies it by 1000 for the animator.
     */
    private int mCountdownTime;
    private int mWidth;
    private int mHeight;
    private Paint mPaint;
    private RectF mRectF;
    private float mCurrentProgress;
    /**
     * Fraction from 0 to 1 already elapsed when counting starts; it stays 0 until
     * setCountdownTime, so a plain startCountDown fills the full ring.
     */
    private float mFloatStartPercent;
    private OnCountDownListener mListener;


    public CircleTextProgressbar(Context context) {
        this(context, null);
    }

    public CircleTextProgressbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleTextProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CountDownView);

        mRingColor = array.getColor(R.styleable.CountDownView_activeRingColor, context.getResources().getColor(R.color.colorAccent));
        mRingBgColor = array.getColor(R.styleable.CountDownView_inactiveRingColor, context.getResources().getColor(R.color.colorPrimaryDark));
        mRingWidth  = array.getDimensionPixelSize(R.styleable.CountDownView_ringWidth,  40);
        mRingProgessTextSize = array.getDimensionPixelSize(R.styleable.CountDownView_ringProgessTextSize, 20);
        mProgessTextColor = array.getColor(R.styleable.CountDownView_progessTextColor, context.getResources().getColor(R.color.colorAccent));
        mCountdownTime = array.getInteger(R.styleable.CountDownView_countdownTime, 60);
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
        mRectF = new RectF(
                0 + mRingWidth / 2, 0 + mRingWidth / 2,
                mWidth - mRingWidth / 2, mHeight - mRingWidth / 2);
    }

    /**
     * @param startTimer 开始倒计时，
     * @param totalTimer 总倒计时，
     */
    public void setCountdownTime(int startTimer,  int totalTimer) {
        int defTotalTime = totalTimer;
        // A non-positive total falls back to 60 seconds, which also keeps the division below from
        // dividing by zero.
        if(totalTimer <= 0){
            defTotalTime = 60;
        }
        mCountdownTime = startTimer;
        // Example: startTimer 45 and totalTimer 60 give (60-45)/60 = 0.25, so the ring starts a
        // quarter full.
        mFloatStartPercent = (defTotalTime-mCountdownTime) * 1.0f/ defTotalTime;
        invalidate();
    }



    private ValueAnimator getValueAnimator(long countDownTime) {
        // Continuing the example, this animates 25 to 100, covering the remaining three quarters
        // of the ring.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(mFloatStartPercent*100, 100);
        valueAnimator.setDuration(countDownTime);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setRepeatCount(0);
        return valueAnimator;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Round caps give the progress arc rounded ends, unlike the butt caps in
        // CircleProgressbarMyPaper.
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        mPaint.setColor(mRingBgColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRingWidth);
        canvas.drawArc(mRectF, -90, -360, false, mPaint);

        mPaint.setColor(mRingColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRingWidth);

        // Starts at -90, which is 12 o'clock, and grows clockwise by mCurrentProgress degrees.
        canvas.drawArc(mRectF, -90, mCurrentProgress, false, mPaint);
    }

     /**
      * Holds the running animator so stopCountDdwn can cancel it; package-private, unlike the
      * other fields.
      */
     ValueAnimator valueAnimator;

    public void startCountDown() {

        stopCountDdwn();
        // Seconds to milliseconds: 45 becomes 45000 ms.
        valueAnimator = getValueAnimator(mCountdownTime*1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float animatedValue = Float.valueOf(String.valueOf(valueAnimator.getAnimatedValue()));
                // percent -> sweep angle in degrees
                mCurrentProgress = (int) (animatedValue / 100 * 360);
                invalidate();
                // The animator's last frame is exactly its end value of 100, so the listener is
                // reached on that frame.
                if (animatedValue == 100) {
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
