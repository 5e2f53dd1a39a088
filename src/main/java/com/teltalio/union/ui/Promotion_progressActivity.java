/*
 * Promotion progress screen. initView registers the activity in ExitClient.activityListShopping
 * and binds ten placeholder maps through ListViewAdapter, which inflates item_promotion_progress
 * rows and puts no data in them. onClick routes the header back button, start (payment method
 * screen) and fapiao (invoice screen). The permission dialog callback dismisses the dialog and
 * opens settings when asked.
 */
package com.teltalio.union.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.teltalio.union.R;
import com.teltalio.union.Shopping.Invoice_Activity;
import com.teltalio.union.Shopping.Shopping_Payment_Method_Activity;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.User;
import com.teltalio.union.permission.BaseFragmentRequestPermissionActivity;
import com.teltalio.union.util.ExitClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Promotion_progressActivity extends BaseFragmentRequestPermissionActivity {
    private ListView tuiguang;
    private List<Map<String, String>> tmp;
    private ListViewAdapter adapter;
    private static String TAG = "UpdateUserinfo";
    private User  user;


    public static void lanuch(Context context) {
        Intent intent = new Intent(context,Promotion_progressActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }
    @Override
    protected void initView() {
        super.setTitle("推广进度");
        ExitClient.activityListShopping.add(this);
        user = UnionApplication.getCurrentUser();
        tmp =new ArrayList<Map<String, String>>();
        // Each map holds a single empty-string key and value; only the count matters, so the list
        // shows exactly ten rows.
        for(int i=0;i<10;i++){
            Map<String, String> map=new HashMap<String, String>();
            map.put("", "");
            tmp.add(map);
        }
        tuiguang=(ListView) findViewById(R.id.tuiguang);

        adapter=new ListViewAdapter(this);
        tuiguang.setAdapter(adapter);
        // setList appends to the adapter's own list rather than replacing it, so calling it again
        // would double the rows; notifyDataSetChanged then redraws.
        adapter.setList(tmp);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Row count is the size of its internal list, and each row's id is its position.
     */
    public class ListViewAdapter extends BaseAdapter {
        Context context;
        private final LayoutInflater mInflater;

        private ImageItemHolder viewHolder;
        private List<Map<String, String>> tmp;

        /**
         * 构造函数
         *
         * @param c
         *            上下文
         */
        public ListViewAdapter(Context c) {
            this.context = c;
            mInflater = LayoutInflater.from(c);
            tmp = new ArrayList<Map<String, String>>();

        }

        /**
         * set加载数据
         *
         * @param tmp_s
         *            数据集合
         */
        public void setList(List<Map<String, String>> tmp_s) {
            tmp.addAll(tmp_s);
        }

        public int getCount() {
            return tmp.size();
        }

        public Object getItem(int position) {
            return tmp.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when one is given; otherwise it inflates a row without a parent and
         * stores a fresh holder as its tag. The holder's field is not filled, so rows show the
         * layout as inflated.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.item_promotion_progress, null);

                viewHolder = new ImageItemHolder();

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ImageItemHolder) convertView.getTag();

            }

            return convertView;
        }
        class ImageItemHolder {

            public TextView huiyuanka_kh;
        }



    }
    @Override
    public void onClick(View v) {
        // Only the header_left, start and fapiao ids have an action; any other id does nothing.
        int id = v.getId();
        if (R.id.header_left == id) {
            doBack();
        }else if(R.id.start==id){
            Shopping_Payment_Method_Activity.lanuch(this);
        }else if(R.id.fapiao==id){
            Invoice_Activity.lanuch(this);
        }
    }
    @Override
    protected void doBack() {
        super.doBack();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.promotion_progress_activity;
    }

    /**
     * The base class handles the click first; after dismissing, setting true opens the app
     * settings through goSetting.
     */
    @Override
    public void onClick(Dialog dialog, boolean setting, boolean close) {
        super.onClick(dialog, setting, close);
        dialog.dismiss();

        if (setting) {
            goSetting();
        }

    }



}
