/*
 * Defers a page's loading until the page is both marked visible and ready. The page is ready once
 * its activity has been created and initView has run. setUserVisibleHint(true) calls lazyLoad.
 * lazyLoad does nothing until onActivityCreated has set isPrepared, and onDestroyView clears that
 * flag. onStart replays a visible hint so that a hint dropped before the page was ready still
 * loads it. Each load runs the subclass's onPageVisible and then asks the host MainActivity for
 * unread-message status.
 */
package com.lz.klcy.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.lz.klcy.activity.MainActivity;
import com.lz.klcy.utils.ShakeUtils.AntiShake;

/**
 * 懒加载的fragment的基类
 */
public abstract class BaseLazyFragment extends Fragment {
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
     * Both are created anew in onViewCreated each time a view is built, so they are null before
     * the first view exists.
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
    /**
     * Only a true hint starts loading, and lazyLoad drops the call while the view is not yet
     * prepared.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            lazyLoad();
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
        // Set here rather than in onViewCreated, so loading waits until the activity is created
        // and initView has already run.
        isPrepared = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A true hint that arrived before onActivityCreated was dropped by lazyLoad, so repeating
        // it here makes the page load on each start.
        if (getUserVisibleHint()){
            setUserVisibleHint(true);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing readiness stops later hints from calling onPageVisible while no view exists.
        resetState();
    }

    private void lazyLoad(){
        if (!isPrepared) return;
        onPageVisible();
        // Relies on mActivity having been set in onAttach, after onPageVisible has run.
        mActivity.getUnreadMsgStatus();
    }

    private void resetState(){
        isPrepared = false;
    }

}
