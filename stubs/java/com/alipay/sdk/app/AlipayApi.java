// Stand-in for the Alipay SDK's AlipayApi (com.alipay.sdk.app), written for this project from its
// callers. Billing is not rebuilt here: registering does nothing.
package com.alipay.sdk.app;

import android.content.Context;

public class AlipayApi {
    public static void registerApp(Context context, String appId) {
    }
}
