/*
 * Wraps one meeting notice's details in the common code and message result: name, title, address,
 * begin time and orginName. Every field is read-only here.
 */
package com.lanrivik.tms.bean.meeting;

import com.lanrivik.tms.bean.common.CommonResult;

/**
 * 描述: 《 会议通知详情 》
 */
public class MeetingNoticeSingleResult extends CommonResult {

    /**
     * Null when the response carries no data, so callers of getData must check it before they read
     * any field.
     */
    private MeetingNoticeDetail data;

    public MeetingNoticeDetail getData() {
        return data;
    }

    public static class MeetingNoticeDetail {

        private String name;
        private String title;
        private String address;
        private String beginTime;
        private String orginName;

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getAddress() {
            return address;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public String getOrginName() {
            return orginName;
        }
    }
}
