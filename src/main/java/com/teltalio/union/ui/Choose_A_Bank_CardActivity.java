/*
 * Lists the member's bank cards. On setup it reads the registration object from the launch intent
 * and requests all cards for the current member, account and business area. It then turns the
 * returned JSON array into one string map per card, which the nested adapter shows as a formatted
 * number and a bank name. Tapping a row, or the row's inner layout, opens
 * Choose_A_Bank_Card_infoActivity with the same registration object. Header and dialog clicks go
 * through the base activity's two onClick callbacks.
 */
package com.teltalio.union.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.MianXiQia_Register_InFO;
import com.teltalio.union.http.ApiListener;
import com.teltalio.union.http.ApiResponse;
import com.teltalio.union.permission.BaseFragmentRequestPermissionActivity;
import com.teltalio.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Choose_A_Bank_CardActivity extends BaseFragmentRequestPermissionActivity {

    private static String TAG = "UpdateUserinfo";
    private ListView listview_yinhangka;
    private ListViewAdapter adapter;
    private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
    /**
     * Holds the last parsed card list and is replaced on each successful load, while the adapter
     * keeps its own separate list.
     */
    private List<Map<String, String>> mList;

    private String receive;
    private MianXiQia_Register_InFO mianXiQia_Register_inFO;
    private String password;


    public static void lanuch(Context context) {
        Intent mIntent = new Intent(context, Choose_A_Bank_CardActivity.class);
        context.startActivity(mIntent);
    }

    /**
     * Puts the registration object under "MianXiQia_Register_InFO" and the receive string under
     * "receive". These keys must match the ones initView reads.
     */
    public static void lanuch(Context context, MianXiQia_Register_InFO mianXiQia_Register_inFO, String receive) {
        Intent mIntent = new Intent(context, Choose_A_Bank_CardActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("MianXiQia_Register_InFO", mianXiQia_Register_inFO);
        mIntent.putExtras(bundle);
        mIntent.putExtra("receive", receive);
        context.startActivity(mIntent);
    }

    /**
     * Same as the three-argument launcher but without "receive", so initView reads null for it.
     */
    public static void lanuch(Context context, MianXiQia_Register_InFO mianXiQia_Register_inFO) {
        Intent mIntent = new Intent(context, Choose_A_Bank_CardActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("MianXiQia_Register_InFO", mianXiQia_Register_inFO);
        mIntent.putExtras(bundle);
        context.startActivity(mIntent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.choose_a_bank_card;
    }

    @Override
    protected void initView() {
        super.setTitle("银行卡");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        listview_yinhangka = (ListView) findViewById(R.id.listview_yinhangka);
        adapter = new ListViewAdapter(this);
        listview_yinhangka.setAdapter(adapter);
        mList = new ArrayList<>();
        // Null when the screen is started through the one-argument lanuch, which adds no extras;
        // the click handlers then pass that null on.
        mianXiQia_Register_inFO = (MianXiQia_Register_InFO) getIntent().getSerializableExtra("MianXiQia_Register_InFO");
        listview_yinhangka.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Choose_A_Bank_Card_infoActivity.lanuch(Choose_A_Bank_CardActivity.this, mianXiQia_Register_inFO, "0");
            }
        });
        receive = getIntent().getStringExtra("receive");
        // None of the launchers above put a "password" extra, so when the screen is started
        // through them this is null.
        password = getIntent().getStringExtra("password");

        // Loading starts only here in initView; nothing in this class reloads the list on resume.
        getData();
    }

    private void getData() {
        // The three identifiers come from UnionApplication. onStart shows the progress text, and
        // both onError and onCompelete cancel it before doing anything else.
        getApi().getCards_allBankCard(UnionApplication.getMemberID(), UnionApplication.getBusinessAreaAccountID(), UnionApplication.getBusinessAreaID(), new ApiListener() {
            @Override
            public void onStart() {
                showProgress("正在更新数据...");
            }

            @Override
            public void onError(Object models) {
                cancelProgress();
                if (models != null) {
                    showToastMessage(models.toString());
                }
            }

            @Override
            public void onCompelete(Object models) {
                cancelProgress();
                ApiResponse response = (ApiResponse) models;
                // A flag of 0 marks a failed request, and only its errorMessage is shown. Any
                // other flag counts as success, and data is read as a JSON array string.
                if (response.flag == 0) {
                    showToastMessage(response.errorMessage);
                } else {
                    Log.i("aasd", "data loaded");
                    mList = getBankCards(response.data.toString());
                    // setList appends rather than replaces, so a second successful load would add
                    // the cards again after the first set.
                    adapter.setList(mList);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Parses a JSON array of card objects into maps keyed by the JSON field names; fields missing
     * from an object become empty strings through optString. Each entry of the optional Function
     * array is stored under "Function_" plus its index, so ["a","b"] yields Function_0 = a and
     * Function_1 = b. If data is not a JSON array, the constructor throws, the trace is printed
     * and an empty list is returned.
     */
    public static List<Map<String, String>> getBankCards(String data) {
        List<Map<String, String>> mList1 = new ArrayList<>();
        try {
            JSONArray jsonArray = null;
            jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                Map<String, String> map = new HashMap<String, String>();
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                map.put("CardNumber", jsonObject.optString("CardNumber"));
                map.put("ID", jsonObject.optString("ID"));
                map.put("BankNumber", jsonObject.optString("BankNumber"));
                map.put("BankCardType", jsonObject.optString("BankCardType"));
                map.put("BankName", jsonObject.optString("BankName"));
                JSONArray jsonArray1 = jsonObject.optJSONArray("Function");
                // The null check sits in the loop condition so that cards without a Function array
                // are skipped rather than failing.
                for (int j1 = 0; jsonArray1 != null && j1 < jsonArray1.length(); j1++) {
                    String function = jsonArray1.optString(j1);
                    map.put("Function_" + j1, function);
                }
                mList1.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mList1;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.header_left) {
            doBack();
        }
    }

    @Override
    protected void doBack() {
        super.doBack();
    }

    @Override
    public void onClick(Dialog dialog, boolean isLeft, boolean withInput) {
        super.onClick(dialog, isLeft, withInput);
        dialog.dismiss();
        if (isLeft)
            goSetting();
    }


    /**
     * Binds the card maps to item_choose_a_bank_card rows and reuses each recycled row's holder
     * from its tag.
     */
    public class ListViewAdapter extends BaseAdapter {
        Context context;
        private final LayoutInflater mInflater;
        private List<Map<String, String>> list;
        private ImageItemHolder viewHolder;

        public ListViewAdapter(Context context) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
            list = new ArrayList<Map<String, String>>();
        }

        /**
         * Copies the entries into the adapter's own list, so later changes to the argument do not
         * reach the adapter. Callers must still call notifyDataSetChanged afterwards.
         */
        public void setList(List<Map<String, String>> list) {
            this.list.addAll(list);
        }


        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since no numeric key from the maps is used here.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_choose_a_bank_card, null);
                viewHolder = new ImageItemHolder();
                viewHolder.ceshi = (LinearLayout) convertView.findViewById(R.id.ceshi);
                viewHolder.show = (LinearLayout) convertView.findViewById(R.id.show);
                viewHolder.kahao = (TextView) convertView.findViewById(R.id.kahao);
                viewHolder.name = (TextView) convertView.findViewById(R.id.name);
                // The holder is stored on the row, so a recycled convertView skips the
                // findViewById lookups.
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ImageItemHolder) convertView.getTag();
            }
            // The row shows the BankNumber field, not CardNumber, passed through
            // StringUtil.formatBankCardNumber4End.
            viewHolder.kahao.setText(StringUtil.formatBankCardNumber4End(list.get(position).get("BankNumber")));
            // Prefixing an empty string makes a missing BankName display as the text "null".
            viewHolder.name.setText("" + list.get(position).get("BankName"));
            // A fresh listener is set on every bind because a recycled row still carries its
            // previous one. Like the row click, it ignores position, and it opens the detail
            // screen without a receive value.
            viewHolder.show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Choose_A_Bank_Card_infoActivity.lanuch(Choose_A_Bank_CardActivity.this, mianXiQia_Register_inFO);
                }
            });
            return convertView;
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        class ImageItemHolder {
            public LinearLayout ceshi;
            public LinearLayout show;
            public TextView name;
            public TextView kahao;
            public Button bu2;
            public Button button_xuanzhe;
            public Button bu3;
        }
    }
}
