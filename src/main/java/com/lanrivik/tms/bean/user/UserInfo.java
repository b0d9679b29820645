/*
 * Holds the logged-in user's profile: a token, a numeric userId and display fields for name, sex,
 * phone, department and position. It is Serializable so it can go into Intent extras or a Bundle.
 */
package com.lanrivik.tms.bean.user;

import java.io.Serializable;

/**
 * 描述: 《 用户信息 》
 */
public class UserInfo implements Serializable {

    private String token;
    /**
     * A primitive long, so a response without an id reads as 0.
     */
    private long userId;
    private String name;
    /**
     * sex is held as text, not as a numeric code.
     */
    private String sex;
    private String phone;
    private String deptName;
    private String positionName;

    public String getToken() {
        return token;
    }

    public long getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getPhone() {
        return phone;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getPositionName() {
        return positionName;
    }
}
