/*
 * Lists areas fetched from the mall API for the id "1" and lets the user pick one to continue
 * choosing a region. initView binds a ListView to an inner BaseAdapter and starts one
 * CustomerAsyncTask, whose result getAreas parses and the adapter shows by name. Tapping a row
 * opens NewAddressInfo_address_infoActivity with that area's laId and laName, then finishes this
 * screen. The six public static la* fields declared here carry the chosen ids and names to
 * NewAddressInfoActivity, which reads them in onResume and on submit and clears them in onDestroy.
 */
package com.teltalio.union.address;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.teltalio.model.response.Response;
import com.teltalio.pay.http.NewMallApi;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.User;
import com.teltalio.union.permission.BaseFragmentRequestPermissionActivity;
import com.teltalio.union.request.CustomerAsyncTask;
import com.teltalio.union.util.ExitClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewAddressInfo_addressActivity extends BaseFragmentRequestPermissionActivity{

    private ListView list;
    //接收请求获取的地区数据
    private  List<Map<String, String>> data;
    private ListViewAdapter adapter;
    private CustomerAsyncTask mGetAreaTask;

    /**
     * This is shared selection state. The fields without a suffix hold the province, the "s"
     * suffix the city and the "xian" suffix the county, each as id and name. They start null, and
     * "-1" in both county fields means no county level.
     */
    public static String laId;
    public static String laName;
    public static String laIds;
    public static String laNames;
    public static String laIdxian;
    public static String laNamexian;

    private Button start;

    private User user;

    private static String TAG = "UpdateUserinfo";

    public static void lanuch(Context context) {
        Intent i = new Intent(context, NewAddressInfo_addressActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(i);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_address_info_address_activity;
    }

    @Override
    protected void initView() {
        super.setTitle("地区选择");
        ExitClient.activityListShopping.add(this);

        user = UnionApplication.getCurrentUser();

        list = (ListView) findViewById(R.id.list);
        adapter = new ListViewAdapter(this);
        data = new ArrayList<>();
        list.setAdapter(adapter);

        //点击三级联动跳转
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the row's laId twice, with its name in between. Finishing removes this
                // list, so going back later does not return to it.
                NewAddressInfo_address_infoActivity.lanuch(NewAddressInfo_addressActivity.this, data.get(position).get("laId")
                , data.get(position).get("laName"), data.get(position).get("laId"));
                finish();
            }
        });

        Query_Area("1");
    }

    //地区查询
    private void Query_Area(final String laId) {
        // The task is built once and never cleared, so its captured laId stays "1".
        if (mGetAreaTask == null) {
            mGetAreaTask = new CustomerAsyncTask(this) {
                Response res;

                @Override
                public void onPrepare() {
                    super.onPrepare();
                    showProgress("");
                }

                @Override
                public void doInBack() {
                    NewMallApi api = new NewMallApi(getContext(), UnionApplication.serverIP);
                    res = api.Query_Area(UnionApplication.getMemberID(), UnionApplication.getBusinessAreaAccountID(),
                            laId);
                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    cancelProgress();
                    if (res.flag == Response.FLAG.SUCCESS) {
                        // res.data is cast to a JSONArray. The adapter receives the same map
                        // references through setList, so both lists index alike.
                        data = getAreas(((JSONArray) res.data));
                        adapter.setList(data);
                        adapter.notifyDataSetChanged();
                    } else {
                        showToastMessage(res.errorMessage);
                    }
                }
            };
        }
        mGetAreaTask.excute();
    }

    /**
     * Maps each element to a map holding its five keys, with optString turning missing keys into
     * "". An empty array gives an empty list.
     */
    public static List<Map<String, String>> getAreas(JSONArray areas) {
        //整理好格式，将其放在一个List里面
        List<Map<String, String>> list = new ArrayList<>();
        //地区数组的长度
        int num = areas.length();
        for (int i = 0; i < num; i++) {
            JSONObject obj = areas.optJSONObject(i);
            //创建一个Map集合来盛放获取到的值
            Map<String, String> map = new HashMap<>();
            map.put("laId", obj.optString("laId"));
            map.put("laName", obj.optString("laName"));
            map.put("laLevel", obj.optString("laLevel"));
            map.put("laParentId", obj.optString("laParentId"));
            map.put("laCode", obj.optString("laCode"));
            list.add(map);
        }

        //将其一并返回，并显示到UI
        return list;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public class ListViewAdapter extends BaseAdapter {
        Context context;
        private final LayoutInflater mInflater;
        private ImageItemHolder viewHolder;
        private List<Map<String, String>> list;

        public ListViewAdapter(Context context) {
            super();
            this.context = context;
            mInflater = LayoutInflater.from(context);
            list = new ArrayList<>();
        }

        /**
         * Appends rather than replaces, so each call adds rows after the existing ones; setLists
         * swaps the list reference instead.
         */
        public void setList(List<Map<String, String>> ss) {
            list.addAll(ss);
        }

        public void setLists(List<Map<String, String>> ss) {
            list = ss;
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled view is offered. Its TextView is cached in
            // the view's tag, so later calls skip findViewById.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_address_info_address,
                        null);
                viewHolder = new ImageItemHolder();
                viewHolder.address = (TextView) convertView
                        .findViewById(R.id.address);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ImageItemHolder) convertView.getTag();
            }
            viewHolder.address.setText("" + list.get(position).get("laName"));


            return convertView;
        }

        class ImageItemHolder {
            public TextView address;
        }
    }

    @Override
    public void onClick(View v) {

        int i = v.getId();
        if (i == R.id.header_left) {
            doBack();

        }
    }

    @Override
    protected void doBack() {
        super.doBack();
    }

    @Override
    public void onClick(Dialog d, boolean confirm, boolean ck) {
        super.onClick(d, confirm, ck);
        d.dismiss();
        // The dialog is dismissed either way; only a confirmation goes on to the base class's
        // goSetting().
        if (confirm) {
            goSetting();
        }
    }

}
