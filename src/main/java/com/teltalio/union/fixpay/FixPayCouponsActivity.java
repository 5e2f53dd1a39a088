/*
 * Shows the coupons a customer can use for a face-to-face payment, lets the user toggle them and
 * returns the chosen ones to the caller. initView reads the already chosen coupons and the
 * customer ID from the intent. getData then loads coupons from the server into datas and marks
 * those whose ID matches a chosen one. Taps flip each coupon's isSelected flag and add the coupon
 * to selectCoupons or remove it. That list is handed back with RESULT_OK when a click reaches
 * onClick, and the adapter draws each row's background from the same isSelected flag.
 */
package com.teltalio.union.fixpay;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltalio.model.Coupon;
import com.teltalio.model.response.Response;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.request.CustomerAsyncTask;
import com.teltalio.union.ui.BaseActivity;
import com.teltalio.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 当面付优惠卷使用界面
 * 
 */
public class FixPayCouponsActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private ListView mCouponList;
	/**
	 * Rows shown by the adapter; each successful load clears and refills it.
	 */
	private List<Coupon> datas = new ArrayList<Coupon>();
	/**
	 * Coupons chosen so far, matched to loaded coupons by ID rather than by object. It stays null
	 * when the intent carries none and nothing is tapped, so the returned extra can be null.
	 */
	private List<Coupon> selectCoupons;
	private Adapter mAdapter = null;
	/**
	 * Count from the server's total field. It decides the no-coupons message independently of how
	 * many rows pass the status filter.
	 */
	private int total = 0;
	private String CustomerID = "";
     CustomerAsyncTask task;
	protected void initView() {
		setTitle("当面付");
		selectCoupons = (List<Coupon>) getIntent().getSerializableExtra(
				"selectCoupons");
		CustomerID = getIntent().getStringExtra("CustomerID");
		if (StringUtil.isEmpty(CustomerID))
			CustomerID = "";
		mCouponList = (ListView) findViewById(R.id.fixpay_detail_mcoupon_list);
		mAdapter = new Adapter();
		mCouponList.setAdapter(mAdapter);
		mCouponList.setOnItemClickListener(this);
		findViewById(R.id.fixpay_ok).setOnClickListener(this);
		getData();
	}

	private void getData() {
		// The task is built once and kept, so later calls run the same object again.
		if( task==null){
			task  = new CustomerAsyncTask(FixPayCouponsActivity.this) {
				Response res = null;

				@Override
				public void onPrepare() {
					super.onPrepare();
					showProgress("正在更新数据");
				}

				@Override
				public void doInBack() {
					res = getNewApi().getMCoupons(CustomerID, "1", "50", "5",
							UnionApplication.getMemberID(),
							UnionApplication.getBusinessAreaAccountID(),
							UnionApplication.getBusinessAreaID());
				}

				@Override
				public void onPosExcute() {
					super.onPosExcute();
					cancelProgress();
					if (res.flag == Response.FLAG.FAIL) {
						showToastMessage(res.errorMessage);
					} else {
						datas.clear();
						JSONObject jObject = (JSONObject) res.data;
						// Integer.parseInt throws NumberFormatException if total is missing or not
						// an integer.
						total = Integer.parseInt(jObject.optString("total"));
						List<Coupon> mlist = Coupon.onParseResponse(jObject.optJSONArray("list"));
						if (mlist != null && mlist.size() > 0) {
							for (Coupon coupon : mlist) {
								if (coupon.getStatus().equals("5")) {
									if (selectCoupons != null
											&& selectCoupons.size() > 0) {
										for (Coupon sCoupon : selectCoupons) {
											// Each comparison overwrites isSelected and the loop
											// stops at the first ID match, so the flag ends true
											// only if some chosen coupon has this ID. With no
											// chosen coupons, the flag is left as the parser set
											// it.
											coupon.isSelected = sCoupon.getID()
													.equals(coupon.getID());
											if (coupon.isSelected) {
												break;
											}
										}
									}
									datas.add(coupon);
								}
							}
							mAdapter.notifyDataSetChanged();
						}
						if (total <= 0) {
							showToastMessage("没有可用优惠券！");
						}
					}
				}
			};
		}
		task.excute();
	}

	/**
	 * Only fixpay_ok is given this listener here. The result goes back under the same
	 * selectCoupons key the screen read its input from.
	 */
	public void onClick(View v) {
		super.onClick(v);

		Intent i = new Intent();
		Bundle b = new Bundle();
		b.putSerializable("selectCoupons", (Serializable) selectCoupons);
		i.putExtras(b);
		setResult(RESULT_OK, i);
		finish();
	}

	
	private LayoutInflater inflater = null;

	private class Adapter extends BaseAdapter {

		public Adapter() {
		}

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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled through the ViewHolder tag, so views are looked up only when a row
			// is first inflated.
			if (convertView == null) {
				ViewHolder holder = new ViewHolder();
				if (inflater == null) {
					inflater = LayoutInflater.from(FixPayCouponsActivity.this);
				}
				convertView = inflater.inflate(
						R.layout.fixpay_detail_addcoupon_list_item, null);
				holder.layout = (RelativeLayout) convertView
						.findViewById(R.id.fixpay_detail_item_layout);
				holder.tv_facevalue = (TextView) convertView
						.findViewById(R.id.tv_facevalue);
				holder.tv_value = (TextView) convertView
						.findViewById(R.id.tv_value);
				convertView.setTag(holder);
			}
			Coupon coupon = (Coupon) getItem(position);
			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.tv_facevalue.setText(coupon.getFaceMoney());
			holder.tv_value.setText(coupon.getPrice());
			// Both branches set a background, so a recycled row never keeps the previous coupon's
			// highlight.
			if (coupon.isSelected) {
				holder.layout
						.setBackgroundResource(R.drawable.fixpay_item_bg_select);
			} else {
				holder.layout.setBackgroundResource(R.drawable.fixpay_item_bg);
			}

			return convertView;
		}

		class ViewHolder {
			RelativeLayout layout;
			TextView tv_name;
			TextView tv_facevalue;// 面额
			TextView tv_value;// 优惠值（涨付）
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Coupon selectCoupon = datas.get(position);
		if (selectCoupon != null) {
			selectCoupon.isSelected = !selectCoupon.isSelected;
		}
		if (selectCoupons == null) {
			selectCoupons = new ArrayList<Coupon>();
		}
		// Removal matches by ID, so coupons that arrived through the intent as separate objects
		// are still removed; only the first match is removed.
		if (!selectCoupon.isSelected) {
			for (int i = 0; i < selectCoupons.size(); i++) {
				if (selectCoupons.get(i).getID().equals(selectCoupon.getID())) {
					selectCoupons.remove(i);
					break;
				}
			}

		} else {
			selectCoupons.add(selectCoupon);
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fixpay_detail_addcoupon_list;
	}
}
