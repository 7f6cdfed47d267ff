/*
 * Shows a source title between 《 and 》 using three child TextViews in a row, all sharing the
 * colour and pixel size read from the CySourceView attributes. Only the middle view holds caller
 * text. setSource fills it and setMaxWidth limits it so the brackets keep room, while the colour
 * and bold setters apply to all three.
 */
package com.lz.klcy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.klcy.R;

public class CySourceLinear extends LinearLayout {
	
	private TextView mTextFuhao1,mTextSource,mTextFuhao2;
	private int mTextColor = Color.parseColor("#4d5365");
	private int mTextSize = 14;
	
	
	public CySourceLinear(Context context) {
		this(context,null);
	}
	
	public CySourceLinear(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}
	
	public CySourceLinear(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context,attrs);
	}
	
	private void init(Context context, AttributeSet attrs){
		// Index 0 is the text colour and index 1 the size. getDimension returns pixels, and the 14
		// default is also taken as pixels, matching the COMPLEX_UNIT_PX calls below.
		TypedArray mTypeArray = context.obtainStyledAttributes(attrs, R.styleable.CySourceView);
		mTextColor = mTypeArray.getColor(0,Color.parseColor("#4d5365"));
		mTextSize = (int) mTypeArray.getDimension(1, 14f);
		mTypeArray.recycle();//必须释放
		
		mTextFuhao1 = new TextView(context);
		mTextFuhao1.setTextColor(mTextColor);
		mTextFuhao1.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
		mTextFuhao1.setText("《");
		addView(mTextFuhao1);
		
		mTextSource = new TextView(context);
		mTextSource.setTextColor(mTextColor);
		mTextSource.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
		// Only the middle text is truncated, so a long title ends in an ellipsis while both
		// brackets stay visible.
		mTextSource.setEllipsize(TextUtils.TruncateAt.END);
		mTextSource.setMaxLines(1);
		addView(mTextSource);
		
		mTextFuhao2 = new TextView(context);
		mTextFuhao2.setTextColor(mTextColor);
		mTextFuhao2.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
		mTextFuhao2.setText("》");
		addView(mTextFuhao2);
	}
	
	/**
	 *
	 * @param source 设置来源
	 *
	 * 	不需要书名号
	 *
	 */
	public void setSource(String source){
		// Null or empty input leaves the previous text in place. Brackets are stripped from the
		// input so 《Title》 is not shown with doubled marks.
		if(mTextSource != null && !TextUtils.isEmpty(source)){
			source = source.replace("《","").replace("》","");
			mTextSource.setText(source);
		}
	}
	
	
	public void setMaxWidth(int maxWidth){
		if(mTextSource != null && mTextFuhao1!= null && maxWidth > 0){
			
			// Posted so the bracket's width is read after layout. Both brackets are taken as the
			// width of the first: maxWidth 300 with a 20-pixel bracket caps the title at 260, and
			// a result of 0 or less leaves the cap unchanged.
			mTextFuhao1.post(new Runnable() {
				@Override
				public void run() {
					int width = mTextFuhao1.getWidth();
					
					int wid = maxWidth - (width * 2);
					if(wid > 0){
						mTextSource.setMaxWidth(wid);
					}
				}
			});
		}
	}
	
	
	public void setTextColot(String textColot){
		try {
			if(TextUtils.isEmpty(textColot)){
				return;
			}
			// Color.parseColor throws on an unrecognised string, and the catch below then leaves
			// all three colours as they were; mTextColor itself is never updated here.
			int parseColor = Color.parseColor(textColot);
			if (mTextFuhao1 != null) {
				mTextFuhao1.setTextColor(parseColor);
			}
			if (mTextFuhao2 != null) {
				mTextFuhao2.setTextColor(parseColor);
			}
			if (mTextSource != null) {
				mTextSource.setTextColor(parseColor);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		
	}
	
	public void setTextBold(boolean isBold){
		try {
			if (mTextFuhao1 != null) {
				mTextFuhao1.getPaint().setFakeBoldText(isBold);
			}
			if (mTextFuhao2 != null) {
				mTextFuhao2.getPaint().setFakeBoldText(isBold);
			}
			if (mTextSource != null) {
				mTextSource.getPaint().setFakeBoldText(isBold);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
}
