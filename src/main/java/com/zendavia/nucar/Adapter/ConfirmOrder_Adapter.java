/*
 * Renders car trade orders as list rows. Each row has two text views, and one of them is made
 * visible as either an action button or a status label. Which one, and its text, depends on
 * whether the dealer id stored in preferences matches the order's buyer id or seller id, and on
 * the order's overall, seller and buyer status strings. The click listeners repeat those
 * comparisons to open the payment, price-confirmation or sold-car screen with extras copied from
 * the row's bean. Some of them first set a static flag on MyApplication to 1.
 */
package com.zendavia.nucar.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.zendavia.nucar.Activity.ConfirPayment_Activity;
import com.zendavia.nucar.Activity.ConfirmPrice_Activity;
import com.zendavia.nucar.Activity.YiSelle_Activity;
import com.zendavia.nucar.Bean.ConfirmBean.ConfirmInfoBean;
import com.zendavia.nucar.MyApplication;
import com.zendavia.nucar.R;
import com.zendavia.nucar.Utils.PreferenceUtils;

import java.util.List;

/**
 * Rows map one to one onto infoBeans, and the row's position doubles as its item id.
 */
public class ConfirmOrder_Adapter extends BaseAdapter {
	/**
	 * Used to inflate rows, read the dealerId preference and start activities. startActivity is
	 * called without FLAG_ACTIVITY_NEW_TASK, so this should be an Activity context.
	 */
	Context mContext;
	public int isfalg = 0;

	/**
	 * Held by reference as passed in, not copied. getCount and getView read it on every call, so
	 * changes to the caller's list appear after notifyDataSetChanged.
	 */
	List<ConfirmInfoBean> infoBeans;

	/**
	 * One loader for the whole adapter, configured once in the constructor and shared by every
	 * row.
	 */
	private BitmapUtils bitmapUtils;

	public ConfirmOrder_Adapter(Context mContext,
			List<ConfirmInfoBean> infoBeans) {
		this.mContext = mContext;
		this.infoBeans = infoBeans;
		bitmapUtils = new BitmapUtils(mContext);
		bitmapUtils.configDefaultLoadingImage(R.drawable.icon_jiazai);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_jiazai);
		// RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha. A 400x300 photo
		// therefore takes 240,000 bytes instead of 480,000.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}

	@Override
	public int getCount() {
		return infoBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return infoBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// every row is inflated fresh; recycled views are not reused
		ViewHolwder viewHolwder = new ViewHolwder();
		// With a null root, the row's root layout_ attributes from XML are not applied, and the
		// list supplies default layout params.
		convertView = View.inflate(mContext, R.layout.confirmorder_layout,
				null);
		viewHolwder.carimageview = (ImageView) convertView
				.findViewById(R.id.car_image);

		// 价钱
		viewHolwder.money_text = (TextView) convertView
				.findViewById(R.id.money_text);
		// 汽车的商标 型号 其他
		viewHolwder.carliang_info = (TextView) convertView
				.findViewById(R.id.carliang_info);
		// 时间
		viewHolwder.time_text = (TextView) convertView
				.findViewById(R.id.time_text);
		viewHolwder.confirm_order = (TextView) convertView
				.findViewById(R.id.confirm_order);
		viewHolwder.treat_confirm_order = (TextView) convertView
				.findViewById(R.id.treat_confirm_order);

		// Final so the anonymous click listeners below act on this row's bean. They do not use
		// position.
		final ConfirmInfoBean confirmInfoBean = infoBeans.get(position);
		// Loads the photo from the mainPhoto value, showing icon_jiazai while loading and again if
		// loading fails.
		bitmapUtils.display(viewHolwder.carimageview,
				confirmInfoBean.getMainPhoto());
		// The bargain price is concatenated with " 万", so a price of 12.5 is shown as "12.5 万".
		viewHolwder.money_text.setText(confirmInfoBean.getBargainPrice() + " 万");
		viewHolwder.carliang_info.setText(confirmInfoBean.getCarModel());

		viewHolwder.time_text.setText(confirmInfoBean.getOrderTime());

		// First pass, for status "1" orders only, whatever the dealer's role: it shows the label
		// and hides the action button. The role pass below runs afterwards, so it can overwrite
		// this.
		if (confirmInfoBean.getStatus()!= null
				&& !confirmInfoBean.getStatus().isEmpty()) {
			// The dealerId preference is expected to be stored, since equals is called directly on
			// what getPrefString returns.
			if ((PreferenceUtils.getPrefString(mContext, "dealerId", null)
					.equals(confirmInfoBean.getBuyerId()))
					&& confirmInfoBean.getStatus().equals("1")) {
				viewHolwder.treat_confirm_order.setVisibility(View.VISIBLE);
				viewHolwder.confirm_order.setVisibility(View.GONE);
				// This text is always replaced by one of the two branches that follow.
				viewHolwder.treat_confirm_order
						.setText(confirmInfoBean.getSellerStatus());

				// "交易成功" appears only when seller and buyer statuses are equal and both are that
				// string. For example, seller "交易成功" with buyer "已付款" gives "已售".
				if (confirmInfoBean.getSellerStatus().equals(
						confirmInfoBean.getBuyerStatus())
						&& confirmInfoBean.getSellerStatus().equals(
								"交易成功")) {
					viewHolwder.treat_confirm_order.setVisibility(View.VISIBLE);
					viewHolwder.confirm_order.setVisibility(View.GONE);
					viewHolwder.treat_confirm_order.setText("交易成功");
				}else {
					viewHolwder.treat_confirm_order.setVisibility(View.VISIBLE);
					viewHolwder.confirm_order.setVisibility(View.GONE);
					viewHolwder.treat_confirm_order.setText("已售");
				}

			} else if (!(PreferenceUtils.getPrefString(mContext, "dealerId",
					null).equals(confirmInfoBean.getBuyerId()))
					&& confirmInfoBean.getStatus().equals("1")) {
				viewHolwder.treat_confirm_order.setVisibility(View.VISIBLE);
				viewHolwder.confirm_order.setVisibility(View.GONE);
				viewHolwder.treat_confirm_order.setText("已售");
			}

		}

		// Role pass. The seller is tested first, so a dealer id matching both seller and buyer
		// takes only the seller branch.
		if (PreferenceUtils.getPrefString(mContext, "dealerId", null).equals(
				confirmInfoBean.getSellerId())) {

			Log.d("TAG", "-------getStatus--------"+confirmInfoBean.getStatus());
			// Status is set and is not "1". Only a sellerStatus of "待确认" produces the "去确认"
			// button; any other value, including "已确认", is shown as label text. Example: the
			// dealer is the seller, status "2", sellerStatus "待确认", which gives the button.
			if (confirmInfoBean.getStatus()!=null&&!confirmInfoBean.getStatus().isEmpty()&&!confirmInfoBean.getStatus().equals("1")) {

				if ("待确认".equals(confirmInfoBean.getSellerStatus())) {
					viewHolwder.treat_confirm_order.setVisibility(View.GONE);
					viewHolwder.confirm_order.setVisibility(View.VISIBLE);
					viewHolwder.confirm_order.setText("去确认");
				}else if ( "已确认".equals(confirmInfoBean.getSellerStatus())&&!confirmInfoBean.getStatus().equals("1")) {

					viewHolwder.treat_confirm_order.setVisibility(View.VISIBLE);
					viewHolwder.confirm_order.setVisibility(View.GONE);
					viewHolwder.treat_confirm_order
							.setText(confirmInfoBean.getSellerStatus());

				}
				else {

					viewHolwder.treat_confirm_order.setVisibility(View.VISIBLE);
					viewHolwder.confirm_order.setVisibility(View.GONE);
					viewHolwder.treat_confirm_order
							.setText(confirmInfoBean.getSellerStatus());
				}
			}else if (confirmInfoBean.getStatus()!=null&&!confirmInfoBean.getStatus().isEmpty()&&confirmInfoBean.getStatus().equals("1")) {

				// Gives the same result as the first pass for a non-buyer, except that a finished
				// trade's label is also disabled.
				if (confirmInfoBean.getSellerStatus().equals(
						confirmInfoBean.getBuyerStatus())
						&& confirmInfoBean.getSellerStatus().equals(
								"交易成功")) {
					viewHolwder.treat_confirm_order.setVisibility(View.VISIBLE);
					viewHolwder.confirm_order.setVisibility(View.GONE);
					viewHolwder.treat_confirm_order.setText("交易成功");
					// A disabled view does not deliver clicks, so the label listener never runs
					// for this row.
					viewHolwder.treat_confirm_order.setEnabled(false);
				}else {
					viewHolwder.treat_confirm_order.setVisibility(View.VISIBLE);
					viewHolwder.confirm_order.setVisibility(View.GONE);
					viewHolwder.treat_confirm_order.setText("已售");
				}

			} else {
				// Status is null or empty, so orderStatus decides instead. For any other
				// orderStatus, both views keep the visibility set in the layout.
				if ("待确认".equals(confirmInfoBean.getOrderStatus())) {
					viewHolwder.treat_confirm_order.setVisibility(View.GONE);
					viewHolwder.confirm_order.setVisibility(View.VISIBLE);
					viewHolwder.confirm_order.setText("去确认");
				}

			}

		} else if (PreferenceUtils.getPrefString(mContext, "dealerId", null).equals(
				confirmInfoBean.getBuyerId())) {

			// Checked before the status block below, which overrides it. Example: orderStatus
			// "待付款", status "2", buyerStatus "已付款" gives the label "已付款".
			if ("待付款".equals(confirmInfoBean.getOrderStatus())) {
				viewHolwder.treat_confirm_order.setVisibility(View.GONE);
				viewHolwder.confirm_order.setVisibility(View.VISIBLE);
				viewHolwder.confirm_order.setText("去付款");
			}
			// Status "1" is skipped here because the first pass already labelled it.
			if (confirmInfoBean.getStatus()!= null&& !confirmInfoBean.getStatus().isEmpty()&&!confirmInfoBean.getStatus().equals("1") ) {
				if ("待付款".equals(confirmInfoBean.getBuyerStatus())) {
					viewHolwder.treat_confirm_order.setVisibility(View.GONE);
					viewHolwder.confirm_order.setVisibility(View.VISIBLE);
					viewHolwder.confirm_order.setText("去付款");
				} else if ("待确认".equals(confirmInfoBean.getBuyerStatus())) {
					viewHolwder.confirm_order.setVisibility(View.GONE);
					viewHolwder.treat_confirm_order.setVisibility(View.VISIBLE);
					viewHolwder.treat_confirm_order.setText(confirmInfoBean
							.getBuyerStatus());
				} else if ("已付款".equals(confirmInfoBean.getBuyerStatus())) {
					viewHolwder.treat_confirm_order.setVisibility(View.VISIBLE);
					viewHolwder.confirm_order.setVisibility(View.GONE);
					viewHolwder.treat_confirm_order.setText(confirmInfoBean
							.getBuyerStatus());

				} else {
					viewHolwder.treat_confirm_order.setVisibility(View.VISIBLE);
					viewHolwder.confirm_order.setVisibility(View.GONE);
					viewHolwder.treat_confirm_order.setText(confirmInfoBean
							.getBuyerStatus());
				}

			}
		}

		// The buyer cases come first and each returns after launching, so the seller cases run
		// only when no buyer case matched.
		viewHolwder.confirm_order.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (PreferenceUtils.getPrefString(mContext, "dealerId", null)
						.equals(confirmInfoBean.getBuyerId())) {
					if ("待付款".equals(confirmInfoBean.getBuyerStatus())) {
						Intent intent1 = new Intent(mContext,
								ConfirPayment_Activity.class);
						// Appending "" turns the id into a String extra, whatever type the getter
						// returns.
						intent1.putExtra("orderId", confirmInfoBean.getOrderId()
								+ "");
						intent1.putExtra("buyerId", confirmInfoBean.getBuyerId());
						intent1.putExtra("sellerId",
								confirmInfoBean.getSellerId());
						intent1.putExtra("mainPhoto",
								confirmInfoBean.getMainPhoto());
						intent1.putExtra("carModel",
								confirmInfoBean.getCarModel());
						intent1.putExtra("quotePrice",
								confirmInfoBean.getQuotePrice());
						intent1.putExtra("bargainprice",
								confirmInfoBean.getBargainPrice());
						intent1.putExtra("logisticsrequiredstatus",confirmInfoBean.getLogisticsRequiredStatus());
						Log.d("TAG", "-------quotePrice1111-------"
								+ confirmInfoBean.getQuotePrice());
						// Set just before the screen starts. Nothing in this adapter resets it.
						MyApplication.qufukuan = 1;
						mContext.startActivity(intent1);
						return;
					} else if ("待付款".equals(confirmInfoBean.getOrderStatus())) {
						Intent intent1 = new Intent(mContext,
								ConfirPayment_Activity.class);
						intent1.putExtra("orderId", confirmInfoBean.getOrderId()
								+ "");
						intent1.putExtra("buyerId", confirmInfoBean.getBuyerId());
						intent1.putExtra("sellerId",
								confirmInfoBean.getSellerId());
						intent1.putExtra("mainPhoto",
								confirmInfoBean.getMainPhoto());
						intent1.putExtra("carModel",
								confirmInfoBean.getCarModel());
						intent1.putExtra("quotePrice",
								confirmInfoBean.getQuotePrice());
						intent1.putExtra("bargainprice",
								confirmInfoBean.getBargainPrice());
						intent1.putExtra("logisticsrequiredstatus",confirmInfoBean.getLogisticsRequiredStatus());
						Log.d("TAG", "-------quotePrice222-------"
								+ confirmInfoBean.getQuotePrice());
						MyApplication.qufukuan = 1;
						mContext.startActivity(intent1);
						return;
					}
				}
				if (PreferenceUtils.getPrefString(mContext, "dealerId", null)
						.equals(confirmInfoBean.getSellerId())) {

					Log.d("TAG",
							"-------1111-------"
									+ confirmInfoBean.getSellerStatus());

					// This seller-side confirmation launch also passes buyerName and buyerPhone.
					// The buyer-side launches from the label do not.
					if ("待确认".equals(confirmInfoBean.getSellerStatus())) {
						Intent intent2 = new Intent(mContext,
								ConfirmPrice_Activity.class);
						intent2.putExtra("carModel",
								confirmInfoBean.getCarModel());
						intent2.putExtra("dealerType",
								confirmInfoBean.getDealerType());
						intent2.putExtra("bargainPrice",
								confirmInfoBean.getBargainPrice());
						intent2.putExtra("mainPhoto",
								confirmInfoBean.getMainPhoto());
						intent2.putExtra("orderId",
								confirmInfoBean.getOrderId() + "");
						intent2.putExtra("buyerName",
								confirmInfoBean.getBuyerName());
						intent2.putExtra("buyerPhone",
								confirmInfoBean.getBuyerPhone());
						Log.d("TAG",
								"-------2222-------"
										+ confirmInfoBean.getOrderId());

						mContext.startActivity(intent2);
					} else if ("待确认".equals(confirmInfoBean.getOrderStatus())) {
						Intent intent2 = new Intent(mContext,
								ConfirmPrice_Activity.class);
						intent2.putExtra("carModel",
								confirmInfoBean.getCarModel());
						intent2.putExtra("dealerType",
								confirmInfoBean.getDealerType());
						intent2.putExtra("bargainPrice",
								confirmInfoBean.getBargainPrice());
						intent2.putExtra("mainPhoto",
								confirmInfoBean.getMainPhoto());
						intent2.putExtra("orderId",
								confirmInfoBean.getOrderId() + "");
						intent2.putExtra("buyerName",
								confirmInfoBean.getBuyerName());
						intent2.putExtra("buyerPhone",
								confirmInfoBean.getBuyerPhone());

						Log.d("TAG",
								"-------3333-------"
										+ confirmInfoBean.getOrderId());
						mContext.startActivity(intent2);
					}

				}
			}
		});

		// The seller cases come first and each returns after launching. The buyer cases follow.
		viewHolwder.treat_confirm_order.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (PreferenceUtils.getPrefString(mContext, "dealerId", null)
						.equals(confirmInfoBean.getSellerId())) {
					// A seller order already marked "已确认" reopens the confirmation screen with the
					// yiqueren flag set.
					if ("已确认".equals(confirmInfoBean.getSellerStatus())) {
						Intent intent2 = new Intent(mContext,
								ConfirmPrice_Activity.class);
						intent2.putExtra("carModel",
								confirmInfoBean.getCarModel());
						intent2.putExtra("dealerType",
								confirmInfoBean.getDealerType());
						intent2.putExtra("bargainPrice",
								confirmInfoBean.getBargainPrice());
						intent2.putExtra("mainPhoto",
								confirmInfoBean.getMainPhoto());
						intent2.putExtra("orderId",
								confirmInfoBean.getOrderId() + "");
						intent2.putExtra("buyerName",
								confirmInfoBean.getBuyerName());
						intent2.putExtra("buyerPhone",
								confirmInfoBean.getBuyerPhone());

						MyApplication.yiqueren = 1;
						Log.d("TAG",
								"-------44444-------"
										+ confirmInfoBean.getOrderId());
						mContext.startActivity(intent2);
						return;
					} else if (confirmInfoBean.getStatus().equals("1")
							&& confirmInfoBean.getSellerStatus().equals(
									"交易成功") == false
							&& confirmInfoBean.getBuyerStatus().equals("交易成功") == false) {

						// The sold-car screen gets only three extras, with all-lowercase keys.
						Intent intent = new Intent(mContext,
								YiSelle_Activity.class);
						intent.putExtra("mainphoto",
								confirmInfoBean.getMainPhoto());
						intent.putExtra("carmodel",
								confirmInfoBean.getCarModel());
						intent.putExtra("bargainprice",
								confirmInfoBean.getBargainPrice());
						mContext.startActivity(intent);
						return;
					}
				}
				if (PreferenceUtils.getPrefString(mContext, "dealerId", null)
						.equals(confirmInfoBean.getBuyerId())) {

					// Buyer cases are tried in order and the first match wins. Example: status
					// "2", buyerStatus "已付款" skips the first two and opens the payment screen with
					// paymentOrderId.
					if (confirmInfoBean.getStatus().equals("1")
							&& confirmInfoBean.getSellerStatus().equals(
									"交易成功") == false
							&& confirmInfoBean.getBuyerStatus().equals("交易成功") == false) {


						Intent intent = new Intent(mContext,
								YiSelle_Activity.class);
						intent.putExtra("mainphoto",
								confirmInfoBean.getMainPhoto());
						intent.putExtra("carmodel",
								confirmInfoBean.getCarModel());
						intent.putExtra("bargainprice",
								confirmInfoBean.getBargainPrice());
						mContext.startActivity(intent);
					} else if ("待确认".equals(confirmInfoBean.getBuyerStatus())) {

						Intent intent2 = new Intent(mContext,
								ConfirmPrice_Activity.class);
						intent2.putExtra("carModel",
								confirmInfoBean.getCarModel());
						intent2.putExtra("dealerType",
								confirmInfoBean.getDealerType());
						intent2.putExtra("bargainPrice",
								confirmInfoBean.getBargainPrice());
						intent2.putExtra("mainPhoto",
								confirmInfoBean.getMainPhoto());
						intent2.putExtra("orderId",
								confirmInfoBean.getOrderId() + "");

						// Unlike the seller launch, this one sends no buyer name or phone and sets
						// daiqueren instead.
						MyApplication.daiqueren = 1;
						Log.d("TAG",
								"-------5555-------"
										+ confirmInfoBean.getOrderId());
						mContext.startActivity(intent2);
					} else if ("已付款".equals(confirmInfoBean.getBuyerStatus())) {
						Log.d("TAG",
								"-------9999999-------"
										+ confirmInfoBean.getBuyerStatus());
						Intent intent1 = new Intent(mContext,
								ConfirPayment_Activity.class);
						intent1.putExtra("orderId", confirmInfoBean.getOrderId()
								+ "");
						intent1.putExtra("buyerId", confirmInfoBean.getBuyerId());
						intent1.putExtra("sellerId",
								confirmInfoBean.getSellerId());
						intent1.putExtra("paymentOrderId",
								confirmInfoBean.getPaymentOrderId());

						Log.d("TAG",
								"-------10101010-------"
										+ confirmInfoBean.getPaymentOrderId());
						intent1.putExtra("mainPhoto",
								confirmInfoBean.getMainPhoto());
						intent1.putExtra("carModel",
								confirmInfoBean.getCarModel());
						intent1.putExtra("bargainPrice",
								confirmInfoBean.getBargainPrice());
						// These keys are "bargainPrice" and "logisticsRequiredStatus", while the
						// action-button launches use "bargainprice" and "logisticsrequiredstatus".
						// Intent extra keys are case-sensitive.
						intent1.putExtra("logisticsRequiredStatus", confirmInfoBean.getLogisticsRequiredStatus());
						MyApplication.yifukuan = 1;
						mContext.startActivity(intent1);
					} else if ("待确认".equals(confirmInfoBean.getOrderStatus())) {
						// Same launch as the buyerStatus "待确认" case, reached through orderStatus
						// instead.
						Intent intent2 = new Intent(mContext,
								ConfirmPrice_Activity.class);
						intent2.putExtra("carModel",
								confirmInfoBean.getCarModel());
						intent2.putExtra("dealerType",
								confirmInfoBean.getDealerType());
						intent2.putExtra("bargainPrice",
								confirmInfoBean.getBargainPrice());
						intent2.putExtra("mainPhoto",
								confirmInfoBean.getMainPhoto());
						intent2.putExtra("orderId",
								confirmInfoBean.getOrderId() + "");

						MyApplication.daiqueren = 1;
						Log.d("TAG",
								"-------666666-------"
										+ confirmInfoBean.getOrderId());
						mContext.startActivity(intent2);
					}
				}

			}
		});

		// The fresh inflated row is returned. The convertView parameter is overwritten above and
		// never reused.
		return convertView;
	}

	/**
	 * Holds the row's views.
	 */
	class ViewHolwder {
		ImageView carimageview;
		TextView money_text;
		TextView carliang_info;
		TextView time_text;
		/**
		 * Action button. getView makes it visible only for the "去确认" and "去付款" cases.
		 */
		TextView confirm_order;
		/**
		 * Status label. It shows the status text and, when tapped, opens the confirmation, payment
		 * or sold-car screen.
		 */
		TextView treat_confirm_order;

	}

}
