/*
 * A FrameLayout whose padding, explicit width and height, and margins are passed through
 * ScreenUtils.getFitScreenSizePx2Px when they are set. The constructor reads bg_params to build an
 * optional rounded, bordered background and fit_params for phone and tablet width rates. It then
 * routes its XML padding through the overriding setPadding. setLayoutParams converts new params in
 * place, replaces the width with a share of the screen width when a rate in range applies, and
 * passes already-held params through untouched.
 */
package com.lz.klcy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lz.klcy.R;
import com.lz.klcy.utils.ScreenUtils;

public class FitSizeFrameLayout extends FrameLayout {
	private float phone_width_rate;
	private float pad_width_rate;
	
	public FitSizeFrameLayout(Context context) {
		this(context, null);
	}
	
	public FitSizeFrameLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public FitSizeFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		TypedArray typeArray = getContext().obtainStyledAttributes(attrs, R.styleable.bg_params);
		// Attribute indexes: 0 is the background colour, 4 the border colour, 5 the border width
		// and 6 the radius for all corners; 7 to 10 are per-corner radii that fall back to 6.
		int borderColor = typeArray.getColor(4, getResources().getColor(android.R.color.transparent));
		float borderWidth = typeArray.getDimension(5, 0);
		float radiusLTRB = typeArray.getDimension(6, 0);
		float radiusLT = typeArray.getDimension(8, radiusLTRB);
		float radiusRT = typeArray.getDimension(10, radiusLTRB);
		float radiusLB = typeArray.getDimension(7, radiusLTRB);
		float radiusRB = typeArray.getDimension(9, radiusLTRB);
		int bgColor = typeArray.getColor(0, getResources().getColor(android.R.color.transparent));
		typeArray.recycle();
		
		typeArray = getContext().obtainStyledAttributes(attrs, R.styleable.fit_params);
		// Fractions of screen width for phones and tablets; the 0 default means setLayoutParams
		// applies no width override.
		this.phone_width_rate = typeArray.getFloat(2, 0);
		this.pad_width_rate = typeArray.getFloat(1, 0);
		typeArray.recycle();
		
		// Any positive radius or border width builds a GradientDrawable from these values. When
		// all are 0 no background is set here, so bgColor alone has no effect.
		if (radiusLTRB + borderWidth + radiusLT + radiusRT + radiusLB + radiusRB > 0) {// 圆角模式
			GradientDrawable gd = new GradientDrawable();
			
			gd.setColor(bgColor);
			if (borderWidth > 0) {
				gd.setStroke(ScreenUtils.getFitScreenSizePx2Px(context, borderWidth), borderColor);
			}
			float float_lt = ScreenUtils.getFitScreenSizePx2Px(context, radiusLT);
			float float_rt = ScreenUtils.getFitScreenSizePx2Px(context, radiusRT);
			float float_lb = ScreenUtils.getFitScreenSizePx2Px(context, radiusLB);
			float float_rb = ScreenUtils.getFitScreenSizePx2Px(context, radiusRB);
			// GradientDrawable takes x/y radius pairs in the order top-left, top-right,
			// bottom-right, bottom-left.
			gd.setCornerRadii(new float[]{float_lt,float_lt,float_rt,float_rt,float_rb,float_rb,float_lb,float_lb});
			setBackground(gd);
		}
		
		// Re-applies the current padding through the override below so padding read from XML goes
		// through the conversion.
		setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
		
	}
	
	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		// Every call converts its arguments, so callers must pass unconverted values; handing
		// getPadding values back would convert them a second time.
		super.setPadding(
				ScreenUtils.getFitScreenSizePx2Px(getContext(), left),
				ScreenUtils.getFitScreenSizePx2Px(getContext(), top),
				ScreenUtils.getFitScreenSizePx2Px(getContext(), right),
				ScreenUtils.getFitScreenSizePx2Px(getContext(), bottom)
		);
	}
	
	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		// The params this view already holds were scaled when they came in, so setting them back
		// after a change keeps their values as they stand.
		if (params == getLayoutParams()) {
			super.setLayoutParams(params);
			return;
		}
		boolean isParent = true;
		if (params instanceof LinearLayout.LayoutParams) {
			float weight = ((LinearLayout.LayoutParams) params).weight;
			// A weighted child of a LinearLayout keeps its width and height as given, since weight
			// decides its size; only its margins are converted below.
			isParent = weight != 0 ? false : true;
		}
		
		if (isParent) {// 没有权重值
			// MATCH_PARENT and WRAP_CONTENT are negative flags, not sizes, so they are skipped.
			if (params.width != ViewGroup.LayoutParams.MATCH_PARENT && params.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
				params.width = ScreenUtils.getFitScreenSizePx2Px(getContext(), params.width);
			}
			if (params.height != ViewGroup.LayoutParams.MATCH_PARENT && params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
				params.height = ScreenUtils.getFitScreenSizePx2Px(getContext(), params.height);
			}
			
			int screenWidth = ScreenUtils.getScreenWidth(getContext());
			// A rate in (0, 1] replaces the width outright, overriding the converted value: a
			// 1080-pixel screen with a phone rate of 0.8 gives 864. Rates outside that range leave
			// the width alone.
			if (ScreenUtils.isPad(getContext())) {
				if (pad_width_rate > 0 && pad_width_rate <= 1)
					params.width = (int) (screenWidth * pad_width_rate);
			} else {
				if (phone_width_rate > 0 && phone_width_rate <= 1) {
					params.width = (int) (screenWidth * phone_width_rate);
				}
			}
		}
		
		// Only these three parameter types get scaled margins; any other passes through unchanged.
		if (params instanceof LinearLayout.LayoutParams) {
			// The caller's params object is changed in place. A different object that already
			// holds converted values would be converted again.
			LinearLayout.LayoutParams params0 = (LinearLayout.LayoutParams) params;
			params0.leftMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), params0.leftMargin);
			params0.topMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), params0.topMargin);
			params0.rightMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), params0.rightMargin);
			params0.bottomMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), params0.bottomMargin);
			super.setLayoutParams(params0);
		} else if (params instanceof FrameLayout.LayoutParams) {
			FrameLayout.LayoutParams params0 = (FrameLayout.LayoutParams) params;
			params0.leftMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), params0.leftMargin);
			params0.topMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), params0.topMargin);
			params0.rightMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), params0.rightMargin);
			params0.bottomMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), params0.bottomMargin);
			super.setLayoutParams(params0);
		} else if (params instanceof RelativeLayout.LayoutParams) {
			RelativeLayout.LayoutParams params0 = (RelativeLayout.LayoutParams) params;
			params0.leftMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), params0.leftMargin);
			params0.topMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), params0.topMargin);
			params0.rightMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), params0.rightMargin);
			params0.bottomMargin = ScreenUtils.getFitScreenSizePx2Px(getContext(), params0.bottomMargin);
			super.setLayoutParams(params0);
		} else {
			super.setLayoutParams(params);
		}
		
		
	}
}
