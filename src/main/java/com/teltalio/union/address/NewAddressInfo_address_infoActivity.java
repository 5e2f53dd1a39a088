/*
 * Shows one level of an area picker: it fetches the child areas of the id passed as the "tag"
 * extra and lists their names. Tapping a row fetches that row's own children. If there are none,
 * the tapped row and the area carried in through the laName and laId extras are written into
 * static fields of NewAddressInfo_addressActivity, the laNamexian and laIdxian pair is set to
 * "-1", and this screen closes. Otherwise it starts NewAddressInfo_address_info_infoActivity for
 * the next level and closes. Both requests run as CustomerAsyncTask objects that show a progress
 * indicator in onPrepare and hide it in onPosExcute.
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

public class NewAddressInfo_address_infoActivity extends BaseFragmentRequestPermissionActivity {

    private static String TAG = "UpdateUserinfo";
    private ListView list;
    /**
     * Rows of the current level, replaced by each successful first query; item clicks use the list
     * position as an index into it.
     */
    private List<Map<String, String>> data;
    private ListViewAdapter adapter;

    /**
     * Built on the first Query_Area call and reused after that, so its body keeps the laId given
     * on that first call.
     */
    private CustomerAsyncTask mGetAreaTask;
    /**
     * Child lookup for a tapped row; built on the first click and set back to null only when the
     * request fails.
     */
    private CustomerAsyncTask mGetAreaTask2;
    private User user;
    /**
     * tag is the parent id whose children are listed; laName and laId come from the previous level
     * and are passed on unchanged.
     */
    private String tag, laName, laId;
    private Button start;
    /**
     * Children of the tapped row; only its size decides between finishing here and opening the
     * next level.
     */
    private List<Map<String, String>> data_info;

    /**
     * Appending "" to each argument turns a null into the text "null", so the extras read in
     * initView are never null when started from here. FLAG_ACTIVITY_REORDER_TO_FRONT brings an
     * existing instance forward instead of stacking a new one.
     */
    public static void lanuch(Context context, String tag, String laName, String laId) {
        Intent i = new Intent(context, NewAddressInfo_address_infoActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        i.putExtra("tag", tag + "");
        i.putExtra("laName", laName + "");
        i.putExtra("laId", laId + "");
        context.startActivity(i);
    }

    @Override
    protected void initView() {
        super.setTitle("地区选择");
        ExitClient.activityListShopping.add(this);
        user = UnionApplication.getCurrentUser();
        list = (ListView) findViewById(R.id.list);
        adapter = new ListViewAdapter(this);
        data = new ArrayList<>();
        data_info = new ArrayList<>();
        tag = getIntent().getStringExtra("tag");
        laName = getIntent().getStringExtra("laName");
        laId = getIntent().getStringExtra("laId");
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes data, so data must hold the same rows in the same
                // order as the adapter.
                Query_Area_info(data.get(position).get("laId"), position);
            }
        });
        // The tag extra, not laId, is the parent id for this first query.
        Query_Area(tag);
    }

    /**
     * The laId parameter shadows the field and here holds the parent id sent to the server.
     */
    private void Query_Area(final String laId) {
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
                    // Sends the current member id, business-area account id and parent id, and
                    // keeps the Response in res for onPosExcute.
                    res = new NewMallApi(getContext(), UnionApplication.serverIP)
                            .Query_Area(UnionApplication.getMemberID()
                                    , UnionApplication.getBusinessAreaAccountID(), laId);
                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    cancelProgress();
                    // On success res.data is cast to JSONArray; on failure the server's message is
                    // shown and the list is left as it was.
                    if (res.flag == Response.FLAG.SUCCESS) {
                        data = getAreas((JSONArray) res.data);
                        // setList appends rather than replaces, so the adapter keeps any rows it
                        // already holds.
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
     * Turns each array element into a map with five string fields under the same keys; optString
     * gives an empty string for a missing key, so every map has all five. An empty array yields an
     * empty list.
     */
    public static List<Map<String, String>> getAreas(JSONArray JA) {
        List<Map<String, String>> data = new ArrayList<>();
        for (int i = 0; i < JA.length(); i++) {
            JSONObject item = JA.optJSONObject(i);
            Map<String, String> map = new HashMap<>();
            map.put("laId", item.optString("laId"));
            map.put("laName", item.optString("laName"));
            map.put("laLevel", item.optString("laLevel"));
            map.put("laParentId", item.optString("laParentId"));
            map.put("laCode", item.optString("laCode"));
            data.add(map);
        }
        return data;
    }

    /**
     * Fetches the children of a tapped row to decide whether the choice is complete or needs
     * another level.
     */
    private void Query_Area_info(final String laId, final int position) {
        if (mGetAreaTask2 == null) {
            mGetAreaTask2 = new CustomerAsyncTask(this) {
                Response res;

                @Override
                public void onPrepare() {
                    super.onPrepare();
                    showProgress("");
                }

                @Override
                public void doInBack() {
                    res = new NewMallApi(getContext(), UnionApplication.serverIP)
                            .Query_Area(UnionApplication.getMemberID()
                                    , UnionApplication.getBusinessAreaAccountID(), laId);
                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    cancelProgress();
                    if (res.flag == Response.FLAG.SUCCESS) {
                        data_info = getAreas((JSONArray) res.data);
                        if (data_info == null) {
                            showToastMessage("暂无数据！");
                            return;
                        }
                        // No children means the tapped row is the deepest level. For example, a
                        // tapped row with laId 12 stores "12" into laIds and "-1" into laIdxian
                        // before closing.
                        if (data_info.size() == 0) {
                            NewAddressInfo_addressActivity.laNamexian = "-1";
                            NewAddressInfo_addressActivity.laIdxian = "-1";
                            NewAddressInfo_addressActivity.laName = laName;
                            // The qualified this is needed because the laId parameter shadows the
                            // field; this stores the id forwarded from the previous level, not the
                            // tapped row's id.
                            NewAddressInfo_addressActivity.laId = NewAddressInfo_address_infoActivity.this.laId;
                            NewAddressInfo_addressActivity.laNames = data.get(position).get("laName");
                            NewAddressInfo_addressActivity.laIds = data.get(position).get("laId");
                            finish();
                        } else {
                            // The tapped row's id becomes the next screen's tag so that screen
                            // lists its children. The tapped name and id also travel as laNames
                            // and laIds, next to the forwarded laName and laId.
                            NewAddressInfo_address_info_infoActivity.lanuch(NewAddressInfo_address_infoActivity.this,
                                    data.get(position).get("laId"), laName
                                    , NewAddressInfo_address_infoActivity.this.laId
                                    , data.get(position).get("laName")
                                    , data.get(position).get("laId"));
                            finish();
                        }
                    } else {
                        showToastMessage(res.errorMessage);
                        // Clearing the cached task makes the next click build a new one around
                        // that click's laId and position.
                        mGetAreaTask2 = null;
                    }
                }
            };
        }
        mGetAreaTask2.excute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
            if (v.getId() == R.id.header_left) {
                doBack();
                return;
            }
    }

    @Override
    protected void doBack() {
        super.doBack();
    }

    @Override
    public void onClick(Dialog dialog, final boolean go, boolean isCheck) {
        super.onClick(dialog, go, isCheck);
        dialog.dismiss();
        // The dialog is dismissed either way; settings open only when go is true.
        if (go) {
            goSetting();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_address_info_address_activity;
    }

    /**
     * Adapter over the maps from getAreas, showing only each row's laName.
     */
    public class ListViewAdapter extends BaseAdapter {
        Context context;
        private List<Map<String, String>> list;
        private ImageItemHolder viewHolder;

        private final LayoutInflater mInflater; // Stores the layout Inflater

        public ListViewAdapter(Context context) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
            this.list = new ArrayList<>();
        }

        /**
         * Adds to the held list; setLists instead swaps in the given list itself.
         */
        public void setList(List<Map<String, String>> list2) {
            this.list.addAll(list2);
        }

        public void setLists(List<Map<String, String>> list2) {
            this.list = list2;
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
            // Row ids are just positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only new views are inflated and get a holder caching their TextView; recycled views
            // get their holder back from the tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_address_info_address, null);
                viewHolder = new ImageItemHolder();
                viewHolder.address = (TextView) convertView.findViewById(R.id.address);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ImageItemHolder) convertView.getTag();
            }
            // Prefixing "" shows a missing name as the text "null" instead of failing.
            viewHolder.address.setText("" + list.get(position).get("laName"));
            return convertView;
        }

        class ImageItemHolder {
            public TextView address;
        }
    }

}
