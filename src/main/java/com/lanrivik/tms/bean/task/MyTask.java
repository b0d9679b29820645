/*
 * A task row with name, number and time text plus a select flag. All four fields can be changed
 * through setters, so rows can be picked in a list.
 */
package com.lanrivik.tms.bean.task;

/**
 * 描述: 《 任务 》
 */
public class MyTask {

    private String name;
    private String no;
    private String time;
    /**
     * select starts false, so a new task begins unpicked until setSelect(true) is called.
     */
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
