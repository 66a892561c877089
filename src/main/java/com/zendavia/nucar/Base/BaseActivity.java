/*
 * Shared base for the activities. setContentView triggers view lookup and then setup, and
 * addOrShowFragment switches fragments in one container by hiding them rather than removing them.
 */
package com.zendavia.nucar.Base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.zendavia.nucar.R;

/**
 * 页面基类：子类 setContentView 之后依次调用 findViewById() 与 initView()
 */
public abstract class BaseActivity extends FragmentActivity {

	/**
	 * The fragment last shown by addOrShowFragment; null until the first switch.
	 */
	private Fragment currentFragment;

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Lookup runs before initView, so the view fields are set when initView uses them.
		findViewById();
		initView();
	}

	/** 查找控件 */
	protected abstract void findViewById();

	/** 初始化控件与数据 */
	protected abstract void initView();

	/** tab切换：在 content_layout 中隐藏当前的fragment，add或显示下一个 */
	protected void addOrShowFragment(Fragment fragment) {
		// Reselecting the shown fragment returns early, so no empty transaction is committed.
		if (currentFragment == fragment)
			return;
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (currentFragment != null) {
			transaction.hide(currentFragment);
		}
		if (!fragment.isAdded()) {
			transaction.add(R.id.content_layout, fragment);
		} else {
			transaction.show(fragment);
		}
		transaction.commit();
		currentFragment = fragment;
	}
}
