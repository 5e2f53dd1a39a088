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

import com.teltalio.model.City;
import com.teltalio.union.R;

import java.util.List;

/**
 * 提现卡城市的选择（Provice_Cash_Activity 传入所选省份的城市）
 */

public class CityA_Cash_ctivity extends BaseActivity implements AdapterView.OnItemClickListener {


    private ListView list;
    private List<?> cities;

    @Override
    protected void initView() {
        list = findViewById(R.id.list);
        list.setOnItemClickListener(this);
        setTitle("选择城市");
        cities = (List<?>) getIntent().getSerializableExtra("cities");
        list.setAdapter(new Adapter());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        City city = (City) view.getTag();
        My_Cash_Card_Activity.Cash_City = city.getName();
        Intent intent = new Intent();
        intent.putExtra("city", city);
        setResult(Activity.RESULT_OK, intent);
        doBack();
    }

    private class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return cities == null ? 0 : cities.size();
        }

        @Override
        public Object getItem(int position) {
            return cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = new TextView(CityA_Cash_ctivity.this);
                TextView tv = (TextView) convertView;
                tv.setTextColor(Color.BLACK);
                tv.setBackgroundColor(Color.WHITE);
                tv.setPadding(20, 20, 20, 20);
                tv.setTextSize(17);
                tv.getPaint().setFakeBoldText(true);
            }
            City city = (City) getItem(position);
            TextView tv = (TextView) convertView;
            tv.setText(city.getName());
            tv.setTag(city);
            return convertView;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bank;
    }
}
