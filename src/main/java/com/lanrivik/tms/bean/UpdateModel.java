/*
 * Holds the details of an app update: version code and name, a force flag, a baseline code, a
 * download URL, an update log and a size. Values go in through setters, and the class has no
 * getters.
 */
package com.lanrivik.tms.bean;

/**
 * 描述: 《 版本更新信息 》
 */
public class UpdateModel {

    private int versionCode;
    /**
     * Stored as an int rather than a boolean, so callers pass a number, not true or false.
     */
    private int isForceUpdate;
    private int preBaselineCode;
    private String versionName;
    private String downurl;
    private String updateLog;
    /**
     * Size is plain text, so any unit in it stays exactly as given.
     */
    private String size;

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setIsForceUpdate(int isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }

    public void setPreBaselineCode(int preBaselineCode) {
        this.preBaselineCode = preBaselineCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setDownurl(String downurl) {
        this.downurl = downurl;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
