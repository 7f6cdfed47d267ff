/*
 * Binds idiom entries to list rows. Each row shows up to four characters with one pinyin syllable
 * above each, plus an optional story panel and an optional source label. Rows at even positions
 * use a blue style and rows at odd positions a green one. Every text field of the entry is
 * URL-decoded before display. The first and last rows get extra outer margins, and tapping a row
 * sends an "OpenDG" click carrying the entry's cyid to ClickUtil.
 */
package com.lz.klcy.adapter.cykfragment;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lz.klcy.R;
import com.lz.klcy.bean.ClickBean;
import com.lz.klcy.tcygame.bean.CYBean;
import com.lz.klcy.utils.ClickUtil;
import com.lz.klcy.utils.ScreenUtils;
import com.lz.klcy.utils.html.KlcyTextUtils;
import com.lz.klcy.view.CySourceLinear;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.net.URLDecoder;
import java.util.List;

public class MrdgAdapter extends CommonAdapter<CYBean> {
    private Context mContext;
    /**
     * Screen width in pixels, read once at construction and used later to cap the source label at
     * 35% of it.
     */
    private int mIntScreenWidth;

    public MrdgAdapter(Context context, int layoutId, List<CYBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
        mIntScreenWidth = ScreenUtils.getScreenWidth(context);
    }

    @Override
    protected void convert(ViewHolder holder, final CYBean o, int position) {
        FrameLayout flContainer = holder.getView(R.id.rl_whole_container);
        ImageView ivYh = holder.getView(R.id.iv_yh);

        TextView tvDGChar1 = holder.getView(R.id.tv_index_dg_char1);
        TextView tvDGChar2 = holder.getView(R.id.tv_index_dg_char2);
        TextView tvDGChar3 = holder.getView(R.id.tv_index_dg_char3);
        TextView tvDGChar4 = holder.getView(R.id.tv_index_dg_char4);
        TextView tvDGPy1 = holder.getView(R.id.tv_index_dg_py1);
        TextView tvDGPy2 = holder.getView(R.id.tv_index_dg_py2);
        TextView tvDGPy3 = holder.getView(R.id.tv_index_dg_py3);
        TextView tvDGPy4 = holder.getView(R.id.tv_index_dg_py4);
        TextView tvStory = holder.getView(R.id.tv_index_story);
        TextView tvChuChu = holder.getView(R.id.tv_chuchu_text);

        FrameLayout flStoryContainer = holder.getView(R.id.fl_story_container);
        CySourceLinear cyStorySource = holder.getView(R.id.ll_story_cy_cc);
        LinearLayout llChuChuContainer = holder.getView(R.id.ll_story_cc_container);

        // The cast assumes the row container sits inside a RelativeLayout. Both margins are
        // written on every bind, including the zero cases, because a recycled view keeps whatever
        // margins an earlier position gave it.
        RelativeLayout.LayoutParams flContainerParams = (RelativeLayout.LayoutParams)
                flContainer.getLayoutParams();

        // A one-item list takes only this branch, so its single row gets the 4dp top margin and no
        // bottom margin.
        if (position == 0) {
            flContainerParams.topMargin = ScreenUtils.dp2px(mContext, 4);
            flContainerParams.bottomMargin = 0;
        } else if (position == mDatas.size() - 1) {
            flContainerParams.topMargin = 0;
            flContainerParams.bottomMargin = ScreenUtils.dp2px(mContext, 6);
        } else {
            flContainerParams.topMargin = 0;
            flContainerParams.bottomMargin = 0;
        }

        flContainer.setLayoutParams(flContainerParams);

        // Even rows use the blue style, odd rows the green style
        String strColor;
        if (position % 2 == 0) {
            strColor = "#3493ff";
            ivYh.setImageResource(R.mipmap.yh);

            tvDGChar1.setBackgroundResource(R.mipmap.cy_char_bg_index);
            tvDGChar2.setBackgroundResource(R.mipmap.cy_char_bg_index);
            tvDGChar3.setBackgroundResource(R.mipmap.cy_char_bg_index);
            tvDGChar4.setBackgroundResource(R.mipmap.cy_char_bg_index);

            tvStory.setTextColor(Color.parseColor("#4d5365"));
            tvChuChu.setBackgroundResource(R.mipmap.cc_bg);
            flStoryContainer.setBackgroundResource(R.drawable.bg_index_story);
            cyStorySource.setTextColot("#3493ff");
        } else {
            strColor = "#02ce91";
            ivYh.setImageResource(R.mipmap.yhgreen);

            tvDGChar1.setBackgroundResource(R.mipmap.cy_green_bg);
            tvDGChar2.setBackgroundResource(R.mipmap.cy_green_bg);
            tvDGChar3.setBackgroundResource(R.mipmap.cy_green_bg);
            tvDGChar4.setBackgroundResource(R.mipmap.cy_green_bg);

            tvStory.setTextColor(Color.parseColor("#777c83"));
            tvChuChu.setBackgroundResource(R.mipmap.ccgreen_bg);
            flStoryContainer.setBackgroundResource(R.drawable.bg_cy_chuchu_container_green);
            cyStorySource.setTextColot("#02ce91");
        }

        // None of the steps below run for a null entry, so that row keeps the texts, visibility
        // and click listener of whatever entry the view last showed.
        if (null != o) {
            final int cyid = o.getCyid();
            String word = o.getWord();
            // The slots are cleared first so a shorter word does not leave characters from a
            // recycled row. A two-character word, for instance, fills slots 1 and 2 and leaves 3
            // and 4 empty.
            tvDGChar1.setText("");
            tvDGChar2.setText("");
            tvDGChar3.setText("");
            tvDGChar4.setText("");
            if (!TextUtils.isEmpty(word)) {
                // Only the first four decoded characters are shown; any further ones are dropped.
                String words = URLDecoder.decode(word);
                if (words.length() > 0) {
                    tvDGChar1.setText(words.charAt(0) + "");
                }

                if (words.length() > 1) {
                    tvDGChar2.setText(words.charAt(1) + "");
                }

                if (words.length() > 2) {
                    tvDGChar3.setText(words.charAt(2) + "");
                }

                if (words.length() > 3) {
                    tvDGChar4.setText(words.charAt(3) + "");
                }
            }

            String pinyin = o.getPinyin();
            tvDGPy1.setText("");
            tvDGPy2.setText("");
            tvDGPy3.setText("");
            tvDGPy4.setText("");
            if (!TextUtils.isEmpty(pinyin)) {
                // Decoding turns '+' into a space, so "yi+xin+yi+yi" splits into four syllables. A
                // fifth syllable or more is ignored, and split never returns null, so the check
                // below always passes.
                String pinyinSource[] = URLDecoder.decode(pinyin).split(" ");

                if (null != pinyinSource) {
                    if (pinyinSource.length > 0) {
                        tvDGPy1.setText(pinyinSource[0]);
                    }

                    if (pinyinSource.length > 1) {
                        tvDGPy2.setText(pinyinSource[1]);
                    }

                    if (pinyinSource.length > 2) {
                        tvDGPy3.setText(pinyinSource[2]);
                    }

                    if (pinyinSource.length > 3) {
                        tvDGPy4.setText(pinyinSource[3]);
                    }
                }
            }

            String story = o.getStory();
            if (!TextUtils.isEmpty(story)) {
                flStoryContainer.setVisibility(View.VISIBLE);
                // The row's parity colour is passed as the last argument, so the formatter gets
                // the same blue or green as the rest of the row.
                KlcyTextUtils.setDGStoryText(mContext, tvStory, URLDecoder.decode(story),
                        21, 2, "#282c35",
                        5, 10, false, 10,
                        true, 12, strColor);

            } else {
                flStoryContainer.setVisibility(View.GONE);
            }

            String chuchu = o.getChuchu();
            if (!TextUtils.isEmpty(chuchu)) {
                llChuChuContainer.setVisibility(View.VISIBLE);

                // On a 1080-pixel-wide screen this caps the source label at 378 pixels.
                cyStorySource.setMaxWidth((int) (mIntScreenWidth * 0.35));
                cyStorySource.setSource(URLDecoder.decode(chuchu));
            } else {
                llChuChuContainer.setVisibility(View.GONE);
            }

            // The listener is reattached on every bind and captures this entry's cyid, so a
            // recycled row opens the entry it currently shows rather than an earlier one.
            flContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickBean clickBean = new ClickBean();
                    clickBean.setMethod("OpenDG");
                    clickBean.setId("" + cyid);
                    ClickUtil.click(mContext, clickBean);
                }
            });
        }
    }
}
