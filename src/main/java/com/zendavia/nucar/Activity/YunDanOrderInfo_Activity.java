/*
 * Shows one waybill's details. initView reads the logisticsNo extra, may reveal a paid icon from a
 * one-shot static flag, and fires a GET request whose JSON reply is parsed into
 * YunDanOrderInfoBean. Only a reply with status 0 and a non-null result reaches ChangeUI, which
 * copies five string fields into the text views. Any other reply, or a failed request, leaves the
 * layout as inflated.
 */
package com.zendavia.nucar.Activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zendavia.nucar.Base.BaseActivity;
import com.zendavia.nucar.Bean.WayBillManagerBean;
import com.zendavia.nucar.Bean.YunDanOrderInfoBean;
import com.zendavia.nucar.MyApplication;
import com.zendavia.nucar.R;

/**
 * 运单详情
 */
public class YunDanOrderInfo_Activity extends BaseActivity implements View.OnClickListener {
    private ImageView round_go_back;
    private ImageView icon_payment_sucess;
    private TextView yundan_info_title;
    private TextView yundan_depart_city;
    private TextView yundan_reach_city;
    private TextView yundan_yusuan_price;
    private TextView go_to_time_text;
    private Context mContext;
    /**
     * Set once in initView from the intent and sent as the only query parameter; a missing extra
     * leaves it null.
     */
    private String logisticsNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yundanorderinfo);
    }

    @Override
    protected void findViewById() {
        round_go_back = (ImageView) findViewById(R.id.round_go_back);
        icon_payment_sucess = (ImageView) findViewById(R.id.icon_payment_sucess);
        yundan_info_title = (TextView) findViewById(R.id.yundan_info_title);
        yundan_depart_city = (TextView) findViewById(R.id.yundan_depart_city);
        yundan_reach_city = (TextView) findViewById(R.id.yundan_reach_city);
        yundan_yusuan_price = (TextView) findViewById(R.id.yundan_yusuan_price);
        go_to_time_text = (TextView) findViewById(R.id.go_to_time_text);
    }

    @Override
    protected void initView() {
        mContext = this;
        round_go_back.setOnClickListener(this);
        logisticsNo = getIntent().getStringExtra("logisticsNo");
        // 从已完成的运单进入时显示已付款标记
        if (MyApplication.yundanjiaoyisucess == 1) {
            icon_payment_sucess.setVisibility(View.VISIBLE);
            // Resetting the flag right after use keeps the icon from appearing on the next waybill
            // opened unless the flag is set again.
            MyApplication.yundanjiaoyisucess = 0;
        }
        GetYunDanInfo();
    }

    private void GetYunDanInfo() {
        HttpUtils http = new HttpUtils();
        // A cache expiry of 0 keeps this GET from being answered out of the library's response
        // cache, so each opening fetches current data.
        http.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("logisticsNo", logisticsNo);
        http.send(HttpRequest.HttpMethod.GET, "http://api.carmarket.example/order/getLogisticsInfo.do", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.d("TAG", "------请求的数据----------" + responseInfo.result.toString());
                        // Parsing by the subclass gives the parser, through ResultBean's type
                        // parameter, the concrete type of result: a WayBillManagerInfoBean.
                        YunDanOrderInfoBean infoBean = JSON.parseObject(responseInfo.result.toString(), YunDanOrderInfoBean.class);
                        // Both checks are needed: status is also 0 when the reply has no status
                        // key, so a null result is still possible.
                        if (infoBean.getStatus() == 0 && infoBean.getResult() != null) {
                            ChangeUI(infoBean.getResult());
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }
                });
    }

    /**
     * The waybill's status text fills the title view and its update time fills go_to_time_text,
     * with no formatting, so the server's strings appear as sent.
     */
    private void ChangeUI(WayBillManagerBean.WayBillManagerInfoBean info) {
        yundan_info_title.setText(info.getStatus());
        yundan_depart_city.setText(info.getOriginalArea());
        yundan_reach_city.setText(info.getDestinationAddress());
        yundan_yusuan_price.setText(info.getLogisticsFee());
        go_to_time_text.setText(info.getUpdateTime());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.round_go_back:
                this.finish();
                break;
        }
    }
}
