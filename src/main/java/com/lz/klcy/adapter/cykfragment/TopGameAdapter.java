/*
 * Shows a fixed row of game shortcuts in which each list item is an integer code from 0 to 5. At
 * bind time the code picks the icon and title, and on tap it picks which game activity an Intent
 * starts from the adapter's context. Every item is forced to the same width, 18% of the screen, no
 * matter what the layout file says.
 */
package com.lz.klcy.adapter.cykfragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.klcy.R;
import com.lz.klcy.activity.CyjlGameActivity;
import com.lz.klcy.activity.CyzcGameActivity;
import com.lz.klcy.activity.KPYFillGameActivity;
import com.lz.klcy.activity.KTCcyGameActivity;
import com.lz.klcy.activity.KYSCcyGameActivity;
import com.lz.klcy.activity.TCYGameActivity;
import com.lz.klcy.utils.ScreenUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class TopGameAdapter extends CommonAdapter<Integer> {
    /**
     * Item width in pixels, 18% of the screen width: a 1080-pixel screen gives 194, since the int
     * cast truncates 194.4.
     */
    private int mIntItemWidth;

    public TopGameAdapter(Context context, int layoutId, List<Integer> datas) {
        super(context, layoutId, datas);
        mIntItemWidth = (int) (ScreenUtils.getScreenWidth(context) * 0.18);
    }

    @Override
    protected void convert(ViewHolder holder, final Integer id, int position) {
        LinearLayout llItemContainer = holder.getView(R.id.ll_item);
        // The cast assumes the item's parent is a LinearLayout; the width is overwritten on every
        // bind.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llItemContainer.getLayoutParams();

        params.width = mIntItemWidth;
        llItemContainer.setLayoutParams(params);

        ImageView ivIcon = holder.getView(R.id.iv_icon);
        TextView tvTitle = holder.getView(R.id.tv_name);

        // Codes outside 0 to 5 match no case, so a recycled view keeps the icon and title it
        // showed before.
        switch (id) {
            case 0:
                ivIcon.setImageResource(R.mipmap.cyck_icon_cg);
                tvTitle.setText("闯关");
                break;
            case 1:
                ivIcon.setImageResource(R.mipmap.cyck_icon_kt);
                tvTitle.setText("看图");
                break;
            case 2:
                ivIcon.setImageResource(R.mipmap.py_icon_cg);
                tvTitle.setText("拼音");
                break;
            case 3:
                ivIcon.setImageResource(R.mipmap.cyck_icon_kys);
                tvTitle.setText("看意思");
                break;
            case 4:
                ivIcon.setImageResource(R.mipmap.cyck_icon_zc);
                tvTitle.setText("找茬");
                break;
            case 5:
                ivIcon.setImageResource(R.mipmap.cyck_icon_jl);
                tvTitle.setText("接龙");
                break;
        }

        llItemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The same code is switched on again at tap time. These cases must stay in step
                // with the ones above so each title opens its matching game. An unknown code
                // leaves the Intent unused and nothing starts.
                switch (id) {
                    case 0:
                        intent.setClass(mContext, TCYGameActivity.class);
                        mContext.startActivity(intent);
                        break;
                    case 1:
                        intent.setClass(mContext, KTCcyGameActivity.class);
                        mContext.startActivity(intent);
                        break;
                    case 2:
                        intent.setClass(mContext, KPYFillGameActivity.class);
                        mContext.startActivity(intent);
                        break;
                    case 3:
                        intent.setClass(mContext, KYSCcyGameActivity.class);
                        mContext.startActivity(intent);
                        break;
                    case 4:
                        intent.setClass(mContext, CyzcGameActivity.class);
                        mContext.startActivity(intent);
                        break;
                    case 5:
                        intent.setClass(mContext, CyjlGameActivity.class);
                        mContext.startActivity(intent);
                        break;
                }
            }
        });
    }
}
