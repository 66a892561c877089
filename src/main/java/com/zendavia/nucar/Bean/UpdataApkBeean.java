package com.zendavia.nucar.Bean;

/**
 * 版本检查接口 update.do 的返回
 */
public class UpdataApkBeean {
    private int status;
    private String status_desc;
    private UpdataApkInfoBeean result;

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

    public UpdataApkInfoBeean getResult() {
        return result;
    }

    public void setResult(UpdataApkInfoBeean result) {
        this.result = result;
    }

    public static class UpdataApkInfoBeean {
        private int updateYN;
        private String description;
        private String downloadURL;

        public int getUpdateYN() {
            return updateYN;
        }

        public void setUpdateYN(int updateYN) {
            this.updateYN = updateYN;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDownloadURL() {
            return downloadURL;
        }

        public void setDownloadURL(String downloadURL) {
            this.downloadURL = downloadURL;
        }

    }
}
