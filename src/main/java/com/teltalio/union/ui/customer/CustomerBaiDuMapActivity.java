/*
 * Shows a map centred on the user's location, plots nearby merchants on it, opens a coupon popup
 * for a tapped merchant and can hand the merchant off to the external Baidu map app for
 * navigation. On creation it reuses the location cached in UnionApplication, or starts a
 * single-fix location client whose callback is posted through mHandler. Both paths end in
 * onLocationSucess, which draws the location marker and calls searchNearby. The NearbyBean
 * response arrives in onCompelete, which replaces the merchants on the CustomerOverlay for page 1
 * and appends them for later pages, keeping the customers list index-aligned with the overlay
 * items. Tapping an item loads that merchant's coupons through CouponsBean, whose callback fills
 * the popup view that onTap stored.
 */
package com.teltalio.union.ui.customer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviPara;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.teltalio.bean.BeanListener;
import com.teltalio.bean.CouponsBean;
import com.teltalio.bean.NearbyBean;
import com.teltalio.bean.NearbyTypeBean;
import com.teltalio.db.DBManager;
import com.teltalio.model.Coupon;
import com.teltalio.model.Customer;
import com.teltalio.model.CustomerType;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.User;
import com.teltalio.union.image.ImageManager;
import com.teltalio.union.ui.BaseFragment;
import com.teltalio.union.ui.BaseFragmentActivity;
import com.teltalio.union.ui.nearby.CustomerOverlay;
import com.teltalio.union.ui.nearby.LocationView;
import com.teltalio.union.ui.nearby.NearbyMapFragment;
import com.teltalio.union.util.BaiDuLocation;
import com.teltalio.util.LogUtil;
import com.teltalio.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CustomerBaiDuMapActivity extends BaseFragmentActivity implements
		BeanListener,CustomerOverlay.OnTapListener {

	public static final String ROUTE_PLAN_NODE = "routePlanNode";
	private static final String TAG = "CustomerBaiDuMapActivity";
	/**
	 * Static registry of activities; each instance adds itself in initView.
	 */
	public static List<Activity> activityList = new LinkedList<Activity>();
	private List<CustomerType> datas = new ArrayList<CustomerType>();
	private BMapManager mBMapManager;
	private MKSearch mMKSearch = null;
	/**
	 * Current location fix or geocode result, in microdegrees; onLocationSucess reads it and
	 * searchNearby returns early while it is null.
	 */
	private GeoPoint searchGeoPoint = null;

	private NearbyTypeBean nearbyTypeBean = null;

	private NearbyBean nearbyBean = null;
	private boolean isRefush = false;

	public static final int COMEFROM = 1;

	private BaseFragment currentFragment;
	private MyLocationOverlay mMyLocationOverlay = null;
	private CustomerOverlay mCustomerOverlay = null;
	private LocationView mMapView;
	private MapController mMapController = null;
	private NearbyMapFragment.CustomerOverlayClickListener listener;
	private Customer customer;
	Customer customerpopupView;
	private PopupOverlay pop = null;
	/**
	 * Holds the marker position and accuracy passed to mMyLocationOverlay; it is created in
	 * initViewMap, which must run before onLocationSucess.
	 */
	private LocationData locData = null;
	/**
	 * searchNearby resets page to 1; a page 1 response replaces the plotted merchants, and later
	 * pages are appended.
	 */
	private int page = 1, count = 10;
	/**
	 * Merchants actually plotted, in the same order as the overlay items, so onTap can turn an
	 * item index into its Customer; it is null before the first result and after a null list.
	 */
	private List<Customer> customers;
	CouponsBean couponsBean;
	private DBManager dm;

	private  MyBaseAdapter myBaseAdapter ;

	/**
	 * Cleared in onDestroy so that server callbacks arriving after destruction are dropped in
	 * onCompelete.
	 */
	private boolean isRunning = true;
	private int isShowSearch = 0;
	public String longitude;
	public String latitude;
	private String locationAdrress;
	BDLocation location;
	GeoPoint pt;
	private String mCity;
	private LocationClient mLocClient;
	/**
	 * Starts this screen with coordinates passed as decimal-degree strings; getIntentData reads
	 * them back under the same keys, and getData and onCompelete use them as the search centre.
	 */
	public static void luanch(Context context,String longitude,String latitude) {
		Intent intent = new Intent(context, CustomerBaiDuMapActivity.class);
		intent.putExtra("longitude", longitude);
		intent.putExtra("latitude", latitude);
		context.startActivity(intent);
	}
	private void getIntentData(){
		this.longitude = getIntent().getStringExtra("longitude");
		this.latitude = getIntent().getStringExtra("latitude");
	}

	/**
	 * Converts microdegrees back to degrees for the marker, e.g. 39915000 becomes 39.915; an
	 * accuracy of 0 hides the accuracy circle.
	 */
	private void onLocationSucess(String mAddress) {
		locationAdrress = mAddress;
		locData.longitude =((double)searchGeoPoint.getLongitudeE6()) / 1E6;
		locData.latitude =((double)searchGeoPoint.getLatitudeE6()) / 1E6;
		// 如果不显示定位精度圈，将accuracy赋值为0即可
		locData.accuracy = 0;
		mMyLocationOverlay.setData(locData);
		mMyLocationOverlay.setLocationMode(MyLocationOverlay.LocationMode.NORMAL);
		// Removing before adding keeps exactly one copy of the location overlay and places it last
		// in the overlay list.
		mMapView.getOverlays().remove(mMyLocationOverlay);
		mMapView.getOverlays().add(mMyLocationOverlay);
		int lon=searchGeoPoint.getLongitudeE6();
		int lan=searchGeoPoint.getLatitudeE6();

		LogUtil.log("CustomerBaiDuMapActivity","getlon------"+String.valueOf(lon));
		LogUtil.log("CustomerBaiDuMapActivity", "getlan------" + String.valueOf(lan));
		// Closes the progress dialog and stops the location client; an empty address is replaced
		// by a prompt to turn on GPS and network.
		stopLocation(TextUtils.isEmpty(mAddress) ? "未知位置,请打开GPS和网络！"
				: mAddress);
		// Starts the merchant request now that a location point is known.
		searchNearby();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The map manager is fetched and initialized ahead of super.onCreate; initView later
		// passes it to MKSearch.init and regMapViewListener.
		mBMapManager = UnionApplication.getBManager();
		mBMapManager.init(mGeneralListener);

		isRunning = true;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		activityList.add(this);
		setTitle("地图");
		dm = DBManager.getInstance(this);
		myBaseAdapter=new MyBaseAdapter();
		// Coupon loader whose completion casts the result to a coupon list and fills the popup
		// view and customer stored by onTap; its start and error callbacks do nothing.
		couponsBean=new CouponsBean(this, new BeanListener() {
			@Override
			public void onStart(String type) {

			}

			@Override
			public void onCompelete(String type, Object data) {
				List<Coupon> coupons = (List<Coupon>) data;
				putCustomerInPop(couponspopupView, customerpopupView, coupons);
			}

			@Override
			public void onError(String type, String ret_code, String ret_msg) {

			}
		}, UnionApplication.getUserAccount(), UnionApplication.baseUrl
		);
		mMKSearch = new MKSearch();
		mMKSearch.init(mBMapManager, mMKSearchListener);

		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(mBDLocationListener);

		// Enables GPS, requests the full address and bd09ll coordinates to match the map, and sets
		// a scan span of 0 so the client delivers a single fix rather than periodic updates.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setAddrType("all");
		option.setCoorType("bd09ll");
		option.setScanSpan(0);
		option.setPriority(1);
		mLocClient.setLocOption(option);

		scopes = new HashMap<String, Integer>();
		scopes.put("1公里", 1);
		scopes.put("3公里", 3);
		scopes.put("5公里",5);
		scopes.put("100公里", 100);

		nearbyTypeBean = new NearbyTypeBean(this, this,
				UnionApplication.getBusinessAreaID(),
				UnionApplication.getBusinessAreaMemberID(),
				UnionApplication.getBusinessAreaAccountID(),
				UnionApplication.baseUrl);
		// Order matters here. initViewMap creates locData and the location overlay, initData
		// creates nearbyBean, and getIntentData sets the coordinates; all of these must exist
		// before onLocationSucess runs the search below.
		initViewMap();

		initData();
		getIntentData();
		// The cached fix is reused unless it is marked lost; otherwise a new fix is requested and
		// arrives through mHandler.
		if (UnionApplication.onGetLocationAdrress().isLoss()) {
			startLocation();
		} else {
			searchGeoPoint = UnionApplication.onGetLocationAdrress()
					.getGeoPoint();
			onLocationSucess(UnionApplication.onGetLocationAdrress()
					.getBdLocation().getAddrStr());
		}
	}

	protected void initViewMap() {
		mMapView = (LocationView) findViewById(R.id.mMapView);
		mMapController = mMapView.getController();
		// Starts at zoom 15 with the built-in zoom buttons hidden and map clicks enabled.
		mMapController.setZoom(15);
		mMapView.setBuiltInZoomControls(false);
		mMapController.enableClick(true);		// 填入经纬度进入该位置。
		// Centres on the cached location only if one exists; otherwise the map keeps its default
		// centre.
		GeoPoint point=UnionApplication.onGetLocationAdrress().getGeoPoint();
		if (point != null) {
			mMapController.setCenter(point);
			mMapView.refresh();
		}
		mMapView.regMapViewListener(mBMapManager, new MKMapViewListener() {
			@Override
			public void onMapMoveFinish() {
				// The scale is recomputed only after merchants have been loaded.
				if (customers!= null)
					getBiLI();
			}

			@Override
			public void onMapLoadFinish() {
				LogUtil.log(TAG, "onMapLoadFinish 缩放等级" + mMapView.getZoomLevel());
			}

			@Override
			public void onMapAnimationFinish() {
				LogUtil.log(TAG, "onMapAnimationFinish 缩放等级" + mMapView.getZoomLevel());
			}


			@Override
			public void onGetCurrentMap(Bitmap bitmap) {
				LogUtil.log(TAG, "onGetCurrentMap 缩放等级" + mMapView.getZoomLevel());
			}

			@Override
			public void onClickMapPoi(MapPoi mapPoi) {
				LogUtil.log(TAG, "onClickMapPoi 缩放等级" + mMapView.getZoomLevel());
			}

		});
		// 定位

		locData = new LocationData();
		// Returning true from dispatchTap consumes taps on the location marker, so they trigger
		// nothing else.
		mMyLocationOverlay = new MyLocationOverlay(mMapView) {
			@Override
			protected boolean dispatchTap() {
				return true;
			}
		};
		mMyLocationOverlay.enableCompass();


		ZoomControls zoomControls= (ZoomControls) mMapView.getZoomControls();
		zoomControls.setOnZoomInClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LogUtil.log(TAG, "放大");
			}
		});

		zoomControls.setOnZoomOutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LogUtil.log(TAG, "缩小");
			}
		});
	}

	/**
	 * Screen width divisor used by getZoomLevel.
	 */
	private final int screen_w = 8;
	/**
	 * Map scale per zoom level: entry i belongs to integer zoom level i + 3, so the 17 entries
	 * cover levels 3 through 19.
	 */
	private final int[] ds = { 2000000,
			1000000, 5000000, 200000, 100000, 50000, 25000, 20000, 10000, 5000, 2000, 1000, 500, 200, 100, 50, 50 };


	/***
	 * 获取比例尺
	 * @return
	 */
	protected int getBiLI(){
		// Takes the integer part from the float's text form, then scales linearly. At zoom 15.5
		// the base is ds[12] = 500, so the result is 500 + 500 * 0.5 = 750.
		float zoomLevel= mMapView.getZoomLevel();
		int zoomLevel_int=Integer.parseInt((zoomLevel+"").split("\\.")[0]);
		float zoomLevel_res=ds[zoomLevel_int-3]+ds[zoomLevel_int-3]*(zoomLevel-zoomLevel_int);
		LogUtil.log(TAG, " onMapMoveFinish 缩放等级 缩放等级" + zoomLevel_res);
		LogUtil.log(TAG, " onMapMoveFinish 缩放等级 缩放等级" + mMapView.getZoomLevel());
		return (int) zoomLevel_res;
	}

	/***
	 * 获取距离
	 * @return
	 */
	public double getJuli(){
		// Requires at least two plotted merchants with numeric coordinates and measures the
		// distance between the first two; a non-numeric value throws NumberFormatException.
		double jl =DistanceUtil.getDistance(new GeoPoint((int)(Double.parseDouble(customers.get(0).getLatitude()) * 1E6),(int)(Double.parseDouble(customers.get(0).getLongitude()) * 1E6)),
											new GeoPoint((int)(Double.parseDouble(customers.get(1).getLatitude()) * 1E6),(int)(Double.parseDouble(customers.get(1).getLongitude()) * 1E6)));
		LogUtil.log(TAG, "两点间距离： "  + jl);
		return jl;
	}

	public void getPingmuJuli(){
		double qianjuli=getJuli();
		double bilu=getBiLI();
		// Divides the distance by the scale and multiplies by 10, e.g. 1500 m at scale 750 gives
		// 20; the integer part is then taken from the text form.
		double jl_pingmu=(qianjuli/bilu)*10;
		LogUtil.log(TAG, "两点间在屏幕上距离距离： "  + jl_pingmu+"  毫米");
		int gongzuo=Integer.parseInt((jl_pingmu+"").split("\\.")[0]);
		if (gongzuo>0){
			LogUtil.log(TAG, "两点间屏幕距离距离小于1毫米 合并");
		}
	}

	/**
	 * 添加商户
	 * * @param customerList 商户信息
	 */
	public void addCustomer(List<Customer> customerList) {
		// Appends to the current results. mCustomerOverlay is used directly because
		// getCustomerOverlay would clear the existing items.
		if (customers == null) {
			customers = new ArrayList<Customer>();
		}

		CustomerOverlay customerOverlay = mCustomerOverlay;
		if (customerOverlay == null) {
			customerOverlay = getCustomerOverlay();
			mMapView.getOverlays().add(customerOverlay);
		}
		// Merchants with empty or unparsable coordinates are skipped. A merchant joins customers
		// only after its item is added, which keeps the two lists in step.
		if (customerList != null) {
			for (Customer c : customerList) {
				try {
					String latitude = c.getLatitude();
					String longitude = c.getLongitude();
					if (StringUtil.isEmpty(latitude) || StringUtil.isEmpty(longitude)) {
						continue;
					}
					double la = Double.parseDouble(latitude);
					double lo = Double.parseDouble(longitude);
					// Converts degrees to microdegrees by truncation, e.g. 31.2304 becomes
					// 31230400.
					GeoPoint point = new GeoPoint((int) (la * 1E6),
							(int) (lo * 1E6));
					OverlayItem item = new OverlayItem(point,
							c.getCustomerName(), c.getAddr());
					customerOverlay.addItem(item);
					customers.add(c);
				} catch (Exception e) {
				}
			}
		}
		mMapView.refresh();
	}

	/**
	 * 显示商户
	 *
	 * @param lat
	 *            中心纬度
	 * @param lon
	 *            中心经度
	 * @param customerList
	 */
	public void showCustomer(int lat, int lon,
							 List<Customer> customerList) {
		// Replaces the current results: customers becomes a fresh list, or null when no list is
		// given, and getCustomerOverlay returns the overlay already emptied.
		customers = customerList == null ? null : new ArrayList<Customer>();
		CustomerOverlay customerOverlay = getCustomerOverlay();
		// Removing and then re-adding keeps a single copy of the overlay on the map.
		mMapView.getOverlays().remove(customerOverlay);
		mMapView.getOverlays().add(customerOverlay);
		if (customerList != null) {
			for (Customer c : customerList) {
				try {
					String latitude = c.getLatitude();
					String longitude = c.getLongitude();
					if (StringUtil.isEmpty(latitude) || StringUtil.isEmpty(longitude)) {
						continue;
					}
					double la = Double.parseDouble(latitude);
					double lo = Double.parseDouble(longitude);
					GeoPoint point = new GeoPoint((int) (la * 1E6),
							(int) (lo * 1E6));
					OverlayItem item = new OverlayItem(point,
							c.getCustomerName(), c.getAddr());
					customerOverlay.addItem(item);
					customers.add(c);
				} catch (Exception e) {

				}
			}
		}
		// For 10000, total is 1250, the nearest entry is ds[11] = 1000, so getZoomLevel returns
		// 14.
		int zoomLevel =getZoomLevel(10000);
		LogUtil.log(TAG, "----------zoomLevel:" + 15);
		mMapController.setZoom(15);
		customerOverlay.showPopupView();
		// setMapCenter takes longitude first, so the arguments are swapped relative to this
		// method's own (lat, lon) order.
		setMapCenter(lon, lat);
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	/**
	 * 获取商户覆盖物
	 *
	 * @return
	 */
	private CustomerOverlay getCustomerOverlay() {
		// The overlay is created once, with the merchant marker, the popup layout and this
		// activity as tap listener; every call then clears all of its items.
		if (mCustomerOverlay == null) {
			Drawable marker = getResources().getDrawable(
					R.drawable.bg_map_customer_n);
			mCustomerOverlay = new CustomerOverlay(this, marker, mMapView);

			mCustomerOverlay.setLayoutId(R.layout.pop_customer);
			mCustomerOverlay.setOnTapListener(this);

		}
		mCustomerOverlay.removeAll();
		return mCustomerOverlay;
	}

	@Override
	public void onTap(int index, View view) {

		// With no merchants, including after a null result list, there is nothing to look up.
		if (customers == null || customers.size() <= 0) {
			return;
		}

		// index is an overlay item position; it is valid here because customers holds the
		// merchants in the same order as the items.
		Customer c = customers.get(index); //c为我要发的得到customerID的对象

		// Requests the merchant's coupons, passing "1" and "100" as strings along with its
		// location and the area IDs; the result reaches the couponsBean callback created in
		// initView.
		couponsBean.getList(true, c.getCustomerId(), ""+1, ""+100, c.getProvice(), c.getCity(), c.getLongitude(), c.getLatitude(),
				UnionApplication.getBusinessAreaID(), UnionApplication.getMemberID(),
				UnionApplication.getBusinessAreaAccountID());
		// The customer and the popup view are kept in fields so that callback can fill them.
		customerpopupView=c;
		couponspopupView=view;

	}
	//数据填充视图
	View couponspopupView = null;

	/**
	 * Reads the Customer from the clicked view's tag, as set by putCustomerInPop. It hands the
	 * customer to listener when one is present and otherwise opens the merchant detail screen.
	 */
	private View.OnClickListener mCustomerOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Customer c = (Customer) v.getTag();
			if (listener != null) {
				listener.onClick(c);
			} else {
				CustomerInfoActivity.launch(CustomerBaiDuMapActivity.this, c.getCustomerId());
			}
		}
	};

	/**
	 * Fills the tapped popup with the logo, the name, the coupon list and a go-there button bound
	 * to this customer. The adapter is shared, so each popup replaces the coupons shown for the
	 * previous one.
	 */
	private void putCustomerInPop(View view, final Customer customer, List<Coupon> coupons) {
		ImageView customer_logo = (ImageView) view.findViewById(R.id.customer_logo);
		TextView customer_name = (TextView) view.findViewById(R.id.customer_name);
		ListView listView=(ListView)view.findViewById(R.id.listview);
		listView.setVerticalScrollBarEnabled(false);
		listView.setScrollbarFadingEnabled(false);

		TextView but=(TextView)view.findViewById(R.id.goThere);
		but.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				routeplanToNavi(customer);
			}
		});
		TextView GoThere=(TextView)view.findViewById(R.id.goThere);
		// The logo URL is the photo path, then UnionApplication.getImgSize(2), then the logo name,
		// with a default image as placeholder.
		ImageManager.getInstace(CustomerBaiDuMapActivity.this).display(customer_logo, customer.getLogoAndFacePhotoPath()
				+ UnionApplication.getImgSize(2) + customer.getLogo(), customer_logo.getWidth(),
				customer_logo.getHeight(), R.drawable.default_logo);
		customer_name.setText(customer.getCustomerName());
		listView.setAdapter(myBaseAdapter);
		myBaseAdapter.uodate(coupons);
		view.setTag(customer);

	}
	/**
	 * Coupon list adapter for the popup; a null list counts as empty.
	 */
	class MyBaseAdapter extends BaseAdapter{
		private List<Coupon> coupons=null;
		@Override
		public int getCount() {

			return coupons==null?0:coupons.size();
		}

		/**
		 * Swaps in the new list and notifies the ListView to redraw.
		 */
		public void uodate(List<Coupon> news){
			this.coupons=news;
			notifyDataSetChanged();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated for every position; convertView is not reused.
			convertView=LayoutInflater.from(CustomerBaiDuMapActivity.this).inflate(R.layout.customer_pop_list_item,null);
			TextView item=(TextView)convertView.findViewById(R.id.customer_info);
			TextView item_price=(TextView)convertView.findViewById(R.id.priva);
			item.setText(coupons.get(position).getCouponName());
			item_price.setText(coupons.get(position).getPrice());
			return convertView;
		}
	}

	/**
	 * Builds a navigation request from the cached location to the merchant and opens it in the
	 * external map app.
	 */
	private void routeplanToNavi(Customer customer) {

		double startCoorX = UnionApplication.onGetLocationAdrress().getBdLocation().getLatitude();
		double startCoorY = UnionApplication.onGetLocationAdrress().getBdLocation().getLongitude();
		String lac = customer.getLatitude();
		String lon = customer.getLongitude();
		int latitude = 0;
		int longitude = 0;
		// Missing coordinates leave the end point at 0, 0.
		if(!StringUtil.isEmpty(lac) && !StringUtil.isEmpty(lon)){
			latitude = (int)(Double.valueOf(lac) *1E6);
			longitude = (int)(Double.valueOf(lon) *1E6);
		}

		GeoPoint startPoint = new GeoPoint((int) (startCoorX * 1E6), (int) (startCoorY * 1E6));
		GeoPoint endPoint = new GeoPoint(latitude, longitude);
		NaviPara para = new NaviPara();
		para.startPoint = startPoint;
		para.startName = "从这里开始";
		para.endPoint = endPoint;
		para.endName = "到这里结束";
		try {
			BaiduMapNavigation.openBaiduMapNavi(para, this);
		} catch (BaiduMapAppNotSupportNaviException e) {
			e.printStackTrace();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
			builder.setTitle("提示");
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					BaiduMapNavigation.GetLatestBaiduMapApp(CustomerBaiDuMapActivity.this);
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
	}

	/**
	 * 根据距离计算当前缩放等级
	 * @param juli 距离
	 * @return 缩放等级
	 */
	private int getZoomLevel(int juli){
		// Picks the ds entry closest to juli / screen_w; the strict comparison keeps the first
		// entry on ties, and adding 3 turns the index into a zoom level.
		int total = juli/screen_w;
		int index = 0;
		int init = Integer.MAX_VALUE;
		for(int i =0 ;i < ds.length;i++){
			int d = ds[i];
			int delat = Math.abs(d-total);
			if(delat<init){
				init = delat;
				index = i;
			}
		}
		index+=3;
		LogUtil.log(TAG, "index +3:"+index);
		return index;
	}


	/**
	 * Coordinates are in microdegrees, and GeoPoint takes latitude first.
	 */
	private void setMapCenter(int longitude, int latitude) {
		GeoPoint point = new GeoPoint(latitude, longitude);
		LogUtil.log(TAG, " mMapView.getController()" + mMapView.getController());
		mMapView.getController().setCenter(point);
		mMapView.refresh();
	}

	private MKSearchListener mMKSearchListener = new MKSearchListener() {
		// A non-zero error code or a null result produces a toast; a successful result is not
		// used.
		@Override
		public void onGetPoiResult(MKPoiResult res, int type, int error) {
			// 错误号可参考MKEvent中的定义
			if (error != 0) {
				Toast.makeText(CustomerBaiDuMapActivity.this, "抱歉，未查找到结果", Toast.LENGTH_SHORT)
						.show();
				return;
			} else if (res == null) {
				Toast.makeText(CustomerBaiDuMapActivity.this, "抱歉，您填写的搜索条件，未查找到结果，换个条件试试！", Toast.LENGTH_SHORT).show();

				return;
			}
		}

		public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {

		}

		public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {

		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {

		}

		@Override
		public void onGetAddrResult(MKAddrInfo res, int error) {
			cancelProgress();
			// 错误号可参考MKEvent中的定义
			if (error != 0) {
				showToastMessage("未找到地址信息");
				return;
			}
			// Stored before the type check, so reverse geocoding also moves the search point.
			searchGeoPoint = res.geoPt;
			// Type 0 is forward geocoding and runs the full location-success path; type 1 only
			// shows the address.
			if (res.type == 0) {
				// 地理编码：通过地址检索坐标点
				locationAdrress = res.strAddr;
				onLocationSucess(res.strAddr);

			} else if (res.type == 1) {
				// 反地理编码：通过坐标点检索详细地址及周边poi
				String strInfo = res.strAddr;
				Toast.makeText(CustomerBaiDuMapActivity.this, strInfo, Toast.LENGTH_LONG)
						.show();
			}
		}

		public void onGetPoiDetailSearchResult(int type, int error) {
			if (error != 0) {
				Toast.makeText(CustomerBaiDuMapActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(CustomerBaiDuMapActivity.this, "成功，查看详情页面",
						Toast.LENGTH_SHORT).show();
			}
		}

		public void onGetBusDetailResult(MKBusLineResult result, int iError) {

		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult res, int arg1) {

		}

		@Override
		public void onGetShareUrlResult(MKShareUrlResult result, int type, int error) {

		}

	};

	private BDLocationListener mBDLocationListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {
			LogUtil.log(TAG, "onReceiveLocation --- --- location:" + location);

			Message msg = new Message();
			msg.obj = location;
			mHandler.sendMessage(msg);
		}

		@Override
		public void onConnectHotSpotMessage(String arg0, int arg1) {

		}

	};

	/**
	 * Creates the merchant loader with the current user's account, or an empty string if no user
	 * is signed in.
	 */
	private void initData() {
		String userAccount = "";
		User user = UnionApplication.getCurrentUser();
		if (user != null) {
			userAccount = user.getUserAccount();
		}
		nearbyBean = new NearbyBean(this, this, userAccount,
				UnionApplication.baseUrl);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BDLocation location = (BDLocation) msg.obj;
			// A null fix only stops locating. A real fix is cached in UnionApplication with a
			// refreshed time and then drives onLocationSucess.
			if (location == null) {
				stopLocation("");
			} else {
				double lat = location.getLatitude();
				double lon = location.getLongitude();
				// Converts degrees to microdegrees, e.g. 22.5 becomes 22500000.
				searchGeoPoint = new GeoPoint((int) (lat * 1E6),
						(int) (lon * 1E6));
				UnionApplication.onGetLocationAdrress().setGeoPoint(
						searchGeoPoint);
				UnionApplication.onGetLocationAdrress().setBdLocation(location);
				UnionApplication.onGetLocationAdrress().UpdateTime();
				onLocationSucess(location.getAddrStr());
			}
		}
	};

	private void startLocation() {
		// Shows progress and starts the client only if it is not already running; stopLocation
		// undoes both.
		startProgressDialog("正在获取用户位置");
		if (mLocClient != null && !mLocClient.isStarted()) {
			mLocClient.start();
		}
	}

	private void stopLocation(String address) {
		stopProgressDialog();
		if (mLocClient != null && mLocClient.isStarted()) {
			mLocClient.stop();
		}
	}

	/**
	 * Distance labels mapped to kilometre counts; the map is filled in initView.
	 */
	private Map<String, Integer> scopes;

	private MKGeneralListener mGeneralListener = new MKGeneralListener() {

		@Override
		public void onGetPermissionState(int iError) {
			// Only permission codes 2 and 3 show a toast; other codes are ignored.
			if (iError == 2) {

				showToastMessage("您的网络出错啦！");
			} else if (iError == 3) {

				showToastMessage("输入正确的检索条件！");

			}
		}

		@Override
		public void onGetNetworkState(int arg0) {

		}
	};

	/**
	 * The argument only gates the call. The "GetCustomers" request is centred on the intent's
	 * longitude and latitude strings, and onCompelete matches that type.
	 */
	private void getData(GeoPoint searchGeoPoint) {
		if (searchGeoPoint == null) {
			return;
		}
		nearbyBean.getList("GetCustomers", false,
				"", longitude, latitude,"5000",
				"", "", 1, 1,"",
				UnionApplication.getBusinessAreaID(),
				UnionApplication.getMemberID(),
				UnionApplication.getBusinessAreaAccountID());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.header_lefts:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// Stops location, destroys the map view and stops nearbyBean, then clears isRunning so
		// that later callbacks are ignored.
		if (mLocClient != null) {
			mLocClient.stop();
		}
		mMapView.destroy();
		if (nearbyBean != null) {

			nearbyBean.stop();
		}

		isRunning = false;
		super.onDestroy();
	}

	private void searchNearby() {
		if (searchGeoPoint == null) {
			return;
		}
		startProgressDialog("正在努力获取商户位置");
		// Resetting to page 1 makes the response replace the plotted merchants rather than append
		// to them.
		page = 1;
		getData(searchGeoPoint);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_customer_bai_du_map;
	}

	@Override
	public void onStart(String type) {

	}

	@Override
	public void onCompelete(String type, Object data) {
		LogUtil.log(TAG, "成功");
		stopProgressDialog();
		// Responses that arrive after onDestroy are dropped.
		if (!isRunning)
			return;
		if ("GetCustomers".equals(type)) {
			cancelProgress();
			if (data != null) {

				int count = 0;
				JSONObject json = (JSONObject) data;
				try {
					// The total falls back to 0 when it is missing or non-numeric; this local
					// variable hides the count field.
					count = Integer.parseInt(json.optString("total"));
				} catch (Exception e) {
				}
				List<Customer> customerList = Customer.onResponse(json);
				// The centre comes from the intent coordinates; a null or non-numeric string
				// throws here.
				GeoPoint point = new GeoPoint(
						(int) (Double.valueOf(latitude) * 1E6),
						(int) (Double.valueOf(longitude) * 1E6));
				int lon = point.getLongitudeE6();
				int lat = point.getLatitudeE6();
				if (!isRunning)
					return;

				// Page 1 redraws everything centred on that point; later pages are appended only
				// when they are non-empty.
				if (page == 1) {

					showCustomer(lat, lon, customerList);

				} else {
					if (customerList != null && customerList.size() > 0) {
						addCustomer(customerList);
					}
				}
			}

		}
		// Location results from the BaiDuLocation helper share this callback and are told apart by
		// type.
		if (BaiDuLocation.tag.equals(type)) {
			onLocationCompelete(data);
		}
	}

	private void onLocationCompelete(Object data) {
		LogUtil.log("NB", "定位成功");
		location = (BDLocation) data;
		mCity = UnionApplication.onGetLocationAdrress().getCity();
		String province = location.getProvince();
		String city = location.getCity();
		// The location is saved to UnionApplication only when it has an address and a city is
		// already cached; without an address the user is told to turn on GPS and network.
		if (location.hasAddr()) {
			if (!StringUtil.isEmpty(mCity)) {
				UnionApplication.onSaveLocationAdrress(province, city);
				pt = new GeoPoint((int) (location.getLatitude() * 1E6),
						(int) (location.getLongitude() * 1E6));
				UnionApplication.onGetLocationAdrress().setGeoPoint(pt);
				UnionApplication.onGetLocationAdrress().setBdLocation(location);
			}
		} else {

			Toast.makeText(this, "无法获取位置，请打开GPS和网络！", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onError(String type, String ret_code, String ret_msg) {
		LogUtil.log(TAG, "失败");
		stopProgressDialog();
		// For type "GetCustomer" the page counter steps back by one but never below 1; every error
		// then shows the generic busy toast.
		if ("GetCustomer".equals(type)) {
			if (this.page > 1) {
				this.page--;
			}
		}
		showToastMessage("服务器繁忙，请稍后再试");
	}

}
