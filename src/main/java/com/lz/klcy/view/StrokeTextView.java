/*
 * Draws outlined text by pairing this TextView with a hidden second TextView whose paint uses
 * STROKE style. Text, text size, layout params, measurement and bounds are copied onto
 * outlineTextView, and onDraw paints it first with the normal fill text on top. The outline colour
 * and width come from the StrokeTextView attributes at index 0 and 1; setOutlineTextViewColor can
 * change the colour later.
 */
package com.lz.klcy.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lz.klcy.R;

@SuppressLint("AppCompatCustomView")
public class StrokeTextView extends TextView {

    private TextView outlineTextView = null;

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Built from the same attrs so it shares the text appearance; it must exist before init
        // reads its paint.
        outlineTextView = new TextView(context, attrs, defStyle);
        init(attrs);
    }

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 重写系统方法
     *
     * @param unit
     * @param size
     */
    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // Keeps the outline glyphs the same size so they line up with the fill.
        outlineTextView.setTextSize(unit, size);
    }

    /**
     * 笔画颜色
     *
     * @param color
     */
    public void setOutlineTextViewColor(String color) {
        // Null or empty input is ignored, and a string parseColor rejects is caught and logged.
        try {
            if (TextUtils.isEmpty(color)) {
                return;
            }
            if (outlineTextView != null) {
                outlineTextView.setTextColor(Color.parseColor(color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void init(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
        // 0：描边颜色，1：描边宽度
        int textColor = ta.getColor(0,
                getResources().getColor(android.R.color.transparent));
        float textStrokeWidth = ta.getDimension(1,
                0.5f);
        ta.recycle();
        TextPaint tp = outlineTextView.getPaint();

        tp.setStrokeWidth(textStrokeWidth);
        tp.setStyle(Paint.Style.STROKE);// 设置空心
        outlineTextView.setTextColor(textColor);
        outlineTextView.setGravity(getGravity());
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        outlineTextView.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence mOutlineText = outlineTextView.getText();
        // Text is resynced at measure time as well as in setText.
        if (mOutlineText == null || !mOutlineText.equals(getText())) {
            outlineTextView.setText(getText());
            postInvalidate();
        }
        outlineTextView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);

        // The null check is needed because the TextView super constructor calls setText before
        // outlineTextView is assigned.
        if (outlineTextView != null) {
            CharSequence mOutlineText = outlineTextView.getText();
            if (mOutlineText == null || !mOutlineText.equals(getText())) {
                outlineTextView.setText(getText());
                postInvalidate();
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Gives the outline the same bounds as this view.
        outlineTextView.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The outline is drawn first, so the fill text covers its inner half.
        outlineTextView.draw(canvas);
        super.onDraw(canvas);
    }

}
