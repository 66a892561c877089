/*
 * Shows the home tab: a car list paged 10 rows at a time with pull-to-refresh, plus two message
 * counts stored on MyApplication. InitView loads page 1 and both counts. Pull-down reloads page 1
 * and the counts, and pull-up asks for the next page only. GetMainPageListinfo puts each page into
 * the shared listInfoBeans, then creates or notifies the adapter according to isflag, and rolls
 * pageno back when a page is empty or fails. Tapping a row opens the car detail screen with that
 * row's orderNo, status and vin. The count callbacks write MyApplication.hongdian_show1 and
 * hongdian_show2 and do not touch this tab's views.
 */
package com.zendavia.nucar.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.zendavia.nucar.Activity.MainListCarInfo_Activity;
import com.zendavia.nucar.Adapter.MainListPage_Adapter;
import com.zendavia.nucar.Bean.MainPageListBean;
import com.zendavia.nucar.Bean.ShareStatusBean;
import com.zendavia.nucar.MyApplication;
import com.zendavia.nucar.R;
import com.zendavia.nucar.Utils.PreferenceUtils;
import com.zendavia.nucar.Utils.ToastCommom;

import java.util.ArrayList;
import java.util.List;

public class UCarFragment extends Fragment {

     View view;
    PullToRefreshListView pullToRefreshListView;
    TextView sharecontenttitle;
    ImageView go_back;
    /**
     * Overwritten by every page response; only its result list is kept, copied into listInfoBeans.
     */
    MainPageListBean listBean;
    /**
     * This is the backing list for the adapter. Pages are appended to it, and page 1 replaces it
     * when it arrives.
     */
    List<MainPageListBean.MainPageListInfoBean>listInfoBeans=new ArrayList<MainPageListBean.MainPageListInfoBean>();

    MainListPage_Adapter listPage_Adapter;

    Context mContext;

    /**
     * The page index is 1-based. It is reset to 1 on pull-down and incremented before each pull-up
     * request; a page that fails or comes back empty is asked for again on the next pull-up.
     */
    private int pageno=1;

  /**
   * This stays true until the first pull-up, and is set again for a new view. While true, or while
   * no adapter exists, every successful page builds a new adapter; afterwards the existing adapter
   * is only notified.
   */
  public  boolean isflag=true;

    /**
     * Both count callbacks write these fields, which only pass each response's result into
     * MyApplication.
     */
    String message_number;
    ShareStatusBean statusBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.main_tab1_fragment, container, false);
        InitFindViewByid();
        InitView();
        return view;


    }

    /**
     * Must run before InitView, which uses these views and mContext.
     */
    private void InitFindViewByid() {
        mContext=getActivity();
        sharecontenttitle = (TextView) view.findViewById(R.id.sharecontent_title);
        go_back = (ImageView) view.findViewById(R.id.go_back);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.mainpagelist_view);
    }

    private void InitView() {
        // A new view starts from page 1 with a new adapter.
        isflag=true;
        pageno=1;
        sharecontenttitle.setText("蜜蜂车服");
        go_back.setVisibility(View.GONE);
        // The literal 1 matches the pageno that was just reset.
        GetMainPageListinfo(1);

        GetMessageTiShiData();
        GetMessageTiShiData2();

        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Page 1 replaces the list when it arrives (see onSuccess), so a failed reload
                // keeps the rows.
                pageno=1;
                GetMainPageListinfo(pageno);
                GetMessageTiShiData();
                GetMessageTiShiData2();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Clearing isflag here makes later pages notify the existing adapter instead of
                // replacing it.
                isflag=false;
                pageno++;
                GetMainPageListinfo(pageno);
                // The spinner stops at once; the page arrives later and is appended to the list
                // without a spinner.
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }

    /**
     * The parameter hides the field of the same name, so the callbacks compare the page that was
     * requested. The field is touched only through UCarFragment.this.
     */
    private void GetMainPageListinfo(int pageno) {

        HttpUtils http = new HttpUtils();
        //设置当前请求的缓存时间  0 不缓存
        http.configCurrentHttpCacheExpiry(0);

        RequestParams params = new RequestParams();

        params.addQueryStringParameter("page", pageno+"");
        Log.d("TAG","--------------pageno----------"+pageno);
        // The page size is fixed at 10.
        params.addQueryStringParameter("size", "10");

        http.send(HttpRequest.HttpMethod.GET, "http://api.example/car/getList.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                listBean = JSON.parseObject(responseInfo.result.toString(), MainPageListBean.class);
                // Any status other than 0 leaves the list, adapter, spinner and pageno as they
                // were.
                if (listBean.getStatus() == 0) {
                    List<MainPageListBean.MainPageListInfoBean> listInfoBeans1 = listBean.getResult();
                    // Page 1 replaces the rows; later pages are appended, so a page with no rows
                    // leaves the list unchanged and is asked for again on the next pull-up.
                    if (pageno == 1) {
                        listInfoBeans.clear();
                    }
                    listInfoBeans.addAll(listInfoBeans1);
                    if (listInfoBeans1.isEmpty() && pageno > 1) {
                        // Example: a pull-up moves pageno from 2 to 3; page 3 comes back empty, so
                        // pageno returns to 2 and the next pull-up asks for page 3 again.
                        UCarFragment.this.pageno = pageno - 1;
                    }

                    if (isflag || listPage_Adapter == null) {
                        // The new adapter is given the same listInfoBeans object, so later addAll
                        // calls show up after notifyDataSetChanged.
                        listPage_Adapter = new MainListPage_Adapter(mContext, listInfoBeans);
                        pullToRefreshListView.setAdapter(listPage_Adapter);

                        listPage_Adapter.notifyDataSetChanged();

                       pullToRefreshListView.onRefreshComplete();

                    } else {
                        listPage_Adapter.notifyDataSetChanged();
                        pullToRefreshListView.onRefreshComplete();
                    }


                    // The listener is set again after every successful page. Positions are offset
                    // by one, so position 1 maps to row 0 of listInfoBeans.
                    pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent=new Intent(mContext, MainListCarInfo_Activity.class);
                            // The row is read from the shared list at click time, so it matches
                            // what is listed then.
                            intent.putExtra("orderNo",listInfoBeans.get(position-1).getOrderNO());
                            intent.putExtra("status",listInfoBeans.get(position-1).getStatus());
                            intent.putExtra("vin",listInfoBeans.get(position-1).getVin());
                            startActivity(intent);
                        }
                    });


                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

                // A failure stops the spinner and keeps the list; a failed next page is asked
                // for again on the next pull-up.
                pullToRefreshListView.onRefreshComplete();
                ToastCommom.createToastConfig().ToastShow(mContext, "网络异常，请稍后重试~~~");
                if (pageno > 1) {
                    // Example: a failed request for page 4 sets pageno back to 3; a failed page 1
                    // leaves it at 1.
                    UCarFragment.this.pageno = pageno - 1;
                }
            }
        });
    }

    /**
     * Asks for the CON count and only stores it; no view in this tab shows it.
     */
    private void GetMessageTiShiData() {

        HttpUtils http = new HttpUtils();
        //设置当前请求的缓存时间  0 不缓存
        http.configCurrentHttpCacheExpiry(0);

        RequestParams params = new RequestParams();

        params.addQueryStringParameter("orderType", "CON");

        params.addQueryStringParameter("staffId", PreferenceUtils.getPrefString(mContext, "dealerId", null));

        http.send(HttpRequest.HttpMethod.GET, "http://api.example/message/getMessageCount.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.d("TAG", "------请求的数据----------" + responseInfo.result.toString());

                statusBean = JSON.parseObject(responseInfo.result.toString(), ShareStatusBean.class);
                if (statusBean.getStatus() == 0) {

                    message_number = statusBean.getResult();

                    MyApplication.hongdian_show1=message_number;
                    Log.d("TAG","------hongdian_show111----------"+MyApplication.hongdian_show1);
                    // This also stops the spinner, so after a pull-down the spinner may close
                    // before the page itself arrives.
                    pullToRefreshListView.onRefreshComplete();

                }
            }

            // A failure is ignored, so MyApplication.hongdian_show1 keeps its previous value.
            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
    }

    /**
     * Same as GetMessageTiShiData except orderType is PON, and the result goes to
     * MyApplication.hongdian_show2.
     */
    private void GetMessageTiShiData2() {

        HttpUtils http = new HttpUtils();
        //设置当前请求的缓存时间  0 不缓存
        http.configCurrentHttpCacheExpiry(0);

        RequestParams params = new RequestParams();

        params.addQueryStringParameter("orderType", "PON");

        params.addQueryStringParameter("staffId", PreferenceUtils.getPrefString(mContext, "dealerId", null));

        http.send(HttpRequest.HttpMethod.GET, "http://api.example/message/getMessageCount.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.d("TAG", "------请求的数据----------" + responseInfo.result.toString());

                statusBean = JSON.parseObject(responseInfo.result.toString(), ShareStatusBean.class);
                if (statusBean.getStatus() == 0) {

                    message_number = statusBean.getResult();
                    MyApplication.hongdian_show2=message_number;
                    Log.d("TAG","------hongdian_show222----------"+MyApplication.hongdian_show2);
                    pullToRefreshListView.onRefreshComplete();

                }
            }

            // As with the CON request, a failure leaves MyApplication.hongdian_show2 unchanged and
            // does not stop the spinner.
            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
    }

}
