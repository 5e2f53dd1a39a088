/*
 * Shows logistics details for one order. The order number arrives as an intent extra and is sent
 * to the mall API, and the JSON reply is parsed into a list of string maps. The first parsed map
 * holds the shipment summary and the others hold tracking entries; the list is then reversed, so
 * the summary sits last and the traces come out in the opposite order. The summary fills the
 * status, carrier and waybill labels, and the adapter shows every entry except that final summary
 * map. A header button opens a dialog that offers to open the phone dialer with the customer
 * service number.
 */
package com.teltalio.union.Shopping;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.teltalio.model.response.NewMallResponse;
import com.teltalio.model.response.Response;
import com.teltalio.pay.http.NewMallApi;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.User;
import com.teltalio.union.permission.BaseFragmentRequestPermissionActivity;
import com.teltalio.union.request.CustomerAsyncTask;
import com.teltalio.union.util.ExitClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Shopping_Order_LogisticsActivity extends BaseFragmentRequestPermissionActivity {

    private static String TAG = "UpdateUserinfo";
    private User user;
    private TextView shijian,fuwu,zuihoutyitiao;
    private ListView listdata;
    private ListViewAdapter adapter;
    private Button red1;
    private String ordersOrderNo;


    /**
     * Opens the screen without an order number, so getStringExtra returns null and the request is
     * sent with a null number.
     */
    public static void lanuch(Context context) {
        Intent intent = new Intent(context,
                Shopping_Order_LogisticsActivity.class);
        // REORDER_TO_FRONT moves an existing instance of this activity in the task to the front
        // instead of creating a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }
    public static void lanuch(Context context,String orderNo) {
        Intent intent = new Intent(context,
                Shopping_Order_LogisticsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Concatenating with an empty string turns a null orderNo into the text "null" instead of
        // leaving the extra absent.
        intent.putExtra("ordersOrderNo", ""+orderNo);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.setTitle("物流详情");
        ExitClient.activityListShopping.add(this);

        ordersOrderNo = getIntent().getStringExtra("ordersOrderNo");
        Log.i("aasd","ordersOrderNo="+ordersOrderNo);

        zuihoutyitiao = findViewById(R.id.zuihoutyitiao);
        fuwu = findViewById(R.id.fuwu);
        shijian = findViewById(R.id.shijian);
        red1 = findViewById(R.id.red1);
        red1.setOnClickListener(this);

        listdata = findViewById(R.id.listdata);
        adapter = new ListViewAdapter(this);
        listdata.setAdapter(adapter);

        // The request starts only after the labels and the empty adapter are in place, so the
        // result handler can fill them directly.
        getorder_for_baseUrlCard_LogisticsMsgDetail(ordersOrderNo);

    }

    private CustomerAsyncTask getorder_for_baseUrlCard_LogisticsMsgDetailTask;
    private List<Map<String, String>> list;
    private void getorder_for_baseUrlCard_LogisticsMsgDetail(final String ordersOrderNo) {
        // The task is built only on the first call and captures that call's order number, so any
        // later call reruns it with the first number even if a different one is passed.
        if (getorder_for_baseUrlCard_LogisticsMsgDetailTask == null) {
            getorder_for_baseUrlCard_LogisticsMsgDetailTask = new CustomerAsyncTask(this) {
                NewMallResponse res;

                @Override
                public void onPrepare() {
                    super.onPrepare();
                    // Progress is shown before the request and is cancelled first in onPosExcute,
                    // so it closes on both the failure and the success paths.
                    showProgress("");
                }

                @Override
                public void doInBack() {
                    // Queries the mall API with the current member id, the business area account
                    // id and the order number; the reply is kept in res for onPosExcute.
                    res = (NewMallResponse) new NewMallApi(getContext(), UnionApplication.serverIP).
                            getorder_for_baseUrlCard_LogisticsMsgDetail(
                                    UnionApplication.getMemberID(),
                                    UnionApplication.getBusinessAreaAccountID(),
                                    ordersOrderNo
                            );
                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    cancelProgress();
                    // On failure only the server error message is shown as a toast, and the labels
                    // and list keep their layout defaults.
                    if (res.flag == Response.FLAG.FAIL) {
                        showToastMessage(res.errorMessage);

                    } else {

                        list = getCardReply_MemberData(res.getOrgResponse().toString());
                        // Reversing moves the summary map, which was parsed first, to the last
                        // index; for example, [summary, T1, T2] becomes [T2, T1, summary], so the
                        // summary is read at size minus one and the adapter shows T2 and then T1.
                        Collections.reverse(list);
                        Log.i("aasd", "list=" + list.toString());
                        Log.i("aasd", "list=" + list.size());

                        // If the reply could not be parsed as a JSON object the list is empty, and
                        // nothing on screen changes.
                        if(list.size()>0&&list!=null) {

                            String state = list.get(list.size() - 1).get("state");
                            StringBuffer stringBuffer = new StringBuffer();
                            // State codes map to labels: "2" means in transit, "3" means signed
                            // for, "4" means problem parcel, and any other value, including an
                            // empty one, shows no information.
                            String causeStr = state.equals("2") ? "在途中" : state.equals("3") ? "已签收" : state.equals("4") ? "问题件" : "暂无信息";
                            stringBuffer.append("物流状态 <font color='#F80830'><b>" + causeStr + "</b></font> ");
                            // Html.fromHtml renders the font and bold tags, so only the status
                            // word is coloured and bold.
                            zuihoutyitiao.setText(Html.fromHtml(stringBuffer.toString()));


                            // Carrier and waybill number each fall back to the no-information text
                            // when the summary field is empty; the parser's optString has already
                            // turned a missing key into an empty string.
                            if(TextUtils.isEmpty(list.get(list.size() - 1).get("logisticsCompany"))){
                                fuwu.setText("暂无信息");
                            }else{
                                fuwu.setText("承运公司：" + list.get(list.size() - 1).get("logisticsCompany"));
                            }
                            if(TextUtils.isEmpty(list.get(list.size() - 1).get("olrExpressNum"))){
                                shijian.setText("暂无信息");
                            }else{
                                shijian.setText("运单编号：" + list.get(list.size() - 1).get("olrExpressNum"));
                            }

                            // setList appends to the adapter's own list, and notifyDataSetChanged
                            // then redraws the rows.
                            adapter.setList(list);
                            adapter.notifyDataSetChanged();

                        }

                    }
                }
            };
        }
        getorder_for_baseUrlCard_LogisticsMsgDetailTask.excute();
    }

    /**
     * 解析结果：第一项为物流概要，其后为各条轨迹
     */
    public static List<Map<String, String>> getCardReply_MemberData(String jsonData) {

        // The summary map is added before any trace, so index zero is the summary whenever the
        // outer object parses; a JSONException at that point returns an empty list.
        List<Map<String, String>> mlist = new ArrayList<>();

        try {
            JSONObject jsonObject1 = new JSONObject(jsonData);
            Map<String, String> map1 = new HashMap<>();
            // optString gives an empty string for a missing key, so every value stored in these
            // maps is non-null.
            map1.put("olrLogisticsCompany", "" + jsonObject1.optString("olrLogisticsCompany"));
            map1.put("logisticsCompany", "" + jsonObject1.optString("logisticsCompany"));
            map1.put("olrExpressNum", "" + jsonObject1.optString("olrExpressNum"));
            map1.put("state", "" + jsonObject1.optString("state"));
            mlist.add(map1);

            // A missing or non-array traces field gives null here, and the list then holds only
            // the summary.
            JSONArray jsonArray = jsonObject1.optJSONArray("traces");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // getJSONObject throws if an element is not an object; the catch then returns
                    // the maps gathered up to that point.
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Map<String, String> map = new HashMap<>();
                    map.put("accepttime", "" + jsonObject.optString("accepttime"));
                    map.put("acceptstation", "" + jsonObject.optString("acceptstation"));
                    map.put("remark", "" + jsonObject.optString("remark"));
                    mlist.add(map);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mlist;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Handles the back header, the start button and the red1 customer service button; any
        // other id is ignored.
        int id = v.getId();
        if (id == R.id.header_left) {
            doBack();
        } else if (id == R.id.start) {
            Shopping_Payment_Method_Activity.lanuch(this);
        } else if (id == R.id.red1) {
            dialog();
        }
    }

    private void dialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_phone, null);
        final Dialog dialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before its window content is set, so the custom layout replaces the
        // AlertDialog's default content instead of being overwritten when the dialog first builds
        // itself.
        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.setCanceledOnTouchOutside(false);// 失去焦点不能退出
        TextView title = (TextView) view.findViewById(R.id.title);

        TextView content = (TextView) view.findViewById(R.id.content);
        title.setText("联系客服");
        // The number displayed comes from the mianxiqie_phone string resource, the same one
        // dialled below.
        content.setText("tel:" + getString(R.string.mianxiqie_phone));
        TextView submit = (TextView) view.findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in and does not place a call
                // by itself; this dialog stays open behind it until cancel is pressed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                        .parse("tel:" + getString(R.string.mianxiqie_phone)));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    @Override
    protected void doBack() {
        super.doBack();
    }

    @Override
    public void onClick(Dialog dialog, boolean btnOk, boolean needFinish) {
        super.onClick(dialog, btnOk, needFinish);
        dialog.dismiss();
        if (btnOk) {
            goSetting();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shopping_order_logisics_activity;
    }


    /**
     * Adapter over the reversed list from getCardReply_MemberData; it depends on the summary map
     * being the last element.
     */
    public class ListViewAdapter extends BaseAdapter {
        Context context;
        private final LayoutInflater mInflater;
        private List<Map<String, String>> tmp;

        public ListViewAdapter(Context context) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
            tmp = new ArrayList<>();
        }

        public void setList(List<Map<String, String>> list) {
            // Appends instead of replacing, so entries from earlier calls stay in the list.
            tmp.addAll(list);
        }

        @Override
        public int getCount() {
            // One less than the list size leaves out the trailing summary map; for example, three
            // maps give two rows, at positions 0 and 1, and both are trace entries.
            return tmp.size() - 1;
        }

        @Override
        public Object getItem(int position) {
            return tmp.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Rows are recycled: a new row is inflated and its holder stored as the view tag only
            // when convertView is null; otherwise the stored holder is reused.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.recycler_item_order_logistics, null);
                viewHolder = new ImageItemHolder();
                viewHolder.tishi = (TextView) convertView.findViewById(R.id.tishi);
                viewHolder.shijian = (TextView) convertView.findViewById(R.id.shijian);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ImageItemHolder) convertView.getTag();
            }


            if (tmp.size() > 0) {
                if (tmp != null) {
                    // Station text and time each fall back to the no-information label when empty.
                    if (TextUtils.isEmpty(tmp.get(position).get("acceptstation"))) {
                        viewHolder.tishi.setText("暂无信息");
                    } else {
                        viewHolder.tishi.setText("" + tmp.get(position).get("acceptstation") + "");
                    }
                    if (TextUtils.isEmpty(tmp.get(position).get("accepttime"))) {
                        viewHolder.shijian.setText("暂无信息");
                    } else {
                        viewHolder.shijian.setText("" + tmp.get(position).get("accepttime") + "");
                    }

                }
            }

            return convertView;
        }

        /**
         * Holds the row currently being bound; getView reassigns it on every call before using it.
         */
        private ImageItemHolder viewHolder;

        class ImageItemHolder {
            public TextView tishi;
            public TextView shijian;
        }

    }
}
