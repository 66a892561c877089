package com.zendavia.nucar.Bean;

/**
 * 只带一个字符串结果的返回（报价、确认、付款、消息数）
 */
public class ShareStatusBean {
    private int status;
    private String status_desc;
    private String result;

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

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

}
