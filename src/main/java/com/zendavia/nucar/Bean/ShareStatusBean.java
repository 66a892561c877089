package com.zendavia.nucar.Bean;

/**
 * 只带一个字符串结果的返回（报价、确认、付款、消息数）
 */
public class ShareStatusBean extends ResultBean<String> {
}
