/*
 * Shows the current user's credit balance above a paged list of account flows, each drawn as
 * income or spend in points or yuan. initView creates a FlowBean that reports back to this
 * activity, and getData requests pages of ten, tagging each request "refresh" or "loadmore".
 * onCompelete replaces or appends to fs according to that tag, and onError rolls the page back
 * after a failed load-more. MyAdapter reads fs directly. On Lollipop and later the window draws
 * under the status bar, and the title is padded by the status bar height to make room.
 */
package com.teltalio.union.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.pullview.AbPullToRefreshView;
import com.teltalio.bean.BeanListener;
import com.teltalio.bean.FlowBean;
import com.teltalio.model.order.Flow;
import com.teltalio.model.response.Response;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.User;
import com.teltalio.union.request.CustomerAsyncTask;
import com.teltalio.union.view.MallInputPWDailogBottome;
import com.teltalio.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ExchangeActivity extends BaseFragmentActivity implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener, BeanListener {

    /**
     * Built on the first getCredit call and reused by later balance refreshes.
     */
    private CustomerAsyncTask task;

    private AbPullToRefreshView mAbPullToRefreshView;

    private List<Flow> fs;
    private ListView list;
    private MyAdapter adapter;
    private FlowBean flowBean;
    /**
     * Page size passed to every flow request.
     */
    private int count = 10;
    private Context context;
    /**
     * One-based page of the last flow request; onFooterLoad increments it and onError undoes that
     * for a failed load-more.
     */
    private int page = 1;

    private RelativeLayout title;
    private TextView integral_blanace;

    /**
     * Built on the first exchange call and reused after that.
     */
    CustomerAsyncTask exchangTask;


    private MallInputPWDailogBottome pwDailogBottome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the translucent flags and lays content out fullscreen so it extends under the
        // bars; FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets setStatusBarColor and
        // setNavigationBarColor take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.half_transparent));
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void initView() {
        context = this;
        // FlowBean reports results through this activity's BeanListener methods, passing back the
        // action string given to getFlows.
        flowBean = new FlowBean(context, this, UnionApplication.baseUrl);
        title = (RelativeLayout) findViewById(R.id.title);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 46dp converted to pixels, with +0.5 rounding the cast: at density 3.0 this is
            // (int)138.5 = 138. With a 72px status bar, the title becomes 210px tall with 72px top
            // padding, so its content stays below the bar.
            int titleHeight = (int) (getResources().getDisplayMetrics().density * 46 + 0.5F);
            // LinearLayout.LayoutParams presumes the title's parent is a LinearLayout.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, titleHeight + UnionApplication.getStatusHeight(this));
            title.setLayoutParams(lp);
            title.setPadding(0, UnionApplication.getStatusHeight(this), 0, 0);
        }
        integral_blanace = (TextView) findViewById(R.id.integral_balance);
        findViewById(R.id.header_left).setOnClickListener(this);
        // Shows the balance cached on the current user at once; getCredit can refresh it from the
        // server.
        setCredit(UnionApplication.getCurrentUser().getBAInfo().getCredit());
        setListView();
        // The first load is a refresh, so onCompelete replaces fs.
        getData("refresh");
    }

    private void setCredit(String credit) {
        integral_blanace.setText(credit);
    }

    private void setListView() {
        mAbPullToRefreshView = (AbPullToRefreshView) this.findViewById(R.id.accountAllNotesPullRefreshView);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
                this.getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
                this.getResources().getDrawable(R.drawable.progress_circular));
        list = (ListView) findViewById(R.id.list_exchang);
        // Header and footer are inflated without a parent and added before setAdapter, which older
        // Android versions require. The ListView then wraps MyAdapter, so MyAdapter's positions
        // exclude the header.
        RelativeLayout header = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.shopping_hearderview, null);
        RelativeLayout foot = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.shopping_footerview, null);
        list.addHeaderView(header);
        list.addFooterView(foot);
        adapter = new MyAdapter();
        list.setAdapter(adapter);
    }



    /**
     * The action string comes back to onCompelete or onError and decides whether results replace
     * or extend fs; count and page select the slice.
     */
    private void getData(String action) {
        flowBean.getFlows(action, count, page, "0",
                UnionApplication.getBusinessAreaMemberID(),
                UnionApplication.getBusinessAreaAccountID(),
                UnionApplication.getBusinessAreaID());
    }

    private void getCredit() {
        if (task == null) {
            task = new CustomerAsyncTask(this) {
                Response res = null;

                @Override
                public void onPrepare() {
                    super.onPrepare();
                }

                @Override
                public void doInBack() {
                    res = ExchangeActivity.this.getNewApi().getUserInfo(UnionApplication.getBusinessAreaID(), UnionApplication.getBusinessAreaMemberID(), "0", null);
                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    // Only a non-FAIL reply is parsed; if User.onParseResponse returns null, the
                    // balance shown stays as it was.
                    if (res.flag != Response.FLAG.FAIL) {
                        User u = User.onParseResponse((JSONObject) res.data);
                        if (u != null) {
                            setCredit(u.getBAInfo().getCredit());
                        }
                    }
                }
            };
        }
        task.excute();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.header_left){
            doBack();
        }
        // super.onClick runs for every id, including after header_left has called doBack.
        super.onClick(v);
    }

    private void exchange() {
        if (exchangTask == null) {
            exchangTask = new CustomerAsyncTask(this) {
                @Override
                public void doInBack() {

                }
            };
        }
        exchangTask.excute();
    }

    /**
     * A new password dialog fragment is created on each call, and the listener below dismisses it
     * through pwDailogBottome.
     */
    private void showPwd() {
        pwDailogBottome = new MallInputPWDailogBottome();
        pwDailogBottome.setListener(payPasswdListener);
        pwDailogBottome.setShowData(2,"");
        pwDailogBottome.show(getSupportFragmentManager(), "");
    }

    /**
     * ok and intputFinsh dismiss without a null check, so they rely on showPwd having set
     * pwDailogBottome first; cancel checks for null.
     */
    MallInputPWDailogBottome.BottomInputPayPasswdListener payPasswdListener = new MallInputPWDailogBottome.BottomInputPayPasswdListener() {
        @Override
        public void ok(String payPasswd) {
            pwDailogBottome.dismiss();
        }

        @Override
        public void intputFinsh(String payPasswd) {
            pwDailogBottome.dismiss();
        }

        @Override
        public void cancel() {
            if (pwDailogBottome != null) {
                pwDailogBottome.dismiss();
            }
        }
    };

    private void showExchangeDialog() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exchange;
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Zero rows until a refresh or load-more has assigned fs, or when a refresh delivered
            // null.
            if (fs == null) {
                return 0;
            } else {
                return fs.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return fs.get(position);
        }


        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View v = null;
            // Recycled rows carry their ViewHolder in the tag, so the findViewById lookups run
            // once per inflated row.
            if (convertView == null) {
                holder = new ViewHolder();
                v = LayoutInflater.from(context).inflate(R.layout.order_flow_item, null);
                holder.logo = (ImageView) v.findViewById(R.id.flow_logo);
                holder.type_logo = (TextView) v.findViewById(R.id.flow_type_logo);
                holder.type = (TextView) v.findViewById(R.id.flow_type);
                holder.time = (TextView) v.findViewById(R.id.flow_time);
                holder.money = (TextView) v.findViewById(R.id.flow_money);
                holder.money_right = (TextView) v.findViewById(R.id.flow_money_right);
                v.setTag(holder);
            } else {
                v = convertView;
                holder = (ViewHolder) v.getTag();
            }

            Flow f = (Flow) this.getItem(position);
            // Every field is set on each call because a recycled row still shows the previous
            // flow's values. Flow.TYPE_IN gets the income icon, a red amount and a + sign; any
            // other type is spend, shown dark gray with a - sign.
            holder.logo.setImageResource(f.getFlowType() == Flow.TYPE_IN ? R.drawable.icon_flow_income : R.drawable.icon_flow_spend);
            holder.money.setTextColor(Color.parseColor(f.getFlowType() == Flow.TYPE_IN ? "#f23a3a" : "#323232"));
            holder.money.setText((f.getFlowType() == Flow.TYPE_IN ? "+" : "-") + StringUtil.formatMoneyNoFlag(f.getMoney(), 2));
            // Score-type amounts show the score marker and the unit 积分; all others read 元.
            holder.type_logo.setVisibility(f.getMoneyType()==Flow.MONEY_TYPE_SCORE?View.VISIBLE:View.GONE);
            holder.money_right.setText(f.getMoneyType()==Flow.MONEY_TYPE_SCORE?"积分":"元");
            holder.type.setText(f.getFlowName());
            holder.time.setText(f.getFlowTime());

            return v;
        }

        class ViewHolder {
            ImageView logo;
            TextView money;
            TextView type;
            TextView time;
            TextView type_logo;
            TextView money_right;
        }
    }


    @Override
    public void onStart(String action) {


    }

    @Override
    public void onError(String action, String errorCode, String errorMessage) {
        // Shows the error message. A failed load-more steps the page back so the next footer pull
        // requests the same page again: after page 2 fails, page returns to 1 and the next pull
        // asks for 2 again.
        showToastMessage(errorMessage);
        if (action.equals("loadmore") && page > 1) {
            page--;
        }
        // Both indicators are stopped because either request kind may be the one pending.
        mAbPullToRefreshView.onHeaderRefreshFinish();
        mAbPullToRefreshView.onFooterLoadFinish();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        page++;
        getData("loadmore");
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        page = 1;
        getData("refresh");
    }

    @Override
    public void onCompelete(String action, Object data) {
        // A refresh clears the old list and takes data as the new list; null data leaves zero
        // rows.
        if (action.equals("refresh")) {
            if (fs != null) {
                fs.clear();
            }
            fs = (List<Flow>) data;
            mAbPullToRefreshView.onHeaderRefreshFinish();

        } else if (action.equals("loadmore")) {
            mAbPullToRefreshView.onFooterLoadFinish();
            // fs is created here if no refresh has assigned it yet, and null data appends nothing.
            if (fs == null) {
                fs = new ArrayList<Flow>();
            }
            if (data != null) {
                fs.addAll((List<Flow>) data);
            }
            // The end message uses the total carried by the first flow: with a total of 25 and
            // pages of 10, sizes go 10, 20, 25, and the toast appears after the third page.
            if (!fs.isEmpty() && fs.size() == fs.get(0).getTotal()) {
                Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
            }
        }
        // Runs for either action so the list redraws from fs.
        adapter.notifyDataSetChanged();

    }
}
