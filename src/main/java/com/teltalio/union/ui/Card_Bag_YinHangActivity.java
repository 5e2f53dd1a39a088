/*
 * Lists the member's bank cards, where each row can toggle a details panel and two single-choice
 * check boxes. initView creates the adapter, reads an optional MianXiQia_Register_InFO extra and
 * calls getData, which fetches all bank cards for the current member, business-area account and
 * business area. getBankCards turns the response's JSON array into one string map per card, and
 * ListViewAdapter.setList installs that list and resets both check-box maps. Row state lives in
 * two position-to-Boolean maps plus currentItem and clickCount. Each change calls
 * notifyDataSetChanged so that getView redraws every row from that state.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.BindBankCardBean;
import com.teltalio.union.enity.Card_Bag;
import com.teltalio.union.enity.MianXiQia_Register_InFO;
import com.teltalio.union.enity.User;
import com.teltalio.union.http.ApiListener;
import com.teltalio.union.http.ApiResponse;
import com.teltalio.union.permission.BaseFragmentRequestPermissionActivity;
import com.teltalio.union.util.ExitClient;
import com.teltalio.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Card_Bag_YinHangActivity extends BaseFragmentRequestPermissionActivity {
    private  static String TAG ="UpdateUserinfo";
    private User user;
    private ListViewAdapter adapter;
    private ListView shouyi_listview;
    private BindBankCardBean bindBankCardBean;

    public static void lanuch(Context context) {

        Intent intent = new Intent(context, Card_Bag_YinHangActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    public static void lanuch(Context context,List<Card_Bag> tmp)
    {
        Intent intent = new Intent(context, Card_Bag_YinHangActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Bundle bundle = new Bundle();
        bundle.putSerializable("tmp",(Serializable) tmp);
        intent.putExtras(bundle);
        context.startActivity(intent);

    }


    /**
     * Both keys travel in the same Intent, because each putExtras call merges its bundle into the
     * Intent's extras. The list must be a Serializable implementation or the cast throws.
     */
    public static void lanuch(Context context,List<Card_Bag> tmp, MianXiQia_Register_InFO mianXiQia_Register_inFO)
    {
        Intent intent = new Intent(context, Card_Bag_YinHangActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Bundle bundle = new Bundle();
        bundle.putSerializable("tmp",(Serializable) tmp);
        Bundle mianXiQia_Register_inFO_bundle = new Bundle();
        mianXiQia_Register_inFO_bundle.putSerializable("MianXiQia_Register_InFO",mianXiQia_Register_inFO);
        intent.putExtras(mianXiQia_Register_inFO_bundle);
        intent.putExtras(bundle);
        context.startActivity(intent);

    }

    /**
     * One string map per card, as built by getBankCards.
     */
    private List<Map<String, String>> mList;

    /**
     * Null when the activity was started through an overload that does not put this extra.
     */
    private MianXiQia_Register_InFO mianXiQia_Register_inFO;
    @Override
    protected int getLayoutId()
    {
        return R.layout.card_bag_yinghang_activity;
    }

    @Override
    protected void initView()
    {
        super.setTitle("银行卡");
        ExitClient.activityListShopping.add(this);
        user = UnionApplication.getCurrentUser();
        mList = new ArrayList<>();
        shouyi_listview=(ListView)findViewById(R.id.shouyi_listview);
        adapter = new ListViewAdapter(Card_Bag_YinHangActivity.this);
        shouyi_listview.setAdapter(adapter);
        // Must be read before getData so the field is set when the response arrives;
        // getSerializableExtra returns null when the key is absent.
        mianXiQia_Register_inFO= (MianXiQia_Register_InFO) getIntent().getSerializableExtra("MianXiQia_Register_InFO");
        getData();

        shouyi_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Every row opens the same screen and passes no card data, so the tapped position makes no
        // difference here.
        MembershipBanKCardFastPayActivity.launch(Card_Bag_YinHangActivity.this);
            }
        });
    }

    //进行查询
    private void getData(){


        getApi().

                getCards_allBankCard(UnionApplication.getMemberID(),

                        UnionApplication.getBusinessAreaAccountID(),
                        UnionApplication.getBusinessAreaID(),
                        new ApiListener() {
                            @Override
                            public void onStart() {
                                showProgress("正在更新数据...");
                            }
                            @Override
                            public void onError(Object data) {

                                cancelProgress();
                                if(data!=null){
                                    showToastMessage(data.toString());
                                }
                            }
                            @Override
                            public void onCompelete(Object data) {
                                cancelProgress();
                                ApiResponse apiResponse=(ApiResponse)data;
                                // A flag of 0 is a failed call and only errorMessage is shown.
                                // Otherwise data is converted to text and parsed again by
                                // getBankCards.
                                if(apiResponse.flag==0){
                                    showToastMessage(apiResponse.errorMessage);
                                }
                               else{
                                   Log.i("aasd","data received");
                                    mList = getBankCards(apiResponse.data.toString());
                                    // setList swaps in this list and marks every check box
                                    // unchecked before the redraw.
                                    adapter.setList(mList);
                                    adapter.notifyDataSetChanged();

                                }
                            }
                        });
    }

    /**
     * Copies five fixed fields of each card object into a map, using optString so a missing field
     * does not throw. Each entry of the card's Function array becomes its own key, numbered from
     * zero. For example, Function ["A","B"] adds Function_0=A and Function_1=B. If the text is not
     * a JSON array, the exception is printed and an empty list is returned.
     */
    public static List<Map<String,String>> getBankCards(String str) {
        List<Map<String,String>> mList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(str);

            for(int i=0;i<jsonArray.length();i++)
            {
                Map<String , String> map=new HashMap<>();
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                map.put("CardNumber",jsonObject.optString("CardNumber"));
                map.put("ID",jsonObject.optString("ID"));
                map.put("BankNumber",jsonObject.optString("BankNumber"));
                map.put("BankCardType",jsonObject.optString("BankCardType"));
                map.put("BankName",jsonObject.optString("BankName"));

                JSONArray array =jsonObject.optJSONArray("Function");

                if(array!=null)
                {
                    for(int c=0;c<array.length();c++)
                    {
                        String Function =array.optString(c);
                        map.put("Function_"+c, Function);

                    }
                }
                mList.add(map);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mList;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Besides the card list, it keeps map for the first check box and map2 for the second, indexed
     * by row position. Both the detail-panel state and the check boxes are redrawn only through
     * getView.
     */
    public class ListViewAdapter extends BaseAdapter{
        Context context;
        private final LayoutInflater mInflater;
        private ImageItemHolder viewHolder;
        private List<Map<String ,String>> tmp;

        private HashMap<Integer, Boolean> map;
        private HashMap<Integer, Boolean> map2;

        public ListViewAdapter(Context context) {
            this.context = context;
            mInflater=LayoutInflater.from(context);
            tmp =new ArrayList<>();
            map = new HashMap<Integer, Boolean>();
            map2 = new HashMap<Integer, Boolean>();
        }

        /**
         * Replaces the list instead of appending. Each index below the new size gets false in both
         * maps, which getView needs because it unboxes map.get(position) for every row. Entries at
         * indices past the new size are left as they were.
         */
        public void setList(List<Map<String,String>> list) {
            tmp = list;


            //默认设置为false
            for(int i = 0; i < tmp.size(); i++){
                map.put(i, false);
            }

            for(int i = 0; i < tmp.size(); i++){
                map2.put(i, false);
            }
        }

        public int getCount() {
            return tmp.size();
        }



        /**
         * Clears every entry, then sets only currentItem true, so at most one row of the first
         * check box is checked after each call.
         */
        public void singlesel(int currentItem) { // 每次改时就会执行notify
            for (Map.Entry<Integer, Boolean> m : map.entrySet()) {
                m.setValue(false);
            }
            map.put(currentItem, true);
            notifyDataSetChanged();
        }
        /**
         * Does the same as singlesel, but for the second check box's map2.
         */
        public void singlesel2(int currentItem) { // 每次改时就会执行notify
            for (Map.Entry<Integer, Boolean> m : map2.entrySet()) {
                m.setValue(false);
            }
            map2.put(currentItem, true);
            notifyDataSetChanged();
        }


        public Object getItem(int position) {
            return tmp.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view=convertView;
            // Inflates a row and caches its views in the holder only when no recycled view is
            // offered; otherwise it reuses the holder from the tag.
            if(view==null) {
                view = mInflater.inflate(
                        R.layout.card_bag_item1, null);
                viewHolder = new ImageItemHolder();
                viewHolder.yinhang_name = (TextView) view.findViewById(R.id.yinhang_name);
                viewHolder.yinhangka_kahao = (TextView) view.findViewById(R.id.yinhangka_kahao);
                viewHolder.zanwu = (ImageView)view.findViewById(R.id.zanwu);
                viewHolder.feichangduoyude = (Button) view.findViewById(R.id.feichangduoyude);
                viewHolder.duoyude = (LinearLayout) view.findViewById(R.id.duoyude);
                viewHolder.yinhangka=(LinearLayout) view.findViewById(R.id.yinhangka);
                viewHolder.ceshi=(LinearLayout) view.findViewById(R.id.ceshi);
                viewHolder.boy_id = (CheckBox) view.findViewById(R.id.boy_id);
                viewHolder.huitongka_id1= (CheckBox) view.findViewById(R.id.huitongka_id1);
                view.setTag(viewHolder);
            }else{
                viewHolder=(ImageItemHolder)view.getTag();
            }

            // The row's position is stored on the button so that its click handler reads the index
            // from the view itself.
            viewHolder.duoyude.setVisibility(View.GONE);
            viewHolder.feichangduoyude.setTag(position);
            // The details panel is shown only on the row whose position equals currentItem.
            // currentItem starts at -1, so no panel is open at first.
            if (currentItem == position) {//初始化  currentItem=-1，不等于position

                viewHolder.duoyude.setVisibility(View.VISIBLE);
            } else {
                viewHolder.duoyude.setVisibility(View.GONE);
            }

            viewHolder.yinhang_name.setText(""+tmp.get(position).get("BankName"));
            setimag(viewHolder.zanwu,position);
            viewHolder.yinhangka_kahao.setText(StringUtil.formatBankCardNumber4End(tmp.get(position).get("BankNumber")));

            viewHolder.feichangduoyude.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    notifyDataSetChanged();

                    // Example trace: with currentItem -1 and clickCount 0, tapping row 2 sets
                    // currentItem to 2 and clickCount to 1, and the redraw opens row 2's panel.
                    // Tapping row 2 again sets currentItem back to -1. A later tap on row 3 with
                    // clickCount still 1 resets both values, so no panel opens.
                    int index=(int)v.getTag();
                    if (index == currentItem) { //点多次
                        currentItem=-1;
                        // The visibility changes in this handler act on the adapter's last bound
                        // holder. What each row finally shows comes from currentItem when the
                        // notifyDataSetChanged call redraws the rows.
                        viewHolder.duoyude.setVisibility(View.GONE);
                    } else if(clickCount==0){ //只点一次
                        currentItem = index;
                        clickCount++;
                        viewHolder.duoyude.setVisibility(View.GONE);
                    }else {
                        currentItem=-1;
                        clickCount=0;
                        viewHolder.duoyude.setVisibility(View.GONE);
                    }


                    viewHolder.duoyude.setVisibility(View.GONE);
                    notifyDataSetChanged();

                }
            });

            viewHolder.boy_id.setChecked(map.get(position));
            viewHolder.boy_id.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle is followed by singlesel(position), which sets this row true
                    // again and clears the others. After the click this row is therefore checked.
                    map.put(position, !map.get(position)); // 取反
                    Log.i("aasd","业务一="+position);
                    notifyDataSetChanged();
                    singlesel(position);

                }
            });




            // map2 drives the second check box in the same single-choice way as map does for the
            // first.
            viewHolder.huitongka_id1.setChecked(map2.get(position));
            viewHolder.huitongka_id1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    map2.put(position, !map2.get(position)); // 取反
                    Log.i("aasd","业务二="+position);
                    notifyDataSetChanged();
                    singlesel2(position);


                    // Builds a one-element JSON array from fixed field values and passes its text
                    // to getRelated_Bank_Cards with an empty second argument. If a put fails, the
                    // exception is printed and the array may be left empty.
                    bindBankCardBean=new BindBankCardBean();
                    bindBankCardBean.setBankCardNo("卡号");
                    bindBankCardBean.setBusinessType("01");
                    JSONArray albu = new JSONArray();
                    JSONObject jo = new JSONObject();
                    try {
                        jo.put("idCardName", "xoapming");
                        jo.put("idCardNo", "12345645464546");
                        jo.put("mobilePhone", "182");
                        jo.put("bankCardNo", "卡号");
                        jo.put("businessType", "01");
                        albu.put(jo);
                        Log.i("aasd","List<BindBankCardBean>="+jo.toString());
                        Log.i("aasd","List<BindBankCardBean>="+albu.toString());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                     getRelated_Bank_Cards(albu.toString(),"");

                }
            });

            // A tap on the row body opens the fast-pay screen without passing any card.
            viewHolder.yinhangka.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MembershipBanKCardFastPayActivity.launch(Card_Bag_YinHangActivity.this);              }
            });

            return view;
        }

        /**
         * Checks the bank name literals in a fixed order, and the first literal that contains the
         * card's BankName sets the icon. The test is literal.contains(name), so a name that is
         * only part of a literal also matches, and the earliest such literal wins. A name that no
         * literal contains gets the default icon.
         */
        private void setimag(View image, int position)
        {
            if(("中国银行").contains(tmp.get(position).get("BankName")))
            {
                image.setBackgroundResource(R.drawable.zhongguo);
            }
            else
            if(("北京银行").contains(tmp.get(position).get("BankName")))
            {
                image.setBackgroundResource(R.drawable.beijingyinhang);
            }
            else
            if(("光大银行").contains(tmp.get(position).get("BankName")))
            {
                image.setBackgroundResource(R.drawable.guanggayinhang);
            }
            else
            if(("广东发展银行").contains(tmp.get(position).get("BankName")))
            {
                image.setBackgroundResource(R.drawable.gangdongfazhan);
            }
            else
            if(("华夏银行").contains(tmp.get(position).get("BankName")))
            {
                image.setBackgroundResource(R.drawable.huaxinyinhang);
            }
            else
            if(("建设银行").contains(tmp.get(position).get("BankName")))
            {
                image.setBackgroundResource(R.drawable.jiansheyinghang);
            }
            else
            if(("交通银行").contains(tmp.get(position).get("BankName")))
            {
                image.setBackgroundResource(R.drawable.jiaotongyinhang);
            }
            else
            if(("民生银行").contains(tmp.get(position).get("BankName")))
            {
                image.setBackgroundResource(R.drawable.mingshengyinhang);
            }
            else if(("农业银行").contains(tmp.get(position).get("BankName")))
            {
                image.setBackgroundResource(R.drawable.nongyeyinhang);
            }else if(("上海浦东发展银行").contains(tmp.get(position).get("BankName")))
            {
                image.setBackgroundResource(R.drawable.pufayinghang);
            }else if(("上海银行").contains(tmp.get(position).get("BankName")))
            {
                image.setBackgroundResource(R.drawable.shanghaiyinhang);
            }else if(("深圳发展银行").contains(tmp.get(position).get("BankName")))
            {
                image.setBackgroundResource(R.drawable.shenzhenfazanyinhang);
            }else if(("兴业银行").contains(tmp.get(position).get("BankName")))
            {
                image.setBackgroundResource(R.drawable.xingyeyinghang);
            }else if(("邮政储蓄银行").contains(tmp.get(position).get("BankName")))
            {
                image.setBackgroundResource(R.drawable.youzheng);
            }else if(("招商银行").contains(tmp.get(position).get("BankName")))
            {
                image.setBackgroundResource(R.drawable.zhaoshang);
            }else if(("浙商银行").contains(tmp.get(position).get("BankName")))
            {
                image.setBackgroundResource(R.drawable.zheshang);
            }else if(("中国工商银行").contains(tmp.get(position).get("BankName")))
            {
                image.setBackgroundResource(R.drawable.gongshang);
            }else if(("中信银行").contains(tmp.get(position).get("BankName")))
            {
                image.setBackgroundResource(R.drawable.zhoongxin);
            }else if(("信用社").contains(tmp.get(position).get("BankName")))
            {
                image.setBackgroundResource(R.drawable.xinyingshe);
            }


            else {
                image.setBackgroundResource(R.drawable.zanwu);
            }



        }

        /**
         * Counts taps on the details button since the last reset and works together with
         * currentItem in that button's click handler.
         */
        int clickCount = 0;
        /**
         * The position whose details panel is open, or -1 when none is open.
         */
        private int currentItem = -1; //当前点击item的位置
        class ImageItemHolder {
            public TextView yinhang_name;
            public TextView yinhangka_kahao;
            private ImageView zanwu;
            public LinearLayout duoyude;
            public LinearLayout yinhangka;
            public LinearLayout ceshi;
            public Button feichangduoyude;
            public CheckBox boy_id;
            public CheckBox huitongka_id1;


        }
    }


    private void getRelated_Bank_Cards(String list, String random){
    }




    @Override
    public void onClick(Dialog dialog, boolean isconfirm,boolean isInitiative) {
        super.onClick(dialog, isconfirm, isInitiative);
        dialog.dismiss();
        if (isconfirm) {
            goSetting();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the header's left button is handled, which runs doBack.
        switch (v.getId()) {
            case R.id.header_left: {
                doBack();
                break;
            }
        }
    }

    @Override
    protected void doBack() {
        super.doBack();
    }

}
