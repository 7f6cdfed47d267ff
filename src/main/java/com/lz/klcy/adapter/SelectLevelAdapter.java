/*
 * Binds level entries into square tiles laid out five per row, with the tile size worked out once
 * from the screen width in the constructor. convert picks a blue resource set when the type is
 * "kt" and a green one otherwise, then styles each tile as locked, selected or normal. Taps on
 * unlocked tiles pass the tile's level to the listener set through setmOnSelectLevel, and taps on
 * locked tiles do nothing.
 */
package com.lz.klcy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.klcy.R;
import com.lz.klcy.utils.ScreenUtils;
import com.lz.klcy.view.SelectLevelFloatView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class SelectLevelAdapter extends CommonAdapter<SelectLevelFloatView.ItemsBean> {
    /**
     * Both values are computed only in the constructor and reused for every bind; itemJianJu is
     * the per-side margin and itemSize the side length of each square tile.
     */
    private int itemSize, itemJianJu;
    /**
     * May stay null, in which case taps are ignored; it is read at tap time, so setting it after
     * binding still takes effect.
     */
    private IOnSelectLevel mOnSelectLevel;
    private String mtype;

    public void setmOnSelectLevel(IOnSelectLevel mOnSelectLevel) {
        this.mOnSelectLevel = mOnSelectLevel;
    }

    public SelectLevelAdapter(Context context, int layoutId, int screenWidth, List<SelectLevelFloatView.ItemsBean> datas, String type) {
        super(context, layoutId, datas);
        this.mtype = type;
        itemJianJu = ScreenUtils.getFitScreenSizeDp2Px(context, 9);
        // Five tiles each carry itemJianJu on the left and the right, so a row holds ten gaps. For
        // example, a width of 1080 with a gap of 27 gives (1080 - 270) / 5 = 162, and the cast
        // truncates any fraction.
        itemSize = (int) ((screenWidth - 10 * itemJianJu) * 1f / 5);
    }

    @Override
    protected void convert(ViewHolder holder, final SelectLevelFloatView.ItemsBean itemsBean, int position) {
        int bg_selected, bg_normal, bg_islock, icon_islock;
        String text_normal;
        // Only the exact string "kt" selects the blue set; any other value, null included, falls
        // to green.
        if ("kt".equals(mtype)) {//课堂
            bg_islock = R.mipmap.blue_gk_2;
            bg_normal = R.mipmap.blue_gk_1;
            bg_selected = R.mipmap.blue_gk_present;
            icon_islock = R.mipmap.s2;
            text_normal = "#2469b9";
        } else {
            bg_islock = R.mipmap.green_gk_2;
            bg_normal = R.mipmap.green_gk_1;
            bg_selected = R.mipmap.green_gk_prsent;
            icon_islock = R.mipmap.s1;
            text_normal = "#1b9461";
        }

        FrameLayout fl_conatiner = holder.getView(R.id.fl_container);
        // Assumes the container's parent is a LinearLayout, otherwise this cast throws
        // ClassCastException.
        LinearLayout.LayoutParams fl_layoutParams = (LinearLayout.LayoutParams) fl_conatiner.getLayoutParams();
        fl_layoutParams.width = itemSize;
        fl_layoutParams.height = itemSize;
        fl_layoutParams.bottomMargin = 2 * itemJianJu;
        fl_layoutParams.rightMargin = itemJianJu;
        fl_layoutParams.leftMargin = itemJianJu;
        fl_conatiner.setLayoutParams(fl_layoutParams);

        TextView tv_level = holder.getView(R.id.tv_level);
        // Appending "" makes this the CharSequence overload of setText; an int alone would be
        // taken as a string resource id.
        tv_level.setText(itemsBean.getLv() + "");
        ImageView iv_lock = holder.getView(R.id.iv_lock);
        iv_lock.setImageResource(icon_islock);
        // Lock is checked before selection, so an item that is both locked and selected is drawn
        // as locked.
        if (itemsBean.getIslock() == 1) {//锁
            fl_conatiner.setBackgroundResource(bg_islock);
            tv_level.setVisibility(View.GONE);
            iv_lock.setVisibility(View.VISIBLE);
        } else {
            if (itemsBean.getSelected() == 1) {//选中
                fl_conatiner.setBackgroundResource(bg_selected);
                tv_level.setTextColor(Color.parseColor("#ffffff"));
            } else {
                fl_conatiner.setBackgroundResource(bg_normal);
                // Colour is set in both branches because recycled tiles would otherwise keep the
                // white text of an earlier selected item.
                tv_level.setTextColor(Color.parseColor(text_normal));
            }
            tv_level.setVisibility(View.VISIBLE);
            iv_lock.setVisibility(View.GONE);
        }

        fl_conatiner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the bean's lock flag at tap time, not the value seen when the tile was
                // bound.
                if (itemsBean.getIslock() == 1) {
                    return;
                }
                if (mOnSelectLevel != null) {
                    mOnSelectLevel.clickItem(itemsBean.getLv());
                }
            }
        });
    }

    /**
     * Receives the level number of an unlocked tile that was tapped.
     */
    public interface IOnSelectLevel {
        void clickItem(int lelve);
    }
}
