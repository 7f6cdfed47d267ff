/*
 * Loads a category list from the server each time the page becomes visible and shows it in a
 * vertical RecyclerView backed by a MultiItemTypeAdapter with three item delegates. Items are
 * filtered by cell type before they are shown. The pager and position set through setPageParams go
 * back to the base class through onViewPager and belongPositon, and getScrollableView hands the
 * list to the parent's ScrollableLayout.
 */
package com.lz.klcy.fragment.ckfragment;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.lz.klcy.R;
import com.lz.klcy.adapter.cykfragment.ClassesCykThreeOnelineAdapter;
import com.lz.klcy.adapter.cykfragment.ClassesCykTitleAdapter;
import com.lz.klcy.adapter.cykfragment.ClassesCykTwoOnelineAdapter;
import com.lz.klcy.bean.ClassesCykBean;
import com.lz.klcy.utils.HTTPUtils.HttpUtil;
import com.lz.klcy.utils.RequestFailStausUtil;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

public class FragmentClassesCyk extends BaseFragmentCkList implements View.OnClickListener {

    private RecyclerView mRecyclerCyk;
    private MultiItemTypeAdapter mAdapter;
    private List<ClassesCykBean.ItemsBean> mListData;
    /**
     * Guards getClassesCkData against overlapping requests; both callbacks clear it.
     */
    private boolean mBooleanIsLoadingClassesCkData;
    private ViewPager mViewPager;
    private int mIntBelongPosition;

    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_classes_cyk;
    }

    /**
     * Called by FragmentCYK right after construction, before the page is shown.
     */
    public void setPageParams(ViewPager viewPager, int belongPosition) {
        mViewPager = viewPager;
        mIntBelongPosition = belongPosition;
    }

    @Override
    protected void onPageVisible() {
        // Runs on every visit, so the list is fetched again each time; a visit while a request is
        // pending does nothing.
        getClassesCkData();
    }

    @Override
    protected void initView(View rootView) {
        mRecyclerCyk = (RecyclerView) rootView.findViewById(R.id.recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerCyk.setLayoutManager(linearLayoutManager);
        mListData = new ArrayList<>();
        // The adapter holds mListData itself, so setClassesCykData edits this list in place and
        // then notifies, with no new adapter.
        mAdapter = new MultiItemTypeAdapter(mActivity, mListData);
        mAdapter.addItemViewDelegate(new ClassesCykTitleAdapter(mActivity));
        mAdapter.addItemViewDelegate(new ClassesCykTwoOnelineAdapter(mActivity));
        mAdapter.addItemViewDelegate(new ClassesCykThreeOnelineAdapter(mActivity));
        mRecyclerCyk.setAdapter(mAdapter);
    }

    private void getClassesCkData() {
        if (mBooleanIsLoadingClassesCkData)
            return;
        mBooleanIsLoadingClassesCkData = true;
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("action", "queryAssetList");
        HttpUtil instance = HttpUtil.getInstance();
        instance.postFormRequest(mActivity, "https://api.example//webservice/asset/asset.ashx", paramsMap, ""
                , new HttpUtil.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        mBooleanIsLoadingClassesCkData = false;
                        if (TextUtils.isEmpty(result))
                            return;
                        ClassesCykBean classesCykBean = mGson.fromJson(result, ClassesCykBean.class);
                        if (classesCykBean == null)
                            return;
                        // Status 0 is success; any other status passes the raw response to the
                        // shared error handler.
                        if (classesCykBean.getStatus() == 0)
                            setClassesCykData(classesCykBean.getItems());
                        else
                            RequestFailStausUtil.handlerRequestErrorStatus(mActivity, result);
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        mBooleanIsLoadingClassesCkData = false;
                    }
                });
    }

    /**
     * Replaces the whole list. It is cleared first, then only non-null items whose celltype is
     * "0", "2" or "3" are kept, so an item with celltype "1" or null is dropped. A null items list
     * leaves the current rows untouched.
     */
    private void setClassesCykData(List<ClassesCykBean.ItemsBean> items) {
        if (items == null || mListData == null || mAdapter == null)
            return;
        mListData.clear();
        for (ClassesCykBean.ItemsBean itemsBean : items) {
            if (itemsBean == null)
                continue;
            String celltype = itemsBean.getCelltype();
            if ("0".equals(celltype) || "2".equals(celltype) || "3".equals(celltype))
                mListData.add(itemsBean);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected int belongPositon() {
        return mIntBelongPosition;
    }

    @Override
    protected ViewPager onViewPager() {
        return mViewPager;
    }

    /**
     * Gives the parent ScrollableLayout this RecyclerView to track while this page is current.
     */
    @Override
    protected View getScrollableView() {
        return mRecyclerCyk;
    }

    @Override
    public void onClick(View v) {
        if (mAntiShake.check(v))
            return;
        v.getId();
    }
}
