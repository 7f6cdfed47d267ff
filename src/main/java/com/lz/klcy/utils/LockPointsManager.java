package com.lz.klcy.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.lz.klcy.bean.LockPointBean;
import com.lz.klcy.interfac.ISuccess;
import com.lz.klcy.view.UnlockFloatView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lock points from getAppConfig (locked_points). locktype 0: no lock, 1: unlocked by a video,
 * 2: unlocked by VIP. A scene unlocked here stays unlocked until the next config replaces the list;
 * VIP users find every lock open.
 */
public class LockPointsManager {

    public interface IUnlockSuccess {
        void onSuccess(int itemId);
    }

    private static LockPointsManager mInstance;
    private Context mContext;
    private List<LockPointBean> mListLockBeans = new ArrayList<>();

    private LockPointsManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized LockPointsManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new LockPointsManager(context);
        }
        return mInstance;
    }

    public void setmListLockBeans(List<LockPointBean> list) {
        mListLockBeans = list == null ? new ArrayList<LockPointBean>() : list;
    }

    /**
     * Never null: a scene without a lock point reads as locktype 0.
     */
    public LockPointBean checkUnLockStatus(String scene) {
        LockPointBean bean = findBean(scene);
        if (bean == null) {
            bean = new LockPointBean();
            bean.setScene(scene);
            return bean;
        }
        if (bean.isUnlock() || bean.getLocktype() == 0 || !UserAccountUtil.canUseVip(mContext)) {
            return bean;
        }
        LockPointBean vipBean = new LockPointBean();
        vipBean.setScene(bean.getScene());
        vipBean.setScenename(bean.getScenename());
        vipBean.setLocktype(bean.getLocktype());
        vipBean.setUnlock(true);
        return vipBean;
    }

    /**
     * An open scene succeeds at once; a locked one shows UnlockFloatView in flFloat (video or VIP
     * for locktype 1, VIP for 2) and succeeds once it is unlocked there.
     */
    public void unlockScene(final String scene, Integer itemId, FrameLayout flFloat, final IUnlockSuccess unlockSuccess) {
        final int id = itemId == null ? 0 : itemId;
        LockPointBean bean = checkUnLockStatus(scene);
        int locktype = bean.getLocktype();
        if (bean.isUnlock() || (locktype != 1 && locktype != 2)) {
            if (unlockSuccess != null) {
                unlockSuccess.onSuccess(id);
            }
            return;
        }
        if (flFloat == null) {
            return;
        }
        UnlockFloatView floatView = new UnlockFloatView(flFloat.getContext(),
                locktype == 2 ? UnlockFloatView.UnlockFloatType.VIP : UnlockFloatView.UnlockFloatType.AD_VIP);
        floatView.setUnlockScene(scene);
        floatView.setUnlockSuccess(new ISuccess() {
            @Override
            public void success() {
                LockPointBean lockBean = findBean(scene);
                if (lockBean != null) {
                    lockBean.setUnlock(true);
                }
                if (unlockSuccess != null) {
                    unlockSuccess.onSuccess(id);
                }
            }
        });
        FloatShowUtil.ShowFC(flFloat, floatView);
    }

    private LockPointBean findBean(String scene) {
        if (TextUtils.isEmpty(scene)) {
            return null;
        }
        for (LockPointBean bean : mListLockBeans) {
            if (bean != null && scene.equals(bean.getScene())) {
                return bean;
            }
        }
        return null;
    }
}
