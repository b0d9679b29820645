/*
 * Holds an acceptance attachment's URL and orginName, read through getters only.
 */
package com.lanrivik.tms.bean.task;

/**
 * 描述: 《 验收附件 》
 */
public class CheckAttachment {

    private String url;
    private String orginName;

    public String getUrl() {
        return url;
    }

    public String getOrginName() {
        return orginName;
    }
}
