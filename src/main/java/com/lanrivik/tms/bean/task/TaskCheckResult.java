/*
 * Lists the acceptance records for a task. Each record holds a status, content, result, time,
 * index and attachment list that come with the response. pageType, stateOpen and resultOpen are
 * the only fields with setters, so a caller can change them after loading.
 */
package com.lanrivik.tms.bean.task;

import com.lanrivik.tms.bean.common.CommonResult;

import java.util.List;

/**
 * 描述: 《 任务验收记录 》
 */
public class TaskCheckResult extends CommonResult {

    private List<TaskCheck> data;

    public List<TaskCheck> getData() {
        return data;
    }

    public static class TaskCheck {

        private long id;
        /**
         * May be null. Unboxing it without a check throws NullPointerException.
         */
        private Integer checkStatus;
        private String checkContent;
        private String checkResult;
        private String checkTime;
        private String checkIndex;
        /**
         * This class never creates the list, so it stays null when the response leaves it out.
         */
        private List<CheckAttachment> checkAttachmentResultList;
        /**
         * Boxed, so a record whose pageType was never set reads as null rather than 0.
         */
        private Integer pageType;
        /**
         * Both booleans start false and stay false until setStateOpen or setResultOpen changes
         * them.
         */
        private boolean stateOpen;
        private boolean resultOpen;

        public long getId() {
            return id;
        }

        public Integer getCheckStatus() {
            return checkStatus;
        }

        public String getCheckContent() {
            return checkContent;
        }

        public String getCheckResult() {
            return checkResult;
        }

        public String getCheckTime() {
            return checkTime;
        }

        public String getCheckIndex() {
            return checkIndex;
        }

        public List<CheckAttachment> getCheckAttachmentResultList() {
            return checkAttachmentResultList;
        }

        public Integer getPageType() {
            return pageType;
        }

        public void setPageType(Integer pageType) {
            this.pageType = pageType;
        }

        public boolean isStateOpen() {
            return stateOpen;
        }

        public void setStateOpen(boolean stateOpen) {
            this.stateOpen = stateOpen;
        }

        public boolean isResultOpen() {
            return resultOpen;
        }

        public void setResultOpen(boolean resultOpen) {
            this.resultOpen = resultOpen;
        }
    }
}
