/*
 * Shows one day's promotion profit records as a paged, pull-to-refresh list, with arrows that step
 * the day back or forward inside the same month. The launcher passes a month-day string, a year
 * and a list of daily totals. init joins the first two into the shown date and picks the header
 * total by index. Each request sends the day formatted as yy.MM.dd with the current page and size,
 * and results are appended to details, which the inner adapter renders. Changing the day or
 * pulling the header clears details and restarts from page 1, while pulling the footer asks for
 * the next page until the reported total is reached.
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
import com.teltalio.union.enity.PromotionProfit;
import com.teltalio.union.enity.PromotionProfitNotify;
import com.teltalio.union.request.CustomerAsyncTask;
import com.teltalio.union.ui.BaseActivity;
import com.teltalio.util.DateUtil;
import com.teltalio.util.LogUtil;
import com.teltalio.util.StringUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PromotionProfitDetailActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener{
    private ListView listView;
    private AbPullToRefreshView refreshView;

    private MyAdater myAdater ;
    private Context mContext;
    private CustomerAsyncTask task;

    private  TextView tvDate,total_money;

    //日期展示
    private SimpleDateFormat format = new SimpleDateFormat("yy.MM.dd");
    /**
     * The full-year form is used for the title text, while the two-digit-year form above is what
     * goes into mDate and so into the request.
     */
    private SimpleDateFormat formatTitle = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Keeps only the clock part of each row's entry time.
     */
    private SimpleDateFormat formatTime = new SimpleDateFormat("HH:mm:ss");

    //初始记录号
    private int page = 1;
    // 记录数
    private int size = 10;

    private Calendar mCalendar;
    /**
     * Holds the moment the screen was built and is read only by IsYesterday.
     */
    private Calendar toadyCanlendar;
    /**
     * Written by DateToStr and showTitle in yy.MM.dd form; this is the date sent with each profit
     * request.
     */
    private String mDate;//当前显示日期
    private int mMonth,mDay;
    private TextView preDay, nextDay;   //上一天，下一天
    private String mYear;
    private Date curDates;

    /**
     * Rows gathered over all loaded pages of the current day; cleared when the day changes or the
     * header is pulled.
     */
    private List<PromotionProfitNotify> details = new ArrayList<PromotionProfitNotify>();
    private List<PromotionProfit> promotionProfits = new ArrayList<>();
    /**
     * totalMoneyIndex picks the promotionProfits entry whose profit fills the header total; total
     * is the record count from the first row of the latest non-empty page and caps footer loading.
     */
    private int totalMoneyIndex,total = 0;

    /**
     * The list travels as a Serializable extra, so the passed List must be serializable at runtime
     * or the cast fails; it is added to the bundle before the second putExtras, and that second
     * call is the one that carries it.
     */
    public static void open(Context context,String mDate,String mYear,int index,List<PromotionProfit> promotionProfits){
        Intent intent = new Intent(context,PromotionProfitDetailActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        intent.putExtra("Date",mDate);
        intent.putExtra("Year",mYear);
        intent.putExtra("totalMoneyIndex",index);
        bundle.putSerializable("PromotionProfits", (Serializable) promotionProfits);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void init() {
        mContext = this;
        curDates = new Date(System.currentTimeMillis());
        setCenter("分润详情");
        mYear = getIntent().getStringExtra("Year");
        totalMoneyIndex = getIntent().getIntExtra("totalMoneyIndex",0);
        // addAll below throws if this extra is absent, since the list is read without a null
        // check.
        List<PromotionProfit> promotionProfits1 = (List<PromotionProfit>) getIntent().getSerializableExtra("PromotionProfits");
        promotionProfits.addAll(promotionProfits1);
        String mDate = getIntent().getStringExtra("Date");
        // The joined string must match yyyy-MM-dd for ConverToDate; otherwise the catch below
        // shows an error and returns.
        String  newDate = mYear + "-" + mDate;
        mCalendar = Calendar.getInstance();
        toadyCanlendar = Calendar.getInstance();
        myAdater = new MyAdater();
        tvDate = (TextView) findViewById(R.id.tvdate);

        preDay = (TextView) findViewById(R.id.preDay);
        nextDay = (TextView) findViewById(R.id.nextDay);

        total_money  = (TextView) findViewById(R.id.total_money);
        refreshView = (AbPullToRefreshView) findViewById(R.id.profit_detailPullRefreshView);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterLoadListener(this);

        listView = (ListView) findViewById(R.id.profit_detail_list);
        listView.setAdapter(myAdater);

        nextDay.setOnClickListener(this);
        preDay.setOnClickListener(this);

        tvDate.setText(newDate);
        try {
            Date date = ConverToDate(newDate);
            // DateToStr fills mDate from the parsed day so the first fetch asks for this date.
            DateToStr(date);
            mCalendar.setTime(date);
            LogUtil.log("showTitle", "mCalendar-------" + mCalendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            showMsg("获取日期失败");
            // Returning here skips the arrow setup, the header total and the first fetch, leaving
            // an empty list.
            return;
        }
        isShowButton();
        inputTitleData();
        getPrmotionProfit();
    }

    /**
     * Recomputes both arrow visibilities from mCalendar, so it must run after every change of the
     * shown date.
     */
    private void isShowButton() {
        mDay = mCalendar.get(Calendar.DATE);
        if (isFristDayOfMonth()) {
            preDay.setVisibility(View.GONE);
        } else {
            preDay.setVisibility(View.VISIBLE);
        }

        // Next is hidden on the month's last day, when DateUtil.isDate2Bigger returns true for the
        // launch time against the shown date, or when the shown day is the day before launch.
        if (isLastDayOfMonth() || DateUtil.isDate2Bigger(curDates, mCalendar.getTime()) || IsYesterday()) {
            nextDay.setVisibility(View.GONE);
        } else {
            nextDay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Moves mCalendar one day back when isPre, else one forward, then rewrites mDate, the title
     * and the arrows. Because the arrows hide at the month's first and last day, stepping through
     * them never leaves the month.
     */
    private void showTitle(boolean isPre) {
        if (isPre) {
            LogUtil.log("showTitle", "mCalendar-------" + format.format(mCalendar.getTime()));
            mCalendar.add(Calendar.DATE, -1);
        } else {
            LogUtil.log("showTitle", "mCalendar-------" + format.format(mCalendar.getTime()));
            mCalendar.add(Calendar.DATE, +1);
        }
        mDate = format.format(mCalendar.getTime());
        LogUtil.log("showTitle", "mDate-------" + mDate);
        tvDate.setText(formatTitle.format(mCalendar.getTime()));
        isShowButton();
    }

    private void inputTitleData() {
        // Falls back to ￥0 when the index has moved outside the list or the chosen entry's profit
        // is empty.
        if(totalMoneyIndex >= 0 && totalMoneyIndex < promotionProfits.size()){
            if(promotionProfits != null){
                if(!StringUtil.isEmpty(promotionProfits.get(totalMoneyIndex).getProfit())){
                    total_money.setText("总计: ￥"+promotionProfits.get(totalMoneyIndex).getProfit());
                }else{
                    total_money.setText("总计: ￥0");
                }
            }else{
                total_money.setText("总计: ￥0");
            }
        }else{
            total_money.setText("总计: ￥0");
        }

    }

    /**
     * 判断当前日期是否为当月第一天
     * @return
     */
    private boolean isFristDayOfMonth() {
        return mCalendar.get(Calendar.DATE) == 1;
    }

    private boolean isLastDayOfMonth() {
        // getActualMaximum gives the real length of the shown month, so February yields 28 or 29
        // rather than 31.
        return mCalendar.get(Calendar.DATE) == mCalendar.getActualMaximum(Calendar.DATE);
    }

    private boolean IsYesterday() {
        boolean flag = false;
        // True only when both dates share a calendar year and the shown day-of-year is exactly one
        // less than today's.
        if (toadyCanlendar.get(Calendar.YEAR) == mCalendar.get(Calendar.YEAR) && toadyCanlendar.get(Calendar.DAY_OF_YEAR) - mCalendar.get(Calendar.DAY_OF_YEAR) == 1) {
            flag = true;
        }
        return flag;
    }

    private Date ConverToDate(String strDate) throws Exception {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.parse(strDate);
    }

    private String DateToStr(Date date) throws Exception {
        String str = format.format(date);
        mDate = str;
        return str;
    }
    @Override
    protected void initView() {
       init();
    }

    /**
     * The task is built once and reused, so its res field is overwritten on each run; page, size
     * and mDate must be set before calling this, because the background step reads them.
     */
    private void getPrmotionProfit() {
        if(task == null){
            task = new CustomerAsyncTask(mContext) {
                Response res;
                @Override
                public void doInBack() {
                    try {
                        PayInterface payInterface = new PayInterface();
                        res = payInterface.getPrmotionProfit(mContext, UnionApplication.promoyionUrl,UnionApplication.getCurrentUser().getBAInfo().getSelfPromotionID(),mDate,page,size);
                    } catch (PayException e) {
                        e.printStackTrace();
                        // A PayException becomes a failed Response carrying the message, so
                        // onPosExcute always has a res to read.
                        res = new Response();
                        res.flag = 0;
                        res.errorMsg = e.getMessage();
                    }
                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    if(res.flag == 1){
                        List<PromotionProfitNotify> mDetails = PromotionProfitNotify.getPromotionProfitNotifyList(res.data.toString());
                        if(mDetails != null &&  mDetails.size()>0){
                            // total is replaced from the first row of each non-empty page; an
                            // empty or failed page leaves the old value.
                            total = mDetails.get(0).getTotal();
                            details.addAll(mDetails);
                        }
                    }else{
                        showMsg(res.errorMsg);
                    }
                    myAdater.notifyDataSetChanged();
                    // Both finish calls run whichever gesture started the load, so the header and
                    // footer spinners stop after success or failure.
                    refreshView.onFooterLoadFinish();
                    refreshView.onHeaderRefreshFinish();
                }
            };
        }

        task.excute();
    }

    /**
     * Clears the rows and redraws at once so the previous day's records vanish before the new
     * request, then restarts at page 1 with size 10.
     */
    private void refreshDate(){
        details.clear();
        myAdater.notifyDataSetChanged();
        page = 1;
        size = 10;
        getPrmotionProfit();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_promotion_prpfit_detail;
    }

    /**
     * preDay moves one day earlier and raises totalMoneyIndex, nextDay moves later and lowers it,
     * so the header list is read with later days at lower indices. The reload and header update
     * after the switch run for every click passed here, not only the two arrows.
     */
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.preDay:{
                totalMoneyIndex++;
                showTitle(true);
                break;
            }
            case R.id.nextDay:{
                totalMoneyIndex--;
                showTitle(false);
                break;
            }

        }
        refreshDate();
        inputTitleData();

    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Loads more only when fewer rows than total are held and the page size does not exceed
        // total. Example: total 25, size 10 and 10 rows held moves to page 2; total 8 fails the
        // size check, so the bottom message shows at once.
        if (details.size() < total) {
            if(size <= total){
                page++;
                getPrmotionProfit();
            }else{
                refreshView.onFooterLoadFinish();
                showMsg("已经到底部了");
            }
        }else{
            refreshView.onFooterLoadFinish();
            showMsg("已经到底部了");
        }

    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        refreshDate();
    }

    /**
     * 分润详情列表适配器
     */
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
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            if(convertView == null){
                // A new row view is inflated only when none is recycled; its three text views are
                // cached in an ItemHolder tag so reused rows skip the lookups.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_profit_detial,null);
                holder = new ItemHolder();
                holder.tv_riqi = (TextView) convertView.findViewById(R.id.item_time);
                holder.payMoney = (TextView) convertView.findViewById(R.id.pay_money);
                holder.profitMoney = (TextView) convertView.findViewById(R.id.profit_money);
                convertView.setTag(holder);
            }else{
                holder = (ItemHolder) convertView.getTag();
            }
            PromotionProfitNotify notify = details.get(position);
            holder.tv_riqi.setText(resetDate(notify.getFlow().getEntryTime()));
            // Flow type "4" is worded as money the member received; every other type is worded as
            // spending.
            if(notify.getFlow().getType().equals("4")){
                holder.payMoney.setText(StringUtil.mobilePhoneAddSymbol4(notify.getMember().getMobilePhone()) +"获得了 "+ new BigDecimal(notify.getOrder().getMoney()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
            }else{
                holder.payMoney.setText(StringUtil.mobilePhoneAddSymbol4(notify.getMember().getMobilePhone()) + "消费 "+ new BigDecimal(notify.getOrder().getMoney()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
            }

            // Amounts are rounded half-up to two places and then turned back into a double, so
            // trailing zeros drop: 3.456 shows 3.46 but 12.50 shows 12.5.
            holder.profitMoney.setText("￥"+new BigDecimal(notify.getFlow().getMoney()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());

            return convertView;
        }

        /**
         * Turns a yyyy-MM-dd HH:mm:ss entry time into HH:mm:ss; on a parse failure the input is
         * returned unchanged.
         */
        private String resetDate(String time){
            Date date = null;
            try {
                date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
                time = formatTime.format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return time;
        }
       class ItemHolder{
            public TextView tv_riqi;
            public TextView payMoney;
            public TextView profitMoney;
        }

    }
}
