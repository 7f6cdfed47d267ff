/*
 * Declares a one-method callback that is handed a TiLiBean.
 */
package com.lz.klcy.interfac;

import com.lz.klcy.bean.TiLiBean;

public interface IonTiliSuccess {
    void onSuccess(TiLiBean bean);
}
