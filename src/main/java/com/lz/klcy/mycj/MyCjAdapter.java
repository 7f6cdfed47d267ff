/*
 * Binds each achievement item into a grid cell. Each cell shows an image, a decoded title, a tint
 * on three star backgrounds and up to three filled stars. The constructor computes cell width,
 * height and a scale factor once. convert then sizes the cell, the star row and each star box from
 * those values, so every cell of one adapter shares the same geometry. An item's getstatus value
 * "1" selects the img image, the dark title colour and the star display; any other value selects
 * img_g, the grey title and no stars. Tapping the container opens one of two DialogUtil dialogs,
 * chosen by the same status.
 */
package com.lz.klcy.mycj;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lz.klcy.R;
import com.lz.klcy.activity.MyChengjiuActivity;
import com.lz.klcy.bean.MyCjBean;
import com.lz.klcy.utils.GlideUtils.GlideUtil;
import com.lz.klcy.utils.ScreenUtils;
import com.lz.klcy.utils.dialog.DialogUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.net.URLDecoder;
import java.util.List;

public class MyCjAdapter extends CommonAdapter<MyCjBean.ItemsBean> {


    private MyChengjiuActivity mActivity;
    /**
     * Three cells per row: the screen width minus 26 px on each side, divided by 3 with integer
     * division; for example, a 1080 px screen gives (1080 - 52) / 3 = 342.
     */
    private int itemW;
    private int itemH;
    private float mFloatScale = 1.0f;
    private int itemTopMargin;

    public MyCjAdapter(MyChengjiuActivity mActivity, int layoutId, List<MyCjBean.ItemsBean> mdatas) {
        super(mActivity, layoutId, mdatas);
        this.mActivity = mActivity;
        itemW = (ScreenUtils.getScreenWidth(mActivity) - 26 - 26) / 3;
        // Keeps a 180:162 width-to-height ratio; with itemW 342 this gives 55404 / 180 = 307 after
        // integer division.
        itemH = ((itemW) * 162) / 180;
        // Ratio of the real cell width to a 180 dp design width; every dp size in convert is
        // multiplied by it. At density 3, 180 dp is 540 px, so 342 / 540 ≈ 0.633.
        mFloatScale = itemW * 1.0f / ScreenUtils.dp2px(mActivity, 180);
        itemTopMargin = ScreenUtils.dp2px(mActivity, 13);
    }

    @Override
    protected void convert(ViewHolder holder, final MyCjBean.ItemsBean bean, int position) {
        if (bean == null) return;
        FrameLayout flContainer = holder.getView(R.id.fl_cj_container);
        LinearLayout.LayoutParams flLp = (LinearLayout.LayoutParams) flContainer.getLayoutParams();
        flLp.width = itemW;
        flLp.height = itemH;
        // Only positions 0 to 2, the first row of three, get the top margin. Other rows are set to
        // 0 explicitly, because a recycled holder may still carry the margin from an earlier
        // first-row item.
        if (position < 3) {
            flLp.topMargin = itemTopMargin;
        } else {
            flLp.topMargin = 0;
        }
        flContainer.setLayoutParams(flLp);
        LinearLayout llStar = holder.getView(R.id.ll_star);
        FrameLayout.LayoutParams llLp = (FrameLayout.LayoutParams) llStar.getLayoutParams();
        // 28 dp scaled to the cell; at density 3 with scale 0.633 this is 84 × 0.633, truncated to
        // 53 px.
        llLp.bottomMargin = (int) (ScreenUtils.dp2px(mActivity, 28)
                * mFloatScale);
        llStar.setLayoutParams(llLp);

        // Each star box is a 24 dp square scaled the same way; only the middle box also gets 6 dp
        // of scaled margin on each side.
        int starW = (int) (ScreenUtils.dp2px(mActivity, 24)
                * mFloatScale);
        RelativeLayout rlStar1 = holder.getView(R.id.rl_star1);
        LinearLayout.LayoutParams rlLp = (LinearLayout.LayoutParams) rlStar1.getLayoutParams();
        rlLp.width = starW;
        rlLp.height = starW;
        rlStar1.setLayoutParams(rlLp);

        RelativeLayout rlStar2 = holder.getView(R.id.rl_star2);
        LinearLayout.LayoutParams r2Lp = (LinearLayout.LayoutParams) rlStar2.getLayoutParams();
        r2Lp.width = starW;
        r2Lp.height = starW;
        r2Lp.leftMargin = (int) (ScreenUtils.dp2px(mActivity, 6)
                * mFloatScale);
        r2Lp.rightMargin = (int) (ScreenUtils.dp2px(mActivity, 6)
                * mFloatScale);
        rlStar2.setLayoutParams(r2Lp);

        RelativeLayout rlStar3 = holder.getView(R.id.rl_star3);
        LinearLayout.LayoutParams r3Lp = (LinearLayout.LayoutParams) rlStar3.getLayoutParams();
        r3Lp.width = starW;
        r3Lp.height = starW;
        rlStar3.setLayoutParams(r3Lp);


        ImageView ivStarBg1 = holder.getView(R.id.iv_star_bg1);
        ImageView ivStarBg2 = holder.getView(R.id.iv_star_bg2);
        ImageView ivStarBg3 = holder.getView(R.id.iv_star_bg3);

        String stardefaultcolor = bean.getStardefaultcolor();
        if (!TextUtils.isEmpty(stardefaultcolor)) {
            // Color.parseColor throws IllegalArgumentException if the decoded text is not a colour
            // string it accepts.
            stardefaultcolor = URLDecoder.decode(stardefaultcolor);
            int color1 = Color.parseColor(stardefaultcolor);
            ivStarBg1.setColorFilter(color1);
            ivStarBg2.setColorFilter(color1);
            ivStarBg3.setColorFilter(color1);
        } else {
            // The tint is cleared here because holders are recycled and would otherwise keep the
            // previous item's tint.
            ivStarBg1.clearColorFilter();
            ivStarBg2.clearColorFilter();
            ivStarBg3.clearColorFilter();
        }
        // Copies the possibly decoded colour into a final local so the click listener below can
        // capture it.
        final String finalStardefaultcolor = stardefaultcolor;

        final String cjname = bean.getCjname();
        TextView tvChengjiu = holder.getView(R.id.tv_chengjiu);
        if (!TextUtils.isEmpty(cjname)) {
            tvChengjiu.setText(URLDecoder.decode(cjname));
        } else {
            // Reset rather than skipped, so a recycled view never shows the previous item's title.
            tvChengjiu.setText("");
        }

        ImageView ivCj = holder.getView(R.id.iv_cj);
        // Cleared before any load, so a cell whose image string is empty stays blank instead of
        // showing a recycled image.
        ivCj.setImageDrawable(null);

        final String status = bean.getGetstatus();
        final String img = bean.getImg();
        final String img_g = bean.getImg_g();
        final String star = bean.getStar();
        ImageView ivStar1 = holder.getView(R.id.iv_star1);
        // All three stars start hidden, and the star count below reveals them in order.
        ivStar1.setVisibility(View.GONE);
        ImageView ivStar2 = holder.getView(R.id.iv_star2);
        ivStar2.setVisibility(View.GONE);
        ImageView ivStar3 = holder.getView(R.id.iv_star3);
        ivStar3.setVisibility(View.GONE);

        if ("1".equals(status)) {
            llStar.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(img)) {
                GlideUtil.loadBitmap(mActivity, ivCj, URLDecoder.decode(img));
            }
            tvChengjiu.setTextColor(Color.parseColor("#3e455f"));


            if (!TextUtils.isEmpty(star)) {
                // parseInt throws NumberFormatException on non-numeric text. A value of 0 or below
                // hides the whole row; 2 shows stars 1 and 2; any value above 3 still shows only
                // three.
                int starI = Integer.parseInt(star);
                if (starI <= 0) {
                    llStar.setVisibility(View.GONE);
                }
                if (starI > 0) {
                    ivStar1.setVisibility(View.VISIBLE);
                }
                if (starI > 1) {
                    ivStar2.setVisibility(View.VISIBLE);
                }
                if (starI > 2) {
                    ivStar3.setVisibility(View.VISIBLE);
                }

            }

        } else {
            // Items with any status other than "1" never show the star row.
            llStar.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(img_g)) {
                GlideUtil.loadBitmap(mActivity, ivCj, URLDecoder.decode(img_g));
            }
            tvChengjiu.setTextColor(Color.parseColor("#b0b1b7"));
        }

        final String cjdes = bean.getCjdes();
        final String cjdes_next = bean.getCjdes_next();
        // A new listener is set on every bind, so a recycled holder opens the dialog for its
        // current item, using the values captured above.
        holder.setOnClickListener(R.id.ll_container, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(status)) {
                    // Passes img, cjname, cjdes, star and cjdes_next as read from the bean, not
                    // URL-decoded, together with the decoded star colour.
                    DialogUtil.getInstance().showMyChengjiuHasGetDiaolog(mActivity, img, cjname, cjdes, star, finalStardefaultcolor, cjdes_next);
                } else {
                    DialogUtil.getInstance().showMyChengjiuNotGetDiaolog(mActivity, img_g, cjname, cjdes);
                }
            }
        });

    }


}
