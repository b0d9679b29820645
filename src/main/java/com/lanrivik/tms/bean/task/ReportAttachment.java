/*
 * Has the same shape as CheckAttachment, a URL and an orginName with getters only; TaskReport
 * holds a list of these.
 */
package com.lanrivik.tms.bean.task;

/**
 * 描述: 《 上报附件 》
 */
public class ReportAttachment {

    private String url;
    private String orginName;

    public String getUrl() {
        return url;
    }

    public String getOrginName() {
        return orginName;
    }
}
