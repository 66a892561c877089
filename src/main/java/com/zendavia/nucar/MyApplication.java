/*
 * Holds process-wide static state shared between screens: one-shot int flags, two order counts
 * read by MainActivity, and a single progress dialog. It also provides helpers that read the app's
 * own version from the package manager.
 */
package com.zendavia.nucar;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;

public class MyApplication extends Application {

	// 订单列表点击后传给下一个页面的状态标记，由目标页面读取后复位
	public static int qufukuan = 0;
	public static int yifukuan = 0;
	public static int daiqueren = 0;
	public static int yiqueren = 0;
	/**
	 * At 1, YunDanOrderInfo_Activity shows its paid icon and sets this back to 0.
	 */
	public static int yundanjiaoyisucess = 0;

	// 待确认(CON)与待付款(PON)订单数，"0"以外显示红点
	public static String hongdian_show1;
	/**
	 * Null until assigned; MainActivity treats null the same as "0".
	 */
	public static String hongdian_show2;

	private static ProgressDialog progressDialog;

	/** 版本名称，取自清单的 versionName */
	public static String getVerName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** 版本号，取自清单的 versionCode */
	public static int getVerCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
	}

	/** 全局唯一的加载框 */
	public static void ShowDialog(Context context, String message) {
		// Dismissing first keeps at most one dialog alive, so a second call replaces the first
		// dialog instead of stacking another on top.
		DismissDialog();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	public static void DismissDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// The reference is cleared even when the dialog was already hidden, so the next ShowDialog
		// starts fresh.
		progressDialog = null;
	}
}
