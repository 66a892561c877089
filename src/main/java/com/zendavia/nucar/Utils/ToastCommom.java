/*
 * Shows short toasts through one shared instance that createToastConfig builds on its first call
 * and then returns every time; ToastShow keeps no state.
 */
package com.zendavia.nucar.Utils;

import android.content.Context;
import android.widget.Toast;

public class ToastCommom {

	private static ToastCommom toastCommom;

	public static ToastCommom createToastConfig() {
		if (toastCommom == null) {
			toastCommom = new ToastCommom();
		}
		return toastCommom;
	}

	/** 每次调用显示一条提示 */
	public void ToastShow(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
