/*
 * Lists positions, each with a boxed Long positionId and a name.
 */
package com.lanrivik.tms.bean.user;

import com.lanrivik.tms.bean.common.CommonResult;

import java.util.List;

/**
 * 描述: 《 岗位列表 》
 */
public class PositionResult extends CommonResult {

    private List<Position> data;

    public List<Position> getData() {
        return data;
    }

    public static class Position {

        /**
         * May be null. Unboxing it for a long parameter without a check throws
         * NullPointerException.
         */
        private Long positionId;
        private String name;

        public Long getPositionId() {
            return positionId;
        }

        public String getName() {
            return name;
        }
    }
}
