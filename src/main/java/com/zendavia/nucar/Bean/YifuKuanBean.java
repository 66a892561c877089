package com.zendavia.nucar.Bean;

/**
 * 付款信息接口 getPayOrderInfo.do 的返回
 */
public class YifuKuanBean {
    private int status;
    private String status_desc;
    private YifuKuanInfoBean result;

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

    public YifuKuanInfoBean getResult() {
        return result;
    }

    public void setResult(YifuKuanInfoBean result) {
        this.result = result;
    }

    public static class YifuKuanInfoBean {
        private String paymentAccount;
        private String payerName;

        public String getPaymentAccount() {
            return paymentAccount;
        }

        public void setPaymentAccount(String paymentAccount) {
            this.paymentAccount = paymentAccount;
        }

        public String getPayerName() {
            return payerName;
        }

        public void setPayerName(String payerName) {
            this.payerName = payerName;
        }

    }
}
