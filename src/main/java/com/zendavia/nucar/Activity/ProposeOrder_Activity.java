/*
 * Lets a buyer send a price offer for one car. initView reads the car's image URL, model,
 * evaluated price, seller id and car id from the launching Intent. ChangeUI shows them and wires
 * the logistics toggle, and the send button posts the typed price with those ids to the order
 * endpoint. The toggle keeps the shared logistics field at 0 or 1, and ProposeOrder reads it when
 * building the request. initView uses the views bound in findViewById, so that binding has to
 * happen first.
 */
package com.zendavia.nucar.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zendavia.nucar.Base.BaseActivity;
import com.zendavia.nucar.Bean.ShareStatusBean;
import com.zendavia.nucar.MyApplication;
import com.zendavia.nucar.R;
import com.zendavia.nucar.Utils.PreferenceUtils;
import com.zendavia.nucar.Utils.ToastCommom;

public class ProposeOrder_Activity extends BaseActivity implements View.OnClickListener {
    private ImageView proposeorder_image;
    private TextView propose_carname;
    private EditText propose_carprice_edittext;
    private TextView pinggu_price;
    private RelativeLayout send_price_button;
    private RelativeLayout sucess_baojia;
    private ImageView round_go_back;
    private Context mContext;
    private BitmapUtils bitmapUtils;
    private String imageurl;
    private String carmodel;
    private String quotePrice;
    private String carid;
    private String sellerid;
    private ToggleButton toggleButton;
    private TextView yes_no_text;
    /**
     * Sent as logisticsRequiredStatus. It starts at 0 and only the toggle listener set in ChangeUI
     * rewrites it, so a toggle that is never switched sends 0.
     */
    private int logistics = 0;
    private int sint_sellerid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proposeorder);
    }

    @Override
    protected void findViewById() {
        proposeorder_image = (ImageView) findViewById(R.id.proposeorder_image);
        propose_carname = (TextView) findViewById(R.id.propose_carname);
        propose_carprice_edittext = (EditText) findViewById(R.id.propose_carprice_edittext);
        pinggu_price = (TextView) findViewById(R.id.pinggu_price);
        send_price_button = (RelativeLayout) findViewById(R.id.send_price_button);
        sucess_baojia = (RelativeLayout) findViewById(R.id.sucess_baojia);
        round_go_back=(ImageView)findViewById(R.id.round_go_back);
        toggleButton=(ToggleButton)findViewById(R.id.fuwu_kaiguan);//服务ToggleButton
        yes_no_text=(TextView)findViewById(R.id.yes_no_text);
        round_go_back.setOnClickListener(this);
        send_price_button.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        mContext = this;
        // A missing extra gives null. ChangeUI skips null display values, while sellerid and carid
        // are put into the request as they are.
        imageurl = getIntent().getStringExtra("imageUrl");
        carmodel = getIntent().getStringExtra("CarModel");
        quotePrice = getIntent().getStringExtra("QuotePrice");
        sellerid = getIntent().getStringExtra("sellerId");
        Log.d("TAG", "------sellerid------" + sellerid);
        carid = getIntent().getStringExtra("carId");
        bitmapUtils = new BitmapUtils(mContext);
        bitmapUtils.configDefaultLoadingImage(R.drawable.icon_jiazai);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_jiazai);
        // The loading icon is also the failure image, and RGB_565 stores 2 bytes per pixel instead
        // of the 4 of ARGB_8888.
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        // ChangeUI runs right after this in the same call and closes this dialog at its end, so
        // the dialog covers only the setup.
        MyApplication.ShowDialog(mContext, "正在加载,请稍后");
        ChangeUI();
    }

    private void ChangeUI() {
        // The null checks keep the layout's default content when an extra was not passed. An empty
        // string still overwrites it.
        if (imageurl != null) {
            bitmapUtils.display(proposeorder_image, imageurl);
        }
        if (carmodel != null) {
            propose_carname.setText(carmodel);
        }
        if (quotePrice != null) {
            pinggu_price.setText(quotePrice);
        }
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means logistics service is wanted, giving the label 是 and value 1.
                // Unchecked gives 否 and 0.
                if (isChecked) {
                    yes_no_text.setText("是");
                    logistics=1;
                } else {
                    yes_no_text.setText("否");
                    logistics=0;
                }
                
            }
        });
        MyApplication.DismissDialog();
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow and the send button were given this listener, in findViewById.
        switch (v.getId()) {
            case R.id.round_go_back:
                finish();
                break;
            case R.id.send_price_button:
                ProposeOrder();
                break;
        }
    }
    /**
     * 发送报价
     */
    private void ProposeOrder() {
        // This dialog is dismissed on every outcome: status 0, a non-zero status, or a network
        // failure.
        MyApplication.ShowDialog(mContext, "发送报价中,请稍后");
        HttpUtils http = new HttpUtils();
        // 设置当前请求的缓存时间(单位:ms)
        http.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token",
                PreferenceUtils.getPrefString(mContext, "token", null));
        // The price is the trimmed field text and is not checked here, so an empty field sends an
        // empty quotePrice.
        params.addQueryStringParameter("quotePrice", propose_carprice_edittext.getText().toString().trim());
        params.addQueryStringParameter("logisticsRequiredStatus", String.valueOf(logistics));
        params.addQueryStringParameter("sellerId", sellerid);
        // The buyer id is the dealerId stored in preferences. Like the token, it is null when
        // nothing was saved.
        params.addQueryStringParameter("buyerId",PreferenceUtils.getPrefString(mContext,"dealerId",null));
        params.addQueryStringParameter("carId", carid);

        // Every parameter goes into the query string even though the method is POST.
        http.send(HttpRequest.HttpMethod.POST, "http://api.carmarket.example/order/buyerOrder.do", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The body is parsed as ShareStatusBean. Status 0 counts as an accepted
                        // offer and any other status as a rejected one.
                        ShareStatusBean shareStatusBean = JSON.parseObject(responseInfo.result.toString(),
                                ShareStatusBean.class);
                        if (shareStatusBean.getStatus() == 0) {
                            MyApplication.DismissDialog();
                            // On success the server's result text is shown, the send button is
                            // swapped for the success banner, and the screen closes.
                            ToastCommom.createToastConfig().ToastShow(mContext, shareStatusBean.getResult());
                            send_price_button.setVisibility(View.INVISIBLE);
                            sucess_baojia.setVisibility(View.VISIBLE);
                            finish();
                        } else {
                            MyApplication.DismissDialog();
                            ToastCommom.createToastConfig().ToastShow(mContext, "发送报价失败~~~");
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        MyApplication.DismissDialog();
                        ToastCommom.createToastConfig().ToastShow(mContext, "网络异常，请稍后重试~~~");
                    }
                });

    }
}
