/*
 * Shows one navigation entry: it inflates item_meituannav and displays a NavBean's image and name
 * inside a MeiTuanNavLayout. setNavData applies the default look. setSelected switches the image
 * and text colour and raises or lowers the floating image.
 */
package com.lz.klcy.view.meituannavview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lz.klcy.R;

public class MeiTuanNavViewItem extends FrameLayout {
    private MeiTuanNavLayout itemMeituannavMnl;
    private ImageView itemMeituannavImg;
    private TextView itemMeituannavTv;
    private MeiTuanNavView.NavBean navBean;
    public MeiTuanNavViewItem(Context context) {
        this(context,null);
    }

    public MeiTuanNavViewItem(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MeiTuanNavViewItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.item_meituannav,this);
        itemMeituannavMnl = findViewById(R.id.item_meituannav_mnl);
        itemMeituannavImg = findViewById(R.id.item_meituannav_img);
        itemMeituannavTv = findViewById(R.id.item_meituannav_tv);
    }

    public void setNavData(MeiTuanNavView.NavBean navBean){
        this.navBean=navBean;
        // A resource image takes priority over a URL; with neither, the image view is left
        // unchanged. Glide loads URLs asynchronously.
        if(navBean.getDefaultImageRes()!=null){
            itemMeituannavImg.setImageResource(navBean.getDefaultImageRes());
        }else if(!TextUtils.isEmpty(navBean.getDefaultImageUrl())){
            Glide.with(getContext()).load(navBean.getDefaultImageUrl()).into(itemMeituannavImg);
        }
        // A null or empty name leaves the text as the layout set it.
        if(!TextUtils.isEmpty(navBean.getName())){
            itemMeituannavTv.setText(navBean.getName());
        }
        itemMeituannavTv.setTextColor(navBean.getDefaultTxtColor());


    }

    /**
     * setNavData must run first, since navBean is read here. super.setSelected is not called, so
     * the view's own selected state stays unchanged.
     */
    @Override
    public void setSelected(boolean selected) {
        if(selected){
            if(navBean.getSelectedImageRes()!=null){
                itemMeituannavImg.setImageResource(navBean.getSelectedImageRes());
            }else if(!TextUtils.isEmpty(navBean.getSelectedImageUrl())){
                Glide.with(getContext()).load(navBean.getSelectedImageUrl()).into(itemMeituannavImg);
            }
            itemMeituannavTv.setTextColor(navBean.getSelectedTxtColor());
            // Returns early when already floated, so selecting the current item again does not
            // replay the animation.
            itemMeituannavMnl.animFloat();
        }else{
            if(navBean.getDefaultImageRes()!=null){
                itemMeituannavImg.setImageResource(navBean.getDefaultImageRes());
            }else if(!TextUtils.isEmpty(navBean.getDefaultImageUrl())){
                Glide.with(getContext()).load(navBean.getDefaultImageUrl()).into(itemMeituannavImg);
            }
            itemMeituannavTv.setTextColor(navBean.getDefaultTxtColor());
            itemMeituannavMnl.animRetract();
        }
    }
}
