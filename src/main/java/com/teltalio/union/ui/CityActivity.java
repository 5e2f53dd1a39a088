package com.teltalio.union.ui;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.teltalio.model.City;
import com.teltalio.union.R;

import java.util.List;

/**
 * 城市的选择（ProviceActivity 传入所选省份的城市，选中后以 city 返回）
 */
public class CityActivity extends BaseActivity implements OnItemClickListener {
	private ListView list;
	private List<?> cities;

	@Override
	protected void initView() {
		list = (ListView) findViewById(R.id.list);
		list.setOnItemClickListener(this);
		setTitle("选择城市");

		cities = (List<?>) getIntent().getSerializableExtra("cities");
		list.setAdapter(new Adapter());
	}

	@Override
	protected int getLayoutId() {
		return R.layout.bank;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		City city = (City) view.getTag();
		Intent intent = new Intent();
		intent.putExtra("city", city);
		setResult(RESULT_OK, intent);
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
			if(convertView == null) {
				convertView = new TextView(CityActivity.this);
				TextView textView = (TextView) convertView;
				textView.setTextColor(Color.BLACK);
				textView.setBackgroundColor(Color.WHITE);
				textView.setPadding(20, 20, 20, 20);
				textView.setTextSize(17);
				textView.getPaint().setFakeBoldText(true);
			}

			City city = (City) getItem(position);
			TextView textView = (TextView) convertView;
			textView.setText(city.getName());
			textView.setTag(city);

			return convertView;
		}

	}
}
