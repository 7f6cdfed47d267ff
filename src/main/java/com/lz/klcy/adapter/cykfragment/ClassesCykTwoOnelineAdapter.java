/*
 * Renders ClassesCykBean rows with celltype "2" as up to two cards in one line. convert hides both
 * cards and clears their clicks, then setData fills one card for each of the first two DataBean
 * entries. Each card shows a URL-decoded, HTML-rendered name and optional subtitle, an optional
 * tag image loaded via GlideUtil, and, when click JSON is present, a tap handler. That handler
 * parses the JSON with the shared Gson into a ClickBean and hands it to ClickUtil.
 */
package com.lz.klcy.adapter.cykfragment;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lz.klcy.R;
import com.lz.klcy.bean.ClassesCykBean;
import com.lz.klcy.bean.ClickBean;
import com.lz.klcy.utils.ClickUtil;
import com.lz.klcy.utils.GlideUtils.GlideUtil;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.net.URLDecoder;
import java.util.List;

public class ClassesCykTwoOnelineAdapter implements ItemViewDelegate<ClassesCykBean.ItemsBean> {
    private Context mContext;
    private int mIntItemWidth;
    private int mIntItemHeight;
    /**
     * One Gson instance, built in the constructor, serves every tap.
     */
    private Gson mGson;

    public ClassesCykTwoOnelineAdapter(Context context) {
        this.mContext = context;
        mGson = new Gson();
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_classes_cky_two_oneline;
    }

    @Override
    public boolean isForViewType(ClassesCykBean.ItemsBean item, int position) {
        // Matches the string "2" only; the three-per-line delegate takes "3".
        return "2".equals(item.getCelltype());
    }

    @Override
    public void convert(ViewHolder holder, ClassesCykBean.ItemsBean itemsBean, int position) {
        // Without a Context nothing is bound, and a recycled row keeps its old content.
        if (mContext == null) {
            return;
        }
        FrameLayout fl_cy1 = holder.getView(R.id.fl_cy1);
        TextView tv_cy1 = holder.getView(R.id.tv_cy1);
        TextView tv_cy1_subtitle = holder.getView(R.id.tv_cy1_subtitle);
        ImageView iv_tag1 = holder.getView(R.id.iv_tag1);

        FrameLayout fl_cy2 = holder.getView(R.id.fl_cy2);
        TextView tv_cy2 = holder.getView(R.id.tv_cy2);
        TextView tv_cy2_subtitle = holder.getView(R.id.tv_cy2_subtitle);
        ImageView iv_tag2 = holder.getView(R.id.iv_tag2);


        // Both cards are hidden and clickless before filling, so a row with one entry shows only
        // the first card; INVISIBLE keeps the second card's space.
        fl_cy1.setVisibility(View.INVISIBLE);
        fl_cy2.setVisibility(View.INVISIBLE);
        fl_cy1.setOnClickListener(null);
        fl_cy2.setOnClickListener(null);

        List<ClassesCykBean.ItemsBean.DataBean> data = itemsBean.getData();
        // A null list leaves both cards hidden; entries beyond the second are ignored.
        if (data == null) {
            return;
        }
        if (data.size() > 0) {
            setData(fl_cy1, tv_cy1, tv_cy1_subtitle, iv_tag1, data.get(0));
        }
        if (data.size() > 1) {
            setData(fl_cy2, tv_cy2, tv_cy2_subtitle, iv_tag2, data.get(1));
        }
    }

    private void setData(FrameLayout frameLayout, TextView textView, TextView textView_subtitle, ImageView imageView, ClassesCykBean.ItemsBean.DataBean dataBean) {
        // Any null view or bean skips the card, which stays invisible from the reset in convert.
        if (frameLayout == null || textView == null || imageView == null || dataBean == null || textView_subtitle == null) {
            return;
        }
        frameLayout.setVisibility(View.VISIBLE);
        final String finalAssetname = dataBean.getAssetname();
        // Null or empty names clear the text; otherwise the name is URL-decoded and then rendered
        // as HTML.
        if (!TextUtils.isEmpty(finalAssetname)) {
            textView.setText(Html.fromHtml(URLDecoder.decode(finalAssetname)));
        } else {
            textView.setText("");
        }

        final String subtitle = dataBean.getSubtitle();
        if (!TextUtils.isEmpty(subtitle)) {
            textView_subtitle.setText(Html.fromHtml(URLDecoder.decode(subtitle)));
            textView_subtitle.setVisibility(View.VISIBLE);
        } else {
            // An empty subtitle is removed from layout with GONE, while an empty tag image keeps
            // its space with INVISIBLE.
            textView_subtitle.setVisibility(View.GONE);
        }

        String tagimg = dataBean.getTagimg();
        if (!TextUtils.isEmpty(tagimg)) {
            imageView.setVisibility(View.VISIBLE);
            GlideUtil.loadBitmap(mContext, imageView,URLDecoder.decode(tagimg));
        } else {
            imageView.setVisibility(View.INVISIBLE);
        }

        final String click = dataBean.getClick();
        // The encoded click JSON is captured now but decoded and parsed into a ClickBean only when
        // the card is tapped.
        if (!TextUtils.isEmpty(click)) {
            frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ClickBean clickBean = mGson.fromJson(URLDecoder.decode(click), ClickBean.class);
                    // Uses the undecoded name as the title, overriding any title inside the JSON.
                    clickBean.setTitle(finalAssetname);
                    ClickUtil.click(mContext, clickBean);
                }
            });
        } else {
            // Without click data the listener is cleared so the card does not reuse a previous
            // item's action.
            frameLayout.setOnClickListener(null);
        }

    }
}
