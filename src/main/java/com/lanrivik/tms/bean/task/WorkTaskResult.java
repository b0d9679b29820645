/*
 * Models a paged task list. Its data is a page with current, pages and records, and each record is
 * a WorkTask, the same type the detail and list results reuse. A task carries its codes, name and
 * content, a related task code and name, an end time, reminder hours, a status, a department, a
 * position and attachments.
 */
package com.lanrivik.tms.bean.task;

import com.lanrivik.tms.bean.common.CommonResult;

import java.io.Serializable;
import java.util.List;

/**
 * 描述: 《 任务分页列表 》
 */
public class WorkTaskResult extends CommonResult {

    private WorkTaskPage data;

    public WorkTaskPage getData() {
        return data;
    }

    public static class WorkTaskPage {

        /**
         * current and pages describe the paging; when current equals pages, the last page has been
         * read.
         */
        private int current;
        private int pages;
        private List<WorkTask> records;

        public int getCurrent() {
            return current;
        }

        public int getPages() {
            return pages;
        }

        public List<WorkTask> getRecords() {
            return records;
        }
    }

    /**
     * Serializable, so a task can go into Intent extras. This also requires every TaskAttachment
     * in its list to be Serializable.
     */
    public static class WorkTask implements Serializable {

        private long id;
        private String taskCode;
        private String insideCode;
        private String taskName;
        private String taskContent;
        private String relTaskCode;
        private String relTaskName;
        private String endTime;
        /**
         * Boxed Integer, so a missing reminder reads as null. Unboxing it without a check throws
         * NullPointerException.
         */
        private Integer remindHour;
        private Integer taskStatus;
        private String deptName;
        private String positionName;
        /**
         * Null when the task has no attachment field, because this class never creates the list.
         */
        private List<TaskAttachment> taskAttachmentList;

        public long getId() {
            return id;
        }

        public String getTaskCode() {
            return taskCode;
        }

        public String getInsideCode() {
            return insideCode;
        }

        public String getTaskName() {
            return taskName;
        }

        public String getTaskContent() {
            return taskContent;
        }

        public String getRelTaskCode() {
            return relTaskCode;
        }

        public String getRelTaskName() {
            return relTaskName;
        }

        public String getEndTime() {
            return endTime;
        }

        public Integer getRemindHour() {
            return remindHour;
        }

        public Integer getTaskStatus() {
            return taskStatus;
        }

        public String getDeptName() {
            return deptName;
        }

        public String getPositionName() {
            return positionName;
        }

        public List<TaskAttachment> getTaskAttachmentList() {
            return taskAttachmentList;
        }
    }
}
