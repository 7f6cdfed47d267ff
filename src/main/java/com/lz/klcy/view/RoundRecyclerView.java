/*
 * Clips a RecyclerView's drawing to a rounded rectangle whose four corner radii are set by
 * setRoundRadius. The radii are kept as x/y pairs in mRadiusArray, and onDraw rebuilds the path
 * from them and the current scroll offset on every frame before clipping the canvas.
 */
package com.lz.klcy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class RoundRecyclerView extends RecyclerView {
    private Path mPath = new Path();
    private RectF mRectF = new RectF();
    //依次设置左上 右上 右下 左下的半径
    private float[] mRadiusArray = {0, 0, 0, 0, 0, 0, 0, 0};

    public RoundRecyclerView(Context context) {
        this(context, null);
    }

    public RoundRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置圆角度数
     *
     * @param radius
     */
    public void setRoundRadius(float radius) {
        // A negative radius is clamped to 0 before being applied to all four corners.
        radius = radius > 0 ? radius : 0;
        setRoundRadius(radius, radius, radius, radius);
    }

    /**
     * 设置圆角度数
     *
     * @param leftTopRadius
     * @param rightTopRadius
     * @param rightBottomRadius
     * @param leftBottomRadius
     */
    public void setRoundRadius(float leftTopRadius, float rightTopRadius, float rightBottomRadius, float leftBottomRadius) {
        // Each corner's value goes into both its x and y slot, so corners are circular arcs; e.g.
        // (10, 0, 0, 0) rounds only the top-left corner.
        mRadiusArray[0] = leftTopRadius > 0 ? leftTopRadius : 0;
        mRadiusArray[1] = leftTopRadius > 0 ? leftTopRadius : 0;
        mRadiusArray[2] = rightTopRadius > 0 ? rightTopRadius : 0;
        mRadiusArray[3] = rightTopRadius > 0 ? rightTopRadius : 0;
        mRadiusArray[4] = rightBottomRadius > 0 ? rightBottomRadius : 0;
        mRadiusArray[5] = rightBottomRadius > 0 ? rightBottomRadius : 0;
        mRadiusArray[6] = leftBottomRadius > 0 ? leftBottomRadius : 0;
        mRadiusArray[7] = leftBottomRadius > 0 ? leftBottomRadius : 0;
        // Triggers a redraw so onDraw picks up the new radii.
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        int scrollX = getScrollX();
        int scrollY = getScrollY();
        mPath.reset();
        // The rectangle is shifted by the scroll offset so the clip follows the visible area; e.g.
        // scrollY 100 and height 500 give top 100 and bottom 600.
        mRectF.set(0, scrollY, scrollX + getWidth(), scrollY + getHeight());
        mPath.addRoundRect(mRectF, mRadiusArray, Path.Direction.CW);
        // The clip is set before super.onDraw, so anything drawn afterwards on this canvas stays
        // inside the rounded shape.
        canvas.clipPath(mPath);
        super.onDraw(canvas);
    }
}
