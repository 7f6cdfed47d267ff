/*
 * Lazily loads pages that sit inside a nested ViewPager and hold a scrollable view. A visible hint
 * loads the page only when three things hold: MainActivity has the word-bank page selected, the
 * subclass's pager exists, and that pager is showing the subclass's own position. isPrepared is
 * set in onActivityCreated and cleared in onDestroyView, and it gates every load. onStart replays
 * a visible hint that arrived too early. Subclasses supply the layout, view setup, load work,
 * scrollable view, pager and position.
 */
package com.lz.klcy.fragment.ckfragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.lz.klcy.activity.MainActivity;
import com.lz.klcy.fragment.FragmentCk;
import com.lz.klcy.utils.ShakeUtils.AntiShake;

/**
 * 用于ViewPager中的实例是包含了scrollable的部分
 */
public abstract class BaseFragmentCkList extends Fragment {
    /**
     * 布局资源
     */
    protected abstract int onLayoutRes();

    /**
     * 初始化界面
     */
    protected abstract void initView(View v);

    /**
     * 当前页面可见时
     */
    protected abstract void onPageVisible();

    /**
     * 获得scrollable的视图，比如ScrollView，ListView等等
     */
    protected abstract View getScrollableView();

    /**
     * 当前页面属于哪一个ViewPager
     * @return 如果不属于某一个ViewPager返回-1，否则返回对应此ViewPager中的顺序
     *
     */
    protected abstract int belongPositon();

    /**
     * 获得所在的ViewPager
     */
    protected abstract ViewPager onViewPager();

    /**
     * Both are created anew in onViewCreated each time a view is built, so they are null before
     * then.
     */
    public Gson mGson;
    public AntiShake mAntiShake;

    /**
     * 视图是否已准备好
     */
    private boolean isPrepared;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        //不保存状态
    }
    /**
     * 记录所属页面
     */
    public MainActivity mActivity;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            // With no activity yet, lazyLoad is reached, but isPrepared is still false, so nothing
            // loads.
            if(mActivity==null){
                lazyLoad();return;
            }
            // For example, if belongPositon() returns 1 while the pager shows item 0, nothing
            // loads; a negative position never loads.
            if(mActivity.isSelectedPage(FragmentCk.class) && onViewPager()!=null && belongPositon()>=0
                    && onViewPager().getCurrentItem()==belongPositon()){
                lazyLoad();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(onLayoutRes(), container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host is MainActivity; any other host throws ClassCastException
        // here.
        mActivity = (MainActivity)getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mGson = new Gson();
        mAntiShake = new AntiShake();
        //初始化控件
        initView(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set only after the activity is created, so initView has already run before any load.
        isPrepared = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getUserVisibleHint()){
            // Repeats a hint that lazyLoad dropped before the view was ready, so a page that is
            // already current loads on start.
            setUserVisibleHint(true);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears readiness so that hints arriving while no view exists do not run onPageVisible.
        resetState();
    }

    private void lazyLoad(){
        if (!isPrepared) return;
        onPageVisible();
    }

    private void resetState(){
        isPrepared = false;
    }
}
