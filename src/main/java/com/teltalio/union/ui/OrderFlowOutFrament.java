/*
 * Loads Flow records into a pull-to-refresh list through FlowBean, with "3" as the fourth argument
 * next to the page size, the page number and UnionApplication's member, account and area IDs. The
 * header pull resets to page 1 under the "refresh" tag, and the footer pull requests the following
 * page under "loadmore". Replies come back to this fragment's BeanListener methods carrying the
 * tag. There fs is replaced or appended, page is rolled back on a failed load-more, and the
 * spinners are stopped. MyAdapter draws each record from fs.
 */
package com.teltalio.union.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ab.view.pullview.AbPullToRefreshView;
import com.teltalio.bean.BeanListener;
import com.teltalio.bean.FlowBean;
import com.teltalio.model.order.Flow;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderFlowOutFrament extends Fragment implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener, BeanListener {
    String TAG = "OrderFlowOutFrament";
    ListView list;
    List<Flow> fs;
    /**
     * Latest load-more page, kept so an empty page can be detected after appending.
     */
    List<Flow> fst;
    MyAdapter adapter;
    int count = 10;
    /**
     * 1-based page counter shared by both pull handlers and onError.
     */
    int page = 1;
    FlowBean flowBean;
    private Context context;
    private AbPullToRefreshView mAbPullToRefreshView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_orderflow_frament_list, container, false);
        context = this.getActivity();
        flowBean = new FlowBean(context, this, UnionApplication.baseUrl);

        // 设置下拉刷新及上拉加载更多的Listener监听
        setListView(view);

        // Starts with empty lists so a load-more can append before any refresh result has arrived.
        fs = new ArrayList<>();
        fst = new ArrayList<>();
        // Called last because the result callbacks use the pull view and adapter set up above.
        getData("refresh");
        return view;
    }

    private void setListView(View view) {
        this.mAbPullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.accountAllNotesPullRefreshView);
        this.mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        this.mAbPullToRefreshView.setOnFooterLoadListener(this);
        this.mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        this.mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));

        this.list = (ListView) view.findViewById(R.id.allNotesListList);
        RelativeLayout headerView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.shopping_hearderview, null);
        RelativeLayout footerView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.shopping_footerview, null);
        // Header and footer rows are attached before setAdapter, which ListView needs on older
        // Android versions; they are not part of fs.
        this.list.addHeaderView(headerView);
        this.list.addFooterView(footerView);

        adapter = new MyAdapter();
        this.list.setAdapter(adapter);
    }

    @Override
    public void onFooterLoad(final AbPullToRefreshView view) {
        // Moves to the next page before asking; onError moves it back if the request fails.
        page += 1;
        getData("loadmore");
    }

    @Override
    public void onHeaderRefresh(final AbPullToRefreshView view) {
        page = 1;
        getData("refresh");
    }

    private void getData(String request) {
        // The tag, page size and current page go to FlowBean. The tag comes back in the callbacks.
        flowBean.getFlows(request, count, page, "3", UnionApplication.getBusinessAreaMemberID(),UnionApplication.getBusinessAreaAccountID(),UnionApplication.getBusinessAreaID());
    }

    @Override
    public void onStart(String request) {

    }

    @Override
    public void onError(String request, String errCode, String description) {
        Toast.makeText(context, description, Toast.LENGTH_SHORT).show();
        // After a failed pull from page 3 to 4, page is 3 again, so the next pull retries page 4.
        if ("loadmore".equals(request)) {
            page -= 1;
        }
        mAbPullToRefreshView.onHeaderRefreshFinish();
        mAbPullToRefreshView.onFooterLoadFinish();
    }

    @Override
    public void onCompelete(String request, Object obj) {
        // The tag chooses the branch; fs is replaced on refresh and appended to on load-more.
        if (request.equals("refresh")) {
            if (fs != null) {
                fs.clear();
            }
            // fs becomes the delivered list; a null delivery leaves getCount at zero.
            fs = (List<Flow>) obj;
            mAbPullToRefreshView.onHeaderRefreshFinish();
        } else if (request.equals("loadmore")) {
            if (fs == null) {
                fs = new ArrayList<Flow>();
            }
            Log.i("aasd", "'fst=" + fs.size());
            // Uses the total from the first record as the full count. If the list was already
            // complete, the toast shows before appending.
            if(!fs.isEmpty() && fs.size() == fs.get(0).getTotal())
            {
                Toast.makeText(context, "没有更多信息了", Toast.LENGTH_SHORT).show();
            }
            mAbPullToRefreshView.onFooterLoadFinish();
            // A null result is treated as a page with no records.
            fst = obj == null ? new ArrayList<Flow>() : (List<Flow>) obj;
            fs.addAll(fst);
            // Example: a total of 12 with pages of 10 gives 10 + 2 = 12 after the second page, so
            // the toast shows. An empty page also shows it.
            if(!fs.isEmpty() && fs.size() == fs.get(0).getTotal())
            {
                Toast.makeText(context, "没有更多信息了", Toast.LENGTH_SHORT).show();
            }else if(fst.size()==0){
                Toast.makeText(context, "没有更多信息了", Toast.LENGTH_SHORT).show();
            }
        }
        // Runs after every completed request so the list redraws from fs.
        adapter.notifyDataSetChanged();
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Covers a refresh that delivered a null list.
            if (fs == null) {
                return 0;
            }
            return fs.size();
        }

        @Override
        public Object getItem(int position) {
            return fs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Caches the row's views in its tag for reuse when ListView recycles the row.
         */
        class ViewHolder {
            ImageView logo;
            TextView type_logo;
            TextView type;
            TextView time;
            TextView money;
            TextView money_right;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            View v = convertView;
            // Inflates and builds a holder only when no recycled row is given; otherwise reads the
            // holder from the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                LayoutInflater vi = LayoutInflater.from(context);
                v = vi.inflate(R.layout.order_flow_item, null);
                viewHolder.logo = (ImageView) v.findViewById(R.id.flow_logo);
                viewHolder.type_logo = (TextView) v.findViewById(R.id.flow_type_logo);
                viewHolder.type = (TextView) v.findViewById(R.id.flow_type);
                viewHolder.time = (TextView) v.findViewById(R.id.flow_time);
                viewHolder.money = (TextView) v.findViewById(R.id.flow_money);
                viewHolder.money_right = (TextView) v.findViewById(R.id.flow_money_right);
                v.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) v.getTag();
            }
            Flow f = (Flow) getItem(position);
            viewHolder.logo.setImageResource(f.getFlowType() == Flow.TYPE_IN ? R.drawable.icon_flow_income: R.drawable.icon_flow_spend);
            // TYPE_IN amounts get one colour and a '+' prefix, and all other types get the second
            // colour and '-'.
            viewHolder.money.setTextColor(Color.parseColor(f.getFlowType() == Flow.TYPE_IN ? "#f23a3a" : "#323232"));
            viewHolder.money.setText(f.getFlowType() == Flow.TYPE_IN ? "+" + StringUtil.formatMoneyNoFlag(f.getMoney(), 2) : "-" + StringUtil.formatMoneyNoFlag(f.getMoney(), 2));
            // Set for both money types so a recycled row does not keep the previous record's
            // visibility or unit label.
            viewHolder.type_logo.setVisibility(f.getMoneyType() == Flow.MONEY_TYPE_SCORE ? View.VISIBLE : View.GONE);
            viewHolder.money_right.setText(f.getMoneyType() == Flow.MONEY_TYPE_SCORE ? "积分" : "元");
            viewHolder.type.setText(f.getFlowName());
            viewHolder.time.setText(f.getFlowTime());
            return v;
        }
    }
}
