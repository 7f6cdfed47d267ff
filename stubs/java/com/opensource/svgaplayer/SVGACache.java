// Stand-in for SVGAPlayer's SVGACache (com.opensource.svgaplayer), written for this project from
// its callers: the player's file cache. This stand-in downloads nothing, so there is nothing to cache.
package com.opensource.svgaplayer;

import android.content.Context;

public class SVGACache {
    public static final SVGACache INSTANCE = new SVGACache();

    public enum Type {
        FILE
    }

    private SVGACache() {
    }

    public void onCreate(Context context, Type type) {
    }
}
