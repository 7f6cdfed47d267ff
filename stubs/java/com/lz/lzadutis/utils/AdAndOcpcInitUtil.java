// Stand-in for the ad library's AdAndOcpcInitUtil (com.lz.lzadutis.utils), written for this project
// from its callers. Ads are not rebuilt here: there is no ad SDK to set up.
package com.lz.lzadutis.utils;

import android.content.Context;

public class AdAndOcpcInitUtil {
    public static void initAdSdks(Context context) {
    }
}
