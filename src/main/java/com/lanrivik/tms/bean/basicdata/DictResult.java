/*
 * Adds a nested serializable name-and-code pair to the common code and message result; the outer
 * class declares no list of entries itself.
 */
package com.lanrivik.tms.bean.basicdata;

import com.lanrivik.tms.bean.common.CommonResult;

import java.io.Serializable;

/**
 * 描述: 《 字典 》
 */
public class DictResult extends CommonResult {

    /**
     * Implements Serializable, so a single entry can go into Intent extras or a Bundle.
     */
    public static class Dict implements Serializable {

        private String name;
        private String code;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
