/*
 * Base class for the pages inside the study tab. onCreateView inflates the layout that onLayoutRes
 * names, and onViewCreated creates a Gson and an AntiShake before passing the view to initView. A
 * visibility hint of true goes through lazyLoad. lazyLoad calls onPageVisible only after
 * onActivityCreated has set isPrepared, and only while mActivity is null or reports FragmentStudy
 * as the selected page. onStart replays a true hint so a visible page loads again on restart.
 * onDestroyView clears isPrepared, so nothing loads until the view is rebuilt.
 */
package com.lz.klcy.fragment.studyfragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.lz.klcy.activity.MainActivity;
import com.lz.klcy.utils.ShakeUtils.AntiShake;

public abstract class BaseFragmentStudyInner extends Fragment {
    public MainActivity mActivity;

    public Gson mGson;

    public AntiShake mAntiShake;

    /**
     * Set in onActivityCreated and cleared in onDestroyView. While false, lazyLoad returns without
     * calling onPageVisible, so subclasses never touch views that do not exist yet.
     */
    private boolean isPrepared;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            if(mActivity==null){
                lazyLoad();
            }else{
                if(mActivity.isSelectedPage(FragmentStudy.class)){
                    lazyLoad();
                }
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
        // This cast throws ClassCastException if the fragment is attached to any activity other
        // than MainActivity.
        mActivity = (MainActivity) getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mGson = new Gson();
        mAntiShake = new AntiShake();
        initView(view);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The pager may set the hint before the fragment starts, when isPrepared is still false;
        // calling it again here runs the deferred load.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        resetState();
    }

    private void lazyLoad() {
        if (!isPrepared) {
            return ;
        }

        onPageVisible();
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        //不保存fragment状态
    }
    private void resetState() {
        isPrepared = false;
    }

    protected abstract int onLayoutRes();

    protected abstract void initView(final View view);

    protected abstract void onPageVisible();
}
