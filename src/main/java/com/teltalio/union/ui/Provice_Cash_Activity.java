/*
 * Loads a province list, shows each province as one row, and on a tap opens CityA_Cash_ctivity
 * with that province's cities. When the city screen returns RESULT_OK with a "city" extra, this
 * screen hands both the chosen Province and City back to its own caller. The list field pcs is
 * filled in the task's doInBack and then read by the adapter. selectProvince is set by the row
 * click and read again when the city result arrives.
 */
package com.teltalio.union.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.teltalio.bean.CustomerAsyncTask;
import com.teltalio.model.City;
import com.teltalio.model.Province;
import com.teltalio.union.R;
import com.teltalio.util.LoadAssetUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 城市的选择
 */

public class Provice_Cash_Activity extends BaseActivity implements AdapterView.OnItemClickListener {


    private ListView list;
    /**
     * Every element is cast to Province in getView and onItemClick, so the loaded list must hold
     * only Province objects even though it is typed as Object.
     */
    private List<Object> pcs;
    private Province selectProvince;
    private City selectCity;

    @Override
    protected void initView() {
        list = findViewById(R.id.list);
        list.setOnItemClickListener(this);
        setTitle("选择地区");
        // The list stays empty until the task's onPosExcute attaches an adapter.
        getDatas();
    }

    private void getDatas() {
        new CustomerAsyncTask(this) {

            @Override
            public void onPrepare() {
                this.setMessage("正在查询数据...");
                super.onPrepare();
            }

            @Override
            public void doInBack() {
                // The adapter is built in onPosExcute, not in initView, because getCount reads
                // pcs, which is null until this assignment.
                pcs = LoadAssetUtil.loadPC(Provice_Cash_Activity.this);
            }

            @Override
            public void onPosExcute() {
                super.onPosExcute();
                Adapter adapter = new Adapter();
                list.setAdapter(adapter);
            }
        }.excute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The Province comes from the row tag set in getView, not from position.
        selectProvince = (Province) view.getTag();
        // The name is written to a static field of My_Cash_Card_Activity before the city screen
        // opens, so it stays set even if the user backs out of that screen.
        My_Cash_Card_Activity.Cash_Provice = selectProvince.getName();
        Intent intent = new Intent(this, CityA_Cash_ctivity.class);
        // The cast needs getCities() to return a Serializable list; otherwise it throws
        // ClassCastException before the city screen starts.
        intent.putExtra("cities", (Serializable) selectProvince.getCities());
        // Request code 0 is not checked in onActivityResult, so any RESULT_OK result is treated as
        // a city choice.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled city screen leaves this screen open, so another province can be picked and
        // selectProvince is overwritten.
        if (resultCode == Activity.RESULT_OK) {
            selectCity = (City) data.getSerializableExtra("city");
            Intent intent = new Intent();
            intent.putExtra("province", selectProvince);
            intent.putExtra("city", selectCity);
            // The result is set before doBack so it is already in place if doBack ends this
            // activity.
            setResult(Activity.RESULT_OK, intent);
            doBack();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return pcs.size();
        }

        @Override
        public Object getItem(int position) {
            return pcs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled. Style is applied only when a TextView is first created, while the
            // text and tag are reset on every bind.
            if (convertView == null) {
                convertView = new TextView(Provice_Cash_Activity.this);
                TextView tv = (TextView) convertView;
                tv.setTextColor(Color.BLACK);
                tv.setBackgroundColor(Color.WHITE);
                tv.setPadding(20, 20, 20, 20);
                tv.setTextSize(17);
                tv.getPaint().setFakeBoldText(true);
            }
            Province province = (Province) getItem(position);
            TextView tv = (TextView) convertView;
            tv.setText(province.getName());
            // The tag carries the Province to onItemClick.
            tv.setTag(province);
            return convertView;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bank;
    }
}
