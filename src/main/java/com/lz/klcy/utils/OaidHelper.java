package com.lz.klcy.utils;

import android.content.Context;

/**
 * Asks the device for its OAID (the advertising id of the Chinese device makers), given the app's
 * certificate. No OAID service is available on this device, so the id reported is empty.
 */
public class OaidHelper {

    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid);
    }

    private AppIdsUpdater mAppIdsUpdater;

    public OaidHelper(AppIdsUpdater appIdsUpdater) {
        mAppIdsUpdater = appIdsUpdater;
    }

    public void getDeviceIds(Context context, String cert) {
        if (mAppIdsUpdater != null) {
            mAppIdsUpdater.OnIdsAvalid("");
        }
    }
}
