/*
 * Renders header rows whose CYkBean has cell type 1: a title label plus a count label. In "zimu"
 * mode the title sits in a fixed 18dp oval and the count shows getCount as text. In any other mode
 * the title becomes a pill 27dp high that wraps its text with 11dp side padding, and the second
 * label shows getCntArea instead.
 */
package com.lz.klcy.adapter.classesdetail;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.klcy.R;
import com.lz.klcy.bean.CYkBean;
import com.lz.klcy.utils.ScreenUtils;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class ClassesDetailTitleAdapter implements ItemViewDelegate<CYkBean> {

    private String mStringMode;


    public ClassesDetailTitleAdapter(String stringMode) {
        this.mStringMode = stringMode;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_classes_detail_title;
    }

    @Override
    public boolean isForViewType(CYkBean item, int position) {

        return item.getCellType() == 1;
    }

    @Override
    public void convert(ViewHolder holder, CYkBean titleBean, int position) {

        String cellText = titleBean.getCellText();
        TextView tv_title_text = holder.getView(R.id.tv_title_text);
        // Assumes a LinearLayout parent; the params are changed in place and only applied by
        // setLayoutParams further down.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_title_text.getLayoutParams();
        if ("zimu".equals(mStringMode)) {
            layoutParams.width = ScreenUtils.dp2px(holder.getConvertView().getContext(), 18);
            layoutParams.height = ScreenUtils.dp2px(holder.getConvertView().getContext(), 18);
            tv_title_text.setBackgroundResource(R.drawable.oval_cky_title);
            // Zero padding keeps the whole 18dp box free for the text.
            tv_title_text.setPadding(0, 0, 0, 0);
        } else {//需要让他自适应大小
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ScreenUtils.dp2px(holder.getConvertView().getContext(), 27);
            tv_title_text.setBackgroundResource(R.drawable.shape_cky_zuixin);
            int intPadding11 = ScreenUtils.dp2px(holder.getConvertView().getContext(), 11);
            tv_title_text.setPadding(intPadding11, 0, intPadding11, 0);
        }
        tv_title_text.setText(cellText);
        // Reapplying the mutated params is what makes the new width and height take effect.
        tv_title_text.setLayoutParams(layoutParams);

        // The count is an int made into a string here, while the other mode already passes a
        // string from getCntArea.
        holder.setText(R.id.tv_title_count,"zimu".equals(mStringMode)?titleBean.getCount()+"":titleBean.getCntArea());
    }
}
