/*
 * Wraps a single WorkTask as data; it is the same type used by the paged list and the plain list
 * results.
 */
package com.lanrivik.tms.bean.task;

import com.lanrivik.tms.bean.common.CommonResult;

/**
 * 描述: 《 任务详情 》
 */
public class WorkTaskDetailResult extends CommonResult {

    private WorkTaskResult.WorkTask data;

    public WorkTaskResult.WorkTask getData() {
        return data;
    }
}
