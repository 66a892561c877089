/*
 * Shows the personal-centre tab: profile text comes from the fragment arguments, and two dot icons
 * show whether the server reports non-zero message counts. onCreateView inflates the layout,
 * InitUI looks up the views and InitView wires clicks, fills the text and sends two count
 * requests. Both requests are GET calls to the same endpoint with orderType CON or PON and a
 * staffId read from the "dealerId" preference. Their callbacks share message_number and
 * statusBean, and each reads message_number right after storing it, so CON drives icon 1 and PON
 * drives icon 2. Pulling either way sends both requests again.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zendavia.nucar.Activity.AllOrder_Activity;
import com.zendavia.nucar.Activity.WayBillManage_Activity;
import com.zendavia.nucar.Bean.ShareStatusBean;
import com.zendavia.nucar.R;
import com.zendavia.nucar.Utils.PreferenceUtils;

/**
 * 个人中心页面
 */
public class MeFragment extends Fragment implements View.OnClickListener {
    /**
     * Root of the inflated layout; it must be set before InitUI, because every findViewById call
     * goes through it.
     */
    View view;
    RelativeLayout all_order_layout, confirm_order_layout, obligation_order_layout, confirm_yundan_layout;
    /**
     * message_number is written by both count callbacks; each one reads it straight away in
     * UpdateUI or UpdateUI2 to set its own icon.
     */
    String provinceName, cityName,  message_number,username,address;

    TextView provice_city,car_changshang_name,address_address;

    LinearLayout allmeinfo_layout;
    Context mContext;
    /**
     * Holds the last parsed count response and is overwritten by whichever request answers next.
     */
    ShareStatusBean statusBean;

    /**
     * icon_hongdian_tishi1 reflects the CON count and icon_hongdian_tishi2 the PON count.
     */
    ImageView icon_hongdian_tishi1, icon_hongdian_tishi2;

    PullToRefreshScrollView change_scrollview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's returned view is attached by the fragment
        // manager, not here.
        view = inflater.inflate(R.layout.main_tab3_fragment, container, false);
        InitUI();
        return view;

    }

    /**
     * Finds every child view first and then calls InitView, which attaches listeners to these
     * views, so the order cannot be swapped.
     */
    private void InitUI() {
        Log.d("TAG", "-------走了oncreateView方法----------");
        all_order_layout = (RelativeLayout) view.findViewById(R.id.all_order_layout);
        confirm_order_layout = (RelativeLayout) view.findViewById(R.id.confirm_order_layout);
        obligation_order_layout = (RelativeLayout) view.findViewById(R.id.obligation_order_layout);
        confirm_yundan_layout = (RelativeLayout) view.findViewById(R.id.confirm_yundan_layout);
        allmeinfo_layout = (LinearLayout) view.findViewById(R.id.allmeinfo_layout);

        provice_city = (TextView) view.findViewById(R.id.provice_city);
        car_changshang_name = (TextView) view.findViewById(R.id.car_changshang_name);
        address_address = (TextView) view.findViewById(R.id.address_address);

        icon_hongdian_tishi1 = (ImageView) view.findViewById(R.id.icon_hongdian_tishi1);
        icon_hongdian_tishi2 = (ImageView) view.findViewById(R.id.icon_hongdian_tishi2);

        change_scrollview = (PullToRefreshScrollView) view.findViewById(R.id.change_scrollview);

        InitView();

    }

    private void InitView() {
        // mContext is needed by both count requests, which read the dealerId preference through
        // it, so it is set before they are sent.
        mContext = getActivity();
        all_order_layout.setOnClickListener(this);
        confirm_order_layout.setOnClickListener(this);
        obligation_order_layout.setOnClickListener(this);
        confirm_yundan_layout.setOnClickListener(this);

        //获取上一个页面传过来的值
        Bundle data = getArguments();

        // Without arguments, ChangeUI is skipped and the three text views keep whatever the layout
        // gives them.
        if (data!=null){
            cityName=data.getString("cityName");
            provinceName=data.getString("provinceName");

            username=data.getString("username");
            address=data.getString("address");

            ChangeUI();
        }

        // The two requests run independently, so their responses may arrive in either order; each
        // updates only its own icon.
        GetMessageTiShiData();
        GetMessageTiShiData2();
        // BOTH enables pull-down and pull-up; the listener below treats them alike except for when
        // the spinner stops.
        change_scrollview.setMode(PullToRefreshBase.Mode.BOTH);

        // On pull-down the spinner is dismissed by the first count response, or by a failed
        // request. Pull-up dismisses it at once.
        change_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {

                GetMessageTiShiData();
                GetMessageTiShiData2();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {

                GetMessageTiShiData();
                GetMessageTiShiData2();
                change_scrollview.onRefreshComplete();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // The three order rows open the same order list screen and differ only in the
        // "isfalgindex" extra ("0", "1" or "2"); the waybill row opens its screen with no extras.
        switch (v.getId()) {
            case R.id.all_order_layout:
                Log.d("TAG", "-------111111111-------");
                Intent intent = new Intent(mContext, AllOrder_Activity.class);
                // The index is passed as a String, not an int, so the receiver has to read it with
                // getStringExtra.
                intent.putExtra("isfalgindex", "0");
                getActivity().startActivity(intent);

                break;
            case R.id.confirm_order_layout:
                Intent intent1 = new Intent(mContext, AllOrder_Activity.class);
                intent1.putExtra("isfalgindex", "1");
                getActivity().startActivity(intent1);

                break;
            case R.id.obligation_order_layout:

                Intent intent2 = new Intent(mContext, AllOrder_Activity.class);
                intent2.putExtra("isfalgindex", "2");
                getActivity().startActivity(intent2);

                break;
            case R.id.confirm_yundan_layout:

                Intent sintent = new Intent(mContext, WayBillManage_Activity.class);
                getActivity().startActivity(sintent);
                break;

        }
    }

    /**
     * Each value is checked on its own, so a null or empty argument leaves only its own view
     * unchanged.
     */
    private void ChangeUI() {
        // Province and city are shown only when both are non-empty, province first, joined by
        // one space. For example province "B" and city "A" give "B A".
        if (cityName!=null&&!cityName.isEmpty()&&provinceName!=null&&!provinceName.isEmpty()){
            provice_city.setText(provinceName + " " + cityName);
        }
        if (username!=null&&!username.isEmpty()){
            car_changshang_name.setText(username);
        }

        if (address!=null&&!address.isEmpty()){
            address_address.setText(address);
        }


    }

    /**
     * A new HttpUtils is built for each call, and the cache expiry of 0 makes every refresh fetch
     * a fresh count.
     */
    private void GetMessageTiShiData() {

        HttpUtils http = new HttpUtils();
        //设置当前请求的缓存时间  0 不缓存
        http.configCurrentHttpCacheExpiry(0);

        RequestParams params = new RequestParams();

        params.addQueryStringParameter("orderType", "CON");

        // If the dealerId preference was never saved, the default null is what gets passed as
        // staffId.
        params.addQueryStringParameter("staffId", PreferenceUtils.getPrefString(mContext, "dealerId", null));

        http.send(HttpRequest.HttpMethod.GET, "http://api.example/message/getMessageCount.do", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.d("TAG", "------请求的数据----------" + responseInfo.result.toString());

                statusBean = JSON.parseObject(responseInfo.result.toString(), ShareStatusBean.class);
                // Only status 0 is used; with any other status this callback neither stops the
                // spinner nor changes icon 1.
                if (statusBean.getStatus() == 0) {

                    message_number = statusBean.getResult();

                    change_scrollview.onRefreshComplete();

                    UpdateUI();


                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                change_scrollview.onRefreshComplete();
            }
        });
    }

    //更新UI
    private void UpdateUI() {
        // The dot shows for any result other than exactly "0"; for example "3" gives VISIBLE and
        // "0" gives GONE.
        if (!message_number.equals("0")) {
            icon_hongdian_tishi1.setVisibility(View.VISIBLE);
        } else {
            icon_hongdian_tishi1.setVisibility(View.GONE);
        }

    }

    //另一个订单数据
    private void GetMessageTiShiData2() {
        // Same request as GetMessageTiShiData except orderType is PON, and its result drives icon
        // 2 through UpdateUI2.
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

                    // The shared field is read by UpdateUI2 right after it is set here, so a CON
                    // response arriving later cannot change icon 2.
                    message_number = statusBean.getResult();

                    change_scrollview.onRefreshComplete();

                    UpdateUI2();


                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                change_scrollview.onRefreshComplete();
            }
        });
    }

    //更新UI
    private void UpdateUI2() {
        // The same rule as UpdateUI, applied to the PON count: any result other than exactly "0"
        // makes the second dot visible.
        if (!message_number.equals("0")) {
            icon_hongdian_tishi2.setVisibility(View.VISIBLE);
        } else {
            icon_hongdian_tishi2.setVisibility(View.GONE);
        }

    }




}
