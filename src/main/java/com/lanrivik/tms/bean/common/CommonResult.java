/*
 * Base result holding a status code and a message, readable through getters only; subclasses add
 * their own payload field.
 */
package com.lanrivik.tms.bean.common;

import java.io.Serializable;

/**
 * 描述: 《 通用返回结果 》
 */
public class CommonResult implements Serializable {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
