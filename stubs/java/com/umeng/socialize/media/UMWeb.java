// Stand-in for Umeng share's UMWeb (com.umeng.socialize.media), written for this project from its
// callers: a link to share.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {
    private final String mUrl;

    public UMWeb(String url) {
        mUrl = url;
    }
}
