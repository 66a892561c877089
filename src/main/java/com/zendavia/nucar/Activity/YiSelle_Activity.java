/*
 * Shows a sold car, read-only. initView takes the main photo URL, model and bargain price from the
 * launching Intent, and ChangeUI puts whichever of them are non-empty into the image and the two
 * text views. The only interaction is the back arrow, which finishes the activity.
 */
package com.zendavia.nucar.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.zendavia.nucar.Base.BaseActivity;
import com.zendavia.nucar.R;

/**
 * 已经销售状态
 */
public class YiSelle_Activity extends BaseActivity implements View.OnClickListener {
    ImageView main_photo_image;
    TextView car_title;
    TextView car_price;
    ImageView round_go_back;
    Context mContext;
    String mainphoto;
    String carmodel;
    String bargainprice;
    private BitmapUtils bitmapUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yiselle);
    }

    @Override
    protected void findViewById() {
        main_photo_image = (ImageView) findViewById(R.id.main_photo);
        car_title = (TextView) findViewById(R.id.car_title);
        car_price = (TextView) findViewById(R.id.car_price);
        round_go_back = (ImageView) findViewById(R.id.round_go_back);
        // The back arrow is the only view registered with this listener, so onClick has a single
        // case.
        round_go_back.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        mContext = this;
        // A missing extra gives null, which ChangeUI skips like an empty string.
        mainphoto = getIntent().getStringExtra("mainphoto");
        carmodel = getIntent().getStringExtra("carmodel");
        bargainprice = getIntent().getStringExtra("bargainprice");
        bitmapUtils = new BitmapUtils(mContext);
        bitmapUtils.configDefaultLoadingImage(R.drawable.icon_jiazai);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_jiazai);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        // ChangeUI reads bitmapUtils, so the configuration above must come before it.
        ChangeUI();
    }

    private void ChangeUI() {
        // Null and empty values are both skipped, so the layout's placeholder content stays for
        // any value that is missing.
        if (mainphoto != null && !mainphoto.isEmpty()) {
            bitmapUtils.display(main_photo_image, mainphoto);
        }
        if (carmodel != null && !carmodel.isEmpty()) {
            car_title.setText(carmodel);
        }
        if (bargainprice != null && !bargainprice.isEmpty()) {
            car_price.setText(bargainprice);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.round_go_back:
                this.finish();
                break;
        }
    }
}
