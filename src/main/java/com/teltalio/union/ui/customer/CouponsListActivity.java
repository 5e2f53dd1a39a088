package com.teltalio.union.ui.customer;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.teltalio.bean.BeanListener;
import com.teltalio.bean.CouponsBean;
import com.teltalio.model.Coupon;
import com.teltalio.union.CouponsActivity;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.LocationAdrress;
import com.teltalio.union.ui.BaseActivity;
import com.teltalio.union.ui.nearby.CouponAdapter;

import java.util.List;

/**
 * 商户的全部优惠券（Getcoupons），点击购买
 */
public class CouponsListActivity extends BaseActivity implements BeanListener, AdapterView.OnItemClickListener {

	private ListView list;
	private CouponAdapter adapter;
	private CouponsBean couponsBean;

	public static void launch(Context context, String customerID) {
		Intent intent = new Intent(context, CouponsListActivity.class);
		intent.putExtra("customerID", customerID);
		context.startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.bank;
	}

	@Override
	protected void initView() {
		setTitle("优惠券");
		list = (ListView) findViewById(R.id.list);
		adapter = new CouponAdapter(this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);

		String customerID = getIntent().getStringExtra("customerID");
		LocationAdrress loc = UnionApplication.onGetLocationAdrress();
		String longitude = "";
		String latitude = "";
		GeoPoint geoPt = loc.getGeoPoint();
		if (geoPt != null) {
			longitude = geoPt.getLongitudeE6() / 1e6 + "";
			latitude = geoPt.getLatitudeE6() / 1e6 + "";
		}
		couponsBean = new CouponsBean(this, this, UnionApplication.getUserAccount(), UnionApplication.baseUrl);
		couponsBean.getList(true, customerID, "1", "100", loc.getProvice(), loc.getCity(), longitude, latitude,
				UnionApplication.getBusinessAreaID(), UnionApplication.getMemberID(),
				UnionApplication.getBusinessAreaAccountID());
	}

	@Override
	public void onStart(String type) {
	}

	@Override
	public void onCompelete(String type, Object data) {
		List<Coupon> coupons = (List<Coupon>) data;
		adapter.setDatas(coupons);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onError(String type, String ret_code, String ret_msg) {
		showToastMessage("服务器繁忙，请稍后再试");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Coupon coupon = (Coupon) adapter.getItem(position);
		Intent intent = new Intent(this, CouponsActivity.class);
		intent.putExtra("data", coupon);
		intent.putExtra("name", coupon.getCustomerName());
		startActivity(intent);
	}
}
