/*
 * Binds a list of car listing records to list view rows, inflating a new row on each call. The
 * constructor sets up one image loader that every row shares. getView reads the record at the
 * given position, hands its photo address to that loader and fills the text fields. It shows a
 * private-seller tag only for dealer type "1". The list is held by reference, so count and items
 * follow whatever the caller's list currently holds.
 */
package com.zendavia.nucar.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.zendavia.nucar.Bean.MainPageListBean;
import com.zendavia.nucar.R;

import java.util.List;

public class MainListPage_Adapter extends BaseAdapter{
    Context mContext;
    private BitmapUtils bitmapUtils;
    List<MainPageListBean.MainPageListInfoBean> listinfoBeans;
    public MainListPage_Adapter (Context mContext,List<MainPageListBean.MainPageListInfoBean> listinfoBeans){
        this.mContext=mContext;
        this.listinfoBeans=listinfoBeans;
        // One loader per adapter, configured once. The same drawable shows while a photo loads and
        // when it fails, and RGB_565 stores two bytes per pixel instead of four, halving decoded
        // bitmap memory.
        bitmapUtils = new BitmapUtils(mContext);
        bitmapUtils.configDefaultLoadingImage(R.drawable.icon_jiazai);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_jiazai);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
    }
    @Override
    public int getCount() {
        return listinfoBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return listinfoBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //每次都重新加载item布局
        ViewHolwder viewHolwder=new ViewHolwder();
        convertView= View.inflate(mContext, R.layout.mainpagelistview_layout,null);
        viewHolwder.carimageview=(ImageView)convertView.findViewById(R.id.mainlistview_image);
        viewHolwder.mainlistview_carname=(TextView)convertView.findViewById(R.id.mainlistview_carname);
        viewHolwder.mainlistview_date=(TextView)convertView.findViewById(R.id.mainlistview_date);
        viewHolwder.mainlistview_km=(TextView)convertView.findViewById(R.id.mainlistview_km);
        viewHolwder.mainlistview_city=(TextView)convertView.findViewById(R.id.mainlistview_city);
        viewHolwder.caryuan_type=(TextView)convertView.findViewById(R.id.caryuan_type);
        MainPageListBean.MainPageListInfoBean pageListInfoBean=listinfoBeans.get(position);
        // Loading runs in the background; the row shows the configured placeholder until the photo
        // arrives.
        bitmapUtils.display(viewHolwder.carimageview,pageListInfoBean.getMainPhoto());
        viewHolwder.mainlistview_carname.setText(pageListInfoBean.getCarModel());
        viewHolwder.mainlistview_city.setText(pageListInfoBean.getRegion_name());
        viewHolwder.mainlistview_date.setText(pageListInfoBean.getFirstOnTime());
        // The kilometre suffix is added by string concatenation, so a mileage of 3.5 shows as
        // "3.5公里".
        viewHolwder.mainlistview_km.setText(pageListInfoBean.getTableShowMileage()+"公里");
        // A null value, an empty value and any value other than "1" all hide the tag with GONE, so
        // the row closes the space instead of leaving a blank gap.
        if (pageListInfoBean.getDealerType()!=null&& !pageListInfoBean.getDealerType().isEmpty()){
            //1代表个人车源
            if (pageListInfoBean.getDealerType().equals("1")){
                viewHolwder.caryuan_type.setVisibility(View.VISIBLE);
                viewHolwder.caryuan_type.setText("个人车源");
            }else{
                viewHolwder.caryuan_type.setVisibility(View.GONE);
            }
        }else{
            viewHolwder.caryuan_type.setVisibility(View.GONE);
        }
        return convertView;
    }
    /**
     * Holds the row's views found by id; a fresh instance is made in each getView call and used
     * only within that call.
     */
    class ViewHolwder{
        ImageView carimageview;
        TextView mainlistview_carname;
        TextView mainlistview_date;
        TextView mainlistview_km;
        TextView mainlistview_city;
        TextView caryuan_type;
    }

}
