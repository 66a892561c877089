/*
 * Hosts two bottom tabs, each a fragment built on first click and shown through
 * BaseActivity.addOrShowFragment, and recolors the two labels so the selected one is black. It
 * also toggles a badge icon from two order counts kept as static strings in MyApplication. The
 * badge is refreshed on every resume and after every tab click. Four string extras of the starting
 * intent are copied into the second tab's fragment arguments.
 */
package com.zendavia.nucar.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavia.nucar.Base.BaseActivity;
import com.zendavia.nucar.Fragment.MeFragment;
import com.zendavia.nucar.Fragment.UCarFragment;
import com.zendavia.nucar.MyApplication;
import com.zendavia.nucar.R;

/**
 * 主页面：有车、我的两个tab
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	RelativeLayout rl_know;
	RelativeLayout rl_me;
	TextView tv_know;
	TextView tv_me;
	ImageView My_icon_hongdian_tishi;

	Fragment ucarFragment;
	Fragment meFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 重建时不恢复旧的fragment，由 initView 重新添加，以免叠在一起
		super.onCreate(null);
		setContentView(R.layout.activity_main);
	}

	@Override
	protected void findViewById() {
		rl_know = (RelativeLayout) findViewById(R.id.rl_know);
		rl_me = (RelativeLayout) findViewById(R.id.rl_me);
		tv_know = (TextView) findViewById(R.id.tv_know);
		tv_me = (TextView) findViewById(R.id.tv_me);
		My_icon_hongdian_tishi = (ImageView) findViewById(R.id.My_icon_hongdian_tishi);
	}

	@Override
	protected void initView() {
		rl_know.setOnClickListener(this);
		rl_me.setOnClickListener(this);
		// Showing the first tab here makes every creation of the activity open on it.
		clickTab1Layout();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs after the first creation, so the badge reflects the counts as soon as
		// the screen appears and again on every return to it.
		ShowHongDian();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_know:
			clickTab1Layout();
			break;
		case R.id.rl_me:
			clickTab2Layout();
			break;
		}
		ShowHongDian();
	}

	/******************************* 切换fragment ********************************/

	private void clickTab1Layout() {
		if (ucarFragment == null) {
			ucarFragment = new UCarFragment();
		}
		addOrShowFragment(ucarFragment);
		tv_know.setTextColor(getResources().getColor(R.color.black));
		tv_me.setTextColor(getResources().getColor(R.color.bottomtab_textcolor));
	}

	private void clickTab2Layout() {
		if (meFragment == null) {
			meFragment = new MeFragment();
			Bundle bundle = new Bundle();
			// Extras are copied only when the fragment is first built; later clicks reuse it. A
			// missing extra is stored as a null value.
			bundle.putString("cityName", getIntent().getStringExtra("cityName"));
			bundle.putString("provinceName", getIntent().getStringExtra("provinceName"));
			bundle.putString("username", getIntent().getStringExtra("username"));
			bundle.putString("address", getIntent().getStringExtra("address"));
			meFragment.setArguments(bundle);
		}
		addOrShowFragment(meFragment);
		tv_know.setTextColor(getResources().getColor(R.color.bottomtab_textcolor));
		tv_me.setTextColor(getResources().getColor(R.color.black));
	}


	/** 待确认或待付款订单数不为"0"时显示红点 */
	private void ShowHongDian() {
		// Either count being set and not "0" shows the icon; for example, null and "2" shows it,
		// while "0" and null hides it.
		if (hasCount(MyApplication.hongdian_show1) || hasCount(MyApplication.hongdian_show2)) {
			My_icon_hongdian_tishi.setVisibility(View.VISIBLE);
		} else {
			My_icon_hongdian_tishi.setVisibility(View.GONE);
		}
	}

	/**
	 * Null counts as no count, and the text is compared exactly, so only the string "0" counts as
	 * zero.
	 */
	private boolean hasCount(String count) {
		return count != null && !count.equals("0");
	}
}
