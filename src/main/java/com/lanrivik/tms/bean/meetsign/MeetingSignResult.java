/*
 * Models a paged countersign list. Its data holds current and pages plus a records list, and each
 * record links to a meeting through meetId.
 */
package com.lanrivik.tms.bean.meetsign;

import com.lanrivik.tms.bean.common.CommonResult;

import java.util.List;

/**
 * 描述: 《 会签分页列表 》
 */
public class MeetingSignResult extends CommonResult {

    private MeetingSignPage data;

    public MeetingSignPage getData() {
        return data;
    }

    public static class MeetingSignPage {

        /**
         * current and pages tell a caller whether more pages remain. For example, current 2 with
         * pages 3 means one more page is left.
         */
        private int current;
        private int pages;
        private List<MeetSign> records;

        public int getCurrent() {
            return current;
        }

        public int getPages() {
            return pages;
        }

        public List<MeetSign> getRecords() {
            return records;
        }
    }

    public static class MeetSign {

        /**
         * id identifies this entry and meetId identifies the meeting it belongs to; they are two
         * separate longs.
         */
        private long id;
        private long meetId;
        private String endTime;
        private String orginName;
        private String finishInfo;

        public long getId() {
            return id;
        }

        public long getMeetId() {
            return meetId;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getOrginName() {
            return orginName;
        }

        public String getFinishInfo() {
            return finishInfo;
        }
    }
}
