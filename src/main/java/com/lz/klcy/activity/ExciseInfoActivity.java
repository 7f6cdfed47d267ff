/*
 * Lists saved practice records for one asset, identified by the "assetid" intent extra. An
 * optional URL-encoded "title" extra becomes the heading. initView builds a RecyclerView whose
 * adapter is wrapped in HeaderAndFooterWrapper to add a fixed footer. initData then reads the
 * current user's records from DbService on a ThreadPoolUtils worker and swaps them into the shared
 * list on the UI thread, choosing between the list and the empty-state view.
 */
package com.lz.klcy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lz.klcy.R;
import com.lz.klcy.adapter.exciseinfo.ExciseInfoAdapter;
import com.lz.klcy.bean.ExciseInfoBean;
import com.lz.klcy.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.klcy.utils.StatusBarUtil.StatusBarUtils;
import com.lz.klcy.utils.ThreadPoolUtils;
import com.lz.klcy.utils.db.DbService;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * 做题记录展示
 *
 */
public class ExciseInfoActivity extends BaseActivity implements View.OnClickListener {
    private String mStringAssetid;

    private RecyclerView mRecycler;
    private List<ExciseInfoBean> mListData;

    private ExciseInfoAdapter mAdapter;
    private HeaderAndFooterWrapper mHeadAndFootWrapper;

    private LinearLayout mLinearKongbai;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_excise_info);
        // A decoding error or any other failure while reading the extras finishes the activity.
        try {
            Intent intent = getIntent();
            mStringAssetid = intent.getStringExtra("assetid");
            String title = intent.getStringExtra("title");
            if (!TextUtils.isEmpty(title)) {
                TextView textTitle = (TextView) findViewById(R.id.tv_title);
                // The decoded title gets "练习记录" appended as the heading.
                textTitle.setText(URLDecoder.decode(title) + "练习记录");
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

        // A missing assetid closes the page.
        if (TextUtils.isEmpty(mStringAssetid)) {
            finish();
        }

        initView();
        initData();
    }

    private void initView() {
        StatusBarUtils.setStatusBarBg(this, getResources().getDrawable(android.R.color.white));
        StatusBarUtils.setStatusBarFontColor(this,true);
        ((RelativeLayout) findViewById(R.id.backarea)).setOnClickListener(this);

        mLinearKongbai = (LinearLayout) findViewById(R.id.ll_kongbai);

        // The adapter holds this same list, so initData refills it in place instead of replacing
        // it.
        mListData = new ArrayList<>();
        mRecycler = (RecyclerView) findViewById(R.id.recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecycler.setLayoutManager(linearLayoutManager);
        mAdapter = new ExciseInfoAdapter(this, R.layout.item_excise_info, mListData);
        mHeadAndFootWrapper = new HeaderAndFooterWrapper(mAdapter);
        View view = View.inflate(this, R.layout.view_foot_excise_info, null);
        // The footer is added through the wrapper, so it follows the records.
        mHeadAndFootWrapper.addFootView(view);
        mRecycler.setAdapter(mHeadAndFootWrapper);
        OverScrollDecoratorHelper.setUpOverScroll(mRecycler, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
    }

    private void initData() {

        // 数据查找线程
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // With no saved user id nothing is queried, and the views stay as laid out.
                String userid = SharedPreferencesUtil.getInstance(ExciseInfoActivity.this).getUserid();
                if (TextUtils.isEmpty(userid)) {
                    return;
                }
                final List<ExciseInfoBean> list = DbService.getInstance(ExciseInfoActivity.this).queryAllExciseInfoDataByAssetid(userid, mStringAssetid);
                // The query runs on the worker, but view and list changes are posted back to the
                // UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty result hides the list and shows the empty-state layout.
                        if (list != null && list.size() > 0) {
                            mRecycler.setVisibility(View.VISIBLE);
                            mLinearKongbai.setVisibility(View.GONE);
                            mListData.clear();
                            mListData.addAll(list);

                            // The wrapper is notified because it is the adapter the RecyclerView
                            // observes.
                            mHeadAndFootWrapper.notifyDataSetChanged();
                        } else {
                            mRecycler.setVisibility(View.GONE);
                            mLinearKongbai.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Clicks that the inherited mAntiShake.check flags are ignored.
        if (mAntiShake.check(v)) {
            return;
        }
        switch (v.getId()) {

            case R.id.backarea:
                finish();
                break;
            default:
                break;
        }
    }
}
