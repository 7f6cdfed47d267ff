/*
 * Draws a vertical container whose visible area is cut to a flat baseline with a rounded bump in
 * the middle, and animates that bump rising and falling together with an image child. onMeasure
 * finds the first ImageView child once, records its measured width and pushes it down below the
 * baseline. draw clips the canvas to the path built in clicPath before anything is painted.
 * animFloat and animRetract drive innerArcFloatHeight through setFloatHeight, while the same
 * animated value lifts the image by a third of it. Both do nothing until onMeasure has found the
 * image and its width is above zero.
 */
package com.lz.klcy.view.meituannavview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class MeiTuanNavLayout extends LinearLayout {
    //内容图片
    private ImageView imgChild;
    private Path path = new Path();
    //中间拱起的高度
    private float innerArcFloatHeight = 0;
    //是否已经浮起
    private boolean isFloated=false;
    private int imgChildWidth=0;
    private ValueAnimator animatorFloat,animatorRestract;
    /**
     * Extra gap in pixels above the baseline; it is also how far the float animation overshoots
     * its resting height.
     */
    private float offsetFloatHeight = 10f;
    public MeiTuanNavLayout(Context context) {
        this(context,null);
    }
    public MeiTuanNavLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MeiTuanNavLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // A software layer means the non-rectangular clipPath in draw is rendered by the software
        // pipeline.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    //浮起来
    public void animFloat(){
        if(isFloated) return;
        if(imgChild!=null && imgChildWidth>0){
            initFloatAnim();
            // isFloated changes only when an animation actually starts, so a call made before
            // measurement leaves the state untouched and can simply be repeated later.
            isFloated=true;
            animatorFloat.start();
        }
    }
    //收缩
    public void animRetract(){
        if(!isFloated) return;
        if(imgChild!=null && imgChildWidth>0){
            initRestractAnim();
            isFloated=false;
            animatorRestract.start();
        }
    }


    //收缩动画
    private void initRestractAnim(){
        if(animatorRestract ==null){
            // Built once, so its range is fixed by the width seen at first use; for width 60 it
            // runs from 40 down to 0.
            animatorRestract = ValueAnimator.ofFloat((imgChildWidth/1.5f),0);
            animatorRestract.setDuration(500);
            animatorRestract.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    if(imgChild!=null){
                        imgChild.setTranslationY(-value/3);
                    }
                    setFloatHeight(value);
                }
            });
        }
    }
    //浮起动画
    private void initFloatAnim(){
        if(animatorFloat ==null){
            // Rises past the resting height and settles back, for width 60 from 0 to 50 to 40; the
            // image rises by a third of each value, ending 13.3 px higher.
            animatorFloat = ValueAnimator.ofFloat(0,(imgChildWidth/1.5f+offsetFloatHeight),(imgChildWidth/1.5f));
            animatorFloat.setDuration(500);
            animatorFloat.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    if(imgChild!=null){
                        imgChild.setTranslationY(-value/3);
                    }
                    setFloatHeight(value);
                }
            });
        }
    }




    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(imgChild==null){
            for (int i = 0; i < getChildCount(); i++) {
                View childAt = getChildAt(i);
                if(childAt instanceof ImageView){
                    imgChild= (ImageView) childAt;
                    imgChildWidth = imgChild.getMeasuredWidth();
                    LayoutParams layoutParams = (LayoutParams) imgChild.getLayoutParams();
                    // The image moves down by the baseline height selectCricleY, so it stays under
                    // the cut line until it is lifted into the bump.
                    layoutParams.topMargin += (imgChildWidth/2+offsetFloatHeight);
                    imgChild.setLayoutParams(layoutParams);
                    Log.e("宽度",imgChildWidth+"");
                    break;
                }
            }
        }
    }


    @Override
    public void draw(Canvas canvas) {
        // The clip is applied before super.draw so the background and every child are cut to the
        // path.
        clicPath(canvas);
        super.draw(canvas);
    }

    public void setFloatHeight(float value){
        innerArcFloatHeight=value;
        postInvalidate();
    }
    private void clicPath(Canvas canvas){
        path.reset();
        // Worked example for image width 60 and view width 120: baseline 40, value1 10,
        // contentWidth 80.
        float selectCricleY = (imgChildWidth/2f)+offsetFloatHeight;
        float value1 = imgChildWidth/6f;
        float contentWidth=imgChildWidth+value1*2;
        float value2=0;
        // Once the bump is higher than half the image width, its foot widens by the excess. Height
        // 40 gives value2 10, which moves point1 from 10 to 0 and point7 from 110 to 120.
        if(innerArcFloatHeight>=imgChildWidth/2f){
            value2 = innerArcFloatHeight-(imgChildWidth/2f);
        }
        //第一个点
        PointF point1  = new PointF(((getWidth()-contentWidth)/2f)-value1-value2, selectCricleY) ;
        //第二个点
        PointF point2  = new PointF(((getWidth()-contentWidth)/2f), selectCricleY);
        //第三个点
        PointF point3  = new PointF(((getWidth()-contentWidth)/2f)+value1, selectCricleY-innerArcFloatHeight/3);
        //第四个点
        PointF point4  = new PointF((getWidth()/2f), selectCricleY-innerArcFloatHeight);

        //第五个点
        PointF point5  = new PointF(((getWidth()-contentWidth)/2f)+contentWidth-value1, selectCricleY-innerArcFloatHeight/3);
        //第六个点
        PointF point6  = new PointF(((getWidth()-contentWidth)/2f)+contentWidth, selectCricleY);
        //第七个点
        PointF point7  = new PointF(((getWidth()-contentWidth)/2f)+contentWidth+value1+value2, selectCricleY);

        //绘制底部和两边，会被遮挡
        path.moveTo(0,selectCricleY);
        path.lineTo(point1.x,point1.y);
        // Quadratic curves run from the left foot up to a peak at the centre, innerArcFloatHeight
        // above the baseline, and down to the right foot; at height 40 the peak reaches y 0.
        path.quadTo(point2.x, point2.y, point3.x,point3.y);
        //绘制中间弧形
        path.quadTo(point4.x, point4.y, point5.x,point5.y);
        path.quadTo(point6.x, point6.y, point7.x,point7.y);
        path.lineTo(getWidth(),selectCricleY);
        path.lineTo(getWidth(),getHeight());
        path.lineTo(0,getHeight());
        path.close();
        canvas.clipPath(path);
    }
}
