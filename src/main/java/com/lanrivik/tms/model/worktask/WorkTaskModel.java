/*
 * Wraps each task endpoint of the server in a static method that sends one request and reports the
 * outcome to a listener interface made for that call. Every method follows the same path. It
 * builds the URL by joining the domain_url string resource with an endpoint string resource. It
 * returns silently when AuthModel has no user info. Otherwise it fills a key-value map with its
 * arguments and hands both to RequestHelper.doRaw. The success callback parses the reply text with
 * JsonUtils into the matching result bean and passes that bean on only when its code equals
 * RequestHelper.RESPONSE_CODE_SUCCESS; any other outcome after sending reaches the listener as
 * null. No state is kept between calls, so the methods can be called in any order.
 */
package com.lanrivik.tms.model.worktask;

import android.content.Context;
import android.widget.Toast;

import com.lanrivik.tms.R;
import com.lanrivik.tms.bean.common.CommonResult;
import com.lanrivik.tms.bean.task.TaskCheckResult;
import com.lanrivik.tms.bean.task.TaskFeedBackResult;
import com.lanrivik.tms.bean.task.TaskLogResult;
import com.lanrivik.tms.bean.task.TaskReportResult;
import com.lanrivik.tms.bean.task.WorkTaskDetailResult;
import com.lanrivik.tms.bean.task.WorkTaskListResult;
import com.lanrivik.tms.bean.task.WorkTaskResult;
import com.lanrivik.tms.common.http.RequestHelper;
import com.lanrivik.tms.model.user.AuthModel;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import top.dalvirix.framework.common.util.JsonUtils;
import top.dalvirix.framework.common.util.http.OkHttpUtils;

/**
 * Has no fields and is never instantiated here. Each method reads the resources and the login
 * state from the Context passed to it, on every call.
 */
public class WorkTaskModel {

    /**
     * One callback interface per request method. The query listeners receive their typed result
     * bean, or null when the query failed in any way after it was sent.
     */
    public interface OnGetMyTaskPageListListener {
        void onGetMyTaskPageList(WorkTaskResult taskResult);
    }

    public interface OnGetMyExecTaskPageListListener {
        void onGetMyExecTaskPageList(WorkTaskResult taskResult);
    }

    public interface OnGetTaskDetailListener {
        void onGetTaskDetail(WorkTaskDetailResult taskDetailResult);
    }

    public interface OnGetTaskLogListener {
        void onGetTaskLog(TaskLogResult taskLogResult);
    }

    public interface OnGetMyCreateAndExecListListener {
        void onGetMyCreateAndExecList(WorkTaskListResult workTaskListResult);
    }

    public interface OnGetTaskCheckListener {
        void onGetTaskCheckList(TaskCheckResult taskCheckResult);
    }

    public interface OnGetTaskReportListener {
        void onGetTaskReportList(TaskReportResult taskReportResult);
    }

    public interface OnGetTaskFeedBackListener {
        void onGetTaskFeedBackList(TaskFeedBackResult taskFeedBackResult);
    }


    /**
     * The listeners from here down receive a CommonResult. The methods that change data use it,
     * and only its code and message are checked.
     */
    public interface OnBackFeedListener {
        void onBackFeed(CommonResult commonResult);
    }

    public interface OnAddFeedListener {
        void onAddFeedTask(CommonResult commonResult);
    }

    public interface OnCreateTaskListener {
        void onCreateTask(CommonResult commonResult);
    }

    public interface OnEditTaskListener {
        void onEditTask(CommonResult commonResult);
    }

    public interface OnAcceptTaskListener {
        void onAcceptTask(CommonResult commonResult);
    }

    public interface OnCancelTaskListener {
        void onCancelTask(CommonResult commonResult);
    }

    public interface OnAssignTaskListener {
        void onAssignTask(CommonResult commonResult);
    }

    public interface OnAddReportListener {
        void onAddReport(CommonResult commonResult);
    }

    public interface OnAddCheckListener {
        void onAddCheck(CommonResult commonResult);
    }

    public interface OnUpdateCheckListener {
        void onUpdateCheck(CommonResult commonResult);
    }


    /**
     * Requests one page of tasks from the get_mytaskpagelist_url endpoint, filtered by taskName
     * and taskStatus. pageIndex and pageSize are passed through unchanged, so the caller must use
     * whatever first-page number the server expects. The outcome comes back only through the
     * listener, never as a return value.
     */
    public static void getMyDisbuteTaskPageList(Context context, String taskName, Integer taskStatus,
                                                int pageIndex,
                                                int pageSize, final OnGetMyTaskPageListListener listener) {
        // The full address is the domain resource followed directly by the endpoint resource. No
        // separator is added here, so any slash between them must already be part of one of the
        // two strings.
        String url = context.getString(R.string.domain_url) + context.getString(R.string.get_mytaskpagelist_url);
        Map<String, Object> params = new HashMap<>();

        // Without user info the method returns before any request is made and the listener is
        // never called. Callers must not assume they always receive a callback; the same early
        // return appears in every method of this class.
        if (AuthModel.getUserInfo(context) == null) {
            return;
        }
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        // taskName and taskStatus may be null. They are still put into the map as keys with null
        // values, and how such values are sent is left to RequestHelper.
        params.put("taskName", taskName);
        params.put("taskStatus", taskStatus);

        // The anonymous callback captures context and listener. Both stay referenced until the
        // reply or the failure arrives, and the callback uses context again for the toast.
        RequestHelper.doRaw(context, url, params, new OkHttpUtils.HttpRequest() {

            @Override
            public void requestSuccess( String result, int id, String message) {
                WorkTaskResult workTaskResult = JsonUtils.jsonToObject(result, WorkTaskResult.class);

                // Two failure cases share this branch: a reply that parsed to null, and a parsed
                // reply whose code differs from RESPONSE_CODE_SUCCESS. The listener is told first.
                // The server's message is then toasted only when a parsed bean exists to carry it,
                // so an unparsable reply gives no toast.
                if (workTaskResult == null || workTaskResult.getCode() != RequestHelper.RESPONSE_CODE_SUCCESS) {
                    listener.onGetMyTaskPageList(null);
                    if (workTaskResult != null) {
                        Toast.makeText(context, workTaskResult.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }

                // A non-null argument to the listener therefore always means the server returned
                // the success code.
                listener.onGetMyTaskPageList(workTaskResult);
            }

            @Override
            public void requestFailed( int id, String message) {
                // On a transport failure the message argument is dropped and no toast is shown.
                // The listener sees the same null as for a server-side error, so callers cannot
                // tell the two apart.
                listener.onGetMyTaskPageList(null);
            }
        });
    }

    /**
     * Same flow and callback contract as getMyDisbuteTaskPageList, but it calls
     * worktask_myexeclist_url and reports to OnGetMyExecTaskPageListListener. Both methods parse
     * the reply into WorkTaskResult, so both endpoints are read as the same page shape.
     */
    public static void getMyExecTaskPageList(Context context, String taskName, Integer taskStatus,
                                             int pageIndex, int pageSize, final OnGetMyExecTaskPageListListener listener) {
        String url = context.getString(R.string.domain_url) + context.getString(R.string.worktask_myexeclist_url);
        Map<String, Object> params = new HashMap<>();

        if (AuthModel.getUserInfo(context) == null) {
            return;
        }
        // The map is a HashMap, so the order in which keys are put here has no effect on which
        // entries are sent.
        params.put("taskName", taskName);
        params.put("taskStatus", taskStatus);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        RequestHelper.doRaw(context, url, params, new OkHttpUtils.HttpRequest() {

            @Override
            public void requestSuccess( String result, int id, String message) {
                WorkTaskResult workTaskResult = JsonUtils.jsonToObject(result, WorkTaskResult.class);

                // Same null-or-non-success branch as the other page query: the listener gets null,
                // and a toast appears only if the bean parsed.
                if (workTaskResult == null || workTaskResult.getCode() != RequestHelper.RESPONSE_CODE_SUCCESS) {
                    listener.onGetMyExecTaskPageList(null);
                    if (workTaskResult != null) {
                        Toast.makeText(context, workTaskResult.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }

                listener.onGetMyExecTaskPageList(workTaskResult);
            }

            @Override
            public void requestFailed( int id, String message) {
                listener.onGetMyExecTaskPageList(null);
            }
        });
    }


    /**
     * Fetches one task by its numeric id and delivers a WorkTaskDetailResult, or null on any
     * failure after sending.
     */
    public static void getTaskDetail(Context context, long id, final OnGetTaskDetailListener listener) {
        String url = context.getString(R.string.domain_url) + context.getString(R.string.worktask_detail_url);
        Map<String, Object> params = new HashMap<>();

        if (AuthModel.getUserInfo(context) == null) {
            return;
        }
        // The long id is boxed into the map as a Long. This is the only argument this endpoint
        // receives.
        params.put("id", id);
        RequestHelper.doRaw(context, url, params, new OkHttpUtils.HttpRequest() {

            // Inside this callback, id is the callback's own int argument and shadows the task id
            // parameter. The task id is used only when building the map above.
            @Override
            public void requestSuccess( String result, int id, String message) {

                WorkTaskDetailResult taskDetailResult = JsonUtils.jsonToObject(result, WorkTaskDetailResult.class);

                // An unparsed reply and a non-success code both give the listener null; only the
                // second also shows the server message.
                if (taskDetailResult == null || taskDetailResult.getCode() != RequestHelper.RESPONSE_CODE_SUCCESS) {
                    listener.onGetTaskDetail(null);
                    if (taskDetailResult != null) {
                        Toast.makeText(context, taskDetailResult.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }

                listener.onGetTaskDetail(taskDetailResult);
            }

            @Override
            public void requestFailed(int id, String message) {
                // A network-level failure reaches the listener as null, the same as a rejected
                // request.
                listener.onGetTaskDetail(null);
            }
        });
    }


    /**
     * Fetches the log entries of a task into a TaskLogResult. The task is looked up by its
     * taskCode string, not by its numeric id.
     */
    public static void getTaskLogList(Context context, String taskCode, final OnGetTaskLogListener listener) {
        String url = context.getString(R.string.domain_url) + context.getString(R.string.get_mytaskloglist_url);
        Map<String, Object> params = new HashMap<>();

        if (AuthModel.getUserInfo(context) == null) {
            return;
        }
        // A null taskCode is still sent as a null-valued key, because nothing here checks it.
        params.put("taskCode", taskCode);

        RequestHelper.doRaw(context, url, params, new OkHttpUtils.HttpRequest() {

            @Override
            public void requestSuccess(String result, int id, String message) {
                TaskLogResult taskLogResult = JsonUtils.jsonToObject(result, TaskLogResult.class);

                // The listener is called before the toast, so a listener that reacts to null runs
                // even when the toast follows.
                if (taskLogResult == null || taskLogResult.getCode() != RequestHelper.RESPONSE_CODE_SUCCESS) {
                    listener.onGetTaskLog(null);
                    if (taskLogResult != null) {
                        Toast.makeText(context, taskLogResult.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }

                listener.onGetTaskLog(taskLogResult);

            }

            @Override
            public void requestFailed(int id, String message) {
                listener.onGetTaskLog(null);
            }

        });
    }


    /**
     * Fetches the feedback records of a task by taskCode into a TaskFeedBackResult. It uses the
     * same taskCode key that addFeed and backFeed send.
     */
    public static void getTaskFeedBackList(Context context, String taskCode, final OnGetTaskFeedBackListener listener) {
        String url = context.getString(R.string.domain_url) + context.getString(R.string.get_mytaskfeedbacklist_url);
        Map<String, Object> params = new HashMap<>();

        if (AuthModel.getUserInfo(context) == null) {
            return;
        }
        params.put("taskCode", taskCode);

        RequestHelper.doRaw(context, url, params, new OkHttpUtils.HttpRequest() {

            @Override
            public void requestSuccess(String result, int id, String message) {
                TaskFeedBackResult taskFeedBackResult = JsonUtils.jsonToObject(result, TaskFeedBackResult.class);

                // Non-success or unparsable replies give null, with the server message toasted
                // when available.
                if (taskFeedBackResult == null || taskFeedBackResult.getCode() != RequestHelper.RESPONSE_CODE_SUCCESS) {
                    listener.onGetTaskFeedBackList(null);
                    if (taskFeedBackResult != null) {
                        Toast.makeText(context, taskFeedBackResult.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }

                listener.onGetTaskFeedBackList(taskFeedBackResult);

            }

            @Override
            public void requestFailed(int id, String message) {
                listener.onGetTaskFeedBackList(null);
            }

        });
    }



    /**
     * Fetches the progress reports of a task by taskCode into a TaskReportResult. addReport sends
     * the same taskCode key when it posts a report.
     */
    public static void getTaskReportList(Context context, String taskCode, final OnGetTaskReportListener listener) {
        String url = context.getString(R.string.domain_url) + context.getString(R.string.get_mytaskreportlist_url);
        Map<String, Object> params = new HashMap<>();

        if (AuthModel.getUserInfo(context) == null) {
            return;
        }
        params.put("taskCode", taskCode);

        RequestHelper.doRaw(context, url, params, new OkHttpUtils.HttpRequest() {

            @Override
            public void requestSuccess( String result, int id, String message) {
                TaskReportResult taskReportResult = JsonUtils.jsonToObject(result, TaskReportResult.class);

                // A null listener argument covers both a parse failure and a non-success code
                // here.
                if (taskReportResult == null || taskReportResult.getCode() != RequestHelper.RESPONSE_CODE_SUCCESS) {
                    listener.onGetTaskReportList(null);
                    if (taskReportResult != null) {
                        Toast.makeText(context, taskReportResult.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }

                listener.onGetTaskReportList(taskReportResult);

            }

            @Override
            public void requestFailed( int id, String message) {
                listener.onGetTaskReportList(null);
            }

        });
    }



    /**
     * Fetches the check records of a task by taskCode into a TaskCheckResult. addCheck and
     * updateCheck send the same taskCode key with their content.
     */
    public static void getTaskCheckList(Context context, String taskCode, final OnGetTaskCheckListener listener) {
        String url = context.getString(R.string.domain_url) + context.getString(R.string.get_taskchecklist_url);
        Map<String, Object> params = new HashMap<>();

        if (AuthModel.getUserInfo(context) == null) {
            return;
        }
        params.put("taskCode", taskCode);

        RequestHelper.doRaw(context, url, params, new OkHttpUtils.HttpRequest() {

            @Override
            public void requestSuccess( String result, int id, String message) {
                TaskCheckResult taskCheckResult = JsonUtils.jsonToObject(result, TaskCheckResult.class);

                // Same failure handling as the other list queries: null to the listener, and a
                // toast only for a parsed reply.
                if (taskCheckResult == null || taskCheckResult.getCode() != RequestHelper.RESPONSE_CODE_SUCCESS) {
                    listener.onGetTaskCheckList(null);
                    if (taskCheckResult != null) {
                        Toast.makeText(context, taskCheckResult.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }

                listener.onGetTaskCheckList(taskCheckResult);

            }

            @Override
            public void requestFailed( int id, String message) {
                listener.onGetTaskCheckList(null);
            }

        });
    }

    /**
     * Creates a task from the given fields and reports the server's CommonResult. relTaskCode and
     * relTaskName are sent as a pair, and endTime goes as whatever string the caller formatted.
     * Nothing here parses or validates these values, so any format rules are enforced only by the
     * server. Attachments travel as the single string taskAttachmentStr.
     */
    public static void createTask(Context context, String relTaskCode, String relTaskName, String taskName, String taskContent,
                                  String endTime, Integer remindHour, String taskAttachmentStr, final OnCreateTaskListener listener) {
        String url = context.getString(R.string.domain_url) + context.getString(R.string.task_create_url);
        Map<String, Object> params = new HashMap<>();
        if (AuthModel.getUserInfo(context) == null) {
            return;
        }
        params.put("relTaskCode", relTaskCode);
        params.put("relTaskName", relTaskName);
        params.put("taskName", taskName);
        params.put("taskContent", taskContent);
        params.put("endTime", endTime);
        // remindHour is a boxed Integer, so null is allowed and is put into the map as it is.
        params.put("remindHour", remindHour);
        params.put("taskAttachmentStr", taskAttachmentStr);


        RequestHelper.doRaw(context, url, params, new OkHttpUtils.HttpRequest() {

            @Override
            public void requestSuccess( String result, int id, String message) {
                CommonResult commonResult = JsonUtils.jsonToObject(result, CommonResult.class);

                // For this command only the code and message of the reply matter. A non-success
                // code toasts the server's message and hands the listener null.
                if (commonResult == null || commonResult.getCode() != RequestHelper.RESPONSE_CODE_SUCCESS) {
                    listener.onCreateTask(null);
                    if (commonResult != null) {
                        Toast.makeText(context, commonResult.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }

                listener.onCreateTask(commonResult);

            }

            @Override
            public void requestFailed( int id, String message) {
                listener.onCreateTask(null);
            }

        });
    }


    /**
     * Assigns a task to a department and a position. Each numeric id is sent next to its display
     * name, and nothing here checks that the ids and names match each other.
     */
    public static void assignTask(Context context, long id, String taskCode, long deptId, String deptName,
                                  long positionId, String positionName, final OnAssignTaskListener listener) {
        String url = context.getString(R.string.domain_url) + context.getString(R.string.worktask_assignexecpos_url);
        Map<String, Object> params = new HashMap<>();
        if (AuthModel.getUserInfo(context) == null) {
            return;
        }
        // The task is identified twice, by its numeric id and by its taskCode, and both are sent.
        params.put("id", id);
        params.put("taskCode", taskCode);
        params.put("deptId", deptId);
        params.put("deptName", deptName);
        params.put("positionId", positionId);
        params.put("positionName", positionName);


        RequestHelper.doRaw(context, url, params, new OkHttpUtils.HttpRequest() {

            // The int id parameter of this callback shadows the task id above; the callback does
            // not use either one.
            @Override
            public void requestSuccess( String result, int id, String message) {
                CommonResult commonResult = JsonUtils.jsonToObject(result, CommonResult.class);

                if (commonResult == null || commonResult.getCode() != RequestHelper.RESPONSE_CODE_SUCCESS) {
                    listener.onAssignTask(null);
                    if (commonResult != null) {
                        Toast.makeText(context, commonResult.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }

                listener.onAssignTask(commonResult);

            }

            @Override
            public void requestFailed( int id, String message) {
                listener.onAssignTask(null);
            }

        });
    }

    /**
     * Cancels a task identified only by its numeric id, with no taskCode. The listener receives
     * the CommonResult on success and null otherwise.
     */
    public static void cancelTask(Context context, long id, final OnCancelTaskListener listener) {
        String url = context.getString(R.string.domain_url) + context.getString(R.string.worktask_cancel_url);
        Map<String, Object> params = new HashMap<>();
        if (AuthModel.getUserInfo(context) == null) {
            return;
        }
        params.put("id", id);


        RequestHelper.doRaw(context, url, params, new OkHttpUtils.HttpRequest() {

            @Override
            public void requestSuccess( String result, int id, String message) {
                // Parsed as CommonResult like the other commands; only the code decides between
                // success and null.
                CommonResult commonResult = JsonUtils.jsonToObject(result, CommonResult.class);

                if (commonResult == null || commonResult.getCode() != RequestHelper.RESPONSE_CODE_SUCCESS) {
                    listener.onCancelTask(null);
                    if (commonResult != null) {
                        Toast.makeText(context, commonResult.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }

                listener.onCancelTask(commonResult);

            }

            @Override
            public void requestFailed(int id, String message) {
                listener.onCancelTask(null);
            }

        });
    }


    /**
     * 获取我负责和执行任务
     * @param context
     * @param listener
     */
    public static void getMyCreateAndExecList(Context context, final OnGetMyCreateAndExecListListener listener) {
        String url = context.getString(R.string.domain_url) +
                context.getString(R.string.task_getcreateandexeclist_url);
        // The map is sent empty because this endpoint takes no filter or paging arguments. The
        // whole list arrives in one WorkTaskListResult.
        HashMap<String, Object> params = new HashMap<>();

        if (AuthModel.getUserInfo(context) == null) {
            return;
        }

        RequestHelper.doRaw(context, url, params, new OkHttpUtils.HttpRequest() {

            @Override
            public void requestSuccess( String result, int id, String message) {
                WorkTaskListResult workTaskListResult = JsonUtils.jsonToObject(result, WorkTaskListResult.class);

                // An empty params map does not change the failure handling: a null parse or a
                // non-success code still gives the listener null.
                if (workTaskListResult == null || workTaskListResult.getCode() != RequestHelper.RESPONSE_CODE_SUCCESS) {
                    listener.onGetMyCreateAndExecList(null);
                    if (workTaskListResult != null) {
                        Toast.makeText(context, workTaskListResult.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }

                listener.onGetMyCreateAndExecList(workTaskListResult);
            }

            @Override
            public void requestFailed( int id, String message) {
                listener.onGetMyCreateAndExecList(null);
            }
        });
    }

    /**
     * 编辑任务
     * @param context
     * @param id
     * @param taskCode
     * @param relTaskCode
     * @param relTaskName
     * @param taskName
     * @param taskContent
     * @param endTime
     * @param remindHour
     * @param taskAttachmentStr
     * @param listener
     */
    public static void editTask(Context context, long id, String taskCode, String relTaskCode,
                                  String relTaskName, String taskName,
                                  String taskContent, String endTime, Integer remindHour, String taskAttachmentStr,
                                  final OnEditTaskListener listener) {
        // Sends the full set of task fields, not only the changed ones, with id and taskCode to
        // select the task. Fields passed as null are sent as null values, and nothing here decides
        // whether the server treats them as cleared or as unchanged.
        String url = context.getString(R.string.domain_url) + context.getString(R.string.task_edittask_url);
        Map<String, Object> params = new HashMap<>();
        if (AuthModel.getUserInfo(context) == null) {
            return;
        }

        // id and taskCode come first, followed by the same content fields that createTask sends,
        // under the same key names.
        params.put("id", id);
        params.put("taskCode", taskCode);
        params.put("relTaskCode", relTaskCode);
        params.put("relTaskName", relTaskName);
        params.put("taskName", taskName);
        params.put("taskContent", taskContent);
        params.put("endTime", endTime);
        params.put("remindHour", remindHour);
        params.put("taskAttachmentStr", taskAttachmentStr);

        RequestHelper.doRaw(context, url, params, new OkHttpUtils.HttpRequest() {

            @Override
            public void requestSuccess( String result, int id, String message) {
                CommonResult commonResult = JsonUtils.jsonToObject(result, CommonResult.class);

                // A null to onEditTask means either the reply did not parse or the server refused
                // the edit.
                if (commonResult == null || commonResult.getCode() != RequestHelper.RESPONSE_CODE_SUCCESS) {
                    listener.onEditTask(null);
                    if (commonResult != null) {
                        Toast.makeText(context, commonResult.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }

                listener.onEditTask(commonResult);

            }

            @Override
            public void requestFailed( int id, String message) {
                listener.onEditTask(null);
            }

        });
    }

    /**
     * 接受任务
     * @param context
     * @param id
     * @param taskCode
     * @param listener
     */
    public static void acceptTask(Context context, long id, String taskCode, final OnAcceptTaskListener listener) {
        // Accepts a task, identified by both its numeric id and its taskCode. The listener
        // receives the CommonResult on success.
        String url = context.getString(R.string.domain_url) + context.getString(R.string.worktask_accepttask_url);
        Map<String, Object> params = new HashMap<>();
        if (AuthModel.getUserInfo(context) == null) {
            return;
        }

        params.put("id", id);
        params.put("taskCode", taskCode);

        RequestHelper.doRaw(context, url, params, new OkHttpUtils.HttpRequest() {

            @Override
            public void requestSuccess( String result, int id, String message) {
                CommonResult commonResult = JsonUtils.jsonToObject(result, CommonResult.class);

                // A refusal shows the server's message as a toast after the listener has been told
                // null.
                if (commonResult == null || commonResult.getCode() != RequestHelper.RESPONSE_CODE_SUCCESS) {
                    listener.onAcceptTask(null);
                    if (commonResult != null) {
                        Toast.makeText(context, commonResult.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }

                listener.onAcceptTask(commonResult);

            }

            @Override
            public void requestFailed( int id, String message) {
                listener.onAcceptTask(null);
            }

        });
    }


    /**
     * 任务布置上记录
     * @param context
     * @param taskCode
     * @param taskName
     * @param title
     * @param des
     * @param listener
     */
    public static void addFeed(Context context, String taskCode, String taskName, String title, String des,
                                       final OnAddFeedListener listener) {
        // Posts a feed entry for a task, with feedType fixed at 0. backFeed calls a different
        // endpoint resource and sends feedType 1.
        String url = context.getString(R.string.domain_url) + context.getString(R.string.task_addfeed_url);
        Map<String, Object> params = new HashMap<>();
        if (AuthModel.getUserInfo(context) == null) {
            return;
        }

        params.put("taskCode", taskCode);
        params.put("taskName", taskName);
        params.put("tilte", title);
        params.put("des", des);
        params.put("feedType", 0); //任务布置

        RequestHelper.doRaw(context, url, params, new OkHttpUtils.HttpRequest() {

            @Override
            public void requestSuccess( String result, int id, String message) {
                CommonResult commonResult = JsonUtils.jsonToObject(result, CommonResult.class);

                // Same CommonResult check as the other commands: null to the listener on any
                // non-success outcome.
                if (commonResult == null || commonResult.getCode() != RequestHelper.RESPONSE_CODE_SUCCESS) {
                    listener.onAddFeedTask(null);
                    if (commonResult != null) {
                        Toast.makeText(context, commonResult.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }

                listener.onAddFeedTask(commonResult);

            }

            @Override
            public void requestFailed( int id, String message) {
                listener.onAddFeedTask(null);
            }

        });
    }

    /**
     * 任务反馈
     * @param context
     * @param taskCode
     * @param taskName
     * @param des
     * @param listener
     */
    public static void backFeed(Context context, String taskCode, String taskName, String des,
                               final OnBackFeedListener listener) {
        // Posts a feedback entry with feedType fixed at 1. Unlike addFeed it takes no title, so
        // only taskCode, taskName and des are sent.
        String url = context.getString(R.string.domain_url) + context.getString(R.string.task_backFeed_url);
        Map<String, Object> params = new HashMap<>();
        if (AuthModel.getUserInfo(context) == null) {
            return;
        }

        params.put("taskCode", taskCode);
        params.put("taskName", taskName);
        params.put("des", des);
        params.put("feedType", 1);

        RequestHelper.doRaw(context, url, params, new OkHttpUtils.HttpRequest() {

            @Override
            public void requestSuccess( String result, int id, String message) {
                CommonResult commonResult = JsonUtils.jsonToObject(result, CommonResult.class);

                // A rejected or unparsable reply gives onBackFeed null; only a parsed rejection
                // also shows a toast.
                if (commonResult == null || commonResult.getCode() != RequestHelper.RESPONSE_CODE_SUCCESS) {
                    listener.onBackFeed(null);
                    if (commonResult != null) {
                        Toast.makeText(context, commonResult.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }

                listener.onBackFeed(commonResult);

            }

            @Override
            public void requestFailed( int id, String message) {
                listener.onBackFeed(null);
            }

        });
    }

    /**
     * 任务执行进度上报
     * @param context
     * @param taskCode
     * @param taskName
     * @param execContent
     * @param totalProgress
     * @param reportAttachmentStr
     * @param listener
     */
    public static void addReport(Context context, String taskCode, String taskName, String execContent, BigDecimal totalProgress,
                                         String reportAttachmentStr, final OnAddReportListener listener) {
        // Posts a progress report. totalProgress is a BigDecimal put into the map without
        // conversion, so its form in the request depends on how RequestHelper serializes map
        // values. The attachments travel as the single string reportAttachmentStr.
        String url = context.getString(R.string.domain_url) + context.getString(R.string.task_report_url);
        Map<String, Object> params = new HashMap<>();
        if (AuthModel.getUserInfo(context) == null) {
            return;
        }
        params.put("taskCode", taskCode);
        params.put("taskName", taskName);
        params.put("totalProgress", totalProgress);
        params.put("execContent", execContent);
        params.put("reportAttachmentStr", reportAttachmentStr);

        RequestHelper.doRaw(context, url, params, new OkHttpUtils.HttpRequest() {

            @Override
            public void requestSuccess( String result, int id, String message) {
                CommonResult commonResult = JsonUtils.jsonToObject(result, CommonResult.class);

                // Null reaches onAddReport for both a parse failure and a server refusal; the
                // toast appears only in the second case.
                if (commonResult == null || commonResult.getCode() != RequestHelper.RESPONSE_CODE_SUCCESS) {
                    listener.onAddReport(null);
                    if (commonResult != null) {
                        Toast.makeText(context, commonResult.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }

                listener.onAddReport(commonResult);
            }

            @Override
            public void requestFailed( int id, String message) {
                listener.onAddReport(null);
            }

        });
    }

    /**
     * 添加验收
     * @param context
     * @param taskCode
     * @param taskName
     * @param checkContent
     * @param checkAttachmentStr
     * @param listener
     */
    public static void addCheck(Context context, String taskCode, String taskName, String checkContent,
                                String checkAttachmentStr, final OnAddCheckListener listener) {
        // Posts a new check record for a task, identified by taskCode only. The content and
        // attachments are sent as plain strings.
        String url = context.getString(R.string.domain_url) + context.getString(R.string.task_addcheck_url);
        Map<String, Object> params = new HashMap<>();
        if (AuthModel.getUserInfo(context) == null) {
            return;
        }
        params.put("taskCode", taskCode);
        params.put("taskName", taskName);
        params.put("checkContent", checkContent);
        params.put("checkAttachmentStr", checkAttachmentStr);

        RequestHelper.doRaw(context, url, params, new OkHttpUtils.HttpRequest() {

            @Override
            public void requestSuccess( String result, int id, String message) {
                CommonResult commonResult = JsonUtils.jsonToObject(result, CommonResult.class);

                // Same failure branch as the other commands: null to the listener, and the server
                // message toasted when the reply parsed.
                if (commonResult == null || commonResult.getCode() != RequestHelper.RESPONSE_CODE_SUCCESS) {
                    listener.onAddCheck(null);
                    if (commonResult != null) {
                        Toast.makeText(context, commonResult.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }

                listener.onAddCheck(commonResult);
            }

            @Override
            public void requestFailed( int id, String message) {
                listener.onAddCheck(null);
            }

        });
    }


    /**
     * 更新验收
     * @param context
     * @param id  任务ID
     * @param checkStatus
     * @param taskCode
     * @param taskName
     * @param checkResult  验收时的竣工说明
     * @param listener
     */
    public static void updateCheck(Context context, long id, Integer checkStatus, String taskCode, String taskName, String checkResult,
                                final OnUpdateCheckListener listener) {
        // Updates a check, identified by its numeric id together with taskCode and taskName.
        // checkStatus is a boxed Integer, so null is accepted and sent as a null value.
        String url = context.getString(R.string.domain_url) + context.getString(R.string.task_updatecheck_url);
        Map<String, Object> params = new HashMap<>();
        if (AuthModel.getUserInfo(context) == null) {
            return;
        }
        params.put("id", id);
        params.put("taskCode", taskCode);
        params.put("taskName", taskName);
        params.put("checkStatus", checkStatus);
        params.put("checkResult", checkResult);

        RequestHelper.doRaw(context, url, params, new OkHttpUtils.HttpRequest() {

            @Override
            public void requestSuccess( String result, int id, String message) {
                CommonResult commonResult = JsonUtils.jsonToObject(result, CommonResult.class);

                // A null argument to onUpdateCheck means the update did not succeed; only a
                // non-null CommonResult confirms the success code.
                if (commonResult == null || commonResult.getCode() != RequestHelper.RESPONSE_CODE_SUCCESS) {
                    listener.onUpdateCheck(null);
                    if (commonResult != null) {
                        Toast.makeText(context, commonResult.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }

                listener.onUpdateCheck(commonResult);
            }

            @Override
            public void requestFailed( int id, String message) {
                // A transport failure reaches the listener as null, and the failure message is
                // discarded as in every other method here.
                listener.onUpdateCheck(null);
            }

        });
    }


}
