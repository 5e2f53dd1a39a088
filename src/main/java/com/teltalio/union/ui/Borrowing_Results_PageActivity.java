/*
 * Shows an income summary and a paged list of income records for one year and month, with a
 * year-month picker and a customer service phone dialog. initView fills the month fields from
 * today and requests page 1. getResuitls_Page is the single path to the server, and its success
 * callback writes both totals and hands the parsed records to ListViewAdapter. Year_jilu,
 * Month_jilu and pageIndex are shared state: the picker's confirm handlers reset pageIndex to 1
 * and replace the list, while onFooterLoad advances pageIndex and appends the next page for the
 * same month.
 */
package com.teltalio.union.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.MianXiQia_Income;
import com.teltalio.union.enity.MianXiQia_Income_Info;
import com.teltalio.union.http.ApiResponse;
import com.teltalio.union.permission.BaseFragmentRequestPermissionActivity;
import com.teltalio.union.util.ExitClient;
import com.teltalio.union.view.FixedHoloDatePickerDialog;
import com.teltalio.util.StringUtil;

import org.json.JSONObject;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Borrowing_Results_PageActivity extends
		BaseFragmentRequestPermissionActivity implements
		AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener {
	private static String TAG = "UpdateUserinfo";
	private ImageView header_right;
	private ListViewAdapter adapter;
	private List<MianXiQia_Income_Info> list;
	private MianXiQia_Income_Info mianXiQia_income_info;
	private MianXiQia_Income mianXiQia_income;
	private ListView shouyi_listview;
	private TextView zanwushuju;
	private TextView totalincome, thismonthincome;
	private SimpleDateFormat sDatequeryMonth;
	private SimpleDateFormat sDatequeryYear;
	private String Year_jilu, Month_jilu;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	/**
	 * 1-based page number sent with each request; only the picker confirm handlers reset it and
	 * only onFooterLoad advances it.
	 */
	private int pageIndex = 1;
	/**
	 * Page size, sent as the string "10" next to pageIndex.
	 */
	private final int pageCount = 10;
	private int total = 0;
	/**
	 * Last year and zero-based month confirmed in the picker; both 0 means nothing has been picked
	 * yet, so onClick seeds the picker with today instead.
	 */
	private int years = 0, monthOfYears = 0;
	private YearMonthDatePickerDialog yearMonthDatePickerDialog;
	private TextView head_address_add;

	public static void lanuch(Context context) {
		Intent intent = new Intent(context, Borrowing_Results_PageActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void initView() {
		ExitClient.activityList.add(Borrowing_Results_PageActivity.this);
		super.setTitle("收益明细");
		header_right = (ImageView) findViewById(R.id.header_right);
		shouyi_listview = (ListView) findViewById(R.id.shouyi_listview);
		totalincome = (TextView) findViewById(R.id.totalincome);
		thismonthincome = (TextView) findViewById(R.id.thismonthincome);
		adapter = new ListViewAdapter(this);
		shouyi_listview.setAdapter(adapter);
		head_address_add = (TextView) findViewById(R.id.header_right_tv);
		head_address_add.setVisibility(View.VISIBLE);
		head_address_add.setText("客服");
		head_address_add.setOnClickListener(this);
		header_right.setImageResource(R.drawable.time_huitong);
		header_right.setVisibility(View.VISIBLE);
		header_right.setOnClickListener(this);
		sDatequeryYear = new SimpleDateFormat("yyyy");
		// "MM" gives a two-digit month, so March yields "03"; the picker handlers later send the
		// month without a leading zero, e.g. "3".
		sDatequeryMonth = new SimpleDateFormat("MM");
		Year_jilu = sDatequeryYear.format(new Date());
		Month_jilu = sDatequeryMonth.format(new Date());
		// The last argument 1 makes the success callback append to the adapter's list, which is
		// still empty here.
		getResuitls_Page(Year_jilu, Month_jilu, "01","true",pageCount+"",pageIndex+"",1);
		// Placeholder totals; the request's success callback replaces this object with the one
		// parsed from the response.
		mianXiQia_income = new MianXiQia_Income();
		mianXiQia_income.setTotalInCome("10000");
		mianXiQia_income.setThisMonthInCome("900");
		list = new ArrayList<MianXiQia_Income_Info>();
		mianXiQia_income_info = new MianXiQia_Income_Info();
		// A view holds one click listener, so this replaces the earlier setOnClickListener(this):
		// tapping the text opens the confirmation dialog rather than going through onClick.
		head_address_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog();
			}
		});
		zanwushuju = (TextView) findViewById(R.id.zanwushuju);
		// Wires the pull-to-refresh view once the list and adapter exist.
		setListView();
	}

	/**
	 * The layout is placed on the dialog window only after show(), and tapping outside does not
	 * close the dialog; cancel dismisses it, while submit opens the dialer with the number filled
	 * in and leaves the dialog open.
	 */
	private void dialog() {
		View view = LayoutInflater.from(Borrowing_Results_PageActivity.this)
				.inflate(R.layout.dialog_phone, null);
		final Dialog dialog = new AlertDialog.Builder(
				Borrowing_Results_PageActivity.this).create();
		dialog.show();
		dialog.getWindow().setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		TextView txtTitle = (TextView) view.findViewById(R.id.title);
		txtTitle.setText("联系客服");
		TextView txtContent = (TextView) view.findViewById(R.id.content);
		txtContent.setText("tel:" + getString(R.string.mianxiqie_phone));
		TextView txtSubmit = (TextView) view.findViewById(R.id.submit);
		txtSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent("android.intent.action.DIAL",
						Uri.parse("tel:"
								+ getString(R.string.mianxiqie_phone)));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		TextView txtCancel = (TextView) view.findViewById(R.id.cancel);
		txtCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Handles header taps for back, the calendar icon and a dial shortcut; the calendar branch
	 * builds a fresh picker on every tap.
	 */
	public void onClick(View v) {
		final int id = v.getId();
		if (id == R.id.header_left) {
			doBack();
		} else if (id == R.id.header_right) {
			Calendar c = Calendar.getInstance();
			// Both are zero only before the first confirm, because a confirmed date always has a
			// nonzero year.
			if (years == 0 && monthOfYears == 0) {
				// No OnDateSetListener is passed; the date is read from the picker inside the
				// button handlers instead.
				yearMonthDatePickerDialog = new YearMonthDatePickerDialog(
						Borrowing_Results_PageActivity.this,
						AlertDialog.THEME_HOLO_LIGHT,

						null, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
						c.get(Calendar.DAY_OF_MONTH));
				Log.i("aasd", "new Date()).getTime()=" + new Date().getTime());
				// This positive button handler is where a picked date is applied.
				yearMonthDatePickerDialog.setButton(AlertDialog.BUTTON_POSITIVE,
						"完成", new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								Log.d("Picker", "Correct behavior!");

								DatePicker newPicker = yearMonthDatePickerDialog
										.getDatePicker();
								int year = newPicker.getYear();
								// DatePicker months are zero-based: choosing March yields 2,
								// stored as monthOfYears 2 and sent as Month_jilu "3".
								int month = newPicker.getMonth();
								years = year;
								monthOfYears = month;
								pageIndex = 1;
								Year_jilu = year + "";
								Month_jilu = (month + 1) + "";
								// Argument 0 makes the success callback replace the list, so the
								// new month's first page does not mix with earlier rows.
								getResuitls_Page(Year_jilu, Month_jilu, "01","true",pageCount+"",pageIndex+"",0);
							}
						});
				yearMonthDatePickerDialog.setButton(
						AlertDialog.BUTTON_NEGATIVE, "取消",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								Log.d("Picker", "Cancel!");
								yearMonthDatePickerDialog.dismiss();
							}

						});

				yearMonthDatePickerDialog.show();
			} else {
				// Reopens at the last confirmed year and month; the day is fixed at 1 because the
				// day column is hidden.
				yearMonthDatePickerDialog = new YearMonthDatePickerDialog(
						Borrowing_Results_PageActivity.this,
						AlertDialog.THEME_HOLO_LIGHT,

						null, years, monthOfYears, 1);
				yearMonthDatePickerDialog.setButton(AlertDialog.BUTTON_POSITIVE,
						"完成", new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								Log.d("Picker", "Correct behavior!");

								DatePicker newPicker = yearMonthDatePickerDialog
										.getDatePicker();
								int year = newPicker.getYear();
								int month = newPicker.getMonth();
								years = year;
								monthOfYears = month;
								Year_jilu = year + "";
								Month_jilu = (monthOfYears + 1) + "";
								pageIndex = 1;
								getResuitls_Page(Year_jilu, Month_jilu, "01","true",pageCount+"",pageIndex+"",0);
							}
						});
				yearMonthDatePickerDialog.setButton(
						AlertDialog.BUTTON_NEGATIVE, "取消",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								Log.d("Picker", "Cancel!");
								yearMonthDatePickerDialog.dismiss();
							}

						});

				yearMonthDatePickerDialog.show();
			}

		} else if (id == R.id.head_address_add) {
			// 拨打客服电话
			Intent intent = new Intent("android.intent.action.DIAL",
					Uri.parse("tel:" + getString(R.string.mianxiqie_phone)));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);

		}
	}

	/**
	 * Returns milliseconds since the epoch; a null date throws NullPointerException.
	 */
	public static long dateToLong(Date date) {
		return date.getTime();

	}

	/**
	 * Date picker dialog that offers only year and month and keeps its title in the form
	 * year年month月, so monthOfYear 2 shows as 3月.
	 */
	public class YearMonthDatePickerDialog extends FixedHoloDatePickerDialog {

		public YearMonthDatePickerDialog(Context context,
				DatePickerDialog.OnDateSetListener callBack, int year, int monthOfYear,
				int dayOfMonth) {
			super(context, callBack, year, monthOfYear, dayOfMonth);
		}

		public YearMonthDatePickerDialog(Context context, int theme,
				DatePickerDialog.OnDateSetListener callBack, int year, int monthOfYear,
				int dayOfMonth) {
			super(context, callBack, year, monthOfYear, dayOfMonth);
			Log.i("aasd", "year=" + year + "  monthOfYear=" + monthOfYear);
			setTitle(year + "年" + (monthOfYear + 1) + "月");
			try {
				// hide the day column so only year and month can be picked
				ViewGroup viewGroup = (ViewGroup) ((ViewGroup) getDatePicker()
						.getChildAt(0)).getChildAt(0);
				// Relies on the picker's internal layout, with the day spinner as the third child
				// of the nested group; any exception is swallowed, which leaves the day column
				// visible.
				viewGroup.getChildAt(2).setVisibility(View.GONE);
			} catch (Exception e) {

			}
		}

		@Override
		public void onDateChanged(DatePicker view, int year, int month, int day) {
			super.onDateChanged(view, year, month, day);
			month = month + 1;
			setTitle(year + "年" + month + "月");
			Log.i("aasd", "aa=" + year + "年" + month + "月");

		}

	}

	/**
	 * Registers this activity for both pull gestures and sets the circular progress drawable on
	 * the header and footer.
	 */
	private void setListView() {
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.investPullRefreshView);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				Borrowing_Results_PageActivity.this.getResources().getDrawable(
						R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			Log.i("aasd", "ok1");
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onFooterLoad(AbPullToRefreshView mAbPullToRefreshView) {
		Log.i("aqq", "pageIndex=" + pageIndex);
		pageIndex++;
		getResuitls_Page(Year_jilu, Month_jilu, "01","true",pageCount+"",pageIndex+"",1);
		mAbPullToRefreshView.onFooterLoadFinish();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		mAbPullToRefreshView.onHeaderRefreshFinish();
		mAbPullToRefreshView.onFooterLoadFinish();
	}

	/**
	 * Rows for income records: setList appends to the backing list, setLists swaps in the given
	 * list.
	 */
	public class ListViewAdapter extends BaseAdapter {
		Context context;
		private ImageItemHolder viewHolder;
		private final LayoutInflater mInflater;
		/**
		 * Starts as an empty list so getCount works before the first response arrives.
		 */
		public List<MianXiQia_Income_Info> list;

		public ListViewAdapter(Context context) {
			this.context = context;
			mInflater = LayoutInflater.from(context);
			list = new ArrayList<MianXiQia_Income_Info>();
		}

		public void setList(List<MianXiQia_Income_Info> items) {
			this.list.addAll(items);
		}

		public void setLists(List<MianXiQia_Income_Info> items) {
			// Keeps the caller's list itself, so later setList calls add into that same list.
			this.list = items;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows reuse the ImageItemHolder stored in the view tag.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			if (convertView == null) {

				convertView = mInflater.inflate(
						R.layout.borrowing_results_page_item, null);
				viewHolder = new ImageItemHolder();
				viewHolder.transAmount = (TextView) convertView
						.findViewById(R.id.transAmount);
				viewHolder.transUpUser = (TextView) convertView
						.findViewById(R.id.transUpUser);
				viewHolder.transTime = (TextView) convertView
						.findViewById(R.id.transTime);
				viewHolder.backProfitAmount = (TextView) convertView
						.findViewById(R.id.backProfitAmount);

				convertView.setTag(viewHolder);
			} else {

				viewHolder = (ImageItemHolder) convertView.getTag();
			}
			// Scene codes 01, 02, 03 and 99 each map to a label for transUpUser; the transAmount
			// view is filled with the transaction time.
			if (list != null && list.size() > 0) {
				viewHolder.transAmount.setText(list.get(position).getTransTime());
				if (list.get(position).getConsumeScene().equals("01"))
					viewHolder.transUpUser.setText("官方商城消费");
				if (list.get(position).getConsumeScene().equals("02"))
					viewHolder.transUpUser.setText("商圈/三方消费返润");
				if (list.get(position).getConsumeScene().equals("03"))
					viewHolder.transUpUser.setText("集赞提奖");
				if (list.get(position).getConsumeScene().equals("99"))
					viewHolder.transUpUser.setText("其他");
				
				// An empty scene or the string "null" falls back to the 01 label.
				if (TextUtils.isEmpty(list.get(position).getConsumeScene())
						|| "null".equals(list.get(position).getConsumeScene())
						|| "".equals(list.get(position).getConsumeScene())) {
					viewHolder.transUpUser.setText("官方商城消费");
				}
				
				// The transTime view shows the mobile number as formatted by
				// StringUtil.mobilePhoneAddSymbol.
				viewHolder.transTime.setText(StringUtil.mobilePhoneAddSymbol(list.get(position).getTransUserMobilePhone()));
				// Profit text is parsed to a double and shown with a plus sign and two decimals,
				// so "3.5" becomes "+3.50"; text that does not parse throws NumberFormatException.
				String text = list.get(position).getBackProfitAmount();
				viewHolder.backProfitAmount.setText("+"
						+ doubleToString(new Double(text)));
				// ARGB colour with full alpha.
				viewHolder.backProfitAmount.setTextColor(Color
						.parseColor("#fffea54c"));
			} 
			return convertView;
		}

		class ImageItemHolder {

			public TextView backProfitAmount;
			public TextView transAmount;
			public Button bu3;
			public Button bu1;
			public Button bu2;
			public TextView transTime;
			public TextView transUpUser;
		}
	}

	/**
	 * Uses the pattern 0.00 for two decimals: 12 gives "12.00" and 0.456 gives "0.46".
	 */
	public static String doubleToString(double f) {
		DecimalFormat myformat = new DecimalFormat("0.00");
		return myformat.format(f);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.borrowing_results_page;
	}

	/**
	 * Sends the member and business-area account IDs, an empty third field, then year, month,
	 * type, the flag string, page size and page index, all as strings.
	 */
	private void getResuitls_Page(String year, String month, String type,String istrue,String pageCount,String pageIndex,final int f) {
		getApi().getResuitls_Page(UnionApplication.getMemberID(), UnionApplication.getBusinessAreaAccountID(), "",
				year, month, type, istrue, pageCount, pageIndex, new ReplyListener() {
					@Override
					protected void onSuccess(ApiResponse response) {
						// 收益汇总, 收益明细: f 为 1 接在后面 (翻页), 0 换成所选月份的
						mianXiQia_income = MianXiQia_Income.onParseResponse((JSONObject) response.data);
						// Totals are rewritten from every successful response, whether the list is
						// appended to or replaced.
						totalincome.setText(mianXiQia_income.getTotalInCome());
						thismonthincome.setText(mianXiQia_income.getThisMonthInCome());
						// Records are parsed from the same response's string form.
						List<MianXiQia_Income_Info> items = MianXiQia_Income_Info.getCardReply(response.data.toString());
						if (f == 1) adapter.setList(items);
						else adapter.setLists(items);
						adapter.notifyDataSetChanged();
					}
				});
	}
	/**
	 * Dialog callback from the base class: after the base handling the dialog is dismissed, and
	 * the left choice leads to goSetting.
	 */
	public void onClick(Dialog dialog, boolean isLeft, boolean isRight) {
		super.onClick(dialog, isLeft, isRight);
		dialog.dismiss();
		if (isLeft) {
			goSetting();
		}

	}

	protected void doBack() {
		super.doBack();
	}
}
