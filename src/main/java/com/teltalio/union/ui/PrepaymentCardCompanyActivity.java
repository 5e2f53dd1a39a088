/*
 * Lists prepaid-card companies for the current business area, member and account, and returns the
 * tapped one to the caller. getDatas builds one CustomerAsyncTask on first use and executes it.
 * doInBack calls the API, and onPosExcute parses the returned JSONArray into companyList and binds
 * the adapter. On failure it toasts the error and goes back for error code "36". A tap puts the
 * row's company in the "result" extra with RESULT_OK and closes.
 */
package com.teltalio.union.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.teltalio.model.response.Response;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.PrepaymentCardCompany;
import com.teltalio.union.request.CustomerAsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;

public class PrepaymentCardCompanyActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private ListView cnListView;
	private CustomerAsyncTask mCompanyTask;
	private CompanyNameAdapter nameAdapter;
	/**
	 * Shared by getView, which stores the row being bound, and onItemClick, which stores the
	 * chosen row.
	 */
	private PrepaymentCardCompany prepaymentCardCompany = null;
	/**
	 * Refilled in place on each load. The adapter holds this same list reference, so clear plus
	 * addAll changes what it shows.
	 */
	private ArrayList<PrepaymentCardCompany> companyList;

	@Override
	protected void initView() {
		setTitle("选择预付费卡公司");
		nameAdapter = new CompanyNameAdapter(this);
		cnListView = (ListView) findViewById(R.id.companyName);
		cnListView.setOnItemClickListener(this);
		getDatas();
	}

	private void getDatas() {
		// The task is created only on the first call. Later calls execute the same instance again.
		if (null == mCompanyTask) {
			mCompanyTask = new CustomerAsyncTask(this) {
				// Written by doInBack and read by onPosExcute after the background call returns.
				Response res = null;

				@Override
				public void doInBack() {
					res = getNewApi().getPrepaymentCardCompany(
							UnionApplication.getBusinessAreaID(),
							UnionApplication.getMemberID(),
							UnionApplication.getBusinessAreaAccountID());
				}

				@Override
				public void onPosExcute() {
					super.onPosExcute();
					if (res.flag == Response.FLAG.SUCCESS) {
						JSONArray companyList = (JSONArray) res.data;
						// A null or empty array leaves the current list and adapter unchanged.
						if (companyList != null && companyList.length() > 0) {
							if (null == PrepaymentCardCompanyActivity.this.companyList) {
								PrepaymentCardCompanyActivity.this.companyList = new ArrayList<PrepaymentCardCompany>();
							} else {
								PrepaymentCardCompanyActivity.this.companyList
										.clear();
							}
							PrepaymentCardCompanyActivity.this.companyList
									.addAll(PrepaymentCardCompany
											.onParseResponse(companyList));
							if (null == PrepaymentCardCompanyActivity.this.companyList
									&& PrepaymentCardCompanyActivity.this.companyList
											.size() <= 0) {
								return;
							} else {
								// setCompany ignores its argument and binds the field list
								// instead.
								setCompany(companyList);
							}
						}
					} else {
						showToastMessage(res.errorMessage);
						// Only error code "36" also leaves the screen. Other errors just toast and
						// stay.
						if (res.errorCode.equals("36")) {
							doBack();
						}
					}
				}
			}.setMessage("正在修改银行卡...");
		}
		mCompanyTask.excute();
	}

	protected void setCompany(JSONArray companyList) {
		// The adapter is attached and notified after every successful load.
		nameAdapter.setData(PrepaymentCardCompanyActivity.this.companyList);
		cnListView.setAdapter(nameAdapter);
		nameAdapter.notifyDataSetChanged();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.payment_card_company;
	}

	private class CompanyNameAdapter extends BaseAdapter {
		private Context mContext;
		private ArrayList<PrepaymentCardCompany> prepaymentCardCompanies;

		private void setData(
				ArrayList<PrepaymentCardCompany> prepaymentCardCompanies) {
			this.prepaymentCardCompanies = prepaymentCardCompanies;
		}

		public CompanyNameAdapter(Context context) {
			this.mContext = context;
		}

		@Override
		public int getCount() {
			// Reports 0 rows until the first successful load supplies a list.
			return null == this.prepaymentCardCompanies ? 0
					: this.prepaymentCardCompanies.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId return no real values, which is why onItemClick reads the
			// company from the view's tag rather than by position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (position == this.prepaymentCardCompanies.size()) {
				return null;
			}
			prepaymentCardCompany = prepaymentCardCompanies.get(position);
			if (view == null) {
				view = ((Activity) mContext).getLayoutInflater().inflate(
						R.layout.company_name_list_item, null);
			}
			// The tag is set on every bind, so a recycled row view always carries the company it
			// currently shows.
			view.setTag(prepaymentCardCompany);
			TextView cnTextView = (TextView) view.findViewById(R.id.name);
			if (prepaymentCardCompany.getName() != null) {
				cnTextView.setText(prepaymentCardCompany.getName());
			}
			return view;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		prepaymentCardCompany = (PrepaymentCardCompany) view.getTag();
		Intent i = new Intent();
		// Passing the company to putExtra requires PrepaymentCardCompany to be Serializable or
		// Parcelable. The caller reads it back under "result".
		i.putExtra("result", prepaymentCardCompany);
		setResult(RESULT_OK, i);
		finish();
	}
}
