/*
 * Gives the word-bank's inner pages the same lazy loading as the main pages, with an extra
 * condition. A visible hint loads the page only when MainActivity reports the word-bank page as
 * its selected page. The exception is when no activity is attached yet; then lazyLoad is called
 * but returns at once because the view is not prepared. Unlike the main pages' base, loading does
 * not ask the activity for unread-message status.
 */
package com.lz.klcy.fragment.ckfragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.lz.klcy.activity.MainActivity;
import com.lz.klcy.fragment.FragmentCk;
import com.lz.klcy.utils.ShakeUtils.AntiShake;

/**
 * 仅仅用于词库【FragmentCk】页
 */
public abstract class BaseFragmentCkInner extends Fragment {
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
     * Both are recreated in onViewCreated each time a view is built, so they are null before then.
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
            if(mActivity==null){
                lazyLoad();
                return;
            }
            // Keeps inner pages from loading while another main page is selected; FragmentCk
            // re-sends the hint when the word-bank page becomes visible.
            if(mActivity.isSelectedPage(FragmentCk.class))lazyLoad();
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
        // Set only after the activity is created, by which point initView has already run.
        isPrepared = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getUserVisibleHint()){
            // Repeats a hint that lazyLoad dropped earlier because the view was not prepared, so
            // the page loads when started.
            setUserVisibleHint(true);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears readiness so that hints arriving without a view do not run onPageVisible.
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
