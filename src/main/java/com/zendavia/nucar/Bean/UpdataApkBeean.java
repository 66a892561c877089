/*
 * Models the version check reply, whose result holds an int flag and two strings.
 */
package com.zendavia.nucar.Bean;

/**
 * 版本检查接口 update.do 的返回
 */
public class UpdataApkBeean extends ResultBean<UpdataApkBeean.UpdataApkInfoBeean> {

    public static class UpdataApkInfoBeean {
        /**
         * An int rather than text, so a reply without this key leaves it at 0.
         */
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
