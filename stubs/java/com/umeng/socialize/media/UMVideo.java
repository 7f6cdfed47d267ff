// Stand-in for Umeng share's UMVideo (com.umeng.socialize.media), written for this project from its
// callers: a video link to share.
package com.umeng.socialize.media;

public class UMVideo extends BaseMediaObject {
    private final String mUrl;

    public UMVideo(String url) {
        mUrl = url;
    }
}
