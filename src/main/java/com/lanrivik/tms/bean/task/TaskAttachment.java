/*
 * A task attachment made of an orginName, a fileCode, a fileName and a url. It must stay
 * Serializable, because WorkTask is Serializable and holds a list of these; if it were not,
 * serializing a task would fail.
 */
package com.lanrivik.tms.bean.task;

import java.io.Serializable;

/**
 * 描述: 《 任务附件 》
 */
public class TaskAttachment implements Serializable {

    private String orginName;
    private String fileCode;
    private String fileName;
    private String url;

    public String getOrginName() {
        return orginName;
    }

    public void setOrginName(String orginName) {
        this.orginName = orginName;
    }

    public void setFileCode(String fileCode) {
        this.fileCode = fileCode;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
