/*
 * Lists feedback entries. Each has an Integer feedType, a tilte, a des, a creation time and the
 * creator's real name.
 */
package com.lanrivik.tms.bean.task;

import com.lanrivik.tms.bean.common.CommonResult;

import java.util.List;

/**
 * 描述: 《 任务反馈记录 》
 */
public class TaskFeedBackResult extends CommonResult {

    private List<TaskFeedback> data;

    public List<TaskFeedback> getData() {
        return data;
    }

    public static class TaskFeedback {

        /**
         * Boxed, so it is null when absent. Compare it with equals, or unbox it only after a null
         * check, to avoid a NullPointerException.
         */
        private Integer feedType;
        private String tilte;
        private String des;
        private String createTime;
        private String createRealName;

        public Integer getFeedType() {
            return feedType;
        }

        public String getTilte() {
            return tilte;
        }

        public String getDes() {
            return des;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCreateRealName() {
            return createRealName;
        }
    }
}
