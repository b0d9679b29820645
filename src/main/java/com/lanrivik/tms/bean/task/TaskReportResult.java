/*
 * Lists progress reports. Each report holds its total progress as a BigDecimal, the execContent, a
 * creation time, the creator's name and a list of ReportAttachment.
 */
package com.lanrivik.tms.bean.task;

import com.lanrivik.tms.bean.common.CommonResult;

import java.math.BigDecimal;
import java.util.List;

/**
 * 描述: 《 任务上报记录 》
 */
public class TaskReportResult extends CommonResult {

    private List<TaskReport> data;

    public List<TaskReport> getData() {
        return data;
    }

    public static class TaskReport {

        /**
         * BigDecimal keeps the digits exactly as sent. For display, toPlainString avoids
         * scientific notation: a value stored as 1E+2 prints as 100.
         */
        private BigDecimal totalProgress;
        private String execContent;
        private String createTime;
        private String createRealName;
        /**
         * Null when the report has no attachments field, because this class never creates the
         * list.
         */
        private List<ReportAttachment> attachmentParamList;

        public BigDecimal getTotalProgress() {
            return totalProgress;
        }

        public String getExecContent() {
            return execContent;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCreateRealName() {
            return createRealName;
        }

        public List<ReportAttachment> getAttachmentParamList() {
            return attachmentParamList;
        }
    }
}
