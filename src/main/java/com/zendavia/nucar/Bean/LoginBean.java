package com.zendavia.nucar.Bean;

/**
 * 登录接口 login/login.do 的返回
 */
public class LoginBean {
    private int status;
    private String status_desc;
    private LoginInfoBean result;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatus_desc() {
        return status_desc;
    }

    public void setStatus_desc(String status_desc) {
        this.status_desc = status_desc;
    }

    public LoginInfoBean getResult() {
        return result;
    }

    public void setResult(LoginInfoBean result) {
        this.result = result;
    }

    public static class LoginInfoBean {
        private String dealerId;
        private String username;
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
