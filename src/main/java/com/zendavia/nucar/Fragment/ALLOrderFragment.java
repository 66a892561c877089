/*
 * Shows a paged list of orders with status 3 for the dealer id kept in preferences, with pull-down
 * to reload and pull-up to load more. InitView resets paging, requests page 1 and wires the pull
 * listeners. Each pull sets the isflag and pageno fields and then calls GetAll_Order. The callback
 * merges the page into one shared list, rolls pageno back for empty or failed later pages, and
 * either rebuilds the adapter or only notifies it. isflag must be set before the request, because
 * the callback reads it when the response arrives.
 */
package com.zendavia.nucar.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zendavia.nucar.Adapter.ConfirmOrder_Adapter;
import com.zendavia.nucar.Bean.ConfirmBean;
import com.zendavia.nucar.R;
import com.zendavia.nucar.Utils.PreferenceUtils;
import com.zendavia.nucar.Utils.ToastCommom;

import java.util.ArrayList;
import java.util.List;

public class ALLOrderFragment extends Fragment {
    private View view;
    private Context mContext;
    private PullToRefreshListView pullToRefreshListView;
    private ConfirmOrder_Adapter confirmorder_adapter;
    /**
     * Single backing list handed to the adapter; pages are appended to it in place, so
     * notifyDataSetChanged is enough to show added rows.
     */
    private List<ConfirmBean.ConfirmInfoBean> confirmInfoBeans=new ArrayList<ConfirmBean.ConfirmInfoBean>();
    //分页
    private int pageno=1;
    //listview刷新flag
    public boolean isflag =true;
    private ConfirmBean confirmBean;
    private RelativeLayout nodata_layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_allorder, container, false);
        InitView();
        return view;
    }

    private void InitView() {
        mContext=getActivity();
        // 视图重建时从第1页重新加载
        isflag=true;
        pageno=1;
        pullToRefreshListView=(PullToRefreshListView)view.findViewById(R.id.all_order_listview);
        nodata_layout=(RelativeLayout)view.findViewById(R.id.nodata_layout);
        // The first request goes out before the listeners are set; its result comes back later
        // through the callback, so this order does not affect it.
        GetAll_Order(1);
        // BOTH enables the pull-down header and the pull-up footer together.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2(){
                                             @Override
                                             public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                                                 isflag=true;
                                                 pageno=1;
                                                GetAll_Order(pageno);

                                             }
                                             @Override
                                             public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                                                 // False makes the callback notify the existing
                                                 // adapter instead of building a new one. For
                                                 // example, while on page 2 a pull-up raises pageno
                                                 // to 3 and requests page 3.
                                                 isflag=false;
                                                 pageno++;
                                                 GetAll_Order(pageno);
                                                 // Ends the footer animation right after sending,
                                                 // without waiting for the response.
                                                 pullToRefreshListView.onRefreshComplete();
                                             }});
    }

    //获取订单列表(orderStatus=3)
    private void GetAll_Order(int pageno) {
        HttpUtils http=new HttpUtils();
        // Zero expiry keeps the HTTP client from answering a repeated GET for the same page out of
        // its response cache.
        http.configCurrentHttpCacheExpiry(0);
        RequestParams params=new RequestParams();
        // Sends null as the user id when no dealer id is stored.
        params.addQueryStringParameter("userId", PreferenceUtils.getPrefString(mContext,"dealerId",null));
        params.addQueryStringParameter("orderStatus","3");
        params.addQueryStringParameter("orderType","");
        // Uses the method parameter as the page number, with a fixed size of 10 rows per page.
        params.addQueryStringParameter("page",pageno+"");
        params.addQueryStringParameter("size","10");
        http.send(HttpRequest.HttpMethod.GET, "http://orders.example/order/searchOrder.do", params , new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.d("TAG","------请求的数据----------"+responseInfo.result.toString());
                confirmBean= JSON.parseObject(responseInfo.result.toString(), ConfirmBean.class);
                // Only status 0 counts as success; any other status just stops the refresh and
                // leaves the list as it was.
                if (confirmBean.getStatus()==0){
                    List<ConfirmBean.ConfirmInfoBean> confirmInfoBeans1=confirmBean.getResult();
                    // 第1页到达时才替换列表，请求失败时保留原有订单
                    if (pageno==1){
                        confirmInfoBeans.clear();
                    }
                    confirmInfoBeans.addAll(confirmInfoBeans1);
                    // 空页不算翻页，下次上拉再取这一页
                    if (confirmInfoBeans1.isEmpty()&&pageno>1){
                        // Example: a pull-up raised the field to 3 and page 3 came back empty, so
                        // the field returns to 2 and the next pull-up asks for page 3 again.
                        ALLOrderFragment.this.pageno=pageno-1;
                    }
                    Log.d("TAG","------111111------"+confirmInfoBeans.size());
                    // A null adapter also takes this path on a pull-up, for example when the first
                    // load was empty and a later page brings rows.
                    if (isflag||confirmorder_adapter==null){
                        if (confirmInfoBeans!=null&&!confirmInfoBeans.isEmpty()){
                            nodata_layout.setVisibility(View.GONE);
                            // A new adapter over the same list replaces the old one, so the list
                            // view shows it from the top.
                            confirmorder_adapter=new ConfirmOrder_Adapter(mContext,confirmInfoBeans);
                            pullToRefreshListView.setAdapter(confirmorder_adapter);
                            confirmorder_adapter.notifyDataSetChanged();
                            pullToRefreshListView.onRefreshComplete();
                        }else{
                            Log.d("TAG","------222222------");
                            // 列表仍然显示，无数据时也能下拉刷新
                            pullToRefreshListView.setVisibility(View.VISIBLE);
                            nodata_layout.setVisibility(View.VISIBLE);
                            pullToRefreshListView.onRefreshComplete();
                        }

                    }else{
                        // Append path: the adapter already wraps confirmInfoBeans, so notifying is
                        // enough to display the rows just added.
                        confirmorder_adapter.notifyDataSetChanged();
                        pullToRefreshListView.onRefreshComplete();
                    }


                }else{
                    pullToRefreshListView.onRefreshComplete();
                }
            }
            @Override
            public void onFailure(HttpException error, String msg) {
                pullToRefreshListView.onRefreshComplete();
                ToastCommom.createToastConfig().ToastShow(mContext,"网络异常，请稍后重试~~~");
                // Page 1 is never rolled back, so the field stays at least 1; a failed page 4, for
                // example, leaves pageno at 3.
                if (pageno>1){
                    ALLOrderFragment.this.pageno=pageno-1;
                }
            }
        });

    }
}
