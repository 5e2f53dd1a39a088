/*
 * Shows the member's promotion page: a summary request fills the counters and the list of promoted
 * members, and each member's details (phone, avatar, promotion date) are then fetched by a
 * separate async task. getGeneraLizaTion stores the member list in list_orders1 and passes it to
 * the adapter as orders, which decides the row count and the support marker. It then starts one
 * getData task per entry, and each successful task appends a detail map to list_touxiang, which
 * the adapter reads as orderss. The date button opens a picker; confirming it counts the entries
 * whose promotionTime matches the picked day and scrolls to the first one. Tapping an avatar opens
 * a dialog that hands the phone number to the dialer.
 */
package com.teltalio.union.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltalio.model.response.Response;
import com.teltalio.union.R;
import com.teltalio.union.Shopping.adapder.BaseRecyclerAdapter;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.http.ApiResponse;
import com.teltalio.union.enity.User;
import com.teltalio.union.permission.BaseFragmentRequestPermissionActivity;
import com.teltalio.union.request.CustomerAsyncTask;
import com.teltalio.union.util.ExitClient;
import com.teltalio.union.util.NumberProgressBar;
import com.teltalio.util.BMapUtil;
import com.teltalio.util.ImageUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class My_PromtionActivity extends BaseFragmentRequestPermissionActivity implements ImageUtils.NeedCutBitmapListener{

	private static String TAG = "UpdateUserinfo";
	private CustomerAsyncTask task;
	private View view1;
	private TextView test_info;
	private TextView wofenrun;
	private TextView wodedianzan;
	private TextView wodetuiguang;
	private User user;
	private Button sb;
	private Button shijian;
	private Button tuiguang;
	private Button dianzan;
	private DateFormat df;
	/**
	 * Screen width in pixels, set in initView; onBindViewHolder uses it to size the left and right
	 * spacer views.
	 */
	private int widthPixels = 0;
	private int heightPixels;
	private RecyclerView mRecyclerView;
	private RecyclerViewAdapter adapter1;
	private List<Map<String,String>> list_info;
	/**
	 * Entries on the picked day whose oneUserSupportStatus is "1"; reset to 0 each time the picker
	 * is confirmed.
	 */
	private int dainzan = 0;
	/**
	 * Incremented in the background part of every getData task, so it counts user-info requests
	 * that have run.
	 */
	private int itag = 0 ;
	/**
	 * Member entries parsed from the summary response; getData indexes into it by tag, and the
	 * date search scans it.
	 */
	private List<Map<String,String>>list_orders1;
	private int tuiguangs;
	private String oneUserId;
	/**
	 * Detail maps appended by getData as tasks finish; each entry goes to the end of the list, not
	 * to index tag.
	 */
	private List<Map<String,String>> list_touxiang;
	private LinearLayout shouyi;
	/**
	 * Target row and flag for a scroll that smoothMoveToPosition could not finish in one step; the
	 * scroll listener completes it.
	 */
	private int mToPosition;
	private boolean mShouldScroll;
	private YearMonthDatePickerDialog yearMonthDatePickerDialog;

	public static void lanuch(Context context) {
		Intent intent = new Intent(context, My_PromtionActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void initView() {
		super.setTitle("我的推广");
		ExitClient.activityList.add(this);
		list_orders1 = new ArrayList<Map<String, String>>();
		list_info = new ArrayList<Map<String, String>>();
		test_info = (TextView) findViewById(R.id.test_info);
		wofenrun = (TextView) findViewById(R.id.wofenrun);
		wodedianzan = (TextView) findViewById(R.id.wodedianzan);
		wodetuiguang = (TextView) findViewById(R.id.wodetuiguang);
		shijian = (Button) findViewById(R.id.shijian);
		shijian.setOnClickListener(this);
		tuiguang = (Button) findViewById(R.id.tuiguang);
		dianzan = (Button) findViewById(R.id.dianzan);
		mRecyclerView = (RecyclerView) findViewById(R.id.list_message);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		mRecyclerView.setHasFixedSize(true);
		LinearLayoutManager	manager = new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(manager);
		adapter1 = new RecyclerViewAdapter(this);
		mRecyclerView.setAdapter(adapter1);
		shouyi = (LinearLayout) findViewById(R.id.shouyi);
		shouyi.setOnClickListener(this);
		getGeneraLizaTion();
		sb = (Button) findViewById(R.id.sb);
		sb.setOnClickListener(this);
		list_touxiang = new ArrayList<Map<String,String>>();
		// Same yyyy-MM-dd shape the picker handler builds, so the button text and the search keys
		// share one format.
		df = new SimpleDateFormat("yyyy-MM-dd");
		shijian.setText("时间：" + df.format(new Date()));
		DisplayMetrics dm = getResources().getDisplayMetrics();
		widthPixels = dm.heightPixels;
		widthPixels = dm.widthPixels;

		Log.i("wwb","widthPixels="+widthPixels);

		// When a pending scroll is flagged, the next scroll-state change calls
		// smoothMoveToPosition again, now that the target has come into view.
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				if (mShouldScroll){
					mShouldScroll=false;
					smoothMoveToPosition(mRecyclerView,mToPosition);
				}
			}
		});
	}


	/**
	 * Brings row mToPosition to the top of the list, choosing by where it sits among the attached
	 * children. Example with rows 3 to 7 visible: target 1 is above, so smoothScrollToPosition is
	 * enough; target 5 is visible, so the list scrolls by the top of child 2; target 10 is below,
	 * so the list scrolls until it appears and the flag makes the listener run the visible case
	 * afterwards.
	 */
	private void smoothMoveToPosition(RecyclerView mRecyclerView, int mToPosition) {
			int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
			int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount()-1));
			if (mToPosition<firstItem){
				mRecyclerView.smoothScrollToPosition(mToPosition);
			}else if (mToPosition<=lastItem){
				// Offset of the target among attached children; the range check guards getChildAt
				// against a stale layout.
				int i=mToPosition-firstItem;
				if (i>=0&&i<mRecyclerView.getChildCount()){
					int top = mRecyclerView.getChildAt(i).getTop();
					// Scrolling by the child's top offset moves that row flush with the top edge.
					mRecyclerView.smoothScrollBy(0,top);
				}
			}else {
				// target is below the visible items: scroll first, finish in the scroll listener
				mRecyclerView.smoothScrollToPosition(mToPosition);
				this.mToPosition=mToPosition;
				mShouldScroll=true;
			}
		}


	@Override
	public void onClick(View view) {
		int id = view.getId();
		if(id == R.id.header_left) {//返回
			doBack();
		} else if(id == R.id.shouyi){//收益
			Borrowing_Results_PageActivity.lanuch(My_PromtionActivity.this);
		} else if(id == R.id.sb){
			startActivity(new Intent(My_PromtionActivity.this, ProfileShareActivity.class));
		} else if(id == R.id.shijian){//时间
			// The picker opens on today's date; the null callback means the result is read only in
			// the custom positive button below.
			Calendar calendar = Calendar.getInstance();
			yearMonthDatePickerDialog = new YearMonthDatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT
					, null, calendar
					.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));

			yearMonthDatePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Log.d("Picker", "Correct behavior!");
					// Counts start from zero for every search, so confirming the dialog again does
					// not add to the previous day's totals.
					tuiguangs=0;
					dainzan=0;
					DatePicker yearMonthDatePicker = yearMonthDatePickerDialog.getDatePicker();
					int year = yearMonthDatePicker.getYear();
					int month = yearMonthDatePicker.getMonth();
					int dayOfMonth = yearMonthDatePicker.getDayOfMonth();
					String getday = "";
					// Builds a zero-padded yyyy-MM-dd key: month index 2 with day 5 takes the last
					// branch and gives the suffix -03-05, while month index 10 with day 7 takes
					// only the day branch and gives -11-07.
					getday = year + "-" + (month + 1) + "-" + dayOfMonth;
					if ((month + 1) < 10){
						getday = year + "-0" + (month + 1) + "-" + dayOfMonth;
					}
					if (dayOfMonth < 10){
						getday = year + "-" + (month + 1) + "-0" + dayOfMonth;
					}
					if ((month + 1) < 10 && dayOfMonth < 10){
						getday = year + "-0" + (month + 1) + "-0" + dayOfMonth;
					}
					shijian.setText("时间：" + getday);
					int positions = 0;
					// Exact string match against promotionTime, so the server must send dates in
					// the same padded format.
					for (int i = 0; i < list_orders1.size(); i++) {
						Log.i("aasd","list_orders1.get(i).get(\"promotionTime\")="+list_orders1.get(i).get("promotionTime"));
						String promotionTime = "" +list_orders1.get(i).get("promotionTime");

						if (getday.toString().equals(promotionTime.toString())){
							// positions is set only while tuiguangs is still 0, so it keeps the
							// index of the first matching entry.
							if(tuiguangs ==0) {
								positions = i;
							}
							tuiguangs++;
							if (list_orders1.get(i).get("oneUserSupportStatus").equals("1")){
								dainzan++;
							}
						}
					}
					Log.i("aasd","tuiguangs="+tuiguangs+"  dainzan="+dainzan);

					tuiguang.setText("当日推广：" + tuiguangs);
					dianzan.setText("当日集赞：" + dainzan);
					// Scrolls only when at least one entry matched; otherwise a toast reports that
					// the day has no data.
					if (tuiguangs != 0){
						smoothMoveToPosition(mRecyclerView,positions);
					}else{
						showToastMessage("查询日期暂无数据");
					}

				}
			});
			yearMonthDatePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Log.d("Picker", "Cancel!");
					yearMonthDatePickerDialog.dismiss();
				}
			});
			yearMonthDatePickerDialog.show();
		}
	}

	/**
	 * Converts dp to pixels with the screen density: for example, 10 dp at density 2.0 gives 20.
	 */
	private int dip2px(float dpValue) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dpValue,getResources().getDisplayMetrics());
	}
	@Override
	protected void doBack() {
		super.doBack();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.my_promotion;
	}

	@Override
	public void onClick(Dialog dialog, boolean isGoSetting, boolean isCancel) {
		super.onClick(dialog, isGoSetting, isCancel);
		dialog.dismiss();
		if(isGoSetting){
			goSetting();
		}
	}

	/**
	 * Fetches the account details of entry tag in list_orders1 off the UI thread, then appends a
	 * detail map on the UI thread. Because results are appended as each task finishes, the
	 * position of a map in list_touxiang follows finishing order.
	 */
	private void getData(final int tag) {
		task = new CustomerAsyncTask(this) {
			//定义返回值
			Response res = null;

			/**
			 * 连接调用之前讯息
			 */
			@Override
			public void onPrepare() {
				super.onPrepare();
			}

			/**
			 * 在线程中的工作
			 */
			@Override
			public void doInBack() {
				//连接服务器
				Log.i("aawww",""+"111111="+tag);
				Log.i("aawww",""+"222222"+list_orders1.get(tag).get("oneUserId"));
				// Looks up the user by the oneUserId of the entry at tag, in the current business
				// area.
				res = getNewApi().getUserInfo(UnionApplication.getBusinessAreaID(),list_orders1.get(tag).get("oneUserId"),"0",null);
				itag++;
			}
			/**
			 * 在UIthread中的工作
			 */
			@Override
			public void onPosExcute() {
				super.onPosExcute();
				// A failed response adds nothing, so list_touxiang can end up shorter than
				// list_orders1.
				if(res.flag != Response.FLAG.FAIL){
					user =User.onParseResponse((JSONObject) res.data);
					Log.i("aaww","user="+res.data);
					Map<String,String>map = new HashMap<String, String>();
					map.put("oneUserHeadPic",""+user.getHeadPhoto());
					map.put("oneUserMobilePhone",""+user.getMobilePhone());
					// The date comes from the summary entry, not from the user record, so the row
					// shows when that member was promoted.
					map.put("promotionTime",""+list_orders1.get(tag).get("promotionTime"));
					Log.i("aasd","map="+map);
						list_touxiang.add(map);
						// The adapter is given the whole list again and redrawn after each result.
						adapter1.setLists(list_touxiang);
						adapter1.notifyDataSetChanged();
				}
			}
		};
		task.excute();
	}


	/**
	 * Turns the summary JSON into one map per element of oneLevelBeanList, with seven string keys;
	 * optString gives an empty string for any missing field.
	 */
	public static List<Map<String,String>> getPromotions(String response){
		List<Map<String,String>> list = new ArrayList<Map<String,String>>();
		try {
			JSONObject jsonObject1 = new JSONObject(response);
			String myPromotionNum = jsonObject1.optString("myPromotionNum");
			String supportMineNum = jsonObject1.optString("supportMineNum");
			String myProfit = jsonObject1.optString("myProfit");
			JSONArray jsonArray2 = jsonObject1.optJSONArray("oneLevelBeanList");
			for(int i = 0; i < jsonArray2.length(); i++) {
				JSONObject jsonObject = jsonArray2.getJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();
				map.put("oneUserId",jsonObject.optString("oneUserId"));
				map.put("oneUserName",jsonObject.optString("oneUserName"));
				map.put("oneUserHeadPic",jsonObject.optString("oneUserHeadPic"));
				map.put("oneUserSupportStatus",jsonObject.optString("oneUserSupportStatus"));
				map.put("oneUserMobilePhone",jsonObject.optString("oneUserMobilePhone"));
				map.put("profitToMe",jsonObject.optString("profitToMe"));
				map.put("promotionTime",jsonObject.optString("promotionTime"));
				list.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Returns a one-element list holding the three summary totals, with defaults in place of
	 * missing values.
	 */
	public static List<Map<String,String>> getuses(String responses){
		List<Map<String,String>> list2 = new ArrayList<Map<String,String>>();
		Map<String, String> map2 = new HashMap<String, String>();
		try {
			JSONObject jsonObject1 = new JSONObject(responses);
			String myPromotionNum = jsonObject1.optString("myPromotionNum");
			String supportMineNum = jsonObject1.optString("supportMineNum");
			String myProfit = jsonObject1.optString("myProfit");
			// An empty or literal "null" value becomes "0" for the counts and "0.00" for profit,
			// so the text views never show "null".
			if (myPromotionNum.equals("") ||myPromotionNum.equals("null")){
				map2.put("myPromotionNum","0");
			}else{
				map2.put("myPromotionNum",myPromotionNum);
			}
			if (supportMineNum.equals("") ||supportMineNum.equals("null")){
				map2.put("supportMineNum","0");
			}else{
				map2.put("supportMineNum",supportMineNum);
			}
			if (myProfit.equals("") ||myProfit.equals("null")){
				map2.put("myProfit","0.00");
			}else{
				// Profit is parsed as a double and formatted by NumberProgressBar.doubleToString.
				map2.put("myProfit",NumberProgressBar.doubleToString(Double.valueOf(myProfit)));
			}
			list2.add(map2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list2;
	}

	/**
	 * Draws a two-column timeline: even positions use one layout and odd positions the other. Row
	 * count and the support marker come from orders, while phone, avatar and date come from
	 * orderss at the same index.
	 */
	public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		public static final int type_one = 1;
		public static final int type_two = 2;
		/**
		 * Detail maps from getData (phone, avatar, date); it can hold fewer entries than orders
		 * while requests are still running.
		 */
		private List<Map<String,String>>orderss = new ArrayList<Map<String, String>>();
		/**
		 * Maps a type to the index in types where that type's block starts, as recorded by
		 * addlistBytype.
		 */
		private Map<Integer, Integer> mPositions = new HashMap<Integer, Integer>();
		private LayoutInflater layoutInflater;
		private List<Integer> types = new ArrayList<Integer>();
		/**
		 * Summary entries; their size sets getItemCount.
		 */
		private List<Map<String,String>>orders = new ArrayList<Map<String, String>>();
		private Context context;
		/**
		 * setlist and setList both replace orders.
		 */
		public void setlist(List<Map<String,String>>orders){
			this.orders = orders;
		}
		public void setList(List<Map<String,String>>orders){
			this.orders = orders;
		}
		public void setLists(List<Map<String,String>>orderss){
			this.orderss = orderss;
		}
		public RecyclerViewAdapter(Context cxt) {
			layoutInflater = LayoutInflater.from(cxt);
			context = cxt;
		}

		/**
		 * Records where a block of rows of one type begins, then adds one type entry per item:
		 * with 3 entries in types and a list of 2, mPositions gets 3 for that type and types grows
		 * to 5.
		 */
		public void addlistBytype(int type, List list) {
			mPositions.put(type, types.size());
			for (int j = 0; j < list.size(); j++) {
				types.add(type);
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			RecyclerView.ViewHolder viewHolder = null;
			switch (viewType) {
				case 0:
					View v = layoutInflater.inflate(R.layout.my_promtion_item2, viewGroup, false);
					viewHolder = new ViewHolder(v);
					break;
				case 1:
					View v2 = layoutInflater.inflate(R.layout.my_promtion_item3, viewGroup, false);
					viewHolder = new ViewHolder2(v2);
					break;
			}

			return viewHolder;
		}
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			int intemtype = getItemViewType(position);
			Log.i("aasd","intemtype="+intemtype);
			// Holders are kept out of the recycling pool, so each bind works on a view that
			// RecyclerView will not reuse for another position.
			holder.setIsRecyclable(false);
			switch (intemtype) {
				case 0:
					Log.i("aarr","p="+position+"  o="+orders.size());
						// Position 0 hides you1 and the last position hides zuo1, so the first and
						// last rows show only one of the two images.
						if (position == 0){
							Log.i("aarr","1.1");
							((ViewHolder) holder).you1.setVisibility(View.INVISIBLE);
						}else{
							((ViewHolder) holder).you1.setVisibility(View.VISIBLE);
						}
						if (position == orders.size() - 1){
							Log.i("aarr","1.2");
							((ViewHolder) holder).zuo1.setVisibility(View.INVISIBLE);
						}else{
							((ViewHolder) holder).zuo1.setVisibility(View.VISIBLE);
						}
					Log.i("wwb","widthPixels="+widthPixels);
					Log.i("wwb"," mTextView.getWidth()="+((ViewHolder) holder).kongjian1.getWidth());
						String getWidth = ""+((ViewHolder) holder).kongjian1.getWidth();
					// Spacer width is half the screen minus the content block minus one fortieth
					// of the screen; at 1080 px with a 200 px block, 540 - 200 - 27 = 313.
					// getWidth returns 0 before the view has been laid out, which gives 513.
					int widthPixels1 = widthPixels/2-((ViewHolder) holder).kongjian1.getWidth()-widthPixels/40;
						Log.i("wwb","widthPixels="+((ViewHolder) holder).tishi_1.getWidth());
						setViewSize(((ViewHolder) holder).zuoduiqi,widthPixels1,50);
					// The support marker is shown only when the status is exactly "1".
					if(orders.get(position).get("oneUserSupportStatus").equals("1")){
						((ViewHolder) holder).oneUserSupportStatus.setVisibility(View.VISIBLE);
					}else{
						((ViewHolder) holder).oneUserSupportStatus.setVisibility(View.GONE);
					}
					// Reads from orderss sit inside this try, so a row whose details have not
					// arrived keeps its inflated name, avatar and date.
					try {
						if (!TextUtils.isEmpty(orderss.get(position).get("oneUserMobilePhone")) && !"null".equals(orderss.get(position).get("oneUserMobilePhone"))){
							((ViewHolder) holder).oneUserName.setText(orderss.get(position).get("oneUserMobilePhone"));
						}else {
							((ViewHolder) holder).oneUserName.setText("暂无信息");
						}
						ImageUtils.getInstace(My_PromtionActivity.this).display(((ViewHolder) holder).oneUserHeadPic,orderss.get(position).get("oneUserHeadPic"), 800, 800, R.drawable.personh,R.drawable.personh,My_PromtionActivity.this);
						((ViewHolder) holder).oneUserHeadPic.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if (!TextUtils.isEmpty(orderss.get(position).get("oneUserMobilePhone")) && !"null".equals(orderss.get(position).get("oneUserMobilePhone"))){
									dialog(orderss.get(position).get("oneUserMobilePhone"));
								}else{
									showToastMessage("暂无信息");
								}
							}
						});
						if (!TextUtils.isEmpty(orderss.get(position).get("promotionTime")) && !"null".equals(orderss.get(position).get("promotionTime"))){
							((ViewHolder) holder).riqi.setText(""+orderss.get(position).get("promotionTime"));
							// Every pass does the same comparison: the date marker is shown when
							// the next entry's date differs. For dates A, A, B, row 0 hides it and
							// row 1 shows it.
							for(int i = 0; i<orderss.size();i++) {
								int position1 = position + 1;
								if (position1 > orderss.size()) {
									position1 = orderss.size();
								}
								if (!orderss.get(position).get("promotionTime").equals(orderss.get(position1).get("promotionTime")+"")) {
									((ViewHolder) holder).tishi_1.setVisibility(View.VISIBLE);
									Log.i("ppp", "i==========" + i);
								} else {
									((ViewHolder) holder).tishi_1.setVisibility(View.GONE);
									Log.i("ppp", "i--------" + i);
								}
							}
							if (position == orderss.size()){
								((ViewHolder) holder).tishi_1.setVisibility(View.VISIBLE);
							}
						}else{
							((ViewHolder) holder).riqi.setText("暂无信息");
						}
					}catch (Exception e){

					}
					break;

				// Odd rows mirror the even-row logic with the second layout and the right-hand
				// spacer.
				case 1:
					Log.i("www","p="+position+"  o="+orders.toString());
						if (position == orders.size()){
							Log.i("aarr","2.1");
							((ViewHolder2) holder).zuo2.setVisibility(View.INVISIBLE);
						}else{
							((ViewHolder2) holder).zuo2.setVisibility(View.VISIBLE);
						}
					Log.i("wwb","widthPixels="+widthPixels);
					// Same formula as the even rows, applied to kongjian2 and youduiqi.
					int widthPixels11 = widthPixels/2-((ViewHolder2) holder).kongjian2.getWidth()-widthPixels/40;
					setViewSize(((ViewHolder2) holder).youduiqi,widthPixels11,50);
					if(orders.get(position).get("oneUserSupportStatus").equals("1")){
						((ViewHolder2) holder).oneUserSupportStatus.setVisibility(View.VISIBLE);
					}else{
						((ViewHolder2) holder).oneUserSupportStatus.setVisibility(View.GONE);
					}
					try {
						if (!TextUtils.isEmpty(orderss.get(position).get("oneUserMobilePhone")) && !"null".equals(orderss.get(position).get("oneUserMobilePhone"))){
							((ViewHolder2) holder).oneUserName.setText(orderss.get(position).get("oneUserMobilePhone"));
						}else {
							((ViewHolder2) holder).oneUserName.setText("暂无信息");
						}
						ImageUtils.getInstace(My_PromtionActivity.this).display(((ViewHolder2) holder).oneUserHeadPic,orderss.get(position).get("oneUserHeadPic"), 800, 800, R.drawable.personh,R.drawable.personh,My_PromtionActivity.this);

						((ViewHolder2) holder).oneUserHeadPic.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if (!TextUtils.isEmpty(orderss.get(position).get("oneUserMobilePhone")) && !"null".equals(orderss.get(position).get("oneUserMobilePhone"))){
									dialog(orderss.get(position).get("oneUserMobilePhone"));
								}else{
									showToastMessage("暂无信息");
								}
							}
						});
						if (!TextUtils.isEmpty(orderss.get(position).get("promotionTime")) && !"null".equals(orderss.get(position).get("promotionTime"))){
							((ViewHolder2) holder).riqi_2.setText(""+orderss.get(position).get("promotionTime"));
							for(int i = 0; i<orderss.size();i++) {
								int position1 = position + 1;
								if (position1 > orderss.size()) {
									position1 = orderss.size();
								}
								if (!orderss.get(position).get("promotionTime").equals(orderss.get(position1).get("promotionTime")+"")) {
									((ViewHolder2) holder).tishi_2.setVisibility(View.VISIBLE);
									Log.i("qqq", "i==========" + i);
								} else {
									((ViewHolder2) holder).tishi_2.setVisibility(View.GONE);
									Log.i("qqq", "i--------" + i);
								}
							}
							if (position == orderss.size()){
								((ViewHolder2) holder).tishi_2.setVisibility(View.VISIBLE);
							}
						}else{
							((ViewHolder2) holder).riqi_2.setText("暂无信息");
						}
					}catch (Exception e){

					}
					break;
			}
		}

		@Override
		public int getItemViewType(int position) {
			// Parity alone picks the layout, so rows alternate sides whatever the data holds.
			if (position % 2 == 0){
				return 0;
			}
			return 1;
		}

		@Override
		public int getItemCount() {
			// The count follows orders, not orderss, so rows exist before their details load.
			return orders.size();
		}
	}

	/**
	 * Holder for even rows, built from the layout my_promtion_item2.
	 */
	public class ViewHolder extends BaseRecyclerAdapter.BaseRecyclerViewHolder{
		public ImageView oneUserSupportStatus;
		public ImageView oneUserHeadPic;
		public TextView oneUserName;
		public TextView riqi;
		public ImageView zuo1;
		public ImageView you1;
		public LinearLayout tishi_1;
		public LinearLayout kongjian1;
		public LinearLayout zuoduiqi;

		protected ViewHolder(View view) {
			super(view);
			oneUserSupportStatus = (ImageView) itemView.findViewById(R.id.oneUserSupportStatus);
			oneUserHeadPic = (ImageView) itemView.findViewById(R.id.oneUserHeadPic);
			oneUserName = (TextView) itemView.findViewById(R.id.oneUserName);
			zuo1 = (ImageView) itemView.findViewById(R.id.zuo1);
			you1 = (ImageView) itemView.findViewById(R.id.you1);
			zuoduiqi = (LinearLayout) itemView.findViewById(R.id.zuoduiqi);
			kongjian1 = (LinearLayout) itemView.findViewById(R.id.kongjian1);
			tishi_1 = (LinearLayout) itemView.findViewById(R.id.tishi_1);
			riqi = (TextView) itemView.findViewById(R.id.riqi);
		}
	}
	/**
	 * Holder for odd rows, built from my_promtion_item3; the image and spacer views carry the _2
	 * names.
	 */
	public class ViewHolder2 extends BaseRecyclerAdapter.BaseRecyclerViewHolder{
		public ImageView oneUserSupportStatus;
		public ImageView oneUserHeadPic;
		public TextView oneUserName;
		public TextView riqi_2;
		public ImageView zuo2;
		public ImageView you2;
		public LinearLayout tishi_2;
		public LinearLayout kongjian2;
		public LinearLayout youduiqi;

		protected ViewHolder2(View view) {
			super(view);
			oneUserSupportStatus = (ImageView) itemView.findViewById(R.id.oneUserSupportStatus);
			oneUserHeadPic = (ImageView) itemView.findViewById(R.id.oneUserHeadPic);
			oneUserName = (TextView) itemView.findViewById(R.id.oneUserName);
			zuo2 = (ImageView) itemView.findViewById(R.id.zuo2);
			you2 = (ImageView) itemView.findViewById(R.id.you2);
			youduiqi = (LinearLayout) itemView.findViewById(R.id.youduiqi);
			kongjian2 = (LinearLayout) itemView.findViewById(R.id.kongjian2);
			tishi_2 = (LinearLayout) itemView.findViewById(R.id.tishi_2);
			riqi_2 = (TextView) itemView.findViewById(R.id.riqi_2);
		}
	}
	/**
	 * Listener for the avatar loads started in onBindViewHolder: it sets a rounded copy of the
	 * loaded bitmap on the target view.
	 */
	@Override
	public void cutBitmap(View view, Bitmap bt, String path) {
		((ImageView)view).setImageBitmap(BMapUtil.toRoundBitmap(bt));
	}

	/**
	 * On a load error, the default head image is set as the view's background; the image content
	 * is not changed.
	 */
	@Override
	public void cutBitmapError(View v, int errorCode) {
		v.setBackground(this.getResources().getDrawable(R.drawable.icon_my_head_default));
	}

	/**
	 * Shows a confirm dialog for calling the given number; the submit button hands it to the
	 * dialer, and the dialog stays open until cancel is pressed.
	 */
	private void dialog(String contennt) {
		LayoutInflater li = LayoutInflater.from(My_PromtionActivity.this);
		final View rl = li.inflate(R.layout.dialog_phone, null);
		final Dialog dialog = new AlertDialog.Builder(My_PromtionActivity.this).create();
		// The dialog is shown before its window content is replaced, because AlertDialog installs
		// its own content when it is created on show.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(rl);  //引入一个自定义的.xml文件
		dialog.setCanceledOnTouchOutside(false);  //点击外部不消失
		TextView title = (TextView) rl.findViewById(R.id.title);
		title.setText("联系他/她");
		TextView tv = (TextView) rl.findViewById(R.id.content);
		tv.setText("tel:" + contennt);
		TextView queding_tv = (TextView) rl.findViewById(R.id.submit);
		queding_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contennt));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		TextView canel = (TextView) rl.findViewById(R.id.cancel);
		canel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	/**
	 * Sorts the maps in place by a date parsed with the pattern yyyy-MM-dd, earliest first.
	 */
	private static void ListSort(List<Map<String, String>> personInfo){
		Collections.sort(personInfo, new Comparator<Map<String, String>>() {
			@Override
			public int compare(Map<String, String> o1, Map<String, String> o2) {
				// 按日期升序排列
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				// If either value cannot be parsed, the exception is printed and the pair compares
				// as equal.
				try {
					Date dt1 = sdf.parse(o1.get(""));
					Date dt2 = sdf.parse(o2.get(""));
					if (dt1.getTime() > dt2.getTime()) {
						return 1;
					} else if (dt1.getTime() < dt2.getTime()) {
						return -1;
					} else {
						return 0;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return 0;
			}
		});
	}

	/**
	 * Sets a fixed pixel size; the cast requires the view's parent to be a LinearLayout, otherwise
	 * it throws ClassCastException.
	 */
	public static void setViewSize(View view, int w, int h) {
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) view.getLayoutParams();
		linearParams.width = w;
		linearParams.height = h;
		view.setLayoutParams(linearParams);
	}

	/**
	 * Requests the member's promotion summary; the callback fills the counters, replaces the list,
	 * and starts one detail request per entry.
	 */
	private void getGeneraLizaTion() {
		getApi().getGeneraLizaTion(UnionApplication.getMemberID(), UnionApplication.getBusinessAreaAccountID(), "", new ReplyListener() {
			@Override
			protected void onSuccess(ApiResponse response) {
				// 我的推广, 我的集赞, 推广的会员 (头像另查)
				Map<String, String> uses = getuses(response.data.toString()).get(0);
				// Promotion and support totals come from getuses with its "0" defaults; the profit
				// value is not shown here.
				wodetuiguang.setText(uses.get("myPromotionNum"));
				wodedianzan.setText(uses.get("supportMineNum"));
				// Replaces the empty list made in initView, so the date search and getData see the
				// new entries.
				list_orders1 = getPromotions(response.data.toString());
				adapter1.setList(list_orders1);
				adapter1.notifyDataSetChanged();
				// One async request per entry, started in index order; their results can come back
				// in any order.
				for (int i = 0; i < list_orders1.size(); i++) getData(i);
			}
		});
	}

	/**
	 * Date picker dialog whose title shows the selected date in year, month and day form; the
	 * title is updated as the date changes.
	 */
	public class YearMonthDatePickerDialog extends DatePickerDialog {
		public YearMonthDatePickerDialog(Context context, int theme,
		                                 OnDateSetListener callBack, int year, int monthOfYear,
		                                 int dayOfMonth) {
			super(context, theme, callBack, year, monthOfYear, dayOfMonth);
			Log.i("aasd","year="+year+"  monthOfYear="+monthOfYear);
			// monthOfYear is zero-based, so 1 is added for display.
			setTitle(year + "年" + (monthOfYear + 1) + "月" + dayOfMonth+"日");

			// Walks into the picker's first two levels of child views and takes the third child of
			// the inner group.
			ViewGroup mDatePicker = (ViewGroup) ((ViewGroup) this.getDatePicker().getChildAt(0)).getChildAt(0);
			View mDayPickerView = mDatePicker.getChildAt(2);
		}

		/**
		 * This constructor keeps the default theme and leaves the title unchanged.
		 */
		public YearMonthDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
			super(context, callBack, year, monthOfYear, dayOfMonth);
		}

		/**
		 * Runs on every change of date in the picker, keeping the title equal to the current
		 * choice.
		 */
		@Override
		public void onDateChanged(DatePicker view, int year, int month, int day) {
			super.onDateChanged(view, year, month, day);
			setTitle(year + "年" + (month + 1) + "月" + day+"日");
			Log.i("aasd","aa="+year+"年11"+month+"月");
		}
	}

}
