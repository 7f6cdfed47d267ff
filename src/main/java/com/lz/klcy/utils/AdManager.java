/*
 * Plays a rewarded ad through AdPlayUtil and lets only one play run at a time. The isShowAd flag
 * is shared by every caller of the singleton. It is set before the play starts and cleared only in
 * playSuccess or playFailed. Each callback is forwarded to the caller's listener, and successful
 * plays are also reported through GameActionUpLoadUtil.
 */
package com.lz.klcy.utils;

import android.app.Activity;
import android.content.Context;

import com.lz.klcy.utils.HTTPUtils.GameActionUpLoadUtil;
import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;
import com.lz.lzadutis.utils.AdUtils.AdPlayUtil;

public class AdManager {
    private static AdManager instance ;
    private boolean isShowAd;
    private AdManager(){}

    public static AdManager getInstance(){
        if (instance==null)
            instance = new AdManager();
        return instance;
    }

    /**
     * 播放激励广告
     */
    public void playJlAd(final Context context, final String scene, final AdPlayUtil.AdPlayStatus adPlayStatus){
        // A non-Activity context, or a play already in progress, returns without calling any
        // listener method, so the caller gets no callback at all.
        if (!(context instanceof Activity))
            return;
        final Activity activity = ((Activity) context);

        if (isShowAd)   return;
        isShowAd = true;
        AdPlayUtil.getInstance(activity).playJlAd((Activity)context, new AdPlayUtil.AdPlayStatus() {
            @Override
            public void playSuccess(AdSuccessBean adSuccessBean) {
                isShowAd = false;
                if (adPlayStatus != null)   adPlayStatus.playSuccess(adSuccessBean);
                if(adSuccessBean!=null){
                    String codeid=adSuccessBean.getCodeid();
                    String type=adSuccessBean.getType();
                    int clickcnt=adSuccessBean.getClickCnt();
                    GameActionUpLoadUtil.submitAdAction(activity,scene,type,codeid,clickcnt);
                }
            }

            @Override
            public void playShow(AdShowBean adShowBean) {
                if (adPlayStatus != null)   adPlayStatus.playShow(adShowBean);
            }

            @Override
            public void playFailed(AdErrorBean adErrorBean) {
                isShowAd = false;
                // A null error bean or error code -1 skips the toast; the listener is still told
                // of the failure.
                if (adErrorBean != null && adErrorBean.getErrorCode()!=-1)
                    ToastUtils.showShortToast(context,"广告加载失败");
                if (adPlayStatus != null)   adPlayStatus.playFailed(adErrorBean);
            }
        });
    }

}
