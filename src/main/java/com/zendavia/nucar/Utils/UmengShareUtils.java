/*
 * Stand-in for Umeng's share SDK, which can't be had here: it shares the report through
 * Android's own share chooser (ACTION_SEND, plain text).
 */
package com.zendavia.nucar.Utils;

import android.app.Activity;
import android.content.Intent;

public class UmengShareUtils {

	private final Activity activity;
	private final String content;
	private final String title;
	private final String url;

	public UmengShareUtils(Activity activity, String content, String title, String url, String imageUrl) {
		this.activity = activity;
		this.content = content;
		this.title = title;
		this.url = url;
	}

	public void share() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, content + "\n" + url);
		activity.startActivity(Intent.createChooser(intent, title));
	}
}
