/*
 * Models the login reply, whose result is one LoginInfoBean of five strings that the JSON parser
 * fills through the setters.
 */
package com.zendavia.nucar.Bean;

/**
 * 登录接口 login/login.do 的返回
 */
public class LoginBean extends ResultBean<LoginBean.LoginInfoBean> {

    public static class LoginInfoBean {
        private String dealerId;
        private String username;
        /**
         * cityName, provinceName, username and address share their names with the intent extras
         * MainActivity copies into the second tab's fragment.
         */
        private String cityName;
        private String provinceName;
        private String address;

        public String getDealerId() {
            return dealerId;
        }

        public void setDealerId(String dealerId) {
            this.dealerId = dealerId;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

    }
}
