/*
 * Shows the dealer's vehicle waybills in a pull-to-refresh list, ten per page, requested with the
 * stored dealerId as shipper and orderStatus 3. Pulling down reloads page 1 and pulling up asks
 * for the next page. Both go through GetAllWayBillData, whose callback fills the shared infoBeans
 * list and then either builds a new adapter or notifies the existing one. The pageno field holds
 * the last page asked for. It is stepped back when a later page comes back empty or the request
 * fails, so the next pull-up retries that page.
 */
package com.zendavia.nucar.Activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zendavia.nucar.Adapter.WayBillManager_Adapter;
import com.zendavia.nucar.Base.BaseActivity;
import com.zendavia.nucar.Bean.WayBillManagerBean;
import com.zendavia.nucar.R;
import com.zendavia.nucar.Utils.PreferenceUtils;
import com.zendavia.nucar.Utils.ToastCommom;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆运单
 */
public class WayBillManage_Activity extends BaseActivity implements View.OnClickListener {
    private TextView sharecontent_title;
    private ImageView go_back;
    private Context mContext;
    private PullToRefreshListView pullToRefreshListView;
    private WayBillManager_Adapter billManager_Adapter;
    private WayBillManagerBean billManagerBean;
    /**
     * The last page requested. The callbacks read the page they asked for from their parameter and
     * write corrections back into this field.
     */
    private int pageno = 1;
    /**
     * True for the first load and after a pull-down, false after a pull-up. When true, the
     * callback builds a new adapter instead of notifying the old one.
     */
    public boolean isflag = true;
    /**
     * One list shared with the adapter. Page 1 clears it and later pages append to it, so the
     * adapter sees the changes in place.
     */
    private List<WayBillManagerBean.WayBillManagerInfoBean> infoBeans = new ArrayList<WayBillManagerBean.WayBillManagerInfoBean>();
    private RelativeLayout nodata_layout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waybillmanage);
    }

    @Override
    protected void findViewById() {
        sharecontent_title = (TextView) findViewById(R.id.sharecontent_title);
        go_back = (ImageView) findViewById(R.id.go_back);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.waybill_manager_listview);
        nodata_layout = (RelativeLayout) findViewById(R.id.nodata_layout);
    }

    @Override
    protected void initView() {
        mContext = this;
        sharecontent_title.setText("车辆运单");
        go_back.setOnClickListener(this);
        // The first load asks for page 1 while isflag is still true, so its response goes through
        // the branch that builds the adapter.
        GetAllWayBillData(1);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // 刷新监听
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                isflag = true;
                pageno = 1;
                GetAllWayBillData(pageno);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Example: with pages 1 and 2 loaded, pageno becomes 3 and page 3 is requested. If
                // that page returns empty or fails, the callback sets pageno back to 2.
                isflag = false;
                pageno = pageno + 1;
                GetAllWayBillData(pageno);
                // This stops the indicator at once, before the response arrives. The callback
                // calls onRefreshComplete again when the response comes.
                pullToRefreshListView.onRefreshComplete();
            }

        });
    }
    private void GetAllWayBillData(int pageno) {
        final HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        final RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("shipper",PreferenceUtils.getPrefString(mContext,"dealerId",null));
        requestParams.addQueryStringParameter("orderStatus","3");
        // The parameter is used here, not the field, so the request and its callback agree on the
        // page even if the field changes meanwhile.
        requestParams.addQueryStringParameter("page", String.valueOf(pageno));
        requestParams.addQueryStringParameter("size", "10");
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.carmarket.example/order/getLogisticsList.do", requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.d("TAG", "------请求的数据----------" + responseInfo.result.toString());
                billManagerBean = JSON.parseObject(responseInfo.result.toString(), WayBillManagerBean.class);
                if (billManagerBean.getStatus() == 0) {
                    List<WayBillManagerBean.WayBillManagerInfoBean> infoBeans1 = billManagerBean.getResult();
                    // 第1页到达时才替换列表，请求失败时保留原有运单
                    if (pageno == 1) {
                        infoBeans.clear();
                    }
                    infoBeans.addAll(infoBeans1);
                    // 空页不算翻页，下次上拉再取这一页
                    if (infoBeans1.isEmpty() && pageno > 1) {
                        WayBillManage_Activity.this.pageno = pageno - 1;
                    }
                    // 尚未创建适配器时（如首次加载失败后上拉）也走首次加载分支
                    if (isflag || billManager_Adapter == null) {
                        // A new adapter is built over the shared list each time this branch runs.
                        // With no rows, the list stays visible next to the no-data layout.
                        if (infoBeans != null && !infoBeans.isEmpty()) {
                            nodata_layout.setVisibility(View.GONE);
                            billManager_Adapter = new WayBillManager_Adapter(mContext, infoBeans);
                            pullToRefreshListView.setAdapter(billManager_Adapter);
                            billManager_Adapter.notifyDataSetChanged();
                            pullToRefreshListView.onRefreshComplete();
                        } else {
                            // 列表仍然显示，无数据时也能下拉刷新
                            pullToRefreshListView.setVisibility(View.VISIBLE);
                            nodata_layout.setVisibility(View.VISIBLE);
                            pullToRefreshListView.onRefreshComplete();
                        }
                    } else {
                        // After a pull-up the adapter already holds infoBeans, so notifying it
                        // shows the appended rows.
                        billManager_Adapter.notifyDataSetChanged();
                        pullToRefreshListView.onRefreshComplete();
                    }

                } else {
                    // A non-zero status leaves the rows and pageno as they are. Only the refresh
                    // indicator is stopped.
                    pullToRefreshListView.onRefreshComplete();
                }

            }
            @Override
            public void onFailure(HttpException error, String msg) {
                pullToRefreshListView.onRefreshComplete();
                ToastCommom.createToastConfig().ToastShow(mContext, "网络异常，请稍后重试~~~");
                // Page 1 is never stepped back, so a failure cannot push pageno below 1.
                if (pageno > 1) {
                    WayBillManage_Activity.this.pageno = pageno - 1;
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                this.finish();
                break;
        }
    }

}
