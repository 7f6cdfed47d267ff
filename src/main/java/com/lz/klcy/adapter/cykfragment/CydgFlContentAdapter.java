/*
 * Binds a row whose item has cell type 2. It shows up to three entries from the item's bean list
 * in three fixed slots. Each slot gets the entry's decoded word and a click that asks ClickUtil to
 * run the "OpenDG" method with the entry's id. convert first clears and hides all three slots,
 * because the row view is recycled. It then calls setCydData only for the slots that have an
 * entry, and entries after the third are not shown.
 */
package com.lz.klcy.adapter.cykfragment;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.klcy.R;
import com.lz.klcy.bean.CYkBean;
import com.lz.klcy.bean.ClickBean;
import com.lz.klcy.tcygame.bean.CYBean;
import com.lz.klcy.utils.ClickUtil;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.net.URLDecoder;
import java.util.List;

public class CydgFlContentAdapter implements ItemViewDelegate<CYkBean> {

    private Activity mActivity;

    public CydgFlContentAdapter(Activity activity){
        mActivity=activity;
    }

    /**
     * Claims every item whose cell type is 2; any other value is left to the other delegates of
     * the list.
     */
    @Override
    public boolean isForViewType(CYkBean item, int position) {
        if (item.getCellType() == 2) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void convert(ViewHolder holder, CYkBean cYkBean, int position) {
        LinearLayout item1=(LinearLayout) holder.getView(R.id.ll_cyk_item1);
        LinearLayout item2=(LinearLayout) holder.getView(R.id.ll_cyk_item2);
        LinearLayout item3=(LinearLayout) holder.getView(R.id.ll_cyk_item3);

        TextView tv_item1=(TextView) holder.getView(R.id.tv_cyk_item1);
        TextView tv_item2=(TextView) holder.getView(R.id.tv_cyk_item2);
        TextView tv_item3=(TextView) holder.getView(R.id.tv_cyk_item3);

        // Text, listeners and visibility are reset first so a recycled row cannot show a previous
        // item's entries. INVISIBLE, unlike GONE, keeps empty slots holding their place in the
        // row.
        tv_item1.setText("");
        tv_item2.setText("");
        tv_item3.setText("");

        item1.setOnClickListener(null);
        item2.setOnClickListener(null);
        item3.setOnClickListener(null);

        item1.setClickable(false);
        item2.setClickable(false);
        item3.setClickable(false);

        item1.setVisibility(View.INVISIBLE);
        item2.setVisibility(View.INVISIBLE);
        item3.setVisibility(View.INVISIBLE);

        // A null list leaves all three slots hidden; with two entries, slots one and two are
        // filled and the third stays invisible.
        List<CYBean> cybeans = cYkBean.getCyBeans();

        if(cybeans!=null){
            if(cybeans.size()>0){
                setCydData(item1,tv_item1,cybeans.get(0));
            }
            if(cybeans.size()>1){
                setCydData(item2,tv_item2,cybeans.get(1));
            }
            if(cybeans.size()>2){
                setCydData(item3,tv_item3,cybeans.get(2));
            }
        }


    }

    /**
     * Does nothing if any argument is null, so that slot stays hidden. Otherwise it shows the
     * slot, sets the URL-decoded word and installs a listener, which on Android also makes the
     * view clickable again after the reset in convert.
     */
    private void setCydData(LinearLayout item,TextView tv_item,CYBean cybean){
        if(item!=null && tv_item!=null && cybean!=null){
            item.setVisibility(View.VISIBLE);
            tv_item.setText(URLDecoder.decode(cybean.getWord()));

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The id is read at click time from the bean captured when this row was bound,
                    // and is sent as text.
                    int cyId=cybean.getCyid();
                    ClickBean clickBean=new ClickBean();
                    clickBean.setMethod("OpenDG");
                    clickBean.setId(""+cyId);
                    ClickUtil.click(mActivity,clickBean);
                }
            });
        }
    }
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_dg_content;
    }

}
