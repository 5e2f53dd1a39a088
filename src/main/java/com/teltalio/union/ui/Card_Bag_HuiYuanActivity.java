/*
 * Shows the current user's member cards in a list. initView sets up the list view and its adapter,
 * then getData asks the API for the cards of the current member, business-area account and
 * business area. A successful response carries a JSON array, which is parsed into MemberCard
 * objects, stored in the list field and appended to the adapter. The adapter shows each card's
 * bank number through StringUtil.formatBankCardNumber4End. Tapping a row opens
 * BanKCardFastPayActivity with the card at that position in the list field.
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
import android.widget.ListView;
import android.widget.TextView;

import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.Card_Bag;
import com.teltalio.union.enity.MemberCard;
import com.teltalio.union.enity.User;
import com.teltalio.union.http.ApiListener;
import com.teltalio.union.http.ApiResponse;
import com.teltalio.union.permission.BaseFragmentRequestPermissionActivity;
import com.teltalio.union.util.ExitClient;
import com.teltalio.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class Card_Bag_HuiYuanActivity extends BaseFragmentRequestPermissionActivity {
    private  static String TAG ="UpdateUserinfo";
    private User user;
    private ListViewAdapter adapter;
    private ListView shouyi_listview;
    private List<Card_Bag> tmp;
    /**
     * Holds the cards from the last successful response; row clicks index into it, and the adapter
     * has no rows before it is first set.
     */
    private List<MemberCard> list;

    public static void lanuch(Context context) {

        Intent intent = new Intent(context, Card_Bag_HuiYuanActivity.class);
        // With this flag, an instance of this activity already in the task is brought to the front
        // instead of a second one being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    public static void lanuch(Context context,List<Card_Bag> tmp)
    {
        Intent intent = new Intent(context, Card_Bag_HuiYuanActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Bundle bundle = new Bundle();
        // The cast fails at runtime with ClassCastException unless the passed List implementation
        // is Serializable.
        bundle.putSerializable("tmp",(Serializable) tmp);
        intent.putExtras(bundle);
        context.startActivity(intent);

    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.card_bag_yinghang_activity;
    }

    @Override
    protected void initView()
    {
        super.setTitle("会员卡");
        ExitClient.activityListShopping.add(this);
        user = UnionApplication.getCurrentUser();
        shouyi_listview=(ListView)findViewById(R.id.shouyi_listview);
        adapter = new ListViewAdapter(Card_Bag_HuiYuanActivity.this);
        shouyi_listview.setAdapter(adapter);
        // Starts the request only after the adapter is attached, so the response callback always
        // has an adapter to fill.
        getData();
        shouyi_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

      BanKCardFastPayActivity.launch(Card_Bag_HuiYuanActivity.this, list.get(position));

            }
        });
    }

    //进行查询
    private void getData(){


        // The listener's callbacks show a progress message on start and cancel it on both error
        // and completion. On error the payload is shown as a toast only when it is non-null.
        getApi().

                getCards_MerCard(UnionApplication.getMemberID(),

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
                                // A flag of 0 marks a failed call, and only the server's
                                // errorMessage is shown. Any other value means data holds the card
                                // array.
                                if(apiResponse.flag==0){
                                    showToastMessage(apiResponse.errorMessage);
                                }
                                else{

                                    Log.i("aasd","data received");

                                    JSONArray jsonArray=(JSONArray)apiResponse.data;
                                                    list = MemberCard.onParseResponse(jsonArray);

                                    Log.i("aasd","data parsed");

                                    // setList appends rather than replaces, so
                                    // notifyDataSetChanged is needed for the list view to pick up
                                    // the new rows.
                                    adapter.setList(list);
                                    adapter.notifyDataSetChanged();

                                }
                            }
                        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Renders MemberCard rows from its own tmp list, which starts empty. getCount is therefore 0
     * until setList is called.
     */
    public class ListViewAdapter extends BaseAdapter {
        Context context;
        private final LayoutInflater mInflater;
        private ImageItemHolder viewHolder;
        private List<MemberCard> tmp;

        public ListViewAdapter(Context context) {
            this.context = context;
            mInflater=LayoutInflater.from(context);
            tmp =new ArrayList<>();

        }
        public void setList(List<MemberCard> list) {
            this.tmp.addAll(list);
        }

        public int getCount() {
            return tmp.size();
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
            // A fresh row is inflated once and its TextView cached in the tag. Recycled rows reuse
            // that holder instead of searching the view tree again.
            if(view==null) {
                view = mInflater.inflate(
                        R.layout.card_bag_item2, null);
                viewHolder = new ImageItemHolder();
                viewHolder.huiyuanka_kh=(TextView)view.findViewById(R.id.huiyuanka_kh);

                view.setTag(viewHolder);

            }else{
                viewHolder=(ImageItemHolder)view.getTag();
            }
            if(tmp!=null && tmp.size()>0) {

                                                     viewHolder.huiyuanka_kh.setText(StringUtil.formatBankCardNumber4End(tmp.get(position).getBankNum()));
            }
            return view;
        }
        class ImageItemHolder {
            public TextView huiyuanka_kh;

        }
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
        // Only the header's left button is handled, which runs doBack; any other clicked id does
        // nothing.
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
