/*
 * Shows the user's delivery addresses in a list and returns the one tapped to the screen that
 * started it. initView reads the current address from the intent, wires the adapter and click
 * listener, then asks AddressBean for the list. The listener swaps the fetched list into
 * arrayListAddress and refreshes the adapter, which reads that field on every call. A tap puts the
 * chosen Address in the result with RESULT_OK and finishes, while the header's right text opens
 * AddressActivity.
 */
package com.teltalio.union.redstripe;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.teltalio.bean.BeanListener;
import com.teltalio.bean.union.AddressBean;
import com.teltalio.model.mall.Address;
import com.teltalio.union.R;
import com.teltalio.union.address.AddressActivity;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.ui.BaseActivity;

import java.util.ArrayList;

import org.json.JSONArray;

public class RedStripeAddressActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    ListView list;
    MyAdapter adapter;
    private Context context;
    /**
     * Starts empty so getCount returns 0 until the fetch completes; the adapter reads this field
     * on every call, so it always shows whichever list was last assigned.
     */
    private ArrayList<Address> arrayListAddress = new ArrayList<Address>();
    Address address;
    /**
     * Id of the address passed in; it stays null when none was supplied, and then no row shows the
     * tag.
     */
    String address_id = null;
    private AddressBean mAddressBean;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_red_stripe_address;
    }

    @Override
    protected void initView() {
        this.context = this;
        // The caller may pass the currently chosen address under the "address" key as a
        // Serializable, the same key and form that onItemClick sends back.
        this.address = (Address) this.getIntent().getSerializableExtra("address");
        if (address != null)
            this.address_id = this.address.getId();
        this.setCenter("选择收货地址");
        this.setRight("地址管理");
        this.list = (ListView) this.findViewById(R.id.list);
        this.adapter = new MyAdapter();
        this.list.setAdapter(adapter);
        this.list.setOnItemClickListener(this);
        // The business-area account id and mall URL go to AddressBean, which makes the request and
        // reports back through the listener below.
        String merchantaccountId = UnionApplication.getBusinessAreaAccountID();
        mAddressBean = new AddressBean(this, new BeanListener() {
            @Override
            public void onStart(String tag) {

            }

            @Override
            public void onError(String tag, String errorCode, String errMsg) {
                cancelProgress();
                showToastMessage("收货地址获取失败");
            }

            @Override
            public void onCompelete(String tag, Object m) {
                cancelProgress();
                // The callback result is cast to a JSONArray and parsed into Address objects; a
                // null or empty parse is replaced by a fresh empty list, so getCount does not read
                // null afterwards.
                arrayListAddress = (ArrayList<Address>) Address.onParse((JSONArray) m);
                if (null != arrayListAddress && arrayListAddress.size() > 0) {
                    adapter.notifyDataSetChanged();
                } else {
                    arrayListAddress = new ArrayList<Address>();
                    showToastMessage("请添加地址");
                }
            }
        }, merchantaccountId, UnionApplication.mallUrl);

        // The request is started last, after the adapter and listener exist, so the callback
        // always has an adapter to notify.
        mAddressBean.getList("");
    }

    @Override
    protected void doRight() {

    }

    @Override
    public void onClick(View v) {
        // The header's right text opens AddressActivity with startActivity, so no result comes
        // back to this screen from there.
        if (v.getId() == R.id.header_right_tv) {
            Intent i = new Intent(this, AddressActivity.class);
            startActivity(i);
        } else {
            super.onClick(v);
        }
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return arrayListAddress.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HodeView hode;
            if (convertView == null) {
                // A row is inflated only when no recycled view is offered; the holder caches the
                // view lookups, and the right-hand image is hidden once here since no later path
                // shows it again.
                convertView = LayoutInflater.from(context).inflate(R.layout.address, null);
                hode = new HodeView();
                hode.item_addre_name = (TextView) convertView.findViewById(R.id.item_addre_name);
                hode.item_address_phone = (TextView) convertView.findViewById(R.id.item_address_phone);
                hode.item_address_province = (TextView) convertView.findViewById(R.id.item_address_province);
                hode.item_address = (TextView) convertView.findViewById(R.id.item_address);
                hode.item_address_tag = (TextView) convertView.findViewById(R.id.item_address_tag);
                convertView.findViewById(R.id.img_right).setVisibility(View.INVISIBLE);
                convertView.setTag(hode);
            } else {
                hode = (HodeView) convertView.getTag();
            }
            Address item_addre = arrayListAddress.get(position);
            hode.item_addre_name.setText(item_addre.getContactName());
            hode.item_address_phone.setText(item_addre.getContactPhone());
            // Area, street and detail text are joined with no separator, so "A" + "B" + "C" shows
            // as "ABC".
            hode.item_address_province.setText(item_addre.getArea() + item_addre.getStreet() + item_addre.getAddress());
            hode.item_address.setText("");
            // The tag is hidden before the id check because recycled rows keep their old
            // visibility; without this, a row reused from the selected position would keep showing
            // the tag.
            hode.item_address_tag.setVisibility(View.GONE);
            if (address_id != null) {
                if (item_addre.getId().equals(address_id)) {
                    hode.item_address_tag.setVisibility(View.VISIBLE);
                }
            } else {
                hode.item_address_tag.setVisibility(View.GONE);
            }

            return convertView;
        }

    }

    /**
     * View holder stored in each row's tag so getView skips repeated lookups on recycled rows.
     */
    class HodeView {
        TextView item_addre_name, item_address_phone, item_address_province, item_address, item_address_tag;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i = new Intent();
        i.putExtra("address", arrayListAddress.get(position));
        setResult(RESULT_OK, i);
        finish();
    }
}
