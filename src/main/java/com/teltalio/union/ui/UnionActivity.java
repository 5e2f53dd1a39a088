/*
 * Shows the home screen: location starts when the view is set up, and each location result stores
 * coordinates in the shared address held by UnionApplication, updates the city label and triggers
 * a page-1 fetch of home data. Fetched JSON goes into a UnionProcess, which supplies row types,
 * views and items to the inner adapter. It also reports whether a head advert exists and whether
 * more pages remain. The header turns transparent or themed from that advert flag and the scroll
 * position. A top marquee shows HomeTopShowType notices the user can dismiss, and a sign-in
 * request runs once on create.
 */
package com.teltalio.union.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.teltalio.bean.BeanListener;
import com.teltalio.db.DBManager;
import com.teltalio.model.response.Response;
import com.teltalio.pay.http.PayException;
import com.teltalio.pay.http.UnionApi;
import com.teltalio.union.R;
import com.teltalio.union.Shopping.ShoppingSearchActivity;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.User;
import com.teltalio.union.fixpay.FixPayDetailActivity;
import com.teltalio.union.login.LoginActivity;
import com.teltalio.union.model.UnionProcess;
import com.teltalio.union.permission.BaseRequestPermissionActivity;
import com.teltalio.union.permission.UpdateVersionController;
import com.teltalio.union.permission.topview.NoticeMF;
import com.teltalio.union.permission.topview.TopView;
import com.teltalio.union.permission.type.HomeTopShowType;
import com.teltalio.union.request.CustomerAsyncTask;
import com.teltalio.union.util.BaiDuLocation;
import com.teltalio.util.LogUtil;
import com.teltalio.util.StringUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UnionActivity extends BaseRequestPermissionActivity implements View.OnClickListener, BeanListener, AbsListView.OnScrollListener, NoticeMF.TopViewCancelListener {
	private String tag = "ContentFragment";
	private TextView tvLocattion;
	/**
	 * Cleared by onClick before opening the location picker, so a second tap is ignored until
	 * onResume; when onResume finds it false it rereads the city and reloads page 1, then sets it
	 * back to true.
	 */
	private boolean ison = true;

	private BaiDuLocation baiDuLocation = null;// 百度地图相关
	String userAccount = "";// 用户账号
	User user = UnionApplication.getCurrentUser();
	private DBManager dm;// 数据库操作类
	private BaseAdapter myAdapter = null;// 商户数据适配器
	UnionProcess mUnionProcess = null;//数据管理适配器
	
	private RelativeLayout headerView;// 头布局 
	private ListView list;
	
	private TopView topView;
	private List<Map<HomeTopShowType.HomeTopType, String>> permissions;
	/**
	 * Next page number to request; reset to 1 on refresh and advanced after each successful
	 * response.
	 */
	private int page = 1;
	
	//刷新
	SmartRefreshLayout refreshLayout;
	public CustomerAsyncTask task;// 获取数据异步
	private String provice;//缓存获取的province
	private String city;//缓存获取的city
	/**
	 * Last located coordinates sent with each home request; both are reset to 0 when location
	 * fails.
	 */
	private double Latitude;
    private double Longitude;
    /**
     * Latest location result, kept so the city-switch dialog can save it if the user confirms.
     */
    BDLocation location;
    
    private CustomerAsyncTask signTask = null;
      
	@Override
	protected int getLayoutId() {
		return R.layout.content_fragment;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onRequest();
		// Sign-in runs once per creation, independently of the location-driven data load started
		// from initView.
		sigin();
	}
	
	@Override
	protected void initView() {
		mUnionProcess = new UnionProcess(this);
		topView = new TopView(this, this, this);
		mUnionProcess.setTopView(topView);
		dm = DBManager.getInstance(this);
		tvLocattion = (TextView)findViewById(R.id.location);
		tvLocattion.setOnClickListener(this);
		headerView = (RelativeLayout) findViewById(R.id.header);
		
		findViewById(R.id.search).setOnClickListener((v)-> ShoppingSearchActivity.lanuch(this,null));

		setListView();

		if(user != null) {
			userAccount = user.getUserAccount();
		}
		// Results arrive through onCompelete and onError of this BeanListener, and each success
		// triggers a page-1 load.
		baiDuLocation = new BaiDuLocation(getApplicationContext(), this);
		baiDuLocation.startLocation();
	}
	
	/**
	 * Shows the cached city without its trailing 市, e.g. a stored 南京市 becomes 南京; an empty or null
	 * city shows 未知.
	 */
	private void putLoacition() {
		String city = UnionApplication.onGetLocationAdrress().getCity();
		if(tvLocattion != null) {
			if("".equals(city) || city ==null) {
				tvLocattion.setText("未知");
			} else{
				String citys = city.replace("市", "");
				tvLocattion.setText(citys);
			}
		}
	}
	
	public void onResume() {
		super.onResume();
		if(!ison) {
			putLoacition();
			getData(false);
		}
		ison = true;
		// Notices are reloaded from HomeTopShowType on every resume, replacing any list trimmed by
		// topCancel.
		showTopView();
	}

	private void showTopView() {
		permissions = HomeTopShowType.getTopShowTypes(this);
		refreshTopView();
	}

	/** 按 permissions 刷新通知栏: 一条不滚动, 没有就收起 */
	private void refreshTopView() {
		if (topView.getMarqueeView() != null) {
			if (permissions.size() == 1) {
				topView.getMarqueeView().stopFlipping();
			} else if (permissions.size() <= 0) {
				topView.getMarqueeView().setVisibility(View.GONE);
			} else {
				topView.getMarqueeView().startFlipping();
			}
			topView.getMarqueeFactory().setData(permissions);
		}
	}
	
	/**
	 * Confirming saves the located province and city, a GeoPoint and the raw location, then
	 * refreshes the label; cancelling keeps the cached city.
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("当前城市和定位城市不一样,是否切换城市");
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				UnionApplication.onSaveLocationAdrress(location.getProvince(),location.getCity());
				// Degrees times 1E6 truncated to int, e.g. latitude 31.234567 becomes 31234567.
				GeoPoint geoPoint = new GeoPoint((int) (location.getLatitude() * 1E6),
						(int) (location.getLongitude() * 1E6));
				UnionApplication.onGetLocationAdrress().setGeoPoint(geoPoint);
				UnionApplication.onGetLocationAdrress().setBdLocation(location);	
				putLoacition();
				dialog.dismiss();
			}
		});
		
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// The label shows the cached city while the dialog is open.
		putLoacition();
		builder.create().show();
	}


	/**
	 * isLoad false restarts at page 1 and true requests the next page; the task is built once and
	 * reused, and its callbacks read the page, province and city fields when they run.
	 */
	private void getData(final boolean isLoad) {
		provice = UnionApplication.onGetLocationAdrress().getProvice();
		city = UnionApplication.onGetLocationAdrress().getCity();
		if (!isLoad)
			page = 1;
		if (task == null) {
			task = new CustomerAsyncTask(this) {
				Response res = null;

				@Override
				public void doInBack() {
					try {
						// A PayException is only printed, leaving res null.
						res = new UnionApi(UnionActivity.this,UnionApplication.baseUrl, UnionApplication.getUserAccount(),
						UnionApplication.getBusinessAreaAccountID()).getHomeViewShowData(
						UnionApplication.getBusinessAreaAccountID(),
						UnionApplication.getBusinessAreaMemberID(),
						UnionApplication.getBusinessAreaID(),
						provice,
						city,
						  Latitude+"", 
						  Longitude+"", page + "");
					} catch (PayException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onPosExcute() {
					super.onPosExcute();
					// Both spinners are stopped whichever action started the request.
					refreshLayout.finishRefresh();
					refreshLayout.finishLoadMore();
					if (res.flag == Response.FLAG.FAIL) {
						Toast.makeText(UnionActivity.this, res.errorMessage,
								Toast.LENGTH_LONG).show();
					} else {
						// Records the page just loaded, then advances: after page 1,
						// mUnionProcess.page is 1 and page becomes 2, so putinfo rebuilds the
						// adapter; the next load fetches page 2 and appends.
						mUnionProcess.page = page++;
						JSONObject jarray = (JSONObject) res.data;
						if (jarray != null)
							putinfo(jarray);
					}
					// Load-more stays enabled only while UnionProcess reports more pages.
					refreshLayout.setEnableLoadMore(mUnionProcess.hasMore);
				}
			};
		}
		task.excute();
	}
	
	/**
	 * Below 0.5 the location label gets its own background for use over the advert; otherwise it
	 * is transparent over the themed header.
	 */
	public void changeHeader(float alpha) {
		if(alpha < 0.5) {
			tvLocattion.setBackgroundResource(R.drawable.bg_dingwei);
		} else {
			tvLocattion.setBackgroundColor(Color.TRANSPARENT);
		}	
	}

	/**
	 * Page 1 replaces the data and installs a fresh adapter; later pages are parsed into the same
	 * UnionProcess and the existing adapter is notified.
	 */
	protected void putinfo(final JSONObject json) {
		if (mUnionProcess.page == 1) {
			mUnionProcess.put(json);
			myAdapter = new MyAdapter();
			list.setAdapter(myAdapter);
		} else {
			mUnionProcess.parse(json);
			myAdapter.notifyDataSetChanged();
		}
		// With a head advert the header turns transparent and the refresh layout is aligned to the
		// parent top; otherwise the header takes the theme color.
		if(mUnionProcess.isHeadAdvert()) {
			changeHeader(0);
			headerView.setBackgroundColor(Color.TRANSPARENT);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) refreshLayout.getLayoutParams();
			// When the layout has no params yet, full-size params are created and assigned first.
			if (params == null) {
				params = new RelativeLayout.LayoutParams( 
					      RelativeLayout.LayoutParams.MATCH_PARENT,
					      RelativeLayout.LayoutParams.MATCH_PARENT);
				refreshLayout.setLayoutParams(params);
			}
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			
		} else {
			changeHeader(1);
			headerView.setBackgroundColor(getResources().getColor(R.color.theme_color));
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) refreshLayout.getLayoutParams();
			if (params == null) {
				params = new RelativeLayout.LayoutParams( 
					      RelativeLayout.LayoutParams.MATCH_PARENT,
					      RelativeLayout.LayoutParams.MATCH_PARENT);
				refreshLayout.setLayoutParams(params);
			}
		}
	}
	
	/**设置ListView样式*/
	private void setListView() {
		refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
		 // Pull-down refresh reloads page 1 and pull-up load-more requests the next page, both
		 // through getData.
		 refreshLayout.setOnRefreshListener((refreshlayout)->{
			 getData(false);
		        }).setOnLoadMoreListener((refreshlayout)->{
		        	getData(true);
		        	});
		list = (ListView) findViewById(R.id.allNotesListList);
		list.setOnScrollListener(this);
		// This local header shadows the headerView field; it is only added to the list as its
		// first row.
		RelativeLayout headerView = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.all_notes_list_listview_head, null);
		list.addHeaderView(headerView);
	};

	/**
	 * Every answer comes from UnionProcess; a new row view is created only when none is recycled,
	 * and fillData refills it each time.
	 */
	private class MyAdapter extends BaseAdapter {
		@Override
		public int getViewTypeCount() {
			return mUnionProcess.getViewTypeCount();
		}
		
		@Override
		public int getItemViewType(int position) {
			return mUnionProcess.getViewType(position);
		}
		
		public int getCount() {
			return mUnionProcess.getItemCount();
		}

		public Object getItem(int position) {
			return mUnionProcess.getItem(position);
		}
		@Override
		public View getView(int position, View contextView, ViewGroup parent) {
			if(contextView == null) {
				contextView = mUnionProcess.getView(position);
			}
			mUnionProcess.fillData(contextView, position);
			return contextView;
		}

		public long getItemId(int position) {
			return position;
		}

	}



	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Positions 0 and 1 cover the list's added header row and the first content row; there the
		// header goes transparent only with an advert, and further down it takes the theme color.
		if(firstVisibleItem <= 1) {
			if(!mUnionProcess.isHeadAdvert()) return;
			changeHeader(0);
			headerView.setBackgroundColor(Color.TRANSPARENT);
		}else {
			changeHeader(1);
			headerView.setBackgroundColor(getResources().getColor(R.color.theme_color));
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void topCancel(Map<HomeTopShowType.HomeTopType, String> infoType) {
		// With a single notice the marquee is hidden but the entry stays in the list; with more,
		// the dismissed entry is removed, e.g. closing one of three leaves two and the marquee
		// keeps flipping.
		if (permissions.size() == 1) {
			topView.getMarqueeView().setVisibility(View.GONE);
		}
		if(permissions.size()>1){
			int index = permissions.indexOf(infoType);
			permissions.remove(index);
		}
		refreshTopView(); // 从剩下的通知刷新, 不再重读 (重读会把关掉的又读回来)
	}

	@Override
	public void goPermissionManager(HomeTopShowType.HomeTopType homeTopType) {
		// Permission and notification notices both open settings; an update notice starts the
		// version update.
		switch (homeTopType) {
		case Permission:
			goSetting();
			break;
		case Notyfication:
			goSetting();
			break;
		case Update:
			UpdateVersionController.getUpVersionController(this).updateVersion();
			break;
		}
	}

	@Override
	public void notifyDataTopView() {	
		showTopView();
	}

	private void gotoLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
	}

	public void onActivityResult(int rqCode, int rsCode, Intent intent) {
		super.onActivityResult(rqCode, rsCode, intent);
		LogUtil.log(tag, "onActivityResult");
		// Request code 0 with RESULT_OK passes the returned data extra to the fixed-payment detail
		// screen.
		if (rsCode == Activity.RESULT_OK) {
			if (rqCode == 0) {
				String content = intent.getStringExtra("data");
				FixPayDetailActivity.launch(this, content);
			}
		}
	}

	public void onPause() {
		super.onPause();
		// Location updates stop while the screen is paused.
		if(baiDuLocation!=null)
			baiDuLocation.stopLocation();
	}

	@Override
	public void onClick(View v) {
		if(!ison)return;
		ison = false;
		switch(v.getId()) {
		case R.id.location:
			Intent intent = new Intent(this, LocationActivity.class);
			startActivityForResult(intent, UnionApplication.CityNubs);
			break;
		}
	}

	@Override
	public void onStart(String action) {
		
	}

	@Override
	public void onCompelete(String action, Object obj) {
		// Each successful location result updates the stored location, then reloads page 1.
		if (BaiDuLocation.tag.equals(action)) {
			onLocationCompelete(obj);
			getData(false);
		}
	}

	@Override
	public void onError(String action, String code, String msg) {
		// A location failure zeroes the coordinates and keeps the cached city label; any other
		// failing action steps mUnionProcess.page back one, never below 1.
		if (action.equals(BaiDuLocation.tag)) {
			Latitude = 0;
			Longitude = 0;
			Toast.makeText(this, "无法获取位置，请打开GPS和网络或者检查定位权限！", Toast.LENGTH_LONG).show();
			refreshLayout.finishRefresh();
			refreshLayout.finishLoadMore();
			putLoacition();
		} else {
			LogUtil.log(tag, "推荐店铺onError： ");
			refreshLayout.finishRefresh();
			refreshLayout.finishLoadMore();
			if (mUnionProcess.page > 1)
				mUnionProcess.page--;
		}
	}

	
	protected void onStop() {
		super.onStop();
		if(topView.getMarqueeView() !=null){
			topView.getMarqueeView().stopFlipping();
		}
	}

	/**
	 * When the result has an address, it is saved directly if no city is cached or the city
	 * matches; otherwise the dialog asks before switching.
	 */
	private void onLocationCompelete(Object obj) {
		location = (BDLocation) obj;
		Latitude = location.getLatitude();
		Longitude = location.getLongitude();
		GeoPoint geoPoint = new GeoPoint((int) (location.getLatitude() * 1E6),
				(int) (location.getLongitude() * 1E6));
		UnionApplication.onGetLocationAdrress().setGeoPoint(geoPoint);
		UnionApplication.onGetLocationAdrress().setBdLocation(location);	
		if(location.hasAddr()){
			String p = location.getProvince();
			String c = location.getCity();
			String cach = UnionApplication.onGetLocationAdrress().getCity();
			if(StringUtil.isEmpty(cach) || cach.equals(c)){
				UnionApplication.onSaveLocationAdrress(p,c);	
				putLoacition();
			}else
				dialog();
		}
	}
	
	/**
	 * Creates the sign-in task once and runs it; on success the returned JSON is saved as member
	 * sign info, and a failure returns without a message.
	 */
	private void sigin() {
		   if(signTask==null){
			   signTask = new CustomerAsyncTask(UnionActivity.this){
				 Response res = null; 
				 public void onPrepare() {
					super.onPrepare();
				 };
			@Override
			public void doInBack() {
				res = getNewApi().signIn(UnionApplication.getBusinessAreaAccountID());
			}
			@Override
			public void onPosExcute() {
				cancelProgress();
				super.onPosExcute();
				if(res.flag == Response.FLAG.FAIL){
					return;
				}
				JSONObject jsonObject = (JSONObject) res.data;
				UnionApplication.onSaveMemberSignInfo(jsonObject);
		   } 
		 };
	   }
		 signTask.excute();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
