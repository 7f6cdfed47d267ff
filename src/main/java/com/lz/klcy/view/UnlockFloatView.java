/*
 * An overlay that offers to unlock content either by watching a rewarded ad or by buying VIP. The
 * type given at construction chooses which panel shows. Every tap goes through one shared listener
 * that first passes an anti-double-click check. Tapping the background hides and empties the
 * parent container. A successful ad play or payment triggers that same dismissal by simulating a
 * background tap, then calls the success callback if one was set. Set the scene before the ad
 * button is tapped, since it forms the ad placement name.
 */
package com.lz.klcy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lz.klcy.R;
import com.lz.klcy.interfac.IOnPaySuccess;
import com.lz.klcy.interfac.ISuccess;
import com.lz.klcy.utils.AdManager;
import com.lz.klcy.utils.CzVipManager;
import com.lz.klcy.utils.ShakeUtils.AntiShake;
import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;
import com.lz.lzadutis.utils.AdUtils.AdPlayUtil;

import org.json.JSONArray;

public class UnlockFloatView extends FrameLayout {

    /**
     * Read only in the constructor to pick the visible panel; changing it later has no effect.
     */
    private UnlockFloatType unlockFloatType;
    private FrameLayout fl_root;
    private ISuccess unlockSuccess;

    //广告解锁场景
    private String unlockScene;

    public void setUnlockScene(String scene){
        this.unlockScene=scene;
    }

    public void setUnlockSuccess(ISuccess unlockSuccess) {
        this.unlockSuccess = unlockSuccess;
    }

    public UnlockFloatView(Context context, UnlockFloatType unlockFloatType) {
        this(context,null,0,unlockFloatType);

    }

    /**
     * VIP shows only the VIP panel; any other value, including null, shows the ad-plus-VIP panel.
     */
    public UnlockFloatView(Context context, AttributeSet attrs, int defStyleAttr, UnlockFloatType unlockFloatType){
        super(context,attrs,defStyleAttr);
        this.unlockFloatType=unlockFloatType;
        View view=View.inflate(context, R.layout.view_unlock_float,null);
        // The inflated layout fills this frame, so its root catches taps anywhere on the overlay.
        addView(view, new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mAntiShake = new AntiShake();
        FrameLayout ll_ad_vip=view.findViewById(R.id.ll_ad_vip);
        FrameLayout ll_vip=view.findViewById(R.id.ll_vip);
        if(unlockFloatType==UnlockFloatType.VIP){
            ll_ad_vip.setVisibility(GONE);
            ll_vip.setVisibility(VISIBLE);
        }else{
            ll_ad_vip.setVisibility(VISIBLE);
            ll_vip.setVisibility(GONE);
        }

        fl_root=view.findViewById(R.id.fl_root);
        // Both panels' buttons and the background share one listener, which dispatches on view id.
        fl_root.setOnClickListener(mClickListener);
        view.findViewById(R.id.tv_unlock_ad).setOnClickListener(mClickListener);
        view.findViewById(R.id.tv_unlock_vip).setOnClickListener(mClickListener);

        view.findViewById(R.id.iv_close2).setOnClickListener(mClickListener);
        view.findViewById(R.id.tv_unlock_vip2).setOnClickListener(mClickListener);

    }

    /**
     * 自定义防止连点工具
     */
    public AntiShake mAntiShake;
    private OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            onPageViewClick(v);
        }
    };

    private void onPageViewClick(View v) {
        // A tap the anti-shake check flags is dropped before any action runs.
        if (mAntiShake.check(v)) {
            return;
        }
        int id = v.getId();
        if(id==R.id.fl_root){
            // Hides the parent and removes all of its children, this overlay included; does
            // nothing when the overlay is detached.
            ViewGroup parent=(ViewGroup)getParent();
            if(parent!=null){
                parent.setVisibility(GONE);
                parent.removeAllViews();
            }
        }else if(id==R.id.tv_unlock_ad){
            // The placement name is prefixed, so scene "level" plays "unlock_level"; an unset
            // scene gives "unlock_null".
            AdManager.getInstance().playJlAd(getContext(), "unlock_"+unlockScene, new AdPlayUtil.AdPlayStatus() {
                @Override
                public void playSuccess(AdSuccessBean adSuccessBean) {
                    // Reuses the background-tap dismissal before notifying the caller.
                    fl_root.performClick();
                    if(unlockSuccess!=null){
                        unlockSuccess.success();
                    }
                }

                // Failed or merely shown ads leave the overlay open and call nothing.
                @Override
                public void playFailed(AdErrorBean adErrorBean) {

                }

                @Override
                public void playShow(AdShowBean adShowBean) {

                }
            });
        }else if(id==R.id.tv_unlock_vip||id==R.id.tv_unlock_vip2){
            // Both VIP buttons open the same purchase page, and the returned array is ignored.
            CzVipManager.getInstance().openCzVipPage(new IOnPaySuccess() {
                @Override
                public void onSuccess(JSONArray jsonArray) {
                    fl_root.performClick();
                    if(unlockSuccess!=null){
                        unlockSuccess.success();
                    }
                }
            });
        }
    }

    public enum UnlockFloatType{
        AD_VIP,
        VIP
    }

}
