/*
 * Shows one month of promotion profit as a list with one row per day, plus the month's total, and
 * lets the user step to the previous or next month. init wires the views, labels the months
 * through initMonth and starts the first fetch. Each month click adjusts nextMonth, moves
 * mCalendar through getPreviousDate, which refreshes the labels, mDate and presentMonth, and then
 * fetches again. A successful fetch replaces list, and inputData expands it into
 * monthPromotionProfits, one row per day with newest first and empty rows for days with no data.
 * MyAdapter renders those rows and onItemClick opens the detail screen for them.
 */
package com.teltalio.union.address.promotion;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.teltalio.pay.http.PayException;
import com.teltalio.pay.http.PayInterface;
import com.teltalio.pay.http.Response;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.PromotionProfit;
import com.teltalio.union.request.CustomerAsyncTask;
import com.teltalio.union.ui.BaseActivity;
import com.teltalio.util.LogUtil;
import com.teltalio.util.StringUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * @Describe 我的推广Activity
 */
public class PromotionProfitActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    private static final String TAG = "PromotionProfitActivity";

    /**
     * Created once on the first fetch and run again for every later month change.
     */
    private CustomerAsyncTask listTask;
    /**
     * Raw rows parsed from the last successful report; inputData reads their dates as two-digit
     * month and day, such as "05-03".
     */
    private List<PromotionProfit> list = new ArrayList<>();
    private TextView profit_money_now;
    private ListView listView;
    private Context mContext;
    /**
     * Produces the "yyyy.MM.dd" date string that is sent as the query date.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
    /**
     * Calendar for the month being viewed; previous and next clicks move it one month at a time.
     */
    private Calendar mCalendar;
    private TextView now, previous, next;
    /**
     * previousMonth and nextMonth hold the 1–12 numbers shown on the two buttons; nextMonth stays
     * 0 until the first click.
     */
    private int nowMonth, previousMonth, nextMonth;
    /**
     * Two-digit month of the viewed calendar, such as "03"; inputData matches server dates and
     * builds empty rows with it.
     */
    private String presentMonth;//当前月份
    private Date curDate = new Date(System
            .currentTimeMillis());
    /**
     * Query date for the report; it is read when the task runs, so it must be updated before
     * getPromotionList is called.
     */
    private String mDate;
    /**
     * Rows the adapter shows, rebuilt by inputData after each successful fetch.
     */
    private List<PromotionProfit> monthPromotionProfits = new ArrayList<>();
    /**
     * Fixed at start-up; its year is put in front of short server dates when they are shown.
     */
    private Calendar yearCalendar;
    /**
     * The latest month the next button may reach, set to today's month.
     */
    private int maxMonth;
    /**
     * Today's date, used by IsNowMonth to detect the current month.
     */
    private Calendar toadyCanlendar;
    private int nowYear;
    private MyAdapter myAdapter;

    /**
     * mContext and the calendars must be set before initMonth and the fetch, which read them.
     */
    protected void init() {
        mContext = PromotionProfitActivity.this;

        yearCalendar = Calendar.getInstance();
        mDate = format.format(curDate);
        mCalendar = Calendar.getInstance();
        toadyCanlendar = Calendar.getInstance();
        mCalendar.setTime(new Date());
        myAdapter = new MyAdapter();
        previous = (TextView) findViewById(R.id.previous);

        now = (TextView) findViewById(R.id.now);

        next = (TextView) findViewById(R.id.next);

        profit_money_now = (TextView) findViewById(R.id.profit_money_now);
        listView = (ListView) findViewById(R.id.promotion_profit_list);
        previous.setOnClickListener(this);
        next.setOnClickListener(this);
        listView.setAdapter(myAdapter);
        listView.setOnItemClickListener(this);

        // initMonth must set presentMonth before the fetch result reaches inputData, which
        // compares server dates against it.
        initMonth();
        getPromotionList();


    }

    @Override
    protected void initView() {
        init();
    }

    /**
     * 设置保留两位小数
     *
     * @param money
     * @return
     */
    public static String doubleToString(double money) {

        return new DecimalFormat("0.00").format(money);
    }

    /**
     * 初始化
     */
    private void initMonth() {
        //获取当前月份
        nowMonth = mCalendar.get(Calendar.MONTH) + 1;
        maxMonth = nowMonth;
        if (nowMonth <= 9) {
            presentMonth = "0" + nowMonth;
        } else {
            presentMonth = nowMonth + "";
        }
        nowYear = mCalendar.get(Calendar.YEAR);
        now.setText(nowMonth + "月分润统计");

        // January wraps to "12月"; every other month shows the month before it, so December gives
        // "11月".
        if (nowMonth == 1) {
            previous.setText("12月");

        } else if (nowMonth == 12) {
            previous.setText("11月");

        } else {
            previous.setText((nowMonth - 1) + "月");
        }

    }

    /**
     * @param isPrevious 是否上个月
     * @return 获取当前月份数据。切换月份
     */
    private String getPreviousDate(boolean isPrevious) {
        boolean isInit = false;
        int month = mCalendar.get(Calendar.MONTH) + 1;
        //当前月
        if (month == 1) {
            isInit = true;
            if (isPrevious) {
                mCalendar.add(Calendar.MONTH, -1);
                previousMonth = 11;
                nextMonth = 1;
            } else {
                mCalendar.add(Calendar.MONTH, 1);
                previousMonth = 1;
                nextMonth = 3;
            }

        } else if (month == 12) {
            isInit = true;
            if (isPrevious) {
                mCalendar.add(Calendar.MONTH, -1);
                previousMonth = 10;
                nextMonth = 12;
            } else {
                mCalendar.add(Calendar.MONTH, 1);
                previousMonth = 12;
                nextMonth = 2;
            }
        } else {
            if (isPrevious) {
                mCalendar.add(Calendar.MONTH, -1);
            } else {
                mCalendar.add(Calendar.MONTH, 1);
            }
        }

        // 得到当前的日期
        Date date = mCalendar.getTime();
        mDate = format.format(date);
        int mMonth = mCalendar.get(Calendar.MONTH) + 1;//切换月份的具体数字
        now.setText(mMonth + "月分润统计");
        int mYear = mCalendar.get(Calendar.YEAR);
        // The next button is only shown or hidden when the viewed year is today's year or earlier;
        // after a move into a later year its visibility is left as it was.
        if (nowYear < mYear) {
        } else if (nowYear > mYear) {
            if (nowMonth >= nextMonth) {
                next.setVisibility(View.VISIBLE);
            }
        } else if ((nowYear == mYear)) {
            if (13 > nextMonth) {
                if (isPrevious && (nowMonth == 12)) {
                    next.setVisibility(View.VISIBLE);
                } else {
                    // Shown only if the month after the destination is not past today's month. For
                    // example, with today in May, stepping from April to May makes nextMonth 6,
                    // which is greater than 5, so the button is hidden.
                    if (maxMonth >= nextMonth) {
                        next.setVisibility(View.VISIBLE);
                    } else {
                        next.setVisibility(View.GONE);
                    }
                }
            } else {
                next.setVisibility(View.GONE);
            }
        }
        // For ordinary moves, the neighbours wrap around the new month: 1 gives previous 12, and
        // 12 gives next 1.
        if (!isInit) {
            previousMonth = mMonth - 1;
            if (previousMonth == 0) {
                previousMonth = 12;
            }
            nextMonth = mMonth + 1;
            if (nextMonth > 12) {
                nextMonth = 1;
            }
        }

        previous.setText(previousMonth + "月");
        next.setText(nextMonth + "月");
        int presentMonthNow = mCalendar.get(Calendar.MONTH) + 1;
        if (presentMonthNow <= 9) {
            presentMonth = "0" + presentMonthNow;
        } else {
            presentMonth = presentMonthNow + "";
        }
        LogUtil.log(TAG, "PreviousDate--------" + mDate);
        return mDate;

    }

    /**
     * Runs the shared task; the task reads mDate when it executes.
     */
    private void getPromotionList() {
        if (listTask == null) {
            listTask = new CustomerAsyncTask(mContext) {
                Response res;

                @Override
                public void doInBack() {
                    try {
                        new PayInterface();
                        // The report is requested for the logged-in user's own promotion ID and
                        // the current mDate.
                        res = PayInterface.getPromotionProfitReport(mContext, UnionApplication.promoyionUrl, UnionApplication
                                .getCurrentUser().getBAInfo().getSelfPromotionID(), mDate);
                    } catch (PayException e) {
                        e.printStackTrace();
                        // A failure becomes a Response with flag 0 so that onPosExcute shows the
                        // exception message.
                        res = new Response();
                        res.flag = 0;
                        res.errorMsg = e.getMessage();
                    }
                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    // Only flag 1 replaces the data; on any other flag the previous month's rows
                    // stay on screen and the message is shown.
                    if (res.flag == 1) {
                        if (monthPromotionProfits != null) {
                            monthPromotionProfits.clear();
                        }
                        if (list != null) {
                            list.clear();
                        }
                        list = PromotionProfit.getPromotionProfitList(res.data
                                .toString());
                        inputData();
                        myAdapter.notifyDataSetChanged();


                    } else {
                        showMsg(res.errorMsg);
                    }

                }
            };

        }
        listTask.excute();
    }


    //给adapter展示。如果为接口里面没有的，获取每月第一天和每月最后一天
    //分别赋值1号和月份最大天数数据，使用假的数据填进去。


    private void inputData() {
        //获取总计
        float totalMoney = 0;
        if (list != null && list.size() > 0) {
            for (int index = 0; index < list.size(); index++) {
                PromotionProfit promotionProfit = list.get(index);
                if (!StringUtil.isEmpty(promotionProfit.getProfit())) {
                    totalMoney += Float.valueOf(promotionProfit.getProfit());
                }
            }
        }

        if (totalMoney > 0) {
            // Rounds half-up to two places, but doubleValue drops trailing zeros, so 12.5 shows as
            // "¥12.5" while a zero total shows "¥ 0.00".
            profit_money_now.setText("¥" + (new BigDecimal(totalMoney).setScale(2, BigDecimal.ROUND_HALF_UP)).doubleValue());
        } else {
            profit_money_now.setText("¥" + " 0.00");
        }

        int maxDay = 31;
        // In the current month only the days before today are listed, so on the 3rd maxDay is 2
        // and on the 1st no rows are built; other months use their real length, for example 29 for
        // February 2024.
        if (IsNowMonth()) {//如果为当前月份，只能显示前一天。如果为其他月份，显示所有日期
            maxDay = mCalendar.get(Calendar.DAY_OF_MONTH) - 1;

        } else {
            maxDay = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);//获取指定月份的最大天数
        }

        // day is zero-based, so day + 1 is the day of month, running from maxDay down to 1.
        for (int day = maxDay - 1; day >= 0; day--) {
            boolean isContainData = false;
            // 倒序三十一天到1
            //1.接口里面有该数据，直接添加
            for (int dayWithData = 0; dayWithData < list.size(); dayWithData++) {
                String dateOfPromotionProfit = list.get(dayWithData).getDate();
                //判断一位天数的格式JsonData
                if (day < 9) {
                    String dayFrist = presentMonth + "-0" + (day + 1);
                    if (dayFrist.equals(dateOfPromotionProfit)) {
                        isContainData = true;
                        monthPromotionProfits.add(list.get(dayWithData));
                    }
                } else {//两位天数
                    String dayFrist = presentMonth + "-" + (day + 1);
                    if (dayFrist.equals(dateOfPromotionProfit)) {
                        isContainData = true;
                        monthPromotionProfits.add(list.get(dayWithData));
                    }
                }

            }
            //2.该日期数据不存在，需要构造Item 插入
            if (!isContainData) {
                // 添加new对象，固定日期格式

                PromotionProfit promotionProfitNew = new PromotionProfit();
                int dayOfMonth = day + 1;
                if (day < 9) {
                    promotionProfitNew.setDate(mCalendar.get(Calendar.YEAR) + "-" + presentMonth + "-0" + dayOfMonth);
                } else {
                    promotionProfitNew.setDate(mCalendar.get(Calendar.YEAR) + "-" + presentMonth + "-" + dayOfMonth);
                }
                monthPromotionProfits.add(promotionProfitNew);

            }
        }

    }


    /**
     * Renders monthPromotionProfits and reuses each row's views through an ItemHolder stored in
     * the view tag.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            return monthPromotionProfits.size();
        }

        @Override
        public Object getItem(int position) {
            return monthPromotionProfits.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports the same id, 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            if (convertView == null) {
                holder = new ItemHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_promotion, null);
                holder.tv_riqi = (TextView) convertView.findViewById(R.id.item_time);

                holder.profitMoney = (TextView) convertView.findViewById(R.id.profit_money);
                holder.toDetail = (ImageView) convertView.findViewById(R.id.to_detail);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            PromotionProfit promotionProfit = monthPromotionProfits.get(position);
            resetItem(holder, StringUtil.isEmpty(promotionProfit.getProfit()), promotionProfit);
            return convertView;
        }

        /**
         * Styles a row by whether it has a profit value; every branch sets both text colours and
         * the arrow visibility, because reused views keep their old settings.
         */
        private void resetItem(ItemHolder holder, boolean isEmpty, PromotionProfit promotionProfit) {
            //显示日期
            if (promotionProfit.getDate().toString().length() < 9) {
                holder.tv_riqi.setText(yearCalendar.get(Calendar.YEAR) + "-" + promotionProfit.getDate());
            } else {
                holder.tv_riqi.setText(promotionProfit.getDate());
            }
            if (isEmpty) {
                holder.profitMoney.setText("¥ " + "0");
                holder.profitMoney.setTextColor(Color.GRAY);
                holder.tv_riqi.setTextColor(Color.GRAY);
                holder.toDetail.setVisibility(View.INVISIBLE);

            } else {
                holder.profitMoney.setTextColor(mContext.getResources().getColor(R.color.black_light));
                holder.tv_riqi.setTextColor(mContext.getResources().getColor(R.color.black_light));
                holder.toDetail.setVisibility(View.VISIBLE);
                holder.profitMoney.setText("¥" + promotionProfit.getProfit());
            }

        }

        class ItemHolder {
            public TextView tv_riqi;
            public TextView profitMoney;
            public ImageView toDetail;

        }
    }

    /**
     * nextMonth is changed before getPreviousDate on purpose. From April with today in May: next
     * makes it 6, the move reaches May, 6 > maxMonth hides the button, and the label is then reset
     * to 6.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.next:
                nextMonth++;
                getPreviousDate(false);
                getPromotionList();
                break;
            case R.id.previous:
                nextMonth--;
                getPreviousDate(true);
                getPromotionList();
                break;
        }
    }

    /**
     * @Describe 判断是当前月份
     */
    private boolean IsNowMonth() {
        if ((toadyCanlendar.get(Calendar.YEAR) == mCalendar.get(Calendar.YEAR))
                && (toadyCanlendar.get(Calendar.DAY_OF_YEAR) - mCalendar
                .get(Calendar.DAY_OF_YEAR)) == 0) {
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PromotionProfit profit = monthPromotionProfits.get(position);
        if (profit==null){
            return;
        }
        if (StringUtil.isEmpty(profit.getProfit())){
            return;
        }
        //传递日期。获取年份，传递索引找到对应index
        PromotionProfitDetailActivity.open(mContext,
                monthPromotionProfits.get(position).getDate(),
                mCalendar.get(Calendar.YEAR) + "",
                position,
                monthPromotionProfits);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_promotion_profit;
    }

}
