/*
 * Shows the saved delivery addresses in a pull-to-refresh list that is loaded through an
 * AddressBean, which calls this activity back through onStart, onCompelete and onError. It also
 * hands single addresses to the edit screen and the create screen. Tapping a row opens the edit
 * screen with request code 1, and the add button opens NewAddress with request code 0.
 * onActivityResult merges the returned address into arrayList at the tapped row's index, or
 * removes the edited entry when no address comes back. The adapter then redraws from arrayList.
 * addresstemp is set while rows are drawn and remembers a default address so its flag can be
 * cleared when another address becomes the default.
 */
package com.teltalio.union.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.teltalio.bean.BeanListener;
import com.teltalio.bean.union.AddressBean;
import com.teltalio.model.mall.Address;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.ui.BaseActivity;
import com.teltalio.util.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;

public class AddressActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener,BeanListener {

    private String TAG = "AddressActivity";
    private Context context;
    private AddressAdapte adapte;
    LinearLayout meber;
    ArrayList<Address> arrayList = new ArrayList<>();
    private AbPullToRefreshView mAbPullToRefreshView;
    private AddressBean mAddressBean;
    private Button btn;
    /**
     * The address last sent to the edit screen. onActivityResult replaces it with the returned
     * address, or removes this object from the list when none is returned.
     */
    private Address editAddress;
    /**
     * The last default-flagged address that getView drew. It is unset when an edited address comes
     * back marked as default.
     */
    Address addresstemp;
    /**
     * Data index of the last tapped row, which is the list position minus the header.
     * onActivityResult writes the edited address back at this index.
     */
    int index;
    @Override
    protected void initView() {
        context = this;
        setTitle("收件地址管理");
        setListView();
        addaddress();
        // The bean reports back to this activity. getList with an empty string starts the first
        // load, and the parsed result arrives in onCompelete.
        mAddressBean = new AddressBean(this, this, UnionApplication.getBusinessAreaAccountID(),UnionApplication.mallUrl);
        mAddressBean.getList("");
    }

    void sendBean(Address address){
        Intent intent1 = new Intent(AddressActivity.this, AddressEditActivity.class);
        editAddress =address;
        intent1.putExtra("address",address);
        // Request code 1 has no case of its own in onActivityResult, so the result of this screen
        // is handled by the default branch there.
        startActivityForResult(intent1,1);
    }
    private void setListView() {
        mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.accountAllNotesPullRefreshView);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        // Only pull-down refresh is used. Each refresh reloads the whole list, so there is no
        // paging.
        mAbPullToRefreshView.setLoadMoreEnable(false);
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        ListView listView = (ListView) findViewById(R.id.allNotesListList);
        RelativeLayout headView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.all_notes_list_listview_head, null);
        listView.addHeaderView(headView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // position 0 is the header view
                if (i < 1) {
                    return;
                }
                // Example: tapping the first address below the header gives i = 1, so index = 0.
                index = i-1;
                LogUtil.log(TAG,"arg2:"+index);
                sendBean(arrayList.get(index));
            }
        });
        // The adapter reads the arrayList field on every call, so when onCompelete reassigns the
        // field, the new list is shown after notifyDataSetChanged.
        adapte = new AddressAdapte();
        listView.setAdapter(adapte);
        // Placeholder view that is shown only while there are no addresses.
        meber = (LinearLayout) findViewById(R.id.null_member);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.addbtn:
                Intent intent = new Intent();
                intent.setClass(this, NewAddress.class);
                // Request code 0 matches case 0 in onActivityResult, which appends the new
                // address.
                startActivityForResult(intent,0);
                break;
        }

    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView abPullToRefreshView) {
        LogUtil.log(TAG,"下拉刷新了");
        // A refresh runs the same request as the first load, and onCompelete replaces the whole
        // list.
        mAddressBean.getList("");
    }

    private void addaddress() {
        // 新增地址按钮
        btn = (Button) findViewById(R.id.addbtn);
        btn.setOnClickListener(this);
    }

    @Override
    public void onCompelete(String s, Object o) {
        // The refresh header is released before the result is processed.
        mAbPullToRefreshView.onHeaderRefreshFinish();
        arrayList.clear();
        meber.setVisibility(View.GONE);
        // The parsed list replaces the field instead of refilling the cleared one. A null or empty
        // result becomes a fresh empty list, so getCount and getItem keep working and the
        // placeholder is shown.
        arrayList = (ArrayList<Address>) Address.onParse((JSONArray) o);
        if(arrayList==null || arrayList.size()<=0) {
            arrayList = new ArrayList<>();
            meber.setVisibility(View.VISIBLE);
            showToastMessage("请添加地址");
            LogUtil.log(TAG, "数据地址为空");
        }
        finish_progress();
        adapte.notifyDataSetChanged();
    }

    @Override
    public void onError(String s, String s1, String s2) {
        mAbPullToRefreshView.onHeaderRefreshFinish();
        finish_progress();
    }

    @Override
    public void onStart(String s) {
       start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address;
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled screens change nothing. The result data is read only when the result is
        // RESULT_OK.
        if(resultCode != Activity.RESULT_OK)return;
        switch(requestCode){
            // Handles request code 1 from the edit screen. After a save that screen returns the
            // updated address, and after a delete it returns an empty intent, so a null address
            // here means the entry was deleted.
            default:
                Address a = (Address) data.getSerializableExtra("address");
                if(a!=null){
                    arrayList.set(index,a);
                    editAddress=a;
                    // Only the previously drawn default is unset here. The redraw that follows
                    // lets getView record the new default.
                    if(editAddress.isDefault()){
                        if(addresstemp!=null){
                            addresstemp.setDefault(false);
                        }

                    }

                }else{
                    arrayList.remove(editAddress);
                }
                adapte.notifyDataSetChanged();
                break;
            // An address created in NewAddress is appended at the end, and the empty placeholder
            // is hidden.
            case 0:
                Address temp = (Address) data.getSerializableExtra("address");
                if(temp!=null){
                    meber.setVisibility(View.GONE);
                    arrayList.add(temp);
                    adapte.notifyDataSetChanged();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    class AddressAdapte extends BaseAdapter{

        @Override
        public int getCount() {
            return arrayList==null?0:arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return arrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row and ignores convertView, so no state from a recycled
            // row carries over.
            View view = LayoutInflater.from(context).inflate(R.layout.address,null);
            //新建一个子了类view 取代convertView
            TextView con = (TextView) view.findViewById(R.id.item_addre_name);
            TextView phone = (TextView) view.findViewById(R.id.item_address_phone);
            TextView addres = (TextView) view.findViewById(R.id.item_address);
            TextView def = (TextView) view.findViewById(R.id.item_address_tag);
            Address address = (Address) getItem(position);
            con.setText(address.getContactName());
            phone.setText(address.getContactPhone());
            // The shown address is area, street and detail joined with no separator.
            addres.setText(address.getArea() + address.getStreet() + address.getAddress());
            // Default rows show the tag and become addresstemp. setLeft shifts the address text's
            // left edge so it differs between default and normal rows.
            if(address.isDefault()) {
                addresstemp = address;
                addres.setLeft(1);
                def.setVisibility(View.VISIBLE);
            }else{
                addres.setLeft(13);
                def.setVisibility(View.GONE);
            }


            return view;
        }


    }
}
