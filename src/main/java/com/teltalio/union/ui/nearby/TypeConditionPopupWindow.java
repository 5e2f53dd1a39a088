/*
 * Shows a two-level category picker in a drop-down popup, with first-level CustomerType rows on
 * the left and the selected row's Subs on the right. setData prepends a synthetic "全部" type whose
 * count is the sum of all first-level counts, then fills the right list and notifies both
 * adapters, so it must run before the popup is shown. Each right-hand row gets an icon cut from
 * one shared sprite bitmap using that sub's bound string. maps is index-aligned with subses, and
 * clickTemp is shared by both adapters and the click handlers. Clicks are reported through
 * TypeOnClick, which must be set with setOnTypeClick before any tap.
 */
package com.teltalio.union.ui.nearby;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltalio.model.CustomerType;
import com.teltalio.model.Subs;
import com.teltalio.union.R;
import com.teltalio.union.view.FixedPopupWindow;
import com.teltalio.util.BMapUtil;

import java.util.ArrayList;
import java.util.List;

public class TypeConditionPopupWindow extends FixedPopupWindow {

	/**
	 * Sprite sheet that sub icons are cut from; when null, cut leaves maps holding only the "全部"
	 * icon.
	 */
	private  Bitmap secondaryBitmap=null;              //这个是二级类显示背景图

	private Context mContext;

	private  List<CustomerType> customerTypes=new ArrayList<>();   //商家分类（一级类）

	/**
	 * Index 0 is always the near_type_all drawable, then one bitmap per sub whose bound splits
	 * into exactly four parts; SecondaryAdapter reads it by row position.
	 */
	private  List<Bitmap>maps=new ArrayList<>();                  //切割出来的数据  --是二级的数据

	private String typeID="";				//二级类的typeID
	private String  typeName=""; 		//二级类

	private TypeOnClick typeOnClick;

	private List<Subs> subses=new ArrayList<>();       //二级类数据

	private  int secondaryIndex=0;

	/**
	 * When true, tapping first-level row 0 reports "全部分类" at once and leaves the selection and
	 * right list unchanged.
	 */
	private boolean  isShowFirstAll=false;

	/**
	 * 因为第二级分类里面还要把全部的相加是起来，其他不变，  所以二级变换就要和一级变化同步，这个就是起到作用了
	 */
	private int count_dierhe=0;

	/**
	 * 记录点击状态
	 */
	private 	int clickTemp= 0;

	/**
	 * 记录二级点击状态
	 */
	private 	int secondaryClick= 0;

	/**
	 * 记录是否是全部
	 */
	private int ptag=1;

	/**
	 * Rebuilt on every getSubses call and always placed at subses index 0.
	 */
	private Subs allTypeSbus;				//里面添加“全部”所用到的实体类，这个只临时使用

	/**
	 * onTypeClic receives the first-level typeID, the sub typeID ("" for a whole first-level type)
	 * and the display name; getTypeIndex receives row indexes that count the prepended "全部" row as
	 * 0.
	 */
	public interface TypeOnClick{
		void onTypeClic(String fristTypeID, String secondaryTypeID, String name);
		void getTypeIndex(int ftypeIndex,int index,boolean isSecondeOnlick);
	}

	/**
	 * 一级适配数据
	 */
	private FirstAdapter firstAdapter;

	private  SecondaryAdapter secondaryAdapter;

	private LinearLayout contentView;

	private LayoutInflater inflater;

	private ListView fristView;
	private ListView secondaryView;

	private AdapterView.OnItemClickListener fristViewItem=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

			// Takes this early return only when the flag is set, so the row-0 selection is never
			// stored in that case.
			if(isShowFirstAll){
				if(i==0){
					typeOnClick.onTypeClic("","","全部分类");
					typeOnClick.getTypeIndex(0,0,false);
					return ;
				}
			}
			// clickTemp must be updated before the notifies so FirstAdapter highlights the new row
			// and later secondary clicks resolve against it.
			clickTemp=i;
			getSubses(i);
			// ptag=1 makes SecondaryAdapter show count_dierhe, the grand total of all first-level
			// counts, on its "全部" row instead of the sum of row 0's own subs.
			if(i==0){
				ptag=1;
			}else{
				ptag=0;
			}
			// Both lists are redrawn, since getSubses refilled subses and maps in place.
			firstAdapter.notifyDataSetChanged();
			secondaryAdapter.notifyDataSetChanged();

		}
	};

	private AdapterView.OnItemClickListener secondaryItem=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

			// getTypeIndex fires before onTypeClic for every secondary tap, including row 0.
			// secondaryClick is not changed here, so the right-hand highlight only follows
			// setData.
			typeOnClick.getTypeIndex(clickTemp,i,true);

			if(i==0){
				// Row 0 is the synthetic "全部" sub, so only the first-level typeID is sent with an
				// empty sub ID.
				typeOnClick.onTypeClic(customerTypes.get(clickTemp).getTypeID(),"","全部分类");
				return ;
			}

			// Cached in fields; the same values go straight to the callback.
			typeID=subses.get(i).getTypeID();
			typeName=subses.get(i).getTypeName();

			typeOnClick.onTypeClic(customerTypes.get(clickTemp).getTypeID(),typeID,typeName);

		}
	};

	/**
	 * The popup width is copied from v's current width, which is 0 if v has not been laid out yet.
	 * The list adapters read subses and customerTypes, which start as empty lists until setData
	 * runs.
	 */
	public TypeConditionPopupWindow(Context context,View v) {
		super(context);
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		contentView = (LinearLayout) inflater.inflate(R.layout.type_pop_conditions, null);
		setContentView(contentView);

		fristView= (ListView) contentView.findViewById(R.id.first_class);
		secondaryView= (ListView) contentView.findViewById(R.id.secondary);

		fristView.setOnItemClickListener(fristViewItem);  //一级点击事件
		secondaryView.setOnItemClickListener(secondaryItem);

		firstAdapter=new FirstAdapter();
		fristView.setAdapter(firstAdapter);

		secondaryAdapter=new SecondaryAdapter();
		secondaryView.setAdapter(secondaryAdapter);

		setWidth(v.getWidth());
		setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		// A fully transparent background drawable is set before the popup is shown.
		setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
		setOutsideTouchable(false);
	}

	/**
	 * 生成二级类的“全部”项，数量为各二级类数量之和
	 * @param s 二级类列表
	 * @return “全部”项
	 */
	private Subs getAllTypeSbus(List<Subs> s){
		// Example: sub counts 3, 5 and 2 give a "全部" count of 10; a null list gives 0.
		allTypeSbus=new Subs();
		int all=0;
		if(s!=null){
			for(int i=0;i<s.size();i++){
				all=all+s.get(i).getCount();
			}
		}

		allTypeSbus.setCount(all);
		allTypeSbus.setTypeID("");
		allTypeSbus.setTypeName("全部");
		return allTypeSbus;
	}

	/**
	 * 在7.0（API 24）上先按锚点下方的可视区域设置弹窗高度
	 */
	@Override
	public  void showAsDropDown(View view) {
		// Only on API 24 exactly, the height becomes the screen height minus the anchor's visible
		// bottom, e.g. 1920 - 400 = 1520 pixels.
		if (Build.VERSION.SDK_INT == 24) {
			Rect rect = new Rect();

			view.getGlobalVisibleRect(rect);

			int h =view.getResources().getDisplayMetrics().heightPixels - rect.bottom;

			setHeight(h);
		}
		super.showAsDropDown(view);
	}

	/**
	 * 已显示则关闭，否则在锚点下方显示
	 *
	 * @param parnet    要显示的弹窗
	 * @param view      锚点视图
	 * @param offsetX
	 * @param offsetY
	 */
	public void showAsDropDown(PopupWindow parnet,View view, int offsetX, int offsetY) {

		// Acts as a toggle: a call while the given popup is showing only dismisses it.
		if (parnet != null && parnet.isShowing()) {
			parnet.dismiss();
			return;
		}

		// On API 24 and above, the given popup is sized to the space below the anchor before being
		// shown, the same way as the override above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Rect rect = new Rect();

			view.getGlobalVisibleRect(rect);

			int h =view.getResources().getDisplayMetrics().heightPixels - rect.bottom;

			parnet.setHeight(h);

			parnet.showAsDropDown(view, offsetX, offsetY);

		} else{
			parnet.showAsDropDown(view, offsetX, offsetY);
		}

	}

	/**
	 * On API 24+, the popup is placed with showAtLocation at y = anchor top on screen + anchor
	 * height + offsetY. On API 25 its height is also set to display height minus that y, e.g. 1920
	 * - (300 + 100 + 0) = 1520.
	 */
	public static void showAsDropDownFor_N(PopupWindow parnet,View view, int offsetX, int offsetY) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			int[] location = new int[2];
			view.getLocationOnScreen(location);
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
				Context context = parnet.getContentView().getContext();
				WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				int height = windowManager.getDefaultDisplay().getHeight() - location[1] - view.getHeight() - offsetY;
				parnet.setHeight(height);
			}
			parnet.showAtLocation(view, Gravity.NO_GRAVITY, offsetX, location[1] + view.getHeight() + offsetY);

		} else{
			parnet.showAsDropDown(view, offsetX, offsetY);
		}

	}


	/**
	 * 设置二级类背景图和分类数据，并在一级类开头添加“全部”
	 * @param bitmap  二级类背景图
	 * @param customerType 一级类数据
	 * @param index    一级类的下标
	 * @param secondaryIndex  二级类的下标
	 * @param isShowFirstAllClick 一级“全部”是否直接回调
	 * @return 数据为空时返回false
	 */
	public boolean setData(Bitmap bitmap,List<CustomerType> customerType,int index,int secondaryIndex,boolean isShowFirstAllClick){

		// A null list returns false before any field changes.
		if(customerType==null){
			return false;
		}
		this.secondaryIndex=secondaryIndex;
		this.secondaryBitmap=bitmap;
		this.customerTypes=customerType;

		this.isShowFirstAll=isShowFirstAllClick;

		// The "全部" type is prepended to the list just passed in, so index and later clicks count
		// it as row 0, and repeated setData calls do not stack extra "全部" rows.
		this.customerTypes=resetCustomerTypeList();

		clickTemp=index;
		if(this.customerTypes==null){
			return false;
		}

		// index must be a valid row in the list with "全部" already prepended.
		getSubses(index);

		firstAdapter.setSeclection(index);

		secondaryAdapter.setSeclection(secondaryIndex);

		firstAdapter.notifyDataSetChanged();

		secondaryAdapter.notifyDataSetChanged();

		return true;
	}

	/**
	 * 切图
	 */
	public void cut(){

		// Rebuilds maps from the current subses, so getSubses must fill subses first.
		if(maps==null){
			maps=new ArrayList<>();
		}
		maps.clear();  //每次点击时候要清空

		maps.add(BMapUtil.drawableToBitamp(mContext.getResources().getDrawable(R.drawable.near_type_all)));   //全部添加的图片
		if(secondaryBitmap==null)return;
		if(subses!=null&&subses.size()>0){
			for(int i=0;i<subses.size();i++){
				// A bound is expected as four comma-separated integers: first corner x, y, then
				// second corner x, y, in sprite pixels.
				String bound[]=subStr(subses.get(i).getBound());
				if(bound!=null&&bound.length==4){
					Bitmap bmp=reSetBitmap(bound,secondaryBitmap);  //边界需为4个值
					maps.add(bmp);
				}
			}
		}

	}

	/**
	 * 设置切割图片大小
	 * @param bound
	 * @param bitmap
	 * @return
	 */
	private Bitmap reSetBitmap(String [] bound,Bitmap bitmap){
		// The crop starts at the first corner, and its width and height are absolute differences
		// between the corners. Example: "10,20,60,80" crops a 50x60 region at (10,20). A
		// non-numeric part makes Integer.valueOf throw NumberFormatException.
		float h=bitmap.getHeight();
		float w=bitmap.getWidth();

		int LTx=Integer.valueOf(bound[0]);
		int LTy=Integer.valueOf(bound[1]);
		int RBx=Integer.valueOf(bound[2]);
		int RBy=Integer.valueOf(bound[3]);

		int hth=LTy;

		if(RBy>LTy){
			hth=RBy-LTy;
		}else{
			hth=LTy-RBy;
		}

		int wth=LTx;

		if(LTx>RBx){
			wth=LTx-RBx;
		}else{
			wth=RBx-LTx;
		}

		// Returns null when the second corner lies past the bitmap's edge; SecondaryAdapter then
		// shows a plain colour for that row.
		if(RBy>h||RBx>w){
			return null;
		}
		Bitmap  bm= Bitmap.createBitmap(bitmap, LTx, LTy, wth, hth,null, false);

		return bm;
	}

	/**
	 *  把字符串转成数组
	 * @param intervalStr
	 * @return
	 */
	private String[] subStr(String intervalStr){
		// Returns null for null or empty input, so cut skips that sub without adding a map entry.
		if(intervalStr!=null&&intervalStr.length()>0){
			return	intervalStr.split(",");
		}
		return null;
	}

	/**
	 * 获取二级类数据 并且设置剪切图的大小
	 * @param type 数据条目
	 * @return 添加二级内容
	 */
	private List<Subs> getSubses(int type){
		// Clears and refills the same list object that SecondaryAdapter reads, rather than
		// replacing it.
		if(subses!=null){
			subses.clear();
		}
		subses.add(getAllTypeSbus(customerTypes.get(type).getSubs()));  //增加了全部所带二级类的东西。
		// cut only runs when the selected type has subs.
		if(customerTypes!=null&&customerTypes.size()>type&&customerTypes.get(type).getSubs()!=null){
			subses.addAll(customerTypes.get(type).getSubs());
			cut();
		}
		return subses;
	}

	/**
	 * 在数据的第一个位置添加一个“全部”
	 * @return
	 */
	private List<CustomerType>resetCustomerTypeList(){
		// A new list is built, so the caller's list is never modified.
		List<CustomerType> customerTypes_temp=new ArrayList<>();
		// Called while customerTypes still holds the caller's list, so the total covers only real
		// types. Example: counts 4 and 6 give 10.
		customerTypes_temp.add(getCustomerType());
		customerTypes_temp.addAll(customerTypes);
		customerTypes=customerTypes_temp;
		return customerTypes;
	}

	/**
	 * 获取“全部”分类
	 * @return
	 */
	private CustomerType getCustomerType(){
		CustomerType customerType=new CustomerType();
		customerType.setTypeID("");
		customerType.setTypeName("全部");
		int count=0;
		if(customerTypes!=null){
			for(int i=0;i<customerTypes.size();i++){
				count=count+customerTypes.get(i).getCount();
			}
		}
		Log.i("aasd","customerType.getCount(="+customerType.getCount());
		customerType.setCount(count);
		return customerType;
	}

	private  class  SecondaryAdapter extends BaseAdapter {

		SecondViewPop view_pop=null;
		/**
		 * Writes the outer secondaryClick field, which getView compares against each row position.
		 */
		public void setSeclection(int position){
			secondaryClick=position;
		}
		public SecondaryAdapter() {
			super();
		}

		@Override
		public int getCount() {
			return subses.size();
		}

		@Override
		public Object getItem(int arg0) {
			return subses.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int location, View view, ViewGroup arg2) {

			if(view==null){
				view_pop=new SecondViewPop();
				view=inflater.inflate(R.layout.nearby_type_second_item_pop,null);
				view_pop.tv_name=(TextView)view.findViewById(R.id.typeName);
				view_pop.count=(TextView)view.findViewById(R.id.typeCount);
				view_pop.icon=(ImageView)view.findViewById(R.id.typeIcon);
				view.setTag(view_pop);
			}else{
				view_pop=(SecondViewPop) view.getTag();
			}
			Subs bean=subses.get(location);
			Bitmap bitmap=null;
			// maps can be shorter than subses, for example when a bound is invalid, so missing
			// positions fall back to null.
			if(maps.size()>location){
				bitmap=maps.get(location);
			}
			if(bitmap!=null){
				view_pop.icon.setImageBitmap(bitmap);
			}else{
				view_pop.icon.setBackgroundColor(mContext.getResources().getColor(R.color.pop_reout_down));
			}
			if(secondaryClick==location){
				if(bitmap==null){
					view_pop.icon.setBackgroundColor(mContext.getResources().getColor(R.color.pop_reout_down));
				}
				view_pop.tv_name.setTextColor(mContext.getResources().getColor(R.color.pop_name_down));
			}else{
				view_pop.tv_name.setTextColor(mContext.getResources().getColor(R.color.black));
			}

			Log.i("aasd","111="+count_dierhe);
			Log.i("aasdww","ptag="+ptag);
			view_pop.tv_name.setText(bean.getTypeName());
			// Only the "全部" row of first-level row 0 uses the grand total that FirstAdapter
			// recorded.
			if(location==0&&ptag==1){
				view_pop.count.setText(""+count_dierhe);
			}else{
				view_pop.count.setText(""+bean.getCount());
			}

			// This runs for every row after the branches above, so all icons end up with the same
			// background colour.
			view_pop.icon.setBackgroundColor(mContext.getResources().getColor(R.color.pop_reout_down));

			return view;
		}

	}



	@SuppressLint("ResourceAsColor")
	private  class FirstAdapter extends BaseAdapter {

		FirstViewPop view_pop=null;
		public void setSeclection(int position){
			clickTemp=position;
		}

		public FirstAdapter() {
			super();
		}

		@Override
		public int getCount() {
			return customerTypes.size();
		}

		@Override
		public Object getItem(int arg0) {
			return customerTypes.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int location, View view, ViewGroup arg2) {

			if(view==null){
				view_pop=new FirstViewPop();
				view=inflater.inflate(R.layout.nearby_type_gride_item_pop,null);
				view_pop.tv_name=(TextView)view.findViewById(R.id.typeName);
				view_pop.count=(TextView)view.findViewById(R.id.typeCount);
				view_pop.item_layout = (RelativeLayout) view.findViewById(R.id.item_layout);

				view.setTag(view_pop);
			}else{
				view_pop=(FirstViewPop) view.getTag();
			}
			CustomerType customerType=customerTypes.get(location);

			// The highlight follows clickTemp, which both the click handler and setSeclection
			// update.
			if(location==clickTemp){
				view_pop.tv_name.setTextColor(mContext.getResources().getColor(R.color.pop_name_down));
				view_pop.item_layout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			}else{
				view_pop.tv_name.setTextColor(mContext.getResources().getColor(R.color.nearby_type));
				view_pop.item_layout.setBackgroundColor(mContext.getResources().getColor(R.color.nearby_firts_type));
			}

			view_pop.tv_name.setText(customerType.getTypeName());
			view_pop.count.setText(""+customerType.getCount());

			//记录“全部”的数量，供二级“全部”显示
			if(location==0){
				Log.i("aasd","customerType.getCount(="+customerType.getCount());
				// count_dierhe is only written when row 0 is drawn, so SecondaryAdapter shows the
				// stored total only after the left list has rendered its first row.
				count_dierhe=customerType.getCount();
			}
			return view;
		}
	}

	private class FirstViewPop{
		TextView tv_name;
		TextView count;
		RelativeLayout item_layout;
	}

	private class SecondViewPop{
		TextView tv_name;
		TextView count;
		ImageView icon;
	}

	/**
	 * Both click listeners call typeOnClick without a null check, so set it before the user can
	 * tap.
	 */
	public void setOnTypeClick(TypeOnClick onTypeClick){
		this.typeOnClick=onTypeClick;
	}

}
