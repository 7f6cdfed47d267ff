/*
 * Renders ClassesCykBean rows with celltype "3" as up to three cards in one line. convert hides
 * all three cards and clears their clicks, then setData fills one card for each of the first three
 * DataBean entries. Each card shows an HTML-rendered, URL-decoded name and optional subtitle, an
 * optional tag image loaded through GlideUtil, and, when click JSON is present, a tap handler.
 * That handler parses the JSON into a ClickBean with the shared Gson and passes it to ClickUtil.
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

public class ClassesCykThreeOnelineAdapter implements ItemViewDelegate<ClassesCykBean.ItemsBean> {
    private Context mContext;
    private int mIntItemWidth;
    private int mIntItemHeight;
    /**
     * Created once in the constructor and reused for every tap across all rows.
     */
    private Gson mGson;

    public ClassesCykThreeOnelineAdapter(Context context) {
        this.mContext = context;
        mGson = new Gson();
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_classes_cky_three_oneline;
    }

    @Override
    public boolean isForViewType(ClassesCykBean.ItemsBean item, int position) {
        // celltype is compared as a string; the two-per-line delegate claims "2" and the title
        // delegate "0".
        return "3".equals(item.getCelltype());
    }

    @Override
    public void convert(ViewHolder holder, ClassesCykBean.ItemsBean itemsBean, int position) {
        // With no Context, binding is skipped entirely, so a recycled row keeps whatever it showed
        // before.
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


        FrameLayout fl_cy3 = holder.getView(R.id.fl_cy3);
        ImageView iv_tag3 = holder.getView(R.id.iv_tag3);
        TextView tv_cy3 = holder.getView(R.id.tv_cy3);
        TextView tv_cy3_subtitle = holder.getView(R.id.tv_cy3_subtitle);


        // Cards start invisible and clickless each bind so a row with fewer entries shows no stale
        // cards; INVISIBLE keeps the three-column spacing.
        fl_cy1.setVisibility(View.INVISIBLE);
        fl_cy2.setVisibility(View.INVISIBLE);
        fl_cy3.setVisibility(View.INVISIBLE);
        fl_cy1.setOnClickListener(null);
        fl_cy2.setOnClickListener(null);
        fl_cy3.setOnClickListener(null);

        List<ClassesCykBean.ItemsBean.DataBean> data = itemsBean.getData();
        // Null data leaves all three cards hidden; entries after the third are never shown.
        if (data == null) {
            return;
        }
        if (data.size() > 0) {
            setData(fl_cy1, tv_cy1, tv_cy1_subtitle, iv_tag1, data.get(0));
        }
        if (data.size() > 1) {
            setData(fl_cy2, tv_cy2, tv_cy2_subtitle, iv_tag2, data.get(1));
        }
        if (data.size() > 2) {
            setData(fl_cy3, tv_cy3, tv_cy3_subtitle, iv_tag3, data.get(2));
        }
    }

    private void setData(FrameLayout frameLayout, TextView textView, TextView textView_subtitle, ImageView imageView, ClassesCykBean.ItemsBean.DataBean dataBean) {
        if (frameLayout == null || textView == null || imageView == null || dataBean == null) {
            return;
        }
        frameLayout.setVisibility(View.VISIBLE);
        final String finalAssetname = dataBean.getAssetname();
        // Null or empty names clear the text. Otherwise the name is URL-decoded first and then
        // parsed as HTML, so markup such as tags in the decoded string is rendered.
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
            // GONE removes the subtitle's space entirely, while the tag image below uses INVISIBLE
            // and keeps its space.
            textView_subtitle.setVisibility(View.GONE);
        }

        String tagimg = dataBean.getTagimg();
        if (!TextUtils.isEmpty(tagimg)) {
            imageView.setVisibility(View.VISIBLE);
            GlideUtil.loadBitmap(mContext, imageView, URLDecoder.decode(tagimg));
        } else {
            imageView.setVisibility(View.INVISIBLE);
        }

        final String click = dataBean.getClick();
        // The click JSON stays encoded until a tap; it is decoded and parsed on every tap, not at
        // bind time.
        if (!TextUtils.isEmpty(click)) {
            frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickBean clickBean = mGson.fromJson(URLDecoder.decode(click), ClickBean.class);
                    // The title is set to the raw, still-encoded name, replacing any title carried
                    // in the JSON.
                    clickBean.setTitle(finalAssetname);
                    ClickUtil.click(mContext, clickBean);
                }
            });
        } else {
            // Clearing the listener stops a recycled card from firing the previous item's action.
            frameLayout.setOnClickListener(null);
        }

    }
}
