/*
 * Shows an overlay that offers two ways to go on: watch a rewarded ad, or open the VIP top-up
 * page. setTiliScene fills in the texts and decides which of two panels to show, so it must run
 * before any button is tapped. Every tap goes through mClickListener to onPageViewClick, which
 * drops repeated taps. The ad and VIP paths both end with Close followed by addSuccess, and for
 * scenes starting "tl_" the ad path first posts addUnlockLevels. Close hides the parent container
 * and removes all of its children.
 */
package com.lz.klcy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.klcy.R;
import com.lz.klcy.interfac.IOnPaySuccess;
import com.lz.klcy.interfac.ISuccess;
import com.lz.klcy.utils.AdManager;
import com.lz.klcy.utils.CzVipManager;
import com.lz.klcy.utils.HTTPUtils.HttpUtil;
import com.lz.klcy.utils.ShakeUtils.AntiShake;
import com.lz.klcy.utils.TiliManager;
import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;
import com.lz.lzadutis.utils.AdUtils.AdPlayUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;

/**
 * Describe:体力不足浮层
 */
public class NoTiliFloatView extends FrameLayout {

    /**
     * After setTiliScene, exactly one of ll_ad_vip and ll_vip is VISIBLE and the other is GONE.
     */
    private FrameLayout ll_ad_vip;//视频+vip
    private FrameLayout ll_vip;//vip
    /**
     * tv_title_1 and tv_title_2 always receive the same title text.
     */
    private TextView tv_title_1;
    private TextView tv_des_ad;
    private TextView tv_des_vip1;
    private TextView tv_title_2;
    private TextView tv_des_vip2;
    private ImageView ivClose;

    /**
     * Called after Close on both the ad-reward path and the VIP-payment path; it may stay null.
     */
    private ISuccess addSuccess;//体力添加成功回调
    /**
     * Read only when addUnlockLevels sends it as the "mtype" form field.
     */
    private String mtype;
    /**
     * Key passed to every TiliManager call and to AdManager.playJlAd; stays null until
     * setTiliScene runs.
     */
    private String tiliScene;

    /**
     * Fired only by the two close buttons, never after a successful ad or payment.
     */
    private ISuccess onClose;

    public void setAddSuccess(ISuccess addSuccess) {
        this.addSuccess = addSuccess;
    }

    public void setOnClose(ISuccess onClose) {
        this.onClose = onClose;
    }

    public NoTiliFloatView(Context context) {
        this(context, null, 0);
    }

    public NoTiliFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with a null root, so addView supplies the match-parent size.
        final View view = inflate(context, R.layout.view_no_tili_float, null);
        addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        // Created in the constructor body, before any view can be clicked, so onPageViewClick
        // always finds it non-null.
        mAntiShake = new AntiShake();

        ll_ad_vip = view.findViewById(R.id.ll_ad_vip);
        ll_vip = view.findViewById(R.id.ll_vip);
        tv_title_1 = view.findViewById(R.id.tv_title_1);
        tv_des_ad = view.findViewById(R.id.tv_des_ad);
        tv_des_vip1 = view.findViewById(R.id.tv_des_vip1);
        tv_title_2 = view.findViewById(R.id.tv_title_2);
        tv_des_vip2 = view.findViewById(R.id.tv_des_vip2);
        ivClose = view.findViewById(R.id.iv_close);
        //变量绑定点击事件
        ivClose.setOnClickListener(mClickListener);
        view.findViewById(R.id.iv_ksp).setOnClickListener(mClickListener);
        view.findViewById(R.id.iv_getvip).setOnClickListener(mClickListener);
        view.findViewById(R.id.iv_close2).setOnClickListener(mClickListener);
        view.findViewById(R.id.iv_getvip2).setOnClickListener(mClickListener);

    }

    /**
     * 加载数据
     */
    public void setTiliScene(String mtype, String scene, String title, String des, String vipTips, boolean isDestroy) {
        // des and vipTips must be non-null, because replace is called on them directly.
        this.mtype = mtype;
        tiliScene = scene;

        tv_title_1.setText(title);
        tv_title_2.setText(title);

        // Removes every "看视频" from des, then fills {tili} with the scene's default count; e.g.
        // "看视频得{tili}体力" with a count of 5 becomes "得5体力".
        des = des.replace("看视频", "");
        if (des.contains("{tili}")) {
            int cnt = TiliManager.getInstance(getContext()).getDefaultTiliCnt(scene);
            des = des.replace("{tili}", "" + cnt);
        }

        tv_des_ad.setText(des);

        // tv_des_vip1 shows the tips with "升级VIP" removed, while tv_des_vip2 shows them unchanged.
        String vipDes = vipTips.replace("升级VIP", "");

        tv_des_vip1.setText(vipDes);

        tv_des_vip2.setText(vipTips);

        // isDestroy forces the VIP-only panel; otherwise only TiliFloatType.VIP picks it, and
        // every other type shows the combined panel.
        if (isDestroy) {
            ll_ad_vip.setVisibility(GONE);
            ll_vip.setVisibility(VISIBLE);
        } else {
            TiliManager.TiliFloatType type = TiliManager.getInstance(getContext()).checkFloatType(scene);
            if (type == TiliManager.TiliFloatType.VIP) {
                ll_ad_vip.setVisibility(GONE);
                ll_vip.setVisibility(VISIBLE);
            } else {
                ll_ad_vip.setVisibility(VISIBLE);
                ll_vip.setVisibility(GONE);
            }
        }
    }

    /**
     * Removing all of the parent's children also detaches this view and any siblings; nothing
     * happens if the view is not attached.
     */
    private void Close() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.setVisibility(GONE);
            parent.removeAllViews();
        }
    }

    //变量点击事件
    private OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(final View v) {
            onPageViewClick(v);
        }
    };

    public AntiShake mAntiShake;

    /**
     * 点击事件
     *
     * @param view
     */
    private void onPageViewClick(View view) {
        // When AntiShake reports a too-quick repeat, the tap is ignored, so a double tap cannot
        // start two ads or two payment pages.
        if (mAntiShake.check(view)) {//防止抖动
            return;
        }

        switch (view.getId()) {

            case R.id.iv_close:
            case R.id.iv_close2:
                // Close runs before onClose, so the callback sees the overlay already removed.
                Close();
                if (onClose != null)
                    onClose.success();
                break;

            case R.id.iv_ksp:
                // Only playSuccess reacts; a failed or merely shown ad leaves the overlay open so
                // the user can retry.
                AdManager.getInstance().playJlAd(getContext(), tiliScene, new AdPlayUtil.AdPlayStatus() {
                    @Override
                    public void playSuccess(AdSuccessBean adSuccessBean) {
                        // The scene's energy state is cleared and its ad count increased before
                        // the overlay closes.
                        TiliManager.getInstance(getContext()).clearTili(tiliScene);
                        TiliManager.getInstance(getContext()).addAdTimes(tiliScene);

                        // For "tl_" scenes, closing waits for the unlock request to finish; other
                        // scenes close at once.
                        if (tiliScene.startsWith("tl_")) {
                            addUnlockLevels(new ISuccess() {
                                @Override
                                public void success() {
                                    Close();
                                    if (addSuccess != null)
                                        addSuccess.success();
                                }
                            });
                        } else {
                            Close();
                            if (addSuccess != null)
                                addSuccess.success();
                        }
                    }

                    @Override
                    public void playFailed(AdErrorBean adErrorBean) {

                    }

                    @Override
                    public void playShow(AdShowBean adShowBean) {

                    }
                });
                break;

            case R.id.iv_getvip:
            case R.id.iv_getvip2:
                // Only a successful payment closes the overlay; the returned order list is not
                // read here.
                CzVipManager.getInstance().openCzVipPage(new IOnPaySuccess() {
                    @Override
                    public void onSuccess(JSONArray order_sns) {
                        Close();
                        if (addSuccess != null)
                            addSuccess.success();
                    }
                });
                break;
        }
    }

    /**
     * Posts action, mtype and unlock_cnt (the scene's default count) as a form; success and
     * failure both call onSuccess and the response body is never inspected, so the overlay closes
     * even when the request fails.
     */
    private void addUnlockLevels(final ISuccess onSuccess) {
        int cnt = TiliManager.getInstance(getContext()).getDefaultTiliCnt(tiliScene);
        Map<String, String> addTlParams = new HashMap<>();
        addTlParams.put("action", "addUnlockLevels");
        addTlParams.put("mtype", mtype);
        addTlParams.put("unlock_cnt", cnt + "");
        HttpUtil.getInstance().postFormRequest(getContext(), "https://app.example//webservice/game/game.ashx", addTlParams, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (onSuccess != null)
                    onSuccess.success();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                if (onSuccess != null)
                    onSuccess.success();
            }
        });
    }
}
