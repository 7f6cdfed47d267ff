/*
 * Shows the locally stored study records for one asset, keyed by the "assetid" extra, as a
 * vertical list with a fixed footer, or shows the mLinearKongbai layout when there are none.
 * onCreate reads the extras, initView builds the list around the shared mListData, and initData
 * fills it. initData's pooled task reads the user id, queries the local database, then posts back
 * to the UI thread to refill the list and switch visibility between the recycler and
 * mLinearKongbai. initView must run before initData because the posted callback uses the views and
 * wrapper that initView creates.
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
import com.lz.klcy.adapter.studyinfo.StudyInfoAdapter;
import com.lz.klcy.bean.StudyInfoBean;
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
 * <p>文件描述：学习详情<p>
 */
public class StudyInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Asset key from the launching intent; passed together with the user id to the database query
     * in initData.
     */
    private String mStringAssetid;
    private RecyclerView mRecycler;
    /**
     * Backing list shared with the adapter; it is only refilled in place (clear then addAll), so
     * the adapter keeps the same reference.
     */
    private List<StudyInfoBean> mListData;
    /**
     * Wraps the adapter to append the footer row; change notifications go through the wrapper so
     * item positions account for that footer.
     */
    private HeaderAndFooterWrapper mHeadAndFootWrapper;
    private LinearLayout mLinearKongbai;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_info);
        try {
            Intent intent = getIntent();
            mStringAssetid = intent.getStringExtra("assetid");
            // The title extra is URL-decoded before display, so an extra of "a%20b" shows as "a b"
            // plus the suffix; any exception while reading or decoding lands in the catch, which
            // closes the screen.
            String stringExtra = intent.getStringExtra("title");
            if (!TextUtils.isEmpty(stringExtra)) {
                TextView tvTitle = findViewById(R.id.tv_title);
                String decode = URLDecoder.decode(stringExtra);
                tvTitle.setText(decode + "学习记录");
            }
        }catch (Exception e){
            e.printStackTrace();
            finish();
        }
        // Without an asset key there is nothing to query, so the screen is closed.
        if (TextUtils.isEmpty(mStringAssetid)) {
            finish();
        }

        initView();
        initData();
    }

    private void initView() {
        StatusBarUtils.setStatusBarBg(StudyInfoActivity.this, getResources().getDrawable(android.R.color.white));
        StatusBarUtils.setStatusBarFontColor(StudyInfoActivity.this,true);

        RelativeLayout backArea = findViewById(R.id.backarea);
        backArea.setOnClickListener(this);

        mLinearKongbai = findViewById(R.id.ll_kongbai);

        mListData = new ArrayList<>();

        mRecycler = findViewById(R.id.recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(StudyInfoActivity.this);
        mRecycler.setLayoutManager(linearLayoutManager);
        // The adapter receives the same mListData instance that initData later refills.
        StudyInfoAdapter recordEntryGvAdapter = new StudyInfoAdapter(StudyInfoActivity.this, R.layout.item_study_info, mListData);
        mHeadAndFootWrapper = new HeaderAndFooterWrapper(recordEntryGvAdapter);

        View footView = View.inflate(StudyInfoActivity.this, R.layout.view_foot_excise_info, null);
        mHeadAndFootWrapper.addFootView(footView);
        mRecycler.setAdapter(mHeadAndFootWrapper);
        OverScrollDecoratorHelper.setUpOverScroll(mRecycler, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
    }

    private void initData() {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread, so the preference read and database query stay off the UI
                // thread; with no user id nothing is loaded and both views keep their layout
                // defaults.
                String mStringUserId = SharedPreferencesUtil.getInstance(StudyInfoActivity.this).getUserid();
                if (TextUtils.isEmpty(mStringUserId)) {
                    return;
                }
                List<StudyInfoBean> allStudyInfoListBean = DbService.getInstance(StudyInfoActivity.this)
                        .getAllStudyInfoListBean(mStringUserId, mStringAssetid);

                // View changes happen on the UI thread, so the result is handed back here; a null
                // or empty result hides the list and shows mLinearKongbai instead.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != allStudyInfoListBean && allStudyInfoListBean.size() > 0) {
                            mRecycler.setVisibility(View.VISIBLE);
                            mLinearKongbai.setVisibility(View.GONE);
                            mListData.clear();
                            mListData.addAll(allStudyInfoListBean);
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
        // When the mAntiShake check inherited from BaseActivity returns true, the click is
        // dropped.
        if (mAntiShake.check(v)){
            return;
        }
        switch (v.getId()) {
            case R.id.backarea:
                finish();
                break;
        }
    }
}
