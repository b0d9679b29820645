/*
 * Models a paged message list. Each record carries its content, its creation time and a read flag.
 */
package com.lanrivik.tms.bean.msg;

import com.lanrivik.tms.bean.common.CommonResult;

import java.util.List;

/**
 * 描述: 《 消息分页列表 》
 */
public class SysMsgResult extends CommonResult {

    private SysMsgPage data;

    public SysMsgPage getData() {
        return data;
    }

    public static class SysMsgPage {

        /**
         * When current equals pages, for example 3 and 3, the last page has been returned.
         */
        private int current;
        private int pages;
        private List<SysMsg> records;

        public int getCurrent() {
            return current;
        }

        public int getPages() {
            return pages;
        }

        public List<SysMsg> getRecords() {
            return records;
        }
    }

    public static class SysMsg {

        private String content;
        private String createTime;
        /**
         * A primitive boolean, so a message that lacks this field reads as false, that is, unread.
         */
        private boolean read;

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public boolean isRead() {
            return read;
        }
    }
}
