/*
 * Lists departments, each with a boxed Long deptId and a simpleName.
 */
package com.lanrivik.tms.bean.user;

import com.lanrivik.tms.bean.common.CommonResult;

import java.util.List;

/**
 * 描述: 《 部门列表 》
 */
public class DeptResult extends CommonResult {

    private List<Dept> data;

    public List<Dept> getData() {
        return data;
    }

    public static class Dept {

        /**
         * Long rather than long, so a missing id reads as null instead of 0. Unboxing it without a
         * check throws NullPointerException.
         */
        private Long deptId;
        private String simpleName;

        public Long getDeptId() {
            return deptId;
        }

        public String getSimpleName() {
            return simpleName;
        }
    }
}
