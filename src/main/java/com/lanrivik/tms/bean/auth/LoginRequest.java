/*
 * Carries a login name, password and warehouse code as a request body; this class only writes the
 * fields and never reads them back.
 */
package com.lanrivik.tms.bean.auth;

/**
 * 描述: 《 登录请求 》
 */
public class LoginRequest {

    private String name;
    private String password;
    private String warehouseCode;

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setWarehouseCode(String warehouseCode) {
        this.warehouseCode = warehouseCode;
    }
}
