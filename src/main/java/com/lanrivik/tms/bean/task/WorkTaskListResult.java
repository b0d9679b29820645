/*
 * Wraps a plain list of WorkTask with no paging fields, unlike WorkTaskResult, whose data is a
 * page.
 */
package com.lanrivik.tms.bean.task;

import com.lanrivik.tms.bean.common.CommonResult;

import java.util.List;

/**
 * 描述: 《 任务列表 》
 */
public class WorkTaskListResult extends CommonResult {

    private List<WorkTaskResult.WorkTask> data;

    public List<WorkTaskResult.WorkTask> getData() {
        return data;
    }
}
