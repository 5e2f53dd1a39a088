/*
 * Shows, for one day, the paged list of members recruited under the current user's promotion ID,
 * with buttons that step one day back or forward inside the same month. open packs a month-day
 * string, a year, an index and a summary list into the Intent. init joins the first two into a
 * yyyy-MM-dd date, sets the shared calendar mCalendar and the request key mDate, then fills the
 * title total and loads page 1. Each day switch and each pull-down goes through refreshDate, which
 * clears details and resets paging before rerunning the one reused task. Pull-up requests further
 * pages until details reaches the server's total.
 */
package com.teltalio.union.address.promotion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.teltalio.pay.http.PayException;
import com.teltalio.pay.http.PayInterface;
import com.teltalio.pay.http.Response;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.PromotionMemberDetail;
import com.teltalio.union.enity.PromotionMemer;
import com.teltalio.union.request.CustomerAsyncTask;
import com.teltalio.union.ui.BaseActivity;
import com.teltalio.util.DateUtil;
import com.teltalio.util.LogUtil;
import com.teltalio.util.StringUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * @Describe 指定推广员成员详情列表
 */
public class PromotionMemberDetailActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

    private MyAdater myAdater;
    private CustomerAsyncTask task;
    private AbPullToRefreshView refreshView;
    private ListView listView;
    /**
     * Request date in yy.MM.dd form, sent to the server; written by DateToStr at start and by
     * showTitle on each day switch.
     */
    private String mDate;
    private SimpleDateFormat format = new SimpleDateFormat("yy.MM.dd");
    private SimpleDateFormat formatTitle = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat formatTime = new SimpleDateFormat("HH:mm:ss");
    /**
     * One-based page number; onFooterLoad derives it from the rows already loaded, and refreshDate
     * resets it to 1.
     */
    private int page = 1;
    private int size = 10;
    private List<PromotionMemberDetail> details = new ArrayList<>();
    /**
     * Record count read from the first item of the last non-empty page; onFooterLoad compares
     * details.size() against it.
     */
    private int total = 0;
    private Context mContext;
    private TextView tvDate;
    /**
     * Day currently shown; showTitle moves it and isShowButton reads it.
     */
    private Calendar mCalendar;
    private int mDay;
    private TextView preDay;
    private TextView nextDay;
    private String mYear;
    /**
     * Index into memers whose getTotal fills the title; nextDay decrements it and preDay
     * increments it, so memers is read as running from later days to earlier ones.
     */
    private int totalMoneyIndex;
    private List<PromotionMemer> memers = new ArrayList<>();
    private TextView total_money;
    /**
     * Today, captured in init and compared against mCalendar by IsYesterday.
     */
    private Calendar toadyCanlendar;
    private Date curDates;


    /**
     * @param context
     * @param date      日期
     * @param year      年份
     * @param totalMoneyIndex index索引，定位到指定位置
     * @param memerList 当前详情列表
     * @Describe 跳转
     */
    public static void open(Context context, String date, String year, int totalMoneyIndex, List<PromotionMemer> memerList) {
        Intent intent = new Intent(context, PromotionMemberDetailActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        intent.putExtra("Date", date);
        intent.putExtra("Year", year);
        intent.putExtra("totalMoneyIndex", totalMoneyIndex);
        bundle.putSerializable("PromotionMemer", (Serializable) memerList);
        // Intent.putExtras copies the bundle's contents at call time, so this second call carries
        // the list; the earlier call added an empty bundle.
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    /**
     * 初始化
     */
    private void init() {
        curDates = new Date(System.currentTimeMillis());
        mContext = PromotionMemberDetailActivity.this;
        setCenter("推广详情");
        mCalendar = Calendar.getInstance();
        toadyCanlendar=Calendar.getInstance();
        mYear = getIntent().getStringExtra("Year");
        totalMoneyIndex = getIntent().getIntExtra("totalMoneyIndex", 0);
        // The extra is required here: addAll throws on a null list.
        List<PromotionMemer> memerList = (List<PromotionMemer>) getIntent().getSerializableExtra("PromotionMemer");
        memers.addAll(memerList);
        String dateStr = getIntent().getStringExtra("Date");
        // The Date extra holds only month and day (MM-dd); prefixing the year gives the yyyy-MM-dd
        // form that ConverToDate parses.
        dateStr = mYear + "-" + dateStr;
        mCalendar = Calendar.getInstance();
        myAdater = new MyAdater();
        tvDate = (TextView) findViewById(R.id.tvdate);
        preDay = (TextView) findViewById(R.id.preDay);
        nextDay = (TextView) findViewById(R.id.nextDay);
        total_money = (TextView) findViewById(R.id.total_money);
        refreshView = (AbPullToRefreshView) findViewById(R.id.profit_detailPullRefreshView);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterLoadListener(this);
        listView = (ListView) findViewById(R.id.profit_detail_list);
        listView.setAdapter(myAdater);
        preDay.setOnClickListener(this);
        nextDay.setOnClickListener(this);
        tvDate.setText(dateStr);
        Date date = null;
        try {
            // DateToStr also sets mDate. If parsing fails, init stops here, so the buttons, title
            // total and first load never run.
            date = ConverToDate(dateStr);
            DateToStr(date);
        } catch (Exception e) {
            e.printStackTrace();
            showMsg("获取日期失败");
            return;
        }
        // mCalendar must hold the parsed day before isShowButton and the request both read it.
        mCalendar.setTime(date);
        isShowButton();//是否显示前一天和后一天
        inputTitleData();// 当前选择页面的，totalMoney
        getPrmotionProfit();// 根据日期获取列表
    }


    /**
     * @Describe 根据日期，判断是否显示按钮
     */
    private void isShowButton() {
        mDay = mCalendar.get(Calendar.DAY_OF_MONTH);
        // Hiding the back button on day 1 keeps navigation inside the month.
        if (isFristDayOfMonth()) {
            preDay.setVisibility(View.GONE);
        } else {
            preDay.setVisibility(View.VISIBLE);
        }
        // Forward is offered only when the shown day is not the month's last, is not the day
        // before today, and DateUtil.isDate2Bigger(curDates, shown day) is false.
        if (!isLastDayOfMonth() && !DateUtil.isDate2Bigger(curDates, mCalendar.getTime())&&!IsYesterday()) {
            nextDay.setVisibility(View.VISIBLE);
        } else {
            nextDay.setVisibility(View.GONE);
        }


    }

    /**
     * @param isNeedNext true前一天，false下一天
     * @Describe 前一天和后一天
     */
    private void showTitle(boolean isNeedNext) {
        // true steps back one day (preDay) and false steps forward (nextDay). mDate keeps yy.MM.dd
        // for the request, while the title uses yyyy-MM-dd.
        if (isNeedNext) {
            LogUtil.log("showTitle", "mCalendar-------" + format.format(mCalendar.getTime()));
            mCalendar.add(Calendar.DAY_OF_MONTH, -1);
        } else {
            LogUtil.log("showTitle", "mCalendar-------" + format.format(mCalendar.getTime()));
            mCalendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        mDate = format.format(mCalendar.getTime());
        LogUtil.log("showTitle", "mDate-------" + mDate);
        tvDate.setText(formatTitle.format(mCalendar.getTime()));
        isShowButton();
    }

    /**
     * 根据索引输入对应的标题totalMoney
     */
    private void inputTitleData() {
        // The range check guards get(); an empty total is overwritten with "0" in the shared list
        // item, so the title reads "总计: 0人".
        if (totalMoneyIndex >= 0 && totalMoneyIndex < memers.size() && memers != null) {
            if (StringUtil.isEmpty(memers.get(totalMoneyIndex).getTotal()))
                memers.get(totalMoneyIndex).setTotal("0");
            total_money.setText("总计: " + memers.get(totalMoneyIndex).getTotal() + "人");
        } else {
            total_money.setText("总计: 0人");
        }


    }


    /**
     * @return 判断是否为每个月份第一天
     */
    private boolean isFristDayOfMonth() {
        if (mCalendar.get(Calendar.DAY_OF_MONTH) == 1) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * @return 判断是否为每个月份最后一天
     */
    private boolean isLastDayOfMonth() {
        // getActualMaximum follows the month and leap year, giving 28 to 31.
        if (mCalendar.get(Calendar.DAY_OF_MONTH) == mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return true;
        } else {
            return false;
        }
    }



    private boolean IsYesterday() {
        // Matches only within one calendar year: the last day of a year is never treated as
        // yesterday when today is the first day of the next year.
        if(toadyCanlendar.get(Calendar.YEAR)==mCalendar.get(Calendar.YEAR)
                &&(toadyCanlendar.get(Calendar.DAY_OF_YEAR)-mCalendar.get(Calendar.DAY_OF_YEAR))==1){
            return true;
        }
        return false;
    }

    /**
     * @param dataStr 字符串转化为Date
     * @param
     * @throws Exception
     */

    private Date ConverToDate(String dataStr) throws Exception {
        // A new parser is built on each call; SimpleDateFormat is lenient by default, so an
        // out-of-range day such as 30 in February rolls into the next month rather than failing.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = simpleDateFormat.parse(dataStr);
        return date;

    }

    /**
     * @param date date装换为字符串
     * @throws Exception
     */

    private String DateToStr(Date date) throws Exception {
        mDate = format.format(date);
        return mDate;
    }

    @Override
    protected void initView() {
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_promotion_prpfit_detail;
    }


    /**
     * 交易数据处理回调
     */
    private void getPrmotionProfit() {

        // The task is created once and rerun; doInBack reads mDate, page and size when it runs, so
        // callers must set them first.
        if (task == null) {
            task = new CustomerAsyncTask(mContext) {

                Response res;

                @Override
                public void doInBack() {
                    try {
                        new PayInterface();
                        res = PayInterface.getPrmotionMember(mContext, UnionApplication.promoyionUrl, UnionApplication.getCurrentUser().getBAInfo().getSelfPromotionID(), mDate, page, size);
                    } catch (PayException e) {
                        e.printStackTrace();
                        // A PayException becomes a failed Response with flag 0, so onPosExcute
                        // shows its message instead of parsing.
                        res = new Response();
                        res.flag = 0;
                        res.errorMsg = e.getMessage();
                    }
                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    if (res.flag == 1) {
                        List<PromotionMemberDetail> promotionMemberDetails = PromotionMemberDetail.getPromotionProfitDetailList(res.data.toString());
                        if (promotionMemberDetails != null && promotionMemberDetails.size() > 0) {
                            // Pages are appended, never replaced; refreshDate clears details
                            // before a new day or a refresh, so rows do not pile up.
                            total = promotionMemberDetails.get(0).getTotal();
                            details.addAll(promotionMemberDetails);

                        }

                    } else {
                        showMsg(res.errorMsg);
                    }
                    myAdater.notifyDataSetChanged();
                    // Both indicators are finished on every outcome, whichever one started the
                    // request.
                    refreshView.onFooterLoadFinish();
                    refreshView.onHeaderRefreshFinish();
                }
            };

        }
        task.excute();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Any click that reaches this method runs refreshDate and inputTitleData after the switch,
        // not only the two day buttons.
        switch (v.getId()) {
            case R.id.nextDay:
                totalMoneyIndex--;
                showTitle(false);
                break;
            case R.id.preDay:
                totalMoneyIndex++;
                showTitle(true);
                break;
        }
        // Runs after showTitle so the request uses the new mDate.
        refreshDate();// 数据刷新
        inputTitleData();// 当前选择页面的，totalMoney
    }


    /**
     * @Describe 切换日期或者刷新态刷新数据
     */

    private void refreshDate() {
        // The list empties on screen at once instead of showing the old day while the request
        // runs.
        details.clear();
        myAdater.notifyDataSetChanged();
        page = 1;
        size = 10;
        getPrmotionProfit();
    }


    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // 上拉加载更多
        int size1 = details.size();
        if (size1 < total) {
            if (size <= total) {
                // The page number comes from the loaded count: with size 10 and 20 rows loaded
                // this gives page 3; with total 25 that page holds the last 5.
                page = size1 / size + 1;
                getPrmotionProfit();
            } else {
                showMsg("已经到底部了");
                refreshView.onFooterLoadFinish();
            }
        } else {
            showMsg("已经到底部了");
            refreshView.onFooterLoadFinish();
        }


    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // 下拉刷新数据
        refreshDate();
    }

    class MyAdater extends BaseAdapter {


        @Override
        public int getCount() {
            return details.size();
        }

        @Override
        public Object getItem(int position) {
            return details.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            if (convertView == null) {
                holder = new ItemHolder();
                // Rows are inflated only when no recycled view is given; the holder stored in the
                // tag avoids repeated findViewById calls.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_member_detial, null);
                holder.tv_riqi = (TextView) convertView.findViewById(R.id.item_time);
                holder.promotion_people = (TextView) convertView.findViewById(R.id.promotion_people);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            PromotionMemberDetail detail = details.get(position);
            // Only the time of day from the entry timestamp is shown, since the list covers a
            // single date.
            holder.tv_riqi.setText(resetDate(detail.getEntryTime()));
            holder.promotion_people.setText(StringUtil.mobilePhoneAddSymbol(detail.getMobilePhone()));


            return convertView;
        }

        class ItemHolder {
            public TextView tv_riqi;
            public TextView promotion_people;

        }


        /**
         * @Describe 装换为自己想要的时间
         */
        private String resetDate(String date) {
            // Expects a full yyyy-MM-dd HH:mm:ss timestamp; if parsing fails the raw string is
            // shown unchanged.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date parse = null;
            try {
                parse = format.parse(date);
                return formatTime.format(parse);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return date;
        }
    }

}
