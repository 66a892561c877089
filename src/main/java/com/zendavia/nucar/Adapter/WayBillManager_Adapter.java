/*
 * Turns a list of waybill records into rows showing origin, destination, fee and update time, plus
 * a payment area whose look depends on the status. Rows whose status is "待付款" keep the payment
 * layout with a "去付款" label. Every other status hides that layout and shows the success layout,
 * which carries the status text. Both clickable labels open the waybill detail screen with the
 * record's logistics number. The label on the success layout also sets an application-wide static
 * field to 1 before launching.
 */
package com.zendavia.nucar.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavia.nucar.Activity.YunDanOrderInfo_Activity;
import com.zendavia.nucar.Bean.WayBillManagerBean;
import com.zendavia.nucar.MyApplication;
import com.zendavia.nucar.R;

import java.util.List;

public class WayBillManager_Adapter extends BaseAdapter{
    Context mContext;
    /**
     * Caller's list kept by reference; getCount and getItem read it directly, so row count follows
     * that list.
     */
    List<WayBillManagerBean.WayBillManagerInfoBean> infoBeans;

    public WayBillManager_Adapter(Context mContext,List<WayBillManagerBean.WayBillManagerInfoBean> infoBeans) {
        this.mContext=mContext;
        this.infoBeans=infoBeans;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //每次都重新加载item布局
        ViewHolwder viewHolwder=new ViewHolwder();
        convertView= View.inflate(mContext, R.layout.waybillmanager_adapter_layout,null);
        viewHolwder.depart_province_text=(TextView)convertView.findViewById(R.id.depart_province_text);
        viewHolwder.depart_city_text=(TextView)convertView.findViewById(R.id.depart_city_text);
        viewHolwder.reach_province_text=(TextView)convertView.findViewById(R.id.reach_province_text);
        viewHolwder.reach_city_text=(TextView)convertView.findViewById(R.id.reach_city_text);
        viewHolwder.price_text=(TextView)convertView.findViewById(R.id.price_text);
        viewHolwder.go_payment_text=(TextView)convertView.findViewById(R.id.go_payment_text);
        viewHolwder.yundan_time=(TextView)convertView.findViewById(R.id.yundan_time);
        viewHolwder.go_payment_layout=(RelativeLayout )convertView.findViewById(R.id.go_payment_layout);
        viewHolwder.sucess_payment_layout=(RelativeLayout )convertView.findViewById(R.id.sucess_payment_layout);
        viewHolwder.sucess_payment_text=(TextView)convertView.findViewById(R.id.sucess_payment_text);
        // Declared final so the two click listeners below can capture this row's record.
        final WayBillManagerBean.WayBillManagerInfoBean billManagerInfoBean=infoBeans.get(position);

        // For a null entry, all labels keep whatever the inflated layout defines.
        if (billManagerInfoBean!=null){
            viewHolwder.depart_province_text.setText(billManagerInfoBean.getOriginalArea());
            viewHolwder.reach_province_text.setText(billManagerInfoBean.getDestinationAddress());
            viewHolwder.price_text.setText(billManagerInfoBean.getLogisticsFee());
            viewHolwder.yundan_time.setText(billManagerInfoBean.getUpdateTime());
            // Comparing from the literal side means a null status falls into the else branch
            // instead of throwing.
            if ("待付款".equals(billManagerInfoBean.getStatus())){
                viewHolwder.go_payment_text.setText("去付款");
            }else{
                // Swaps the two payment areas, so any other status string, say "已完成", hides the
                // pay area and appears as the text of the success area.
                viewHolwder.go_payment_layout.setVisibility(View.GONE);
                viewHolwder.sucess_payment_layout.setVisibility(View.VISIBLE);
                viewHolwder.sucess_payment_text.setText(billManagerInfoBean.getStatus());
            }

        }
        // Starts the detail activity from the adapter's context, passing this row's number under
        // the "logisticsNo" key.
        viewHolwder.go_payment_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, YunDanOrderInfo_Activity.class);
                intent.putExtra("logisticsNo",billManagerInfoBean.getLogisticsNo());
                mContext.startActivity(intent);
            }
        });
        viewHolwder.sucess_payment_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, YunDanOrderInfo_Activity.class);
                intent.putExtra("logisticsNo",billManagerInfoBean.getLogisticsNo());
                // Set before startActivity, so the static value is already 1 when the detail
                // screen is created; the payment label's listener never sets it.
                MyApplication.yundanjiaoyisucess=1;
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }
    /**
     * Row view lookups. The city fields are found here, but getView writes no value to them.
     */
    class ViewHolwder{
        TextView depart_province_text;
        TextView depart_city_text;
        TextView reach_province_text;
        TextView reach_city_text;
        TextView price_text;
        TextView go_payment_text;
        TextView yundan_time;
        RelativeLayout go_payment_layout;
        RelativeLayout sucess_payment_layout;
        TextView sucess_payment_text;
    }
}
