/*
 * Shows a report in a WebView. onCreateView inflates the layout, reads orderNo from the arguments
 * and requests the report data, and the success callback loads the returned reportUrl. A reply
 * without status 0 and a result, or a failed request, leaves the WebView blank.
 */
package com.zendavia.nucar.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zendavia.nucar.Bean.FenXiangBean;
import com.zendavia.nucar.R;

/**
 * 检测报告
 */
public class DetectionBaoFragment extends Fragment {

	private View view;
	private WebView webView;
	private String orderNo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.detectionbaogao_fragment, container, false);
		webView = (WebView) view.findViewById(R.id.webView);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		// Arguments must be set before the fragment is shown; without them getArguments() returns
		// null and this line throws.
		orderNo = getArguments().getString("orderNo");
		// The request starts on every onCreateView, so a rebuilt view fetches the report again.
		GetReportData();
		return view;
	}

	// 检测报告地址由分享接口给出
	private void GetReportData() {
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(0);
		RequestParams params = new RequestParams();
		// The query key is orderNO, which differs in case from the argument key orderNo.
		params.addQueryStringParameter("orderNO", orderNo);
		http.send(HttpRequest.HttpMethod.GET, "http://share.example/thirdInterface/shareReport.do",
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("TAG", "------请求的数据----------" + responseInfo.result.toString());
						FenXiangBean fenXiangBean = JSON.parseObject(responseInfo.result.toString(), FenXiangBean.class);
						if (fenXiangBean.getStatus() == 0 && fenXiangBean.getResult() != null) {
							webView.loadUrl(fenXiangBean.getResult().getReportUrl());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}
}
