/*
 * Holds one inspection item of a task: its state, instructions, pre-inspection result, time and
 * file reference. It also holds two UI-side flags for whether state and result are enabled.
 * Everything is exposed through plain getters and setters with no checks.
 */
package com.lanrivik.tms.bean.task;

import java.io.Serializable;

/**
 * 描述: 《 批检验项 bean 》
 */
public class TaskCheck implements Serializable {

    private static final long serialVersionUID = 5410765426403638537L;

    // 状态
    private int checkState;
    // 委托方说明
    private String deliverInstructions;
    // 验收备注
    private String checkInstructions;
    // 预验结果
    private int checkResult;
    // 预验时间
    private String checkTime;
    // 预验单名称
    private String fileName;
    // 预验单索引
    private String checkIndex;

    // 以下逻辑字段
    // 状态是否启用
    private boolean stateOpen;
    // 预验结果是否启用
    private boolean resultOpen;

    /**
     * Unset ints read as 0, unset Strings as null and the two flags as false, so a fresh item
     * cannot tell 0 from never set.
     */
    public int getCheckState() {
        return checkState;
    }

    public void setCheckState(int checkState) {
        this.checkState = checkState;
    }

    public String getDeliverInstructions() {
        return deliverInstructions;
    }

    public void setDeliverInstructions(String deliverInstructions) {
        this.deliverInstructions = deliverInstructions;
    }

    public String getCheckInstructions() {
        return checkInstructions;
    }

    public void setCheckInstructions(String checkInstructions) {
        this.checkInstructions = checkInstructions;
    }

    public int getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(int checkResult) {
        this.checkResult = checkResult;
    }

    public String getCheckTime() {
        return checkTime;
    }

    /**
     * The time is stored exactly as given; no format is parsed or checked.
     */
    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getCheckIndex() {
        return checkIndex;
    }

    public void setCheckIndex(String checkIndex) {
        this.checkIndex = checkIndex;
    }

    public boolean isStateOpen() {
        return stateOpen;
    }

    /**
     * The two enabled flags are independent of checkState and checkResult; nothing here keeps them
     * in step, so callers must set them.
     */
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
