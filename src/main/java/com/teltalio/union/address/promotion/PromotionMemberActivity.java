/*
 * Shows, for one month at a time, how many people were promoted on each day, fetching that month's
 * report from the pay server and listing one row per day. init points the viewed month (mCalendar)
 * at today, labels the month buttons and starts the first fetch. The previous and next buttons
 * shift mCalendar by one month in getPreviousDate, which rewrites mDate and the labels, and then
 * fetch again. Each successful result replaces list; inputData sums the totals and rebuilds
 * monthPromotionMemers with a row for every day, which MyAdapter renders. The request date, the
 * row labels and the month passed to the detail screen all read mCalendar.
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
import com.teltalio.union.enity.PromotionMemer;
import com.teltalio.union.request.CustomerAsyncTask;
import com.teltalio.union.ui.BaseActivity;
import com.teltalio.util.LogUtil;
import com.teltalio.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 推广--推广人数
 */
public class PromotionMemberActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {
    private static final String TAG = "PromotionMemberActivity";
    private Context mContext;

    private TextView profit_money_now;
    private String mDate;
    /**
     * Formats the request date sent with each fetch: year, zero-padded month and day, joined by
     * dots.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
    private Date curDate = new Date(System.currentTimeMillis());
    /**
     * The month being viewed; it starts at the current moment and moves one month per button
     * press, keeping its day of month where Calendar.add allows.
     */
    private Calendar mCalendar;



    /**
     * Built on the first fetch and reused; each excute call reads whatever mDate holds at that
     * moment.
     */
    private CustomerAsyncTask listTask;
    /**
     * Raw per-day entries parsed from the last successful response.
     */
    private List<PromotionMemer> list = new ArrayList<PromotionMemer>();

    private ListView listView;
    private MyAdapter myAdapter;
    /**
     * One row per day of the viewed month, latest day first; it backs the adapter and is handed to
     * the detail screen.
     */
    private List<PromotionMemer> monthPromotionMemers = new ArrayList<PromotionMemer>();

    private TextView previous, now, next;// 前一个月，现在月，下一个月

    /**
     * nowYear and nowMonth are set once in initMonth from today and are not moved by navigation.
     */
    private int nowYear;// 现在的年
    private int nowMonth;// 现在的月份
    private int previousMonth;// 前一个月
    private int nextMonth;// 下一个月
    private String presentMonth;//现在的月份;
    /**
     * Fixed at today; IsNowMonth compares it with mCalendar.
     */
    private Calendar toadyCanlendar;
    /**
     * Today's month, the upper bound used when deciding whether the next button stays visible
     * within the current year.
     */
    private int maxMonth;
    /**
     * Year of the viewed month, refreshed after each shift.
     */
    private int ny;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_promotion_member;
    }

    @Override
    protected void initView() {
        init();
    }

    protected void init() {
        mContext = this;
        // mDate starts as today's date, so the first fetch asks for the current month.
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

        initMonth();
        getPromotionList();
    }

    private void initMonth() {
        // Calendar.MONTH is 0-based, hence the +1. The previous label wraps January to 12月, and
        // presentMonth is zero-padded, e.g. 3 becomes "03".
        nowMonth = mCalendar.get(Calendar.MONTH) + 1;
        nowYear = mCalendar.get(Calendar.YEAR);
        maxMonth=nowMonth;
        if (nowMonth <= 9) {
            presentMonth = "0" + nowMonth;
        } else {
            presentMonth = "" + nowMonth;
        }
        now.setText(nowMonth + "月推广人数总计");
        if (nowMonth == 1) {
            previous.setText("12月");
        } else if (nowMonth == 12) {
            previous.setText("11月");
        } else {
            previous.setText((nowMonth - 1) + "月");
        }
    }

    private String getPreviousDate(boolean previou) {
        boolean isTen = false;
        // nm is the viewed month before this shift.
        int nm = mCalendar.get(Calendar.MONTH) + 1;
        LogUtil.log(TAG,"nm--------" + nm+";ny----"+ny);

        // For January and December the neighbours of the month reached are fixed here. Going back
        // from January lands on December, with neighbours 11 and 1. Going forward from December
        // lands on January, with neighbours 12 and 2. Other months get them from newMonth further
        // down.
        if (nm == 1) {
            isTen = true;
            if (previou) {
                previousMonth = 11;// 前一个月
                nextMonth = 1;// 下一个月
                mCalendar.add(Calendar.MONTH, -1);

            } else {
                previousMonth = 1;// 前一个月
                nextMonth = 3;// 下一个月
                mCalendar.add(Calendar.MONTH, 1);
            }
        } else if (nm == 12) {
            isTen = true;
            if (previou) {
                previousMonth = 10;// 前一个月
                nextMonth = 12;// 下一个月
                mCalendar.add(Calendar.MONTH, -1);
            } else {
                previousMonth = 12;// 前一个月
                nextMonth = 2;// 下一个月
                mCalendar.add(Calendar.MONTH, 1);
            }

        } else {
            if (previou) {
                mCalendar.add(Calendar.MONTH, -1);
            } else {
                mCalendar.add(Calendar.MONTH, 1);
            }

        }
        // Year and request date are read after the shift, so the next fetch asks for the newly
        // viewed month.
        ny = mCalendar.get(Calendar.YEAR);
        Date date = mCalendar.getTime();
        mDate = (format.format(date));
        int newMonth = mCalendar.get(Calendar.MONTH) + 1;

        now.setText(newMonth + "月推广人数总计");
        // The visibility check reads nextMonth as onClick adjusted it, or as the January/December
        // branch set it, because the general recomputation comes later. For an earlier year the
        // button is only ever shown, when nowMonth >= nextMonth. In the current year it is shown
        // when maxMonth >= nextMonth (or, going back, when today is December) and hidden
        // otherwise. A later year leaves it untouched.
        if (nowYear >= ny) {
            if (nowYear > ny) {
                if (nowMonth >= nextMonth) {
                    next.setVisibility(View.VISIBLE);
                }
            } else if ((nowYear == ny)) {
                if (13 > nextMonth) {
                    if (previou == true) {
                        if (nowMonth == 12) {
                            next.setVisibility(View.VISIBLE);
                        } else if ((maxMonth) >= nextMonth) {
                            next.setVisibility(View.VISIBLE);
                        } else {
                            next.setVisibility(View.GONE);
                        }
                    } else if ((maxMonth) >= nextMonth) {
                        next.setVisibility(View.VISIBLE);
                    } else {
                        next.setVisibility(View.GONE);
                    }

                } else {
                    next.setVisibility(View.GONE);
                }

            }
        }

        // Neighbours wrap around the year: newMonth 12 gives next 13, which becomes 1; newMonth 1
        // gives previous 0, which becomes 12.
        if (!isTen) {
            previousMonth = newMonth - 1;// 前一个月
            if (previousMonth == 0) {
                previousMonth = 12;
            }
            nextMonth = newMonth + 1;// 下一个月
            if (nextMonth > 12) {
                nextMonth = 1;
            }
        }


        previous.setText(previousMonth + "月");
        next.setText(nextMonth + "月");
        int month =mCalendar.get(Calendar.MONTH) + 1;
        if (month<= 9) {
            presentMonth = "0" + month;
        } else {
            presentMonth = "" + month;
        }



        LogUtil.log(TAG,"PreviousDate--------" + mDate);
        return mDate;
    }

    /**
     * 获取推广人数
     */
    private void getPromotionList() {
        // The same task object is reused for every fetch.
        if (listTask == null) {
            listTask = new CustomerAsyncTask(mContext) {

                Response res;

                @Override
                public void doInBack() {
                    try {
                        new PayInterface();
                        res = PayInterface.getPromotionMemberReport(mContext,
                                UnionApplication.promoyionUrl,
                                UnionApplication.getCurrentUser().getBAInfo().getSelfPromotionID(),
                                mDate);

                    } catch (PayException e) {
                        e.printStackTrace();
                        // A failed call becomes a response with flag 0 carrying the exception
                        // message, so onPosExcute reports it instead of reading a null res.
                        res = new Response();
                        res.flag = 0;
                        res.errorMsg = e.getMessage();
                    }
                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    // Only flag 1 updates the rows; any other flag shows errorMsg and leaves the
                    // previous rows on screen.
                    if (res.flag == 1) {

                        // Both lists are emptied first because inputData appends to
                        // monthPromotionMemers; without this, the previous month's rows would
                        // remain.
                        if (list != null) {
                            list.clear();
                        }
                        if (monthPromotionMemers != null) {
                            monthPromotionMemers.clear();
                        }

                        list = PromotionMemer
                                .getPromotionMemerList(res.data.toString());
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

    /**
     * 填充数据
     */
    private void inputData() {
        // Totals are parsed with Integer.valueOf and empty ones are skipped, e.g. "3", "" and "2"
        // show "5人"; a non-numeric total throws NumberFormatException.
        int profitAll = 0;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                PromotionMemer pm = list.get(i);
                if (!StringUtil.isEmpty(pm.getTotal())) {
                    profitAll += Integer.valueOf(pm.getTotal());
                }
            }
        }
        profit_money_now.setText(profitAll + "人");

        boolean isExit = false;
        //当前月当前天
        int size = 0;
        // When viewing today, rows stop at yesterday: on day 10, size is 9 and the rows run from
        // day 9 down to 1. Any other month lists all its days, e.g. 30 down to 1.
        if(IsNowMonth()){
            size = mCalendar.get(Calendar.DATE) - 1;
        }else {
            size = mCalendar.getActualMaximum(Calendar.DATE);
        }

        // Day i+1 is matched against the unpadded date string, e.g. "5" rather than "05". Every
        // matching entry is added, so two entries for one day give two rows.
        for (int i = size -1; i >= 0; i--) {
            isExit = false;
            for (int j = 0; j < list.size(); j++) {
                String profitTime = list.get(j).getDate();
                if (i < 9) {
                    if (("" + (i + 1)).equals(profitTime)) {
                        monthPromotionMemers.add(list.get(j));
                        isExit = true;
                    }
                } else {
                    if (("" + (i + 1)).equals(profitTime)) {
                        monthPromotionMemers.add(list.get(j));
                        isExit = true;
                    }
                }
            }

            // A day with no entry gets a placeholder holding only its date; the adapter shows its
            // empty total as a grey "0人", and clicks on it are ignored.
            if (!isExit) {
                PromotionMemer pm = new PromotionMemer();
                if (i < 9) {
                    pm.setDate("" + (i + 1));
                } else {
                    pm.setDate("" + (i + 1));
                }
                monthPromotionMemers.add(pm);
            }

        }

    }

    /**
     * 是否是当前月
     *
     * @return
     */
    private boolean IsNowMonth() {
        // True only when mCalendar is on today's exact date (same year and day of year), not
        // merely in the same month.
        if (toadyCanlendar.get(Calendar.YEAR) != mCalendar.get(Calendar.YEAR)) {
            return false;
        }
        if (toadyCanlendar.get(Calendar.DAY_OF_YEAR)
                - mCalendar.get(Calendar.DAY_OF_YEAR) == 0) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.previous) {
            // nextMonth is moved before getPreviousDate because that method's visibility check
            // reads it.
            nextMonth--;
            getPreviousDate(true);
            getPromotionList();
        } else if (id == R.id.next) {
            nextMonth++;
            getPreviousDate(false);
            getPromotionList();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {
        PromotionMemer workDetail = monthPromotionMemers.get(position);
        if (workDetail == null)
            return;
        // Placeholder days have no total, so they open no detail screen.
        if (StringUtil.isEmpty(workDetail.getTotal())) {
            return;
        }

        // Builds a month-day prefix such as "3-5" from the viewed month. The year goes as a
        // string, together with the row position and the whole row list.
        String prefix = mCalendar.get(Calendar.MONTH) + 1 + "-"
                + workDetail.getDate();
        PromotionMemberDetailActivity.open(mContext, prefix, mCalendar.get(Calendar.YEAR) + "",
                position, monthPromotionMemers);
    }

    /**
     * Renders monthPromotionMemers; getItemId returns 0 for every row.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return monthPromotionMemers.size();
        }

        @Override
        public Object getItem(int position) {
            return monthPromotionMemers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            // Inflates a row only when no recycled view is supplied, caching its child views in an
            // ItemHolder tag.
            if (convertView == null) {
                holder = new ItemHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_promotion, null);
                holder.tv_riqi = (TextView) convertView
                        .findViewById(R.id.item_time);
                holder.profitPeople = (TextView) convertView
                        .findViewById(R.id.profit_money);
                holder.toDetail = (ImageView) convertView
                        .findViewById(R.id.to_detail);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            PromotionMemer workDetail = (PromotionMemer) getItem(position);
            String date = workDetail.getDate();
            // Single-character dates are zero-padded, so "5" shows as "05" while "12" is
            // unchanged; an empty date is left as it is.
            if (workDetail.getDate().length() > 0) {
                if (0 < workDetail.getDate().length() && workDetail.getDate().length() < 2) {
                    date = "0" + workDetail.getDate();
                } else {
                    date = workDetail.getDate();
                }
            }
            resetItem(holder, StringUtil.isEmpty(workDetail.getTotal()),
                    workDetail, date);

            return convertView;
        }

        private void resetItem(ItemHolder holder, boolean isEmty,
                               PromotionMemer workDetail, String date) {
            // 日期
            holder.tv_riqi.setText(mCalendar.get(Calendar.YEAR) + "-"
                    + (mCalendar.get(Calendar.MONTH) + 1) + "-" + date);

            // Both branches set text colour and arrow visibility because recycled views keep the
            // previous row's state. INVISIBLE hides the arrow but keeps its space in the layout.
            if (isEmty) {
                holder.profitPeople.setText("0人");
                holder.profitPeople.setTextColor(Color.GRAY);
                holder.tv_riqi.setTextColor(Color.GRAY);
                holder.toDetail.setVisibility(View.INVISIBLE);
            } else {
                holder.profitPeople.setTextColor(mContext.getResources()
                        .getColor(R.color.black_light));
                holder.tv_riqi.setTextColor(mContext.getResources().getColor(
                        R.color.black_light));
                holder.toDetail.setVisibility(View.VISIBLE);
                holder.profitPeople.setText(workDetail.getTotal() + "人");
            }

        }

        class ItemHolder {
            public TextView tv_riqi;// 时间
            public TextView profitPeople;// 当日推广人数
            public ImageView toDetail;// 到详情界面
        }
    }

}
