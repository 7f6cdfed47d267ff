/*
 * Click callback whose variable arguments differ by caller, so implementers must cast.
 */
package com.lz.klcy.interfac;

public interface IOnBtnClick {
    /**
     * 不同类型返回不同参数
     */
    void onClick(Object... objects);
}
