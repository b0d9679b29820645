/*
 * Adapts contacts to the adapter library's section model. One constructor makes a header row with
 * a title, and the other wraps a single Contact as an item row.
 */
package com.lanrivik.tms.bean.contacts;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * 描述: 《 联系人分组项 》
 */
public class Contacts extends SectionEntity<Contacts.Contact> {

    /**
     * Passing true for isHeader makes a header row whose text is header.
     */
    public Contacts(boolean isHeader, String header) {
        super(isHeader, header);
    }

    /**
     * Makes an item row; the wrapped contact supplies its name and head image.
     */
    public Contacts(Contact contact) {
        super(contact);
    }

    public static class Contact {

        private String index;
        private String name;
        private String headImg;

        public void setIndex(String index) {
            this.index = index;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }
    }
}
