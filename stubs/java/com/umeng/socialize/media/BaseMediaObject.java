// Stand-in for Umeng share's media base class (com.umeng.socialize.media), written for this project
// from its callers: what a shared link, video or image carries.
package com.umeng.socialize.media;

public class BaseMediaObject {
    protected String mTitle;
    protected String mDescription;
    protected UMImage mThumb;

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setThumb(UMImage thumb) {
        mThumb = thumb;
    }
}
