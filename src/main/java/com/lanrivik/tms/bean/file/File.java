/*
 * A named file entry with a URL and a select flag; it is Serializable so it can go into Intent
 * extras. Its simple name matches java.io.File, so code that uses both must refer to one by its
 * full name.
 */
package com.lanrivik.tms.bean.file;

import java.io.Serializable;

/**
 * 描述: 《 文件 》
 */
public class File implements Serializable {

    private String name;
    private String url;
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
