/*
 * Binds a row of cell type 2 into up to three slots. Each slot shows a decoded entry from the
 * item's bean list, three star images driven by the entry's touch count, and a click that opens a
 * pass-level card dialog for that entry. convert looks up all slot views, resets them to empty,
 * unclickable and invisible, then calls setCydData for each index the list covers, so a list of
 * one fills only the first slot. The views for slot n always travel together: layout n, text n and
 * stars n_1 to n_3.
 */
package com.lz.klcy.adapter.cykfragment;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class CykFlContentAdapter implements ItemViewDelegate<CYkBean> {

    private Activity mActivity;

    public CykFlContentAdapter(Activity activity){
        mActivity=activity;
    }

    /**
     * Claims every item whose cell type is 2; other cell types are bound by other delegates.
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

        // Only the text is cleared for all slots. The star images are not reset here and are
        // updated only for slots that receive an entry.
        tv_item1.setText("");
        tv_item2.setText("");
        tv_item3.setText("");

        ImageView iv_start1_1=(ImageView) holder.getView(R.id.iv_start1_1);
        ImageView iv_start1_2=(ImageView) holder.getView(R.id.iv_start1_2);
        ImageView iv_start1_3=(ImageView) holder.getView(R.id.iv_start1_3);

        ImageView iv_start2_1=(ImageView) holder.getView(R.id.iv_start2_1);
        ImageView iv_start2_2=(ImageView) holder.getView(R.id.iv_start2_2);
        ImageView iv_start2_3=(ImageView) holder.getView(R.id.iv_start2_3);

        ImageView iv_start3_1=(ImageView) holder.getView(R.id.iv_start3_1);
        ImageView iv_start3_2=(ImageView) holder.getView(R.id.iv_start3_2);
        ImageView iv_start3_3=(ImageView) holder.getView(R.id.iv_start3_3);

        // Clearing listeners and hiding the slots stops a recycled row from keeping clicks or
        // content from the item it showed before.
        item1.setOnClickListener(null);
        item2.setOnClickListener(null);
        item3.setOnClickListener(null);

        item1.setClickable(false);
        item2.setClickable(false);
        item3.setClickable(false);

        item1.setVisibility(View.INVISIBLE);
        item2.setVisibility(View.INVISIBLE);
        item3.setVisibility(View.INVISIBLE);

        // Entries after the third are ignored; a null list leaves every slot hidden.
        List<CYBean> cybeans = cYkBean.getCyBeans();

        if(cybeans!=null){
            if(cybeans.size()>0){
                setCydData(item1,tv_item1,iv_start1_1,iv_start1_2,iv_start1_3,cybeans.get(0));
            }
            if(cybeans.size()>1){
                setCydData(item2,tv_item2,iv_start2_1,iv_start2_2,iv_start2_3,cybeans.get(1));
            }
            if(cybeans.size()>2){
                setCydData(item3,tv_item3,iv_start3_1,iv_start3_2,iv_start3_3,cybeans.get(2));
            }
        }


    }

    /**
     * Requires all six arguments to be non-null; if any is null the slot stays in its reset,
     * hidden state.
     */
    private void setCydData(LinearLayout item,TextView tv_item,ImageView iv_start1,ImageView iv_start2,ImageView iv_start3,CYBean cybean){
        if(item!=null && tv_item!=null && cybean!=null && iv_start1!=null && iv_start2!=null && iv_start3!=null){
            item.setVisibility(View.VISIBLE);

            tv_item.setText(URLDecoder.decode(cybean.getWord()));

            // Setting a listener makes the slot clickable again, undoing the setClickable(false)
            // done in convert.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the entry bound with this row, and null as the last argument, to the
                    // dialog helper.
                    DialogUtil.getInstance().showTcyPassLevelCardDialog(mActivity, cybean, null);
                }
            });
            // The three star images are chosen by CyUtil from the entry's touch count.
            CyUtil.setCyCykMasterIcon(iv_start1,iv_start2,iv_start3,cybean.getTouchCount());
        }
    }
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_cyk_content;
    }

}
