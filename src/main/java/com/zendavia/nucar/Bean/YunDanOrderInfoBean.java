package com.zendavia.nucar.Bean;

/**
 * 运单详情接口 order/getLogisticsInfo.do 的返回
 */
public class YunDanOrderInfoBean extends ResultBean<WayBillManagerBean.WayBillManagerInfoBean> {
}
