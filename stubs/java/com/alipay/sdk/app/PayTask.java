// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), written for this project from its
// callers. Billing is not rebuilt here: there is no Alipay to pay with, so every payment ends
// unpaid, reported as Alipay's "cancelled by the user" status 6001.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
