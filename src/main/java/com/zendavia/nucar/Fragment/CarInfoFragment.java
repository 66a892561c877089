/*
 * Shows one car's details for the orderNo passed in the arguments. It puts up a blocking progress
 * dialog and sends a GET request. On a good response it fills in the title, price, phone and
 * dealer-type views. A worker thread then gathers the thumbnail URLs, and the leftFront45 image
 * URL that is later passed on when ordering, and posts them to the main-thread handler. The
 * handler builds one ImageView per URL and sets up the ViewPager, whose page changes update the
 * counter and the item name. The order button forwards the car's fields to ProposeOrder_Activity
 * and closes the host activity. A status of "1" hides the bottom bar and shows selled_image.
 */
package com.zendavia.nucar.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zendavia.nucar.Activity.ProposeOrder_Activity;
import com.zendavia.nucar.Bean.CarInfoBean;
import com.zendavia.nucar.R;
import com.zendavia.nucar.Utils.ToastCommom;

import java.util.ArrayList;
import java.util.List;

public class CarInfoFragment extends Fragment implements View.OnClickListener {

	private View view;

	private Context mContext;

	private ViewPager viewPager;

	// 创建ImageView类型的集合，用来管理要展示的图片
	private List<ImageView> imageViews;

	private ImageView imageView;
	private BitmapUtils bitmapUtils;

	// 车辆标题-------------------------
	private TextView car_title;

	// 车辆价格-----------------------
	private TextView car_price;

	// 车源类型-----------------------
	private TextView caryuan_type;

	// 联系电话
	private TextView lianxi_phone;

	// 提交订单------------------------
	private RelativeLayout proposeorder_layout;

	// 整理图片地址的线程
	private Thread thread;

	private int location = 0;

	/**
	 * Shown instead of a network image when a thumbnail URL in the list is null.
	 */
	private int default_bg = R.drawable.icon_jiazai;

	private int currentItem = 0;

	// 拿到全部的网络图片
	private List<CarInfoBean.CarXiangInfoBean.CarXiangImageBean> imageBean;

	// 获取到JSON对象--------------------------
	private CarInfoBean infoBean;

	private CarInfoBean.CarXiangInfoBean carXiangInfoBean;

	private ProgressDialog progressDialog;

	// 车辆图片资源-------------------------------
	private String[] imageResUrl;

	/**
	 * Thumbnail URLs rebuilt by the worker thread on each ShowImage call, one per image entry and
	 * in the same order.
	 */
	List<String> liststring;

	/**
	 * URL of the entry whose property is leftFront45, set by the worker thread. It stays null when
	 * no entry has that property, and if several do, the last one wins.
	 */
	private String imageUrl;

	private RelativeLayout all_iconand_nodata_text;

	// 总数
	private TextView car_zongnum;

	// 当前数目
	private TextView car_dangqiannum;

	// 底部栏
	private LinearLayout ll_bottom_tab;

	private int imagesize;

	// orderNo值
	private String orderNo;

	private RelativeLayout all_price_layout;

	/**
	 * Text form of imagesize, written off the main thread and later shown in car_zongnum by the
	 * handler.
	 */
	private String strimagesize;

	private TextView cheliang_xingzhi;

	private ImageView selled_image;

	// 状态值
	private String status;

	private RelativeLayout rl_youcar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.carinfo_fragment, container, false);
		InitFindViewByid();
		return view;

	}

	/**
	 * The dialog is shown before the request starts, and every callback path dismisses it. Outside
	 * touches can't close it, so the screen stays blocked until a response or failure arrives.
	 */
	private void InitFindViewByid() {
		mContext = getActivity();
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setMessage("加载中，请稍后~~~");
		progressDialog.show();
		progressDialog.setCanceledOnTouchOutside(false);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);

		car_title = (TextView) view.findViewById(R.id.car_title);

		car_price = (TextView) view.findViewById(R.id.car_price);

		lianxi_phone = (TextView) view.findViewById(R.id.lianxi_phone_text);

		car_zongnum = (TextView) view.findViewById(R.id.zhongkong_allnum);

		car_dangqiannum = (TextView) view.findViewById(R.id.zhongkong_indexnum);

		caryuan_type = (TextView) view.findViewById(R.id.caryuan_type);

		proposeorder_layout = (RelativeLayout) view.findViewById(R.id.proposeorder_layout);

		ll_bottom_tab = (LinearLayout) view.findViewById(R.id.ll_bottom_tab);

		selled_image = (ImageView) view.findViewById(R.id.selled_image);

		all_iconand_nodata_text = (RelativeLayout) view.findViewById(R.id.all_iconand_nodata_text);

		all_price_layout = (RelativeLayout) view.findViewById(R.id.all_price_layout);

		cheliang_xingzhi = (TextView) view.findViewById(R.id.cheliang_xingzhi);

		rl_youcar = (RelativeLayout) view.findViewById(R.id.rl_youcar);

		proposeorder_layout.setOnClickListener(this);

		// Must run after every view lookup above, because SellYnUI and the request callbacks write
		// to those views.
		InitView();
	}

	private void InitView() {

		// 得到OrderNo值
		Bundle data = getArguments();
		// The fragment must be created with an arguments Bundle. orderNo is sent to the server
		// unchanged, even if it is absent.
		orderNo = data.getString("orderNo");
		status = data.getString("status");
		// 判断当前状态值---------------------
		if (status != null && !status.isEmpty()) {
			SellYnUI();
		}

		// Configured before any display call. RGB_565 uses 2 bytes per pixel instead of the 4 of
		// ARGB_8888, which halves the memory for the gallery.
		bitmapUtils = new BitmapUtils(mContext);
		bitmapUtils.configDefaultLoadingImage(R.drawable.icon_jiazai); // 默认背景图片
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_jiazai); // 加载失败图片
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

		// 准备要展示的数据---------------------
		imageViews = new ArrayList<ImageView>();

		GetCarInfoData();

	}

	private void SellYnUI() {

		// Only the value "1" changes anything. Other non-empty statuses keep the default layout.
		if (status != null && !status.isEmpty() ) {
			if (status.equals("1")) {
				selled_image.setVisibility(View.VISIBLE);
				ll_bottom_tab.setVisibility(View.GONE);
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.proposeorder_layout:
			Intent intent = new Intent(mContext, ProposeOrder_Activity.class);
			// 车辆详情取到后才能下单；没有图片时也带上车辆信息
			if (carXiangInfoBean != null) {
				intent.putExtra("CarModel", carXiangInfoBean.getCarModel());
				intent.putExtra("QuotePrice", carXiangInfoBean.getQuotePrice());
				intent.putExtra("sellerId", carXiangInfoBean.getSellerId());
				intent.putExtra("carId", carXiangInfoBean.getCarId());
				if (imageBean != null && !imageBean.isEmpty()) {
					intent.putExtra("imageUrl", imageUrl);
					Log.d("TAG", "--------CarModel-----" + carXiangInfoBean.getCarModel());
					Log.d("TAG", "--------QuotePrice-----" + carXiangInfoBean.getQuotePrice());
					Log.d("TAG", "--------imageUrl-----" + imageUrl);
					Log.d("TAG", "--------sellerId-----" + carXiangInfoBean.getSellerId());
				}
				getActivity().startActivity(intent);
				getActivity().finish();
			}
			break;
		}
	}

	// 接口请求车辆详情---------------------------
	private void GetCarInfoData() {
		HttpUtils http = new HttpUtils();
		// An expiry of 0 stops xUtils from answering from its HTTP cache, so each open gets fresh
		// details.
		http.configCurrentHttpCacheExpiry(0);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("orderNO", orderNo);
		Log.d("TAG", "--------orderNo------" + orderNo);
		http.send(HttpRequest.HttpMethod.GET, "http://api.example/car/showCarDetail.do", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						infoBean = JSON.parseObject(responseInfo.result.toString(), CarInfoBean.class);
						// Status 0 means success. Any other value shows the server's status_desc
						// as a toast and leaves the views empty.
						if (infoBean.getStatus() == 0) {
							carXiangInfoBean = infoBean.getResult();
							if (carXiangInfoBean != null) {
								// The text views are filled before the images are handled, so a
								// car without images still shows its title, price and phone.
								ChangeUI();
								imageBean = carXiangInfoBean.getImgLst();
								Log.d("TAG", "------imageBean------" + imageBean);
								if (imageBean != null) {
									if (!imageBean.isEmpty()) {
										ChangeShowImage();
									}

								}

							} else {
								// A successful status with no result hides the price area and
								// shows the no-data view instead.
								all_price_layout.setVisibility(View.GONE);
								all_iconand_nodata_text.setVisibility(View.VISIBLE);
							}
							progressDialog.dismiss();
						} else {
							ToastCommom.createToastConfig().ToastShow(mContext, infoBean.getStatus_desc());
							progressDialog.dismiss();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastCommom.createToastConfig().ToastShow(mContext, "网络异常，请稍后重试~~~");
						progressDialog.dismiss();
					}
				});
	}

	// 改变UI-------------------------------------
	private void ChangeUI() {
		car_title.setText(carXiangInfoBean.getCarModel());
		car_price.setText(carXiangInfoBean.getQuotePrice());
		lianxi_phone.setText("联系电话：" + carXiangInfoBean.getPhone());

		// For status "1" the dealer-type branch is skipped entirely, so the label, the replacement
		// number and the dial listener stay untouched.
		if ("1".equals(status)) {
			ll_bottom_tab.setVisibility(View.GONE);
			proposeorder_layout.setVisibility(View.GONE);
		} else {

			// DealerType "0" keeps the label hidden and the bottom bar visible. Any other value
			// shows the label, replaces the phone text with a fixed number and makes rl_youcar
			// dial it.
			if (carXiangInfoBean.getDealerType().equals("0")) {
				caryuan_type.setText("商户车源");
				caryuan_type.setVisibility(View.GONE);
				ll_bottom_tab.setVisibility(View.VISIBLE);
			} else if (!carXiangInfoBean.getDealerType().equals("0")) {
				caryuan_type.setVisibility(View.VISIBLE);
				caryuan_type.setText("个人车源");
				lianxi_phone.setText("联系电话：13800000000");
				rl_youcar.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The number is taken back from the label text. For example,
						// "联系电话：13800000000" becomes "13800000000" after the prefix is removed and
						// the text is trimmed. ACTION_DIAL only opens the dialer with the number
						// filled in and places no call.
						String number = lianxi_phone.getText().toString().replace("联系电话：", "").trim();
						// 用intent启动拨打电话
						Intent intent = new Intent(Intent.ACTION_DIAL);
						Uri data = Uri.parse("tel:" + number);
						intent.setData(data);
						startActivity(intent);
					}
				});
			}
		}

	}

	// 改变图片---------------------------------------
	private void ChangeShowImage() {
		if (imageBean != null && !imageBean.isEmpty()) {
			ShowImage();
		}

	}

	private void ShowImage() {
		// 在子线程中整理网络图片地址, 再交给handler展示.
		thread = new Thread(new Runnable() {
			public void run() {

				List<String> bitmapList = new ArrayList<String>();
				Message msg = new Message();
				// 需要展示多张图片
				liststring = new ArrayList<String>();
				for (int i = 0; i < imageBean.size(); i++) {

					// Picks the image forwarded by the order button. Every entry needs a non-null
					// property here, or equals throws.
					if (imageBean.get(i).getModelItemProperty().equals("leftFront45")) {
						imageUrl = imageBean.get(i).getImageUrl();

					}
					// Every entry's thumbnail is added, including null ones, which the handler
					// later shows as default_bg.
					liststring.add(imageBean.get(i).getLitimg());

				}
				imagesize=	liststring.size();
				strimagesize= String.valueOf(imagesize);
				// The array length equals imageBean.size(), so the pager count, the imageViews
				// count and the imageBean indices all line up. For example, 5 entries give pages 0
				// to 4.
				imageResUrl = liststring.toArray(new String[imagesize]);

				for (int l = 0; l < imageResUrl.length; l++) {
					bitmapList.add(imageResUrl[l]);

				}
				// 0 is the only code the handler acts on.
				msg.what = 0;
				msg.obj = bitmapList;
				handler.sendMessage(msg);

			}
		});
		thread.start();
	}

	// 处理网络图片获取到的数据-------------------------
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				List<String> bmList = (List<String>) msg.obj;
				// Builds one ImageView per URL, in order, so page i shows imageBean entry i.
				for (int i = 0; i < bmList.size(); i++) {
					String bitmap = bmList.get(i);
					imageView = new ImageView(mContext);
					if (bitmap != null) {
						bitmapUtils.display(imageView, bitmap);
						// The total count and the first entry's name are written again on each
						// non-null URL. Only the last write counts, and the values don't change.
						car_zongnum.setText(strimagesize);
						cheliang_xingzhi.setText(imageBean.get(0).getModelItemName());
						progressDialog.dismiss();
					} else {
						imageView.setImageResource(default_bg);
						progressDialog.dismiss();
					}

					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					imageViews.add(imageView);
				}
				// The adapter is set only after all pages exist, because getCount reads
				// imageResUrl while instantiateItem indexes imageViews.
				viewPager.setAdapter(new MyPagerAdapter());
				viewPager.setOnPageChangeListener(new MyPageChangeListener());
			}

		}
	};

	/**
	 * Serves the prebuilt ImageViews. instantiateItem adds the stored view and returns it as the
	 * page key, which is why isViewFromObject compares by identity. destroyItem detaches the view
	 * but keeps it in imageViews, so scrolling back re-adds the same view.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageResUrl.length;
		}

		// 用于判断是否是由对象生成界面
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		// 销毁,滑出屏幕 滑动到上一张(或下一张) 左边销毁右边生成
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		// 实例化一个由posotion指定指定的页面,并且将其添加入ViewGroup中.这种方法返回一个object.
		@Override
		public Object instantiateItem(View container, int position) {

			((ViewPager) container).addView(imageViews.get(position));
			return imageViews.get(position);

		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null saves no pager state.
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}
	}

	/**
	 * Keeps the counter and the caption in step with the visible page.
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		private String pageNumber;

		// 当滑动状态改变时调用
		@Override
		public void onPageScrollStateChanged(int state) {
			// ViewPager.SCROLL_STATE_IDLE:0 ViewPager.SCROLL_STATE_DRAGGING :1 当两个页面在拖动的时候进行翻页的时候
			// ViewPager.SCROLL_STATE_SETTLING:2 页面切换
			location = state;
		}

		// 当滑动页面的时候调用，position被刷新页面的position, positionOffset为刷新页面的占手动滑动的比例,positionOffsetPixels为偏移像素
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		// Page被选中页面的position
		@Override
		public void onPageSelected(int position) {
			currentItem = position;
			// The counter is 1-based: position 2 shows "3". The caption comes from imageBean at
			// the same index, which is valid because the pages were built in imageBean order.
			pageNumber = String.valueOf(position + 1);
			Log.d("TAG", "--------position-----" + pageNumber);

			cheliang_xingzhi.setText(imageBean.get(position).getModelItemName());
			car_dangqiannum.setText(pageNumber);

		}
	}

}
