/*
 * Binds one study-record row per StudyInfoBean. Each row gets a top margin on the first row only,
 * a zero-padded month and day taken from the record's dtime seconds, a finished marker driven by
 * status, and the study count. Any exception during binding is printed, and that row's remaining
 * views keep whatever they held before.
 */
package com.lz.klcy.adapter.studyinfo;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.klcy.R;
import com.lz.klcy.bean.StudyInfoBean;
import com.lz.klcy.utils.ScreenUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class StudyInfoAdapter extends CommonAdapter<StudyInfoBean> {
    public StudyInfoAdapter(Context context, int layoutId, List<StudyInfoBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, StudyInfoBean item, int pos) {
        try {
            FrameLayout frameLayout = holder.getView(R.id.fl_content);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) frameLayout.getLayoutParams();
            // Only position 0 gets the 6dp gap. Other rows reset it to 0 because a holder may come
            // back from position 0 with the margin still set.
            if (pos == 0) {
                layoutParams.topMargin = ScreenUtils.dp2px(mContext, 6);
            } else {
                layoutParams.topMargin = 0;
            }
            frameLayout.setLayoutParams(layoutParams);
            int time = item.getDtime();

            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
            // The cast to long happens before multiplying by 1000, so second counts above about
            // 2.1 million do not overflow int. Formatting and then parsing yields midnight of that
            // day in the default time zone.
            calendar.setTime(df.parse(df.format((long) time * 1000)));
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DATE);

            TextView textYue = holder.getView(R.id.tv_yue);
            // Calendar.MONTH is zero-based: month 8 is shown as "09月" and month 9 as "10月".
            if (month < 9) {
                textYue.setText("0" + (month + 1) + "月");
            } else {
                textYue.setText((month + 1) + "月");
            }

            TextView textRi = holder.getView(R.id.tv_ri);
            // DATE is 1-based, so day 5 becomes "05日" and day 12 stays "12日".
            if (day < 10) {
                textRi.setText("0" + day + "日");
            } else {
                textRi.setText(day + "日");
            }

            TextView textViewStatus = holder.getView(R.id.tv_finish_plan);
            ImageView imageViewStatus = holder.getView(R.id.iv_finish_plan);
            // Status 0 hides both views; any other value shows them.
            if (item.getStatus() == 0) {
                textViewStatus.setVisibility(View.GONE);
                imageViewStatus.setVisibility(View.GONE);
            } else {
                textViewStatus.setVisibility(View.VISIBLE);
                imageViewStatus.setVisibility(View.VISIBLE);
            }

            TextView textViewTotalCnt = holder.getView(R.id.tv_total_cnt);
            textViewTotalCnt.setText(" " + item.getStudy_cy_cnt() + " ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
