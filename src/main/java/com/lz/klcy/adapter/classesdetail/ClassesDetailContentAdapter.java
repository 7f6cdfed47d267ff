/*
 * Renders list rows whose CYkBean has cell type 2 as up to three side-by-side entry cards. convert
 * first resets all three slots (blank text, hidden index label, no click handler, invisible), then
 * fills one slot for each of the first three CYBean entries. Each filled slot shows the
 * URL-decoded word, an index label unless the mode is "zimu", three star icons set by CyUtil from
 * the touch count, and opens a card dialog on tap. The Activity passed in is kept only to host
 * that dialog.
 */
package com.lz.klcy.adapter.classesdetail;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lz.klcy.R;
import com.lz.klcy.bean.CYkBean;
import com.lz.klcy.tcygame.bean.CYBean;
import com.lz.klcy.utils.dialog.DialogUtil;
import com.lz.klcy.utils.klcyUtil.CyUtil;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.net.URLDecoder;
import java.util.List;

public class ClassesDetailContentAdapter implements ItemViewDelegate<CYkBean> {

    private Activity mActivity;
    /**
     * Compared only with the exact string "zimu"; any other value shows index labels.
     */
    private String mStringMode;

    public ClassesDetailContentAdapter(Activity mActivity, String stringMode) {
        this.mActivity = mActivity;
        this.mStringMode = stringMode;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_classesdetail_content;
    }

    @Override
    public boolean isForViewType(CYkBean item, int position) {
        // Only cell type 2 is claimed here; the title delegate in this package claims type 1.
        return item.getCellType() == 2;
    }

    @Override
    public void convert(ViewHolder holder, CYkBean cyBean, int position) {
        FrameLayout fl_item1 = holder.getView(R.id.fl_cyk_item1);
        FrameLayout fl_item2 = holder.getView(R.id.fl_cyk_item2);
        FrameLayout fl_item3 = holder.getView(R.id.fl_cyk_item3);
        TextView tv_word1 = holder.getView(R.id.tv_cyk_item1);
        TextView tv_word2 = holder.getView(R.id.tv_cyk_item2);
        TextView tv_word3 = holder.getView(R.id.tv_cyk_item3);
        // The reset runs on every bind so a recycled row never shows text, labels or click actions
        // left over from its previous item.
        tv_word1.setText("");
        tv_word2.setText("");
        tv_word3.setText("");

        ImageView iv_star1_1 = holder.getView(R.id.iv_start1_1);
        ImageView iv_star1_2 = holder.getView(R.id.iv_start1_2);
        ImageView iv_star1_3 = holder.getView(R.id.iv_start1_3);

        ImageView iv_star2_1 = holder.getView(R.id.iv_start2_1);
        ImageView iv_star2_2 = holder.getView(R.id.iv_start2_2);
        ImageView iv_star2_3 = holder.getView(R.id.iv_start2_3);

        ImageView iv_star3_1 = holder.getView(R.id.iv_start3_1);
        ImageView iv_star3_2 = holder.getView(R.id.iv_start3_2);
        ImageView iv_star3_3 = holder.getView(R.id.iv_start3_3);

        TextView tv_xuhao1 = holder.getView(R.id.tv_xuhao1);
        TextView tv_xuhao2 = holder.getView(R.id.tv_xuhao2);
        TextView tv_xuhao3 = holder.getView(R.id.tv_xuhao3);
        tv_xuhao1.setVisibility(View.GONE);
        tv_xuhao2.setVisibility(View.GONE);
        tv_xuhao3.setVisibility(View.GONE);

        fl_item1.setOnClickListener(null);
        fl_item2.setOnClickListener(null);
        fl_item3.setOnClickListener(null);
        fl_item1.setClickable(false);
        fl_item2.setClickable(false);
        fl_item3.setClickable(false);
        // INVISIBLE rather than GONE keeps each empty slot's space, so a row with fewer than three
        // entries stays aligned to the same three columns.
        fl_item1.setVisibility(View.INVISIBLE);
        fl_item2.setVisibility(View.INVISIBLE);
        fl_item3.setVisibility(View.INVISIBLE);

        // A null list leaves all three slots invisible, and entries past the third are ignored.
        // For example, two entries fill slots one and two while slot three stays invisible from
        // the reset.
        List<CYBean> cyBeans = cyBean.getCyBeans();
        if (cyBeans != null) {
            if (cyBeans.size() > 0) {
                setCydData(fl_item1, tv_word1, iv_star1_1, iv_star1_2, iv_star1_3, tv_xuhao1, cyBeans.get(0));
            }
            if (cyBeans.size() > 1) {
                setCydData(fl_item2, tv_word2, iv_star2_1, iv_star2_2, iv_star2_3, tv_xuhao2, cyBeans.get(1));
            }
            if (cyBeans.size() > 2) {
                setCydData(fl_item3, tv_word3, iv_star3_1, iv_star3_2, iv_star3_3, tv_xuhao3, cyBeans.get(2));
            }
        }
    }

    /**
     * If any argument is null nothing is set, and the slot keeps the invisible, clickless state
     * from convert.
     */
    private void setCydData(FrameLayout flItem, TextView tvWord, ImageView ivStar1, ImageView ivStar2, ImageView ivStar3, TextView tvXuhao, CYBean cyBean) {


        if (flItem != null && tvWord != null && cyBean != null && ivStar1 != null && ivStar2 != null && ivStar3 != null && tvXuhao != null) {
            if ("zimu".equals(mStringMode)) {
                tvXuhao.setVisibility(View.GONE);
            } else {
                tvXuhao.setVisibility(View.VISIBLE);
                // Appending "" selects the CharSequence overload of setText instead of treating
                // the number as a resource id.
                tvXuhao.setText(cyBean.getXuhao() + "");
            }
            flItem.setVisibility(View.VISIBLE);
            // The word is stored URL-encoded; decoding turns "+" into a space and %XX escapes into
            // characters.
            tvWord.setText(URLDecoder.decode(cyBean.getWord()));
            flItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows the dialog for the bean of this slot, hosted by the Activity given to
                    // the constructor.
                    DialogUtil.getInstance().showTcyPassLevelCardDialog(mActivity, cyBean, null);
                }
            });
            // Star state comes from the bean's touch count on each bind, so recycled stars are
            // overwritten too.
            CyUtil.setCyCykMasterIcon(ivStar1, ivStar2, ivStar3, cyBean.getTouchCount());
        }
    }
}
