/*
 * Binds leaderboard rows for a RecyclerView through CommonAdapter, where convert fills one row
 * from an ItemsBean at a given position. The rank comes from the position alone. The head image,
 * nickname and score come from URL-encoded item fields. Text colours and the row background come
 * from mStringType, which callers set through setmStringType and which is matched against
 * Config.GameType constants. Views are recycled, so each branch sets both visibility states and
 * clears text or image on empty data; otherwise a previous row's content would remain.
 */
package com.lz.klcy.adapter.klcypaihangbang;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lz.klcy.R;
import com.lz.klcy.bean.Config.GameType;
import com.lz.klcy.bean.KlcyPaihangbangBean;
import com.lz.klcy.utils.GlideUtils.GlideCircleTransform;
import com.lz.klcy.utils.UnicodeUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.net.URLDecoder;
import java.util.List;

public class KlcyPaihangbangAdapter extends CommonAdapter<KlcyPaihangbangBean.ItemsBean> {
    /**
     * Game type key compared with equals against Config.GameType values; null or an unknown value
     * selects no style branch in convert.
     */
    private String mStringType;

    /**
     * Only affects rows bound after the call; rows already on screen keep their old styling until
     * they are bound again.
     */
    public void setmStringType(String mStringType) {
        this.mStringType = mStringType;
    }

    public KlcyPaihangbangAdapter(Context context, int layoutId, List<KlcyPaihangbangBean.ItemsBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, KlcyPaihangbangBean.ItemsBean item, int pos) {
        //排名
        TextView rankTextView = holder.getView(R.id.tv_h5_game_paihangbang_rank);
        ImageView rankImageView = holder.getView(R.id.iv_rank);
        // The first three positions show a medal image instead of a number. Both views get their
        // visibility set every time because the holder may come back from the other case.
        if (pos < 3) {
            rankTextView.setVisibility(View.GONE);
            rankImageView.setVisibility(View.VISIBLE);
            if (pos == 0) {
                rankImageView.setImageResource(R.mipmap.ranking_icon_no1);
            } else if (pos == 1) {
                rankImageView.setImageResource(R.mipmap.ranking_icon_no2);
            } else if (pos == 2) {
                rankImageView.setImageResource(R.mipmap.ranking_icon_no3);
            }
        } else {
            rankTextView.setVisibility(View.VISIBLE);
            rankImageView.setVisibility(View.GONE);
            // Evaluated left to right, so pos + 1 is added before the string conversion: position
            // 3 shows "4", not "31".
            rankTextView.setText(pos + 1 + "");
        }
        //头像
        String imageHeadUrl = item.getHeadurl();
        ImageView imageView = holder.getView(R.id.iv_h5_game_paihangbang_head);
        // An empty or null URL clears the image so a recycled holder does not keep another user's
        // avatar.
        if (!TextUtils.isEmpty(imageHeadUrl)) {
            // The URL is percent-decoded before loading and drawn through GlideCircleTransform.
            Glide.with(mContext)
                    .load(URLDecoder.decode(imageHeadUrl))
                    .transform(new GlideCircleTransform(mContext))
                    .into(imageView);
        } else {
            imageView.setImageBitmap(null);
        }
        //昵称
        String nick = item.getNickname();
        TextView nickTextView = holder.getView(R.id.tv_h5_game_paihangbang_nick);
        if (!TextUtils.isEmpty(nick)) {
            // The nickname is percent-decoded first, then passed through
            // UnicodeUtil.unicodeToString.
            nickTextView.setText(UnicodeUtil.unicodeToString(URLDecoder.decode(nick)));
        } else {
            nickTextView.setText("");
        }
        //分数
        String score = item.getLv();
        TextView scoreTextView = holder.getView(R.id.tv_h5_game_paihangbang_score);
        if (!TextUtils.isEmpty(score)) {
            // The score comes from getLv and is shown as decoded text; no numeric parsing is done.
            scoreTextView.setText(URLDecoder.decode(score));
        } else {
            scoreTextView.setText("");
        }
        LinearLayout linearLayout = holder.getView(R.id.ll_content);

        // Only the rank colour and the background drawable differ between types, and KYS and PY
        // share one style. If no branch matches, the colours and background stay as the layout or
        // an earlier binding left them.
        if (GameType.CG.equals(mStringType)) {
            rankTextView.setTextColor(Color.parseColor("#179762"));
            nickTextView.setTextColor(Color.parseColor("#4f4f4f"));
            scoreTextView.setTextColor(Color.parseColor("#ff7b2b"));
            linearLayout.setBackgroundResource(R.drawable.bg_rank_tcy);
        } else if (GameType.KT.equals(mStringType)) {
            rankTextView.setTextColor(Color.parseColor("#4667d3"));
            nickTextView.setTextColor(Color.parseColor("#4f4f4f"));
            scoreTextView.setTextColor(Color.parseColor("#ff7b2b"));
            linearLayout.setBackgroundResource(R.drawable.bg_rank_kt);
        } else if (GameType.KYS.equals(mStringType) || GameType.PY.equals(mStringType)) {
            rankTextView.setTextColor(Color.parseColor("#149d83"));
            nickTextView.setTextColor(Color.parseColor("#4f4f4f"));
            scoreTextView.setTextColor(Color.parseColor("#ff7b2b"));
            linearLayout.setBackgroundResource(R.drawable.bg_rank_kys);
        } else if (GameType.JL.equals(mStringType)) {
            rankTextView.setTextColor(Color.parseColor("#139f69"));
            nickTextView.setTextColor(Color.parseColor("#4f4f4f"));
            scoreTextView.setTextColor(Color.parseColor("#ff7b2b"));
            linearLayout.setBackgroundResource(R.drawable.bg_rank_jl);
        } else if (GameType.ZC.equals(mStringType)) {
            rankTextView.setTextColor(Color.parseColor("#149d83"));
            nickTextView.setTextColor(Color.parseColor("#4f4f4f"));
            scoreTextView.setTextColor(Color.parseColor("#ff7b2b"));
            linearLayout.setBackgroundResource(R.drawable.bg_rank_zc);
        }
    }
}
