package com.teltalio.union.ui.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.teltalio.bean.BeanListener;
import com.teltalio.bean.CouponsBean;
import com.teltalio.model.Coupon;
import com.teltalio.union.CouponsActivity;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.LocationAdrress;
import com.teltalio.union.ui.BaseFragment;
import com.teltalio.union.ui.nearby.CouponAdapter;

import java.util.List;

/**
 * 商户页中的优惠券（Getcoupons 的前 count 张），布局的根 View 中逐行放入优惠券，点击购买
 */
public class CouponsMerchantFragment extends BaseFragment implements BeanListener {

	private int layoutId;
	private ViewGroup contentView;
	private CouponAdapter adapter;
	private CouponsBean couponsBean;

	public CouponsMerchantFragment() {
	}

	public CouponsMerchantFragment(int layoutId) {
		this.layoutId = layoutId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			layoutId = savedInstanceState.getInt("layoutId", layoutId);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("layoutId", layoutId);
	}

	@Override
	protected int getLayoutId() {
		return layoutId;
	}

	@Override
	protected void initView() {
		contentView = (ViewGroup) getView();
		adapter = new CouponAdapter(getActivity());
		String customerID = getArguments().getString("customerID");
		int count = getArguments().getInt("count");

		LocationAdrress loc = UnionApplication.onGetLocationAdrress();
		String longitude = "";
		String latitude = "";
		GeoPoint geoPt = loc.getGeoPoint();
		if (geoPt != null) {
			longitude = geoPt.getLongitudeE6() / 1e6 + "";
			latitude = geoPt.getLatitudeE6() / 1e6 + "";
		}
		couponsBean = new CouponsBean(getActivity(), this, UnionApplication.getUserAccount(), UnionApplication.baseUrl);
		couponsBean.getList(true, customerID, "1", "" + count, loc.getProvice(), loc.getCity(), longitude, latitude,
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
		contentView.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, contentView);
			item.setTag(adapter.getItem(i));
			item.setOnClickListener(onCouponClickListener);
			contentView.addView(item);
		}
	}

	@Override
	public void onError(String type, String ret_code, String ret_msg) {
	}

	private View.OnClickListener onCouponClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Coupon coupon = (Coupon) v.getTag();
			Intent intent = new Intent(getActivity(), CouponsActivity.class);
			intent.putExtra("data", coupon);
			intent.putExtra("name", coupon.getCustomerName());
			startActivity(intent);
		}
	};
}
