/*
 * Success callback that hands its results back as an org.json JSONArray.
 */
package com.lz.klcy.interfac;

import org.json.JSONArray;

public interface IOnPaySuccess {
    void onSuccess(JSONArray jsonArray);

}
