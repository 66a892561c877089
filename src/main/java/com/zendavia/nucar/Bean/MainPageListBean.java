/*
 * Models the car list reply, where result is a list of MainPageListInfoBean, one per listed car,
 * each holding nine string properties. A missing list in the reply leaves result null, so callers
 * check it before iterating.
 */
package com.zendavia.nucar.Bean;

import java.util.List;

/**
 * 车源列表接口 car/getList.do 的返回
 */
public class MainPageListBean extends ResultBean<List<MainPageListBean.MainPageListInfoBean>> {

    public static class MainPageListInfoBean {
        /**
         * orderNO has the same spelling as the query parameter DetectionBaoFragment sends to fetch
         * a report.
         */
        private String orderNO;
        private String status;
        /**
         * vin has the same name as the argument MaintainjiluFragment reads; an empty or missing
         * value there shows the no-data layout.
         */
        private String vin;
        private String carModel;
        private String mainPhoto;
        private String dealerType;
        /**
         * The underscore is kept in the field and its accessors, giving the property the name
         * region_name.
         */
        private String region_name;
        private String firstOnTime;
        private String tableShowMileage;

        public String getOrderNO() {
            return orderNO;
        }

        public void setOrderNO(String orderNO) {
            this.orderNO = orderNO;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getVin() {
            return vin;
        }

        public void setVin(String vin) {
            this.vin = vin;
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

        public String getRegion_name() {
            return region_name;
        }

        public void setRegion_name(String region_name) {
            this.region_name = region_name;
        }

        public String getFirstOnTime() {
            return firstOnTime;
        }

        public void setFirstOnTime(String firstOnTime) {
            this.firstOnTime = firstOnTime;
        }

        public String getTableShowMileage() {
            return tableShowMileage;
        }

        public void setTableShowMileage(String tableShowMileage) {
            this.tableShowMileage = tableShowMileage;
        }

    }
}
