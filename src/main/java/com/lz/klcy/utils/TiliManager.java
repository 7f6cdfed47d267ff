package com.lz.klcy.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lz.klcy.bean.TiliBean;
import com.lz.klcy.utils.CacheUtis.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Stamina per scene ("tl_*" plays, "ts_*" hints). The spend/reset rules are TiLiUtil's: this
 * manager hands it each scene's config from the queryScenesConfig list, and keeps the video counts
 * that decide which offer the no-stamina float shows. VIP users are not limited (TiLiUtil).
 */
public class TiliManager {

    /**
     * AD_VIP offers a video or VIP; VIP offers VIP only (the video limits are used up).
     */
    public enum TiliFloatType {
        AD_VIP,
        VIP
    }

    private static TiliManager mInstance;
    private Context mContext;
    private List<TiliBean> mListTiliBeans = new ArrayList<>();
    private Gson mGson = new Gson();

    private TiliManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized TiliManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new TiliManager(context);
        }
        return mInstance;
    }

    /**
     * A null list keeps the configs held so far.
     */
    public void setmListTiliBeans(List<TiliBean> list) {
        if (list == null) {
            return;
        }
        mListTiliBeans = list;
        for (TiliBean bean : list) {
            if (bean != null && !TextUtils.isEmpty(bean.getScene())) {
                saveConfig(bean.getScene());
            }
        }
    }

    public boolean hasTili(String scene) {
        saveConfig(scene);
        return TiLiUtil.hasTili(mContext, scene);
    }

    public void cutTili(String scene) {
        saveConfig(scene);
        TiLiUtil.cutTili(mContext, scene);
    }

    public void clearTili(String scene) {
        TiLiUtil.clearTili(mContext, scene);
    }

    public int getDefaultTiliCnt(String scene) {
        saveConfig(scene);
        return TiLiUtil.getDefaultTiLiCnt(mContext, scene);
    }

    /**
     * Counts one watched video for the scene: today's count and the total.
     */
    public void addAdTimes(String scene) {
        AccountManager account = AccountManager.getInstance(mContext);
        account.putInt("tili_ad_day_cnt_" + scene, getTodayAdTimes(scene) + 1);
        account.putInt("tili_ad_cnt_" + scene, account.getInt("tili_ad_cnt_" + scene, 0) + 1);
        account.putLong("tili_ad_time_" + scene, System.currentTimeMillis());
    }

    /**
     * VIP once today's videos reach day_max_ad_times or all videos reach max_ad_times (0 or
     * missing: no limit); otherwise the video is offered too.
     */
    public TiliFloatType checkFloatType(String scene) {
        TiliBean bean = findBean(scene);
        if (bean == null) {
            return TiliFloatType.AD_VIP;
        }
        int dayMax = parseInt(bean.getDay_max_ad_times());
        int max = parseInt(bean.getMax_ad_times());
        int total = AccountManager.getInstance(mContext).getInt("tili_ad_cnt_" + scene, 0);
        if ((dayMax > 0 && getTodayAdTimes(scene) >= dayMax) || (max > 0 && total >= max)) {
            return TiliFloatType.VIP;
        }
        return TiliFloatType.AD_VIP;
    }

    private int getTodayAdTimes(String scene) {
        AccountManager account = AccountManager.getInstance(mContext);
        long last = account.getLong("tili_ad_time_" + scene, 0);
        if (TiLiUtil.getDayDiffer(last, System.currentTimeMillis()) != 0) {
            return 0;
        }
        return account.getInt("tili_ad_day_cnt_" + scene, 0);
    }

    /**
     * TiLiUtil reads the config per user, so it is written again for whoever is logged in now.
     */
    private void saveConfig(String scene) {
        TiliBean bean = findBean(scene);
        if (bean == null) {
            return;
        }
        String config = mGson.toJson(bean);
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(mContext);
        if (!config.equals(sp.getTiLiConfig(scene))) {
            sp.setTiLiConfig(scene, config);
        }
    }

    private TiliBean findBean(String scene) {
        if (TextUtils.isEmpty(scene)) {
            return null;
        }
        for (TiliBean bean : mListTiliBeans) {
            if (bean != null && scene.equals(bean.getScene())) {
                return bean;
            }
        }
        return null;
    }

    private static int parseInt(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
