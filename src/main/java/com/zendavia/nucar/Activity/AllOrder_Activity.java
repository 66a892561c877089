/*
 * Shows the order screen with three tabs in one activity, each tab a fragment created on first use
 * and swapped in through BaseActivity.addOrShowFragment. The intent extra isfalgindex picks the
 * starting tab. Checking a radio button routes through onCheckedChanged, which creates or reuses
 * the fragment for that button.
 */
package com.zendavia.nucar.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zendavia.nucar.Base.BaseActivity;
import com.zendavia.nucar.Fragment.ALLOrderFragment;
import com.zendavia.nucar.Fragment.DaiConFirmFragment;
import com.zendavia.nucar.R;

/**
 * 我的订单：全部订单、待确认、待付款
 */
public class AllOrder_Activity extends BaseActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	TextView sharecontent_title;
	ImageView go_back;
	RadioGroup radiogroup;

	/**
	 * Fragments are kept here after their first selection, so later switches reuse the same
	 * instance and its state.
	 */
	Fragment allOrderFragment;
	Fragment daiConfirmFragment;
	Fragment daiPaymentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 重建时不恢复旧的fragment，由 initView 重新添加，以免叠在一起
		super.onCreate(null);
		setContentView(R.layout.activity_allorder);
	}

	@Override
	protected void findViewById() {
		sharecontent_title = (TextView) findViewById(R.id.sharecontent_title);
		go_back = (ImageView) findViewById(R.id.go_back);
		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
	}

	@Override
	protected void initView() {
		sharecontent_title.setText("我的订单");
		go_back.setOnClickListener(this);
		// The listener must be set before the check calls below, because the initial check is what
		// fires onCheckedChanged and puts the first fragment on screen.
		radiogroup.setOnCheckedChangeListener(this);
		// isfalgindex: "0" 全部订单, "1" 待确认, "2" 待付款
		String isfalgindex = getIntent().getStringExtra("isfalgindex");
		if ("1".equals(isfalgindex)) {
			radiogroup.check(R.id.rb_merchant);
		} else if ("2".equals(isfalgindex)) {
			radiogroup.check(R.id.rb_evaluation);
		} else {
			// Any other value, including a missing extra, opens rb_order; "2", for example, opens
			// rb_evaluation.
			radiogroup.check(R.id.rb_order);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_back:
			finish();
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_order:
			if (allOrderFragment == null) {
				allOrderFragment = new ALLOrderFragment();
			}
			addOrShowFragment(allOrderFragment);
			break;
		case R.id.rb_merchant:
			if (daiConfirmFragment == null) {
				daiConfirmFragment = new DaiConFirmFragment();
			}
			addOrShowFragment(daiConfirmFragment);
			break;
		case R.id.rb_evaluation:
			if (daiPaymentFragment == null) {
				// The third tab reuses DaiConFirmFragment and differs only by the orderType
				// argument "PON", which is set before the fragment is first added; the rb_merchant
				// instance gets no arguments.
				daiPaymentFragment = new DaiConFirmFragment();
				Bundle bundle = new Bundle();
				bundle.putString("orderType", "PON");
				daiPaymentFragment.setArguments(bundle);
			}
			addOrShowFragment(daiPaymentFragment);
			break;
		}
	}
}
