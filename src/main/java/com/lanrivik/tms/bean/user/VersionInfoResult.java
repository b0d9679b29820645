/*
 * Wraps one version record: a code, a name, a download URL and a remark, all held as strings.
 */
package com.lanrivik.tms.bean.user;

import com.lanrivik.tms.bean.common.CommonResult;

/**
 * 描述: 《 版本信息 》
 */
public class VersionInfoResult extends CommonResult {

    private VersionInfo data;

    public VersionInfo getData() {
        return data;
    }

    public static class VersionInfo {

        /**
         * versionCode is a String, so comparing it with an int code needs parsing:
         * Integer.parseInt("12") gives 12, and non-numeric text throws NumberFormatException.
         */
        private String versionCode;
        private String versionName;
        private String url;
        private String remark;

        public String getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getUrl() {
            return url;
        }

        public String getRemark() {
            return remark;
        }
    }
}
