/*
 * Shows a car order's payment confirmation screen: the user enters a payment account and payer
 * name, chooses logistics service with a toggle, and posts these with the order ids to a
 * pay-complete endpoint. Two one-shot static flags in MyApplication pick extra modes in initView.
 * With qufukuan, car, price and toggle are prefilled from intent extras for paying again. With
 * yifukuan, the form is shown as already paid and locked, and the recorded account and name are
 * fetched by paymentOrderId. Both flags are reset to 0 after reading, and the toggle writes
 * logisticsRequiredStatus, which is the value the POST sends.
 */
package com.zendavia.nucar.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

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
import com.zendavia.nucar.Bean.YifuKuanBean;
import com.zendavia.nucar.MyApplication;
import com.zendavia.nucar.R;
import com.zendavia.nucar.Utils.PreferenceUtils;
import com.zendavia.nucar.Utils.ToastCommom;

public class ConfirPayment_Activity extends BaseActivity implements View.OnClickListener {

	ImageView round_go_back;
	Context mContext;
	private BitmapUtils bitmapUtils;
	TextView confir_payment_carname;
	TextView caryuan_type;
	TextView confir_payment_price;
	EditText propose_carprice_zhanghaoedittext;
	EditText payment_price_name_edittext;
	RelativeLayout confir_payment_price_button;
	RelativeLayout sucess_price_layout;

	ToggleButton fuwu_kaiguan;
	private TextView yes_no_text;
	private int logistics = 0;



	// 系统帐号
	String account_number;
	// 系统帐号姓名
	String number_name;

	String carModel;
	String bargainPrice;
	String sellerId;
	String buyerId;
	String orderId;

	String paymentOrderId;
	/**
	 * String form from the intent extra; ChangeUI treats "0" as no and any other non-empty value
	 * as yes.
	 */
	String slogisticsRequiredStatus;

	String mainPhoto;
	ImageView proposeorder_image;

	/**
	 * Filled only in the qufukuan branch of initView; their extra keys are lowercase
	 * "bargainprice" and "logisticsrequiredstatus", separate from the "bargainPrice" and
	 * "logisticsRequiredStatus" keys read earlier.
	 */
	String qupaymentcarModel;
	String quotePrice;
	String bargainprice;
	String logisticsrequiredstatus;
	
	/**
	 * Value sent as logisticsRequiredStatus: 1 when the toggle is on, 0 otherwise; it starts at 0,
	 * so an untouched toggle sends "0".
	 */
	int logisticsRequiredStatus = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirpayment_layout);
	}

	@Override
	protected void findViewById() {
		round_go_back = (ImageView) this.findViewById(R.id.round_go_back);
		confir_payment_carname = (TextView) this
				.findViewById(R.id.confir_payment_carname);
		caryuan_type = (TextView) this.findViewById(R.id.caryuan_type);
		confir_payment_price = (TextView) this
				.findViewById(R.id.confir_payment_price);
		propose_carprice_zhanghaoedittext = (EditText) this
				.findViewById(R.id.propose_carprice_zhanghaoedittext);
		payment_price_name_edittext = (EditText) this
				.findViewById(R.id.payment_price_name_edittext);
		confir_payment_price_button = (RelativeLayout) this
				.findViewById(R.id.confir_payment_price_button);
		sucess_price_layout = (RelativeLayout) this
				.findViewById(R.id.sucess_price_layout);
		fuwu_kaiguan = (ToggleButton) this.findViewById(R.id.fuwu_kaiguan);
		yes_no_text = (TextView) this.findViewById(R.id.yes_no_text);
		proposeorder_image = (ImageView) this.findViewById(R.id.proposeorder_image);

	}

	@Override
	protected void initView() {
		mContext = this;
		round_go_back.setOnClickListener(this);
		confir_payment_price_button.setOnClickListener(this);

		// orderId, buyerId and sellerId go unchanged into the payComplete POST; paymentOrderId is
		// used only by the already-paid lookup.
		orderId = this.getIntent().getStringExtra("orderId");
		buyerId = this.getIntent().getStringExtra("buyerId");
		sellerId = this.getIntent().getStringExtra("sellerId");
		paymentOrderId = this.getIntent().getStringExtra("paymentOrderId");
		
		
		carModel = this.getIntent().getStringExtra("carModel");
		bargainPrice = this.getIntent().getStringExtra("bargainPrice");
		slogisticsRequiredStatus = this.getIntent().getStringExtra("logisticsRequiredStatus");

		// BitmapUtils shows the placeholder drawable while loading and on failure; RGB_565 stores
		// 2 bytes per pixel instead of 4.
		bitmapUtils = new BitmapUtils(mContext);

		bitmapUtils.configDefaultLoadingImage(R.drawable.icon_jiazai);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_jiazai);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		
		if (MyApplication.qufukuan == 1) {
			// 该处用于区分去付款页面，供用户修改付款参数后再次付款
			mainPhoto = this.getIntent().getStringExtra("mainPhoto");
			qupaymentcarModel =  this.getIntent().getStringExtra("carModel");
			quotePrice =  this.getIntent().getStringExtra("quotePrice");
			bargainprice =  this.getIntent().getStringExtra("bargainprice");
			logisticsrequiredstatus = this.getIntent().getStringExtra("logisticsrequiredstatus");
			bitmapUtils.display(proposeorder_image, mainPhoto);
			confir_payment_carname.setText(qupaymentcarModel);
			confir_payment_price.setText(bargainprice);
			// "1" turns the toggle on and sets the label to yes; any other value, such as "0",
			// turns it off and sets no.
			if (logisticsrequiredstatus.equals("1")) {
				yes_no_text.setText("是");
				logisticsRequiredStatus = 1;
				// The state and label are set by hand because no listener is attached yet, so
				// setChecked raises no callback here.
				fuwu_kaiguan.setChecked(true);
			} else {
				yes_no_text.setText("否");
				logisticsRequiredStatus = 0;
				fuwu_kaiguan.setChecked(false);
			}
			// This listener is replaced by the one set just below, which does the same work.
			fuwu_kaiguan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						yes_no_text.setText("是");
						logisticsRequiredStatus = 1;
					} else {
						yes_no_text.setText("否");
						logisticsRequiredStatus = 0;
					}
				}
			});
			// Reset so the prefill happens only for this one opening.
			MyApplication.qufukuan = 0;
	
		}
		
		
		
		
		
		// Attached on every opening; keeps the yes/no label and logisticsRequiredStatus in step
		// whenever the user flips the toggle.
		fuwu_kaiguan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					yes_no_text.setText("是");
					logisticsRequiredStatus = 1;
				} else {
					yes_no_text.setText("否");
					logisticsRequiredStatus = 0;
				}
			}
		});

		// 用于互斥并获取传递过来的数据
		if (MyApplication.yifukuan == 1) {

			// ChangeUI first fills and locks the form from these extras, then GetSucessPayMentData
			// fetches the recorded account and payer name into the locked fields.
			mainPhoto = this.getIntent().getStringExtra("mainPhoto");
			paymentOrderId = this.getIntent().getStringExtra("paymentOrderId");
			carModel = this.getIntent().getStringExtra("carModel");
			bargainPrice = this.getIntent().getStringExtra("bargainPrice");
			ChangeUI();
			GetSucessPayMentData();
		}
		// Reset outside the if, so the flag is cleared on every opening whether or not it was set.
		MyApplication.yifukuan = 0;

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.round_go_back:
			finish();
			break;
		case R.id.confir_payment_price_button:
			// Input is trimmed, so whitespace-only text counts as empty and stops here before any
			// request is sent.
			account_number = propose_carprice_zhanghaoedittext.getText()
			.toString().trim();
			if (account_number.isEmpty()) {
				ToastCommom.createToastConfig().ToastShow(mContext,
						"请输入账号");
				return;
			}
			number_name = payment_price_name_edittext.getText()
					.toString().trim();
			if (number_name.isEmpty()) {
				ToastCommom.createToastConfig().ToastShow(mContext,
						"请输入姓名");
				return;
			}
			
			// account_number and number_name are stored in fields because the request builder
			// reads them from there.
			GetCompletePaymentData();
			break;
		default:
			break;
		}
	}

	/**
	 * 确认付款
	 */
	private void GetCompletePaymentData() {

		// POSTs the token from preferences, the typed account and name, a fixed paymentType of
		// "PON", the three ids and the toggle value.
		HttpUtils http = new HttpUtils();
		// Cache expiry 0 keeps xUtils from answering from its HTTP cache, so each call reaches the
		// server.
		http.configCurrentHttpCacheExpiry(0);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", PreferenceUtils.getPrefString(
				mContext, "token", null));
		params.addQueryStringParameter("paymentAccount", account_number);
		params.addQueryStringParameter("payerName", number_name);
		params.addQueryStringParameter("paymentType", "PON");
		params.addQueryStringParameter("orderId", orderId);
		params.addQueryStringParameter("buyerId", buyerId);
		params.addQueryStringParameter("sellerId", sellerId);
		// The int is concatenated into the string "0" or "1".
		params.addQueryStringParameter("logisticsRequiredStatus", logisticsRequiredStatus + "");
		
		
		http.send(HttpRequest.HttpMethod.POST,
				"http://app.host.example/order/payComplete.do", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.d("TAG", "------请求的数据----------"
						+ responseInfo.result.toString());
				ShareStatusBean shareStatusBean = JSON.parseObject(
						responseInfo.result.toString(), ShareStatusBean.class);
				// Status 0 means success; any other status leaves the screen unchanged and shows
				// no message.
				if (shareStatusBean.getStatus() == 0) {
					// 成功回调
					ToastCommom.createToastConfig().ToastShow(mContext,
							shareStatusBean.getStatus_desc());
					// Swapping the button for the success layout removes the way to submit again
					// from this screen.
					confir_payment_price_button.setVisibility(View.GONE);
					sucess_price_layout.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastCommom.createToastConfig().ToastShow(mContext,
						"网络异常，请稍后重试~~~");
			}
		});

	}

	/**
	 * Set by the GetSucessPayMentData callback; infoBean is what UpDateUI reads.
	 */
	YifuKuanBean kuanBean;
	YifuKuanBean.YifuKuanInfoBean infoBean;

	private void GetSucessPayMentData() {

		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(0);
		RequestParams params = new RequestParams();
		// The id is added only when non-null and non-empty; otherwise the GET goes out with no
		// parameters.
		if (paymentOrderId != null&&!paymentOrderId.isEmpty()) {
			params.addQueryStringParameter("paymentOrderId", paymentOrderId);
		}

		http.send(
				HttpRequest.HttpMethod.GET,
				"http://app.host.example/getPayOrderInfo.do",
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("TAG", "------请求的数据----------"
								+ responseInfo.result.toString());
						kuanBean = JSON.parseObject(
								responseInfo.result.toString(),
								YifuKuanBean.class);
						// UpDateUI runs only when the status is 0 and a result object is present;
						// failures below are ignored and leave the fields as ChangeUI set them.
						if (kuanBean.getStatus() == 0) {
							infoBean = kuanBean.getResult();
							if (infoBean != null) {
								UpDateUI();
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});

	}

	private void UpDateUI() {
		// Fills the already-disabled inputs with the account and payer name the server recorded.
		propose_carprice_zhanghaoedittext.setText(infoBean.getPaymentAccount());
		payment_price_name_edittext.setText(infoBean.getPayerName());

	}

	/**
	 * 互斥用的，刚进来显示内容用的
	 */
	private void ChangeUI() {
		// Each value replaces the layout's default only when non-null and non-empty.
		if (mainPhoto != null && !mainPhoto.isEmpty()) {
			bitmapUtils.display(proposeorder_image, mainPhoto);
		}
		if (carModel != null && !carModel.isEmpty()) {
			confir_payment_carname.setText(carModel);
		}
		if (bargainPrice != null && !bargainPrice.isEmpty()) {
			confir_payment_price.setText(bargainPrice);
		}
	    // In both branches the toggle is hidden and the label shows a fixed answer; with no extra,
	    // logisticsRequiredStatus keeps its earlier value.
	    if (slogisticsRequiredStatus != null && !slogisticsRequiredStatus.isEmpty()) {
			if (slogisticsRequiredStatus.equals("0")) {
				// 为0表示否
				fuwu_kaiguan.setVisibility(View.INVISIBLE);
				yes_no_text.setText("否");
				logisticsRequiredStatus = 0;
				
				
			}else{
				// 是
				fuwu_kaiguan.setVisibility(View.INVISIBLE);
				yes_no_text.setText("是");
				logisticsRequiredStatus = 1;
			}
		
			
	     }

		
		
		
		// Hides the submit button, shows the success layout and disables both inputs so the paid
		// form can't be edited.
		confir_payment_price_button.setVisibility(View.GONE);
		sucess_price_layout.setVisibility(View.VISIBLE);
		propose_carprice_zhanghaoedittext.setEnabled(false);
		payment_price_name_edittext.setEnabled(false);
	}

}
