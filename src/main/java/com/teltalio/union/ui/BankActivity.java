/*
 * Shows a list of banks fetched from the server and returns the bank the user taps to the caller.
 * initView wires the list and calls getDatas. Its background task calls getBank with IDs from
 * UnionApplication, and a successful reply is parsed into datas before an Adapter is attached.
 * Each row carries its Bank as a tag, which onItemClick sends back under "result" with RESULT_OK.
 */
package com.teltalio.union.ui;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.teltalio.model.response.Response;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.Bank;
import com.teltalio.union.request.CustomerAsyncTask;

import java.util.List;

import org.json.JSONArray;

public class BankActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	private ListView list;
	/**
	 * Filled only by a successful, non-empty response, and Adapter is created only after that.
	 */
	private List<Bank> datas = null;
	private Adapter mAdapter = null;
	@Override
	protected void initView() {
		setTitle("选择银行");
		list = (ListView) findViewById(R.id.list);
		list.setOnItemClickListener(this);
		getDatas();
	}

	/**
	 * Created once and reused, so later getDatas calls run the same task object again.
	 */
	private CustomerAsyncTask mTask = null;
	private void getDatas(){
		if(mTask == null){
			mTask = new CustomerAsyncTask(this){
				Response res;
				@Override
				public void doInBack() {
					// Runs in the background and only stores the response; UI work waits for
					// onPosExcute.
					res = getNewApi().getBank(UnionApplication.getUserAccount(), 
							UnionApplication.getMemberID(), 
							UnionApplication.getBusinessAreaAccountID(), 
							UnionApplication.getBusinessAreaID());
				}
				@Override
				public void onPosExcute() {
					super.onPosExcute();
					if(res.flag == Response.FLAG.SUCCESS){
						JSONArray data = (JSONArray) res.data;
						// An empty array leaves the list empty and shows no message.
						if(data != null && data.length() > 0){
							datas = Bank.onParseResponse((JSONArray)res.data);
							if(datas!=null && datas.size()>0){
								mAdapter = new Adapter();
								list.setAdapter(mAdapter);
								mAdapter.notifyDataSetChanged();
							}
						}
						
					}else{
						showToastMessage(res.errorMessage);
					}
					
				}
				
			}.setMessage("正在获取银行信息...");
		}
		mTask.excute();
	}
	
	private class Adapter extends BaseAdapter{
		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are plain TextViews built in code. A recycled view keeps its styling, so only
			// the text and tag are set below.
			if(convertView == null){
				convertView = new TextView(BankActivity.this);
				((TextView)convertView).setTextColor(Color.parseColor("#666666"));
				convertView.setBackgroundColor(0xFFFFFFFF);
				convertView.setPadding(20, 20, 20, 20);
				((TextView)convertView).setTextSize(14);
			}
			
			Bank bank = (Bank) this.getItem(position);
			((TextView)convertView).setText(bank.getName());
			// onItemClick reads this tag, so it is set on every bind, including recycled rows.
			convertView.setTag(bank);
			return convertView;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bank bank = (Bank) view.getTag();
		Intent intent = new Intent();
		intent.putExtra("result", bank);
		this.setResult(RESULT_OK, intent);
		this.finish();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.bank;
	}
}
