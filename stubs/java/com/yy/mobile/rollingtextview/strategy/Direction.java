// Stand-in for RollingTextView's Direction (com.yy.mobile.rollingtextview.strategy), written for
// this project from its callers: the way the characters roll.
package com.yy.mobile.rollingtextview.strategy;

public enum Direction {
    SCROLL_DOWN
}
