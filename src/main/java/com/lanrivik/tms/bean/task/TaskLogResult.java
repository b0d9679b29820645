/*
 * Lists assignment log entries. Each holds a remark, a creation time and the creator's real name,
 * all as read-only text.
 */
package com.lanrivik.tms.bean.task;

import com.lanrivik.tms.bean.common.CommonResult;

import java.util.List;

/**
 * 描述: 《 任务分配记录 》
 */
public class TaskLogResult extends CommonResult {

    /**
     * Null when the response has no data field, because this class never creates the list.
     */
    private List<TaskLog> data;

    public List<TaskLog> getData() {
        return data;
    }

    public static class TaskLog {

        private String remark;
        private String createTime;
        private String createRealName;

        public String getRemark() {
            return remark;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCreateRealName() {
            return createRealName;
        }
    }
}
