/*
 * Models the waybill list reply, a list of WayBillManagerInfoBean with one entry per waybill. The
 * same info class is also the result type of YunDanOrderInfoBean, so the list and detail replies
 * share field names.
 */
package com.zendavia.nucar.Bean;

import java.util.List;

/**
 * 运单列表接口 order/getLogisticsList.do 的返回
 */
public class WayBillManagerBean extends ResultBean<List<WayBillManagerBean.WayBillManagerInfoBean>> {

    public static class WayBillManagerInfoBean {
        /**
         * Shares its name with the intent extra and query parameter YunDanOrderInfo_Activity uses
         * to load one waybill.
         */
        private String logisticsNo;
        private String originalArea;
        private String destinationAddress;
        /**
         * ChangeUI shows logisticsFee and updateTime as received, and status fills that screen's
         * title.
         */
        private String logisticsFee;
        private String updateTime;
        private String status;

        public String getLogisticsNo() {
            return logisticsNo;
        }

        public void setLogisticsNo(String logisticsNo) {
            this.logisticsNo = logisticsNo;
        }

        public String getOriginalArea() {
            return originalArea;
        }

        public void setOriginalArea(String originalArea) {
            this.originalArea = originalArea;
        }

        public String getDestinationAddress() {
            return destinationAddress;
        }

        public void setDestinationAddress(String destinationAddress) {
            this.destinationAddress = destinationAddress;
        }

        public String getLogisticsFee() {
            return logisticsFee;
        }

        public void setLogisticsFee(String logisticsFee) {
            this.logisticsFee = logisticsFee;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

    }
}
