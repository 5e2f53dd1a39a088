/*
 * Binds the product rows of one order into a RecyclerView. Each row shows the name, price and
 * quantity, then either the unit or a card type, then a product image, and tapping the row can
 * open the order detail screen. Data arrives as lists of string maps through setList, which only
 * swaps references, so callers must notify the adapter afterwards. The row count comes from the
 * product list alone. The card list, when it is non-empty, is read at the same positions and so
 * must be at least as long.
 */
package com.teltalio.union.Shopping.adapder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltalio.union.R;
import com.teltalio.union.Shopping.Shopping_Order_InfoActivity;
import com.teltalio.util.ImageUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Shopping_Order_Info_Adapter extends RecyclerView.Adapter<Shopping_Order_Info_Adapter.MyViewHolder> {

    private Context context;
    private LayoutInflater layoutInflater;

    private List<Map<String, String>> list;
    private String ordersOrderNo;
    private List<Map<String, String>> list_kaquan;

    /**
     * Both lists start empty, so getItemCount returns 0 until setList supplies data. ordersOrderNo
     * must be non-null because the click handler calls equals on it.
     */
    public Shopping_Order_Info_Adapter(Context context, String ordersOrderNo) {
        this.context = context;
        list = new ArrayList<>();
        list_kaquan = new ArrayList<>();
        layoutInflater = LayoutInflater.from(context);
        this.ordersOrderNo = ordersOrderNo;

    }
    /**
     * Replaces only the product list and leaves any earlier card list in effect.
     */
    public void setList(List<Map<String, String>> list) {
        this.list = list;
    }

    /**
     * Replaces both lists together. Neither overload refreshes the view; that is left to the
     * caller.
     */
    public void setList(List<Map<String, String>> list, List<Map<String, String>> list_kaquan) {
        this.list = list;
        this.list_kaquan = list_kaquan;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.recycler_item_order_info, parent, false);
        return new MyViewHolder(view);
    }


    /**
     * Formats with exactly two decimals and at least one integer digit. For example, 12.5 gives
     * 12.50 and 0.3 gives 0.30.
     */
    public static String doubleToString(double num) {
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数
        String s = df.format(num);//返回的是String类型
        return s;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // String concatenation turns a missing productName into the text null instead of throwing.
        holder.shangping_name.setText("" + list.get(position).get("productName"));
        String money = list.get(position).get("productPrice");
        // An empty or missing price skips the price text, because new Double would throw on it.
        // Any other non-numeric value still throws NumberFormatException.
        if(!TextUtils.isEmpty(money)) {
            holder.shangpinjiage.setText("¥ " + doubleToString(new Double(money)));
        }
        holder.shagnpinshuliang.setText("x" + list.get(position).get("productNum"));
        // With no card list the row shows the unit. Otherwise it shows oscrCardTypeString from the
        // card map at the same position.
        if(list_kaquan.size() == 0) {
            holder.guige.setText("规格：" + list.get(position).get("unit"));
        } else {
            holder.guige.setText("卡券类型：" + list_kaquan.get(position).get("oscrCardTypeString"));
        }
        // The image address is the Bravo_IP string resource followed by productPicIndex. The same
        // drawable is passed for both of the last two arguments.
        String org = context.getString(R.string.Bravo_IP) + list.get(position).get("productPicIndex");
        ImageUtils.getInstace(context).display(holder.shangpingiamge, "" + org, R.drawable.ad_market_6, R.drawable.ad_market_6);
        // Every row's handler uses the adapter's single order number, not a per-row value. An
        // order number of exactly 1 suppresses navigation.
        holder.tiaozhuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到详情页
                if (!ordersOrderNo.equals("1")) {
                    Shopping_Order_InfoActivity.lanuch(context, ordersOrderNo);
                }
            }
        });

    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView shangping_name, shangpinjiage, shagnpinshuliang, guige;
        private ImageView shangpingiamge;
        private LinearLayout tiaozhuan;


        MyViewHolder(View view) {
            super(view);
            shangping_name = view.findViewById(R.id.shangping_name);
            shangpinjiage = view.findViewById(R.id.shangpinjiage);
            shagnpinshuliang = view.findViewById(R.id.shagnpinshuliang);
            guige = view.findViewById(R.id.guige);
            shangpingiamge = view.findViewById(R.id.shangpingiamge);
            tiaozhuan = view.findViewById(R.id.tiaozhuan);
        }
    }

    @Override
    public int getItemCount() {
        // Only the product list is counted; list_kaquan never changes the row count.
        return list.size();
    }


}
