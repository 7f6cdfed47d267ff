/*
 * Binds header rows of cell type 1, each showing a title text and a count. The title switches
 * between two fixed looks: one literal title gets a wrap-width, 27dp-tall background with side
 * padding. Every other title gets an 18dp square with its own background and no padding.
 */
package com.lz.klcy.adapter.cykfragment;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.klcy.R;
import com.lz.klcy.bean.CYkBean;
import com.lz.klcy.utils.ScreenUtils;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class CykFlTitleAdapter implements ItemViewDelegate<CYkBean> {
    @Override
    public boolean isForViewType(CYkBean item, int position) {
        // Any other cell type is left to the content delegates.
        if(item.getCellType()==1){
            return true;
        }else{
            return false;
        }
    }

    @Override
    public void convert(ViewHolder holder, CYkBean cYkBean, int position) {
        String text=cYkBean.getCellText();
        TextView tvText=(TextView)holder.getView(R.id.tv_title_text);

        // The existing layout params are edited in place and set back below. Each branch writes
        // width, height, background and padding, so a recycled header never keeps the other style.
        // For example, the literal title gets WRAP_CONTENT width, a 27dp height and 12dp padding
        // on each side, while any other text gets an 18dp by 18dp box with no padding.
        LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) tvText.getLayoutParams();
        if("最新".equals(text)){
            params.width= LinearLayout.LayoutParams.WRAP_CONTENT;
            params.height= ScreenUtils.dp2px(holder.getConvertView().getContext(),27);
            tvText.setBackgroundResource(R.drawable.shape_cky_zuixin);
            int padding=ScreenUtils.dp2px(holder.getConvertView().getContext(),12);
            tvText.setPadding(padding,0,padding,0);
        }else{
            params.width=ScreenUtils.dp2px(holder.getConvertView().getContext(),18);
            params.height=ScreenUtils.dp2px(holder.getConvertView().getContext(),18);
            tvText.setBackgroundResource(R.drawable.oval_cky_title);
            tvText.setPadding(0,0,0,0);

        }
        tvText.setText(text);
        tvText.setLayoutParams(params);

        // Appending an empty string turns the count into text before it is set on the count view.
        holder.setText(R.id.tv_title_count,cYkBean.getCount()+"");
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_cyk_title;
    }

}
