/*
 * Shows the user's achievements in a three-column grid below a header whose sizes and text sizes
 * are all scaled from the screen width. initView builds the layout and adapter first, then
 * initData sends one queryAllCjList request whose callback fills the grid, the achievement count
 * and the rank, which is multiplied by 100 and truncated to a whole number. Failed or empty
 * responses leave the layout defaults in place.
 */
package com.lz.klcy.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lz.klcy.R;
import com.lz.klcy.bean.MyCjBean;
import com.lz.klcy.mycj.MyCjAdapter;
import com.lz.klcy.utils.HTTPUtils.HttpUtil;
import com.lz.klcy.utils.RequestFailStausUtil;
import com.lz.klcy.utils.ScreenUtils;
import com.lz.klcy.utils.StatusBarUtil.StatusBarUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.Request;

//我的成就
public class MyChengjiuActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mRelativeRoot;
    private RecyclerView mRecycler;
    /**
     * This list instance is handed to the adapter at construction; initData refreshes it in place
     * and then notifies the adapter.
     */
    private List<MyCjBean.ItemsBean> mListData;  //数据源
    /**
     * Screen width in px, read once in initView; every header dimension below is derived from it.
     */
    private int mIntScreenWidth;
    private MyCjAdapter mAdapter;
    private TextView mTextRange;
    private TextView mTextCjCount;//成就数量

    /**
     * Runs on every resume, not only at creation, so system UI is hidden and the translucent
     * status bar with dark font is reapplied each time the screen returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_chengjiu);
        initView();
        initData();
    }

    private void initView() {
        mIntScreenWidth = ScreenUtils.getScreenWidth(MyChengjiuActivity.this);
        mRelativeRoot = (RelativeLayout) findViewById(R.id.rl_root);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(MyChengjiuActivity.this);
        // Top padding equal to the status bar height keeps content below the translucent status
        // bar set in onResume.
        mRelativeRoot.setPadding(0, statusBarHeight, 0, 0);

        RelativeLayout relativeBack = (RelativeLayout) findViewById(R.id.rl_back);//返回
        relativeBack.setOnClickListener(this);

        ImageView imageTopBg = (ImageView) findViewById(R.id.iv_top_bg);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageTopBg.getLayoutParams();
        layoutParams.width = mIntScreenWidth;
        // Header height is 0.453 of the width: a 1080 px screen gives (int) 489.24 = 489 px.
        layoutParams.height = (int) (mIntScreenWidth * 0.453);
        imageTopBg.setLayoutParams(layoutParams);

        //整个信息容器
        LinearLayout Line_all = (LinearLayout) findViewById(R.id.ll_level_des);
        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) Line_all.getLayoutParams();
        // Info block is positioned from those sizes: bottom margin 489 × 0.123 → 60 px, left
        // margin 1080 × 0.333 → 359 px.
        layoutParams1.bottomMargin = (int) (layoutParams.height * 0.123);
        layoutParams1.leftMargin = (int) (mIntScreenWidth * 0.333);
        Line_all.setLayoutParams(layoutParams1);


        //set font size
        //超全国
        TextView textChaoquanguo = (TextView) findViewById(R.id.tv_chaoquanguo);
        mTextRange = (TextView) findViewById(R.id.tv_range);

        TextView textPercent = (TextView) findViewById(R.id.tv_percent);
        //小伙伴
        TextView textXiaohuoban = (TextView) findViewById(R.id.tv_xiaohuoban);
        // Scale treats 750 px as the design width: at 1080 px it is 1.44, so 26 becomes 37.44 px
        // and 42 becomes 60.48 px, set in raw pixels.
        float sp = mIntScreenWidth * 1f / 750;
        textChaoquanguo.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26 * sp);
        mTextRange.setTextSize(TypedValue.COMPLEX_UNIT_PX, 42 * sp);
        textPercent.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26 * sp);
        textXiaohuoban.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26 * sp);


        //成就个数
        mTextCjCount = (TextView) findViewById(R.id.tv_cj_count);
        // Right and bottom padding also follow the header height: 7 px and 19 px for a 489 px
        // header.
        mTextCjCount.setPadding(0, 0, (int) (layoutParams.height * 0.016), (int) (layoutParams.height * 0.04));


        mRecycler = (RecyclerView) findViewById(R.id.recycler_cj);
        mRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        mListData = new ArrayList<>();
        mAdapter = new MyCjAdapter(MyChengjiuActivity.this, R.layout.item_my_chengjiu, mListData);
        mRecycler.setAdapter(mAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(mRecycler, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
    }


    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "queryAllCjList");
        // Sent once from onCreate after initView, so the adapter and text views exist when the
        // callback writes to them; requestFailure does nothing.
        HttpUtil.getInstance().postFormRequest(this, "https://app.idiom-quiz.example//webservice/chengjiu/chengjiu.ashx", map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // An empty body or a null parse result leaves the screen unchanged.
                if (TextUtils.isEmpty(result))
                    return;
                MyCjBean myCjBean = mGson.fromJson(result, MyCjBean.class);
                if (myCjBean == null)
                    return;
                if (myCjBean.getStatus() == 0) {//请求成功
                    List<MyCjBean.ItemsBean> listItem = myCjBean.getItems();
                    //数据
                    if (listItem != null && listItem.size() > 0) {
                        mListData.clear();
                        mListData.addAll(listItem);
                        mAdapter.notifyDataSetChanged();
                    }

                    String cjcnt_user = myCjBean.getCjcnt_user();
                    String rank = myCjBean.getRank();
                    // The count and rank are each applied only when non-empty, so a missing value
                    // keeps the layout's text.
                    if (!TextUtils.isEmpty(cjcnt_user))
                        mTextCjCount.setText(cjcnt_user);
                    if (!TextUtils.isEmpty(rank)) {
                        // rank is read as a decimal fraction, moved two places and truncated:
                        // "0.8523" → 85.23 → 85; trim() is needed because the BigDecimal
                        // constructor rejects surrounding whitespace and throws
                        // NumberFormatException for non-numeric text.
                        int i = new BigDecimal(rank.trim()).movePointRight(2).intValue();
                        mTextRange.setText("" + i);
                    }

                } else {//status错误
                    RequestFailStausUtil.handlerRequestErrorStatus(MyChengjiuActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // mAntiShake from the base class drops the click when its check reports true for this
        // view.
        if (mAntiShake.check(v))
            return;
        switch (v.getId()) {
            case R.id.rl_back://返回
                finish();
                break;
        }
    }
}
