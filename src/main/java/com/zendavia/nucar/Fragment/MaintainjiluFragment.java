/*
 * Shows a maintenance record page for the vin argument in a WebView, or a no-data layout when no
 * vin is given.
 */
package com.zendavia.nucar.Fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.zendavia.nucar.R;

/**
 * 保养记录
 */
public class MaintainjiluFragment extends Fragment {

	private View view;
	private WebView webView;
	private RelativeLayout nodata_baoyangjilu_layout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.maintainjilu_fragment, container, false);
		webView = (WebView) view.findViewById(R.id.webView);
		nodata_baoyangjilu_layout = (RelativeLayout) view.findViewById(R.id.nodata_baoyangjilu_layout);
		String vin = getArguments().getString("vin");
		// Both a null and an empty vin take this branch, so the WebView never loads a URL without
		// a vin.
		if (vin == null || vin.isEmpty()) {
			webView.setVisibility(View.GONE);
			nodata_baoyangjilu_layout.setVisibility(View.VISIBLE);
		} else {
			webView.setWebViewClient(new WebViewClient());
			// Uri.encode percent-escapes the vin, so a value such as "A B&C" is sent as
			// "A%20B%26C" and cannot add extra query parameters.
			webView.loadUrl("http://api.example/car/maintainRecord.do?vin=" + Uri.encode(vin));
		}
		return view;
	}
}
