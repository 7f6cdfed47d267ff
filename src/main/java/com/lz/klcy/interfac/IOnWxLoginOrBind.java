/*
 * Single callback that receives a UserAccountBean as the result.
 */
package com.lz.klcy.interfac;

import com.lz.klcy.bean.UserAccountBean;

public interface IOnWxLoginOrBind {
    /**
     * @param userAccountBean 返回的用户信息
     */
    void onBindOrLoginResult(UserAccountBean userAccountBean);

}
