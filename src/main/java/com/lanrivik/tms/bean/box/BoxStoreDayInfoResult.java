/*
 * Models a response whose data is a list of per-store, per-day box records, on top of the common
 * code and message. Each record names the store, customer, batch, box type, vehicle and driver as
 * text, and keeps the out, back and in box counts as BigDecimal. Only the batch fields have
 * setters; every other field is read-only here.
 */
package com.lanrivik.tms.bean.box;

import com.lanrivik.tms.bean.common.CommonResult;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 描述: 《 周转箱记录 》
 */
public class BoxStoreDayInfoResult extends CommonResult {

    /**
     * Stays null if the response has no data field, because this class never creates the list.
     */
    private List<BoxStoreDayInfo> data;

    public List<BoxStoreDayInfo> getData() {
        return data;
    }

    public static class BoxStoreDayInfo implements Serializable {

        private String storedName;
        private String storedCode;
        private String customerName;
        private String customerCode;
        private String batchName;
        private String batchCode;
        /**
         * A primitive int, so a missing status reads as 0, while the BigDecimal counts below read
         * as null.
         */
        private int status;
        /**
         * BigDecimal keeps the counts exact. Compare them with compareTo, because equals also
         * checks scale: 1.0 and 1.00 are unequal under equals but compareTo returns 0.
         */
        private BigDecimal outNum;
        private BigDecimal backNum;
        private BigDecimal inNum;
        private String boxTypeName;
        /**
         * The date stays as raw text, in whatever format the response sends.
         */
        private String deliveryDate;
        private String vehicleNo;
        private String driver;

        public String getStoredName() {
            return storedName;
        }

        public String getStoredCode() {
            return storedCode;
        }

        public String getCustomerName() {
            return customerName;
        }

        public String getCustomerCode() {
            return customerCode;
        }

        public String getBatchName() {
            return batchName;
        }

        /**
         * The batch name and code are the only settable fields, so a record's batch can be changed
         * after it is read.
         */
        public void setBatchName(String batchName) {
            this.batchName = batchName;
        }

        public String getBatchCode() {
            return batchCode;
        }

        public void setBatchCode(String batchCode) {
            this.batchCode = batchCode;
        }

        public int getStatus() {
            return status;
        }

        public BigDecimal getOutNum() {
            return outNum;
        }

        public BigDecimal getBackNum() {
            return backNum;
        }

        public BigDecimal getInNum() {
            return inNum;
        }

        public String getBoxTypeName() {
            return boxTypeName;
        }

        public String getDeliveryDate() {
            return deliveryDate;
        }

        public String getVehicleNo() {
            return vehicleNo;
        }

        public String getDriver() {
            return driver;
        }
    }
}
