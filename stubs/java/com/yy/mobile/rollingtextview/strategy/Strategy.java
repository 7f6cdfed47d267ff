// Stand-in for RollingTextView's Strategy (com.yy.mobile.rollingtextview.strategy), written for
// this project from its callers: how a RollingTextView would roll its characters.
package com.yy.mobile.rollingtextview.strategy;

public class Strategy {
    private Strategy() {
    }

    /** Every character rolls the same way (nothing rolls in this stand-in). */
    public static Strategy SameDirectionAnimation(Direction direction) {
        return new Strategy();
    }
}
