/*
 * A two-step region picker. It loads the province and city data from assets in a background task
 * and lists province names. A tap starts CityActivity for a result with that province's cities.
 * When CityActivity returns OK with a "city" extra, this screen returns both "province" and "city"
 * to its own caller and closes. selectProvince, stored at the tap, carries the first choice across
 * to the second step.
 */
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

import com.teltalio.bean.CustomerAsyncTask;
import com.teltalio.model.City;
import com.teltalio.model.Province;
import com.teltalio.union.R;
import com.teltalio.util.LoadAssetUtil;

import java.io.Serializable;
import java.util.List;

public class ProviceActivity extends BaseActivity implements OnItemClickListener {
	private ListView list;
	private List<Object> pcs;
	private Province selectProvince;
	private City selectCity;
	
	@Override
	protected void initView() {
		list = (ListView) findViewById(R.id.list);
		list.setOnItemClickListener(this);
		setTitle("选择地区");
		
		getDatas();
	}
	
	/**
	 * The loading message is set before super.onPrepare shows it, and pcs is filled off the UI
	 * thread. The adapter is set only in onPosExcute, so the list stays empty until loading ends.
	 */
	private void getDatas() {
		CustomerAsyncTask task = new CustomerAsyncTask(this) {
			@Override
			public void onPrepare() {
				setMessage("正在查询数据...");
				super.onPrepare();
			}
			
			@Override
			public void doInBack() {
				pcs = LoadAssetUtil.loadPC(ProviceActivity.this);
			}
			
			@Override
			public void onPosExcute() {
				super.onPosExcute();
				Adapter adapter = new Adapter();
				list.setAdapter(adapter);
			}
		};
		
		task.excute();
	}

	@Override
	protected int getLayoutId() {
		
		// Reuses the bank layout, which must contain R.id.list.
		return R.layout.bank;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The province comes from the row's tag set in getView, not from the position.
		selectProvince = (Province) view.getTag();
		
		Intent intent = new Intent(this, CityActivity.class);
		// The city list must really be Serializable at runtime for the cast and the intent to
		// work.
		intent.putExtra("cities", (Serializable) selectProvince.getCities());
		startActivityForResult(intent, 0);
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
			// Only a new row is created and styled here; text and tag are set on every call
			// because a recycled row still carries its previous province.
			if(convertView == null) {
				convertView = new TextView(ProviceActivity.this);
				TextView textView = (TextView) convertView;
				textView.setTextColor(Color.BLACK);
				textView.setBackgroundColor(Color.WHITE);
				textView.setPadding(20, 20, 20, 20);
				textView.setTextSize(17);
				textView.getPaint().setFakeBoldText(true);
			}
			
			// pcs is declared as a list of Object, but every element is read as a Province.
			Province province = (Province) getItem(position);
			TextView textView = (TextView) convertView;
			textView.setText(province.getName());
			textView.setTag(province);
			
			return convertView;
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result that is not OK leaves this screen open with no result set; requestCode is not
		// checked, and 0 is the only code used.
		if(resultCode == RESULT_OK) {
			selectCity = (City) data.getSerializableExtra("city");
			Intent intent = new Intent();
			intent.putExtra("province", selectProvince);
			intent.putExtra("city", selectCity);
			setResult(RESULT_OK, intent);
			
			// setResult comes before closing so the caller receives both choices.
			doBack();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
