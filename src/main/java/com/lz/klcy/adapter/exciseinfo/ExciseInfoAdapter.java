/*
 * Binds practice-record rows, each showing an inclusive index range, its item count, the record
 * time and the whole-number percentage answered correctly. Only the first row gets extra top
 * spacing.
 */
package com.lz.klcy.adapter.exciseinfo;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lz.klcy.R;
import com.lz.klcy.bean.ExciseInfoBean;
import com.lz.klcy.utils.ScreenUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ExciseInfoAdapter extends CommonAdapter<ExciseInfoBean> {
    public ExciseInfoAdapter(Context context, int layoutId, List<ExciseInfoBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, ExciseInfoBean exciseInfoBean, int position) {
        FrameLayout flContent = holder.getView(R.id.fl_content);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) flContent.getLayoutParams();

        if (position == 0) {
            params.topMargin = ScreenUtils.dp2px(mContext, 6);
        } else {
            // Set explicitly because a recycled view would otherwise keep the first row's 6dp
            // margin.
            params.topMargin = 0;
        }

        flContent.setLayoutParams(params);

        int startIndex = exciseInfoBean.getStartindex();
        int endIndex = exciseInfoBean.getEndindex();

        holder.setText(R.id.tv_excise_area, startIndex + "~" + endIndex);

        // The range is inclusive, so 1~20 gives 20.
        int total = endIndex - startIndex + 1;

        holder.setText(R.id.tv_total_cnt, " " + total + " ");

        // Formats in the device's default time zone and locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        // utime is in seconds
        long timestamp = 1000L * exciseInfoBean.getUtime();
        holder.setText(R.id.tv_time, simpleDateFormat.format(new Date(timestamp)));

        // Truncated integer percentage: 7 right out of 20 gives 35. If total is 0, the float
        // division gives NaN or Infinity, which the int cast turns into 0 or Integer.MAX_VALUE.
        holder.setText(R.id.tv_right_percent, (int) (exciseInfoBean.getRightcnt() * 1f * 100 / total) + "");
    }
}
