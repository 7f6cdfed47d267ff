/*
 * Draws a vertical index bar of category labels and turns the finger's position into a selected
 * label. setLetters supplies the labels and text sizes. onDraw splits the height, less a bottom
 * band, into equal slots and caches the view size, and dispatchTouchEvent uses that cached height
 * to map a touch Y to a slot. A touch selection goes through selectedLetter, which calls the
 * listener, repaints and shows the optional overlay TextView; lifting the finger hides the overlay
 * after a delay. showSelected moves the highlight from outside without calling the listener, and
 * while a finger is down the linked ScrollableLayout is told it cannot scroll.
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

public class LetterSideBarClassesDetail extends View {


    /**
     * Set only by onDraw, so touch mapping uses the height from the last draw; before the first
     * draw it is 0.
     */
    private int mWidth, mHeight;

    private List<String> mLetters = new ArrayList<>();

    private OnTouchLetterListener mOnTouchLetterListener;

    /**
     * Height of one label slot, (view height − mIntHeightChazhi) / label count; for example (500 −
     * 30) / 10 = 47 px.
     */
    private float mEachLetterHeight;
    /**
     * Set by setLetters when any label after the first has more than one character; the selected
     * circle then uses 46% of the width instead of a radius based on text size. It is only ever
     * set to true, so it stays on for later setLetters calls.
     */
    private boolean mBooleanBigRadios;
    private int mEachLetterWidth;


    private TextView mOverLayTextView;

    /**
     * Index of the highlighted label, -1 for none; index 0 is never drawn highlighted because
     * onDraw gives it a fixed style.
     */
    private int mSelectedIndex = -1;

    private int selectTextColor = Color.parseColor("#ffffff");
    private int normalTextColor = Color.parseColor("#3493ff");

    /**
     * Text sizes in pixels, passed straight to Paint.setTextSize; setLetters can replace all three
     * from one base size.
     */
    private int mIntTextSizeBig = 15;//默认大

    private int mIntTextSizeMiddle = 13;//默认中

    private int mIntTextSizeSmall = 10;//默认小

    private Paint mPaint = new Paint();

    /**
     * A band of 10 dp at the bottom that gets no slot: both drawing and touch mapping divide only
     * the height minus this value, so a touch in the band maps to index == size and is clamped to
     * the last label.
     */
    private int mIntHeightChazhi;



    private ScrollableLayout scrollableLayout;
    public void setScrollableLayout(ScrollableLayout scrollableLayout) {
        this.scrollableLayout = scrollableLayout;
    }

    public LetterSideBarClassesDetail(Context context) {
        this(context,null);
    }

    public LetterSideBarClassesDetail(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }



    public LetterSideBarClassesDetail(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 向外扩展相对的范围，增加用户的体验
        mIntHeightChazhi = ScreenUtils.dp2px(context, 10);
    }


    /**
     * A null list is ignored and the current labels stay; a textSizeBig of 0 or less keeps the
     * current sizes.
     */
    public void setLetters(List<String> letters, int textSizeBig) {

        if (letters == null) return;
        mLetters.clear();
        mLetters.addAll(letters);

        if (textSizeBig > 0) {
            this.mIntTextSizeBig = textSizeBig;
            // Integer division: a base of 22 gives 18 and 16, and a base of 15 gives 12 and 10.
            mIntTextSizeMiddle = textSizeBig * 9 / 11;
            mIntTextSizeSmall = textSizeBig * 8 / 11;
        }


        for (int i = 0; i < letters.size(); i++) {
            String s = letters.get(i);
            // Index 0 is skipped because the first label always draws in the fixed big style,
            // whatever its length.
            if (i!=0&& ! TextUtils.isEmpty(s) && s.length() > 1) {
                mBooleanBigRadios = true;
                break;
            }
        }

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mLetters == null || mLetters.size() <= 0) {
            return;
        }

        mWidth = getWidth();
        mHeight = getHeight();

        mPaint.setAntiAlias(true);
        mPaint.setTextAlign(Paint.Align.CENTER);


        if (mLetters.size() > 0) {
            mEachLetterHeight = (mHeight - mIntHeightChazhi) * 1.0f / mLetters.size();
        } else {
            mEachLetterHeight = mHeight;
        }


        mEachLetterWidth = (int) (mWidth / 2 - mPaint.measureText(mLetters.get(0)) / 2);

        for (int i = 0; i < mLetters.size(); i++) {
            String letter = mLetters.get(i);
            int length = letter.length();
            if (i == 0) {//第一个始终固定为大的样式
                mPaint.setTypeface(Typeface.DEFAULT);
                mPaint.setTextSize(mIntTextSizeBig);
                mPaint.setColor(normalTextColor);
            } else {
                // The highlighted label gets a filled circle centred in its slot, then bold text
                // in selectTextColor drawn over it.
                if (mSelectedIndex == i && mSelectedIndex != -1) {
                    mPaint.setColor(Color.parseColor("#3493ff"));

                    // 绘制圆形背景
                    int radius = (int) (mIntTextSizeBig * 0.9f);
                    // The radius starts at 0.9 × big size (15 gives 13) and is capped at 80% of
                    // the width. It is replaced by 46% of the width when mBooleanBigRadios is set,
                    // so a width of 40 gives 18.
                    if (radius > mWidth * 0.8) {
                        radius = (int) (mWidth * 0.8);
                    }
                    if (mBooleanBigRadios) {
                        radius = (int) (mWidth * 0.46);
                    }

                    canvas.drawCircle(mWidth / 2, i * mEachLetterHeight + mEachLetterHeight / 2, radius, mPaint);


                    mPaint.setColor(selectTextColor);
                    mPaint.setTypeface(Typeface.DEFAULT_BOLD);
                    // Size depends on label length: one character uses the big size (×1.1 when
                    // selected), two or three use middle, and four or more use small.
                    if (length == 1) {
                        mPaint.setTextSize(mIntTextSizeBig * 1.1f);
                    } else if (length < 4) {
                        mPaint.setTextSize(mIntTextSizeMiddle);
                    } else {
                        mPaint.setTextSize(mIntTextSizeSmall);
                    }
                } else {
                    mPaint.setColor(normalTextColor);
                    mPaint.setTypeface(Typeface.DEFAULT);
                    if (length == 1) {
                        mPaint.setTextSize(mIntTextSizeBig);
                    } else if (length < 4) {
                        mPaint.setTextSize(mIntTextSizeMiddle);
                    } else {
                        mPaint.setTextSize(mIntTextSizeSmall);
                    }
                }
            }


            // A two-character label draws each character in its own slot-sized rect, shifted up or
            // down by half the middle size, so the two characters sit mIntTextSizeMiddle apart
            // around the slot centre.
            if (length == 2) {//2个文字分上下两行显示
                Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
                // v1 is half the font box height minus its bottom; adding it to a rect's centre
                // gives the baseline that centres the glyph box vertically, while
                // Paint.Align.CENTER handles the horizontal centring.
                float v = (fontMetrics.bottom - fontMetrics.top) / 2;
                float v1 = v - fontMetrics.bottom;

                RectF rectF1 = new RectF(0, i * mEachLetterHeight - (mIntTextSizeMiddle * 0.5f), mWidth, i * mEachLetterHeight + mEachLetterHeight - (mIntTextSizeMiddle * 0.5f));
                float centerY = rectF1.centerY();
                float v2 = centerY + v1;
                canvas.drawText(letter.charAt(0) + "", rectF1.centerX(), v2, mPaint);


                RectF rectF2 = new RectF(0, i * mEachLetterHeight + (mIntTextSizeMiddle * 0.5f), mWidth, i * mEachLetterHeight + mEachLetterHeight + (mIntTextSizeMiddle * 0.5f));
                float centerY2 = rectF2.centerY();
                float v3 = centerY2 + v1;
                canvas.drawText(letter.charAt(1) + "", rectF2.centerX(), v3, mPaint);

            } else {
                Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
                float v = (fontMetrics.bottom - fontMetrics.top) / 2;
                float v1 = v - fontMetrics.bottom;

                RectF rectF = new RectF(0, i * mEachLetterHeight, mWidth, i * mEachLetterHeight + mEachLetterHeight);
                float centerY = rectF.centerY();
                float v2 = centerY + v1;
                canvas.drawText(letter, rectF.centerX(), v2, mPaint);
            }

        }

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returns true for every event so this view keeps receiving the whole gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Blocking the enclosing ScrollableLayout on down and move keeps a drag along the
                // bar from scrolling the page; up or cancel give scrolling back.
                if (scrollableLayout != null) {
                    scrollableLayout.setCanScroll(false);
                }
                //获取按到哪个分类
                int selectIndex = (int) (event.getY() / (mHeight - mIntHeightChazhi) * mLetters.size());
                // Y over the slotted height, times the count: with height 500, band 30 and 10
                // labels, y = 235 gives 5, while y = 480 gives 10 and is clamped to 9. A touch far
                // above the top truncates to a negative index, which selectedLetter rejects.
                if (selectIndex >= mLetters.size()) {//滑出界外的时候索引为 size
                    selectIndex = mLetters.size() - 1;
                }
                selectedLetter(selectIndex);
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                if (scrollableLayout != null) {
                    scrollableLayout.setCanScroll(false);
                }
                //获取按到哪个分类
                int selectIndex = (int) (event.getY() / (mHeight - mIntHeightChazhi) * mLetters.size());
                //这里做个判断不判断会crash;
                //原因：touch到下面或者上面的时候会出现index == mLetters.size() == letters.length()
                //出现了越界情况 而导致crash
                if (selectIndex >= mLetters.size()) {//滑出界外的时候索引为 size
                    selectIndex = mLetters.size() - 1;
                }
                selectedLetter(selectIndex);
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (scrollableLayout != null) {
                    scrollableLayout.setCanScroll(true);
                }
                // The overlay is hidden 500 ms later, so it stays on screen briefly after the
                // finger lifts.
                hideOverLayText();
            }
            break;
        }
        return true;

    }


    /**
     * 绑定监听
     *
     */
    public void setOnTouchLetterListener(OnTouchLetterListener listener) {
        this.mOnTouchLetterListener = listener;
    }

    /**
     * 选中
     */
    private void selectedLetter(int index) {
        // This also rejects the -1 that the clamp produces for an empty label list.
        if (index < 0 || index >= mLetters.size()) {
            return;
        }
        // The listener fires on every accepted down or move, even when the index has not changed,
        // so a drag within one slot reports the same label again and again.
        if (mOnTouchLetterListener != null) {
            mOnTouchLetterListener.onLetterSelected(mLetters.get(index));
        }
        mSelectedIndex = index;

        invalidate();
        // showOverLayText reads mSelectedIndex, so it must run after the assignment above.
        showOverLayText();
    }

    /**
     * 由滑动的地方确定
     */
    public void showSelected(String letter) {
        if (TextUtils.isEmpty(letter) || mLetters == null) {
            return;
        }


        // Matches the whole label with equals, and the first match wins when labels repeat; an
        // unknown label leaves the selection unchanged. Unlike selectedLetter, it neither calls
        // the listener nor shows the overlay.
        int index = -1;
        for (int i = 0; i < mLetters.size(); i++) {
            if (letter.equals(mLetters.get(i))) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            mSelectedIndex = index;
            invalidate();
        }
    }

    public void showOverLayText() {
        if (mOverLayTextView != null) {
            mOverLayTextView.setVisibility(VISIBLE);
            // Needs mSelectedIndex to be a valid index, which selectedLetter sets just before
            // calling this.
            mOverLayTextView.setText(mLetters.get(mSelectedIndex));
        }
    }

    public void hideOverLayText() {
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
        mOverLayTextView = overLayTextView;
    }

    /**
     * Callback for touch selections only; it receives the label string, not its index.
     */
    public interface OnTouchLetterListener {
        void onLetterSelected(String letter);
    }
}
