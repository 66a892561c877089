/*
 * Models the order list reply, where result is a list of ConfirmInfoBean, one per order. Every
 * order field is a String, including the status codes, prices and time, so comparisons and
 * arithmetic are left to callers. The JSON parser binds properties through the setters, so
 * renaming a setter changes which JSON key it reads.
 */
package com.zendavia.nucar.Bean;

import java.util.List;

/**
 * 订单列表接口 order/searchOrder.do 的返回
 */
public class ConfirmBean extends ResultBean<List<ConfirmBean.ConfirmInfoBean>> {

    /**
     * The four status fields (orderStatus, status, sellerStatus and buyerStatus) are separate
     * values from the reply; none is derived from another here.
     */
    public static class ConfirmInfoBean {
        private String orderId;
        private String orderStatus;
        private String status;
        private String sellerId;
        private String sellerStatus;
        private String buyerId;
        private String buyerStatus;
        private String buyerName;
        private String buyerPhone;
        private String carModel;
        private String mainPhoto;
        private String dealerType;
        /**
         * quotePrice and bargainPrice are both kept as text, so a value like "12.5" compares as a
         * string unless it is parsed.
         */
        private String quotePrice;
        private String bargainPrice;
        private String logisticsRequiredStatus;
        /**
         * paymentOrderId and logisticsRequiredStatus stay null for orders whose reply omits them;
         * nothing here supplies defaults.
         */
        private String paymentOrderId;
        private String orderTime;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getSellerId() {
            return sellerId;
        }

        public void setSellerId(String sellerId) {
            this.sellerId = sellerId;
        }

        public String getSellerStatus() {
            return sellerStatus;
        }

        public void setSellerStatus(String sellerStatus) {
            this.sellerStatus = sellerStatus;
        }

        public String getBuyerId() {
            return buyerId;
        }

        public void setBuyerId(String buyerId) {
            this.buyerId = buyerId;
        }

        public String getBuyerStatus() {
            return buyerStatus;
        }

        public void setBuyerStatus(String buyerStatus) {
            this.buyerStatus = buyerStatus;
        }

        public String getBuyerName() {
            return buyerName;
        }

        public void setBuyerName(String buyerName) {
            this.buyerName = buyerName;
        }

        public String getBuyerPhone() {
            return buyerPhone;
        }

        public void setBuyerPhone(String buyerPhone) {
            this.buyerPhone = buyerPhone;
        }

        public String getCarModel() {
            return carModel;
        }

        public void setCarModel(String carModel) {
            this.carModel = carModel;
        }

        public String getMainPhoto() {
            return mainPhoto;
        }

        public void setMainPhoto(String mainPhoto) {
            this.mainPhoto = mainPhoto;
        }

        public String getDealerType() {
            return dealerType;
        }

        public void setDealerType(String dealerType) {
            this.dealerType = dealerType;
        }

        public String getQuotePrice() {
            return quotePrice;
        }

        public void setQuotePrice(String quotePrice) {
            this.quotePrice = quotePrice;
        }

        public String getBargainPrice() {
            return bargainPrice;
        }

        public void setBargainPrice(String bargainPrice) {
            this.bargainPrice = bargainPrice;
        }

        public String getLogisticsRequiredStatus() {
            return logisticsRequiredStatus;
        }

        public void setLogisticsRequiredStatus(String logisticsRequiredStatus) {
            this.logisticsRequiredStatus = logisticsRequiredStatus;
        }

        public String getPaymentOrderId() {
            return paymentOrderId;
        }

        public void setPaymentOrderId(String paymentOrderId) {
            this.paymentOrderId = paymentOrderId;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public void setOrderTime(String orderTime) {
            this.orderTime = orderTime;
        }

    }
}
