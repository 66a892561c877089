/*
 * Generic reply wrapper holding an int status, a description and a typed result. Subclasses fix T
 * in their extends clause, which lets the parser build result with its concrete type.
 */
package com.zendavia.nucar.Bean;

/**
 * 接口返回的统一格式：status 为 0 表示成功，status_desc 为说明，result 为数据
 */
public class ResultBean<T> {
    /**
     * Stays 0 when the reply has no status key, which is why callers also check result for null.
     */
    private int status;
    private String status_desc;
    private T result;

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

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
