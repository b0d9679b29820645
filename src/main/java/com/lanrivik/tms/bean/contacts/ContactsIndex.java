/*
 * Pairs an index string with a select flag, which callers toggle through setSelect.
 */
package com.lanrivik.tms.bean.contacts;

/**
 * 描述: 《 联系人索引 》
 */
public class ContactsIndex {

    private String index;
    private boolean select;

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
