// Stand-in for the picker library's CustomListener (com.bigkoo.pickerview.listener), written for
// this project from its callers: handed the picker's custom layout once it is inflated.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
