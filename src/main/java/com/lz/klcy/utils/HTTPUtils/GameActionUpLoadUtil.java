/*
 * Sends one ad-play report as a form POST through HttpUtil, which adds userid and token and
 * rewrites the host when klcy.server is set; both success and failure are ignored.
 */
package com.lz.klcy.utils.HTTPUtils;

import android.app.Activity;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;

/**
 * Reports a played ad (scene, ad type, code id, clicks) to the server; the answer is not used.
 */
public class GameActionUpLoadUtil {

    /**
     * A null activity sends nothing. Null strings go as empty values, so every field is present,
     * and clickcnt goes as decimal text.
     */
    public static void submitAdAction(Activity activity, String scene, String type, String codeid, int clickcnt) {
        if (activity == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "submitAdAction");
        params.put("scene", scene == null ? "" : scene);
        params.put("type", type == null ? "" : type);
        params.put("codeid", codeid == null ? "" : codeid);
        params.put("clickcnt", clickcnt + "");
        HttpUtil.getInstance().postFormRequest(activity, "https://app.idiom-game.example//webservice/game/game.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
            }

            @Override
            public void requestFailure(Request request, IOException e) {
            }
        });
    }
}
