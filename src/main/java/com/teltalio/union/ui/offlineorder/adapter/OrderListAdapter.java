/*
 * Binds each Order to a list row by reformatting its order time, filling the name, time, money and
 * fee texts, and then choosing an icon, text colour and label for the status view from the numeric
 * state code. The status icons are loaded the first time they are needed and kept in fields, so
 * later rows reuse the same Drawable with its bounds already set.
 */
package com.teltalio.union.ui.offlineorder.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.teltalio.model.Order;
import com.teltalio.union.R;
import com.teltalio.union.ui.base.BaseAdapter;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 *@描述：线下订单adapter
 */
public class OrderListAdapter extends BaseAdapter<Order, BaseViewHolder> {

    /**
     * Each drawable is null until a row with the matching state is bound, and it is then shared by
     * every later row.
     */
    private Drawable statusOk;
    private Drawable statusFail;
    private Drawable statusProcessing;

    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM");
    /**
     * Parses the compact order time, while sf2 formats it for display.
     */
    private SimpleDateFormat sf1 = new SimpleDateFormat("yyyyMMddHHmmss");
    private SimpleDateFormat sf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public OrderListAdapter(@Nullable List<Order> data) {
        super(R.layout.pend_order_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Order item) {
        super.convert(helper, item);
        // 订单时间转换 原始时间："20191205151635" 转换后时间："2019-12-05 15:16"
        String orderTime = item.getOrderTime();
        try {
            // On any exception from parsing, orderTime keeps the raw value and that raw value is
            // shown.
            orderTime = sf2.format(sf1.parse(orderTime));
        } catch (Exception e) {
            ;
        }
        // 需要更新的字段
        helper.setText(R.id.tv_order_name, item.getOrderName())
                .setText(R.id.tv_order_time, orderTime)
                .setText(R.id.tv_order_money, item.getMoney())
                .setText(R.id.tv_order_shoxu, item.getFee());

        TextView statusTv = helper.getView(R.id.tv_order_status);
        // A non-numeric state makes parseInt throw a NumberFormatException, which this method does
        // not catch.
        int status = Integer.parseInt(item.getState());
        // This default label stays in place for state 2 and for any unknown code, because those
        // branches never set text.
        String text = "待审核";
        switch (status){
            case 4: //已通过
                if(statusOk == null){
                    statusOk = helper.itemView.getContext().getResources().getDrawable(R.drawable.exinfo_ok);
                    // setCompoundDrawables draws using the drawable's own bounds, so the bounds
                    // are set once here to the intrinsic minimum size, or the icon would not
                    // appear.
                    statusOk.setBounds(0,0,statusOk.getMinimumWidth(),statusOk.getMinimumHeight());
                }
                statusTv.setCompoundDrawables(statusOk,null,null,null);
                statusTv.setTextColor(Color.parseColor("#097c25"));
                text = "已通过";
                break;
            case 3:
            // States 3 and 7 both show the rejected style.
            case 7: //已驳回
                if(statusFail == null){
                    statusFail = helper.itemView.getContext().getResources().getDrawable(R.drawable.exinfo_fail);
                    statusFail.setBounds(0,0,statusFail.getMinimumWidth(),statusFail.getMinimumHeight());
                }
                statusTv.setCompoundDrawables(statusFail,null,null,null);
                statusTv.setTextColor(Color.parseColor("#eb5650"));
                text = "已驳回";
                break;
            case 2://审核中
                if(statusProcessing == null){
                    statusProcessing = helper.itemView.getContext().getResources().getDrawable(R.drawable.exinfo_ing);
                    statusProcessing.setBounds(0,0,statusProcessing.getMinimumWidth(),statusProcessing.getMinimumHeight());
                }
                statusTv.setCompoundDrawables(statusProcessing,null,null,null);
                statusTv.setTextColor(Color.parseColor("#666666"));
                break;
            default:
                // Rows are recycled, so the icon is cleared explicitly, or a reused view would
                // keep the previous row's icon.
                statusTv.setCompoundDrawables(null,null,null,null);
                statusTv.setTextColor(Color.parseColor("#666666"));
                break;
        }
        statusTv.setText(text);
    }
}
