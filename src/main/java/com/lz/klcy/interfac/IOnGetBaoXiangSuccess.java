/*
 * Single success callback; the int argument is the only data returned.
 */
package com.lz.klcy.interfac;

public interface IOnGetBaoXiangSuccess {
    void onSuccess(int baoXiangIndex);//已打开的宝箱索引

}
