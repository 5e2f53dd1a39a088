/*
 * Shows merchants near a location in a pull-to-refresh list, with drop-down filters for distance
 * and merchant type and an address search. initView sets up the search module, the location
 * client, the distance table and the views, then asks for a location fix. The fix arrives through
 * mBDLocationListener, is passed to mHandler, stored in UnionApplication and turned into a paged
 * GetCustomer request by searchNearby and getData. A geocoded address from mMKSearchListener
 * replaces the search point and runs the same request. Pages come back in onCompelete, which fills
 * the shared customers list read by the adapter and the list and map fragments. nowPage, dataIsAll
 * and isReArdss hold the paging state and say whether coordinates from the intent override the
 * located point.
 */
package com.teltalio.union.ui.nearby;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.ab.view.pullview.AbPullToRefreshView;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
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
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.teltalio.bean.BeanListener;
import com.teltalio.bean.CustomerAsyncTask;
import com.teltalio.bean.NearbyBean;
import com.teltalio.dao.NearlyTypePicture;
import com.teltalio.db.DBManager;
import com.teltalio.model.Customer;
import com.teltalio.model.CustomerType;
import com.teltalio.model.response.Response;
import com.teltalio.pay.http.UnionApi;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.control.ProcessController;
import com.teltalio.union.permission.BaseFragmentRequestPermissionActivity;
import com.teltalio.union.permission.RequestPermissionProcess;
import com.teltalio.union.ui.BaseFragment;
import com.teltalio.union.ui.customer.CustomerInfoActivity;
import com.teltalio.util.ImageUtils;
import com.teltalio.util.LogUtil;
import com.teltalio.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * The activity itself implements the pull-to-refresh, request-result, popup, image-cut and adapter
 * callbacks, so most of its work starts from those callbacks rather than from one linear flow.
 */
public class NearbyActivity extends BaseFragmentRequestPermissionActivity implements
        AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener ,BeanListener, TypeConditionPopupWindow.TypeOnClick, ImageUtils.NeedCutBitmapListener, NearbyAdapter.ReAddressListener, ConditionPopupWindow.onClickConditionItem{

	/**
	 * Sent with the permission batch in checkPermission; onRequestPermissionsResult only reacts to
	 * this code.
	 */
	private static final int REQUEST_CODE = 1;
	private static final String TAG = "NearbyActivity";
	private DBManager dm;
	private LocationClient mLocClient;
	// 百度MapAPI的管理类
	private BMapManager mBMapManager;
    private MKSearch mMKSearch = null; // 搜索模块
    private GeoPoint searchGeoPoint =null; // 当前位置 GeoPoint
    /**
     * Shared result list: onCompelete clears it for page 1 and appends to it for later pages, and
     * the adapter and fragments are given this list.
     */
    private List<Customer> customers = new ArrayList<Customer>();	// 商户的List
    private Bitmap secondaryBitmap = null;	// 二级类型所展示的顶部 图片
    private ImageView img_quanbufenlei; 		// 全部分类
	private ImageView img_nrarby_juli; 		// 全部距离
	private ImageView img_nearby_paixu; 	// 全部排序
	private TextView tv_nearby_juli ;
	private TextView tv_nearby_paixu;
	private List<CustomerType> CustomerTypes;
	private NearbyAdapter nearbyAdapter = null; // 列表适配器
	private AbPullToRefreshView mAbPullToRefreshView;
	private ImageView headers_left;
	private TextView nearby_currentLocation;
	private TextView nearby_quanbufenlei;
	/**
	 * Decimal-degree strings sent with each GetCustomer request; getData rewrites them from
	 * searchGeoPoint unless isReArdss keeps the values taken from the intent.
	 */
	public String latitude;
	public String longitude;	// 本次搜索中心的点  
	private String locString;	// 本次搜索中心的点  所在的文字地址 默认 本地地址
	/**
	 * 1-based page requested next; new searches and refreshes reset it to 1, onFooterLoad raises
	 * it and onError steps it back.
	 */
	int nowPage = 1;
	private NearbyBean nearbyBean = null;
	private boolean isRefush = false;
	private int count = 10; 	// 每次刷新商户数量
	/**
	 * Click counter whose parity decides whether sousouViewChange opens (odd) or closes (even) the
	 * search bar; starting at 1 makes the first click open it.
	 */
	private int sousouIndex = 1;
	/**
	 * Set once the loaded count reaches the server total; it blocks footer loads until a new
	 * search, a refresh or a new filter clears it.
	 */
	private boolean dataIsAll = false;
	
    /**
     * Bound to the looper of the thread that creates the activity, so location handling and view
     * updates run there whatever thread delivers the fix.
     */
    private Handler mHandler = new Handler() {  	// 处理定位结果
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            
            cancelProgress();
            
            BDLocation location = (BDLocation) msg.obj;
            if(location == null){
            	// No fix: an empty address makes stopLocation only dismiss the dialog and stop the
            	// client, and no search runs.
            	stopLocation("");
            }else{
            	// Converts degrees to microdegrees for GeoPoint; for example latitude 39.915
            	// becomes 39915000, and the int cast drops anything finer.
            	searchGeoPoint=new GeoPoint((int)(location.getLatitude()*1e6), (int)(location.getLongitude()*1e6));
            	// Stores the point and the raw location app-wide; search later reads the city from
            	// this stored location.
            	UnionApplication.onGetLocationAdrress().setGeoPoint(searchGeoPoint);
            	UnionApplication.onGetLocationAdrress().setBdLocation(location);
            	UnionApplication.onGetLocationAdrress().UpdateTime();
            	onLocationSucess();
            }
        }

    };
    
    private MKSearchListener mMKSearchListener = new MKSearchListener() {

  		@Override
  		public void onGetAddrResult(MKAddrInfo result, int iError) {
  			cancelProgress();
  			// Any nonzero error returns before searchGeoPoint is touched, so the previous centre
  			// stays in force.
  			if (iError != 0) {
  				showToastMessage("未找到地址信息");
  				return;
  			}
  			searchGeoPoint = result.geoPt;
  			// A forward geocode, started by search, moves the centre, shows the typed address and
  			// clears isReArdss so that getData derives the coordinates from the new point.
  			if (result.type == 0) {	// 地址解析
  				nearbyAdapter.updata( result.strAddr);
  				isReArdss = false;
  				searchNearby();
  			} else if (result.type == 1) {	// 反地址解析
  				// A reverse result only toasts the address; the centre set above is kept, but no
  				// search starts.
  				String strInfo = result.strAddr;
  				Toast.makeText(NearbyActivity.this, strInfo, Toast.LENGTH_LONG).show();
  			}
  		}

  		@Override
  		public void onGetPoiResult(MKPoiResult result, int type, int iError) {
  			// Only failures and empty results are reported; POI results are not displayed
  			// anywhere.
  			cancelProgress();
  			if (iError != 0) {
  				Toast.makeText(NearbyActivity.this, "抱歉，未查找到结果", Toast.LENGTH_SHORT)
  						.show();
  				return;
  			}
  			if(result==null){
  				Toast.makeText(NearbyActivity.this,"抱歉，您填写的搜索条件，未查找到结果，换个条件试试！",Toast.LENGTH_SHORT).show();
  			}

  		}

  		@Override
  		public void onGetPoiDetailSearchResult(int type, int iError) {
  			cancelProgress();
  			if (iError != 0) {
  				Toast.makeText(NearbyActivity.this, "抱歉，未找到结果",
  						Toast.LENGTH_SHORT).show();
  			} else {
  				Toast.makeText(NearbyActivity.this, "成功，查看详情页面",
  						Toast.LENGTH_SHORT).show();
  			}
  		}

  		@Override
  		public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1) {
  		}

  		@Override
  		public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1, int arg2) {

  		}

  		@Override
  		public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {

  		}

  		@Override
  		public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1) {

  		}

  		@Override
  		public void onGetDrivingRouteResult(MKDrivingRouteResult arg0, int arg1) {

  		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {
		}

  	};

	/**
	 * 定位 监听器
	 */
	private BDLocationListener mBDLocationListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// The location is not handled in this callback but wrapped in a message, so that
			// mHandler does the work.
			Message msg=new Message();  
            msg.obj=location;  
            mHandler.sendMessage(msg);
		}

		@Override
		public void onConnectHotSpotMessage(String arg0, int arg1) {

		}
	};
	
	/**
	 * 百度产品授权验证 ， 权限监听器
	 */
	private MKGeneralListener mGeneralListener = new MKGeneralListener() {
		@Override
		public void onGetPermissionState(int iError) {
			LogUtil.log("onGetPermissionState","iError---"+iError);
			// Only codes 2 and 3 produce a toast; every code is logged first.
			if (iError == 2) {
				showToastMessage("您的网络出错啦！");
			} else if(iError == 3) {
				showToastMessage("输入正确的检索条件！");
			}
		}

		@Override
		public void onGetNetworkState(int arg0) {

		}
	};

	 /**
	  * Requested together when coarse location is missing; onRequestPermissionsResult checks only
	  * the first result, which is coarse location.
	  */
	 private String[] permissions = { Manifest.permission.ACCESS_COARSE_LOCATION,
     		Manifest.permission.CHANGE_CONFIGURATION,
     		Manifest.permission.WRITE_CONTACTS
        };

	 
 	String userAccount ="";
	/**
	 * Starts this screen. from must be 1 for getIntentData to read the other extras, and radius is
	 * an index into the sorted distance list (0 to 3), not kilometres.
	 */
	public static void lanuch(final Context context, String typeName, String typeID, int radius,int from, String longitude, String latitude,  String locationAdrress) {
		Intent intent = new Intent(context, NearbyActivity.class);
		intent.putExtra("typeName", typeName);
		intent.putExtra("typeID", typeID);
		intent.putExtra("radius", radius );
		intent.putExtra("from", from);
		intent.putExtra("longitude", longitude);
		intent.putExtra("latitude", latitude);
		intent.putExtra("locationAdrress", locationAdrress);
		context.startActivity(intent);
	}

	private ListView list = null;
	public String typeID = "";
	public String PType ="";	// 当父类ID
	public String typeName ="";
	public String locationAdrress ="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The map manager is initialised here only when permission is already present; otherwise
		// this setup waits for onRequestPermissionsResult.
		if (checkPermission()) {
			mBMapManager = UnionApplication.getBManager();
			mBMapManager.init(mGeneralListener);
		}

		// 百度地图要想显示必须只在setContentView之前初始化
		super.onCreate(savedInstanceState);
	}


	/**
	 * Returns true below Android M or when coarse location is granted. Otherwise it either toasts
	 * that the permission was refused (when a rationale should be shown) or requests the whole
	 * permissions array, and it returns false in both cases.
	 */
	private boolean checkPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
					!= PackageManager.PERMISSION_GRANTED) {
				if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
					showToastMessage("您已禁止该权限，需要重新开启");
				} else {
					ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
				}
			} else {
				return  true;
			}
		} else {
			return true;
		}
		return false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only a grant of the first permission under REQUEST_CODE completes the manager and
		// search-module setup that onCreate skipped.
		if (requestCode == REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			mBMapManager = UnionApplication.getBManager();
			mBMapManager.init(mGeneralListener);
			mMKSearch.init(mBMapManager, mMKSearchListener);
		}
	}

	@Override
	protected void initView() {
		// Search and location come first, then the views. initSearchData must run after scopes is
		// filled and before getIntentData, which indexes distanceDatas. startLocation is last, so
		// the fix is handled only after the adapter and the conditions exist.
		mMKSearch = new MKSearch();
		mMKSearch.init(mBMapManager, mMKSearchListener);
		dm = DBManager.getInstance(this);
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(mBDLocationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// Asks for address text along with bd09ll coordinates; onLocationSucess shows that address
		// text.
		option.setAddrType("all");
		option.setCoorType("bd09ll");
		option.setScanSpan(0);
		option.setPriority(1); // 设置定位优先级
		mLocClient.setLocOption(option);
		
		
		// Maps each distance label to kilometres; the keys also serve as the distance choices in
		// the popup once initSearchData has sorted them.
		scopes = new HashMap<String,Integer>();
		scopes.put("1公里", 1);
		scopes.put("3公里", 3);
		scopes.put("5公里", 5);
		scopes.put("100公里", 100);

		// This activity is passed in as the listener, so GetCustomer results come back through
		// onCompelete and onError.
		nearbyBean = new NearbyBean(this,this,UnionApplication.getUserAccount(),
			UnionApplication.baseUrl);
		initview();
		setListView();
		intLout();
		initSearchData();
		getIntentData(); 
		startLocation();
	}
	LinearLayout nearby_paixu_lout;
	LinearLayout nearby_juli_lout;
	LinearLayout nearby_quanbufenlei_lout;
	private void intLout(){
		nearby_paixu_lout = (LinearLayout) this.findViewById(R.id.nearby_paixu_lout);
		nearby_paixu_lout.setOnClickListener(this);
		nearby_juli_lout = (LinearLayout) this.findViewById(R.id.nearby_juli_lout);
		nearby_juli_lout.setOnClickListener(this);
		nearby_quanbufenlei_lout = (LinearLayout) this.findViewById(R.id.nearby_quanbufenlei_lout);
		nearby_quanbufenlei_lout.setOnClickListener(this);
	}

	/**
	 * Keeps the map fragment centred on the new point. When coordinates came from the intent
	 * (isReArdss), the shown address is not replaced and stopLocation is skipped. A fresh page-1
	 * search follows in every case.
	 */
	private void onLocationSucess() {
		if (currentFragment instanceof NearbyMapFragment) {
			((NearbyMapFragment) currentFragment).setMapCenter(searchGeoPoint);
		}
		if (!isReArdss) {
			// A location without address text shows a hint to turn on GPS and network instead.
			stopLocation(TextUtils.isEmpty(UnionApplication.onGetLocationAdrress().getBdLocation().getAddrStr())
					? "未知位置,请打开GPS和网络！"
					: UnionApplication.onGetLocationAdrress().getBdLocation().getAddrStr());
		}
		searchNearby();
	}

	private CustomerAsyncTask nearbyTypeTask;
	private void getnearbyType(){
		// The task is built once and reused; each category click that reaches this method runs it
		// again and fetches the type list anew.
		if(nearbyTypeTask == null){
			nearbyTypeTask = new CustomerAsyncTask(this){
				Response res = null;
				@Override
				public void onPrepare() {
					super.onPrepare();
					showProgress("正在获取商户类别");
				}
				@Override
				public void doInBack() {
					 UnionApi api = new UnionApi(NearbyActivity.this,UnionApplication.baseUrl);
					res = api.getCustomerTypeList(UnionApplication.getMemberID(),
							UnionApplication.getBusinessAreaAccountID(),
							UnionApplication.getBusinessAreaID());
				}

				@Override
				public void onPosExcute() {
					super.onPosExcute();
					try {
					// A null response throws here and lands in the catch, which only dismisses the
					// progress.
					if(res.flag.equals(Response.FLAG.SUCCESS)){	// 服务器正常  商户类别列表展示
						JSONObject object = (JSONObject) res.data;
						// On success the progress stays up; putTypeInfo or the image callbacks
						// dismiss it.
						putTypeInfo(object);
					} else {
						cancelProgress();
						showToastMessage("服务器繁忙，请稍后再试");
					}
					}catch (Exception e) {
						cancelProgress();
						e.printStackTrace();
					}
				}
				
			};
		}
		nearbyTypeTask.excute();
	}
	protected void putTypeInfo(JSONObject object) {
		CustomerTypes = CustomerType.onPare(object); // 得到解析好的数据
		// Only the first type's title icon is used, as the picture at the top of the type popup.
		String titleIconPath = CustomerTypes.get(0).getTitleIconPath();
		LogUtil.log(TAG, "titleIconPath："+titleIconPath);
        if(titleIconPath != null && !"".equals(titleIconPath)) {	// 截取顶部图片
        	// Pictures are cached in the database under their path; a hit skips downloading and
        	// opens the popup at once.
        	if (NearlyTypePicture.isExist(titleIconPath, dm)) { // 如果数据库储存了图片就不为空 不再截取图片
        		byte[] bis = NearlyTypePicture.getPicture(titleIconPath, dm);	// 从数据库 读图片数组转Bitmap
        		secondaryBitmap = ImageUtils.getInstace(NearbyActivity.this).byte2Bitmap(bis);
				cancelProgress();
				showConditions(1);
			} else {
	    		// Cache miss: the cut image arrives later in cutBitmap or cutBitmapError, and both
	    		// end by opening the popup.
	    		ImageUtils.getInstace(this).displayCut(true, titleIconPath,this);
			}
        } else {
			cancelProgress();
			showConditions(1);
        }
	}


	ImageView header_nearby_sousuo; 	// 搜索按钮
	LinearLayout search_lout;		// 搜索View
	EditText search_et;				// 搜索编辑框
	TextView search_bt;				// 点击搜索按钮
	private TextView header_nearby_sousuo_cancle;
	void initview() {
		headers_left = (ImageView) findViewById(R.id.header_lefts);
		headers_left.setOnClickListener(this);
		
		img_quanbufenlei = (ImageView) this.findViewById(R.id.img_quanbufenlei);
		img_nrarby_juli = (ImageView) this.findViewById(R.id.img_nrarby_juli);
		img_nrarby_juli.setOnClickListener(this);
		img_nearby_paixu = (ImageView) this.findViewById(R.id.img_nearby_paixu);
		header_nearby_dingwei = (ImageView) this.findViewById(R.id.header_nearby_dingwei);
		header_nearby_dingwei.setOnClickListener(this);
		
		nearby_quanbufenlei = (TextView) this.findViewById(R.id.nearby_quanbufenlei);
		img_quanbufenlei.setOnClickListener(this);
		tv_nearby_juli = (TextView) this.findViewById(R.id.tv_nearby_juli);
		img_nrarby_juli.setOnClickListener(this);
		tv_nearby_paixu = (TextView) this.findViewById(R.id.tv_nearby_paixu);
		
		search_et = (EditText) findViewById(R.id.search_et);
		search_bt = (TextView) findViewById(R.id.search_bt);
		search_bt.setOnClickListener(this);
		search_lout =(LinearLayout) findViewById(R.id.search_lout);
		// The search bar starts hidden; sousouViewChange shows and hides it.
		search_lout.setVisibility(View.GONE);
		header_nearby_sousuo = (ImageView) findViewById(R.id.header_nearby_sousuo);
		header_nearby_sousuo_cancle = (TextView) findViewById(R.id.header_nearby_sousuo_cancle);
		header_nearby_sousuo.setOnClickListener(this);
		header_nearby_sousuo_cancle.setOnClickListener(this);
	}
	
	private ImageView header_nearby_dingwei;
	/**
	 * 设置列表属性
	 */
	private void setListView() {

		// Pull-to-refresh drives paging: a header pull reloads page 1 and a footer pull loads the
		// next page.
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.accountAllNotesPullRefreshView);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		mAbPullToRefreshView.getHeaderView()
				.setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView()
				.setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		list = (ListView) findViewById(R.id.allNotesListList);
		RelativeLayout head = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.all_notes_list_listview_head, null);
		RelativeLayout footer = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.all_notes_list_listview_footer, null);
		list.addHeaderView(head);
		list.addFooterView(footer);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				LogUtil.log(TAG, "arg2:"+arg2);
				// Positions 0 and 1 are not merchants, so position p maps to customers.get(p - 2).
				if(arg2 > 1){	// 前两项点击无效
					if(customers.size() < 1){
						return;
					}
					// The position just past the last merchant is the footer. For example, with 10
					// merchants positions 2 to 11 open entries 0 to 9, and position 12 is ignored.
					if (customers.size() != arg2-2) {	// 底部项点击无效
						// Registers this activity with the shopping process controller before
						// opening the merchant page.
						ProcessController.getController("shopping").addCache(NearbyActivity.this);
						CustomerInfoActivity.launch(NearbyActivity.this,customers.get(arg2 - 2).getCustomerId());
					}
				}
			}
			
		});
	    // Created before any location arrives; stopLocation, search and onGetAddrResult all call
	    // into it.
	    nearbyAdapter = new NearbyAdapter(this, locString , customers, this);
		list.setAdapter(nearbyAdapter);
	}

	 private BaseFragment currentFragment;
	 /**
	  * Switches between the list (selectDisplay 1) and the map (selectDisplay 0) only when the
	  * current fragment is the other kind or none. Each fragment is created once; after that it is
	  * shown or hidden and handed the current customers.
	  */
	 private void showCustomers(){
		  if(selectDisplay ==1 && (currentFragment == null || currentFragment instanceof NearbyMapFragment)){ // 列表显示
			  if(mNearbyListFragment==null){
				  mNearbyListFragment = new NearbyListFragment();
				  FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
				  Bundle bundle=new Bundle();
				  int latitude = bundle.getInt("latitude");
				  int longitude = bundle.getInt("longitude");
				  // The arguments carry the shared customer list and the radius in kilometres from
				  // getRadius.
				  bundle.putSerializable("customers", (Serializable) customers);
				  bundle.putInt("latitude", latitude);
				  bundle.putInt("longitude", longitude);
				  bundle.putInt("selectDistance", getRadius());
				  mNearbyListFragment.setArguments(bundle);
				  ((NearbyListFragment)mNearbyListFragment).setListener(listener);
				  ft.hide(mNearbyMapFragment);
				  ft.add(R.id.content, mNearbyListFragment);
				  ft.commit();
			  }else{
				  FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
				  ft.hide(mNearbyMapFragment);
				  ft.show(mNearbyListFragment);
				  ft.commit();
				  ((NearbyListFragment)mNearbyListFragment).showCustomer(customers);
			  }
			  currentFragment = mNearbyListFragment;
		 }else if(selectDisplay ==0 && (currentFragment == null || currentFragment instanceof NearbyListFragment)){	// 地图显示
		  if(mNearbyMapFragment==null){
			  mNearbyMapFragment = new NearbyMapFragment();
		        FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
		        Bundle bundle=new Bundle();
				  int latitude = bundle.getInt("latitude");
				  int longitude = bundle.getInt("longitude");
				  bundle.putSerializable("customers", (Serializable) customers);
				  bundle.putInt("latitude", latitude);
				  bundle.putInt("longitude", longitude);
				  bundle.putInt("selectDistance", getRadius());
				  ((NearbyMapFragment)mNearbyMapFragment).setListener(listener);
		        mNearbyMapFragment.setArguments(bundle);
		        ft.add(R.id.content, mNearbyMapFragment);
		        ft.commit();
		  }else{
			  FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
			  ft.hide(mNearbyListFragment);
			  ft.show(mNearbyMapFragment);
			  ft.commit();
			  ((NearbyMapFragment)mNearbyMapFragment).showCustomer(searchGeoPoint.getLatitudeE6(),searchGeoPoint.getLongitudeE6(),selectDistance,customers);
		  }
		  currentFragment = mNearbyMapFragment;
		 }
	 }
	 
		/**
		 * Starts the client the first time and later asks it for a new fix; either way a progress
		 * dialog is shown.
		 */
		private void startLocation() {
			
			if(mLocClient == null){
				return;
			}
			if (!mLocClient.isStarted()) {
				mLocClient.start();
				startProgressDialog("正在定位用户当前位置");
			} else {
				mLocClient.requestLocation();
				startProgressDialog("正在定位用户当前位置");
			}
		}
	
		/**
		 * An empty address leaves locString and the adapter untouched. The client is stopped after
		 * each fix, so every new location needs startLocation again.
		 */
		private void stopLocation(String adress) {
			stopProgressDialog();
			if(TextUtils.isEmpty(adress)){
				LogUtil.log(TAG, "设置失败:"+adress);
			}else{
				LogUtil.log(TAG, "所在位置:"+adress);
				locString = adress;
				nearbyAdapter.updata(adress);
				nearbyAdapter.notifyDataSetChanged(); //修改列表上地址  的显示
			}
			if(mLocClient!=null && mLocClient.isStarted()){
				mLocClient.stop();
			}
		}
		
		/**
		 * Turns the selected index into kilometres through its label: index 2 in the sorted list
		 * 1, 3, 5, 100 is the 5 km label, which gives 5.
		 */
		private int  getRadius(){	// 获取选择的距离
			String selectDis = distanceDatas.get(selectDistance).toString();
			int dis  =  scopes.get(selectDis);
			return dis;
		}

	private void getIntentData() {
		// Only from == 1 applies the caller's filters; any other value keeps the field defaults.
		int from = getIntent().getIntExtra("from", 0);
		switch (from) {
		case 1:	// 使用外部传入的搜索条件
			typeName = getIntent().getStringExtra("typeName");
			latitude = getIntent().getStringExtra("latitude");
			longitude = getIntent().getStringExtra("longitude");
			locationAdrress = getIntent().getStringExtra("locationAdrress");
			// When both coordinates are present, isReArdss makes getData send them instead of the
			// located point.
			if(!StringUtil.isEmpty(latitude) && !StringUtil.isEmpty(longitude)){ // 外部传入了坐标
				isReArdss = true;
			}
			typeID = getIntent().getStringExtra("typeID");
			// A missing radius falls back to index 2, the 5 km entry.
			selectDistance = getIntent().getIntExtra("radius", 2);
			if(StringUtil.isEmpty(typeName))
				typeName = "全部分类";
			nearby_quanbufenlei.setText(typeName);
			tv_nearby_juli.setText(distanceDatas.get(selectDistance).toString());
			
			break;
		default:
			break;
		}
	}
	/**
	 * Sends one GetCustomer page for the current filters. The radius goes out in metres (5 km
	 * becomes "5000") and the coordinates in degrees (116404000 microdegrees becomes "116.404"). A
	 * null point sends nothing.
	 */
	private void getData(GeoPoint searchGeoPoint) {
		if(searchGeoPoint==null){
			return;
		}
		
		// Also kept in the radius field, which onTypeClic reuses.
		radius = getRadius();
		LogUtil.log(TAG, "radius: "+radius);
		if(!isReArdss){ // 有的时候 外部调用进来 需要得到 坐标值
			longitude = ""+searchGeoPoint.getLongitudeE6() /1e6;
			latitude= ""+searchGeoPoint.getLatitudeE6() /1e6;
		}
		nearbyBean.getList("GetCustomer",false,"",longitude,latitude,radius*1000+"",PType,typeID,nowPage,count ,
				"",UnionApplication.getBusinessAreaID(),UnionApplication.getMemberID(),UnionApplication.getBusinessAreaAccountID());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch ( v.getId()) {
		case R.id.header_lefts:	// 返回上层 按钮
			finish();
			break;
		case R.id.nearby_quanbufenlei_lout: // 分类 线性布局
		case R.id.nearby_quanbufenlei: // 分类
		case R.id.img_quanbufenlei:


			// The search icon is hidden while a filter popup is open and shown again when the
			// popup closes.
			header_nearby_sousuo.setVisibility(View.GONE);
			// With no type popup yet, or one that is not showing, the types are fetched, and
			// putTypeInfo then opens the popup.
			if(typeConditionPopupWindow==null){
				getnearbyType();
			}else if(typeConditionPopupWindow.isShowing()){
				header_nearby_sousuo.setVisibility(View.VISIBLE);
				typeConditionPopupWindow.dismiss();

				img_quanbufenlei.setImageResource(R.drawable.bg_brand_iv_down_on);
				nearby_quanbufenlei.setTextColor(getResources().getColor(R.color.pop_name_down));
				nearby_quanbufenlei_lout.setBackgroundColor(getResources().getColor(R.color.pop_reout_down));

				tv_nearby_juli.setTextColor(getResources().getColor(R.color.nearbys_type_up));
				nearby_juli_lout.setBackgroundColor(getResources().getColor(R.color.pop_reout_up));

			}else{
				header_nearby_sousuo.setVisibility(View.GONE);
				getnearbyType();
			}
			
			break;
		case R.id.nearby_juli_lout: // 距离 线性布局
			
		case R.id.tv_nearby_juli: // 距离
		case R.id.img_nrarby_juli:
			header_nearby_sousuo.setVisibility(View.GONE);
			showConditions(0);
			break;

		// Sort has no action.
		case R.id.nearby_paixu_lout: // 排序
			break;

		case R.id.header_nearby_dingwei:	// 地图按钮
			// The map screen opens only when storage permission is granted, and this screen then
			// finishes.
			if (RequestPermissionProcess.getInstance(this).checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				NearbyBaiDuMapActivity.luanch(this, typeName, typeID, selectDistance);
				this.finish();
			} else {
				onCheckResult(0, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}

			break;
		case R.id.search_bt:	// 点击搜索按钮
			// Empty input stops here with a toast; otherwise the keyboard is hidden before the
			// address is geocoded.
			if(TextUtils.isEmpty(search_et.getText().toString())){
				showToastMessage("请输入地址");
				return;
			}
			InputMethodManager imm =(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		     imm.hideSoftInputFromWindow(search_et.getWindowToken(),0); //强制隐藏键盘

			search(search_et.getText().toString());
			search_lout.setVisibility(View.GONE);
			break;
		case R.id.header_nearby_sousuo:
			sousouViewChange();
			break;
		case R.id.header_nearby_sousuo_cancle:
			sousouViewChange();
			break;

		default:
			break;
		}
	}

	/**
	 * Both the search icon and its cancel label call this, so each click flips the bar and the two
	 * header controls.
	 */
	private void sousouViewChange(){
		if(sousouIndex%2==0){
			search_lout.setVisibility(View.GONE);
			header_nearby_sousuo_cancle.setVisibility(View.GONE);
			header_nearby_sousuo.setVisibility(View.VISIBLE);
		}else{
			search_lout.setVisibility(View.VISIBLE);
			header_nearby_sousuo_cancle.setVisibility(View.VISIBLE);
			header_nearby_sousuo.setVisibility(View.GONE);
		}
		sousouIndex ++;
	}
	/**
	 * Activity 销毁时调用
	 */
	@Override
	protected void onDestroy() {
		// Stops location updates and the bean's pending work before the base teardown.
		if(mLocClient!=null){
			mLocClient.stop();
		}if(nearbyBean!=null){
			nearbyBean.stop();
		}
		super.onDestroy();
	}
	
	
	/**
	 * Distance labels sorted by kilometres; selectDistance indexes this list.
	 */
	private List<Object> distanceDatas = null;
	/**
	 * Index into distanceDatas; after sorting, 2 is the 5 km entry.
	 */
	private int selectDistance = 2;
	private int selectType = 0;
	/**
	 * 0 shows the map fragment and 1 shows the list fragment.
	 */
	private int selectDisplay = 0;
	private Map<String, Integer> scopes = null;
	/**
	 * Which popup was opened last: 0 for distance, 1 for type. A repeat click on the same one
	 * closes it.
	 */
	private int selectIndex = 0;
    ConditionPopupWindow mPopupWindow = null;
    TypeConditionPopupWindow typeConditionPopupWindow = null;
    private View mAnchorView = null;

    /**
     * Opens the distance popup (0) or the type popup (1) under lout_match. The other popup is
     * closed first, so the mPopupWindow toggle below can fire only for 0 and the type toggle only
     * for 1. A repeat click on an open popup closes it, restores the colours and returns.
     * Otherwise the tab is styled as open, selectIndex is updated, and the matching popup is
     * created if needed, filled and shown 100 px below the anchor.
     */
    private void showConditions(int index) {
        if (null == mAnchorView) {
            mAnchorView = this.findViewById(R.id.lout_match);
        }
        if(index ==1){	// 二级菜单
    		if(mPopupWindow!=null && mPopupWindow.isShowing()){
    			mPopupWindow.dismiss();
    		}
        }else{
    		if(typeConditionPopupWindow!=null && typeConditionPopupWindow.isShowing()){
    			typeConditionPopupWindow.dismiss();
    		}
        }
		if(index == selectIndex){
			if(mPopupWindow!=null ){
				if(mPopupWindow.isShowing()){
					header_nearby_sousuo.setVisibility(View.VISIBLE);
					mPopupWindow.dismiss();

					if(index == 0){
						img_nrarby_juli.setImageResource(R.drawable.bg_brand_iv_down_on);
						nearby_juli_lout.setBackgroundColor(getResources().getColor(R.color.pop_reout_down));
						tv_nearby_juli.setTextColor(getResources().getColor(R.color.pop_name_down));
						nearby_quanbufenlei.setTextColor(getResources().getColor(R.color.nearbys_type_up));
						nearby_quanbufenlei_lout.setBackgroundColor(getResources().getColor(R.color.pop_reout_up));
					}else if(index == 1){
						img_quanbufenlei.setImageResource(R.drawable.bg_brand_iv_down_on);
						nearby_quanbufenlei.setTextColor(getResources().getColor(R.color.pop_name_down));
						nearby_quanbufenlei_lout.setBackgroundColor(getResources().getColor(R.color.pop_reout_down));

						tv_nearby_juli.setTextColor(getResources().getColor(R.color.nearbys_type_up));
						nearby_juli_lout.setBackgroundColor(getResources().getColor(R.color.pop_reout_up));
					}
					return; // 关闭PopView并结束方法
				}else{
					header_nearby_sousuo.setVisibility(View.GONE);
				}
			}
		}
		if(index == selectIndex){
			if(typeConditionPopupWindow!=null ){
				if(typeConditionPopupWindow.isShowing()){
					typeConditionPopupWindow.dismiss();
					// 修改UI样式
					if(index == 0){
						img_nrarby_juli.setImageResource(R.drawable.bg_brand_iv_down_on);
						nearby_juli_lout.setBackgroundColor(getResources().getColor(R.color.pop_reout_down));
						tv_nearby_juli.setTextColor(getResources().getColor(R.color.pop_name_down));
						nearby_quanbufenlei.setTextColor(getResources().getColor(R.color.nearbys_type_up));
						nearby_quanbufenlei_lout.setBackgroundColor(getResources().getColor(R.color.pop_reout_up));
					}else if(index == 1){
						img_quanbufenlei.setImageResource(R.drawable.bg_brand_iv_down_on);
						nearby_quanbufenlei.setTextColor(getResources().getColor(R.color.pop_name_down));
						nearby_quanbufenlei_lout.setBackgroundColor(getResources().getColor(R.color.pop_reout_down));

						tv_nearby_juli.setTextColor(getResources().getColor(R.color.nearbys_type_up));
						nearby_juli_lout.setBackgroundColor(getResources().getColor(R.color.pop_reout_up));
					}
					return; // 关闭PopView并结束方法
				}
			}
		}
		
		// 修改UI样式
		if(index ==0){
			img_quanbufenlei.setImageResource(R.drawable.bg_brand_iv_down_off);
			img_nrarby_juli.setImageResource(R.drawable.bg_brand_iv_up_on);
			nearby_juli_lout.setBackgroundColor(getResources().getColor(R.color.pop_reout_down));
			tv_nearby_juli.setTextColor(getResources().getColor(R.color.pop_name_down));
			nearby_quanbufenlei.setTextColor(getResources().getColor(R.color.nearbys_type_up));
			nearby_quanbufenlei_lout.setBackgroundColor(getResources().getColor(R.color.pop_reout_up));
		}else if(index == 1){
			nearby_quanbufenlei.setTextColor(getResources().getColor(R.color.pop_name_down));
			nearby_quanbufenlei_lout.setBackgroundColor(getResources().getColor(R.color.pop_reout_down));

			tv_nearby_juli.setTextColor(getResources().getColor(R.color.nearbys_type_up));
			nearby_juli_lout.setBackgroundColor(getResources().getColor(R.color.pop_reout_up));

			img_nrarby_juli.setImageResource(R.drawable.bg_brand_iv_down_off);
			img_quanbufenlei.setImageResource(R.drawable.bg_brand_iv_up_on);
		}
		// The type popup leaves this null; its data comes from CustomerTypes further down.
		List<Object> dataSouse = null;	// 条件数据源
		int itemIndex = 0; // 条件默认选择项
		selectIndex = index;
		if(selectIndex == 0){
			dataSouse = distanceDatas;
			itemIndex = selectDistance;
		}else if(selectIndex == 1){ // 获取二级类型
			itemIndex = selectType;
		}
		else if(selectIndex ==2){
			itemIndex = selectDisplay;
		}
		if(mPopupWindow==null){
			// The initial item index is used only when the popup is first built; later selections
			// reach it through setData.
			mPopupWindow = new ConditionPopupWindow(NearbyActivity.this,mAnchorView,this,itemIndex);
		}
		if(typeConditionPopupWindow==null){
			typeConditionPopupWindow = new TypeConditionPopupWindow(NearbyActivity.this,mAnchorView);
		}
		
		mPopupWindow.setData(dataSouse,itemIndex);
		
		if(index==1){
			typeConditionPopupWindow.setOnTypeClick(this);
			// Passes the selection saved by getTypeIndex, so the popup reopens on the last chosen
			// type.
			typeConditionPopupWindow.setData(secondaryBitmap,CustomerTypes, clickTemp, secondaryIndex, isShowFirstAll);
			typeConditionPopupWindow.showAsDropDown(typeConditionPopupWindow, mAnchorView, 0, 100);
		}else{
			mPopupWindow.showAsDropDown(mPopupWindow, mAnchorView, 0, 100);
		}
    }
    
    // 按距离数值排序，去掉末尾的 "公里"
    private class  SortComparator implements Comparator{

		@Override
        public int compare(Object object1, Object object2) {
			// Each label must end in the two-character suffix with an integer before it, or
			// parseInt throws. "100公里" compares as 100, so it sorts after "5公里", where a text
			// comparison would put it before.
			String first = object1.toString().substring(0, object1.toString().length()-2);
			String second = object2.toString().substring(0, object2.toString().length()-2);
            return Integer.parseInt(first) -Integer.parseInt(second);
        }
    }
    
    /**
     * Builds the distance list once from the scope keys. HashMap order is unspecified, so the sort
     * is what fixes which index stands for which distance.
     */
    private void initSearchData() {
    	if (distanceDatas == null) {
    		distanceDatas = new ArrayList<Object>();
    		Set<String> keySet = scopes.keySet();
    		Iterator<String> iterator = keySet.iterator();
    		while (iterator.hasNext()) {
    			Object obj = iterator.next();
    			distanceDatas.add(obj);
    		}
    		SortComparator sort =new SortComparator();
    		Collections.sort(distanceDatas, sort);
    	}
    }
    
    private void setConditions(){ // 得到最后选择的条件信息并更改
    	
    	// Shows the chosen distance label and resets the arrow to its closed state.
    	tv_nearby_juli.setText(distanceDatas.get(selectDistance).toString());
    	img_nrarby_juli.setImageResource(R.drawable.bg_brand_iv_down_off);
    }

	@Override
	protected void doRight() {
		showSearchView();
	}
	
	private PopupWindow searchView = null;
	private EditText etSearch = null;
	private Button btnSearch = null;
	
	/**
	 * Builds a full-width search popup on first use, as tall as the measured lout_match, with the
	 * button on the right and the field filling the rest. Each call then shows or hides it:
	 * showing sets the header's right control to cancel, focuses the field and toggles the
	 * keyboard; dismissing restores the header icon and hides the keyboard.
	 */
	private void showSearchView() { // 搜索
		if (searchView == null) {
			searchView = new PopupWindow(this);
			int w = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			View view = findViewById(R.id.lout_match);
			view.measure(w, h);
			h = view.getMeasuredHeight();
			searchView.setHeight(h);
			searchView.setWidth(UnionApplication.SCREEN_WIDTH);
			ColorDrawable dw = new ColorDrawable(0);
			searchView.setBackgroundDrawable(dw);
			searchView.showAsDropDown(findViewById(R.id.nearby_head), 0, 0);
			searchView.setFocusable(true);
			searchView.setOutsideTouchable(false);
			RelativeLayout rl = new RelativeLayout(NearbyActivity.this);
			rl.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			rl.setBackgroundColor(Color.WHITE);
			btnSearch = new Button(NearbyActivity.this);
			btnSearch.setTextColor(Color.BLACK);
			btnSearch.setTextSize(18);
			RelativeLayout.LayoutParams searchBtLp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, 88);
			searchBtLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
			searchBtLp.addRule(RelativeLayout.CENTER_VERTICAL, 1);
			btnSearch.setLayoutParams(searchBtLp);
			btnSearch.setPadding(5, 5, 15, 5);
			btnSearch.setText("搜索");
			btnSearch.setId(R.id.neaeby_search_btn);
			btnSearch.setGravity(Gravity.CENTER);
			btnSearch.setBackgroundColor(Color.TRANSPARENT);
			btnSearch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Follows the inline search bar: empty input is rejected, and anything else is
					// geocoded and the popup closes.
					String kw = etSearch.getText().toString();
					if (TextUtils.isEmpty(kw)) {
						showToastMessage("请输入地址");
						return;
					}
					search(kw);
					searchView.dismiss();
				}
			});
			rl.addView(btnSearch);
			etSearch = new EditText(NearbyActivity.this);
			RelativeLayout.LayoutParams et_search_lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, 88);
			et_search_lp.addRule(RelativeLayout.LEFT_OF,
					R.id.neaeby_search_btn);
			et_search_lp.addRule(RelativeLayout.CENTER_VERTICAL,
					R.id.neaeby_search_btn);
			etSearch.setLayoutParams(et_search_lp);
			etSearch.setHint("请输入地址");
			etSearch.setSingleLine();
			etSearch.setPadding(5, 0, 0, 0);
			etSearch.setBackgroundResource(R.drawable.bg_edit_1);
			etSearch.setTextColor(Color.parseColor("#000000"));
			etSearch.getPaint().setFakeBoldText(true); // 加粗
			rl.addView(etSearch);
			searchView.setContentView(rl);
			searchView.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					
					setRight(R.drawable.bg_header_right_nearby);
					InputMethodManager imm =(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				     imm.hideSoftInputFromWindow(etSearch.getWindowToken(),0); //强制隐藏键盘
				}
			});
		}
		if(searchView.isShowing()){
			searchView.dismiss();
		}else {
			setRight("取消",R.drawable.bg_header_right_login);
			searchView.showAsDropDown(findViewById(R.id.nearby_head), 0, 0);
			etSearch.requestFocus();
			InputMethodManager imm =(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		     imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); // 显示
			}
	}
	private boolean isReArdss = false;
	/**
	 * Entry point for a fresh search: it restarts paging at page 1 under a progress dialog, and
	 * does nothing until a point exists.
	 */
	private void searchNearby() {
		if(searchGeoPoint == null){
			return;
		}
		startProgressDialog("正在努力获取商户位置");
		nowPage = 1;
		
		
		getData(searchGeoPoint);
	}
	
	
	/**
	 * Geocodes the typed address within the city of the last stored location, so a location must
	 * have been stored first. The answer arrives in onGetAddrResult, which moves the centre and
	 * searches; the adapter shows the typed text straight away.
	 */
	private void search(String addr) {
		
		header_nearby_sousuo_cancle.setVisibility(View.GONE);
		header_nearby_sousuo.setVisibility(View.VISIBLE);
		
		showProgress("正在搜索地址...");
		nearbyAdapter.updata( addr);
		nearbyAdapter.notifyDataSetChanged();
		mMKSearch.geocode(addr, UnionApplication.onGetLocationAdrress().getBdLocation().getCity());
	}

	private AlertDialog mAddrDialog = null;

	/**
	 * Reuses one dialog; each call only changes its message, and confirming runs searchNearby on
	 * the current centre.
	 */
	private void showAddrDialog(String addr) {
		if (mAddrDialog == null) {
			mAddrDialog = new AlertDialog.Builder(this).create();
			mAddrDialog.setTitle("选择搜索的位置点");
			mAddrDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							searchNearby();
						}
					});
			mAddrDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
					(DialogInterface.OnClickListener) null);
		}
		mAddrDialog.setMessage(addr);
		mAddrDialog.show();
	}

	@Override
	public void reAddress() {
		isReArdss = false;
		startLocation();
	}

	@Override
	public void conditionItemPosition(int position) {
		boolean isSearchNearby = false;
		if(selectIndex == 0){
			if(selectDistance != 5){
				selectDistance = position;
				isSearchNearby = true;
			}
			setConditions();
		}else if(selectIndex == 2){
			if(selectDisplay != position){
				selectDisplay = position;
				showCustomers();
			}
		}
		if(isSearchNearby){	// 重新拉去更新搜索
			// A new radius makes the old paging state invalid.
			dataIsAll = false;
			searchNearby();
		}
		mPopupWindow.dismiss();
	}

	/**
	 * 刷新
	 */
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {

		// Reloads page 1 without the progress dialog that searchNearby shows; onCompelete then
		// replaces the list.
		nowPage =1;
		dataIsAll = false;
		getData(searchGeoPoint);
	}
	/**
	 * 加载更多
	 */
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// When everything is loaded, both spinners are finished here, because no request will
		// finish them.
		if(dataIsAll){
			showToastMessage("已经获取周边全部商户");
			mAbPullToRefreshView.onHeaderRefreshFinish();
			mAbPullToRefreshView.onFooterLoadFinish();
			return;
		}
			// Moves to the next page before requesting; onError steps it back on failure.
			nowPage ++ ;
			getData(searchGeoPoint);
	}
	
	private BaseFragment mNearbyListFragment;
	private BaseFragment mNearbyMapFragment;
	@Override
	public void onStart(String apiName) {
		
	}
	public int radius;
	@Override
	public void onCompelete(String apiName, Object obj) {
		LogUtil.log(TAG, "成功");
		// Every callback dismisses both progress indicators; only GetCustomer results are
		// processed.
		cancelProgress();
		stopProgressDialog();
		if("GetCustomer".equals(apiName)){
			mAbPullToRefreshView.onHeaderRefreshFinish();
			mAbPullToRefreshView.onFooterLoadFinish();
			if(customers==null){
				customers = new ArrayList<Customer>();
			}
			if(nowPage == 1){
				// Page 1 empties the list even when obj is null.
				customers.clear();
			}
			int radius1 = getRadius();
			if(obj!=null){
				int size = -2;
				JSONObject object = (JSONObject) obj;
				try {
					// A missing or non-numeric total leaves -2, which is below any list size, so
					// the check further down marks everything as loaded after one response.
					size = Integer.parseInt(object.optString("total"));
				} catch (Exception e) {
					// total 无法解析时保持 -2
				}
				
				List<Customer> findCustomers = Customer.onParse(object);
				if(nowPage ==1 ){	//第一页
					if(findCustomers!=null && findCustomers.size() > 0){
						customers.addAll(findCustomers);
						// The toast reports the server total, not just the merchants on this page.
						showToastMessage("您附近"+radius1+"公里 内 有"+size+" 个商家");
						list.setSelection(0);
					}else{
						showToastMessage("您附近"+radius1+"公里内没有商家");
					}
				}else{
					if(findCustomers!=null && findCustomers.size() > 0){
						customers.addAll(findCustomers);
					}
				}
				nearbyAdapter.uplist(customers);
				// The address from the intent is shown instead of the located one.
				if(isReArdss){
					nearbyAdapter.updata(locationAdrress);
				}
				nearbyAdapter.notifyDataSetChanged();
				// For example, with a total of 23 and pages of 10, the lists holds 10, then 20,
				// then 23, and the third response sets dataIsAll.
				if(size <= customers.size()){
					dataIsAll = true;
				}
			}
		}else if("CustomerType".equals(apiName)){
			
		}
	}


	
	@Override
	public void onError(String apiName, String errorNo, String errorInfo) {
		LogUtil.log(TAG, "失败");
		stopProgressDialog();
		if("GetCustomer".equals(apiName)){
			mAbPullToRefreshView.onHeaderRefreshFinish();
			mAbPullToRefreshView.onFooterLoadFinish();
			if(nowPage>1){
				nowPage --;
			}
		}
		showToastMessage("服务器繁忙，请稍后再试");
	}

	
	//-------------二级类型  开始--
	private boolean isShowFirstAll = false;
	@Override
	public void cutBitmap(View loadAdrress, final Bitmap thumbnailBitmap, String imgAdrress) {
		if (loadAdrress != null) {  
			NearlyTypePicture.clean(imgAdrress, dm); //将之前插入的图片删除
			byte[] bis = ImageUtils.getInstace(this).bitmap2Byte(thumbnailBitmap);
			NearlyTypePicture.insertNearlyTypePicture( bis, imgAdrress, dm);	// 存入数据库
			secondaryBitmap = thumbnailBitmap;
			cancelProgress();
			showConditions(1);
		}
	}

	@Override
	public void cutBitmapError(View loadAdrress, int i) {
		if(CustomerTypes!=null && CustomerTypes.size() > 0){
    		for (int j = 0; j < CustomerTypes.size(); j++) {
    			 String key = CustomerTypes.get(j).getTypeName();
    			 Map<String, Bitmap> secondarypicts = new HashMap<String, Bitmap>();
       	         secondarypicts.put(key, null);
    		}
		}
		// On failure the popup still opens, with whatever secondaryBitmap already held (null at
		// first).
		cancelProgress();
		showConditions(1);
	}
	
	private int clickTemp;
	private int secondaryIndex;
	@Override
	public void getTypeIndex(int clickTemp, int secondaryIndex, boolean isShowFirstAll) {
		this.clickTemp = clickTemp;
		this.secondaryIndex = secondaryIndex;
		this.isShowFirstAll = isShowFirstAll;
	}

	@Override
	public void onTypeClic(String PType, String typeID,String typeName ) {
		this.typeID = typeID;
		this.typeName = typeName;
		this.PType = PType;
		img_quanbufenlei.setImageResource(R.drawable.bg_brand_iv_up_on);
		nearby_quanbufenlei.setText(typeName);
		dataIsAll = false;
		nowPage = 1;
		nearbyBean.getList("GetCustomer",false,"",longitude,latitude,radius*1000+"",PType,typeID,nowPage,count ,
				"",UnionApplication.getBusinessAreaID(),UnionApplication.getMemberID(),UnionApplication.getBusinessAreaAccountID());

		if(mPopupWindow!=null){
			if(mPopupWindow.isShowing()){
				mPopupWindow.dismiss();
			}
		}
		if(typeConditionPopupWindow!=null){
			if(typeConditionPopupWindow.isShowing()){
				typeConditionPopupWindow.dismiss();
			}
		}
	}
	//-------------------二级类型  结束   --
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
		}
	};

	@Override
	public void onClick(Dialog dialog, boolean isSure, boolean isAlwaysRemember) {
		super.onClick(dialog, isSure, isAlwaysRemember);
		dialog.dismiss();
		if (isSure) {
			goSetting();
		}
	}

	/**
	 * A click on a merchant overlay in the fragments opens the merchant page, without the
	 * process-controller registration that the list click does.
	 */
	private NearbyMapFragment.CustomerOverlayClickListener listener  = new NearbyMapFragment.CustomerOverlayClickListener() {
		@Override
		public void onClick(Customer customer) {
			CustomerInfoActivity.launch(NearbyActivity.this,customer.getCustomerId());
		}
	};

	private void getCustomerType() {
	}

	@Override
	protected int getLayoutId() {
		return R.layout.nearbys;
	}

}
