// Stand-in for the list adapter library's SectionEntity (com.chad.library.adapter.base.entity),
// which no Maven registry serves. Written from this app's callers: a list row that is either a
// section header (isHeader, header) or an entry (t).
package com.chad.library.adapter.base.entity;

import java.io.Serializable;

public abstract class SectionEntity<T> implements Serializable {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public SectionEntity(T t) {
        this.isHeader = false;
        this.t = t;
    }
}
