// Stand-in for the EasyNavigation library's Anim (com.next.easynavigation.constant), written for
// this project from its callers: named view animations, each backed by a daimajia animation.
package com.next.easynavigation.constant;

import com.daimajia.androidanimations.library.Techniques;

public enum Anim {
    ZoomInUp(Techniques.ZoomInUp);

    private final Techniques mYoyo;

    Anim(Techniques yoyo) {
        mYoyo = yoyo;
    }

    public Techniques getYoyo() {
        return mYoyo;
    }
}
