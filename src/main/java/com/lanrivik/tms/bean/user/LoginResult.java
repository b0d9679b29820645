/*
 * Unlike the other results, the user payload sits in result rather than data, and the token is
 * inside that UserInfo.
 */
package com.lanrivik.tms.bean.user;

import com.lanrivik.tms.bean.common.CommonResult;

/**
 * 描述: 《 登录返回结果 》
 */
public class LoginResult extends CommonResult {

    private UserInfo result;

    public UserInfo getResult() {
        return result;
    }
}
