/*
 * Shows a paged list of brands fetched through BrandsBean, with a type filter popup that is
 * fetched when the title bar is tapped. Requests go out through getData or getCustomeerType, and
 * results come back through the BeanListener callbacks; onCompelete treats the "Types" tag as type
 * data and every other tag as a brand page. The paging state (nowPage, total, isRefresh) is shared
 * by the pull-to-refresh callbacks, the type selection callback and the result handler. Before the
 * popup opens, the first type's title icon is read from the local picture table, or downloaded and
 * cropped, and then stored through cutBitmap.
 */
package com.teltalio.union.ui;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ab.view.pullview.AbPullToRefreshView;
import com.teltalio.bean.BeanListener;
import com.teltalio.bean.union.BrandsBean;
import com.teltalio.bean.union.CustomerTypeBean;
import com.teltalio.dao.NearlyTypePicture;
import com.teltalio.db.DBManager;
import com.teltalio.model.CustomerType;
import com.teltalio.model.response.ResponseCode;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.Brands;
import com.teltalio.union.http.Api;
import com.teltalio.union.ui.customer.CustomerInfoActivity;
import com.teltalio.union.ui.nearby.TypeConditionPopupWindow;
import com.teltalio.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 品牌街
 * 
 */
public class BrandsActivity extends BaseFragmentActivity implements 
AbPullToRefreshView.OnHeaderRefreshListener,
AbPullToRefreshView.OnFooterLoadListener, BeanListener, TypeConditionPopupWindow.TypeOnClick ,ImageUtils.NeedCutBitmapListener {

	/**
	 * Parent and child type filters sent with every brand request. Both stay empty until a type is
	 * picked in the popup.
	 */
	private String typeID = "";
	private String PTypeID = "";
	private ListView list;
	private List<CustomerType> mCustomerTypes = null;
	/**
	 * Rows collected across all loaded pages. They are used for click lookups and are compared
	 * with total to decide whether another page exists.
	 */
	private List<Brands> brandses = new ArrayList<Brands>();
	private CustomerTypeBean mCustomerTypeBean = null;
	private BrandsBean mBrandsBean = null;
	private Bitmap secondaryBitmap = null;
	private BrandAdapter nearbyAdapter = null;
	/**
	 * nowPage starts at 1, and the page size is fixed at 10 in getData. total comes from the
	 * server's "total" field.
	 */
	private int nowPage = 1, total = 0;
	/**
	 * When true, the next brand result replaces brandses. When false, it is appended to them.
	 */
	private boolean isRefresh = true;
	private AbPullToRefreshView mAbPullToRefreshView;
	TypeConditionPopupWindow typeConditionPopupWindow = null;
	private DBManager dm;
	Api api;
	@Override
	protected int getLayoutId() {
		return R.layout.brands;
	}

	@Override
	protected void initView() {
		setTitle(this.getResources().getString(R.string.item_brand));
		dm = DBManager.getInstance(this);
		findViewById(R.id.ly_title).setOnClickListener(this);
		api = getApi();

		mCustomerTypes = new ArrayList<CustomerType>();
		mCustomerTypeBean = new CustomerTypeBean(this, this,
				UnionApplication.getUserAccount(), UnionApplication.baseUrl);
		mBrandsBean = new BrandsBean(this, this,
				UnionApplication.getUserAccount(), UnionApplication.baseUrl);
		setListView();
		// Loads the first page right away, with empty type filters.
		getData();
	}

	private void getCustomeerType(){
		mCustomerTypeBean.getBrandCustomerType("Types",
			UnionApplication.getMemberID(),
			UnionApplication.getBusinessAreaAccountID(),
			UnionApplication.getBusinessAreaID());
	}


	// 初始化列表控件
	private void setListView() {
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.bradndPullRefreshView);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));

		list = (ListView) findViewById(R.id.bradndListList);
		RelativeLayout headLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.all_notes_list_listview_head, null);
		RelativeLayout footLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.all_notes_list_listview_footer, null);
		list.addHeaderView(headLayout);
		list.addFooterView(footLayout);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// With a single brand, any tapped position opens it, including the header and
				// footer.
				if(brandses.size()>1){
					// The header takes position 0, so the brand at index i sits at position i+1.
					// With 3 brands, positions 1 to 3 map to indices 0 to 2, and the footer at
					// position 4 is ignored.
					if (position >= 1 && position <= brandses.size()) {
						CustomerInfoActivity.launch(BrandsActivity.this,brandses.get(position-1).getCustomerID());
					}
				}else if (!brandses.isEmpty()) {
					CustomerInfoActivity.launch(BrandsActivity.this,brandses.get(0).getCustomerID());
				}
			}
		});
		nearbyAdapter = new BrandAdapter(this);
		list.setAdapter(nearbyAdapter);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.ly_title:
				getCustomeerType();
				break;
		}
	}

	private View mAnchorView = null;


	/**
	 * Acts as a toggle: a popup that is showing gets dismissed. Otherwise the popup is created
	 * once, then reused with the current types, the icon bitmap and the last selection passed back
	 * in.
	 */
	private void showPop() {
		if (mAnchorView == null) {
			mAnchorView = findViewById(R.id.ly_title);
		}

		if (typeConditionPopupWindow != null) {
			if (typeConditionPopupWindow.isShowing()) {
				typeConditionPopupWindow.dismiss();
				return;
			}
		}
		else
			typeConditionPopupWindow = new TypeConditionPopupWindow(this, mAnchorView);

		typeConditionPopupWindow.setOnTypeClick(this);
		typeConditionPopupWindow.setData(secondaryBitmap,mCustomerTypes,
				clickTemp,
				secondaryIndex,
				isShowFirstAll
		);
		// 设置显示的样子
		typeConditionPopupWindow.showAsDropDown(typeConditionPopupWindow, mAnchorView, 0, 100);

	}
	/**
	 * Selection state the popup reports through getTypeIndex. It is handed back in setData so that
	 * reopening the popup restores the highlighted entries.
	 */
	private int clickTemp;
	private int secondaryIndex;
	private boolean isShowFirstAll = false;
	@Override
	public void getTypeIndex(int click, int secondaryIndex,boolean isShowFirstAll) {
		this.clickTemp = click;
		this.secondaryIndex = secondaryIndex;
		this.isShowFirstAll = isShowFirstAll;
	}

	@Override
	public void onTypeClic(String pTypeid, String typeid, String strTypeName) {
		// A new filter restarts at page 1 in replace mode. The adapter is emptied first, so old
		// rows disappear before the response arrives.
		isRefresh = true;
		nowPage = 1;
		typeID = typeid;
		PTypeID = pTypeid;
		nearbyAdapter.setclear();
		nearbyAdapter.notifyDataSetChanged();
		getData();
		if (typeConditionPopupWindow != null) {
			if (typeConditionPopupWindow.isShowing()) {
				typeConditionPopupWindow.dismiss();
			}
		}
	}

	// 获取数据
	private void getData() {
		mBrandsBean.getBrands("", PTypeID, typeID, nowPage, 10,
				UnionApplication.getMemberID(),
				UnionApplication.getBusinessAreaAccountID(),
				UnionApplication.getBusinessAreaID());
	}

	@Override
	public void onCompelete(String tag, Object obj) {
		// Both pull indicators are finished for every tag, since either gesture may have started
		// this request.
		stopProgressDialog();
		if (mAbPullToRefreshView != null) {
			mAbPullToRefreshView.onFooterLoadFinish();
			mAbPullToRefreshView.onHeaderRefreshFinish();
		}
		if (tag.equals("Types")) {

			mCustomerTypes = com.teltalio.model.CustomerType.onPare((JSONObject) obj);

			// Only the first type's title icon supplies the popup image. A null or empty list
			// gives no path.
			String iconPath = (mCustomerTypes == null || mCustomerTypes.isEmpty()) ? null : mCustomerTypes.get(0).getTitleIconPath();

			if (iconPath != null && !"".equals(iconPath)) {
				// Stored bytes keyed by icon path avoid a download. Otherwise displayCut crops the
				// image asynchronously and calls back into cutBitmap or cutBitmapError, and both
				// of those open the popup.
				if(NearlyTypePicture.isExist(iconPath, dm)){
					byte[] temp = NearlyTypePicture.getPicture(iconPath, dm);
					secondaryBitmap=ImageUtils.getInstace(BrandsActivity.this).byte2Bitmap(temp);
					cancelProgress();
					showPop();
				}else{
					ImageUtils
						.getInstace(BrandsActivity.this)
						.displayCut(true, iconPath, this);
				}

			} else if (mCustomerTypes != null && !mCustomerTypes.isEmpty()) {
				cancelProgress();
				showPop();
			}
		} else {//获取品牌街信息
		   JSONObject jsonObject = (JSONObject) obj;
           String total = jsonObject.optString("total");

		   try{
			   // If "total" is not a number, the previous total is kept.
			   this.total = Integer.parseInt(total);
		   }catch (Exception e){

		   }
           List<Brands> lists = Brands.onParse(jsonObject);

			if (nowPage == 1) {
				nearbyAdapter.setclear();
			}

			// Example: after page 1 delivers 10 rows, a footer load of page 2 appends 10 more,
			// giving 20.
			if(isRefresh){
				brandses.clear();
				brandses.addAll(lists);
			}else{
				brandses.addAll(lists);
			}

			if(brandses==null||brandses.size()<=0){
				showToastMessage("没有相关数据");
			}
			nearbyAdapter.setBrands(lists);
			nearbyAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onError(String tag, String error, String msg) {
		stopProgressDialog();
		if (mAbPullToRefreshView != null) {
			mAbPullToRefreshView.onFooterLoadFinish();
			mAbPullToRefreshView.onHeaderRefreshFinish();
		}
		// Undoes the increment made by onFooterLoad so that the next pull asks for the same page
		// again. For example, if page 3 fails, nowPage goes back to 2.
		if (!"Types".equals(tag) && !isRefresh && nowPage > 1) {
			nowPage--;
		}
		if (error.equals(ResponseCode.NETWORK_NOTALIVE)) {
			showToastMessage("对不起，暂时无法获取到品牌街相关数据信息！");
		} else {
			showToastMessage("获取失败!");
		}
	}

	@Override
	public void onStart(String tag) {
		if (tag.equals("Types")) {
			startProgressDialog("正在获取类别数据");
		} else if (tag.equals("Brands")) {
			startProgressDialog("正在获取品牌");
		}
	}

	@Override
	public void cutBitmap(View v, Bitmap cutBitmap, String params) {
		if (v != null) {
			// Any picture already stored under this path is removed before the new cropped bytes
			// are inserted. A null view stores nothing and opens no popup.
			NearlyTypePicture.clean(params, dm);
			NearlyTypePicture.insertNearlyTypePicture(ImageUtils.getInstace(BrandsActivity.this).bitmap2Byte(cutBitmap), params, dm);
			secondaryBitmap=cutBitmap;
			cancelProgress();
			showPop();
		}
	}

	@Override
	public void cutBitmapError(View v, int code) {
		cancelProgress();
		showPop();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		isRefresh = true;
		nowPage = 1;
		getData();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		isRefresh = false;
		// More pages exist while fewer rows are loaded than the server's total. With total 25 and
		// 20 rows loaded, page 3 is requested; at 25 rows, nothing is requested.
		if (total > brandses.size()) {
			nowPage++;
			getData();
		} else {
			showToastMessage("已经获取全部品牌");
			mAbPullToRefreshView.onFooterLoadFinish();
		}
	}

}
