/*
 * Models the car detail reply. ResultBean supplies status, status_desc and result; here result is
 * one CarXiangInfoBean, whose imgLst holds a list of image entries. The nested classes are plain
 * property holders that the JSON parser fills through their setters.
 */
package com.zendavia.nucar.Bean;

import java.util.List;

/**
 * 车辆详情接口 car/showCarDetail.do 的返回
 */
public class CarInfoBean extends ResultBean<CarInfoBean.CarXiangInfoBean> {

    public static class CarXiangInfoBean {
        private String carId;
        private String sellerId;
        private String carModel;
        /**
         * The price arrives as text; a caller that needs a number must parse it and handle null or
         * non-numeric values.
         */
        private String quotePrice;
        private String phone;
        private String dealerType;
        /**
         * Stays null when the reply has no imgLst key, so callers must check for null before
         * iterating.
         */
        private List<CarXiangImageBean> imgLst;

        public String getCarId() {
            return carId;
        }

        public void setCarId(String carId) {
            this.carId = carId;
        }

        public String getSellerId() {
            return sellerId;
        }

        public void setSellerId(String sellerId) {
            this.sellerId = sellerId;
        }

        public String getCarModel() {
            return carModel;
        }

        public void setCarModel(String carModel) {
            this.carModel = carModel;
        }

        public String getQuotePrice() {
            return quotePrice;
        }

        public void setQuotePrice(String quotePrice) {
            this.quotePrice = quotePrice;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getDealerType() {
            return dealerType;
        }

        public void setDealerType(String dealerType) {
            this.dealerType = dealerType;
        }

        public List<CarXiangImageBean> getImgLst() {
            return imgLst;
        }

        public void setImgLst(List<CarXiangImageBean> imgLst) {
            this.imgLst = imgLst;
        }

        /**
         * One entry per image with four string properties; any field left out of the reply stays
         * null.
         */
        public static class CarXiangImageBean {
            private String modelItemProperty;
            private String modelItemName;
            private String imageUrl;
            private String litimg;

            public String getModelItemProperty() {
                return modelItemProperty;
            }

            public void setModelItemProperty(String modelItemProperty) {
                this.modelItemProperty = modelItemProperty;
            }

            public String getModelItemName() {
                return modelItemName;
            }

            public void setModelItemName(String modelItemName) {
                this.modelItemName = modelItemName;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public String getLitimg() {
                return litimg;
            }

            public void setLitimg(String litimg) {
                this.litimg = litimg;
            }

        }
    }
}
