/*
 * Lists task states with a numeric code and a Chinese label, and builds a static code-to-label map
 * once when the enum class loads.
 */
package com.lanrivik.tms.bean.enums;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述: 《《任务状态》》
 */
public enum TaskStatusEnum {
    CANCEL(-10, "已取消"),
    NEW(0, "待分配"),
    ASSIGN(10, "已分配"),
    ACCEPT(15, "已接受"),
    CHECKING(25, "验收中"),
    CHECK(30, "已验收");


    private Integer statusValue;
    private String statusRemark;
    private static final Map<Integer, String> statusMap = new HashMap<>();

    static {
        for (TaskStatusEnum tse : EnumSet.allOf(TaskStatusEnum.class)) {
            statusMap.put(tse.getStatusValue(), tse.getStatusRemark());
        }
    }



    TaskStatusEnum(Integer statusValue, String statusRemark) {
        this.statusValue = statusValue;
        this.statusRemark = statusRemark;
    }



    public Integer getStatusValue() {
        return statusValue;
    }

    public String getStatusRemark() {
        return statusRemark;
    }

    /**
     * Returns the same HashMap the static block filled, so getStatusmap().get(15) gives the ACCEPT
     * label and an unknown code gives null.
     */
    public static Map<Integer, String> getStatusmap() {
        return statusMap;
    }
}
