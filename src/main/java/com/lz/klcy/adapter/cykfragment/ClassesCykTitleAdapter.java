/*
 * Renders ClassesCykBean rows with celltype "0" as a section title showing the URL-decoded title
 * text. The row at list position 0 gets a 12dp top margin and all others get none.
 */
package com.lz.klcy.adapter.cykfragment;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.klcy.R;
import com.lz.klcy.bean.ClassesCykBean;
import com.lz.klcy.utils.ScreenUtils;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.net.URLDecoder;

public class ClassesCykTitleAdapter implements ItemViewDelegate<ClassesCykBean.ItemsBean> {
    private Context mContext;

    public ClassesCykTitleAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_classes_cyk_title;
    }

    @Override
    public boolean isForViewType(ClassesCykBean.ItemsBean item, int position) {
        return "0".equals(item.getCelltype());
    }

    @Override
    public void convert(ViewHolder holder, ClassesCykBean.ItemsBean itemsBean, int position) {

        String title = itemsBean.getTitle();
        LinearLayout.LayoutParams layoutParams = null;
        TextView tv_title = holder.getView(R.id.tv_title);
        // Assumes the title's parent is a LinearLayout, otherwise this cast throws.
        layoutParams = (LinearLayout.LayoutParams) tv_title.getLayoutParams();
        // The margin is set in both branches because a view recycled from position 0 would
        // otherwise keep its 12dp gap further down the list.
        if(position==0){
            layoutParams.topMargin = ScreenUtils.dp2px(mContext,12);
        } else {
            layoutParams.topMargin = 0;
        }
        tv_title.setLayoutParams(layoutParams);
        // A null or empty title clears the text, so a recycled view does not keep its old title.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(URLDecoder.decode(title));
        } else {
            tv_title.setText("");
        }
    }
}
