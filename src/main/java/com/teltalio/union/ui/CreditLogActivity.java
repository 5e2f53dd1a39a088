/*
 * Shows the current user's credit records as a paged list. Each load runs one reusable
 * CustomerAsyncTask whose request parameters are read from the shared conditions map. initView
 * reads the TYPE and NAME extras, seeds conditions with today's date range and an all-types query,
 * wires the list and the pull-to-refresh header, then loads the first page. The filter popup edits
 * the date range and in/out type; confirming it writes them into conditions, clears the list and
 * reloads. The more button pages by sending the last loaded record's flow ID, and results append
 * to datas, which the inner Adapter renders.
 */
package com.teltalio.union.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.teltalio.model.Credit;
import com.teltalio.model.response.Response;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.request.CustomerAsyncTask;
import com.teltalio.union.view.CalendarActivity;
import com.teltalio.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class CreditLogActivity extends BaseActivity implements
        AbPullToRefreshView.OnHeaderRefreshListener {

    /**
     * Every record loaded so far, in request order; the adapter reads this list directly, so each
     * change to it is followed by notifyDataSetChanged.
     */
    private List<Credit> datas = new ArrayList<Credit>();
    /**
     * Holds the most recently parsed page and is replaced on each response that carries a
     * non-empty array.
     */
    private List<Credit> temps = new ArrayList<Credit>();
    private Adapter mAdapter = null;
    private LayoutInflater inflater;
    private ListView mCreditListView;
    /**
     * Page size, sent to the server as a string and also used by setMoreButton to judge whether
     * the last page came back full.
     */
    private int size = 20;
    /**
     * Incremented for each response with a non-empty array and reset to 0 on pull refresh.
     */
    private int page = 0;
    private PopupWindow popupWindow = null;
    /**
     * Which popup date field the calendar result fills: 1 for start, 2 for end. Both launches pass
     * request code 1, so onActivityResult tells them apart by this field.
     */
    private int RequestCode = 1;
    /**
     * Sent as the credit type parameter; stays "-1" when the TYPE extra is absent.
     */
    private String mCreditType = "-1";
    public static final String CREDIT = "2";
    public static final String SOLOCREDIT_TYPE = "4";
    /**
     * Keys lastestFlowID, minDate, maxDate and QueryType; doInBack reads them each time the task
     * runs, so values put here before getData apply to that request.
     */
    private Map<String, String> conditions = null;
    private String UserAccount = "";
    /**
     * The popup fields use this same yy-MM-dd pattern, so two filled dates compare as strings in
     * date order, which the OK handler relies on.
     */
    private SimpleDateFormat today = new SimpleDateFormat("yy-MM-dd");
    private Date selectDate = new Date();
    /**
     * Built once in getData and re-executed for every later load.
     */
    private CustomerAsyncTask mCreditTask = null;
    private Button btnMore;
    private AbPullToRefreshView mAbPullToRefreshView;
    /**
     * Money type label, rewritten for each row in getView before it is displayed.
     */
    String Typeinfo;

    @Override
    protected void doRight() {
        // The header's right button toggles the filter popup.
        super.doRight();
        showPop();
    }

    @Override
    protected void initView() {
        mCreditType = getIntent().getStringExtra("TYPE");

        String name = getIntent().getStringExtra("NAME");

        if (mCreditType == null) {
            mCreditType = "-1";
        }

        conditions = new HashMap<String, String>();
        // conditions must be allocated before initConditions fills it.
        initConditions();

        setTitle("积分记录");
        if (name != null) {
            // With a NAME extra, the title becomes that name followed by the base title.
            setTitle(name + "积分记录");
        }
        setRight("筛选", R.drawable.bg_header_right_login);
        btnMore = (Button) this.findViewById(R.id.credit_more);
        btnMore.setOnClickListener(this);

        mAbPullToRefreshView = (AbPullToRefreshView) this.findViewById(R.id.accountAllNotesPullRefreshView);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        // Only the header pull refresh is used; further pages come from the more button instead.
        mAbPullToRefreshView.setLoadMoreEnable(false);
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        mCreditListView = (ListView) this.findViewById(R.id.allNotesListList);

        RelativeLayout shopping_hearderview = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.shopping_hearderview, null);
        RelativeLayout shopping_footerview = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.shopping_footerview, null);

        // Header and footer views are added before setAdapter is called.
        mCreditListView.addHeaderView(shopping_hearderview);
        mCreditListView.addFooterView(shopping_footerview);
        mCreditListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        mAdapter = new Adapter();
        mCreditListView.setAdapter(mAdapter);
        UserAccount = UnionApplication.getCurrentUser().getUserAccount();
        // The first load uses the seeded conditions: empty flow ID, today as both minimum and
        // maximum date, and QueryType "-1".
        getData();
    }

    /**
     * An empty lastestFlowID requests from the start of the results, and equal min and max dates
     * limit the first list to the current day.
     */
    private void initConditions() {
        conditions.put("lastestFlowID", "");
        conditions.put("minDate", today.format(selectDate));
        conditions.put("maxDate", today.format(selectDate));
        conditions.put("QueryType", "-1");
    }

    private void getData() {
        // The anonymous task is created only once; later calls skip this block and re-run it, and
        // it picks up whatever conditions holds at that moment.
        if (mCreditTask == null) {
            mCreditTask = new CustomerAsyncTask(this) {
                Response res = null;

                @Override
                public void doInBack() {
                    // Arguments in order: flow ID cursor, date range, query type, page size as a
                    // string, credit type, then member, business area account and business area
                    // IDs from UnionApplication.
                    res = getNewApi().getCreditRecorders(
                            conditions.get("lastestFlowID"),
                            conditions.get("minDate"),
                            conditions.get("maxDate"),
                            conditions.get("QueryType"),
                            size + "", mCreditType,
                            UnionApplication.getMemberID(),
                            UnionApplication.getBusinessAreaAccountID(),
                            UnionApplication.getBusinessAreaID());
                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    // The refresh header is closed on every outcome, including failure.
                    mAbPullToRefreshView.onHeaderRefreshFinish();
                    if (res.flag == Response.FLAG.SUCCESS) {
                        JSONArray array = (JSONArray) res.data;
                        // A page is appended only when the array is non-empty and parses to at
                        // least one Credit; otherwise control falls through to hide the more
                        // button and show the no-data toast.
                        if (array != null && array.length() > 0) {
                            temps = Credit.onParseResponse(array);
                            page++;
                            if (temps != null && temps.size() > 0) {
                                datas.addAll(temps);
                                mAdapter.notifyDataSetChanged();
                                setMoreButton(false);
                                return;
                            }
                        }
                        setMoreButton(true);
                        showToastMessage("没有数据");
                    } else {
                        showToastMessage(res.errorMessage);
                        // After the error toast, error code "36" also closes the screen through
                        // doBack.
                        if (res.errorCode.equals("36")) {
                            doBack();
                        }
                    }
                }
            }.setMessage("正在获取数据..");
        }
        mCreditTask.excute();
    }

    //显示筛选的pop
    private void showPop() {
        ViewHolder holder = null;
        // The first call inflates pop_screen, binds its controls into a ViewHolder and stores it
        // as the content view's tag; later calls get that holder back from the tag.
        if (popupWindow == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.pop_screen,
                    null);
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

            holder = new ViewHolder();
            holder.layout_time = (RelativeLayout) view
                    .findViewById(R.id.layout_time);
            holder.layout_type = (LinearLayout) view
                    .findViewById(R.id.layout_type);
            holder.screen_time = (TextView) view
                    .findViewById(R.id.screen_time);
            holder.screen_time.setOnClickListener(this);
            holder.screen_type = (TextView) view
                    .findViewById(R.id.screen_type);
            holder.screen_type.setOnClickListener(this);
            holder.tv_starttime = (TextView) view
                    .findViewById(R.id.tv_starttime);
            holder.tv_starttime.setOnClickListener(this);
            holder.tv_endtime = (TextView) view.findViewById(R.id.tv_endtime);
            holder.tv_endtime.setOnClickListener(this);
            holder.rg_all = (RadioGroup) view.findViewById(R.id.rg_all);

            view.findViewById(R.id.tv_no).setOnClickListener(this);
            view.findViewById(R.id.tv_clean).setOnClickListener(this);
            view.findViewById(R.id.tv_ok).setOnClickListener(this);
            // 0x000000 has zero alpha, so this background is fully transparent.
            ColorDrawable dw = new ColorDrawable(0x000000);
            // 设置弹出窗体的背景
            popupWindow.setBackgroundDrawable(dw);
            popupWindow.setOutsideTouchable(false);
            popupWindow.getContentView().setTag(holder);

        } else {
            holder = (ViewHolder) popupWindow.getContentView().getTag();
        }

        // Shows the popup when hidden and dismisses it when showing, so the header button toggles
        // it.
        if (popupWindow == null || !popupWindow.isShowing()) {
            popupWindow.showAsDropDown(findViewById(R.id.layout_header), 0, 0);
            // Each opening reloads the fields from conditions, so edits closed without OK are
            // discarded the next time the popup opens.
            String minDate = conditions.get("minDate");
            String maxDate = conditions.get("maxDate");
            if (holder.tv_starttime != null)
                holder.tv_starttime.setText(minDate);
            if (holder.tv_endtime != null)
                holder.tv_endtime.setText(maxDate);

            // QueryType maps to the radio buttons: "1" to rb_in, "3" to rb_out, anything else to
            // rb_all; the OK handler applies the reverse mapping.
            int rd = R.id.rb_all;
            String queryType = conditions.get("QueryType");
            if (queryType.equals("1"))
                rd = R.id.rb_in;
            else if (queryType.equals("3"))
                rd = R.id.rb_out;
            if (holder.rg_all != null)
                holder.rg_all.check(rd);
        } else {
            popupWindow.dismiss();
        }

    }

    /**
     * Shared by the popup controls (the first seven fields) and the list rows (the last five);
     * each instance fills only one of the two groups.
     */
    class ViewHolder {
        RelativeLayout layout_time;
        LinearLayout layout_type;
        TextView screen_time;
        TextView screen_type;
        TextView tv_starttime;
        TextView tv_endtime;
        RadioGroup rg_all;
        TextView tvTypeName;
        TextView tvCredit;
        TextView tvStatus;
        TextView tvTime;
        TextView tvTradeType;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The cursor is the flow ID of the last loaded record, or empty when none are loaded, so
        // the response is appended after the existing rows.
        if (id == R.id.credit_more) {
            String flowID = "";

            if (datas != null && datas.size() > 0) {
                flowID = datas.get(datas.size() - 1).getFlowID();
            }
            conditions.put("lastestFlowID", flowID);
            getData();
        }
        // Popup controls are handled only once the popup exists, since their holder is read from
        // its content view's tag.
        if (popupWindow != null) {
            ViewHolder holder = (ViewHolder) popupWindow.getContentView()
                    .getTag();

            // The time and type tabs swap: the chosen tab's panel is shown and its label turns
            // white, while the other panel is hidden.
            if (id == R.id.screen_time) {
                holder.layout_time.setVisibility(View.VISIBLE);

                holder.screen_time.setBackgroundColor(Color.WHITE);
                holder.screen_type.setBackgroundColor(0xf6f6f9);
                holder.layout_type.setVisibility(View.GONE);
            } else if (id == R.id.screen_type) {
                holder.layout_type.setVisibility(View.VISIBLE);
                holder.screen_type.setBackgroundColor(Color.WHITE);
                holder.screen_time.setBackgroundColor(0xf6f6f9);
                holder.layout_time.setVisibility(View.GONE);
            } else if (id == R.id.tv_starttime) {
                // RequestCode is recorded before launching, because onActivityResult uses it to
                // decide which field receives the picked date.
                RequestCode = 1;
                Intent intent = new Intent(this, CalendarActivity.class);
                startActivityForResult(intent, 1);
            } else if (id == R.id.tv_endtime) {
                RequestCode = 2;
                Intent intent = new Intent(this, CalendarActivity.class);
                startActivityForResult(intent, 1);
            } else if (id == R.id.tv_no) {
                popupWindow.dismiss();
            } else if (id == R.id.tv_clean) {
                // Clearing only resets the popup fields; conditions change only when OK is
                // pressed.
                holder.tv_endtime.setText("");
                holder.tv_starttime.setText("");
                holder.rg_all.check(R.id.rb_all);
            } else if (id == R.id.tv_ok) {
                String endTime = holder.tv_endtime.getText().toString();
                String starTime = holder.tv_starttime.getText().toString();

                int rdID = holder.rg_all.getCheckedRadioButtonId();
                String queryType = "-1";
                switch (rdID) {
                    case R.id.rb_in:
                        queryType = "1";
                        break;
                    case R.id.rb_all:
                        queryType = "-1";
                        break;
                    case R.id.rb_out:
                        queryType = "3";
                        break;
                    default:
                        queryType = "-1";
                }

                // The range is checked only when both dates are filled; an empty end is sent to
                // the server as an empty string.
                if (StringUtil.isEmpty(endTime) || StringUtil.isEmpty(starTime)) {

                } else {
                    if (endTime.compareTo(starTime) < 0) {
                        showToastMessage("结束时间不能小于起始时间");
                        return;
                    }
                }
                // A new filter resets the cursor and empties the list, so the query starts again
                // from its first page.
                conditions.put("lastestFlowID", "");
                conditions.put("maxDate", endTime);
                conditions.put("minDate", starTime);
                conditions.put("QueryType", queryType);

                popupWindow.dismiss();
                datas.clear();
                mAdapter.notifyDataSetChanged();
                getData();
            }
        }
    }

    /**
     * true always hides the more button; false shows it only when the total loaded is a multiple
     * of size.
     */
    private void setMoreButton(boolean IsMore) {
        if (IsMore) {
            btnMore.setVisibility(View.GONE);
        } else {
            // With size 20, 40 loaded records give 0 and show the button, while 35 give 15 and
            // hide it, since a short page means nothing is left.
            if (datas.size() % size != 0) {
                btnMore.setVisibility(View.GONE);
            } else {
                btnMore.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A result other than RESULT_OK leaves the field unchanged; otherwise the "date" extra is
        // formatted with the yy-MM-dd pattern into the chosen field.
        if (RequestCode == 1) {
            if (resultCode == RESULT_OK) {
                Date date = (Date) data.getSerializableExtra("date");
                String selectDate = today.format(date);

                ViewHolder holder = (ViewHolder) popupWindow.getContentView().getTag();
                holder.tv_starttime.setText(selectDate);
            }
        } else if (RequestCode == 2) {
            if (resultCode == RESULT_OK) {
                Date date = (Date) data.getSerializableExtra("date");
                String selectDate = today.format(date);

                ViewHolder holder = (ViewHolder) popupWindow.getContentView().getTag();
                holder.tv_endtime.setText(selectDate);
            }
        }
        // The superclass still receives the result after the popup field is updated.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (event.getAction()) {
            case KeyEvent.KEYCODE_BACK:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Renders one row per entry in datas, reading the outer list directly.
     */
    private class Adapter extends BaseAdapter {

        @Override
        public int getCount() {

            return datas.size();
        }

        @Override
        public Object getItem(int position) {

            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply list positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // New rows inflate credit_list_item and cache their text views in a ViewHolder tag;
            // recycled rows reuse that tag.
            if (convertView == null) {
                ViewHolder holer = new ViewHolder();
                if (inflater == null) {
                    inflater = LayoutInflater.from(CreditLogActivity.this);
                }
                convertView = inflater.inflate(R.layout.credit_list_item, null);

                holer.tvTypeName = (TextView) convertView
                        .findViewById(R.id.credit_list_item_typeName);
                holer.tvCredit = (TextView) convertView
                        .findViewById(R.id.credit_list_item_credit);
                holer.tvStatus = (TextView) convertView
                        .findViewById(R.id.credit_list_item_status);
                holer.tvTime = (TextView) convertView
                        .findViewById(R.id.credit_list_item_time);
                holer.tvTradeType = (TextView) convertView
                        .findViewById(R.id.credit_list_item_tradeType);
                convertView.setTag(holer);
            }
            // Alternating white and light grey by position, set on every call because a recycled
            // row keeps its previous color.
            if (position % 2 == 0) {
                convertView.setBackgroundColor(Color.WHITE);
            } else {
                convertView.setBackgroundColor(Color.parseColor("#f1f1f1"));
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            Credit item = (Credit) getItem(position);

            holder.tvTime.setText(item.getEntryTime());
            holder.tvCredit.setText(item.getCredit());

            // MoneyType "2" is labelled 余额 (balance) and any other value 积分 (credit); the label is
            // appended in parentheses to the type name.
            if (item.getMoneyType().equals("2")) {
                Typeinfo = "余额";
            } else {
                Typeinfo = "积分";
            }
            holder.tvTypeName.setText(item.getTypeName() + "(" + Typeinfo + ")");

            holder.tvTradeType.setText(item.getTradeType());
            holder.tvStatus.setText(item.getStatus());
            return convertView;
        }
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain the credit_more, pull-refresh and list ids looked up in
        // initView.
        return R.layout.profile_credit;
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {// 下拉刷新
        // Resets the page counter, cursor and list, then reloads using the current date and type
        // filters.
        page = 0;
        conditions.put("lastestFlowID", "");
        datas.clear();
        mAdapter.notifyDataSetChanged();
        getData();
    }

}
