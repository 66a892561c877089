/*
 * Lists one type of pending order (CON by default, or orderType from the arguments) ten at a time,
 * with pull-to-refresh at both ends. The view first loads page 1; pulling down reloads page 1 and
 * pulling up asks for the next page. Page 1 replaces the list and later pages are added to its
 * end. An empty later page or a failed request lowers the page counter, so the next pull-up asks
 * for the same page again. isflag decides whether a response builds a new adapter (load or
 * refresh) or only notifies the existing one (paging).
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

public class DaiConFirmFragment extends Fragment {

	private View view;

	private RelativeLayout nodata_layout;

	private PullToRefreshListView pullToRefreshListView;

	/**
	 * The same list object is handed to each new adapter and is filled in place, so clear and
	 * addAll followed by a notify change the rows shown.
	 */
	List<ConfirmBean.ConfirmInfoBean> confirmInfoBeans = new ArrayList<ConfirmBean.ConfirmInfoBean>();

	ConfirmOrder_Adapter confirmorder_adapter;

	Context mContext;

	ConfirmBean confirmBean;

	/**
	 * Number of the last page requested. The callbacks lower it when that page brings nothing.
	 */
	private int pageno = 1;

	// 上下拉时，判断的
	public boolean isflag = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_allorder, container, false);
		InitView();
		return view;

	}

	private void InitView() {
		mContext = getActivity();
		// 视图重建时从第1页重新加载
		isflag = true;
		pageno = 1;
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.all_order_listview);

		nodata_layout = (RelativeLayout) view.findViewById(R.id.nodata_layout);
		GetAll_Order(1);

		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			// 下拉
				@Override
				public void onPullDownToRefresh(PullToRefreshBase refreshView) {
					isflag = true;
					pageno = 1;
					GetAll_Order(pageno);

				}

				// 上拉
				@Override
				public void onPullUpToRefresh(PullToRefreshBase refreshView) {
					isflag = false;
					// The counter goes up before the response arrives. The callbacks undo the step
					// when the page turns out empty or the request fails.
					pageno++;
					GetAll_Order(pageno);
					// Stops the pull-up indicator at once. The callbacks call onRefreshComplete
					// again when the response arrives.
					pullToRefreshListView.onRefreshComplete();

				}
			});
	}

	// -------------------接口 请求待确认订单------------------------------
	private void GetAll_Order(int pageno) {

		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(0);
		RequestParams params = new RequestParams();
		// Falls back to null when dealerId has never been stored in preferences.
		params.addQueryStringParameter("userId", PreferenceUtils.getPrefString(mContext, "dealerId", null));
		params.addQueryStringParameter("orderStatus", "1");
		// 待确认为 CON，待付款页由参数传入 PON
		Bundle data = getArguments();
		params.addQueryStringParameter("orderType", data != null ? data.getString("orderType", "CON") : "CON");
		params.addQueryStringParameter("page", String.valueOf(pageno));
		params.addQueryStringParameter("size", "10");
		http.send(HttpRequest.HttpMethod.GET, "http://api.example/order/searchOrder.do", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("TAG", "------请求的数据----------" + responseInfo.result.toString());
						confirmBean = JSON.parseObject(responseInfo.result.toString(), ConfirmBean.class);

						if (confirmBean.getStatus() == 0) {
							List<ConfirmBean.ConfirmInfoBean> confirmInfoBeans1 = confirmBean.getResult();
							// 第1页到达时才替换列表，请求失败时保留原有订单
							if (pageno == 1) {
								confirmInfoBeans.clear();
							}
							confirmInfoBeans.addAll(confirmInfoBeans1);
							// 空页不算翻页，下次上拉再取这一页
							if (confirmInfoBeans1.isEmpty() && pageno > 1) {
								DaiConFirmFragment.this.pageno = pageno - 1;
							}
							// A refresh, or the first response of all, builds a fresh adapter. A
							// later page only notifies the current one, which keeps the scroll
							// position.
							if (isflag || confirmorder_adapter == null) {
								if (confirmInfoBeans != null && !confirmInfoBeans.isEmpty()) {
									nodata_layout.setVisibility(View.GONE);
									confirmorder_adapter = new ConfirmOrder_Adapter(mContext, confirmInfoBeans);
									pullToRefreshListView.setAdapter(confirmorder_adapter);
									confirmorder_adapter.notifyDataSetChanged();
									pullToRefreshListView.onRefreshComplete();
								} else {
									// 列表仍然显示，无数据时也能下拉刷新
									pullToRefreshListView.setVisibility(View.VISIBLE);
									nodata_layout.setVisibility(View.VISIBLE);
									if (confirmorder_adapter != null) {
										confirmorder_adapter.notifyDataSetChanged();
									}
									pullToRefreshListView.onRefreshComplete();
								}
							} else {
								confirmorder_adapter.notifyDataSetChanged();
								pullToRefreshListView.onRefreshComplete();
							}
						} else {
							// A non-zero status only stops the indicator. The list and the page
							// counter are left as they are, and no toast is shown.
							pullToRefreshListView.onRefreshComplete();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						pullToRefreshListView.onRefreshComplete();
						ToastCommom.createToastConfig().ToastShow(mContext, "网络异常，请稍后重试~~~");
						// Page 1 is never lowered. A failed later page goes back one, so the next
						// pull-up retries it.
						if (pageno > 1) {
							DaiConFirmFragment.this.pageno = pageno - 1;
						}
					}
				});
	}

}
