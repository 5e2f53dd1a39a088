/*
 * Shows an integral detail page: a list of income entries, a header button that opens a
 * year-and-month picker, a header text that opens a contact dialog with a dial action, and
 * pull-to-refresh handling. initView binds the views, creates the adapter, wires the header
 * actions and then calls setListView to attach the pull-to-refresh callbacks. The chosen year and
 * month live in the years and monthOfYears fields, which the picker's confirm button writes and
 * the next picker opening reads back. The inner ListViewAdapter renders MianXiQia_Income_Info
 * rows, and YearMonthDatePickerDialog is a DatePickerDialog whose title tracks the selected year
 * and month.
 */
package com.teltalio.union.address;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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
import com.teltalio.union.enity.MianXiQia_Income;
import com.teltalio.union.enity.MianXiQia_Income_Info;
import com.teltalio.union.permission.BaseFragmentRequestPermissionActivity;
import com.teltalio.union.util.ExitClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Integral_Detail_PageActivity extends BaseFragmentRequestPermissionActivity implements AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener{
    private static String TAG = "UpdateUserinfo";
    private TextView head_address_add;
    private ImageView header_right;
    private SimpleDateFormat sDatequeryYear;
    private SimpleDateFormat sDatequeryMonth;
    private TextView totalincome;
    private TextView thismonthincome;
    private MianXiQia_Income mianXiQia_income;
    private List<MianXiQia_Income_Info> list;
    private ListViewAdapter adapter;
    private MianXiQia_Income_Info mianXiQia_income_info;
    private ListView shouyi_listview;
    private AbPullToRefreshView mAbPullToRefreshView = null;
    /**
     * Page counter starting at 1; onFooterLoad increments it on each footer pull.
     */
    private int pageIndex = 1;
    private final int pageCount = 10;
    private int total = 0;
    /**
     * Both zero means no month has been confirmed yet; monthOfYears is 0-based like DatePicker
     * months, so January is stored as 0.
     */
    private int years = 0;
    private int monthOfYears = 0;

    private YearMonthDatePickerDialog yearMonthDatePickerDialog;





    public static void lanuch(Context context) {
        context.startActivity(new Intent(context, Integral_Detail_PageActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.borrowing_results_page;
    }

    @Override
    protected void initView() {
        ExitClient.activityList.add(this);
        setTitle("积分明细");
        header_right = (ImageView) findViewById(R.id.header_right);
        shouyi_listview = (ListView) findViewById(R.id.shouyi_listview);
        totalincome = (TextView) findViewById(R.id.totalincome);
        thismonthincome = (TextView) findViewById(R.id.thismonthincome);


        adapter = new ListViewAdapter(this);
        shouyi_listview.setAdapter(adapter);
        head_address_add = (TextView) findViewById(R.id.header_right_tv);
        head_address_add.setVisibility(View.VISIBLE);
        // The anonymous listener set a few lines below replaces this one, so clicks on this text
        // open the contact dialog instead of going to onClick.
        head_address_add.setOnClickListener(this);
        header_right.setImageResource(R.drawable.time_huitong);
        header_right.setVisibility(View.VISIBLE);
        header_right.setOnClickListener(this);

        sDatequeryYear = new SimpleDateFormat("yyyy");
        sDatequeryMonth = new SimpleDateFormat("MM");



        mianXiQia_income = new MianXiQia_Income();

        mianXiQia_income.setTotalInCome("10000");
        mianXiQia_income.setThisMonthInCome("900");

        list = new ArrayList<MianXiQia_Income_Info>();
        mianXiQia_income_info = new MianXiQia_Income_Info();


        //点击标题栏右侧文字弹出联系客服对话框
        head_address_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog();

            }
        });
        // Runs after the adapter is attached, so the pull-to-refresh wrapper already holds a
        // populated ListView.
        setListView();
    }
    /**
     * Builds a custom two-button dialog from dialog_phone: the submit text opens the dialer with
     * the service number from resources, and the cancel text dismisses the dialog.
     */
    private void dialog() {
        View myview = LayoutInflater.from(this).inflate(R.layout.dialog_phone, null);
        final Dialog dialog = new AlertDialog.Builder(this).create();
        // The window content is replaced only after show(), because AlertDialog installs its own
        // layout when first shown and would overwrite an earlier setContentView.
        dialog.show();
        dialog.getWindow().setContentView(myview);
        // Touches outside the dialog are ignored, so only the cancel text or the back key closes
        // it.
        dialog.setCanceledOnTouchOutside(false);
        TextView title_tv = (TextView) myview.findViewById(R.id.title);
        title_tv.setText("联系客服");
        TextView tel_tv = (TextView) myview.findViewById(R.id.content);
        tel_tv.setText("tel:" + getString(R.string.mianxiqie_phone));
        TextView submit_tv = (TextView) myview.findViewById(R.id.submit);
        submit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.mianxiqie_phone)));
                // NEW_TASK lets the dialer start as its own task when launched from this listener.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        TextView cancel_tv = (TextView) myview.findViewById(R.id.cancel);
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });

    }

    @Override
    public void onClick(View view) {
        // Single click handler for the header views that registered this activity as their
        // listener.
        switch (view.getId()){
            case R.id.header_left:
                doBack();
                break;
            case R.id.header_right:
                Calendar c = Calendar.getInstance();

                // A stored month with years set, such as January (monthOfYears 0), still takes the
                // else branch because years is non-zero.
                if (years==0&&monthOfYears==0){
                    // No callback is passed, so the selection is read only through the positive
                    // button; the picker opens on today's year, month and day.
                    yearMonthDatePickerDialog=new YearMonthDatePickerDialog(this,3,null,c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH));
                    yearMonthDatePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Log.d("Picker", "Correct behavior!");
                            // The month read here is 0-based, so picking March stores 2.
                            DatePicker dp = yearMonthDatePickerDialog.getDatePicker();
                            int year = dp.getYear();
                            int month = dp.getMonth();
                            years =year;
                            monthOfYears = month;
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


                }else {
                    // Reopens on the last confirmed year and month with day 1, since the day
                    // column is hidden.
                    yearMonthDatePickerDialog=new YearMonthDatePickerDialog(this,3,null,years,monthOfYears,1);
                    yearMonthDatePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Log.d("Picker", "Correct behavior!");
                            DatePicker dp = yearMonthDatePickerDialog.getDatePicker();
                            int year = dp.getYear();
                            int month = dp.getMonth();
                            years =year;
                            monthOfYears = month;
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


                break;

            case R.id.head_address_add:
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:2131689576"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
        }
    }

    /**
     * Callback from the base permission activity's dialog; it always dismisses the dialog and
     * opens settings only when donotCheck is true.
     */
    @Override
    public void onClick(Dialog dialog, boolean donotCheck, boolean showInfoInTwoBtn) {
        super.onClick(dialog, donotCheck, showInfoInTwoBtn);
        dialog.dismiss();
        if (donotCheck) {
            goSetting();
        }
    }

    @Override
    protected void doBack() {
        super.doBack();
    }

    /**
     * Registers this activity as both the header-refresh and footer-load listener and gives both
     * progress bars the same circular drawable.
     */
    private void setListView() {
        mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.investPullRefreshView);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            Log.i("aasd", "ok1");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Advances pageIndex and ends the footer animation straight away; the list contents are left
     * unchanged.
     */
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        Log.i("aqq", "pageIndex=" + pageIndex);
        pageIndex++;
        view.onFooterLoadFinish();
    }

    /**
     * Ends both the header and footer states at once so neither spinner stays visible.
     */
    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        mAbPullToRefreshView.onHeaderRefreshFinish();
        mAbPullToRefreshView.onFooterLoadFinish();
    }
    /**
     * List adapter over its own MianXiQia_Income_Info list, which starts empty, so the list shows
     * no rows until setList or setLists fills it.
     */
    public class ListViewAdapter extends BaseAdapter {

        //定义Context
        Context context;

        private List<MianXiQia_Income_Info> list;
        private final LayoutInflater mInflater;

        public ListViewAdapter(Context context) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
            list = new ArrayList<MianXiQia_Income_Info>();
        }
        /**
         * Appends to the adapter's current list; it does not call notifyDataSetChanged, so the
         * caller must do so to refresh the rows.
         */
        public void setList(List<MianXiQia_Income_Info> list){
            this.list.addAll(list);
        }
        /**
         * Replaces the list reference with the caller's list, so later changes the caller makes to
         * it show up here.
         */
        public void setLists(List<MianXiQia_Income_Info> list){
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Uses the row position as its id.
            return i;
        }


        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates a row and its holder only when no recycled view is given; recycled views
            // carry their holder in the tag.
            if (view == null) {
                view = mInflater.inflate(R.layout.borrowing_results_page_item, null);
                viewHolder = new ImageItemHolder();
                viewHolder.transAmount = (TextView) view.findViewById(R.id.transAmount);
                viewHolder.transUpUser = (TextView) view.findViewById(R.id.transUpUser);
                viewHolder.transTime = (TextView) view.findViewById(R.id.transTime);
                viewHolder.backProfitAmount = (TextView) view.findViewById(R.id.backProfitAmount);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ImageItemHolder) view.getTag();
            }
            // Each row's amount and profit get a fixed label and a currency prefix, while user and
            // time are shown as returned.
            if (list!=null&& list.size()>0){
                viewHolder.transAmount.setText("交易金额 ￥" + list.get(i).getTransAmount());
                viewHolder.transUpUser.setText(list.get(i).getTransUpUser());
                viewHolder.transTime.setText(list.get(i).getTransTime());
                viewHolder.backProfitAmount.setText("收益 ￥" + list.get(i).getBackProfitAmount());
            }
            return view;
        }

        /**
         * One holder field is shared by all getView calls; it is reassigned before each use, so it
         * only holds the row currently being bound.
         */
        private ImageItemHolder viewHolder;
        class ImageItemHolder {
            public TextView transAmount;
            public TextView transUpUser;
            public TextView transTime;
            public TextView backProfitAmount;
            public Button bu1;
            public Button bu2;
            public Button bu3;

        }
    }
    /**
     * DatePickerDialog whose title shows the year and a 1-based month and whose constructor hides
     * one column of the spinner picker.
     */
    public class YearMonthDatePickerDialog extends DatePickerDialog {
        public YearMonthDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
            super(context, callBack, year, monthOfYear, dayOfMonth);
        }

        public YearMonthDatePickerDialog(Context context, int theme, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
            super(context, theme, callBack, year, monthOfYear, dayOfMonth);
            Log.i("aasd","year="+year+"  monthOfYear="+monthOfYear);
            setTitle(year+"年"+(monthOfYear+1)+"月");
            DatePicker dp = getDatePicker();
            // Walks into the picker's internal spinner layout and hides the third child of the
            // inner group; this depends on the DatePicker using its spinner view hierarchy.
            ViewGroup mSpinners = (ViewGroup) dp.getChildAt(0);
            ViewGroup mYearPicker = (ViewGroup) mSpinners.getChildAt(0);
            // 隐藏日选择器，只保留年和月
            mYearPicker.getChildAt(2).setVisibility(View.GONE);
        }

        @Override
        public void onDateChanged(DatePicker view, int year, int month, int day) {
            super.onDateChanged(view, year, month, day);
            // DatePicker months are 0-based, so month 2 is shown as 3 in the title.
            month = month+1;
            setTitle(year+"年"+month+"月");
            Log.i("aasd","aa="+year+"年"+month+"月");
        }

    }
}
