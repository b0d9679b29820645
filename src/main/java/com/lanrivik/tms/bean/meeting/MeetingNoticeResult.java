/*
 * Models a paged meeting notice response. Its data is a page object whose records list holds the
 * notices, and each notice has a long id, a name, a begin time as text and an int meeting status.
 */
package com.lanrivik.tms.bean.meeting;

import com.lanrivik.tms.bean.common.CommonResult;

import java.util.List;

/**
 * 描述: 《 会议通知分页列表 》
 */
public class MeetingNoticeResult extends CommonResult {

    private MeetingNoticePage data;

    public MeetingNoticePage getData() {
        return data;
    }

    /**
     * Unlike the other page classes, this page exposes only records and has no current or pages
     * count.
     */
    public static class MeetingNoticePage {

        private List<MeetingNotice> records;

        public List<MeetingNotice> getRecords() {
            return records;
        }
    }

    public static class MeetingNotice {

        private long id;
        private String name;
        private String beginTime;
        /**
         * A primitive int, so a notice without a status reads as 0.
         */
        private int meetStatus;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public int getMeetStatus() {
            return meetStatus;
        }
    }
}
