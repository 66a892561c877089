package com.zendavia.nucar.Bean;

/**
 * 运单详情接口 order/getLogisticsInfo.do 的返回
 */
public class YunDanOrderInfoBean {
    private int status;
    private String status_desc;
    private WayBillManagerBean.WayBillManagerInfoBean result;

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

    public WayBillManagerBean.WayBillManagerInfoBean getResult() {
        return result;
    }

    public void setResult(WayBillManagerBean.WayBillManagerInfoBean result) {
        this.result = result;
    }
}
