/*
 * Builds a horizontal bottom navigation bar from a list of NavBean entries, with one equal-width
 * MeiTuanNavViewItem per entry. A click on any item runs updateStatus, which marks that item
 * selected and every other item unselected, then reports the position to the optional onItemClick
 * listener. NavBean holds each entry's text colours and its default and selected images, given as
 * resources or URLs.
 */
package com.lz.klcy.view.meituannavview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

public class MeiTuanNavView extends LinearLayout {
    private LayoutParams itemLayoutParams;
    public MeiTuanNavView(Context context) {
        this(context,null);
    }

    public MeiTuanNavView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MeiTuanNavView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        // One LayoutParams instance is given to every item. Width 0 with weight 1 splits the bar
        // evenly, and bottom gravity aligns items of different heights along the bottom edge.
        itemLayoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        itemLayoutParams.weight=1;
        itemLayoutParams.gravity= Gravity.BOTTOM;
    }
    //绑定数据
    public void setNavDatas(List<NavBean> datas, int currentIndex,onItemClick onItemClickListener){
        // Rebuilds from scratch on each call, dropping earlier items and their listeners.
        removeAllViews();
        for (int i = 0; i <datas.size(); i++) {
            NavBean itemData = datas.get(i);
            MeiTuanNavViewItem itemView = new MeiTuanNavViewItem(getContext());
            itemView.setNavData(itemData);
            // A final copy gives each click listener its own index.
            final int position = i;
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Items switch state before the listener is called.
                    updateStatus(position);
                    if(onItemClickListener!=null){
                        onItemClickListener.onclick(position);
                    }
                }
            });
            itemView.setLayoutParams(itemLayoutParams);
            if(currentIndex==i){
                // The initial selection is posted instead of applied at once, because the item's
                // float animation does nothing until its layout has measured the image. A
                // currentIndex outside the list selects nothing.
                itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        itemView.setSelected(true);
                    }
                });
            }
            addView(itemView);
        }
    }

    //点击item刷新状态
    private void updateStatus(int selectIndex){
        //选中或者没选中
        for(int i=0;i<getChildCount();i++){
            View childAt = getChildAt(i);
            // Child index i matches the list position only because setNavDatas adds nothing but
            // items.
            if (childAt instanceof MeiTuanNavViewItem) {
                ((MeiTuanNavViewItem) childAt).setSelected(i==selectIndex);
            }
        }
    }

    public static class NavBean {
        private int defaultTxtColor=Color.GRAY;
        private int selectedTxtColor=Color.BLACK;
        private String defaultImageUrl;
        private String selectedImageUrl;
        /**
         * Integer rather than int, so null can mean no resource and the item falls back to the
         * URL.
         */
        private Integer defaultImageRes;
        private Integer selectedImageRes;
        private String name;

        public NavBean(Integer defaultImageRes, Integer selectedImageRes, String name) {
            this.defaultImageRes = defaultImageRes;
            this.selectedImageRes = selectedImageRes;
            this.name = name;
        }

        public int getDefaultTxtColor() {
            return defaultTxtColor;
        }

        public void setDefaultTxtColor(int defaultTxtColor) {
            this.defaultTxtColor = defaultTxtColor;
        }

        public int getSelectedTxtColor() {
            return selectedTxtColor;
        }

        public void setSelectedTxtColor(int selectedTxtColor) {
            this.selectedTxtColor = selectedTxtColor;
        }

        public String getDefaultImageUrl() {
            return defaultImageUrl;
        }

        public void setDefaultImageUrl(String defaultImageUrl) {
            this.defaultImageUrl = defaultImageUrl;
        }

        public String getSelectedImageUrl() {
            return selectedImageUrl;
        }

        public void setSelectedImageUrl(String selectedImageUrl) {
            this.selectedImageUrl = selectedImageUrl;
        }

        public Integer getDefaultImageRes() {
            return defaultImageRes;
        }

        public void setDefaultImageRes(int defaultImageRes) {
            this.defaultImageRes = defaultImageRes;
        }

        public Integer getSelectedImageRes() {
            return selectedImageRes;
        }

        public void setSelectedImageRes(int selectedImageRes) {
            this.selectedImageRes = selectedImageRes;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Receives the zero-based position of the clicked item.
     */
    public interface onItemClick{
        void onclick(int position);
    }
}
