// Stand-in for SVGAPlayer's SVGACallback (com.opensource.svgaplayer), written for this project from
// its callers: told when an SVGAImageView's animation has ended.
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onFinished();
}
