/*
 * Lists file entries under the common code and message. Each entry has a numeric type, a file
 * code, a file name, an orginName, a URL and a creation time, all read through getters.
 */
package com.lanrivik.tms.bean.file;

import com.lanrivik.tms.bean.common.CommonResult;

import java.util.List;

/**
 * 描述: 《 文件柜列表 》
 */
public class FileInformationResult extends CommonResult {

    /**
     * Null when the response omits data, because this class never builds the list.
     */
    private List<FileInformation> data;

    public List<FileInformation> getData() {
        return data;
    }

    public static class FileInformation {

        /**
         * A primitive int, so an entry that has no type reads as 0.
         */
        private int type;
        private String fileCode;
        private String fileName;
        private String orginName;
        private String url;
        /**
         * The creation time stays as text, exactly as received.
         */
        private String createTime;

        public int getType() {
            return type;
        }

        public String getFileCode() {
            return fileCode;
        }

        public String getFileName() {
            return fileName;
        }

        public String getOrginName() {
            return orginName;
        }

        public String getUrl() {
            return url;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
