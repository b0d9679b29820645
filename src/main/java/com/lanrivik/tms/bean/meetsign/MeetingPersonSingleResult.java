/*
 * Wraps the current user's own countersign record: the attachment file code and orginName, the end
 * time, a remark, and the sign and vote statuses.
 */
package com.lanrivik.tms.bean.meetsign;

import com.lanrivik.tms.bean.common.CommonResult;

/**
 * 描述: 《 本人会签详情 》
 */
public class MeetingPersonSingleResult extends CommonResult {

    private MeetingPerson data;

    public MeetingPerson getData() {
        return data;
    }

    public static class MeetingPerson {

        private String fileCode;
        private String orginName;
        private String endTime;
        private String remark;
        /**
         * Integer rather than int, so null means the status is absent. Auto-unboxing a null value
         * here throws NullPointerException.
         */
        private Integer signStatus;
        private Integer voteStatus;

        public String getFileCode() {
            return fileCode;
        }

        public String getOrginName() {
            return orginName;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getRemark() {
            return remark;
        }

        public Integer getSignStatus() {
            return signStatus;
        }

        public Integer getVoteStatus() {
            return voteStatus;
        }
    }
}
