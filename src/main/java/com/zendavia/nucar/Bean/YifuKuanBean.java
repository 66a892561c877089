/*
 * Models the payment info reply, whose result carries two strings bound through the setters; any
 * key missing from the reply leaves its field null.
 */
package com.zendavia.nucar.Bean;

/**
 * 付款信息接口 getPayOrderInfo.do 的返回
 */
public class YifuKuanBean extends ResultBean<YifuKuanBean.YifuKuanInfoBean> {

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
