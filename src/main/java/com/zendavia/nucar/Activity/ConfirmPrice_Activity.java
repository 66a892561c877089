/*
 * Lets the user review a car order, with the quoting dealer's name and phone, and submit a price
 * for it. initView reads photo, model, dealer type, price, order id and buyer details from the
 * intent, and ChangeUI fills the screen. Two one-shot static flags in MyApplication, daiqueren and
 * yiqueren, each lock the price field and swap the send button for a status layout with a waiting
 * message, then reset to 0. Tapping send posts the trimmed price with the token and orderId as
 * carOrderId, and a response status of 0 shows the same status layout.
 */
package com.zendavia.nucar.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zendavia.nucar.Base.BaseActivity;
import com.zendavia.nucar.Bean.ShareStatusBean;
import com.zendavia.nucar.MyApplication;
import com.zendavia.nucar.R;
import com.zendavia.nucar.Utils.PreferenceUtils;
import com.zendavia.nucar.Utils.ToastCommom;

public class ConfirmPrice_Activity extends BaseActivity implements
		View.OnClickListener {

	ImageView round_go_back;
	Context mContext;
	ImageView proposeorder_image;
	private BitmapUtils bitmapUtils;
	TextView propose_carname;
	TextView caryuan_type;
	TextView pinggu_price;
	EditText propose_carprice_edittext;
	RelativeLayout send_price_button;
	RelativeLayout sucess_baojia;
	TextView queren_baojia;
	TextView bull_position_name;
	TextView bull_position_phone;
	// 下面的用于互斥，判断状态
	String mainPhoto;
	String carModel;
	String dealerType;
	String bargainPrice;
	String orderId;
	String buyerName;
	String buyerPhone;
	/**
	 * Integer form of orderId, used only in the log line; the request sends the original string.
	 */
	int sorderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirmprice);
	}

	@Override
	protected void findViewById() {
		round_go_back = (ImageView) this.findViewById(R.id.round_go_back);
		proposeorder_image = (ImageView) this
				.findViewById(R.id.proposeorder_image);
		propose_carname = (TextView) this.findViewById(R.id.propose_carname);
		caryuan_type = (TextView) this.findViewById(R.id.caryuan_type);
		pinggu_price = (TextView) this.findViewById(R.id.pinggu_price);
		propose_carprice_edittext = (EditText) this
				.findViewById(R.id.propose_carprice_edittext);
		send_price_button = (RelativeLayout) this
				.findViewById(R.id.send_price_button);
		sucess_baojia = (RelativeLayout) this.findViewById(R.id.sucess_baojia);
		queren_baojia = (TextView) this.findViewById(R.id.queren_baojia);
		bull_position_name = (TextView) this
				.findViewById(R.id.bull_position_name);
		bull_position_phone = (TextView) this
				.findViewById(R.id.bull_position_phone);
	}

	ShareStatusBean shareStatusBean;
	/**
	 * Trimmed price text stored by onClick and read by the request builder.
	 */
	String spropose_carprice_edittext;
	
	@Override
	protected void initView() {
		mContext = this;
		round_go_back.setOnClickListener(this);
		send_price_button.setOnClickListener(this);

		// 用于配合传递信息再进行传参
		mainPhoto = this.getIntent().getStringExtra("mainPhoto");
		carModel = this.getIntent().getStringExtra("carModel");
		dealerType = this.getIntent().getStringExtra("dealerType");
		bargainPrice = this.getIntent().getStringExtra("bargainPrice");
		orderId =  this.getIntent().getStringExtra("orderId");
		// Needs a decimal orderId extra: Integer.parseInt turns "12" into 12 and throws on null or
		// non-numeric text.
		sorderId = Integer.parseInt(orderId);
		Log.d("TAG", "--------orderId-------"+sorderId);
		
		buyerName = this.getIntent().getStringExtra("buyerName");
		buyerPhone = this.getIntent().getStringExtra("buyerPhone");

		bitmapUtils = new BitmapUtils(mContext);

		bitmapUtils.configDefaultLoadingImage(R.drawable.icon_jiazai);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_jiazai);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		// Called after BitmapUtils is configured because ChangeUI uses it to load the photo.
		ChangeUI();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.round_go_back:
			finish();
			break;
		case R.id.send_price_button:
			spropose_carprice_edittext = propose_carprice_edittext.getText()
					.toString().trim();
			// Trimmed, so whitespace-only input counts as empty and no request is sent.
			if (spropose_carprice_edittext.isEmpty()) {

				ToastCommom.createToastConfig().ToastShow(mContext, "请输入您的报价");
				return;
			}
			GetCompletePaymentData();
			break;
		default:
			break;
		}

	}

	private void ChangeUI() {
		// Each flag is read once and reset, so a later opening without it shows the editable form.
		if (MyApplication.daiqueren == 1) {
			// 报价后界面代确认
			send_price_button.setVisibility(View.GONE);
			sucess_baojia.setVisibility(View.VISIBLE);
			propose_carprice_edittext.setEnabled(false);
			queren_baojia.setText("请等待卖家确认");
			MyApplication.daiqueren = 0;
		}
		// If both flags are set, this block runs second and its message is the one left showing.
		if (MyApplication.yiqueren == 1) {
			// 已确认
			propose_carprice_edittext.setText(bargainPrice);
			send_price_button.setVisibility(View.GONE);
			sucess_baojia.setVisibility(View.VISIBLE);
			propose_carprice_edittext.setEnabled(false);
			queren_baojia.setText("您已确认对方出价，请等待对方付款");
			MyApplication.yiqueren = 0;
		}

		if (mainPhoto != null && !mainPhoto.isEmpty()) {
			bitmapUtils.display(proposeorder_image, mainPhoto);
		}
		if (carModel != null && !carModel.isEmpty()) {
			propose_carname.setText(carModel);
		}
		if (buyerName != null && !buyerName.isEmpty()) {
			bull_position_name.setText("报价车商："+buyerName);
		}
		if (buyerPhone != null && !buyerPhone.isEmpty()) {
			bull_position_phone.setText("联系方式："+buyerPhone);
		}
		// "1" shows the personal-source label; any other non-empty value hides it; null or empty
		// leaves the layout's default visibility.
		if (dealerType != null && !dealerType.isEmpty()) {
			caryuan_type.setVisibility(View.VISIBLE);
			if (dealerType.equals("1")) {
				caryuan_type.setText("个人车源");
			} else {
				caryuan_type.setVisibility(View.GONE);
			}
		}

		if (bargainPrice != null && !bargainPrice.isEmpty()) {
			// The evaluation price view shows the bargainPrice extra.
			pinggu_price.setText(bargainPrice);
		}
	}

	/**
	 * 订单报价
	 */
	private void GetCompletePaymentData() {

		HttpUtils http = new HttpUtils();
		// Cache expiry 0 makes each submit reach the server instead of the xUtils cache.
		http.configCurrentHttpCacheExpiry(0);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", PreferenceUtils.getPrefString(
				mContext, "token", null));
		// Sent as the trimmed text; the only check done is that it is non-empty.
		params.addQueryStringParameter("bargainPrice",
				spropose_carprice_edittext);
		// The raw orderId string is sent under the parameter name carOrderId.
		params.addQueryStringParameter("carOrderId", orderId);

		http.send(HttpRequest.HttpMethod.POST,
				"http://app.host.example/order/sellerCompleteOrder.do", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						Log.d("TAG", "------请求的数据----------"
								+ responseInfo.result.toString());
						shareStatusBean = JSON.parseObject(
								responseInfo.result.toString(),
								ShareStatusBean.class);
						// Only status 0 shows the server's message and swaps in the status layout;
						// other statuses leave the form unchanged.
						if (shareStatusBean.getStatus() == 0) {
							// 成功回调
							ToastCommom.createToastConfig().ToastShow(mContext,
									shareStatusBean.getStatus_desc());
							send_price_button.setVisibility(View.GONE);
							sucess_baojia.setVisibility(View.VISIBLE);
						}

					}

					@Override
					public void onFailure(HttpException error,
							String msg) {
						// Network failure shows a retry message and keeps the send button, so the
						// user can submit again.
						ToastCommom.createToastConfig().ToastShow(mContext,
								"网络异常，请稍后重试~~~");
					}
				});

	}

}
