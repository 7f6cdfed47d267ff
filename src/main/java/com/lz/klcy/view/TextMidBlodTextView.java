/*
 * Thickens FitSizeTextView text slightly by drawing each glyph filled and also stroked with a
 * 0.7-pixel outline.
 */
package com.lz.klcy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

public class TextMidBlodTextView extends FitSizeTextView {
    public TextMidBlodTextView(Context context) {
        super(context);
    }

    public TextMidBlodTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextMidBlodTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 填充加细描边，让文字略微加粗
        TextPaint paint = getPaint();
        // These settings stay on the view's TextPaint after drawing.
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The width is in raw pixels and is not scaled for density, so the thickening looks
        // relatively smaller on dense screens.
        paint.setStrokeWidth(0.7f);
        super.onDraw(canvas);
    }

}
