/*
 * Groups users by letter. data is a list of letter groups, and each group's own data list holds
 * items that carry only a name.
 */
package com.lanrivik.tms.bean.user;

import com.lanrivik.tms.bean.common.CommonResult;

import java.util.List;

/**
 * 描述: 《 按首字母分组的用户列表 》
 */
public class UserIndexResult extends CommonResult {

    private List<UserIndexDto> data;

    public List<UserIndexDto> getData() {
        return data;
    }

    public static class UserIndexDto {

        private String letter;
        /**
         * Uses the same name, data, as the outer field but one level down. To reach a name, call
         * getData on the result, then getData on a group, then getName on an item.
         */
        private List<UserIndexItemDto> data;

        public String getLetter() {
            return letter;
        }

        public List<UserIndexItemDto> getData() {
            return data;
        }
    }

    public static class UserIndexItemDto {

        private String name;

        public String getName() {
            return name;
        }
    }
}
