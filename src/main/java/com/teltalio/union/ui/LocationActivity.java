/*
 * Lets the user pick a location, either by tapping the current GPS "province-city" text or by
 * tapping a city inside an expandable list of provinces fetched from the server. initView sets the
 * title from the location stored in UnionApplication, wires the pull-to-refresh view and adapter,
 * starts a Baidu location request whose callback fills the GPS TextView, and asks OpencityBean for
 * the open-city list. The bean answers through onCompelete or onError on this activity, and
 * onCompelete swaps in the new listProvinces before refreshing the adapter. Either kind of tap
 * writes province and city into the shared LocationAdrress, sets RESULT_OK and goes back.
 */
package com.teltalio.union.ui;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.baidu.location.BDLocation;
import com.teltalio.bean.BeanListener;
import com.teltalio.bean.OpencityBean;
import com.teltalio.model.City;
import com.teltalio.model.Province;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.LocationAdrress;
import com.teltalio.union.util.BaiDuLocation;
import com.teltalio.util.LogUtil;
import com.teltalio.util.StringUtil;

import java.util.ArrayList;

public class LocationActivity extends BaseActivity implements BeanListener,
        AbPullToRefreshView.OnHeaderRefreshListener {

    private ExpandableListViewAdapter mAdapter;
    private ExpandableListView mExpandableListView;
    private AbPullToRefreshView mAbPullToRefreshView;
    private TextView mGPSLocation;
    private OpencityBean opencityBean;
    String tag = "LocationActivity";

    // 开通城市列表
    private ArrayList<Province> listProvinces = new ArrayList<Province>();
    /**
     * Created in initView; doBack calls into it, so it must be set before the activity can go
     * back.
     */
    BaiDuLocation baiDuLocation = null;
    /*********************************** 列表点击事件 ****************************************/
    private View.OnClickListener onChickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The group index comes from a tag keyed by the city layout id, which getChildView
            // rewrites on every bind, so a recycled view reports the group it currently shows.
            int index = (Integer) view
                    .getTag(R.layout.location_listitem_city);
            Province data = listProvinces.get(index);
            String addr = data.getName() + "-";
            // The text shown has its "市" suffix stripped by getChildView; for province "P" and
            // shown city "C", addr becomes "P-C" and the stored city becomes "C市".
            String city = ((TextView) view).getText().toString() ;
            addr = addr + city;
            LogUtil.log(tag, "addr: " + data.getName()
                            + "  " + city);
            UnionApplication.onGetLocationAdrress().setCity(city + "市");
            UnionApplication.onGetLocationAdrress().setProvice(data.getName());
            saveLocationAddr(addr);
        }
    };
    /**
     * Hold the stored province and city read in initView; they stay empty when no complete
     * location was stored.
     */
    String provice = "", city = "";

    @Override
    protected void initView() {
        String title = "";
        LocationAdrress loc = UnionApplication.onGetLocationAdrress();
        // Both parts must be non-empty for a "province-city" title; otherwise the title asks the
        // user to choose a city.
        if (loc != null && !StringUtil.isEmpty(loc.getProvice())
                && !StringUtil.isEmpty(loc.getCity())) {
            provice = loc.getProvice();
            city = loc.getCity();
            title = provice + "-" + city;
        } else {
            title = "选择城市";
        }
        setTitle(title);
        mGPSLocation = (TextView) this.findViewById(R.id.location_gpslocation);
        // Taps on the GPS text are routed to this activity's onClick.
        mGPSLocation.setOnClickListener(this);

        mExpandableListView = (ExpandableListView) this
                .findViewById(R.id.location_openedcities_list);
        mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.accountAllNotesPullRefreshView);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);

        // Only the pull-down header refresh is used; the list is always loaded as a whole.
        mAbPullToRefreshView.setLoadMoreEnable(false);
        Drawable progressBarDrawable = getResources().getDrawable(
                R.drawable.progress_circular);
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
                progressBarDrawable);

        // 增加Header
        LayoutInflater inflater = LayoutInflater.from(this);
        // The header is added before setAdapter, the order older ListView versions require.
        RelativeLayout headerView = (RelativeLayout) inflater.inflate(
                R.layout.shopping_hearderview, null);
        mExpandableListView.addHeaderView(headerView);

        mAdapter = new ExpandableListViewAdapter();

        mExpandableListView.setAdapter(mAdapter);

        // 获得GPS定位
        baiDuLocation = new BaiDuLocation(this, new BeanListener() {
            @Override
            public void onStart(String info) {
            }

            @Override
            public void onError(String errCode, String errMsg, String path) {
            }

            // A located address is shown as "province-city", the form onClick splits on "-"; the
            // failure text has no "-", so tapping it does nothing.
            @Override
            public void onCompelete(String type, Object bean) {
                BDLocation location = (BDLocation) bean;
                if (location.hasAddr()) {
                    // 保存当前的地址信息
                    UnionApplication.onSaveLocationAdrress(provice, city);
                    mGPSLocation.setText(location.getProvince() + "-"
                            + location.getCity());
                } else {
                    mGPSLocation.setText("设置失败");
                }
            }
        });
        // 获得GPS定位
        this.startLocation();
        try {
            // The list request is asynchronous; its result arrives in onCompelete or onError
            // below.
            opencityBean = new OpencityBean(this, this, "", UnionApplication.baseUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        opencityBean.getList(true,
                UnionApplication.getBusinessAreaID(),
                UnionApplication.getBusinessAreaMemberID(),
                UnionApplication.getBusinessAreaAccountID());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.location;
    }

    @Override
    protected void doBack() {
        // Stops the location client before leaving the screen.
        baiDuLocation.doBack();
        super.doBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when OpencityBean construction threw in initView.
        if (opencityBean != null) {
            opencityBean.stop();
        }


    }

    /*****************************  给GPS定位的TextView设置值 ********************************/
    private void startLocation() {
        // The placeholder text stays until the location callback replaces it.
        baiDuLocation.startLocation();
        mGPSLocation.setText("正在获取当前位置...");
    }

    // 点击GPS定位图标事件
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.location_gpslocation:

                // Only text in "A-B" form is used: province "A" and city "B" are stored as shown,
                // with no suffix added; the placeholder and failure texts contain no "-" and
                // return early.
                String addr = ((TextView) view).getText().toString();
                if (!addr.contains("-")) {
                    return;
                }
                String[] a = addr.split("-");
                LogUtil.log(tag, "addr: " +a[0] + "   " + a[1]);
                UnionApplication.onGetLocationAdrress().setCity(a[1]);
                UnionApplication.onGetLocationAdrress().setProvice(a[0]);
                saveLocationAddr(a[1]);

                break;
            default:
                break;
        }
    }

    /************************************* 返回掉用层 ****************************************/
    private void saveLocationAddr(String addr) {
        // No Intent data is attached, so the chosen location travels only through the
        // LocationAdrress updated before this call.
        setResult(RESULT_OK);
        doBack();
    }

    /************************************** 列表适配 ****************************************/
    class ExpandableListViewAdapter extends BaseExpandableListAdapter {

        @Override
        public Object getChild(int groupPosition, int childPosition) {

            // Returns the city name or null; getChildView calls replace on the result.
            City data = (City) listProvinces.get(groupPosition)
                    .getCities().get(childPosition);

            if (data.getName() != null) {
                return ((City) listProvinces.get(groupPosition)
                        .getCities().get(childPosition)).getName();
            } else
                return null;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {

            // Ids are plain positions, matching hasStableIds returning false.
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            // A new view gets its holder and click listener once; recycled views reuse both.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(LocationActivity.this)
                        .inflate(R.layout.location_listitem_city, null);
                TextView tv = (TextView) convertView;
                viewHolder.tv = tv;
                convertView.setTag(viewHolder);
                convertView.setOnClickListener(onChickListener);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Keyed by a layout id so it does not overwrite the ViewHolder stored as the default
            // tag.
            convertView.setTag(R.layout.location_listitem_city,
                    groupPosition);
            String name = (String) getChild(groupPosition, childPosition);
            viewHolder.tv.setText(name.replace("市", ""));
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {

            // Read from listProvinces each call, so reassigning the field is enough for the
            // adapter to see new data.
            return listProvinces.get(groupPosition).getCities()
                    .size();
        }

        @Override
        public Object getGroup(int groupPosition) {

            return listProvinces.get(groupPosition);
        }

        @Override
        public int getGroupCount() {

            return listProvinces.size();
        }
        @Override
        public long getGroupId(int groupPosition) {

            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(LocationActivity.this)
                        .inflate(R.layout.location_listitem_provice, null);
                TextView tv = (TextView) convertView;
                viewHolder.tv = tv;
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Province data = (Province) getGroup(groupPosition);
            String name = data.getName();
            // Drops province and city suffixes for the group label, so "北京市" is shown as "北京".
            name = name.replace("省", "");
            name = name.replace("市", "");

            viewHolder.tv.setText(name);
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children are not selectable; taps are handled by the OnClickListener set on each
            // child view.
            return false;
        }

        class ViewHolder {
            TextView tv;
        }
    }

    /****************************************** 接口区域 *****************************************/
    @Override
    public void onStart(String type) {
    }

    @Override
    public void onCompelete(String type, Object data) {
        LogUtil.log("Opencity", "刷新界面了");
        LogUtil.log(tag, data.toString());
        mAbPullToRefreshView.onHeaderRefreshFinish();
        // Replaces the list reference rather than copying; the adapter reads the field and sees
        // the new list after notifyDataSetChanged.
        listProvinces = (ArrayList<Province>) data;
        listProvinces = resetProvinces(listProvinces);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 显示的省市
     */
    private ArrayList<Province> resetProvinces(ArrayList<Province> provinces) {
        if (provinces == null)
            return provinces;
        for (int i = 0; i < provinces.size(); i++) {
            Province province = provinces.get(i);
            for (int j = 0; j < province.getCities().size(); j++) {
                City city = (City) province.getCities().get(j);
            }
        }
        return provinces;
    }

    @Override
    public void onError(String errCode, String errMsg, String path) {
        // Ends the refresh spinner; after a pull refresh the list stays empty because
        // onHeaderRefresh already cleared it.
        mAbPullToRefreshView.onHeaderRefreshFinish();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Clearing first shows an empty list until the new response arrives.
        listProvinces.clear();
        mAdapter.notifyDataSetChanged();
        // This refresh passes getMemberID, where the first load in initView passes
        // getBusinessAreaMemberID.
        opencityBean.getList(true,
                UnionApplication.getBusinessAreaID(),
                UnionApplication.getMemberID(),
                UnionApplication.getBusinessAreaAccountID());
    }

}
