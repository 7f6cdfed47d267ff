/*
 * A lazily created singleton that remembers one pay-success listener and opens the VIP purchase
 * page from the running MainActivity. Other code reads the stored listener back through
 * getmOnPaySuccess.
 */
package com.lz.klcy.utils;

import android.app.Activity;
import android.content.Intent;

import com.lz.klcy.activity.CzVipActivity;
import com.lz.klcy.activity.MainActivity;
import com.lz.klcy.interfac.IOnPaySuccess;

public class CzVipManager {
    private static CzVipManager instance;

    public IOnPaySuccess getmOnPaySuccess() {
        return mOnPaySuccess;
    }

    private IOnPaySuccess mOnPaySuccess;

    private CzVipManager() {
    }

    public static CzVipManager getInstance() {
        if (instance == null) {
            instance = new CzVipManager();
        }
        return instance;
    }

    /**
     * The listener is stored before MainActivity is looked up. It therefore replaces any earlier
     * listener even when no MainActivity exists and no page opens.
     */
    public void openCzVipPage(IOnPaySuccess onPaySuccess) {
        mOnPaySuccess = onPaySuccess;
        Activity activity = AppManager.getInstance().getActivity(MainActivity.class);
        if (activity == null) {
            return;
        }
        MainActivity mainActivity = (MainActivity) activity;
        Intent intent = new Intent(mainActivity, CzVipActivity.class);
        mainActivity.startActivity(intent);
    }
}
