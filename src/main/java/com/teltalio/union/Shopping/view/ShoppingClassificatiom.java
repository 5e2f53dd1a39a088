/*
 * A full-width drop-down popup that lists commodity categories and reports the chosen one through
 * POPWindowListner. Construction inflates the layout, creates a ProductTypeBean with this popup as
 * callback, then calls showData, which runs again on every showAsDropDown. showData either shows a
 * single 全部 entry, reuses the categories already held in parent, or requests a list from the
 * server. Results arrive in onCompelete, which rebuilds the datas list with a leading 全部 entry.
 * The row views, the child field and showType together mark which entry is selected.
 */
package com.teltalio.union.Shopping.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltalio.bean.BeanListener;
import com.teltalio.bean.union.ProductTypeBean;
import com.teltalio.model.mall.CommodiType;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.model.PageCommodiTypes;
import com.teltalio.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 商品分类
 */
public class ShoppingClassificatiom extends PopupWindow implements View.OnClickListener, BeanListener, AdapterView.OnItemClickListener{

	private Context mContext;
	private List<CommodiType> datas = new ArrayList<CommodiType>();
	// 初始化变量
	private ListView list_cont;
	// 顶部
	private ImageView pop_packup;
	private LayoutInflater inflater;
	private LinearLayout contentView;
	
	// 访问网络和解析json
	private ProductTypeBean mProductTypeBean;
	
	// popwindow监听
	private POPWindowListner mPOPWindowListner;
	
	// 选中的类型
	private CommodiType child;
	private PageCommodiTypes parent;
	/**
     * 显示在线支付类型
     */
    private boolean isOnlinePay = false;
	// 是否是选择商品项
	private boolean isSelectItem = false;
	// 是否是高频搜索传递
	private boolean isHotSearch = false;

	private String showType;

	/**客户类型*/
	private String CustomerID;

	public ShoppingClassificatiom(Context context, PageCommodiTypes parent, boolean rb, boolean isHotSearch) {
		super(context);
		this.mContext = context;
		this.parent = parent;
		this.isSelectItem = rb;
		this.isHotSearch = isHotSearch;
		initView();
	}

	public ShoppingClassificatiom(Context context, PageCommodiTypes parent, boolean rb, boolean isHotSearch, boolean isOnlinePay, String customerID,String showType) {
		super(context);
		this.mContext = context;
		this.parent = parent;
		this.isSelectItem = rb;
		this.isHotSearch = isHotSearch;
		this.isOnlinePay = isOnlinePay;
		this.showType = showType;
		// An empty customer id leaves CustomerID null, which routes showData to the ordinary
		// category requests.
		if(!StringUtil.isEmpty(customerID)){CustomerID = customerID;}
		initView();
	}
	
	private void initView(){
		inflater = LayoutInflater.from(mContext);
		contentView = (LinearLayout)inflater.inflate(R.layout.shopping_distance_popview,null);
		setContentView(contentView);
		list_cont = (ListView)contentView.findViewById(R.id.list_cont);
		RelativeLayout v1 = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.shopping_hearderview, null);
		RelativeLayout v2 = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.shopping_footerview, null);
		pop_packup = (ImageView)contentView.findViewById(R.id.pop_packup);
		pop_packup.setOnClickListener(this);

		// Width follows the stored screen width; the transparent background leaves the visible
		// look to the inflated layout.
		this.setWidth(UnionApplication.SCREEN_WIDTH);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
		// 获取网络支持
		mProductTypeBean = new ProductTypeBean(mContext,this,UnionApplication.getBusinessAreaAccountID(),UnionApplication.mallUrl);
		
		// A default object means later reads of parent's fields do not dereference a null parent.
		if(parent == null) parent = new PageCommodiTypes();
		showData();
	}
	
	/**
	 * popwindow通用回调
	 */
	public void setmPOPWindowListner(POPWindowListner mPOPWindowListner) {
		this.mPOPWindowListner = mPOPWindowListner;
	}
	
	@Override
	public void showAsDropDown(View anchor) {
		super.showAsDropDown(anchor);
    	// Refreshing on every show resets the hot-search list and keeps a fetched list, because
    	// getData only requests while datas is empty.
    	showData();
	}

	private void showData() {
		if(isHotSearch){
			setHotSelect();
		}else{

			if(StringUtil.isEmpty(CustomerID)) {
				// A fetch runs only while the list is empty, so reopening the popup after a
				// successful load does not request again.
				if (isSelectItem) {
					if (datas == null || datas.size() <= 0) {
						getData();
					}
				} else {
					selected(parent);
				}
			}else{
				getCustomerTypeData();
			}
		}
	}
	private void getData() {
		// The parent id sent is selectTypeId when picking an item and parentId otherwise;
		// getCustomerTypeData makes the same choice.
		String pid = "";
		if(isSelectItem){
			if(parent != null){
				pid = parent.selectTypeId;	
			}
		} else {
			pid = parent.parentId;
		}
		mProductTypeBean.getList("", UnionApplication.getBusinessAreaAccountID(), 
				UnionApplication.getBusinessAreaMemberID(), UnionApplication.getBusinessAreaID(), pid, 
				"1", "100", CustomerID);
	}

	/**
	 * 获取客户分类列表
	 */
	private void getCustomerTypeData(){
		String pid = "";
		if(isSelectItem){
			if(parent != null){
				pid = parent.selectTypeId;
			}
		} else {
			pid = parent.parentId;
		}
		// Takes the same arguments as getData but goes through getTypeList, and CustomerID is
		// non-empty when showData reaches this call.
		mProductTypeBean.getTypeList(
				"", UnionApplication.getBusinessAreaAccountID(),
				UnionApplication.getBusinessAreaMemberID(),
				UnionApplication.getBusinessAreaID(),pid,
				"1", "100", CustomerID);
	}

	private Adapter subAdapter = null;
	private void setHotSelect(){
		// A fresh one-entry list marked selected; getView highlights it because it is the only
		// entry.
		List<CommodiType> mdatas = new ArrayList<CommodiType>();
		CommodiType cm = new CommodiType();
		cm.setNubs("0");
		cm.setSelected(true);
		cm.setTypeName("全部");
		cm.setPTypeID("");
		cm.setParentID("");
		mdatas.add(0, cm);
		
		if(subAdapter == null) {
			subAdapter = new Adapter(mdatas);
			list_cont.setAdapter(subAdapter);
		}else{
			subAdapter.setList(mdatas);
			subAdapter.notifyDataSetChanged();
		}
	}
	
	private void selected(PageCommodiTypes tp){
		// This local list shadows the field datas and is parent's own types list, so inserting 全部
		// changes the list that parent holds.
		List<CommodiType> datas = tp.types;
			// The 全部 entry is inserted only while no adapter exists; later calls pass the list on
			// unchanged.
			if(subAdapter == null) {
				CommodiType cm = new CommodiType();
				cm.setNubs("0");
				cm.setTypeName("全部");
				if(tp == null){
					cm.setPTypeID("");	
				}else{
					cm.setPTypeID(tp.typeId);
				}
				
				cm.setParentID("");
				datas.add(0, cm);
				subAdapter = new Adapter(datas);
				list_cont.setAdapter(subAdapter);
			}else{
				subAdapter.setList(datas);
				subAdapter.notifyDataSetChanged();
			}
	}
	
	@Override
	public void onClick(View v) {
		// The collapse button only asks the listener to close; the popup does not dismiss itself
		// here.
		if(mPOPWindowListner != null) mPOPWindowListner.close();
	}
	
	/**
	 * 选中分类
	 */
	View.OnClickListener ckListenerContent = new View.OnClickListener() {
		public void onClick(View v) {
			ViewHolder vh = (ViewHolder)v.getTag();		
			CommodiType ct = (CommodiType)vh.name.getTag();
			// A null tag comes from the placeholder row that the adapter draws when its list is
			// null; it is reported as a type with id 0000.
			if(ct == null){
				if(mPOPWindowListner != null){
					CommodiType tmp = new CommodiType();
					tmp.setPTypeID("0000");
					mPOPWindowListner.onItemSelected(1, tmp);
				}
				return;
			}

			// Storing the name lets getView highlight this row on the next redraw.
			showType = ct.getTypeName();
			
			// 前一个状态
			if(child != null)
				child.setSelected(false);
			
			// The old choice's flag was cleared just above; the new type is stored and marked, so
			// the next click can clear it in turn.
			child = ct;
			child.setSelected(true);
			if(mPOPWindowListner != null){
				mPOPWindowListner.onItemSelected(1, child);
			}
		}
	};

	@Override
	public void onCompelete(String url, Object source) {
		if(source == null) return;
		// Clearing keeps the same list object the adapter already holds, so setList below passes
		// that same instance back.
		if(datas != null) datas.clear();
		JSONObject serviceResults = (JSONObject)source; 
		
		if(isOnlinePay){
		}else{
			// With isOnlinePay set, no server items are added, leaving only the 全部 entry.
			datas.addAll(CommodiType.onPuse(serviceResults.optJSONArray("List")));
		}
		
		CommodiType cm = new CommodiType();
		cm.setNubs("0");
		cm.setTypeName("全部");
		if(parent == null){
			cm.setPTypeID("");
		} else {
			// The 全部 entry carries the parent's selected type id and is marked selected only when
			// picking an item.
			cm.setPTypeID(parent.selectTypeId);	
		}
		cm.setSelected(isSelectItem);
		cm.setParentID("");
		datas.add(0, cm);
		
		if(subAdapter == null) {
			subAdapter = new Adapter(datas);
			list_cont.setAdapter(subAdapter);
		}else{
			subAdapter.setList(datas);
			subAdapter.notifyDataSetChanged();
		}
		if(datas != null && datas.size() > 0){
			int aa = datas.size();
		}
	}

	@Override
	public void onStart(String url) {
	}

	@Override
	public void onError(String url, String error, String msg) {}

	@Override
	public void onItemClick(AdapterView<?> parentView, View itemView, int position, long id) {
		
	}

	// ListView 的适配器 可重用
	private class Adapter extends BaseAdapter {
		private List<CommodiType> list;

		public void setList(List<CommodiType> list) {
			this.list = list;
		}

		public Adapter(List<CommodiType> mdatas) {
			list = mdatas;
		}

		@Override
		public int getCount() {
			// A null list still yields one row: the placeholder 全部 without a tag.
			return list==null?1:list.size();
		}

		@Override
		public Object getItem(int i) {
			return list==null?new CommodiType():list.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewgroup) {
			ViewHolder vh;
			if (view == null) {
				vh = new ViewHolder();
				view = inflater.inflate(
						R.layout.pop_conditions_items, null);
				// The click listener is attached only when a row is first inflated; recycled rows
				// keep it.
				view.setOnClickListener(ckListenerContent);
				vh.name = (TextView) view.findViewById(R.id.tv_name);
				vh.icon = (View) view.findViewById(R.id.ico);
				view.setTag(vh);
			} else {
				vh = (ViewHolder) view.getTag();
			}
			CommodiType shop = (CommodiType) getItem(i);
			if(list == null){
				vh.name.setText("全部");
			}else{
				// 只有“全部”一项时，直接显示为选中
				if (list.size() == 1) {
					vh.name.setTextColor(Color.parseColor("#e52828"));
					vh.icon.setVisibility(View.VISIBLE);
				} else {
					// A name matching showType highlights the row and also makes it child, so the
					// next click can clear its flag.
					if(!StringUtil.isEmpty(showType) && shop.getTypeName().equals(showType)){
						child = shop;
						vh.name.setTextColor(Color.parseColor("#e52828"));
						vh.icon.setVisibility(View.VISIBLE);
					} else {
						vh.name.setTextColor(Color.parseColor("#333333"));
						vh.icon.setVisibility(View.GONE);
					}
				}

				vh.name.setText(shop.getTypeName());
				// The click handler reads the type back from this tag.
				vh.name.setTag(shop);
			}
			
			return view;
		}
	}

	class ViewHolder {
		TextView name;
		View icon;
	}

}
