package com.lz.klcy.utils.JsBridge;

import android.app.Activity;
import android.content.Context;

public interface LDJSActivityInterface {

    /**
     * 通过该方法获取 Activity
     *
     * @return Activity
     */
    public Activity getActivity();

    /**
     * 通过此方法获取上下文
     *
     * @return Context
     */
    public Context getContext();
}
