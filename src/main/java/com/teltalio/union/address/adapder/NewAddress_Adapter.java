/*
 * Shows saved addresses as rows with a name, a phone and a composed address line, and keeps one
 * checkbox per row as a single selection. The constructor seeds a position-to-checked map from the
 * string list given to the base adapter, while the row text comes from a separate list of maps
 * supplied through setList. Clicks on the checkbox and on the list_info, bianji and shanchu views
 * go to one OnItemClickListener with the position, the clicked view and a code of 1 for checked or
 * 2 for unchecked. Call setOnItemClickListener before rows are created, because each holder copies
 * the listener once.
 */
package com.teltalio.union.address.adapder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltalio.union.R;
import com.teltalio.union.Shopping.adapder.BaseRecyclerAdapter;
import com.teltalio.union.Shopping.adapder.Shopping_Order_Info_Adapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewAddress_Adapter extends BaseRecyclerAdapter<BaseRecyclerAdapter.BaseRecyclerViewHolder, String> {
    private List<String> list;
    private Context context;
    /**
     * Checked state per row position; after singlesel, exactly one position in it is true.
     */
    private final HashMap<Integer, Boolean> map;
    /**
     * Row data read by onBindViewHolder under keys username, mobilePhone, provinceName, cityName,
     * countyName and detailAddress; it is indexed by the same position as the base list, so both
     * must stay in step.
     */
    private List<Map<String, String>> mList;
    private OnItemClickListener mOnItemClickListener;
    private Shopping_Order_Info_Adapter adapter;



    public interface OnItemClickListener {
        void onItemClick(int pos, View view, int boy_id);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public NewAddress_Adapter(List<String> list, Context context) {
        super(list);
        this.list = list;
        this.context = context;
        map = new HashMap<>();
        mList = new ArrayList<>();
        // Every row starts checked except those whose string is "1", so ["1", "0"] gives {0=false,
        // 1=true}; the map is built only here, so later changes to list don't reach it.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals("1")) {
                map.put(i, false);
            }else {
                map.put(i, true);
            }
        }
    }

    public void setList(List<Map<String, String>> mList) {
        this.mList = mList;
    }

    @Override
    public BaseRecyclerViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.recycler_item_new_address, parent, false);
        ViewHolder2 holder2 = new ViewHolder2(v);
        // The listener is copied when the holder is created, so holders made before
        // setOnItemClickListener keep the earlier value.
        holder2.mOnItemClickListener = this.mOnItemClickListener;
        return holder2;
    }
    /**
     * Clears every stored flag, then marks position as the only checked row and redraws all rows
     * so each checkbox is rebound from the map.
     */
    public void singlesel(int position) {
        for (Map.Entry<Integer, Boolean> entry : map.entrySet()) {
            //内部遍历哈希桶数据，将value转为false
            entry.setValue(false);
        }
        map.put(position,true);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder viewHolder, final int position, String item) {
        final ViewHolder2 viewHolder2 = (ViewHolder2) viewHolder;
        try {
            // Appending "" turns a missing value into the text "null" instead of failing.
            viewHolder2.name.setText(mList.get(position).get("username") + "");
            viewHolder2.phone.setText(mList.get(position).get("mobilePhone") + "");
            // The county is left out when it is empty or the literal string "null"; with province
            // A, city B, county C and detail D the line reads ABCD, and without the county ABD.
            if(!TextUtils.isEmpty(mList.get(position).get("countyName")) && !(mList.get(position).get("countyName")).equals("null")){
                viewHolder2.address.setText(mList.get(position).get("provinceName") + mList.get(position).get("cityName") + mList.get(position).get("countyName") + mList.get(position).get("detailAddress"));
            }else{
                viewHolder2.address.setText(mList.get(position).get("provinceName") + mList.get(position).get("cityName") + mList.get(position).get("detailAddress"));
            }
            // A position missing from the map yields null here, and the unboxing throws into the
            // catch below, leaving this row's checkbox as it was.
            viewHolder2.boy_id.setChecked(map.get(position));
            // This replaces the holder's own click listener on boy_id, so checkbox clicks in bound
            // rows are reported from here.
            viewHolder2.boy_id.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean b = map.get(position);

                    // The toggle is overwritten at once by singlesel, so after any click this
                    // position ends up the single checked row.
                    map.put(position, !b);
                    notifyDataSetChanged();
                    singlesel(position);
                    int buyNum;
                    // The CheckBox has already flipped its own state when onClick runs, so
                    // unchecking a checked box reports 2 even though the map marks it checked
                    // again.
                    if (!viewHolder2.boy_id.isChecked()) {
                        buyNum = 2;
                    } else {
                        buyNum = 1;
                    }
                    // Uses the adapter's current listener, not the copy held by the holder.
                    mOnItemClickListener.onItemClick(position, v, buyNum);




                }
            });
        }catch (Exception e){

        }

    }
    public class ViewHolder2 extends BaseRecyclerViewHolder implements View.OnClickListener {


        public LinearLayout info;
        public RecyclerView Hot_Commodities_GengDuo;
        public TextView mTitle;
        public CheckBox boy_id;
        public LinearLayout list_info;
        private TextView shanchu;
        private TextView bianji;
        private TextView  name;
        private TextView  phone;
        private TextView address;
        public OnItemClickListener mOnItemClickListener;

        protected ViewHolder2(View view) {
            super(view);
            info = findView(R.id.info);
            boy_id = findView(R.id.boy_id);
            shanchu = findView(R.id.shanchu);
            list_info = findView(R.id.list_info);
            bianji = findView(R.id.bianji);

            name = findView(R.id.name);
            phone = findView(R.id.phone);
            address =findView(R.id.address);

            // The holder handles clicks on all four views; onBindViewHolder later replaces the
            // boy_id listener.
            boy_id.setOnClickListener(this);
            bianji.setOnClickListener(this);
            list_info.setOnClickListener(this);
            shanchu.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {
            // Clicks are ignored when no listener was copied at creation. The code sent is 1 when
            // boy_id is checked and 2 otherwise, so the receiver gets the checkbox state as well
            // as the clicked view.
            if (mOnItemClickListener != null) {
                int buyNum;
                if (boy_id.isChecked()) {
                    buyNum = 1;
                } else {
                    buyNum = 2;
                }
                mOnItemClickListener.onItemClick(getPosition(), v, buyNum);
            }
        }


    }


    public class ViewHolder extends BaseRecyclerViewHolder {
        public TextView mTitle;

        protected ViewHolder(View view) {
            super(view);
        }
    }

}
