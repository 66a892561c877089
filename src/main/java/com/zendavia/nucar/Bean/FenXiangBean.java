/*
 * Models the report sharing reply, whose result is one FenXiangInfoBean holding four strings.
 * DetectionBaoFragment uses only reportUrl, loading it into its WebView.
 */
package com.zendavia.nucar.Bean;

/**
 * 检测报告分享接口 shareReport.do 的返回
 */
public class FenXiangBean extends ResultBean<FenXiangBean.FenXiangInfoBean> {

    public static class FenXiangInfoBean {
        private String title;
        private String reportDesc;
        /**
         * Null when the key is missing; the fragment checks only the result object, not this
         * field.
         */
        private String reportUrl;
        private String imageUrl;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getReportDesc() {
            return reportDesc;
        }

        public void setReportDesc(String reportDesc) {
            this.reportDesc = reportDesc;
        }

        public String getReportUrl() {
            return reportUrl;
        }

        public void setReportUrl(String reportUrl) {
            this.reportUrl = reportUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

    }
}
