/*
 * Shows a paged, two-column product list with pull-to-refresh, filled from a PolatformproductList
 * request that asks for pages of 10 items for the user's business area. Each JSON response updates
 * PageCount and RowCount and is parsed by RedStripeMain.getList into arrayList; a header refresh
 * replaces the list and a footer load appends to it. RedStripeAdapter reads arrayList directly and
 * lays it out as a leading image row followed by rows holding two items each. Each row picks a
 * one-line or two-line layout from a text-width estimate. Tapping an item opens
 * RedStripeProductDetilActivity with that item's PID, using the list index stored in the tapped
 * slot's view tag.
 */
package com.teltalio.union.redstripe;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.teltalio.bean.BeanListener;
import com.teltalio.bean.redstripe.PolatformproductList;
import com.teltalio.mode.redstripe.RedStripeMain;
import com.teltalio.union.AgreementActivity;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.control.ProcessController;
import com.teltalio.union.ui.BaseActivity;
import com.teltalio.util.ImageUtils;
import com.teltalio.util.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 红条主界面
 */
public class RedStripeMainActivity extends BaseActivity implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	String TAG = "RedStripeMainActivity";
	RedStripeAdapter adapter;
	private AbPullToRefreshView mAbPullToRefreshView;
	private ListView list;
	PolatformproductList polatformproductList;
	/**
	 * Page size sent with every request; kept as a string because getDate passes it straight
	 * through.
	 */
	private static final String Count = "10";
	/**
	 * Static, so the current page number is shared by every instance of this activity;
	 * onHeaderRefresh resets it to 1 and onFooterLoad advances it.
	 */
	private static int Page = 1;
	/**
	 * The adapter has no copy of its own and reads this field on each call, so reassigning it in
	 * onCompelete is seen on the next notifyDataSetChanged.
	 */
	ArrayList<RedStripeMain> arrayList = new ArrayList<RedStripeMain>();
	/**
	 * Total page count as sent by the server; it stays null until the first response, and
	 * onFooterLoad treats null or empty as "no more pages".
	 */
	String PageCount;
	String RowCount;
	/**
	 * Chooses between replacing and appending in onCompelete. It starts false, so the first load
	 * from initView appends to the empty list.
	 */
	boolean isRefresh;
	/**
	 * Pixel width that getView multiplies by a character count, so it serves as the estimated
	 * width of one character.
	 */
	float textStringWith = 0;
	/**
	 * Inflates a layout that is never shown, only to read its sample text and measure it with that
	 * TextView's Paint. The measured width in pixels goes into textStringWith.
	 */
	public void getTextStringWith() {
		Context context = this;
		// 将布局文件转化成View对象
		View textViewLayout = LayoutInflater.from(context).inflate(
				R.layout.textview_string_with, null);
		TextView textView = (TextView) textViewLayout
				.findViewById(R.id.textstringwith);
		String text = textView.getText().toString().trim();
	 textStringWith = textView.getPaint().measureText(text);
	 LogUtil.log("withview", textStringWith+"   3");
	}
	@Override
	protected void initView() {
		// Creates a controller under the key "red" and registers this activity in its cache.
		ProcessController.createController("red");
		ProcessController.getController("red").addCache(this);
		setRight(R.drawable.redstriped);
		// Must run before any row is drawn, because getView's width check reads textStringWith.
		getTextStringWith();
		setListView();
		setTitle("红条商品首页");
		// 初始化web请求类
		polatformproductList = new PolatformproductList(this,
				new BeanListener() {
					@Override
					public void onStart(String tag) {

					}

					@Override
					public void onError(String tag, String msg, String detail) {
						showToastMessage("失败");
						mAbPullToRefreshView.onFooterLoadFinish();
						mAbPullToRefreshView.onHeaderRefreshFinish();
					}

					@Override
					public void onCompelete(String tag, Object object) {
						// cancelProgress is called on success only; onError does not call it.
						cancelProgress();
						if (object != null) {
							JSONObject jsonObject = (JSONObject) object;
							PageCount = jsonObject.optString("PageCount");
							RowCount = jsonObject.optString("RowCount");
							JSONArray jsonArray = jsonObject.optJSONArray("list"); 
							
							// A refresh drops the old rows and takes the parsed page as the new
							// list. A footer load appends, so page 2 goes after page 1's ten
							// items.
							if (isRefresh) { 
								arrayList.clear();
								arrayList = (ArrayList<RedStripeMain>) RedStripeMain
										.getList(jsonArray);
							} else {
								arrayList.addAll((ArrayList<RedStripeMain>) RedStripeMain
										.getList(jsonArray));
							}
						}
						// Runs even when object is null, so the adapter is redrawn and the
						// indicators end either way.
						adapter.notifyDataSetChanged();
						mAbPullToRefreshView.onFooterLoadFinish();
						mAbPullToRefreshView.onHeaderRefreshFinish();
					}

				}, UnionApplication.getUserAccount(),
				UnionApplication.mallUrl);
		// Shows the header spinner for the first request, which is sent straight after.
		mAbPullToRefreshView.headerRefreshing();
		getDate(Page + "");
	}
 
	/**
	 * Requests one page. TAG comes back as the tag argument of the listener callbacks, and the
	 * area ID limits results to the user's business area.
	 */
	private void getDate(String pageIndex) {
		polatformproductList.getPplatformproductlist(TAG, pageIndex, Count,
				UnionApplication.getBusinessAreaID());
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_red_stripe_main;
	}

	@Override
	protected void doRight() { 
		// Opens the agreement screen with the red-stripe agreement text from the business-area
		// settings.
		AgreementActivity.onpuseAgreementActivity(this, "红条协议", UnionApplication.getBusinessAreaSetting().getRedGoProdocol());
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * Wires the pull-to-refresh container to this activity's header and footer callbacks and gives
	 * both spinners the same drawable.
	 */
	private void setListView() {
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.accountAllNotesPullRefreshView);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		mAbPullToRefreshView.getHeaderView()
				.setHeaderProgressBarDrawable(
						this.getResources().getDrawable(
								R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView()
				.setFooterProgressBarDrawable(
						this.getResources().getDrawable(
								R.drawable.progress_circular));

		list = (ListView) findViewById(R.id.allNotesListList);

		RelativeLayout headview = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.all_notes_list_listview_head, null);
		RelativeLayout footview = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.all_notes_list_listview_footer, null);
		// The header and footer added here come before and after the adapter's own rows, so
		// ListView positions are shifted by one relative to getView positions. The click listener
		// below does nothing; taps are handled by the slot listeners set in getView.
		list.addHeaderView(headview);
		list.addFooterView(footview);
		adapter = new RedStripeAdapter(this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

			}

		});

	}

	/**
	 * Lays out one image row plus ceil(n/2) item rows. Row p (p ≥ 1) shows items 2p-2 and 2p-1.
	 */
	class RedStripeAdapter extends BaseAdapter {
		/**
		 * Set by getCount and read by getView, so it relies on getCount having run for the current
		 * arrayList.
		 */
		boolean isTwo;
		Context context;
		public RedStripeAdapter(Context context) {
			this.context = context;
		}

		/**
		 * With an empty list only the image row is counted. With an even size n there are n/2 full
		 * rows after it. With an odd size one extra half row follows: n=5 gives 5/2+2 = 4 rows,
		 * where rows 1 and 2 hold items 0–3 and row 3 holds item 4 alone.
		 */
		@Override
		public int getCount() {
			if (arrayList == null || arrayList.size() == 0) {
				isTwo = true;
				return 1;
			}

			if (arrayList.size() % 2 == 0) { 
				isTwo=true;
				return arrayList.size() / 2 + 1;
				
			} else {
				isTwo=false;
				return arrayList.size() / 2 + 2;
				
			}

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
        
			// Row 0 uses its own layout and holder type, so a recycled two-item view is discarded
			// here, and the code below discards a recycled image view.
			if (position == 0) {

				if (convertView != null
						&& convertView.getTag() instanceof ViewGrodeHolder) {
					convertView = null; 
				}
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.redstripe_main_one_item, null);
					imagHolder = new ViewImagHolder();
					imagHolder.imageView = (ImageView) convertView.findViewById(R.id.img);
					convertView.setTag(imagHolder);
				}else{
				 imagHolder = (ViewImagHolder) convertView.getTag();
				}
			
			} else {
				if (convertView != null
						&& convertView.getTag() instanceof ViewImagHolder) { 
					convertView = null;
				}
				boolean bl = false;

				// Width available to one column: half the screen minus 8dp.
				float w = UnionApplication.SCREEN_WIDTH / 2
						- UnionApplication.dip2px(context, 8.0F);
			  
				
				// Last row of an odd-sized list; only item 2p-2 exists, so only its text is
				// measured.
				if (position == arrayList.size() / 2 + 1) {
					int len2 = arrayList.get((position) * 2 - 2).getPName().trim().length() 
							+ arrayList.get(position * 2 - 2).getPrice().trim().length(); 
					LogUtil.log("withview", "len_name2: "+arrayList.get((position) * 2 - 2).getPName().trim().length() +"  len_price2: "+arrayList.get(position * 2 - 2).getPrice().trim().length());
					// The row fits one line when (name length + price length + 2) × character
					// width ≤ w. For example, with a character width of 20 and w = 500, lengths 15
					// + 6 give 23 × 20 = 460 ≤ 500, so bl is true.
					bl = textStringWith * (len2+2) - w <= 0 ? true : false;
					LogUtil.log("withview", "index: " + position + " bl :"
							+ bl+ "  len2 : "+(len2+2)+" len2 * textStringWith:  " +(textStringWith * (len2+2) )+ "   w:" + w);
				} else { 
					int len1 = arrayList.get(position * 2 - 1).getPName().trim().length() 
							+ arrayList.get(position * 2 - 1  ).getPrice().trim().length();
					LogUtil.log("withview", "len_name: "+arrayList.get(position * 2 -1 ).getPName().trim().length() +"  len_price: "+arrayList.get(position * 2 - 1 ).getPrice().trim().length());
					int  len2 =  arrayList.get((position) * 2 - 2).getPName().trim().length() 
							+ arrayList.get(position * 2 - 2).getPrice().trim().length(); 
					LogUtil.log("withview", "len_name2: "+arrayList.get((position) * 2 - 2).getPName().trim().length() +"  len_price2: "+arrayList.get(position * 2 - 2).getPrice().trim().length());
					// A full row uses the one-line layout only if both of its items pass the same
					// test.
					bl = textStringWith * (len1+2) - w <= 0 && (len2+2) * textStringWith - w <= 0 ? true : false;
					LogUtil.log("withview", "index: " + position + " bl :"
							+ bl + "   len1: "+(len1+2)+"  len1 * textStringWith "+((len1+2) * textStringWith)+ "  len2 : "+(len2+2)+" len2 * textStringWith:  " +(len2+2)* textStringWith  + "   w:" + w);
				}

				ViewGrodeHolder holder;
				if (convertView == null
						) {
					holder = new ViewGrodeHolder(); 
					// lins records which layout the holder's views belong to: 1 is the one-line
					// layout, 2 is the two-line layout.
					if (!bl) { 
						convertView = LayoutInflater.from(context).inflate(
								R.layout.redstripemain_trwo_item2, null);
						holder.lins=2;
					} else { 
						convertView = LayoutInflater.from(context).inflate(
								R.layout.redstripemain_trwo_item, null);
						holder.lins=1;
					}

					holder.imageView1 = (ImageView) convertView
							.findViewById(R.id.item_img1);
					holder.linearLayout1 = (LinearLayout) convertView
							.findViewById(R.id.lout1);
					holder.nameAndLiost1 = (TextView) convertView
							.findViewById(R.id.name_liosta1);
					holder.Praghas1 = (TextView) convertView
							.findViewById(R.id.praghas1);
					holder.linearLayout1.setOnClickListener(item1ClickListener);
					holder.imageView2 = (ImageView) convertView
							.findViewById(R.id.item_img2);
					holder.linearLayout2 = (LinearLayout) convertView
							.findViewById(R.id.lout2);
					holder.nameAndLiost2 = (TextView) convertView
							.findViewById(R.id.name_liosta2);
					holder.Praghas2 = (TextView) convertView
							.findViewById(R.id.praghas2);
					holder.linearLayout2.setOnClickListener(item2ClickListener);
					holder.price = (TextView) convertView
							.findViewById(R.id.price);
					holder.price2 = (TextView) convertView
							.findViewById(R.id.price2);
					holder.price_tag = (TextView) convertView
							.findViewById(R.id.price_tag);
					holder.price_tag2 = (TextView) convertView
							.findViewById(R.id.price_tag2);  
					convertView.setTag(holder);  
				} else {

					holder = (ViewGrodeHolder) convertView.getTag();

					// 复用的行布局与所需行数不符时重新加载
					if(holder.lins==1){
						if (!bl) { 
							convertView = LayoutInflater.from(context).inflate(
									R.layout.redstripemain_trwo_item2, null);
							holder.lins=2;
							holder.imageView1 = (ImageView) convertView
									.findViewById(R.id.item_img1);
							holder.linearLayout1 = (LinearLayout) convertView
									.findViewById(R.id.lout1);
							holder.nameAndLiost1 = (TextView) convertView
									.findViewById(R.id.name_liosta1);
							holder.Praghas1 = (TextView) convertView
									.findViewById(R.id.praghas1);
							holder.linearLayout1.setOnClickListener(item1ClickListener);
							holder.imageView2 = (ImageView) convertView
									.findViewById(R.id.item_img2);
							holder.linearLayout2 = (LinearLayout) convertView
									.findViewById(R.id.lout2);
							holder.nameAndLiost2 = (TextView) convertView
									.findViewById(R.id.name_liosta2);
							holder.Praghas2 = (TextView) convertView
									.findViewById(R.id.praghas2);
							holder.linearLayout2.setOnClickListener(item2ClickListener);
							holder.price = (TextView) convertView
									.findViewById(R.id.price);
							holder.price2 = (TextView) convertView
									.findViewById(R.id.price2);
							holder.price_tag = (TextView) convertView
									.findViewById(R.id.price_tag);
							holder.price_tag2 = (TextView) convertView
									.findViewById(R.id.price_tag2);  
							convertView.setTag(holder);  
						}
					}else{ 
						if (bl) { 
							convertView = LayoutInflater.from(context).inflate(
									R.layout.redstripemain_trwo_item, null);
							holder.lins=1;
							holder.imageView1 = (ImageView) convertView
									.findViewById(R.id.item_img1);
							holder.linearLayout1 = (LinearLayout) convertView
									.findViewById(R.id.lout1);
							holder.nameAndLiost1 = (TextView) convertView
									.findViewById(R.id.name_liosta1);
							holder.Praghas1 = (TextView) convertView
									.findViewById(R.id.praghas1);
							holder.linearLayout1.setOnClickListener(item1ClickListener);
							holder.imageView2 = (ImageView) convertView
									.findViewById(R.id.item_img2);
							holder.linearLayout2 = (LinearLayout) convertView
									.findViewById(R.id.lout2);
							holder.nameAndLiost2 = (TextView) convertView
									.findViewById(R.id.name_liosta2);
							holder.Praghas2 = (TextView) convertView
									.findViewById(R.id.praghas2);
							holder.linearLayout2.setOnClickListener(item2ClickListener);
							holder.price = (TextView) convertView
									.findViewById(R.id.price);
							holder.price2 = (TextView) convertView
									.findViewById(R.id.price2);
							holder.price_tag = (TextView) convertView
									.findViewById(R.id.price_tag);
							holder.price_tag2 = (TextView) convertView
									.findViewById(R.id.price_tag2);  
							convertView.setTag(holder);  
						}
					}
				} 

				// isTwo is true for empty and even-sized lists. Then every item row is a full
				// pair, so 2p-1 is always a valid index here.
				if (isTwo) {
					holder.linearLayout2.setVisibility(View.VISIBLE);

					SpannableString spanText1 = new SpannableString(arrayList.get(position * 2 - 2).getPrice()); 
					// The whole price text is struck through, while Praghas1 and Praghas2 below
					// show a fixed "￥ 0".
					spanText1.setSpan(new StrikethroughSpan(), 0, spanText1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

					
					holder.nameAndLiost1.setText(arrayList.get(position * 2 - 2).getPName());
					// Clearing before append stops text left over from a recycled view from
					// staying in front of the new price.
					holder.price.setText("");
					holder.price.append(spanText1); 
					
					SpannableString spanText2 = new SpannableString(arrayList.get(position * 2 - 1).getPrice());
					spanText2.setSpan(new StrikethroughSpan(), 0, spanText2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

					holder.nameAndLiost2.setText(arrayList.get(position * 2 - 1).getPName());
					holder.price2.setText("");
					holder.price2.append(spanText2); 
					
					holder.Praghas1.setText("￥ " + "0" );
					holder.Praghas2.setText("￥ " + "0");
					ImageUtils.getInstace(context).display(holder.imageView1,
							arrayList.get(position * 2 - 2).getFacePhoto(),
							R.drawable.red_bj_ico, R.drawable.red_bj_ico);
					ImageUtils.getInstace(context).display(holder.imageView2,
							arrayList.get(position * 2 - 1).getFacePhoto(),
							R.drawable.red_bj_ico, R.drawable.red_bj_ico);
					
					// The tags hold list indices that the click listeners read back.
					holder.linearLayout1.setTag(position * 2 - 2);
					holder.linearLayout2.setTag(position * 2 - 1);
				}  else {

					// Half row of an odd-sized list: the second slot is hidden but keeps its
					// space, and its tag is -1 so item2ClickListener ignores it.
					if (position == arrayList.size() / 2 + 1) {
						holder.linearLayout2.setVisibility(View.INVISIBLE);
						holder.linearLayout1.setTag(position * 2 - 2);
						holder.linearLayout2.setTag(-1);
						ImageUtils.getInstace(context).display(holder.imageView1,
								arrayList.get(position * 2 - 2).getFacePhoto(),
								R.drawable.red_bj_ico, R.drawable.red_bj_ico);
						holder.Praghas1.setText("￥ " + "0");
						holder.nameAndLiost1.setText(arrayList.get(position * 2 - 2).getPName());
						
						SpannableString spanText1 = new SpannableString(arrayList.get(position * 2 - 2).getPrice()); 
						spanText1.setSpan(new StrikethroughSpan(), 0, spanText1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

						
						holder.price.setText("");
						holder.price.append(spanText1); 
					} else {
						// This view may earlier have served as the half row, so the hidden second
						// slot is shown again.
						if (holder.linearLayout2.getVisibility() == View.INVISIBLE) {
							holder.linearLayout2.setVisibility(View.VISIBLE);
						}

						ImageUtils.getInstace(context).display(
								holder.imageView1,
								arrayList.get(position * 2 - 2).getFacePhoto(),
								R.drawable.red_bj_ico, R.drawable.red_bj_ico);

						ImageUtils.getInstace(context).display(
								holder.imageView2,
								arrayList.get(position * 2 - 1).getFacePhoto(),
								R.drawable.red_bj_ico, R.drawable.red_bj_ico);
						holder.linearLayout1.setTag(position * 2 - 2);
						holder.linearLayout2.setTag(position * 2 - 1);
						holder.Praghas1.setText("￥ " + "0");
						holder.Praghas2.setText("￥ " + "0");

						holder.nameAndLiost1.setText(arrayList.get(position * 2 - 2).getPName());
						holder.nameAndLiost2.setText(arrayList.get(position * 2 - 1).getPName());
						
						SpannableString spanText1 = new SpannableString(arrayList.get(position * 2 - 2).getPrice()); 
						spanText1.setSpan(new StrikethroughSpan(), 0, spanText1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

						holder.price.setText("");
						holder.price.append(spanText1); 
						
						SpannableString spanText2 = new SpannableString(arrayList.get(position * 2 - 1).getPrice());
						spanText2.setSpan(new StrikethroughSpan(), 0, spanText2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

						
						holder.price2.setText("");
						holder.price2.append(spanText2); 
					}
				}
				
			}

			return convertView;
		}
	 

		/**
		 * Shared holder field reused by getView for row 0 instead of a local variable.
		 */
		ViewImagHolder imagHolder = null;  
		 

	}

	class ViewImagHolder{
		ImageView imageView;
	}
	
	/**
	 * Holds the views of one two-item row, plus lins for the layout they came from. red_rout_1 and
	 * red_rout_2 are never assigned in getView.
	 */
	class ViewGrodeHolder {

		ImageView imageView1;
		LinearLayout linearLayout1;
		TextView nameAndLiost1;
		TextView Praghas1;
		ImageView imageView2;
		LinearLayout linearLayout2;
		TextView nameAndLiost2;
		TextView Praghas2;   
		TextView price;
		TextView price2; 

		RelativeLayout red_rout_1;
		RelativeLayout red_rout_2; 

		TextView price_tag; 
		TextView price_tag2; 

		int lins;
	}

	View.OnClickListener item1ClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the list index set in getView for the row currently bound to this view.
			int index = (Integer) v.getTag();
			RedStripeProductDetilActivity.lanuch(RedStripeMainActivity.this, arrayList.get(index).getPID(), "1");
		}
	};

	View.OnClickListener item2ClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int index = (Integer) v.getTag();
			// -1 marks the hidden second slot of a half row.
			if(index==-1){
				return;
			}
			RedStripeProductDetilActivity.lanuch(RedStripeMainActivity.this, arrayList.get(index).getPID(), "1");
		}
	};

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Stops paging once the current page has reached the server's PageCount, or when no count
		// has arrived yet. For example, PageCount "3" with Page 3 shows "no more data" and only
		// ends the indicators.
		if (PageCount == null || PageCount.length() == 0 || Integer.parseInt(PageCount)  <= Page) {
			showToastMessage("无更多数据");
			mAbPullToRefreshView.onFooterLoadFinish();
			mAbPullToRefreshView.onHeaderRefreshFinish();
		} else {
			// Advances Page before the request and appends its result; Page stays advanced even if
			// the request fails.
			isRefresh = false;
			Page++;
			getDate(Page + "");
		}
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Restarts at page 1 and marks the response as a replacement for the current list.
		isRefresh = true;
		Page = 1;
		getDate(Page + "");
	}
}
