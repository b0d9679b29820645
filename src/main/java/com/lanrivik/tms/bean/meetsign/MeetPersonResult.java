/*
 * Lists the people in a countersign. Each person has a seq, user name, department, position, sign
 * status, vote status and remark.
 */
package com.lanrivik.tms.bean.meetsign;

import com.lanrivik.tms.bean.common.CommonResult;

import java.util.List;

/**
 * 描述: 《 会签人员列表 》
 */
public class MeetPersonResult extends CommonResult {

    private List<MeetPersonData> data;

    public List<MeetPersonData> getData() {
        return data;
    }

    public static class MeetPersonData {

        /**
         * These boxed Integer fields stay null when absent, unlike primitive int fields, so
         * unboxing one without a null check throws NullPointerException.
         */
        private Integer seq;
        private String userName;
        private String deptName;
        private String positionName;
        private Integer signStatus;
        private Integer voteStatus;
        private String remark;

        public Integer getSeq() {
            return seq;
        }

        /**
         * seq is the only settable field, so a caller can renumber the entries after they load.
         */
        public void setSeq(Integer seq) {
            this.seq = seq;
        }

        public String getUserName() {
            return userName;
        }

        public String getDeptName() {
            return deptName;
        }

        public String getPositionName() {
            return positionName;
        }

        public Integer getSignStatus() {
            return signStatus;
        }

        public Integer getVoteStatus() {
            return voteStatus;
        }

        public String getRemark() {
            return remark;
        }
    }
}
