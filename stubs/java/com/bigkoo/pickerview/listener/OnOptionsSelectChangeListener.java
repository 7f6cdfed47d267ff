// Stand-in for the picker library's OnOptionsSelectChangeListener (com.bigkoo.pickerview.listener),
// written for this project from its callers: told the wheels' positions when the user turns one.
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
