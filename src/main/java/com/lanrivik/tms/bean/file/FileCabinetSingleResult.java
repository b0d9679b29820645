/*
 * Wraps one parent entry, made of a code and a name, in the common code and message result.
 */
package com.lanrivik.tms.bean.file;

import com.lanrivik.tms.bean.common.CommonResult;

/**
 * 描述: 《 上级文件柜 》
 */
public class FileCabinetSingleResult extends CommonResult {

    /**
     * A single object rather than a list; it is null when the response has no data.
     */
    private FileCabinet data;

    public FileCabinet getData() {
        return data;
    }

    public static class FileCabinet {

        private String parentCode;
        private String parentName;

        public String getParentCode() {
            return parentCode;
        }

        public String getParentName() {
            return parentName;
        }
    }
}
