/*
 * Draws a vertical strip of letter labels and turns touches on it into letter selections.
 * setLetters supplies the entries. onDraw splits the height, minus a fixed 10dp margin, evenly
 * among them and marks the selected one with a filled circle, and dispatchTouchEvent maps the
 * touch y to an index with the same band height. Each selection notifies the listener, repaints
 * and shows the chosen entry in an optional overlay TextView, which is hidden half a second after
 * the finger lifts. While a finger is down, an attached ScrollableLayout is told it cannot scroll.
 */
package com.lz.klcy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lz.klcy.utils.ScreenUtils;
import com.lz.klcy.view.scrollablelayoutlib.ScrollableLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 字母分类列表
 */
public class LetterSideBar extends View {
    private List<String> mLetters = new ArrayList<>();//全部字母
    private int mWidth, mHeight, mEachLetterWidth;//边栏宽高，每个字母的左侧距离view的左侧的距离
    /**
     * Band height per entry, recomputed on each draw from the current view height.
     */
    private float mEachLetterHeight;//每个字母预留的高度
    /**
     * -1 means nothing is selected; set by touch or by showSelected.
     */
    private int mSelectedIndex = -1;

    private OnTouchLetterListener mOnTouchLetterListener;
    private TextView mOverLayTextView;

    private ScrollableLayout scrollableLayout;
    private Paint mPaint;

    private int selectTextColor = Color.parseColor("#ffffff");
    private int normalTextColor = Color.parseColor("#3493ff");
    private int mIntTextSize = 15;

    /**
     * Height in pixels, from 10dp, kept out of the letter bands at the bottom; onDraw and the
     * touch mapping both subtract it, so they must use the same value.
     */
    private int mIntHeightChazhi;

    public void setScrollableLayout(ScrollableLayout scrollableLayout) {
        this.scrollableLayout = scrollableLayout;
    }

    public LetterSideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mIntHeightChazhi = ScreenUtils.dp2px(context, 10);
    }

    public LetterSideBar(Context context) {
        this(context, null);
    }

    public LetterSideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * A null list is ignored; textSize goes straight to Paint.setTextSize and only replaces the
     * current size when it is positive.
     */
    public void setLetters(List<String> list, int textSize) {
        if (list == null) {
            return;
        }
        mLetters.clear();
        mLetters.addAll(list);

        if (textSize > 0) {
            mIntTextSize = textSize;
        }

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLetters == null || mLetters.size() <= 0) return;
        mWidth = getWidth();
        mHeight = getHeight();
        mPaint.setAntiAlias(true);
        mPaint.setTextAlign(Paint.Align.CENTER);

        if (mLetters.size() > 0) {
            // Example: a height of 410 px, a 10 px margin and 20 entries give bands of 20 px, with
            // entry i spanning y from 20i to 20i + 20.
            mEachLetterHeight = (mHeight - mIntHeightChazhi) * 1f / (mLetters.size());
        } else {
            mEachLetterHeight = mHeight;
        }
        //每个字母左侧距离边栏最左侧的距离
        mEachLetterWidth = (int) (mWidth / 2 - mPaint.measureText(mLetters.get(0)) / 2);
        for (int i = 0; i < mLetters.size(); i++) {
            // Entry 0 is always drawn in the normal style, so it never gets the selection circle,
            // even when it is the selected index.
            if (i == 0) {
                mPaint.setTypeface(Typeface.DEFAULT);
                mPaint.setTextSize(mIntTextSize);
                mPaint.setColor(normalTextColor);
            } else if (mSelectedIndex == i && mSelectedIndex != -1) {
                mPaint.setColor(Color.parseColor("#3493ff"));
                // The circle radius is 0.9 of the text size, capped at 0.8 of the width: text size
                // 15 gives 13, and a 10 px wide bar caps it at 8.
                int intRadius = (int) (mIntTextSize * 0.9f);
                if (intRadius > mWidth * 0.8) {
                    intRadius = (int) (mWidth * 0.8);
                }
                canvas.drawCircle(mWidth / 2, i * mEachLetterHeight + mEachLetterHeight / 2, intRadius, mPaint);
                mPaint.setColor(selectTextColor);
                mPaint.setTypeface(Typeface.DEFAULT_BOLD);
                mPaint.setTextSize(mIntTextSize * 1.1f);
            } else {
                mPaint.setColor(normalTextColor);
                mPaint.setTypeface(Typeface.DEFAULT);
                mPaint.setTextSize(mIntTextSize);
            }
            //每个字体基线方向的居中
            Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
            // Offset from the band center to the baseline that centers the glyph box vertically:
            // with top -16 and bottom 4, (4 + 16) / 2 - 4 = 6, so the text sits 6 px below the
            // center line.
            float distance = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
            RectF oval = new RectF(0, i * mEachLetterHeight, mWidth, i * mEachLetterHeight + mEachLetterHeight);  // 设置个新的长方形
            float baseline = oval.centerY() + distance;
            canvas.drawText(mLetters.get(i), oval.centerX(), baseline, mPaint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        //触摸位置的y值
        float eventY = event.getY();
        // Uses the same band height as onDraw: 400 px shared by 20 entries put y 105 at index 5,
        // and y 405 gives 20, which is clamped to 19. A y far enough above the view gives a
        // negative index, which selectedLetter ignores.
        int index = (int) (eventY / (mHeight - mIntHeightChazhi) * (mLetters.size()));
        if (index >= mLetters.size()) {
            index = mLetters.size() - 1;
        }
        switch (action) {
            // Down and move both disable outer scrolling and select; every action returns true, so
            // the whole gesture stays with this view.
            case MotionEvent.ACTION_MOVE:
                if (scrollableLayout != null) {
                    scrollableLayout.setCanScroll(false);
                }
                selectedLetter(index);
                return true;
            case MotionEvent.ACTION_DOWN:
                if (scrollableLayout != null) {
                    scrollableLayout.setCanScroll(false);
                }
                selectedLetter(index);
                return true;
            // Lifting or cancelling re-enables outer scrolling and schedules the overlay to hide;
            // the selection itself stays highlighted.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrollableLayout != null) {
                    scrollableLayout.setCanScroll(true);
                }
                hideOverLayText();
                return true;
            default:
                return true;
        }
    }

    /**
     * 回调接口，外部使用
     *
     * @param onTouchLetterListener
     */
    public void setOnTouchLetterListener(OnTouchLetterListener onTouchLetterListener) {
        mOnTouchLetterListener = onTouchLetterListener;
    }

    private void selectedLetter(int index) {
        // An out-of-range index is ignored; a valid one notifies the listener even when it equals
        // the current selection, so moving within one band repeats the callback.
        if (index >= 0 && index < mLetters.size()) {
            if (mOnTouchLetterListener != null) {
                mOnTouchLetterListener.onLetterSelected(mLetters.get(index));
            }

            mSelectedIndex = index;
            invalidate();

            showOverLayText();
        }
    }

    /**
     * 自定义点击事件监听
     */
    public interface OnTouchLetterListener {
        void onLetterSelected(String letter);
    }

    /**
     * Highlights the first entry equal to letter without calling the listener or showing the
     * overlay; an empty or unknown letter leaves the selection unchanged.
     */
    public void showSelected(String letter) {
        if (TextUtils.isEmpty(letter)
                || mLetters == null) return;
        int intSelect = -1;
        for (int i = 0; i < mLetters.size(); i++) {
            if (letter.equals(mLetters.get(i))) {
                intSelect = i;
                break;
            }
        }

        if (intSelect >= 0) {
            mSelectedIndex = intSelect;
            invalidate();
        }
    }

    public void showOverLayText() {
        if (null != mOverLayTextView) {
            mOverLayTextView.setVisibility(VISIBLE);
            // Reads mSelectedIndex, so it may only run after a valid selection has been stored, as
            // selectedLetter does.
            mOverLayTextView.setText(mLetters.get(mSelectedIndex));
        }
    }

    public void hideOverLayText() {
        // The 500 ms delay keeps the overlay visible briefly after release; a selection made
        // within that time does not cancel the hide already posted.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mOverLayTextView != null) {
                        mOverLayTextView.setVisibility(GONE);
                    }
                } catch (Exception e) {
                    Log.e("LetterSiderBar", "hideOverLayText error");
                }
            }
        }, 500);
    }

    public TextView getOverLayTextView() {
        return mOverLayTextView;
    }

    public void setOverLayTextView(TextView overLayTextView) {
        this.mOverLayTextView = overLayTextView;
    }
}
