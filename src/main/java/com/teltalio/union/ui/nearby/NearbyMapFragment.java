package com.teltalio.union.ui.nearby;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.teltalio.model.Customer;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.image.ImageManager;
import com.teltalio.union.ui.BaseFragment;
import com.teltalio.union.ui.customer.CustomerInfoActivity;
import com.teltalio.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 商户地图：参数 customers、latitude、longitude（1e6 倍）、selectDistance（公里），或单个商户 customer
 */
public class NearbyMapFragment extends BaseFragment {

	private LocationView mMapView = null;
	private MapController mMapController = null;
	private CustomerOverlay mCustomerOverlay = null;
	private List<Customer> customers;
	private CustomerOverlayClickListener listener;

	/** 点击了地图上商户的弹出框 */
	public interface CustomerOverlayClickListener {
		void onClick(Customer customer);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_nearby_map;
	}

	@Override
	protected void initView() {
		View root = getView();
		mMapView = (LocationView) root.findViewById(R.id.mMapView);
		mMapController = mMapView.getController();
		mMapController.setZoom(15);
		mMapView.setBuiltInZoomControls(false);
		mMapController.enableClick(true);
		((ZoomControlView) root.findViewById(R.id.ZoomControlView)).setMapView(mMapView);

		Bundle args = getArguments();
		Customer customer = (Customer) args.getSerializable("customer");
		if (customer != null) {
			showCustomer(customer);
			return;
		}
		int latitude = args.getInt("latitude");
		int longitude = args.getInt("longitude");
		GeoPoint pt = UnionApplication.onGetLocationAdrress().getGeoPoint();
		if ((latitude == 0 || longitude == 0) && pt != null) {	// 未传入中心时以当前位置为中心
			latitude = pt.getLatitudeE6();
			longitude = pt.getLongitudeE6();
		}
		showCustomer(latitude, longitude, args.getInt("selectDistance"), (List<Customer>) args.getSerializable("customers"));
	}

	public void setListener(CustomerOverlayClickListener listener) {
		this.listener = listener;
	}

	public void setMapCenter(GeoPoint pt) {
		mMapController.setCenter(pt);
		mMapView.refresh();
	}

	/**
	 * 显示单个商户并弹出其信息
	 */
	public void showCustomer(Customer customer) {
		customers = Collections.singletonList(customer);
		CustomerOverlay customerOverlay = getCustomerOverlay();
		mMapView.getOverlays().remove(customerOverlay);
		mMapView.getOverlays().add(customerOverlay);
		String latitude = customer.getLatitude();
		String longitude = customer.getLongitude();
		if (StringUtil.isEmpty(latitude) || StringUtil.isEmpty(longitude)) {
			return;
		}
		GeoPoint pt = new GeoPoint((int) (Double.parseDouble(latitude) * 1e6), (int) (Double.parseDouble(longitude) * 1e6));
		customerOverlay.addItem(new OverlayItem(pt, customer.getCustomerName(), customer.getAddr()));
		setMapCenter(pt);
		customerOverlay.onTap(0);
	}

	/**
	 * 以 (lat, lon) 为中心显示 km 公里内的商户
	 */
	public void showCustomer(int lat, int lon, int km, List<Customer> data) {
		customers = new ArrayList<Customer>();
		CustomerOverlay customerOverlay = getCustomerOverlay();
		mMapView.getOverlays().remove(customerOverlay);
		mMapView.getOverlays().add(customerOverlay);
		if (data != null) {
			for (Customer customer : data) {
				try {
					String latitude = customer.getLatitude();
					String longitude = customer.getLongitude();
					if (StringUtil.isEmpty(latitude) || StringUtil.isEmpty(longitude)) {
						continue;
					}
					GeoPoint pt = new GeoPoint((int) (Double.parseDouble(latitude) * 1e6), (int) (Double.parseDouble(longitude) * 1e6));
					customerOverlay.addItem(new OverlayItem(pt, customer.getCustomerName(), customer.getAddr()));
					customers.add(customer);
				} catch (Exception e) {
				}
			}
		}
		// 直径 2*km 公里落在屏幕宽度内：18 级时 1 像素约 1 米，每小一级比例尺翻倍
		double metersPerPixel = km * 2000.0 / UnionApplication.SCREEN_WIDTH;
		mMapController.setZoom((int) (18 - Math.log(metersPerPixel) / Math.log(2)));
		setMapCenter(new GeoPoint(lat, lon));
	}

	private CustomerOverlay getCustomerOverlay() {
		if (mCustomerOverlay == null) {
			Drawable marker = getResources().getDrawable(R.drawable.bg_map_customer_n);
			mCustomerOverlay = new CustomerOverlay(getActivity(), marker, mMapView);
			mCustomerOverlay.setLayoutId(R.layout.pop_customer);
			mCustomerOverlay.setOnTapListener(new CustomerOverlay.OnTapListener() {
				@Override
				public void onTap(int index, View popupView) {
					if (customers != null && customers.size() > index) {
						putCustomerInPop(popupView, customers.get(index));
					}
				}
			});
		}
		mCustomerOverlay.removeAll();
		return mCustomerOverlay;
	}

	private void putCustomerInPop(View popupView, Customer customer) {
		ImageView iv_logo = (ImageView) popupView.findViewById(R.id.customer_logo);
		TextView tv_name = (TextView) popupView.findViewById(R.id.customer_name);
		ImageManager.getInstace(getActivity()).display(iv_logo, customer.getLogoAndFacePhotoPath() + UnionApplication.getImgSize(2) + customer.getLogo(), iv_logo.getWidth(),
				iv_logo.getHeight(), R.drawable.default_logo);
		tv_name.setText(customer.getCustomerName());
		popupView.setTag(customer);
		popupView.setOnClickListener(mCustomerOnClickListener);
	}

	private View.OnClickListener mCustomerOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Customer customer = (Customer) v.getTag();
			if (listener != null) {
				listener.onClick(customer);
			} else {
				CustomerInfoActivity.launch(getActivity(), customer.getCustomerId());
			}
		}
	};

	@Override
	public void onDestroyView() {
		if (mMapView != null) {
			mMapView.destroy();
		}
		super.onDestroyView();
	}
}
