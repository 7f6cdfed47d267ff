/*
 * Binds each JLCYBean to a fixed-size card in a three-column list. Each card shows the URL-decoded
 * word and three star icons driven by the bean's touch count. Tapping a card copies the bean into
 * a CYBean and opens a card dialog through DialogUtil. Card sizes are worked out once in the
 * constructor from the screen width and reused for every item.
 */
package com.lz.klcy.cyjlgame;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.klcy.R;
import com.lz.klcy.activity.CyjlGameActivity;
import com.lz.klcy.cyjlgame.bean.JLCYBean;
import com.lz.klcy.tcygame.bean.CYBean;
import com.lz.klcy.utils.ScreenUtils;
import com.lz.klcy.utils.dialog.DialogUtil;
import com.lz.klcy.utils.klcyUtil.CyUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.net.URLDecoder;
import java.util.List;

/**
 * 成语接龙 准备字 适配器
 */

public class CyjlJsAdaper extends CommonAdapter<JLCYBean> {
    private int itemW;
    private int itemH;
    private int itemTopMargin;
    private CyjlGameActivity mActivity;

    public CyjlJsAdaper(CyjlGameActivity activity, int layoutId, List<JLCYBean> datas) {
        super(activity, layoutId, datas);
        mActivity = activity;
        // Screen width minus 64dp of total spacing, split into three columns; e.g. 1080px wide at
        // 3x density gives (1080 - 192) / 3 = 296px.
        itemW = (ScreenUtils.getScreenWidth(activity) - ScreenUtils.dp2px(activity, 64)) / 3;
        // Keeps a 103:44 width-to-height ratio with integer division: 296 * 44 / 103 = 126px.
        itemH = (itemW * 44) / 103;
        itemTopMargin = ScreenUtils.dp2px(activity, 6);
    }

    @Override
    protected void convert(ViewHolder holder, final JLCYBean jlcyBean, int position) {
        if (jlcyBean == null) return;
        final String word = jlcyBean.getWord();
        LinearLayout ll_card = holder.getView(R.id.ll_card);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) ll_card.getLayoutParams();
        params.width = itemW;
        params.height = itemH;
        // Positions 0 to 2 form the first row of three, so only later rows get the 6dp gap above
        // them.
        if (position < 3) {
            params.topMargin = 0;
        } else {
            params.topMargin = itemTopMargin;
        }
        ll_card.setLayoutParams(params);
        TextView tv_card = holder.getView(R.id.tv_card);
        tv_card.setText(TextUtils.isEmpty(word) ? "" : URLDecoder.decode(word));
        ll_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CYBean cybean = new CYBean();
                String cyid = jlcyBean.getCyid();
                // An empty cyid leaves the CYBean id at its default; a non-empty one must be
                // numeric for parseInt.
                if (!TextUtils.isEmpty(cyid))
                    cybean.setCyid(Integer.parseInt(cyid));
                cybean.setWord(jlcyBean.getWord());
                // The dialog and the stars below both use the touch count plus one, so the two
                // stay in step.
                cybean.setTouchCount(jlcyBean.getTouchCount() + 1);
                DialogUtil.getInstance()
                        .showTcyPassLevelCardDialog(mActivity, cybean, null);
            }
        });
        ImageView iv_start1 = holder.getView(R.id.iv_start1);
        ImageView iv_start2 = holder.getView(R.id.iv_start2);
        ImageView iv_start3 = holder.getView(R.id.iv_start3);
        CyUtil.setCyCyjlMasterIcon(iv_start3, iv_start2, iv_start1, jlcyBean.getTouchCount() + 1);
    }
}
