/*
 * Shows merchants near a point on a Baidu map and lets the user filter them by category and
 * radius, search an address, and start navigation. A location fix sets searchGeoPoint, recentres
 * the map and calls searchNearby. The fix can come from the Baidu location client, the cached
 * application-wide location or a geocoded address. searchNearby asks NearbyBean for the first page
 * of merchants, and onCompelete turns the reply into markers on one shared CustomerOverlay. Marker
 * order is mirrored in overlayCustomers, so a tapped index finds its merchant, whose coupons then
 * fill the marker's popup. Filter popups write selectDistance or selectType and rerun the search.
 */
package com.teltalio.union.ui.nearby;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.teltalio.bean.CustomerAsyncTask;
import com.teltalio.bean.NearbyBean;
import com.teltalio.bean.NearbyTypeBean;
import com.teltalio.dao.NearlyTypePicture;
import com.teltalio.db.DBManager;
import com.teltalio.model.Coupon;
import com.teltalio.model.Customer;
import com.teltalio.model.CustomerType;
import com.teltalio.model.response.Response;
import com.teltalio.pay.http.UnionApi;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.User;
import com.teltalio.union.image.ImageManager;
import com.teltalio.union.ui.BaseFragment;
import com.teltalio.union.ui.BaseFragmentActivity;
import com.teltalio.union.ui.customer.CustomerInfoActivity;
import com.teltalio.union.util.BaiDuLocation;
import com.teltalio.util.ImageUtils;
import com.teltalio.util.LogUtil;
import com.teltalio.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NearbyBaiDuMapActivity extends BaseFragmentActivity implements BeanListener, TypeConditionPopupWindow.TypeOnClick, ImageUtils.NeedCutBitmapListener, ConditionPopupWindow.onClickConditionItem {

    private static final String TAG = "NearbyBaiDuMapActivity";
    private BaseFragment currentFragment;
    private DBManager dm;
    /**
     * Page size passed with every merchant request, from both getData and onTypeClic.
     */
    private int count = 10;
    /**
     * Cleared in onDestroy; onCompelete checks it so that replies arriving after the screen closes
     * change nothing.
     */
    private boolean isRunning = true;

    //-----isShowSearch
    private int isShowSearch = 0;
    //-----百度地图
    public String latitude;
    /**
     * Decimal-degree strings written by getData from the last search point; onTypeClic and the
     * switch to the list screen reuse them instead of searchGeoPoint.
     */
    public String longitude;
    /**
     * Centre of the merchant search, in microdegrees. It is set by a location fix, a geocoded
     * address or the cached application location. searchNearby does nothing while it is null, and
     * onCompelete reads it to centre the map.
     */
    private GeoPoint searchGeoPoint = null;
    private MKSearch mMKSearch = null;
    private BMapManager mBMapManager;
    private LocationClient mLocClient;
    /**
     * Per-type name-to-bitmap entries; putTypeInfo recreates the list and cutBitmapError fills it
     * with null bitmaps.
     */
    private List<Map<String, Bitmap>> listMaps;
    /**
     * Parallel lists rebuilt by putTypeInfo: index 0 is the all-categories entry with an empty ID,
     * followed by one entry per CustomerType in server order.
     */
    List<String> typeNames;
    List<String> types;
    ImageView header_nearby_sousuo, header_nearby_sousuo_shopping, header_nearby_dingwei, header_nearby_sousuo_m;
    private TextView header_nearby_sousuo_cancle;
    LinearLayout nearby_quanbufenlei_lout, nearby_juli_lout, nearby_paixu_lout;
    TextView search_bt;
    EditText search_et;
    /**
     * Search radius in kilometres, always taken from scopes through getRadius; getData multiplies
     * it by 1000 for the request.
     */
    int radius;
    //-----compelete
    private NearbyTypeBean nearbyTypeBean = null;
    /**
     * Loads pages of merchants; its replies come back to this activity's onCompelete and onError,
     * since the activity is passed as its listener.
     */
    private NearbyBean nearbyBean = null;
    private boolean isRefush = false;
    //输入框
    LinearLayout search_lout;
    //-----map
    private MyLocationOverlay mMyLocationOverlay = null;
    private CustomerOverlay mCustomerOverlay = null;
    private MapController mMapController = null;
    private PopupOverlay pop = null;
    /**
     * Handles location fixes on the thread that created the activity. A null fix only ends the
     * progress dialog with the failure text. Otherwise the fix is converted to microdegrees
     * (latitude 39.915 becomes 39915000) and stored with a fresh timestamp in the application-wide
     * location cache. It is then passed on to onLocationSucess.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BDLocation location = (BDLocation) msg.obj;
            if (location == null) {
                stopLocation("");
                return;
            }
            searchGeoPoint = new GeoPoint((int) (location.getLatitude() * 1e6), (int) (location.getLongitude() * 1e6));
            UnionApplication.onGetLocationAdrress().setGeoPoint(searchGeoPoint);
            UnionApplication.onGetLocationAdrress().setBdLocation(location);
            UnionApplication.onGetLocationAdrress().UpdateTime();
            onLocationSucess(location.getAddrStr());
        }
    };

    /**
     * Starts this screen with a category and a distance index. The distance is an index into the
     * sorted distanceDatas list, not kilometres, so 2 selects the third option.
     */
    public static void luanch(Context context, String typeName,
                              String typeId, int distance) {
        Intent intent = new Intent(context, NearbyBaiDuMapActivity.class);
        intent.putExtra("typeName", typeName);
        intent.putExtra("typeID", typeId);
        intent.putExtra("radius", distance);
        context.startActivity(intent);
    }

    /**
     * Takes longitude first but GeoPoint wants latitude first, so the arguments are swapped here.
     * Callers must pass (longitude, latitude) in microdegrees, and refresh makes the new centre
     * visible.
     */
    private void setMapCenter(int lon, int lan) {
        GeoPoint pt = new GeoPoint(lan, lon);
        LogUtil.log(TAG, " mMapView.getController()" + mMapView.getController());
        mMapView.getController().setCenter(pt);
        mMapView.refresh();
    }

    private LocationData locData = null;

    /**
     * Common end point of every successful fix. It needs locData and mMyLocationOverlay from
     * initViewMap. The location overlay is removed before it is added again, so it is on the map
     * exactly once. An empty address falls back to the prompt to enable GPS and network. The
     * method finishes by starting a fresh page-1 merchant search.
     */
    private void onLocationSucess(String locationAdrress) {
        this.locationAdrress = locationAdrress;
        locData.longitude = searchGeoPoint.getLongitudeE6() / 1e6;
        locData.latitude = searchGeoPoint.getLatitudeE6() / 1e6;
        locData.accuracy = 0;
        mMyLocationOverlay.setData(locData);
        mMyLocationOverlay.setLocationMode(MyLocationOverlay.LocationMode.NORMAL);
        mMapView.getOverlays().remove(mMyLocationOverlay);
        mMapView.getOverlays().add(mMyLocationOverlay);
        int lon = searchGeoPoint.getLongitudeE6();
        int lan = searchGeoPoint.getLatitudeE6();
        LogUtil.log(TAG, "getlon------" + lon);
        LogUtil.log(TAG, "getlan------" + lan);
        setMapCenter(searchGeoPoint.getLongitudeE6(), searchGeoPoint.getLatitudeE6());
        stopLocation(TextUtils.isEmpty(locationAdrress) ? "未知位置,请打开GPS和网络！" : locationAdrress);
        searchNearby();
    }

    /**
     * The Baidu manager is initialised before super.onCreate, so it is ready for whatever the base
     * class's creation runs, such as the initView override that hands it to MKSearch. isRunning is
     * set again because onDestroy clears it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mBMapManager = UnionApplication.getBManager();
        mBMapManager.init(mGeneralListener);
        isRunning = true;
        super.onCreate(savedInstanceState);

    }

    /**
     * Wires the filter bar containers and the inline address search row. The row starts hidden and
     * is shown through the header search toggle in onClick.
     */
    private void intLout() {
        nearby_juli_lout = (LinearLayout) findViewById(R.id.nearby_juli_lout);
        nearby_juli_lout.setOnClickListener(this);
        nearby_quanbufenlei_lout = (LinearLayout) findViewById(R.id.nearby_quanbufenlei_lout);
        nearby_quanbufenlei_lout.setOnClickListener(this);

        //--------输入相关
        search_lout = (LinearLayout) findViewById(R.id.search_lout);
        search_lout.setVisibility(View.GONE);
        search_et = (EditText) findViewById(R.id.search_et);
        search_bt = (TextView) findViewById(R.id.search_bt);
        search_bt.setOnClickListener(this);
    }

    /**
     * Builds everything in a fixed order: searchers and location client, distance options, views,
     * the map, then initData and getIntentData. getIntentData must follow initData, because it
     * indexes distanceDatas built there. The location branch must follow initViewMap, because
     * onLocationSucess uses the overlay and locData created there.
     */
    @Override
    protected void initView() {
        // Registers this instance in the static list; onDestroy removes it again.
        activityList.add(this);
        dm = DBManager.getInstance(this);
        header_nearby_sousuo = (ImageView) findViewById(R.id.header_nearby_sousuo);
        header_nearby_sousuo.setVisibility(View.GONE);
        header_nearby_sousuo_shopping = (ImageView) findViewById(R.id.header_nearby_sousuo_shopping);
        header_nearby_sousuo_shopping.setVisibility(View.VISIBLE);
        header_nearby_sousuo_shopping.setOnClickListener(this);
        header_nearby_dingwei = (ImageView) findViewById(R.id.header_nearby_dingwei);
        header_nearby_dingwei.setVisibility(View.GONE);
        //--------------
        myBaseAdapter = new MyBaseAdapter();
        // Coupon loader used when a merchant marker is tapped. Its callback fills the popup
        // recorded in couponspopupView and customerpopupView by the tap listener. Start and error
        // callbacks are empty, so a failed load leaves the popup's list as it was.
        couponsBean = new CouponsBean(NearbyBaiDuMapActivity.this, new BeanListener() {

            @Override
            public void onStart(String tag) {

            }

            @Override
            public void onError(String message, String code, String tag) {
            }

            @Override
            public void onCompelete(String message, Object obj) {
                List<Coupon> coupons= (List<Coupon>) obj;
                putCustomerInPop(couponspopupView, customerpopupView,coupons);
            }
        }, UnionApplication.getUserAccount(), UnionApplication.baseUrl);
        //------------
        mMKSearch = new MKSearch();        //---- 搜索bean初始化
        mMKSearch.init(mBMapManager, mMKSearchListener);
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(mBDLocationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 使用GPS  
        option.setAddrType("all");// 返回的定位结果包含地址信息  
        option.setCoorType("bd09ll");// 设置坐标类型  
        // A scan span of 0 asks for one fix per start rather than periodic updates; stopLocation
        // also stops the client after each fix.
        option.setScanSpan(0);
        option.setPriority(LocationClientOption.GpsFirst);// GPS优先
        mLocClient.setLocOption(option);
        // 距离选项及对应的公里数
        scopes = new HashMap<String, Integer>();
        // Keys are the labels shown in the distance popup and values are kilometres. initData
        // sorts the keys into distanceDatas, and selectDistance is an index into that sorted list.
        scopes.put("1公里", 1);
        scopes.put("3公里", 3);
        scopes.put("5公里", 5);
        scopes.put("100公里", 100);
        // Default of 5 km, replaced by getIntentData a few steps later.
        radius = 5;
        nearbyTypeBean = new NearbyTypeBean(this, this, UnionApplication.getBusinessAreaID(),
                UnionApplication.getBusinessAreaMemberID(), UnionApplication.getBusinessAreaAccountID(),
                UnionApplication.baseUrl);
        initview();
        intLout();
        //-------------加载地图View
        initViewMap();
        //-------------初始数据写入
        initData();
        //首页列表传入数据接收
        getIntentData();
        //------------如果定位信息失效则进行定位
        if (UnionApplication.onGetLocationAdrress().isLoss()) {
            // A stale cached location triggers a new fix; the result arrives through
            // mBDLocationListener and mHandler.
            startLocation();
        } else {
            // Reuses the cached point and address, and onLocationSucess then starts the merchant
            // search at once. The cached BDLocation must be present whenever the cache is not
            // reported lost.
            searchGeoPoint = UnionApplication.onGetLocationAdrress().getGeoPoint();
            onLocationSucess(UnionApplication.onGetLocationAdrress().getBdLocation().getAddrStr());
        }
    }
    // 获取接收数据

    private void getIntentData() {
        // Reads the launch extras, and a missing category name becomes the all-categories label. A
        // missing distance index defaults to 2, the third of the sorted options (5 km), and radius
        // is recalculated from it. The index must lie between 0 and 3, since distanceDatas holds
        // four labels.
        typeName = getIntent().getStringExtra("typeName");
        if (StringUtil.isEmpty(typeName)) {
            typeName = "全部分类";
        }
        typeID = getIntent().getStringExtra("typeID");
        selectDistance = getIntent().getIntExtra("radius", 2);
        nearby_quanbufenlei.setText(typeName);
        tv_nearby_juli.setText(distanceDatas.get(selectDistance).toString());
        radius = getRadius();
    }

    private List<CustomerType> CustomerTypes;
    private ImageView headers_left, img_quanbufenlei, img_nrarby_juli;
    private TextView nearby_quanbufenlei, tv_nearby_juli;

    /**
     * Finds and wires the header and filter bar views. typeNames is normally still null here, so
     * the category label keeps its layout text until getIntentData sets it.
     */
    void initview() {
        headers_left = (ImageView) findViewById(R.id.header_lefts);
        headers_left.setOnClickListener(this);
        img_quanbufenlei = (ImageView) findViewById(R.id.img_quanbufenlei);
        img_quanbufenlei.setOnClickListener(this);
        img_nrarby_juli = (ImageView) findViewById(R.id.img_nrarby_juli);
        img_nrarby_juli.setOnClickListener(this);

        dingwei_baidu = (ImageView) findViewById(R.id.dingwei_baidu);
        dingwei_baidu.setOnClickListener(this);
        zhoubian_liebiao = (TextView) findViewById(R.id.zhoubian_liebiao);
        zhoubian_liebiao.setOnClickListener(this);

        header_nearby_sousuo_cancle = (TextView) findViewById(R.id.header_nearby_sousuo_cancle);
        header_nearby_sousuo_cancle.setOnClickListener(this);
        dingwei_tv = (TextView) findViewById(R.id.dingwei_tv);
        nearby_quanbufenlei = (TextView) findViewById(R.id.nearby_quanbufenlei);

        if (typeNames != null && typeNames.size() > 0) {
            nearby_quanbufenlei.setText(typeNames.get(0));
        }
        nearby_quanbufenlei.setOnClickListener(this);
        tv_nearby_juli = (TextView) findViewById(R.id.tv_nearby_juli);
        tv_nearby_juli.setOnClickListener(this);
    }

    private LocationView mMapView = null;
    private ZoomControlView mZoomControlView;

    /**
     * Sets zoom 15 and turns off the built-in zoom buttons, using ZoomControlView instead. The map
     * is centred on the cached point when one exists, before any fix arrives. This method also
     * creates locData and the location overlay used by onLocationSucess, so it must run before any
     * fix is handled.
     */
    protected void initViewMap() {
        mMapView = (LocationView) findViewById(R.id.mMapView);
        mMapController = mMapView.getController();
        mMapController.setZoom(15f);
        mMapView.setBuiltInZoomControls(false);
        mMapController.enableClick(true);

        mZoomControlView = (ZoomControlView) findViewById(R.id.ZoomControlView);
        mZoomControlView.setMapView(mMapView);

        GeoPoint pt = UnionApplication.onGetLocationAdrress().getGeoPoint();
        if (pt != null) {
            mMapController.setCenter(pt);
            mMapView.refresh();
        }

        //--------
        mMapView.regMapViewListener(mBMapManager, new MKMapViewListener() {
            @Override
            public void onMapMoveFinish() {
                // Once merchants are loaded, each finished pan or zoom recomputes the scale
                // through getBiLI.
                if (customers != null) {
                    getBiLI();
                }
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
            public void onGetCurrentMap(Bitmap bitmapcurmap) {
                LogUtil.log(TAG, "onGetCurrentMap 缩放等级" + mMapView.getZoomLevel());
            }

            @Override
            public void onClickMapPoi(MapPoi mapPoiInfo) {
                LogUtil.log(TAG, "onClickMapPoi 缩放等级" + mMapView.getZoomLevel());

            }
        });

        locData = new LocationData();
        mMyLocationOverlay = new MyLocationOverlay(mMapView) {
            @Override
            protected boolean dispatchTap() {
                return true;
            }
        };
        mMyLocationOverlay.enableCompass();

        // The SDK zoom controls were switched off above; these listeners only log presses.
        ZoomControls zoomControls = (ZoomControls) mMapView.getZoomControls();
        zoomControls.setOnZoomInClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.log(TAG, "放大");
            }
        });

        zoomControls.setOnZoomOutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.log(TAG, "缩小");
            }
        });
    }

    /**
     * Table indexed by zoom level minus 3. getBiLI reads the entry at level-3 for the current
     * zoom, and getZoomLevel returns the nearest entry's index plus 3.
     */
    private final int[] ds = {2000000, 1000000, 5000000, 200000, 100000, 50000, 25000, 20000, 10000, 5000, 2000, 1000, 500, 200, 100, 50, 50,};

    /**
     * Interpolates from ds by the fractional part of the zoom: scale = ds[level-3] * (1 +
     * fraction). For zoom 15.5, level 15 selects ds[12] = 500, giving 500 + 500*0.5 = 750. The
     * zoom must be between 3 and 19 for the index to exist.
     */
    protected int getBiLI() {
        float zoomLevel = mMapView.getZoomLevel();
        int level = (int) zoomLevel;
        float scale = ds[level - 3] + ds[level - 3] * (zoomLevel - level);

        LogUtil.log(TAG, " onMapMoveFinish 缩放等级 缩放等级" + scale);
        LogUtil.log(TAG, " onMapMoveFinish 缩放等级 缩放等级" + mMapView.getZoomLevel());
        return (int) scale;
    }

    /**
     * Straight-line distance in metres between the first two loaded merchants, computed by
     * DistanceUtil on microdegree points. It needs at least two merchants with numeric
     * coordinates, or it throws.
     */
    public double getJuli() {
        GeoPoint pt1 = new GeoPoint((int) (Double.parseDouble(customers.get(0).getLatitude()) * 1e6),
                (int) (Double.parseDouble(customers.get(0).getLongitude()) * 1e6));
        GeoPoint pt2 = new GeoPoint((int) (Double.parseDouble(customers.get(1).getLatitude()) * 1e6),
                (int) (Double.parseDouble(customers.get(1).getLongitude()) * 1e6));
        double distance = DistanceUtil.getDistance(pt1, pt2);
        LogUtil.log(TAG, "两点间距离： " + distance);
        return distance;
    }

    /**
     * Divides the metre distance by the current scale, multiplies by 10 and keeps the integer part
     * of the decimal string. With 1500 m and scale 750 the value is 20.0, so a is 20. The result
     * only reaches the log.
     */
    public void getPingmuJuli() {
        double juli = getJuli();
        double juli1 = juli / getBiLI() * 10;
        LogUtil.log(TAG, "两点间在屏幕上距离距离： " + juli1 + "  毫米");
        int a = Integer.parseInt(("" + juli1).split("\\.")[0]);
        if (a > 0) {
            LogUtil.log(TAG, "两点间屏幕距离距离小于1毫米 合并");
        }
    }

    /**
     * Shows a single merchant. getCustomerOverlay clears all markers and overlayCustomers, and the
     * remove-then-add keeps one copy of the overlay on the map. A merchant without coordinates
     * leaves the map empty. Otherwise its marker becomes item 0, the map centres on it and
     * onTap(0) taps that only item.
     */
    public void showCustomer(Customer customer) {
        CustomerOverlay customerOverlay = getCustomerOverlay();
        mMapView.getOverlays().remove(customerOverlay);
        mMapView.getOverlays().add(customerOverlay);

        String latitude = customer.getLatitude();
        String longitude = customer.getLongitude();

        if (StringUtil.isEmpty(latitude) || StringUtil.isEmpty(longitude)) {
            return;
        }
        // Unlike the list variants, a non-numeric coordinate is not caught here, so the exception
        // leaves this method.
        double la = Double.parseDouble(latitude);
        double lo = Double.parseDouble(longitude);
        GeoPoint pt = new GeoPoint((int) (la * 1e6), (int) (lo * 1e6));
        customerOverlay.addItem(new OverlayItem(pt, customer.getCustomerName(), customer.getAddr()));
        overlayCustomers.add(customer);
        mMapView.getController().setCenter(pt);
        mMapView.refresh();
        customerOverlay.onTap(0);
    }

    /**
     * Appends a later page. Merchants go onto this.customers, and markers are added without
     * clearing, because getCustomerOverlay would wipe the earlier pages; it is only called when no
     * overlay exists yet. Merchants with empty or unparsable coordinates are skipped and left out
     * of overlayCustomers, so marker index and list index stay aligned. For example, items A (no
     * coordinates), B and C give markers 0 = B and 1 = C.
     */
    public void addCustomer(List<Customer> customers) {
        if (this.customers == null) {
            this.customers = new ArrayList<Customer>();
        }
        this.customers.addAll(customers);
        CustomerOverlay customerOverlay = mCustomerOverlay;
        if (customerOverlay == null) {
            customerOverlay = getCustomerOverlay();
            mMapView.getOverlays().add(customerOverlay);
        }
        // customers here is the parameter; the field of the same name was already extended above.
        if (customers != null) {
            for (Customer customer : customers) {
                try {
                    String latitude = customer.getLatitude();
                    String longitude = customer.getLongitude();

                    if (StringUtil.isEmpty(latitude) || StringUtil.isEmpty(longitude)) {
                        continue;
                    }
                    double la = Double.parseDouble(latitude);
                    double lo = Double.parseDouble(longitude);
                    GeoPoint pt = new GeoPoint((int) (la * 1e6), (int) (lo * 1e6));
                    customerOverlay.addItem(new OverlayItem(pt, customer.getCustomerName(), customer.getAddr()));
                    overlayCustomers.add(customer);
                } catch (Exception e) {
                }
            }
        }
        mMapView.refresh();
    }

    /**
     * Every merchant of the current result set, including ones without coordinates. getJuli and
     * the map-move handler read it, and onCompelete compares its size with the server total.
     */
    private List<Customer> customers;
    // 与地图覆盖物顺序一一对应的商户
    private List<Customer> overlayCustomers = new ArrayList<Customer>();
    private Customer customer;

    /**
     * Replaces the whole result set with page-one data. The field takes the list itself, the
     * overlay and overlayCustomers are cleared, and each merchant with usable coordinates becomes
     * a marker in order. The map then zooms to level 15 and centres on the search point. lan and
     * lon are latitude and longitude in microdegrees, passed to setMapCenter in its (longitude,
     * latitude) order.
     */
    public void showCustomer(int lan, int lon, int distance, List<Customer> data) {
        this.customers = data;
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
                    double la = Double.parseDouble(latitude);
                    double lo = Double.parseDouble(longitude);
                    GeoPoint pt = new GeoPoint((int) (la * 1e6), (int) (lo * 1e6));
                    customerOverlay.addItem(new OverlayItem(pt, customer.getCustomerName(), customer.getAddr()));
                    overlayCustomers.add(customer);
                } catch (Exception e) {
                }
            }
        }

        int level = getZoomLevel(distance * 2 * 1000);
        level = 15;
        LogUtil.log(TAG, "----------zoomLevel:" + level);
        mMapController.setZoom(level);

        setMapCenter(lon, lan);
    }

    /**
     * Creates the marker overlay on first use and, on every call, empties it and overlayCustomers,
     * so callers get a fresh marker set. The tap listener maps the item index back through
     * overlayCustomers and requests that merchant's coupons. It records the merchant and the popup
     * view so that couponsBean's callback can fill that popup.
     */
    private CustomerOverlay getCustomerOverlay() {
        if (null == mCustomerOverlay) {
            Drawable marker = getResources().getDrawable(R.drawable.bg_map_customer_n);

            mCustomerOverlay = new CustomerOverlay(this, marker, mMapView);
            mCustomerOverlay.setLayoutId(R.layout.pop_customer);
            mCustomerOverlay.setOnTapListener(new CustomerOverlay.OnTapListener() {

                @Override
                public void onTap(int index, View popupView) {
                    // Indices outside overlayCustomers, for instance when no markers exist, are
                    // ignored.
                    if (index >= 0 && index < overlayCustomers.size()) {
                        Customer customer = overlayCustomers.get(index);
                        // The request carries the merchant's ID, province, city and coordinates,
                        // plus the area, member and account IDs held by the application.
                        couponsBean.getList(true,customer.getCustomerId(),"1", "100",customer.getProvice(),customer.getCity(),customer.getLongitude(),customer.getLatitude(),UnionApplication.getBusinessAreaID(),
                                UnionApplication.getMemberID(),UnionApplication.getBusinessAreaAccountID());
                        customerpopupView=customer;
                        couponspopupView=popupView;
                    }
                }
            });
        }
        mCustomerOverlay.removeAll();
        overlayCustomers.clear();
        return mCustomerOverlay;
    }

    /**
     * Divisor that getZoomLevel applies to the requested span before matching it against ds.
     */
    private final int screen_w = 8;
    View couponspopupView=null;
    Customer customerpopupView;
    CouponsBean couponsBean;
    private MyBaseAdapter  myBaseAdapter;
    private NearbyMapFragment.CustomerOverlayClickListener listener;
    /**
     * Expects the clicked view's tag to hold a Customer, as putCustomerInPop sets on the popup.
     * Without an external listener it opens that merchant's detail screen.
     */
    private View.OnClickListener mCustomerOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Customer customer = (Customer) v.getTag();
            if (listener != null) {
                listener.onClick(customer);
            } else {
                CustomerInfoActivity.launch(NearbyBaiDuMapActivity.this, customer.getCustomerId());
            }
        }
    };

    /**
     * Fills a marker popup with the merchant's logo, name and coupon list, and wires its go-there
     * button to navigation. The logo URL joins the photo path, a size segment from the application
     * and the logo file name. All popups share myBaseAdapter, so the list shows the coupons
     * delivered last.
     */
    private void putCustomerInPop(View popupView, final Customer customer,List<Coupon> coupons) {
        ImageView iv_logo = (ImageView) popupView.findViewById(R.id.customer_logo);
        TextView tv_name = (TextView) popupView.findViewById(R.id.customer_name);
        ListView listView= (ListView) popupView.findViewById(R.id.listview);
        TextView tv_goThere = (TextView) popupView.findViewById(R.id.goThere);
        tv_goThere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                routeplanToNavi(customer);
            }
        });
        TextView iv_goThere = (TextView) popupView.findViewById(R.id.goThere);

        ImageManager.getInstace(this).display(iv_logo, customer.getLogoAndFacePhotoPath() + UnionApplication.getImgSize(2) + customer.getLogo(), iv_logo.getWidth(),
                iv_logo.getHeight(), R.drawable.default_logo);
        tv_name.setText(customer.getCustomerName());
        listView.setAdapter(myBaseAdapter);
        myBaseAdapter.uodate(coupons);
        popupView.setTag(customer);
    }
    /**
     * Coupon rows for the marker popup. uodate swaps the list and redraws, and a null list counts
     * as empty. getView inflates a new row on every call and shows each coupon's name and price;
     * getItem and getItemId carry no data.
     */
    class MyBaseAdapter extends BaseAdapter {
        private List<Coupon> coupons=null;
        @Override
        public int getCount() {
            return coupons==null?0:coupons.size();
        }
        public void uodate(List<Coupon> newCoupons){
            coupons=newCoupons;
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
            convertView=LayoutInflater.from(NearbyBaiDuMapActivity.this).inflate(R.layout.customer_pop_list_item,null);
            TextView tv_customer_info= (TextView) convertView.findViewById(R.id.customer_info);
            TextView tv_priva= (TextView) convertView.findViewById(R.id.priva);
            tv_customer_info.setText(coupons.get(position).getCouponName());
            tv_priva.setText(coupons.get(position).getPrice());
            return convertView;
        }
    }

    /**
     * Hands a route from the cached user location to the merchant over to the Baidu Map app. The
     * start comes from the application's stored BDLocation, so a fix must have been stored before.
     * A merchant with empty coordinates gives an end point of 0,0. When the app is missing or too
     * old the SDK throws, and a dialog offers to fetch the latest app.
     */
    private void routeplanToNavi(Customer customer) {
        double startLatitude = UnionApplication.onGetLocationAdrress().getBdLocation().getLatitude();
        double startLongitude = UnionApplication.onGetLocationAdrress().getBdLocation().getLongitude();
        String endLat = customer.getLatitude();
        String endLon = customer.getLongitude();
        int endLatitudeE6 = 0;
        int endLongitudeE6 = 0;
        if (!StringUtil.isEmpty(endLat) && !StringUtil.isEmpty(endLon)) {
            endLatitudeE6 = (int) (Double.valueOf(endLat) * 1e6);
            endLongitudeE6 = (int) (Double.valueOf(endLon) * 1e6);
        }

        GeoPoint startPoint = new GeoPoint((int) (startLatitude * 1e6), (int) (startLongitude * 1e6));
        GeoPoint endPoint = new GeoPoint(endLatitudeE6, endLongitudeE6);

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
                    BaiduMapNavigation.GetLatestBaiduMapApp(NearbyBaiDuMapActivity.this);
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
     * Any click first closes the open marker popup; the exception is swallowed so that clicks
     * before the overlay exists still work. The category buttons either close the showing type
     * popup and reset the bar colours, or load categories, which later opens the popup. The
     * distance buttons open the distance popup. The list button opens NearbyActivity with the
     * current filters, point and address, then closes this screen.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        try {
            mCustomerOverlay.closePopupView();
        } catch (Exception e) {

        }
        if (id == R.id.header_lefts) {
            finish();
        } else if (id == R.id.nearby_quanbufenlei || id == R.id.img_quanbufenlei || id == R.id.nearby_quanbufenlei_lout) {
            if (typeConditionPopupWindow != null && typeConditionPopupWindow.isShowing()) {
                typeConditionPopupWindow.dismiss();
                img_quanbufenlei.setImageResource(R.drawable.bg_brand_iv_down_on);
                nearby_quanbufenlei.setTextColor(getResources().getColor(
                        R.color.pop_name_down));
                nearby_quanbufenlei_lout.setBackgroundColor(getResources()
                        .getColor(R.color.pop_reout_down));
                tv_nearby_juli.setTextColor(getResources().getColor(
                        R.color.nearbys_type_up));
                nearby_juli_lout.setBackgroundColor(getResources().getColor(
                        R.color.pop_reout_up));
            } else {
                getCustomerType();
            }
        } else if (id == R.id.tv_nearby_juli
                || id == R.id.img_nrarby_juli
                || id == R.id.nearby_juli_lout) {
            showConditions(0);
        } else if (id == R.id.tv_nearby_paixu) {
        } else if (id == R.id.zhoubian_liebiao) {
            NearbyActivity.lanuch(NearbyBaiDuMapActivity.this, typeName, typeID,
                    selectDistance, COMEFROM, longitude, latitude,
                    locationAdrress);
            finish();
        } else if (id == R.id.dingwei_baidu) {
            // Starts a fresh fix even when the cached one is still valid.
            startLocation();
        } else if (id == R.id.search_bt) {
            // Empty input is rejected before geocoding. For a non-empty address the keyboard is
            // hidden and the row collapses, while the result arrives in onGetAddrResult.
            if (TextUtils.isEmpty(search_et.getText().toString())) {
                showToastMessage("请输入地址");
                return;
            }
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(search_et.getWindowToken(), 0);
            search(search_et.getText().toString());
            search_lout.setVisibility(View.GONE);
            header_nearby_sousuo_cancle.setVisibility(View.GONE);
            header_nearby_sousuo_shopping.setVisibility(View.VISIBLE);
        } else if (id == R.id.header_nearby_sousuo_shopping) {
            // isShowSearch is a toggle counter shared with the cancel button: even means the
            // search row is hidden. Each button increments it, so either one flips the state. For
            // example, 0 opens the row and becomes 1; cancel then sees 1, hides the row and makes
            // it 2.
            if (isShowSearch % 2 == 0) {
                search_lout.setVisibility(View.VISIBLE);
                header_nearby_sousuo_cancle.setVisibility(View.VISIBLE);
                header_nearby_sousuo_shopping.setVisibility(View.GONE);
            } else {
                search_lout.setVisibility(View.GONE);
                header_nearby_sousuo_cancle.setVisibility(View.GONE);
                header_nearby_sousuo_shopping.setVisibility(View.VISIBLE);
            }
            isShowSearch++;
        } else if (id == R.id.header_nearby_sousuo_cancle) {
            if (isShowSearch % 2 != 0) {
                search_lout.setVisibility(View.GONE);
                header_nearby_sousuo_cancle.setVisibility(View.GONE);
                header_nearby_sousuo_shopping.setVisibility(View.VISIBLE);
            } else {
                search_lout.setVisibility(View.VISIBLE);
                header_nearby_sousuo_cancle.setVisibility(View.VISIBLE);
                header_nearby_sousuo_shopping.setVisibility(View.GONE);
            }
            isShowSearch++;
        }
    }

    /**
     * Static list of live instances of this screen; initView adds to it and onDestroy removes from
     * it, so it outlives any single activity.
     */
    public static List<Activity> activityList = new LinkedList<Activity>();
    private ImageView dingwei_baidu;
    private TextView dingwei_tv, zhoubian_liebiao;

    /**
     * Stops the location client, destroys the map view and stops nearbyBean before clearing
     * isRunning, so a late merchant reply is dropped in onCompelete.
     */
    @Override
    protected void onDestroy() {
        if (mLocClient != null) {
            mLocClient.stop();
        }
        mMapView.destroy();
        if (null != nearbyBean) {
            nearbyBean.stop();
        }
        isRunning = false;
        activityList.remove(this);
        super.onDestroy();
    }

    //-----isShowSearch
    //-----搜索地址
    private PopupWindow searchView;
    /**
     * Parts of the drop-down address bar built lazily by showSearchView and opened from doRight.
     */
    private EditText etSearch;
    private Button btnSearch;

    @Override
    protected void doRight() {
        showSearchView();
    }

    /**
     * On first use, sizes the popup to the screen width and to the measured height of the filter
     * bar, and builds the field and button in code. Later calls toggle it. A showing popup is
     * dismissed. Otherwise the header button turns into cancel, the popup drops below the header
     * and the soft keyboard is toggled.
     */
    private void showSearchView() {
        if (searchView == null) {
            searchView = new PopupWindow(this);
            // UNSPECIFIED specs let the filter bar report its natural height, which then becomes
            // the popup height.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            View conditions = findViewById(R.id.nearby_conditions);
            conditions.measure(widthSpec, heightSpec);
            int height = conditions.getMeasuredHeight();
            searchView.setHeight(height);
            searchView.setWidth(UnionApplication.SCREEN_WIDTH);
            ColorDrawable background = new ColorDrawable(Color.TRANSPARENT);
            searchView.setBackgroundDrawable(background);
            searchView.showAsDropDown(findViewById(R.id.nearby_head), 0, 0);
            searchView.setFocusable(true);
            searchView.setOutsideTouchable(false);
            RelativeLayout layout = new RelativeLayout(this);
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            layout.setBackgroundColor(Color.WHITE);
            btnSearch = new Button(this);
            btnSearch.setTextColor(Color.BLACK);
            btnSearch.setTextSize(18f);
            RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, 88);
            btnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
            btnParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);
            btnSearch.setLayoutParams(btnParams);
            btnSearch.setPadding(5, 5, 15, 5);
            btnSearch.setText("搜索");
            btnSearch.setId(R.id.neaeby_bd_search_btn);
            btnSearch.setGravity(Gravity.CENTER);
            btnSearch.setBackgroundColor(Color.TRANSPARENT);
            btnSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty text shows a prompt and keeps the popup open; otherwise the address is
                    // geocoded and the popup closes.
                    String addr = etSearch.getText().toString();
                    if (TextUtils.isEmpty(addr)) {
                        showToastMessage("请输入地址");
                        return;
                    }
                    search(addr);
                    searchView.dismiss();
                }
            });
            layout.addView(btnSearch);
            etSearch = new EditText(this);
            RelativeLayout.LayoutParams etParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 88);
            etParams.addRule(RelativeLayout.LEFT_OF, R.id.neaeby_bd_search_btn);
            etParams.addRule(RelativeLayout.CENTER_VERTICAL, R.id.neaeby_bd_search_btn);
            etSearch.setLayoutParams(etParams);
            etSearch.setHint("请输入地址");
            etSearch.setSingleLine();
            etSearch.setPadding(5, 0, 0, 0);
            etSearch.setBackgroundResource(R.drawable.bg_edit_1);
            etSearch.setTextColor(Color.parseColor("#000000"));
            etSearch.getPaint().setFakeBoldText(true);
            layout.addView(etSearch);
            searchView.setContentView(layout);
            searchView.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Runs on every dismissal, whatever the path, restoring the header icon and
                    // hiding the keyboard.
                    setRight(R.drawable.bg_header_right_nearby);
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                }
            });
        }
        if (searchView.isShowing()) {
            searchView.dismiss();
        } else {
            setRight("取消", R.drawable.bg_header_right_login);
            searchView.showAsDropDown(findViewById(R.id.nearby_head), 0, 0);
            etSearch.requestFocus();
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //-----百度地图
    public static final String ROUTE_PLAN_NODE = "routePlanNode";
    // 首页数据传进来的数据接收类型
    public static final int COMEFROM = 1;

    /**
     * Shows the category at selectType in typeDatas and tags the label with it; selectType must be
     * a valid index into typeDatas.
     */
    private void setfenlei() {
        CustomerType data = (CustomerType) typeDatas.get(selectType);
        nearby_quanbufenlei.setTag(data);
        nearby_quanbufenlei.setText(data.toString());
    }

    /**
     * Shows the distance label at selectDistance from the sorted options.
     */
    private void setConditions() {
        tv_nearby_juli.setText(distanceDatas.get(selectDistance).toString());
    }

    /**
     * Index into distanceDatas; the default 2 is 5 km in the sorted order 1, 3, 5, 100.
     */
    private int selectDistance = 2;
    private int selectType = 0;
    private int selectDisplay = 0;
    private List<Object> distanceDatas = null;
    private List<Object> typeDatas = null;
    /**
     * Which filter popup was opened last: 0 for distance, 1 for category. conditionItemPosition
     * uses it to decide which selection a picked row belongs to.
     */
    private int selectIndex = 0;
    /**
     * Page of the merchant request. searchNearby resets it to 1, and onCompelete treats page 1 as
     * a replacement and higher pages as additions.
     */
    private int page = 1;
    private Map<String, Integer> scopes = null;
    /**
     * Both popups are created together on the first showConditions call and reused afterwards.
     */
    ConditionPopupWindow mPopupWindow = null;
    TypeConditionPopupWindow typeConditionPopupWindow = null;
    private List<CustomerType> datas = new ArrayList<CustomerType>();
    private View mAnchorView = null;
    private String mCity;
    private AlertDialog mAddrDialog = null;

    /**
     * Opens the distance popup (index 0) or the category popup (index 1) and acts as a toggle. The
     * popup of the other kind is closed first. If the same popup is already showing, it is
     * dismissed, the bar colours return to their closed look and the method returns. Otherwise the
     * chosen tab is highlighted, both popups are created if needed, and the one for index is shown
     * under lout_match with a 100-pixel vertical offset.
     */
    private void showConditions(int index) {
        if (null == mAnchorView)
            mAnchorView = (View) findViewById(R.id.lout_match);
        if (index == 1) {
            if (mPopupWindow != null
                    && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
        } else {
            if (typeConditionPopupWindow != null
                    && typeConditionPopupWindow.isShowing()) {
                typeConditionPopupWindow.dismiss();
            }
        }

        if (index == selectIndex && mPopupWindow != null
                && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            if (index == 0) {
                img_nrarby_juli.setImageResource(R.drawable.bg_brand_iv_down_on);
                nearby_juli_lout.setBackgroundColor(getResources().getColor(
                        R.color.pop_reout_down));
                tv_nearby_juli.setTextColor(getResources().getColor(
                        R.color.pop_name_down));
                nearby_quanbufenlei.setTextColor(getResources().getColor(
                        R.color.nearbys_type_up));
                nearby_quanbufenlei_lout.setBackgroundColor(getResources()
                        .getColor(R.color.pop_reout_up));
            } else if (index == 1) {
                img_quanbufenlei.setImageResource(R.drawable.bg_brand_iv_down_on);
                nearby_quanbufenlei.setTextColor(getResources().getColor(
                        R.color.pop_name_down));
                nearby_quanbufenlei_lout.setBackgroundColor(getResources()
                        .getColor(R.color.pop_reout_down));
                tv_nearby_juli.setTextColor(getResources().getColor(
                        R.color.nearbys_type_up));
                nearby_juli_lout.setBackgroundColor(getResources().getColor(
                        R.color.pop_reout_up));
            }
            return;
        }
        if (index == selectIndex && typeConditionPopupWindow != null
                && typeConditionPopupWindow.isShowing()) {
            typeConditionPopupWindow.dismiss();
            if (index == 0) {
                img_nrarby_juli.setImageResource(R.drawable.bg_brand_iv_down_on);
                nearby_juli_lout.setBackgroundColor(getResources().getColor(
                        R.color.pop_reout_down));
                tv_nearby_juli.setTextColor(getResources().getColor(
                        R.color.pop_name_down));
                nearby_quanbufenlei.setTextColor(getResources().getColor(
                        R.color.nearbys_type_up));
                nearby_quanbufenlei_lout.setBackgroundColor(getResources()
                        .getColor(R.color.pop_reout_up));
            } else if (index == 1) {
                img_quanbufenlei.setImageResource(R.drawable.bg_brand_iv_down_on);
                nearby_quanbufenlei.setTextColor(getResources().getColor(
                        R.color.pop_name_down));
                nearby_quanbufenlei_lout.setBackgroundColor(getResources()
                        .getColor(R.color.pop_reout_down));
                tv_nearby_juli.setTextColor(getResources().getColor(
                        R.color.nearbys_type_up));
                nearby_juli_lout.setBackgroundColor(getResources().getColor(
                        R.color.pop_reout_up));
            }

            return;
        }
        if (index == 0) {
            img_quanbufenlei.setImageResource(R.drawable.bg_brand_iv_down_off);
            img_nrarby_juli.setImageResource(R.drawable.bg_brand_iv_up_on);
            nearby_juli_lout.setBackgroundColor(getResources().getColor(
                    R.color.pop_reout_down));
            tv_nearby_juli.setTextColor(getResources().getColor(
                    R.color.pop_name_down));
            nearby_quanbufenlei.setTextColor(getResources().getColor(
                    R.color.nearbys_type_up));
            nearby_quanbufenlei_lout.setBackgroundColor(getResources().getColor(
                    R.color.pop_reout_up));
        } else if (index == 1) {
            nearby_quanbufenlei.setTextColor(getResources().getColor(
                    R.color.pop_name_down));
            nearby_quanbufenlei_lout.setBackgroundColor(getResources().getColor(
                    R.color.pop_reout_down));
            tv_nearby_juli.setTextColor(getResources().getColor(
                    R.color.nearbys_type_up));
            nearby_juli_lout.setBackgroundColor(getResources().getColor(
                    R.color.pop_reout_up));
            img_nrarby_juli.setImageResource(R.drawable.bg_brand_iv_down_off);
            img_quanbufenlei.setImageResource(R.drawable.bg_brand_iv_up_on);
        }

        selectIndex = index;
        List<Object> datas = null;
        int select = 0;
        if (index == 0) {
            datas = distanceDatas;
            select = selectDistance;
        } else if (index == 1) {
            select = selectType;
        } else if (index == 2) {
            select = selectDisplay;
        }

        if (mPopupWindow == null) {
            mPopupWindow = new ConditionPopupWindow(this, mAnchorView, this,
                    select);
        }

        if (typeConditionPopupWindow == null) {
            typeConditionPopupWindow = new TypeConditionPopupWindow(this,
                    mAnchorView);
        }

        // For index 1 the distance popup still receives a null list, but only the category popup
        // is shown.
        mPopupWindow.setData(datas, select);
        if (index == 1) {
            typeConditionPopupWindow.setOnTypeClick(this);
            // The category popup gets the saved icon, the type list and the previous selection
            // recorded by getTypeIndex.
            typeConditionPopupWindow.setData(secondaryBitmap, CustomerTypes, clickTemp, secondaryIndex, isShowFirstAll);
            typeConditionPopupWindow.showAsDropDown(typeConditionPopupWindow, mAnchorView, 0, 100);
        } else {
            mPopupWindow.showAsDropDown(mPopupWindow, mAnchorView, 0, 100);
        }
    }

    /**
     * Receives the row picked in the distance popup and, depending on selectIndex, stores it as
     * the distance or the category and updates the label. The radius is recalculated from
     * selectDistance either way, and a change starts a fresh search from page 1.
     */
    @Override
    public void conditionItemPosition(int position) {
        boolean isDatasChange = false;
        if (selectIndex == 0) {
            // selectDistance stays within 0 to 3 once getIntentData has run, so every distance
            // pick is stored and counted as a change, even re-picking the same row.
            if (selectDistance != 5) {
                selectDistance = position;
                isDatasChange = true;
            }
            setConditions();// 配置选择的筛选条件
        } else if (selectIndex == 1) {
            if (selectType != position) {
                selectType = position;
                isDatasChange = true;
            }
            setfenlei();
        }

        radius = getRadius();

        if (isDatasChange) {
            searchNearby();
        }

        mPopupWindow.dismiss();
    }

    /**
     * Finds the ds entry closest to distance / screen_w and returns its index plus 3. A 5 km
     * radius gives 5*2*1000 = 10000, and 10000 / 8 = 1250. ds[11] = 1000 is 250 away, nearer than
     * 500 or 2000, so the result is 14. On a tie the earlier index is kept, since the comparison
     * is strict.
     */
    private int getZoomLevel(int distance) {
        distance = distance / screen_w;
        int index = 0;
        int minDistance = Integer.MAX_VALUE;
        int level = 0;
        for (int d : ds) {
            int k = Math.abs(d - distance);
            if (k < minDistance) {
                level = index;
                minDistance = k;
            }
            index++;
        }
        level += 3;
        LogUtil.log(TAG, "index +3:" + level);
        return level;
    }

    private CustomerAsyncTask nearbyTypeTask = null;

    /**
     * Loads the category list off the main thread. On success it hands the list to putTypeInfo,
     * which closes the progress and opens the category popup. The task object is created once and
     * run again on later calls. A failed flag shows a busy message; any exception, such as a null
     * response, only closes the progress.
     */
    private void getCustomerType() {
        if (nearbyTypeTask == null) {
            nearbyTypeTask = new CustomerAsyncTask(this) {
                JSONObject jsonObject = null;
                Response res = null;

                @Override
                public void onPrepare() {
                    super.onPrepare();
                    showProgress("正在获取商户类别");
                }

                @Override
                public void doInBack() {
                    // The network call runs in doInBack, and res is read back in onPosExcute.
                    UnionApi api = new UnionApi(NearbyBaiDuMapActivity.this,
                            UnionApplication.baseUrl);
                    res = api.getCustomerTypeList(
                            UnionApplication.getMemberID(),
                            UnionApplication.getBusinessAreaAccountID(),
                            UnionApplication.getBusinessAreaID());
                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    try {
                        if (res.flag.equals(Response.FLAG.SUCCESS)) {
                            jsonObject = (JSONObject) res.data;
                            putTypeInfo(jsonObject);
                        } else {
                            cancelProgress();
                            showToastMessage("服务器繁忙，请稍后再试");
                        }
                    } catch (Exception e) {
                        cancelProgress();
                        LogUtil.log(TAG, e.getMessage());
                    }
                }
            };
        }
        nearbyTypeTask.excute();
    }

    /**
     * Parses the categories and rebuilds types and typeNames with the all-categories entry first.
     * The popup icon comes from the first category's title icon path. A copy stored in the
     * database is decoded and the popup opens at once; otherwise displayCut downloads the icon and
     * cutBitmap or cutBitmapError opens the popup later. Without a path the popup opens with no
     * icon. The parsed list must hold at least one category, since its first entry is read.
     */
    protected void putTypeInfo(JSONObject jsonObject) {
        if (listMaps != null) {
            listMaps.clear();
        }
        CustomerTypes = CustomerType.onPare(jsonObject);
        if (types != null) {
            types.clear();
        }
        if (typeNames != null) {
            typeNames.clear();
        }
        types = new ArrayList<String>();
        typeNames = new ArrayList<String>();
        types.add("");
        typeNames.add("全部分类");
        for (int i = 0; i < CustomerTypes.size(); i++) {
            types.add(CustomerTypes.get(i).getTypeID());
            typeNames.add(CustomerTypes.get(i).getTypeName());
        }
        listMaps = new ArrayList<Map<String, Bitmap>>();
        String path = CustomerTypes.get(0).getTitleIconPath();
        LogUtil.log(TAG, "titleIconPath：" + path);
        if (path != null && !"".equals(path)) {
            boolean isExist = NearlyTypePicture.isExist(path, dm);
            if (isExist) {
                byte[] bytes = NearlyTypePicture.getPicture(path, dm);
                secondaryBitmap = ImageUtils.getInstace(this).byte2Bitmap(bytes);
                cancelProgress();
                showConditions(1);
            } else {
                ImageUtils.getInstace(this).displayCut(true, path, NearbyBaiDuMapActivity.this);
            }
        } else {
            cancelProgress();
            showConditions(1);
        }
    }

    /**
     * Shows progress and starts the client only when it is not already running, so repeated taps
     * do not restart it. The fix ends in mHandler.
     */
    private void startLocation() {
        startProgressDialog("正在获取用户位置");
        if (mLocClient != null && !mLocClient.isStarted()) {
            mLocClient.start();
        }
    }

    /**
     * Closes the progress dialog, shows the address or the failure text, and stops the client so
     * that the next startLocation begins a new fix.
     */
    private void stopLocation(String addr) {
        stopProgressDialog();
        if (TextUtils.isEmpty(addr)) {
            LogUtil.log(TAG, "设置失败:" + addr);
            dingwei_tv.setText("获取失败");
        } else {
            LogUtil.log(TAG, "所在位置:" + addr);
            dingwei_tv.setText(addr);
        }
        if (mLocClient != null && mLocClient.isStarted()) {
            mLocClient.stop();
        }
    }

    /**
     * Feeds activity-level touches to the map view as well as to the default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mMapView.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /*** 百度地图 **/
    private int getRadius() {
        // Looks up the label at selectDistance in scopes; for example, index 3 is 100公里, giving
        // 100 km. distanceDatas holds exactly the keys of scopes, so the lookup finds a value
        // whenever the index is in range.
        String key = distanceDatas.get(selectDistance).toString();
        return scopes.get(key);
    }

    /**
     * Converts the search point to decimal-degree strings, so 39915000 becomes 39.915, and stores
     * them in latitude and longitude. It then requests one page of count merchants within
     * radius*1000 metres, filtered by PTypeID and typeID. onCompelete matches the GetCustomers
     * tag. A null point sends nothing.
     */
    private void getData(GeoPoint pt) {
        if (pt == null)
            return;
        longitude = "" + (double) pt.getLongitudeE6() / 1e6;
        latitude = "" + (double) pt.getLatitudeE6() / 1e6;
        nearbyBean.getList("GetCustomers", false, "", longitude, latitude,
                "" + radius * 1000, PTypeID, typeID, page, count, "",UnionApplication.getBusinessAreaID(),
                UnionApplication.getMemberID(),
                UnionApplication.getBusinessAreaAccountID());
    }

    /**
     * Shows toasts for Baidu permission-check codes 2 and 3; other codes and network state changes
     * are ignored.
     */
    private MKGeneralListener mGeneralListener = new MKGeneralListener() {

        @Override
        public void onGetPermissionState(int iError) {
            if (iError == 2) {
                showToastMessage("您的网络出错啦！");
            } else if (iError == 3) {
                showToastMessage("输入正确的检索条件！");
            }

        };

        @Override
        public void onGetNetworkState(int iError) {
        }
    };

    /**
     * Receives geocoding and search results from mMKSearch; only the address, POI and POI-detail
     * callbacks do anything here.
     */
    private MKSearchListener mMKSearchListener = new MKSearchListener() {

        // Answers search(), closing the progress first. A forward result (type 0) moves
        // searchGeoPoint to the found place and goes through onLocationSucess, which re-centres,
        // updates the address label and searches for merchants there. A reverse result only shows
        // its address.
        @Override
        public void onGetAddrResult(MKAddrInfo res, int error) {
            cancelProgress();
            if (error != 0) {
                showToastMessage("未找到地址信息");
            } else {
                searchGeoPoint = res.geoPt;
                if (res.type == 0) {
                    locationAdrress = res.strAddr;
                    onLocationSucess(res.strAddr);
                } else if (res.type == 1) {// 反地理地址解析
                    String strInfo = res.strAddr;
                    Toast.makeText(NearbyBaiDuMapActivity.this, strInfo,
                            Toast.LENGTH_LONG).show();
                }
            }
        }

        // Only failures and empty results produce a message.
        @Override
        public void onGetPoiResult(MKPoiResult res, int type, int error) {
            // 错误号可参考MKEvent中的定义
            if (error != 0) {
                Toast.makeText(NearbyBaiDuMapActivity.this, "抱歉，未查找到结果",
                        Toast.LENGTH_SHORT).show();
            } else if (res == null) {
                Toast.makeText(NearbyBaiDuMapActivity.this,
                        "抱歉，您填写的搜索条件，未查找到结果，换个条件试试！", Toast.LENGTH_SHORT)
                        .show();

            }
        }

        @Override
        public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
        }

        @Override
        public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
        }

        @Override
        public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
        }

        @Override
        public void onGetBusDetailResult(MKBusLineResult result, int iError) {
        }

        @Override
        public void onGetPoiDetailSearchResult(int type, int iError) {
            if (iError != 0) {
                Toast.makeText(NearbyBaiDuMapActivity.this, "抱歉，未找到结果",
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(NearbyBaiDuMapActivity.this, "成功，查看详情页面",
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onGetShareUrlResult(MKShareUrlResult urlResult, int type,
                                        int iError) {

        }

        @Override
        public void onGetSuggestionResult(MKSuggestionResult res, int arg1) {
        }

    };

    /**
     * Forwards each fix, or null, to mHandler as the message object. Handling therefore runs on
     * the thread whose looper the handler was created with, the one that built the activity.
     */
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
     * Current category filters sent with every merchant request; empty strings mean no filter.
     * typeName is also passed to the list screen.
     */
    String typeID = "", PTypeID = "", typeName = "";

    @Override
    public void onStart(String requestName) {

    }

    /**
     * Callback for nearbyBean and any other bean created with this activity as listener.
     * GetCustomers replies on page 1 replace the markers and report the count, and later pages are
     * appended. Any other tag is read as a category list: typeDatas is rebuilt between an all
     * entry and an other entry with ID -1, then the search restarts from the cached point. A reply
     * tagged with BaiDuLocation.tag is also handled as a location.
     */
    @Override
    public void onCompelete(String requestName, Object obj) {
        LogUtil.log(TAG, "成功");
        stopProgressDialog();
        if (!isRunning) {
            return;
        }
        if ("GetCustomers".equals(requestName)) {
            cancelProgress();
            int distance = getRadius();
            if (obj != null) {
                JSONObject jsonObject = (JSONObject) obj;
                int total = 0;
                try {
                    // A missing or non-numeric total leaves the count at 0.
                    total = Integer.parseInt(jsonObject.optString("total"));
                } catch (Exception e) {
                }
                List<Customer> data = Customer.onResponse(jsonObject);
                int lon = searchGeoPoint.getLongitudeE6();
                int lan = searchGeoPoint.getLatitudeE6();
                if (!isRunning) {
                    return;
                }
                // On page 1 data is never null when passed on, so an empty reply clears the
                // markers before the no-merchants message.
                if (page == 1) {
                    if (data == null) {
                        data = new ArrayList<Customer>();
                    }
                    showCustomer(lan, lon, distance, data);
                    if (data == null || data.size() <= 0) {
                        showToastMessage("您附近" + distance + "公里内没有商家");
                        return;
                    }
                    // When everything counted by total is already loaded, the message leaves out
                    // the still-loading note; for example, total 8 with 8 merchants loaded.
                    if (customers != null && total <= customers.size()) {
                        showToastMessage("您附近" + distance + "公里 内 有" + total
                                + " 个商家");
                        return;
                    }
                    showToastMessage("您附近" + distance + "公里 内 有" + total
                            + " 个商家,正在陆续为您获取");
                } else {
                    if (data != null && data.size() > 0) {
                        addCustomer(data);
                    }
                }
            }
        } else {
            if (typeDatas == null) {
                typeDatas = new ArrayList<Object>();
            }
            typeDatas.clear();
            CustomerType data1 = new CustomerType("", "全部分类");
            typeDatas.add(data1);
            List<CustomerType> d = CustomerType.onPare((JSONObject) obj);
            if (d != null) {
                typeDatas.addAll(d);
            }
            CustomerType data2 = new CustomerType("-1", "其他");
            typeDatas.add(data2);
            searchGeoPoint = UnionApplication.onGetLocationAdrress().getGeoPoint();
            searchNearby();
        }
        if (BaiDuLocation.tag.equals(requestName)) {// 显示百度地图上的定位信息
            onLocationCompelete(obj);
        }
    }

    private Bitmap secondaryBitmap = null;
    private String locationAdrress;
    int nowPage = 1;

    /**
     * Stores the fix in location. When it carries an address and the application already knows a
     * city, it saves province and city and caches the point and fix application-wide. Without an
     * address it asks the user to enable GPS and network.
     */
    private void onLocationCompelete(Object obj) {
        LogUtil.log("NB", "定位成功");
        location = (BDLocation) obj;
        mCity = UnionApplication.onGetLocationAdrress().getCity();
        String province = location.getProvince();
        String city = location.getCity();
        if (location.hasAddr()) {
            if (!StringUtil.isEmpty(mCity)) {
                UnionApplication.onSaveLocationAdrress(province, city);
                pt = new GeoPoint((int) (location.getLatitude() * 1e6),
                        (int) (location.getLongitude() * 1e6));
                UnionApplication.onGetLocationAdrress().setGeoPoint(pt);
                UnionApplication.onGetLocationAdrress().setBdLocation(location);
            }

        } else {
            Toast.makeText(this, "无法获取位置，请打开GPS和网络！", Toast.LENGTH_LONG).show();
        }

    }

    GeoPoint pt;

    /**
     * Closes progress and shows a busy message. For requests tagged GetCustomer the page counter
     * steps back by one, but not below 1.
     */
    @Override
    public void onError(String requestName, String errorCode, String exceptionCode) {
        LogUtil.log(TAG, "失败");
        stopProgressDialog();
        if ("GetCustomer".equals(requestName)) {
            if (page > 1) {
                page--;
            }
        }
        showToastMessage("服务器繁忙，请稍后再试");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nearby_bai_du_map;
    }

    /**
     * Geocodes the typed address with an empty city argument; the answer arrives in
     * onGetAddrResult, which closes the progress.
     */
    private void search(String s) {
        showProgress("正在搜索地址...");
        LogUtil.log("getCity", "getCity:"
                + UnionApplication.onGetLocationAdrress().getCity());
        LogUtil.log("getCity", "addr:" + s);
        mMKSearch.geocode(s, "");
    }

    /**
     * Download result for the category icon requested in putTypeInfo. The stored copy for that URL
     * is replaced with the new bytes, so the next open reads it from the database, and the popup
     * opens with the bitmap.
     */
    @Override
    public void cutBitmap(View view, Bitmap bitmap, String url) {
        if (view != null) {
            NearlyTypePicture.clean(url, dm);

            byte[] bytes = ImageUtils.getInstace(this).bitmap2Byte(bitmap);
            NearlyTypePicture.insertNearlyTypePicture(bytes, url, dm);
            secondaryBitmap = bitmap;
            cancelProgress();
            showConditions(1);
        }
    }

    /**
     * Orders the distance labels numerically by dropping the two-character unit suffix: 100公里
     * becomes 100, so the order is 1, 3, 5, 100 rather than string order. Every label must be a
     * number followed by exactly two characters.
     */
    private class SortComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            String first = lhs.toString().substring(0,
                    lhs.toString().length() - 2);
            String second = rhs.toString().substring(0,
                    rhs.toString().length() - 2);
            return (Integer.parseInt(first) - Integer.parseInt(second));
        }
    }

    /**
     * When the icon cannot be fetched, each category gets a null bitmap under its name in
     * listMaps, and the popup opens without the icon.
     */
    @Override
    public void cutBitmapError(View view, int errorCode) {
        if (CustomerTypes != null && CustomerTypes.size() > 0) {
            for (int i = 0; i < CustomerTypes.size(); i++) {
                String key = CustomerTypes.get(i).getTypeName();
                maps = new HashMap<String, Bitmap>();
                Bitmap bitmap = null;
                maps.put(key, bitmap);
                listMaps.add(maps);
            }
        }
        cancelProgress();
        showConditions(1);
    }

    /**
     * Selection last reported by the category popup through getTypeIndex, handed back to it when
     * it reopens.
     */
    private int clickTemp, secondaryIndex;
    private boolean isShowFirstAll;

    /**
     * Creates nearbyBean for the current user's account, or for an empty account when no user is
     * signed in. distanceDatas is built once from the scopes keys and sorted, since a HashMap
     * gives no order. typeDatas starts with a single all entry.
     */
    private void initData() {
        User user = UnionApplication.getCurrentUser();
        String userac = "";
        if (null != user) {
            userac = user.getUserAccount();
        }
        nearbyBean = new NearbyBean(this, this, userac, UnionApplication.baseUrl);
        if (distanceDatas == null) {
            distanceDatas = new ArrayList<Object>();
            Iterator iter = scopes.keySet().iterator();
            while (iter.hasNext()) {
                String str = (String) iter.next();
                distanceDatas.add(str);
            }
            Comparator comp = new SortComparator();
            Collections.sort(distanceDatas, comp);
        }

        if (typeDatas == null) {
            typeDatas = new ArrayList<Object>();
            CustomerType data = new CustomerType("", "全部");
            typeDatas.add(data);
        }
    }

    private Map<String, Bitmap> maps;

    private void upDateMap() {

    }

    /**
     * Stores the category popup's current selection so that showConditions can restore it.
     */
    @Override
    public void getTypeIndex(int index, int indexTwo, boolean isShowAll) {
        clickTemp = index;
        secondaryIndex = indexTwo;
        isShowFirstAll = isShowAll;
    }

    /**
     * Applies a category picked in the popup. The label and filters are updated, page nowPage is
     * requested at the last coordinates set by getData, and then both popups close. The PTypeID
     * argument goes only into this request; the field with that name keeps its old value for later
     * getData calls.
     */
    @Override
    public void onTypeClic(String PTypeID, String typeID, String typeName) {
        this.typeName = typeName;
        this.typeID = typeID;
        img_quanbufenlei.setImageResource(R.drawable.bg_brand_iv_down_on);
        nearby_quanbufenlei.setText(typeName);
        nearbyBean.getList("GetCustomers", false, "", longitude, latitude,
                "" + radius * 1000, PTypeID, typeID, nowPage, count, "",
                UnionApplication.getBusinessAreaID(),
                UnionApplication.getMemberID(),
                UnionApplication.getBusinessAreaAccountID());
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        if (typeConditionPopupWindow != null
                && typeConditionPopupWindow.isShowing()) {
            typeConditionPopupWindow.dismiss();
        }
    }

    BDLocation location;

    /**
     * Starts a fresh result set at page 1 around searchGeoPoint; nothing happens until a point
     * exists.
     */
    private void searchNearby() {
        if (searchGeoPoint == null)
            return;
        startProgressDialog("正在努力获取商户位置");
        page = 1;
        getData(searchGeoPoint);
    }
}
