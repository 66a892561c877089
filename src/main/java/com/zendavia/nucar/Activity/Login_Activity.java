/*
 * Shows a phone-and-password login screen and, as soon as it is set up, asks the server whether a
 * newer app version exists. A login click packs phone, password and the current millisecond time
 * into a JSON string, encrypts it with AES under appSecret, and sends the result as the token
 * query parameter. A reply status of 0 opens MainActivity and stores the token and dealer id. An
 * update reply with updateYN equal to 1 raises a dialog whose confirm button streams the APK into
 * the app's external files directory on a background thread, then hands the file to the installer
 * through the main-thread Handler.
 */
package com.zendavia.nucar.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zendavia.nucar.Base.BaseActivity;
import com.zendavia.nucar.Bean.LoginBean;
import com.zendavia.nucar.Bean.UpdataApkBeean;
import com.zendavia.nucar.MyApplication;
import com.zendavia.nucar.R;
import com.zendavia.nucar.Utils.EncryptHelper;
import com.zendavia.nucar.Utils.PreferenceUtils;
import com.zendavia.nucar.Utils.StringUtils;
import com.zendavia.nucar.Utils.ToastCommom;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Login_Activity extends BaseActivity implements View.OnClickListener {

	Context mContext;
	TextView sharecontentTitle;
	ImageView go_back;
	EditText login_phone;
	EditText login_password;
	Button login_button;
	String slogin_phone;
	String slogin_password;
	ProgressDialog progressDialog;
	/**
	 * Millisecond timestamp; set once in initView for logging and set again on every login click,
	 * so each token carries the time of its own click.
	 */
	long strdate;
	String encryptiondata;
	Date date;
	SimpleDateFormat sdf;
	/**
	 * Key passed to EncryptHelper.aesEncrypt when the login token is built.
	 */
	private final String appSecret = "YOUR_APP_SECRET";
	LoginBean loginBean;
	LoginBean.LoginInfoBean infoBean;
	String keepname;
	String keeppassword;
	/**
	 * Encrypted login payload; it is sent as the token parameter and, after a successful login,
	 * saved under the "token" preference.
	 */
	String encryptingCode;

	/**
	 * Holds the version name from MyApplication.getVerName, not a numeric code, and is sent as
	 * clientVersion.
	 */
	String verCode;
	/**
	 * APK file name inside getExternalFilesDir(null); downFile writes to this path and update
	 * opens the same path, so the two must agree.
	 */
	String m_appNameStr;

	/**
	 * Created on the main thread in initView; the download thread posts its UI work through it.
	 */
	Handler m_mainHandler;
	/**
	 * Determinate horizontal dialog for the APK download; its max is set to the content length in
	 * bytes.
	 */
	ProgressDialog m_progressDlg;

	UpdataApkBeean apkBeean;
	UpdataApkBeean.UpdataApkInfoBeean updataApkInfoBeean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

	}

	/**
	 * Binds the layout's views and reads the version name; initView uses these references, so it
	 * relies on this having run first.
	 */
	@Override
	protected void findViewById() {

		sharecontentTitle = (TextView) findViewById(R.id.sharecontent_title);
		go_back = (ImageView) findViewById(R.id.go_back);
		login_phone = (EditText) findViewById(R.id.login_phone);
		login_password = (EditText) findViewById(R.id.login_password);
		login_button = (Button) findViewById(R.id.login_button);

		verCode = MyApplication.getVerName(getApplicationContext());
		m_appNameStr = "蜜蜂车服.apk";
	}

	/**
	 * Sets up both progress dialogs and the login click listener, then starts the update check at
	 * once, so the update dialog can appear over the login form.
	 */
	@Override
	protected void initView() {
		sharecontentTitle.setText("有车登录");
		go_back.setVisibility(View.GONE);
		mContext = this;
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setMessage("登录中，请稍后~~~");
		progressDialog.setCanceledOnTouchOutside(false);

		m_mainHandler = new Handler();

		// Initialize the progress dialog
		m_progressDlg = new ProgressDialog(this);
		m_progressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		m_progressDlg.setIndeterminate(false);

		date = new Date();

		strdate = date.getTime();
		Log.d("TAG", "--------strdate--------"+ strdate);

		login_button.setOnClickListener(this);

		GetUpdateApk();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_button:
			slogin_phone = login_phone.getText().toString().trim();
			if (StringUtils.isEmpty(slogin_phone)) {
				ToastCommom.createToastConfig().ToastShow(mContext, "手机号不能为空");
			} else {
				slogin_password = login_password.getText().toString().trim();
				if (StringUtils.isEmpty(slogin_password)) {
					ToastCommom.createToastConfig().ToastShow(mContext, "密码不能为空");
				} else {
					// 每次登录都用当前时间
					strdate = new Date().getTime();
					// Both branches build the same JSON; the first covers non-empty saved values
					// and the second any null one. Example: phone "123", password "abc" and time
					// 1000 give {"phone":"123","pwd":"abc","time":"1000"}; JSON.toJSONString adds
					// the quotes and escapes any quote or backslash typed by the user.
					if (keepname != null && !keepname.isEmpty()
							&& keeppassword != null && !keeppassword.isEmpty()) {
						encryptiondata = "{" + "\"phone\":"
								+ JSON.toJSONString(login_phone.getText().toString().trim()) + ","
								+ "\"pwd\":"
								+ JSON.toJSONString(login_password.getText().toString().trim())
								+ "," + "\"time\":" + "\"" + strdate + "\"" + "}";
					}
					if (keepname == null || keeppassword == null) {
						encryptiondata = "{" + "\"phone\":"
								+ JSON.toJSONString(login_phone.getText().toString().trim()) + ","
								+ "\"pwd\":"
								+ JSON.toJSONString(login_password.getText().toString().trim())
								+ "," + "\"time\":" + "\"" + strdate + "\"" + "}";
					}

					/** AES加密方法 */
					encryptingCode = EncryptHelper.aesEncrypt(encryptiondata,
							appSecret);
					// The request is asynchronous, so the dialog is shown right after sending and
					// each callback dismisses it.
					GetLogininfo();
					progressDialog.show();
					progressDialog.setCanceledOnTouchOutside(false);
				}
			}
			break;
		}
	}

	/*************** 登录请求服务器 ****************/

	private void GetLogininfo() {
		// A cache expiry of 0 makes every login reach the server instead of reusing an earlier
		// reply for the same token.
		HttpUtils http = new HttpUtils();
		// 设置缓存0
		http.configCurrentHttpCacheExpiry(0);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", encryptingCode);
		http.send(HttpRequest.HttpMethod.GET, "http://app.example/login/login.do", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						loginBean = JSON.parseObject(responseInfo.result
								.toString(), LoginBean.class);
						// Status 0 means success; any other status shows the server's status_desc
						// as a toast and leaves the user on this screen.
						if (loginBean.getStatus() == 0) {
							infoBean = loginBean.getResult();
							Intent intent = new Intent(mContext,
									MainActivity.class);
							intent.putExtra("cityName", infoBean.getCityName());
							intent.putExtra("provinceName",
									infoBean.getProvinceName());
							intent.putExtra("username", infoBean.getUsername());
							intent.putExtra("address", infoBean.getAddress());
							startActivity(intent);
							// The stored token is the same encrypted string just sent, and
							// dealerId comes from the reply; both are saved after MainActivity has
							// been started.
							PreferenceUtils.setPrefString(mContext, "token",
									encryptingCode);
							PreferenceUtils.setPrefString(mContext,
									"dealerId", infoBean.getDealerId());
							progressDialog.dismiss();
						} else {
							ToastCommom.createToastConfig().ToastShow(mContext,
									loginBean.getStatus_desc());
							progressDialog.dismiss();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastCommom.createToastConfig().ToastShow(mContext,
								"网络异常，请稍后重试~~~");
						progressDialog.dismiss();
					}
				});
	}
	
	/***************在此代码中检查有新版本和下载APK****************/
	private void GetUpdateApk(){
		// Sends the installed version name; only status 0 together with updateYN equal to 1 opens
		// the update dialog, and a failed request is ignored, so login still works.
		HttpUtils http = new HttpUtils();
				// 设置缓存0
		http.configCurrentHttpCacheExpiry(0);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("clientVersion", verCode + "");
		Log.d("TAG", "-------verCode--------"+verCode);
		http.send(HttpRequest.HttpMethod.GET, "http://app.example/update.do", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						apkBeean = JSON.parseObject(responseInfo.result
								.toString(), UpdataApkBeean.class);
						if (apkBeean.getStatus() == 0) {
							updataApkInfoBeean = apkBeean.getResult();
							if (updataApkInfoBeean.getUpdateYN() == 1) {
								doNewVersionUpdate();
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}
	
	/*******************************检查有新版本******************************** */
	private void doNewVersionUpdate() {
		// This local verCode is the numeric version code and shadows the field that holds the
		// version name; it is only logged, while the message shows the version name plus the
		// server's description.
		int verCode = MyApplication
				.getVerCode(this.getApplicationContext());
		String verName = MyApplication
				.getVerName(this.getApplicationContext());
		Log.d("TAG", "--------verCode2222--------"+verCode);
		String str = "当前版本：" + verName + "\n" + updataApkInfoBeean.getDescription();
		Dialog dialog = new AlertDialog.Builder(this).setTitle("软件更新")
				.setMessage(str)
				// 设置内容
				.setPositiveButton("更新",// 设置确定按钮
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								m_progressDlg.setTitle("正在下载");
								m_progressDlg.setMessage("请稍候...");

								// Downloads from the URL given in the update reply; the alert
								// dialog itself closes when the button is pressed.
								downFile(updataApkInfoBeean.getDownloadURL());
							}

						})
				.setNegativeButton("暂不更新",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// 点击"取消"按钮之后退出程序
								finish();
							}
						}).create();// 创建

		// 显示对话框
		dialog.show();
	}

	private void downFile(final String url) {
		// Shown on the main thread before the worker starts; completion and failure are routed
		// back through down and downFailed.
		m_progressDlg.show();
		new Thread() {
			public void run() {

				HttpClient client = new DefaultHttpClient();

				HttpGet get = new HttpGet(url);

				HttpResponse response;

				InputStream is = null;

				FileOutputStream fileOutputStream = null;

				try {

					response = client.execute(get);

					HttpEntity entity = response.getEntity();

					// Content length is -1 when the server does not send it; the cast then sets a
					// max of -1 and the progress updates below are skipped.
					long length = entity.getContentLength();
					m_progressDlg.setMax((int) length);

					is = entity.getContent();

					if (is != null) {

						// 存在应用自己的目录，其他应用不能改写
						File file = new File(getExternalFilesDir(null), m_appNameStr);

						fileOutputStream = new FileOutputStream(file);

						byte[] buf = new byte[1024];

						int ch = -1;

						int count = 0;

						// Copies in 1 KB chunks while count keeps the running total; after reads
						// of 1024, 1024 and 300 bytes it is 2348, which becomes the bar's
						// position.
						while ((ch = is.read(buf)) != -1) {

							fileOutputStream.write(buf, 0, ch);

							count += ch;

							if (length > 0) {
								m_progressDlg.setProgress(count);
							}
						}
					}

					fileOutputStream.flush();

					if (fileOutputStream != null) {

						fileOutputStream.close();
					}

					// Reached only when the copy finished without an exception, so the installer
					// is started on a completely written file.
					down();

				} catch (ClientProtocolException e) {

					// Protocol and I/O errors both end in downFailed, which closes the dialog and
					// shows a toast.
					e.printStackTrace();
					downFailed();

				} catch (IOException e) {

					e.printStackTrace();
					downFailed();
				} finally {
					// Closes both streams on every path; closing the output stream a second time
					// after the normal close has no effect.
					try {
						if (is != null) {
							is.close();
						}
						if (fileOutputStream != null) {
							fileOutputStream.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}
	
	

	private void down() {
		// The worker thread cannot touch views, so closing the dialog and starting the installer
		// are run on the main thread.
		m_mainHandler.post(new Runnable() {
			public void run() {
				m_progressDlg.cancel();

				update();
			}
		});
	}

	private void downFailed() {
		m_mainHandler.post(new Runnable() {
			public void run() {
				m_progressDlg.cancel();
				ToastCommom.createToastConfig().ToastShow(mContext, "下载失败，请稍后重试~~~");
			}
		});
	}

	/**
	 * Opens the saved APK with the package-archive MIME type so the system installer handles it;
	 * FLAG_ACTIVITY_NEW_TASK starts it in its own task.
	 */
	void update() {
		Intent intent = new Intent(Intent.ACTION_VIEW);

		intent.setDataAndType(Uri.fromFile(new File(getExternalFilesDir(null), m_appNameStr)),
				"application/vnd.android.package-archive");

		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		startActivity(intent);
	}
}
