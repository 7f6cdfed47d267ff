/*
 * Fetches a list with a form POST and shows it in a vertical RecyclerView, refreshing each time
 * the page becomes visible. initView must run first so the list, adapter and recycler exist.
 * onPageVisible then calls getMrdgData, whose callback parses the JSON into MrcyBean and, on
 * status 0, copies its items into the list the adapter reads. A busy flag stops overlapping
 * requests, and the last raw response is cached so an identical reply skips parsing and redraw.
 */
package com.lz.klcy.fragment.studyfragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lz.klcy.R;
import com.lz.klcy.activity.MainActivity;
import com.lz.klcy.adapter.cykfragment.MrdgAdapter;
import com.lz.klcy.bean.MrcyBean;
import com.lz.klcy.tcygame.bean.CYBean;
import com.lz.klcy.utils.HTTPUtils.HttpUtil;
import com.lz.klcy.utils.JsUtils.JsUtil;
import com.lz.klcy.utils.PageUtils;
import com.lz.klcy.utils.RequestFailStausUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.Request;

public class FragmentStudy_MRDG extends BaseFragmentStudyInner implements View.OnClickListener {
    private RecyclerView mRecycler;
    private List<CYBean> mListData;
    private MrdgAdapter mAdapter;
    /**
     * True while a request is in flight; both the success and failure callbacks clear it, so the
     * next visibility can fetch again.
     */
    private boolean mBooleanIsLoadMrdgData;
    /**
     * Raw body of the last non-empty response, compared with each new body so that unchanged data
     * is skipped.
     */
    private String mStringData;
    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_study_mrdg;
    }

    @Override
    protected void onPageVisible() {
        // Runs on every visibility change; the in-flight flag inside getMrdgData absorbs repeated
        // calls.
        getMrdgData();
        if (mActivity.getmWebControl() != null){
            JsUtil.webLoadJs(mActivity.getmWebControl(),"pageViewDidAppear", MainActivity.MENU_STUDY,1);
        }
    }

    @Override
    protected void initView(View view) {
        mListData = new ArrayList<>();
        mRecycler = view.findViewById(R.id.recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter is built on this same list instance, so setMrDgData must change it in place
        // rather than replace it.
        mAdapter = new MrdgAdapter(mActivity,R.layout.item_mrdg,mListData);
        mRecycler.setAdapter(mAdapter);
        //过度滑动效果
        OverScrollDecoratorHelper.setUpOverScroll(mRecycler,OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
        ImageView iv_cydg = view.findViewById(R.id.iv_cydg);
        iv_cydg.setOnClickListener(this);
    }

    private void getMrdgData(){
        if (mBooleanIsLoadMrdgData) return;
        mBooleanIsLoadMrdgData = true;
        String url = "https://app.service.example//webservice/game/story.ashx";
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("action", "getMrStory");
        HttpUtil.getInstance().postFormRequest(mActivity, url, paramsMap, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // Cleared before any early return, so an empty body, an unchanged body or a null
                // parse does not block later fetches.
                mBooleanIsLoadMrdgData = false;
                if (TextUtils.isEmpty(result)) return;
                if (!TextUtils.isEmpty(mStringData)
                        && mStringData.equals(result)){
                    return;
                }
                // Cached before parsing, so a body with a nonzero status is stored too and an
                // identical repeat will not reach the error handler again.
                mStringData = result;
                MrcyBean mrdgBean = mGson.fromJson(result, MrcyBean.class);
                if (mrdgBean == null) return;
                if(mrdgBean.getStatus() == 0){
                    setMrDgData(mrdgBean);

                }else{
                    RequestFailStausUtil.handlerRequestErrorStatus(mActivity,result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mBooleanIsLoadMrdgData = false;
            }
        });
    }

    private void setMrDgData(MrcyBean mrdgBean){
        if (mrdgBean == null || mListData == null || mAdapter == null) return;
        List<CYBean> list = mrdgBean.getItems();
        // A missing or empty items list keeps the current rows on screen instead of clearing them.
        if (list == null || list.size() <= 0) return;
        mListData.clear();
        mListData.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        if (mAntiShake.check(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_cydg:
                // Switches the main page to MENU_CYK, passing "1" as the extra argument.
                PageUtils.selectPage(mActivity, MainActivity.MENU_CYK, "1");
                break;
        }

    }
}
