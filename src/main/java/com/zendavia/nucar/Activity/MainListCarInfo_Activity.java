/*
 * Shows one order's details as three tabs (car information, detection report, maintenance
 * records), each a lazily created fragment placed in content_layout. The first tab is added on
 * creation; later tab clicks go through addOrShowFragment, which hides the fragment in
 * currentFragment and adds or shows the chosen one, so each fragment keeps its state once added.
 * Order number, status and VIN come from the launching Intent and are passed to the fragments as
 * arguments. Share title, description, URL and image are fetched for the order in the background,
 * and the share button does nothing until they arrive.
 */
package com.zendavia.nucar.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zendavia.nucar.Bean.FenXiangBean;
import com.zendavia.nucar.Fragment.CarInfoFragment;
import com.zendavia.nucar.Fragment.DetectionBaoFragment;
import com.zendavia.nucar.Fragment.MaintainjiluFragment;
import com.zendavia.nucar.R;
import com.zendavia.nucar.Utils.ToastCommom;
import com.zendavia.nucar.Utils.UmengShareUtils;

public class MainListCarInfo_Activity extends FragmentActivity implements
		View.OnClickListener {

	RelativeLayout rl_youcar;
	RelativeLayout rl_detection_baogao;
	RelativeLayout maintain_jilu;
	ImageView go_back;
	TextView tv_youcar;
	TextView tv_detecttion_text;
	TextView tv_maintain_text;
	View lin_1;
	View lin_2;
	View lin_3;

	Fragment carinfofragment;
	Fragment detectionbaofragment;
	Fragment maintainjilufragment;
	Fragment currentFragment;

	TextView sharecontent_title;
	/**
	 * Read from the launching Intent in InitUI before any fragment is built; getStringExtra gives
	 * null if the caller left the extra out.
	 */
	String orderNo;
	String status;
	String vin;

	TextView share_right;
	/**
	 * Created anew on each share click from the four report strings.
	 */
	private UmengShareUtils umengShareUtils;
	private FenXiangBean fenXiangBean;
	/**
	 * Stays null until a share reply with status 0 arrives; the share click checks it before
	 * sharing.
	 */
	private FenXiangBean.FenXiangInfoBean infoBean;
	String baogaotitle;
	String baogaocontent;
	String baogaourl;
	String baogaoimageurl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 重建时不恢复旧的fragment，由 InitTabView 重新添加，以免叠在一起
		super.onCreate(null);
		setContentView(R.layout.activity_mainlistcarinfo);
		// InitUI must run first, because it reads the Intent extras the first fragment needs and
		// binds the tab views that InitTabView recolours.
		InitUI();
		InitTabView();
	}

	/******************************* 初始化控件 ********************************/

	private void InitUI() {

		orderNo = getIntent().getStringExtra("orderNo");
		status = getIntent().getStringExtra("status");
		vin = getIntent().getStringExtra("vin");
		rl_youcar = (RelativeLayout) findViewById(R.id.rl_youcar);
		rl_detection_baogao = (RelativeLayout) findViewById(R.id.rl_detection_baogao);
		maintain_jilu = (RelativeLayout) findViewById(R.id.maintain_jilu);

		tv_youcar = (TextView) findViewById(R.id.tv_youcar);
		tv_detecttion_text = (TextView) findViewById(R.id.tv_detecttion_text);
		tv_maintain_text = (TextView) findViewById(R.id.tv_maintain_text);
		sharecontent_title = (TextView) findViewById(R.id.sharecontent_title);
		share_right = (TextView) findViewById(R.id.share_right);
		share_right.setVisibility(View.VISIBLE);
		sharecontent_title.setText("蜜蜂车服");
		share_right.setText("分享");

		go_back = (ImageView) findViewById(R.id.go_back);

		lin_1 = findViewById(R.id.lin_1);
		lin_2 = findViewById(R.id.lin_2);
		lin_3 = findViewById(R.id.lin_3);

		go_back.setOnClickListener(this);
		rl_youcar.setOnClickListener(this);
		rl_detection_baogao.setOnClickListener(this);
		maintain_jilu.setOnClickListener(this);
		share_right.setOnClickListener(this);

		// Started here so the share data can load while the first tab is shown; the reply arrives
		// asynchronously.
		GetFenXiangData();
	}

	/******************************* tabView上的第一个fragment ********************************/

	private void InitTabView() {
		// Besides adding the first fragment this sets currentFragment, which addOrShowFragment
		// hides on every later switch, so it must run before any tab click.
		if (carinfofragment == null) {

			carinfofragment = new CarInfoFragment();
			Bundle bundle = new Bundle();
			bundle.putString("orderNo", orderNo);
			bundle.putString("status", status);
			carinfofragment.setArguments(bundle);
		}
		if (!carinfofragment.isAdded()) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.content_layout, carinfofragment).commit();
			currentFragment = carinfofragment;
			// Active tab: black text and a visible underline; the other two tabs get
			// bottomtab_textcolor and a hidden line.
			tv_youcar.setTextColor(getResources().getColor(R.color.black));
			lin_1.setVisibility(View.VISIBLE);
			tv_detecttion_text.setTextColor(getResources().getColor(
					R.color.bottomtab_textcolor));
			lin_2.setVisibility(View.INVISIBLE);
			tv_maintain_text.setTextColor(getResources().getColor(
					R.color.bottomtab_textcolor));
			lin_3.setVisibility(View.INVISIBLE);
		}
	}

	/******************************* tabView上的fragment点击事件 ********************************/

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_youcar:
			clickTab1Layout();
			break;
		case R.id.rl_detection_baogao:
			clickTab2Layout();
			break;
		case R.id.maintain_jilu:
			clickTab3Layout();
			break;
		case R.id.go_back:
			finish();
			break;
		case R.id.share_right:
			// 分享数据取到后才能分享
			if (infoBean != null) {
				// The four report strings are set in the same callback that sets infoBean, so they
				// are filled whenever this runs.
				umengShareUtils = new UmengShareUtils(MainListCarInfo_Activity.this, baogaocontent, baogaotitle, baogaourl, baogaoimageurl);
				umengShareUtils.share();
			}
			break;
		}
	}

	/******************************* 切换fragment ********************************/

	private void clickTab1Layout() {

		// Each tab builds its fragment only once; tab 1 gets orderNo and status, tab 2 gets
		// orderNo, tab 3 gets the vin.
		if (carinfofragment == null) {
			carinfofragment = new CarInfoFragment();
			Bundle bundle = new Bundle();
			bundle.putString("orderNo", orderNo);
			bundle.putString("status", status);
			carinfofragment.setArguments(bundle);
		}
		addOrShowFragment(getSupportFragmentManager().beginTransaction(),
				carinfofragment);
		tv_youcar.setTextColor(getResources().getColor(R.color.black));
		lin_1.setVisibility(View.VISIBLE);
		tv_detecttion_text.setTextColor(getResources().getColor(
				R.color.bottomtab_textcolor));

		lin_2.setVisibility(View.INVISIBLE);
		tv_maintain_text.setTextColor(getResources().getColor(
				R.color.bottomtab_textcolor));
		lin_3.setVisibility(View.INVISIBLE);
	}

	private void clickTab2Layout() {

		if (detectionbaofragment == null) {
			detectionbaofragment = new DetectionBaoFragment();
			Bundle bundle = new Bundle();
			bundle.putString("orderNo", orderNo);
			detectionbaofragment.setArguments(bundle);
		}
		addOrShowFragment(getSupportFragmentManager().beginTransaction(),
				detectionbaofragment);

		tv_youcar.setTextColor(getResources().getColor(
				R.color.bottomtab_textcolor));
		lin_1.setVisibility(View.INVISIBLE);
		tv_detecttion_text.setTextColor(getResources().getColor(R.color.black));
		lin_2.setVisibility(View.VISIBLE);
		tv_maintain_text.setTextColor(getResources().getColor(
				R.color.bottomtab_textcolor));
		lin_3.setVisibility(View.INVISIBLE);
	}

	private void clickTab3Layout() {

		if (maintainjilufragment == null) {
			maintainjilufragment = new MaintainjiluFragment();
			Bundle bundle = new Bundle();
			bundle.putString("vin", vin);
			maintainjilufragment.setArguments(bundle);
		}
		addOrShowFragment(getSupportFragmentManager().beginTransaction(),
				maintainjilufragment);

		tv_youcar.setTextColor(getResources().getColor(
				R.color.bottomtab_textcolor));
		lin_1.setVisibility(View.INVISIBLE);
		tv_detecttion_text.setTextColor(getResources().getColor(
				R.color.bottomtab_textcolor));
		lin_2.setVisibility(View.INVISIBLE);
		tv_maintain_text.setTextColor(getResources().getColor(R.color.black));
		lin_3.setVisibility(View.VISIBLE);
	}

	private void addOrShowFragment(FragmentTransaction transaction,
			Fragment fragment) {
		// Clicking the tab that is already showing leaves the transaction uncommitted, so nothing
		// changes on screen.
		if (currentFragment == fragment)
			return;
		if (!fragment.isAdded()) { // 先判断是否被add过
			transaction.hide(currentFragment).add(R.id.content_layout, fragment)
					.commit(); // 隐藏当前的fragment，add下一个到Activity中
		} else {
			transaction.hide(currentFragment).show(fragment).commit(); // 隐藏当前的fragment，显示下一个
		}
		// Updated after the commit so the next switch hides this fragment. Example: with tab 1
		// showing, a first click on tab 3 hides tab 1 and adds tab 3; clicking tab 1 again hides
		// tab 3 and shows tab 1 without re-creating it.
		currentFragment = fragment;
	}

	/**************************** 分享网络请求 *****************************/

	private void GetFenXiangData() {
		HttpUtils http = new HttpUtils();
		// 设置缓存0
		http.configCurrentHttpCacheExpiry(0);
		RequestParams params = new RequestParams();
		// The query parameter is named orderNO, spelled differently from the orderNo Intent key.
		params.addQueryStringParameter("orderNO", orderNo);

		http.send(HttpRequest.HttpMethod.GET, "http://share.example/thirdInterface/shareReport.do",
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("TAG", "------请求的数据----------" + responseInfo.result.toString());
						fenXiangBean = JSON.parseObject(responseInfo.result.toString(), FenXiangBean.class);
						// Only status 0 fills the share fields; any other status leaves infoBean
						// null, so the share button stays inactive.
						if (fenXiangBean.getStatus() == 0) {
							infoBean = fenXiangBean.getResult();
							baogaotitle = infoBean.getTitle();
							baogaocontent = infoBean.getReportDesc();
							baogaourl = infoBean.getReportUrl();
							baogaoimageurl = infoBean.getImageUrl();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A failure only shows a toast and the request is not repeated, so sharing
						// stays unavailable while this screen is open.
						ToastCommom.createToastConfig().ToastShow(MainListCarInfo_Activity.this, "网络异常，请稍后重试~~~");
					}
				});
	}
}
