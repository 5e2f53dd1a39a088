/*
 * Shows the cards of an order as rows. Each row has a QR code built from the card password, the
 * password split into dash-separated groups of four, the verifying merchant and a status marker.
 * setList swaps in the list of string maps without notifying the adapter. getItemViewType gives
 * every position its own view type, so the visibility changes made during binding stay with that
 * row's holder.
 */
package com.teltalio.union.Shopping.adapder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltalio.union.R;
import com.teltalio.util.QRCodeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Shopping_Order_KaQuan_Adapter extends RecyclerView.Adapter<Shopping_Order_KaQuan_Adapter.MyViewHolder> {

    /**
     * Width and height, in pixels, of the QR bitmap generated for a row on every bind.
     */
    private int w = 720;
    /**
     * Holds the most recently generated QR bitmap; each bind overwrites it.
     */
    private Bitmap bm = null;
    private Bitmap mBitmap = null;
    private Context context;
    private LayoutInflater layoutInflater;

    private List<Map<String, String>> list;

    public Shopping_Order_KaQuan_Adapter(Context context) {
        list = new ArrayList<>();
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }
    public void setList(List<Map<String, String>> list) {
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.dialog_item_kaquan, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // oscrCardPassword must be present. The raw value is encoded as it is, and replace is then
        // called on it, which throws on null.
        String password = list.get(position).get("oscrCardPassword");
        bm = QRCodeUtil.createQRCodeBitmap(password, w, w);
        holder.iv_qr.setImageBitmap(bm);
        StringBuilder groupedPassword = new StringBuilder(list.get(position).get("oscrCardPassword").replace("-", ""));
        // Dashes are stripped first, and length counts the dashes to insert. For ABCDEFGHIJ, 10 /
        // 4 = 2 and 10 % 4 != 0, so dashes go at 8 and then 4, giving ABCD-EFGH-IJ. For 8
        // characters, 8 / 4 = 2 drops to 1 to avoid a trailing dash, giving ABCD-EFGH. An empty
        // code yields -1, and no dash is inserted.
        int length = groupedPassword.length() / 4;
        if (groupedPassword.length() % 4 == 0) {
            length = length - 1;
        }

        // group the code in blocks of four separated by dashes
        for (int i = length; i > 0; i--) {
            // Inserting from the highest offset down keeps the lower offsets pointing at
            // characters that have not yet shifted.
            groupedPassword = groupedPassword.insert(i * 4, "-");
        }
        holder.kami.setText("" + groupedPassword);
        try {
            // Both the literal text null and an empty or absent value hide the merchant view.
            // Calling equals on the constant cannot throw on a missing value.
            if ("null".equals(list.get(position).get("oscrVerificationMerchant")) || TextUtils.isEmpty(list.get(position).get("oscrVerificationMerchant"))) {
                holder.shanghu.setVisibility(View.GONE);
            } else {
                holder.shanghu.setText("" + list.get(position).get("oscrVerificationMerchant"));
            }
        } catch (Exception e) {
        }
        // oscrCardStatus must be present, since equals is called on it. Status 0 shows
        // kaquanghexiao only when oscrVerificationStatus is 1, which must then be present too.
        // Status 1 shows the lianxi view, status 2 shows kaquanguoqi, and any other value changes
        // nothing.
        if (list.get(position).get("oscrCardStatus").equals("0")) {
            if (list.get(position).get("oscrVerificationStatus").equals("1")) { //已核销
                holder.tupiao.setVisibility(View.VISIBLE);
                holder.tupiao.setImageResource(R.drawable.kaquanghexiao);
            }
        } else if (list.get(position).get("oscrCardStatus").equals("1")) {
            holder.lianxi.setVisibility(View.VISIBLE);
        } else if (list.get(position).get("oscrCardStatus").equals("2")) { //已过期
            holder.tupiao.setVisibility(View.VISIBLE);
            holder.tupiao.setImageResource(R.drawable.kaquanguoqi);
        }
    }

    private void saveBtimap(Bitmap bm) {
        if (mBitmap == null) {
            mBitmap = Bitmap.createBitmap(800, 800, Bitmap.Config.RGB_565);
        }
        mBitmap.eraseColor(0xFFFFFFFF);
        Canvas canvas = new Canvas(mBitmap);
        canvas.drawBitmap(bm, new Rect(100, 100, 0, 0), new Rect(100, 100, 0, 0), null);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each row its own view type, so RecyclerView only rebinds a
        // holder at the position it was created for. Views set VISIBLE or GONE above are never
        // reset, so they cannot carry over to another card.
        return position;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_qr, tupiao;
        private TextView kami, shanghu, lianxi;


        MyViewHolder(View view) {
            super(view);
            iv_qr = view.findViewById(R.id.iv_qr);
            tupiao = view.findViewById(R.id.tupiao);
            lianxi = view.findViewById(R.id.lianxi);
            kami = view.findViewById(R.id.kami);
            shanghu = view.findViewById(R.id.shanghu);
        }
    }
}
