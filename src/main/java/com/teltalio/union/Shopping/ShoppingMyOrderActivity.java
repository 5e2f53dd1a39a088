/*
 * Shows the signed-in user's mall orders in a pull-to-refresh list with four status tabs, and lets
 * the user pay for, cancel, delete, return, track or confirm receipt of an order. The status
 * string of the chosen tab goes to the order-list request together with the page size and the
 * types flag. Each reply is stored per status in dataCache along with the last scroll position, so
 * going back to a tab can redraw it without a request. Every request except order details reports
 * to this activity, and onCompelete tells the replies apart by tag, usually clearing the working
 * list and fetching it again. The order-details request has its own listener, which turns the
 * reply into a launch of the payment screen.
 */
package com.teltalio.union.Shopping;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.pullview.AbPullToRefreshView;
import com.teltalio.bean.BeanListener;
import com.teltalio.bean.union.shopping.bean.CancalOrderBean;
import com.teltalio.bean.union.shopping.bean.ConfirmGoodsBean;
import com.teltalio.bean.union.shopping.bean.MakeSureOrderBean;
import com.teltalio.bean.union.shopping.bean.OrderAllBean;
import com.teltalio.bean.union.shopping.bean.OrderDetailsBean;
import com.teltalio.bean.union.shopping.bean.ReturnOfflineOrderBean;
import com.teltalio.model.mall.ConfirmGoods;
import com.teltalio.model.mall.OrderDetails;
import com.teltalio.model.mall.ShoppingMyOrderBean;
import com.teltalio.model.mall.SpecValues;
import com.teltalio.systemdefine.MallDefine;
import com.teltalio.union.ConfirmGoodsActivity;
import com.teltalio.union.R;
import com.teltalio.union.Shopping.pay.PayOrderActivity;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.ui.BaseActivity;
import com.teltalio.union.util.Picture_Address;
import com.teltalio.util.ImageUtils;
import com.teltalio.util.LogUtil;
import com.teltalio.util.StringUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Activity that listens for its own pull-refresh, footer-load, row-click, network-reply and
 * scroll-state events; the nested adapter handles the buttons inside each row.
 */
public class ShoppingMyOrderActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener,
        AdapterView.OnItemClickListener ,BeanListener, AbsListView.OnScrollListener {

    public static final String INTO_TYPE="ShoppingMyOrderActivity";
    /**
     * Current tab filter, taken from the intent and then set by tab clicks to "", "1", "3" or "4";
     * getData, setstatus and the cache lookups all read it, so it must not be null.
     */
    String status;
    private ListView list;
    private AbPullToRefreshView mAbPullToRefreshView;
    MyAdpater adapter ;
    OrderAllBean allBean;
    CancalOrderBean cancalOrderBean;
    ReturnOfflineOrderBean returnOfflineOrderBean;
    ConfirmGoodsBean confirmGoodsBean;
    MakeSureOrderBean makeSureOrderBean;
    OrderDetailsBean orderDetailsBean;
    /**
     * Number of orders requested. A footer load doubles it (10, 20, 40...) and fetches the whole
     * list again rather than only the next page; tab clicks and header refresh set it back to 10.
     */
    private int count = 10 ;
    Context context;
    /**
     * Adapter position of the order whose return was confirmed; onCompelete reads it again when
     * the return reply arrives.
     */
    int returnOderIndex;
    /**
     * Position of the order chosen in the cancel or delete dialog; the two dialogs share it, and
     * onCompelete reads it to remove that row on a "成功" reply.
     */
    int delter;
    private OrderDetails bean;

    /**
     * Tab labels; each has a click listener, and setstatus colours the selected one and shows only
     * its underline.
     */
    private TextView tag_all,tag_for_payment,tag_send_goods,tag_for_goods;
    private View tag_all_line,tag_for_payment_line,tag_send_goods_line,tag_for_goods_line;

    private View tag_all_view;
    private ImageView title_tag;

    /**
     * Flag from the intent. "1" hides inbound_lout and renames one tab; "0" and any other value
     * choose between the two button branches in getView. It is also sent with every list request
     * and passed to the details screen.
     */
    private String types;

    private RelativeLayout inbound_lout;
    private RelativeLayout data_null_rout;

    /**
     * Set once a reply returns fewer orders than count, meaning there is nothing more to load;
     * after that, footer loads only show a toast.
     */
    boolean ISend = false;

    /**
     * Working list for the visible tab. The adapter holds its own copy made in setDate, and the
     * reply handlers index this list with adapter positions.
     */
    private List<ShoppingMyOrderBean> arrayListAll = new ArrayList<ShoppingMyOrderBean>();

    /**
     * Cache of orders and scroll position per status, keyed by the status string and filled lazily
     * by getCacheData.
     */
    Map<String ,StatusData > dataCache;


    /**
     * Starts this screen. Both status and types must be non-null, because setstatus and
     * initTagView call equals on them.
     */
    public static void start(Context context,String status,String types){
        Intent intent = new Intent(context,ShoppingMyOrderActivity.class);
        intent.putExtra("status",status);
        intent.putExtra("types",types);
        context.startActivity(intent);
    }
    /**
     * The order of steps matters: the adapter exists before setListView attaches it, dataCache and
     * the tab views exist before setstatus reads them, and initBean runs before setstatus because
     * an empty cache makes setstatus call getData, which uses allBean.
     */
    @Override
    protected void initView() {
        status = getIntent().getStringExtra("status");
        types = getIntent().getStringExtra("types");
        setTitle("我的订单");
        adapter = new MyAdpater();
        context = this;
        dataCache = new HashMap<String,StatusData>();
        initTagView();
        setListView();
        initBean();
        setstatus(status);

    }

    private void initTagView() {
        data_null_rout = (RelativeLayout)findViewById(R.id.data_null_rout);
        title_tag = (ImageView)findViewById(R.id.title_tag);
        title_tag.setVisibility(View.VISIBLE);
        setRight(R.drawable.title_more);
        tag_send_goods = (TextView)findViewById(R.id.tag_send_goods_text);
        tag_send_goods_line = (View)findViewById(R.id.tag_send_goods_line);
        tag_send_goods.setOnClickListener(this);
        tag_send_goods.setTag(""+ MallDefine.getOrderStatus(MallDefine.OrderStatus.Payed));
        tag_all = (TextView) findViewById(R.id.tag_all_text);
        tag_all_line = (View)findViewById(R.id.tag_all_line);
        tag_all.setOnClickListener(this);
        tag_all.setTag("");
        tag_for_payment = (TextView)findViewById(R.id.tag_for_payment_text);
        tag_for_payment_line = (View)findViewById(R.id.tag_for_payment_line);
        tag_for_payment.setOnClickListener(this);
        tag_for_payment.setTag(""+ MallDefine.getOrderStatus(MallDefine.OrderStatus.WaitPay));
        tag_for_goods = (TextView)findViewById(R.id.tag_for_goods);
        tag_for_goods_line = (View)findViewById(R.id.tag_for_goods_line);
        tag_for_goods.setOnClickListener(this);
        tag_for_goods.setTag(""+ MallDefine.getOrderStatus(MallDefine.OrderStatus.Sended));

        tag_all_view = (View)findViewById(R.id.tag_all_view);

        // "All" starts highlighted; setstatus recolours the tabs for the real status straight
        // after.
        tag_all.setTextColor(Color.parseColor("#cd0000"));
        inbound_lout = (RelativeLayout)findViewById(R.id.inbound_lout);
        // types "1" hides inbound_lout and renames the send-goods tab to completed orders.
        if(types.equals("1")){
            inbound_lout.setVisibility(View.GONE);
            tag_send_goods.setText("已完成");
        }
    }

    private void setListView() {
        mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.accountAllNotesPullRefreshView);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        list = (ListView) findViewById(R.id.allNotesListList);

        // Header and footer are added before setAdapter, which older Android versions require. The
        // header moves every order down by one list position, and onItemClick takes that back off.
        RelativeLayout headerView = (RelativeLayout) LayoutInflater
                .from(this).inflate(R.layout.shopping_hearderview, null);
        RelativeLayout footerView = (RelativeLayout) LayoutInflater
                .from(this).inflate(R.layout.shopping_footerview, null);

        list.addHeaderView(headerView);
        list.addFooterView(footerView);

        list.setOnItemClickListener(this);
        list.setAdapter(adapter);
        list.setOnScrollListener(this);
    }
    private void initBean() {
        // This bean has its own listener instead of the shared one, so its reply goes straight to
        // payment and skips the tag checks in onCompelete.
        orderDetailsBean= new OrderDetailsBean(this, new BeanListener() {
            @Override
            public void onStart(String tag) {
                showProgress("正在获取订单详情");
            }

            @Override
            public void onError(String tag, String code, String message) {
                showToastMessage("订单付款失败");
                finish_progress();
            }

            @Override
            public void onCompelete(String tag, Object result) {
                finish_progress();
                // The amount to pay is price plus delivery fee minus the credit already paid, each
                // read through getFloat so an empty field counts as 0. For example, "100.5", "10"
                // and "" give 110.5, which is passed on as the string "110.5".
                OrderDetails details = OrderDetails.onpase((JSONObject) result);
                Float price = getFloat(details.getPrice())+getFloat(details.getExpressMoney())-getFloat(details.getPayedSoloCredit());
                PayOrderActivity.lanuch(context,""+price,details.getOrderID(),"");
            }
        },UnionApplication.getUserAccount(),UnionApplication.mallUrl);
        Log.i("aass"," UnionApplication.mallUrl="+ UnionApplication.mallUrl);
        // All the remaining beans report to this activity's onStart, onCompelete and onError.
        allBean = new OrderAllBean(this, this,UnionApplication.getUserAccount(),UnionApplication.mallUrl);
        cancalOrderBean = new CancalOrderBean(this,this,UnionApplication.getUserAccount(),UnionApplication.mallUrl);
        returnOfflineOrderBean = new ReturnOfflineOrderBean(this,this,UnionApplication.getUserAccount(),UnionApplication.mallUrl);
        confirmGoodsBean = new ConfirmGoodsBean(this,this,UnionApplication.getUserAccount(),UnionApplication.mallUrl);
        makeSureOrderBean = new MakeSureOrderBean(this,this,UnionApplication.getUserAccount(),UnionApplication.mallUrl);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shopping_my_order;
    }

    /**
     * Every click that reaches here resets paging and runs setstatus again. A view id that is not
     * one of the four tabs keeps the current status but still resets count and ISend.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tag_all_text: {
                status ="";
                break;
            }
            case R.id.tag_for_payment_text: {
                status ="1";
                break;
            }
            case R.id.tag_for_goods: {
                status ="4";
                break;
            }
            case R.id.tag_send_goods_text: {
                status="3";
                break;
            }
        }
        // Paging restarts for the chosen tab, so the next footer load starts again from 10 orders.
        count = 10;
        ISend = false;
        setstatus(status);
    }

    /**
     * Never returns null: a status with no entry gets a new empty StatusData, and setstatus then
     * fetches from the network.
     */
    private StatusData getCacheData(String statusFlag){
        if(!dataCache.containsKey(statusFlag)){
            dataCache.put(statusFlag,new StatusData());
        }

        return dataCache.get(statusFlag);
    }
    /**
     * Snapshot for one tab: the last orders received and the position to restore. scrollPos is a
     * list position that counts the header row; scrollTop is the pixel offset of that row's top.
     */
    class StatusData{
        int scrollPos;
        int scrollTop;
        List<ShoppingMyOrderBean> datas;

        public StatusData(){
            scrollPos = 0;
            scrollTop = 0;
            datas = new ArrayList<>();
        }
        /**
         * Replaces rather than appends. The list request always returns the whole list up to
         * count, so the latest reply is the complete data.
         */
        public void appendData(List<ShoppingMyOrderBean> list){
            this.datas.clear();;
            this.datas.addAll(list);
        }

        public void insertIndex(int scrollPos,int scrollTop){
            this.scrollPos = scrollPos;
            this.scrollTop = scrollTop;
        }
    }

    /**
     * Converts dp to pixels and rounds to the nearest value by adding 0.5 before truncating; at
     * density 1.5, 15 dp gives 22.5 + 0.5 = 23.
     */
    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Styles the tabs for the status field (stu is not read), then shows the cached orders for
     * that status, or fetches them when its cache entry is empty.
     */
    private void setstatus( String stu){

        // The selected tab gets #cd0000 and its underline; the others get #1b2125 and no
        // underline. A status outside these four leaves the tab styling as it was.
        if (status.equals("")) {
            tag_all.setTextColor(Color.parseColor("#cd0000"));
            tag_for_goods.setTextColor(Color.parseColor("#1b2125"));
            tag_for_payment.setTextColor(Color.parseColor("#1b2125"));
            tag_send_goods.setTextColor(Color.parseColor("#1b2125"));

            tag_all_line.setVisibility(View.VISIBLE);
            tag_for_goods_line.setVisibility(View.GONE);
            tag_for_payment_line.setVisibility(View.GONE);
            tag_send_goods_line.setVisibility(View.GONE);
        } else if(status.equals("1")) {
            tag_for_payment.setTextColor(Color.parseColor("#cd0000"));

            tag_for_payment_line.setVisibility(View.VISIBLE);
            tag_all_line.setVisibility(View.GONE);
            tag_for_goods_line.setVisibility(View.GONE);
            tag_send_goods_line.setVisibility(View.GONE);

            tag_all.setTextColor(Color.parseColor("#1b2125"));
            tag_for_goods.setTextColor(Color.parseColor("#1b2125"));
            tag_send_goods.setTextColor(Color.parseColor("#1b2125"));
        }else if(status.equals("3")){
            tag_send_goods.setTextColor(Color.parseColor("#cd0000"));

            tag_send_goods_line.setVisibility(View.VISIBLE);
            tag_all_line.setVisibility(View.GONE);
            tag_for_payment_line.setVisibility(View.GONE);
            tag_for_goods_line.setVisibility(View.GONE);

            tag_all.setTextColor(Color.parseColor("#1b2125"));
            tag_for_payment.setTextColor(Color.parseColor("#1b2125"));
            tag_for_goods.setTextColor(Color.parseColor("#1b2125"));
        }else if(status.equals("4")) {
            tag_for_goods.setTextColor(Color.parseColor("#cd0000"));

            tag_for_goods_line.setVisibility(View.VISIBLE);
            tag_send_goods_line.setVisibility(View.GONE);
            tag_all_line.setVisibility(View.GONE);
            tag_for_payment_line.setVisibility(View.GONE);

            tag_all.setTextColor(Color.parseColor("#1b2125"));
            tag_for_payment.setTextColor(Color.parseColor("#1b2125"));
            tag_send_goods.setTextColor(Color.parseColor("#1b2125"));
        }


        list.getFirstVisiblePosition();
        // sd is never null here, so only an empty data list triggers a request.
        StatusData sd = getCacheData(status);

        if(sd == null || sd.datas == null || sd.datas.size()<=0) {
            LogUtil.log("orderItem","sd.datas===size<0");
            getData();

        }else{
            // Cache hit: the cached orders are copied in and the saved scroll spot is restored
            // without a request. ISend and count keep the values onClick reset them to.
            arrayListAll.clear();
            arrayListAll.addAll(sd.datas);
            adapter.setDate(arrayListAll);

            LogUtil.log("orderItem","get-----status:"+status+",scrollPos:"+sd.scrollPos+",scrollTop:"+sd.scrollTop);
            list.setSelectionFromTop(sd.scrollPos,sd.scrollTop);
            // An empty list replaces the pull view with the no-data layout.
            if (arrayListAll != null && arrayListAll.size() > 0) {
                data_null_rout.setVisibility(View.GONE);
                mAbPullToRefreshView.setVisibility(View.VISIBLE);
            } else {
                data_null_rout.setVisibility(View.VISIBLE);
                mAbPullToRefreshView.setVisibility(View.GONE);
            }
        }

    }




    //////////////////scroll
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Records how far the current tab is scrolled, for setstatus to restore. Only the idle
        // state reads the first visible position; in other states index stays 0, while top still
        // comes from the first child.
        int index = 0;
        int top = 0;
        StatusData sd = getCacheData(status);
        if(scrollState == SCROLL_STATE_IDLE ){
            index = list.getFirstVisiblePosition();
        }

        // getChildAt(0) is the first row on screen; when nothing is laid out it is null, which
        // gives 0.
        View v = list.getChildAt(0);
        top = (v == null) ? 0 : v.getTop();
        LogUtil.log("orderItem","insert---status:"+status+",scrollPos:"+index+",scrollTop:"+top);
        sd.insertIndex(index,top);

    }

    /**
     * Nothing is tracked while scrolling; positions are saved only on scroll-state changes.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * View references for one order row; getView fills it and stores it as the row's tag.
     */
    class viewHodle {
        TextView title, nubs,real_pay, state;
        LinearLayout items,bt_lout;
        Button state_1_esc, state_1_ok, state_2, state_3_logistics, state_3_ok,
                state_0_delete,state_0_refund_ok;
    }



    /**
     * No feedback when a request starts; getData and the dialogs show progress themselves.
     */
    @Override
    public void onStart(String tag) {
    }
    /**
     * Shared reply handler. It stops the progress dialog and both pull indicators, then acts on
     * the tag. Most branches clear arrayListAll and call getData, so the list is rebuilt from the
     * server after each change.
     */
    @Override
    public void onCompelete(String tag, Object result) {
        cancelProgress();
        mAbPullToRefreshView.onHeaderRefreshFinish();
        mAbPullToRefreshView.onFooterLoadFinish();
        if("ReturnOfflineOrderBean".equals(tag)){
            showToastMessage("退货/退款，申请成功");
            // returnOderIndex is an adapter position; it matches arrayListAll because setDate
            // copies that list in the same order.
            arrayListAll.get(returnOderIndex).setStatus("8");
            if(types.equals("0")){
                arrayListAll.remove(returnOderIndex);
            }
            // The list is cleared right after, so the fresh reply decides what is shown; until it
            // arrives, the adapter keeps showing its own copy.
            arrayListAll.clear();
            adapter.notifyDataSetChanged();
            getData();
        }else if("getorderdelivery".equals(tag)){
            // result arrives already as a ConfirmGoods object and is passed on whole as an intent
            // extra, so ConfirmGoods must be Serializable or Parcelable.
            ConfirmGoods confirmGoods = (ConfirmGoods) result;
            Intent intent = new Intent(this, ConfirmGoodsActivity.class);
            intent.putExtra("confirmGoods", confirmGoods);
            startActivity(intent);
        } else if("confirmorder".equals(tag)){
            // The server text and a fixed success message are both toasted, then the list is
            // fetched again.
            showToastMessage(result.toString());
            showToastMessage("操作成功！");
            arrayListAll.clear();
            adapter.notifyDataSetChanged();
            getData();
        }else if ("GetOrderList".equals(tag)){
            // Main list reply: the parsed orders replace both the cache entry for the current
            // status and the working list.
            List<ShoppingMyOrderBean> ListAll = ShoppingMyOrderBean.getShoppingMyOrderBeanAll((JSONObject) result);
            StatusData sd = getCacheData(status);
            sd.appendData(ListAll);
            dataCache.put(status,sd);
            arrayListAll.clear();
            arrayListAll.addAll(ListAll);
            adapter.setDate(arrayListAll);
            // Every list reply, footer loads included, puts the list back at the top.
            list.setSelectionFromTop(0,0);

            // A short reply ends paging. For example, count 20 with 15 orders returned sets ISend,
            // so the next footer pull only shows a toast.
            if(ListAll.size() < count){
                ISend = true;
            }
            if (arrayListAll != null && arrayListAll.size() > 0) {
                data_null_rout.setVisibility(View.GONE);
                mAbPullToRefreshView.setVisibility(View.VISIBLE);
            } else {
                data_null_rout.setVisibility(View.VISIBLE);
                mAbPullToRefreshView.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        } else {
            if("成功".equals(result.toString())){
                showToastMessage("操作成功！");
                // delter indexes arrayListAll as an adapter position, set by showNormalDia or
                // showdelmallproductDia.
                arrayListAll.remove(delter);
                adapter.notifyDataSetChanged();
                getData();
            }
            if("delorder".equals(result.toString())) {
                showToastMessage("删除成功！");
                arrayListAll.clear();
                adapter.setDate(arrayListAll);
                getData();
            }
            adapter.notifyDataSetChanged();
        }

    }
    /**
     * Shared failure handler. It does the same cleanup as onCompelete, then toasts the server
     * message or a generic failure text; the list is left as it was.
     */
    @Override
    public void onError(String tag, String code, String message) {
        cancelProgress();
        mAbPullToRefreshView.onHeaderRefreshFinish();
        mAbPullToRefreshView.onFooterLoadFinish();
        if(message!=null){
            showToastMessage(message);
        }else{
            showToastMessage("操作失败");
        }
    }
    /**
     * Adapter for order rows. It also handles every button in the rows, finding the order by the
     * position stored in the button's tag.
     */
    class MyAdpater extends BaseAdapter implements View.OnClickListener {
        /**
         * Private copy of the orders. Button clicks and the dialogs index this list, while the
         * reply handlers index arrayListAll.
         */
        private List<ShoppingMyOrderBean> arrayList = new ArrayList<ShoppingMyOrderBean>();
        @Override
        public int getCount() {
            return arrayList.size();
        }
        /**
         * Copies the given list instead of keeping it, so later changes to arrayListAll appear
         * only after the next setDate.
         */
        public void setDate(List<ShoppingMyOrderBean> arrayList) {
            this.arrayList.clear();
            this.arrayList.addAll(arrayList);
            this.notifyDataSetChanged();
        }
        @Override
        public Object getItem(int position) {
            return arrayList.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // With no rows, the placeholder layout is inflated and returned in place of an order
            // row.
            if (getCount()<=0){
                View view = LayoutInflater.from(context).inflate(R.layout.shopping_order_item_none, null);
                ImageView data_null_img = (ImageView)view.findViewById(R.id.data_null_img);
                TextView text_none = (TextView)view.findViewById(R.id.text_none);
                    return view;
            }else {

                    // A new row is inflated on every call and convertView is not reused, so a
                    // fresh viewHodle is built each time.
                    View view = LayoutInflater.from(context).inflate(R.layout.shopping_order_item, null);
                    viewHodle vh = new viewHodle();

                    vh.items = (LinearLayout) view.findViewById(R.id.items);
                    vh.bt_lout = (LinearLayout) view.findViewById(R.id.bt_lout);
                    vh.nubs = (TextView) view.findViewById(R.id.nubs);
                    vh.real_pay = (TextView) view.findViewById(R.id.real_pay);
                    vh.state = (TextView) view.findViewById(R.id.state);
                    vh.state_0_delete = (Button) view.findViewById(R.id.state_0_delete);
                    vh.state_0_delete.setOnClickListener(this);
                    vh.state_0_refund_ok = (Button) view.findViewById(R.id.state_0_refund_ok);
                    vh.state_0_refund_ok.setOnClickListener(this);
                    vh.state_1_esc = (Button) view.findViewById(R.id.state_1_esc);
                    vh.state_1_esc.setOnClickListener(this);
                    vh.state_1_ok = (Button) view.findViewById(R.id.state_1_ok);
                    vh.state_1_ok.setOnClickListener(this);
                    vh.state_2 = (Button) view.findViewById(R.id.state_2);
                    vh.state_2.setOnClickListener(this);
                    vh.state_3_logistics = (Button) view.findViewById(R.id.state_3_logistics);
                    vh.state_3_logistics.setOnClickListener(this);
                    vh.state_3_ok = (Button) view.findViewById(R.id.state_3_ok);
                    vh.state_3_ok.setOnClickListener(this);
                    vh.title = (TextView) view.findViewById(R.id.title);
                    view.setTag(vh);

                    vh.items.removeAllViews();
                    ShoppingMyOrderBean bean = (ShoppingMyOrderBean) getItem(position);
                    vh.title.setText(bean.getCustomerName());
                    vh.nubs.setText("共" + bean.getAmount() + "件商品");

                    DecimalFormat df = new DecimalFormat("0.00");//格式化小数
                    // Paid total is price plus delivery fee minus paid credit. Price and delivery
                    // fee go straight to Float.parseFloat, so they must be non-empty numbers; only
                    // the credit goes through getFloat. For example, "99.9", "10" and "" give
                    // 109.9, shown as "109.90".
                    Float res_price = Float.parseFloat(bean.getPrice()) + Float.parseFloat(bean.getExpressMoney()) - getFloat(bean.getPayedSoloCredit());
                    vh.real_pay.setText(df.format(res_price));

                    // State text comes from the bean; the return-in-progress case below overrides
                    // it.
                    vh.state.setText(bean.getStatusText());

                    // One order_item view per product, holding its name, spec text, quantity, unit
                    // price and image.
                    for (int i = 0; i < bean.getList().size(); i++) {
                        View view2 = LayoutInflater.from(context).inflate(R.layout.order_item, null);
                        TextView color, content, nubs_privce;
                        String colorStr = "";
                        color = (TextView) view2.findViewById(R.id.color);
                        content = (TextView) view2.findViewById(R.id.content);
                        content.setText(bean.getList().get(i).getpName());

                        ArrayList<SpecValues> svlist = bean.getList().get(i).getSpecValues();
                        if (svlist != null) {
                            // Each spec adds "name：value " with a trailing space; specs Color/Red
                            // and Size/L give "Color：Red Size：L ".
                            for (int j = 0; j < bean.getList().get(i) .getSpecValues().size(); j++) {
                                colorStr += bean.getList().get(i) .getSpecValues().get(j).getSpecName() + "：" +
                                        bean.getList().get(i) .getSpecValues().get(j).getValue() + " ";
                            }
                            color.setText(colorStr);
                        }else{
                            color.setText("");
                        }

                        nubs_privce = (TextView) view2.findViewById(R.id.nubs_privce);
                        // Quantity, then unit price exactly as the bean returns it; amount 2 and
                        // price "15.00" show "x2 ¥15.00".
                        nubs_privce.setText("x" + bean.getList().get(i).getAmount() + " ¥" + bean.getList().get(i).getPrice());
                        ImageView ico = (ImageView) view2.findViewById(R.id.ico);
                        Log.i("aass", "allBean.getFacePhotoPath()=" + allBean.getFacePhotoPath());
                        Log.i("aass", "bean.getList().get(i).getFacePhoto()=" + bean.getList().get(i).getFacePhoto());
                        // Image address: the photo base path held by allBean is joined with the
                        // product photo name and passed to Picture_Address.Get_Format, along with
                        // the mall-order category and the bare name.
                        String face = Picture_Address.Get_Format(allBean.getFacePhotoPath() + bean.getList().get(i).getFacePhoto(), Picture_Address.Merchandise_In_The_Order_From_The_Mall, bean.getList().get(i).getFacePhoto());
                        Log.i("aass", "url=" + face);

                        ImageUtils.getInstace(context).display(ico, face, R.drawable.shopping_default_img, R.drawable.shopping_default_img);
                        vh.items.addView(view2);
                    }
                    // Buttons depend on the order state. Every case sets the visibility of all
                    // seven buttons, and a button is made visible only in a case that also tags it
                    // with the position, because onClick casts that tag to Integer.
                    if(types.equals("0")){
                        vh.bt_lout.setVisibility(View.VISIBLE);
                        switch (bean.getState()) {
                            // Awaiting payment: cancel and pay buttons, both tagged with the row
                            // position.
                            case WaitPay: {
                                vh.state_1_esc.setVisibility(android.view.View.VISIBLE);
                                vh.state_1_ok.setVisibility(android.view.View.VISIBLE);
                                vh.state_1_ok.setTag(position);
                                vh.state_1_esc.setTag(position);
                                vh.state_0_delete.setVisibility(View.GONE);
                                vh.state_2.setVisibility(View.GONE);
                                vh.state_3_logistics.setVisibility(View.GONE);
                                vh.state_3_ok.setVisibility(View.GONE);
                                vh.state_0_refund_ok.setVisibility(View.GONE);
                                break;
                            }

                            // Paid: no action buttons; state_2 and the refund button are tagged
                            // but stay hidden.
                            case Payed: { //线上已提交   MallDefine.OrderStatus.Payed
                                vh.state_0_delete.setVisibility(View.GONE);
                                vh.state_1_esc.setVisibility(View.GONE);
                                vh.state_1_ok.setVisibility(View.GONE);
                                vh.state_2.setVisibility(View.GONE);
                                vh.state_2.setTag(position);
                                vh.state_3_logistics.setVisibility(View.GONE);
                                vh.state_3_ok.setVisibility(View.GONE);
                                vh.state_0_refund_ok.setVisibility(View.GONE);
                                vh.state_0_refund_ok.setTag(position);
                                break;
                            }

                            // Shipped: logistics and confirm-receipt buttons.
                            case Sended: {//已发货  MallDefine.OrderStatus.Sended
                                vh.state_0_delete.setVisibility(View.GONE);
                                vh.state_1_esc.setVisibility(View.GONE);
                                vh.state_1_ok.setVisibility(View.GONE);
                                vh.state_2.setVisibility(View.GONE);
                                vh.state_3_logistics.setVisibility(View.VISIBLE);
                                vh.state_3_logistics.setTag(position);
                                vh.state_3_ok.setVisibility(View.VISIBLE);
                                vh.state_3_ok.setTag(position);
                                vh.state_0_refund_ok.setVisibility(View.GONE);
                                vh.state_0_refund_ok.setTag(position);
                                break;
                            }
                            // Cancelled: only delete is offered.
                            case Canceled://已取消   MallDefine.OrderStatus.Canceled
                                vh.state_0_delete.setVisibility(View.VISIBLE);
                                vh.state_0_refund_ok.setVisibility(View.GONE);
                                vh.state_0_refund_ok.setTag(position);
                                vh.state_0_delete.setTag(position);
                                vh.state_1_esc.setVisibility(View.GONE);
                                vh.state_1_ok.setVisibility(View.GONE);
                                vh.state_2.setVisibility(View.GONE);
                                vh.state_3_logistics.setVisibility(View.GONE);
                                vh.state_3_ok.setVisibility(View.GONE);
                                break;

                            // Completed: no buttons, though the button bar stays visible.
                            case Compelete: {//已完成   MallDefine.OrderStatus.Compelete
                                vh.state_0_delete.setVisibility(View.GONE);
                                vh.state_0_refund_ok.setVisibility(View.GONE);
                                vh.state_0_refund_ok.setTag(position);
                                vh.state_0_delete.setTag(position);
                                vh.state_1_esc.setVisibility(View.GONE);
                                vh.state_1_ok.setVisibility(View.GONE);
                                vh.state_2.setVisibility(View.GONE);
                                vh.state_3_logistics.setVisibility(View.GONE);
                                vh.state_3_ok.setVisibility(View.GONE);
                                break;
                            }
                            // Return in progress: the whole button bar is hidden and the state
                            // text is overridden.
                            case ApplicationReturn: {//申请退款(退货)    MallDefine.OrderStatus.ApplicationReturn
                                vh.state_0_delete.setVisibility(View.GONE);
                                vh.state_0_refund_ok.setVisibility(View.GONE);
                                vh.state_1_esc.setVisibility(View.GONE);
                                vh.state_1_ok.setVisibility(View.GONE);
                                vh.state_2.setVisibility(View.GONE);
                                vh.state_3_logistics.setVisibility(View.GONE);
                                vh.state_3_ok.setVisibility(View.GONE);
                                vh.state.setText("退款\\退货中");
                                vh.bt_lout.setVisibility(View.GONE);
                                break;
                            }
                            // Refund done: the bar is hidden and the state text stays as
                            // getStatusText gave it.
                            case MoneyReturned: {//退货款已完成    MallDefine.OrderStatus.MoneyReturned
                                vh.state_0_delete.setVisibility(View.GONE);
                                vh.state_0_refund_ok.setVisibility(View.GONE);
                                vh.state_1_esc.setVisibility(View.GONE);
                                vh.state_1_ok.setVisibility(View.GONE);
                                vh.state_2.setVisibility(View.GONE);
                                vh.state_3_logistics.setVisibility(View.GONE);
                                vh.state_3_ok.setVisibility(View.GONE);
                                vh.bt_lout.setVisibility(View.GONE);
                                break;
                            }
                            // Any other state shows no buttons.
                            default: {
                                vh.state_0_delete.setVisibility(View.GONE);
                                vh.state_0_refund_ok.setVisibility(View.GONE);
                                vh.state_0_refund_ok.setTag(position);
                                vh.state_0_delete.setTag(position);
                                vh.state_1_esc.setVisibility(View.GONE);
                                vh.state_1_ok.setVisibility(View.GONE);
                                vh.state_2.setVisibility(View.GONE);
                                vh.state_3_logistics.setVisibility(View.GONE);
                                vh.state_3_ok.setVisibility(View.GONE);
                                break;
                            }
                        }
                    }else{
                        vh.bt_lout.setVisibility(View.VISIBLE);
                        switch (bean.getState()) {
                            case WaitPay: {
                                vh.state_1_esc.setVisibility(android.view.View.VISIBLE);
                                vh.state_1_ok.setVisibility(android.view.View.VISIBLE);
                                vh.state_1_ok.setTag(position);
                                vh.state_1_esc.setTag(position);
                                vh.state_0_delete.setVisibility(View.GONE);
                                vh.state_2.setVisibility(View.GONE);
                                vh.state_3_logistics.setVisibility(View.GONE);
                                vh.state_3_ok.setVisibility(View.GONE);
                                vh.state_0_refund_ok.setVisibility(View.GONE);
                                break;
                            }

                            case Payed: { //线上已提交   MallDefine.OrderStatus.Payed
                                vh.state_0_delete.setVisibility(View.GONE);
                                vh.state_1_esc.setVisibility(View.GONE);
                                vh.state_1_ok.setVisibility(View.GONE);
                                vh.state_2.setVisibility(View.GONE);
                                vh.state_2.setTag(position);
                                vh.state_3_logistics.setVisibility(View.GONE);
                                vh.state_3_ok.setVisibility(View.GONE);
                                vh.state_0_refund_ok.setVisibility(View.GONE);
                                vh.state_0_refund_ok.setTag(position);
                                break;
                            }

                            case Sended: {//已发货  MallDefine.OrderStatus.Sended
                                vh.state_0_delete.setVisibility(View.GONE);
                                vh.state_1_esc.setVisibility(View.GONE);
                                vh.state_1_ok.setVisibility(View.GONE);
                                vh.state_2.setVisibility(View.GONE);
                                vh.state_3_logistics.setVisibility(View.VISIBLE);
                                vh.state_3_logistics.setTag(position);
                                vh.state_3_ok.setVisibility(View.VISIBLE);
                                vh.state_3_ok.setTag(position);
                                vh.state_0_refund_ok.setVisibility(View.GONE);
                                vh.state_0_refund_ok.setTag(position);
                                break;
                            }
                            case Canceled://已取消   MallDefine.OrderStatus.Canceled
                                vh.state_0_delete.setVisibility(View.VISIBLE);
                                vh.state_0_refund_ok.setVisibility(View.GONE);
                                vh.state_0_refund_ok.setTag(position);
                                vh.state_0_delete.setTag(position);
                                vh.state_1_esc.setVisibility(View.GONE);
                                vh.state_1_ok.setVisibility(View.GONE);
                                vh.state_2.setVisibility(View.GONE);
                                vh.state_3_logistics.setVisibility(View.GONE);
                                vh.state_3_ok.setVisibility(View.GONE);
                                break;

                            case Compelete: {//已完成   MallDefine.OrderStatus.Compelete
                                vh.state_0_delete.setVisibility(View.GONE);
                                vh.state_0_refund_ok.setVisibility(View.GONE);
                                vh.state_0_refund_ok.setTag(position);
                                vh.state_0_delete.setTag(position);
                                vh.state_1_esc.setVisibility(View.GONE);
                                vh.state_1_ok.setVisibility(View.GONE);
                                vh.state_2.setVisibility(View.GONE);
                                vh.state_3_logistics.setVisibility(View.GONE);
                                vh.state_3_ok.setVisibility(View.GONE);
                                break;
                            }
                            case ApplicationReturn: {//申请退款(退货)    MallDefine.OrderStatus.ApplicationReturn
                                vh.state_0_delete.setVisibility(View.GONE);
                                vh.state_0_refund_ok.setVisibility(View.GONE);
                                vh.state_1_esc.setVisibility(View.GONE);
                                vh.state_1_ok.setVisibility(View.GONE);
                                vh.state_2.setVisibility(View.GONE);
                                vh.state_3_logistics.setVisibility(View.GONE);
                                vh.state_3_ok.setVisibility(View.GONE);
                                vh.state.setText("退款\\退货中");
                                vh.bt_lout.setVisibility(View.GONE);
                                break;
                            }
                            case MoneyReturned: {//退货款已完成    MallDefine.OrderStatus.MoneyReturned
                                vh.state_0_delete.setVisibility(View.GONE);
                                vh.state_0_refund_ok.setVisibility(View.GONE);
                                vh.state_1_esc.setVisibility(View.GONE);
                                vh.state_1_ok.setVisibility(View.GONE);
                                vh.state_2.setVisibility(View.GONE);
                                vh.state_3_logistics.setVisibility(View.GONE);
                                vh.state_3_ok.setVisibility(View.GONE);
                                vh.bt_lout.setVisibility(View.GONE);
                                break;
                            }
                            default: {
                                vh.state_0_delete.setVisibility(View.GONE);
                                vh.state_0_refund_ok.setVisibility(View.GONE);
                                vh.state_0_refund_ok.setTag(position);
                                vh.state_0_delete.setTag(position);
                                vh.state_1_esc.setVisibility(View.GONE);
                                vh.state_1_ok.setVisibility(View.GONE);
                                vh.state_2.setVisibility(View.GONE);
                                vh.state_3_logistics.setVisibility(View.GONE);
                                vh.state_3_ok.setVisibility(View.GONE);
                                break;
                            }
                        }

                    }
                    // Delete and refund get the position tag for every state after the switch,
                    // whatever their visibility.
                    vh.state_0_delete.setTag(position);
                    vh.state_0_refund_ok.setTag(position);
                    return view;
                }
        }

        /**
         * Routes a row button by its id; each case reads the row position from the tag set in
         * getView.
         */
        @Override
        public void onClick(View arg0) {
            int position ;
            switch (arg0.getId()) {
                case R.id.state_1_esc: {
                     position = (Integer) arg0.getTag();
                    showNormalDia("是否取消订单？",position);
                    break;
                }
                case R.id.state_0_delete: {
                    position = (Integer) arg0.getTag();
                    showdelmallproductDia("是否删除订单？",position);
                    break;
                }
                case R.id.state_1_ok: {
                    position = (Integer) arg0.getTag();
                    // Fetches the full order details; the reply goes to orderDetailsBean's own
                    // listener, which opens the payment screen with the computed amount.
                    orderDetailsBean.getOrder("OrderDetail",arrayList.get(position).getOrderID(),UnionApplication.getBusinessAreaAccountID());
                    break;
                }
                case R.id.state_2: {
                    // Only a centred toast; no request is sent.
                    position = (Integer) arg0.getTag();
                    Toast toast=Toast.makeText(ShoppingMyOrderActivity.this,"提醒发货成功！", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 24);
                    toast.show();
                    break;
                }
                case R.id.state_0_refund_ok: {
                     position = (Integer) arg0.getTag();
                    showReturnDia("是否确认要退货？",position);
                    break;
                }
                case R.id.state_3_logistics: {
                    position = (Integer) arg0.getTag();
                    // Logistics request for this order; the reply comes back through onCompelete.
                    confirmGoodsBean.getWuLiu(arrayList.get(position).getOrderID());
                    showToastMessage("查看物流");
                    break;
                }
                case R.id.state_3_ok: {
                    position = (Integer) arg0.getTag();
                    // Confirms receipt of this order for the business area account; the reply
                    // comes back through onCompelete.
                    confirmGoodsBean.Confirm_goods(arrayList.get(position).getOrderID(), UnionApplication.getBusinessAreaAccountID());
                    break;
                }
                default:
                    break;
            }

        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Reads the cached list for the current tab, which a GetOrderList reply keeps equal to
        // what is shown.
        List<ShoppingMyOrderBean> datas = getCacheData(status).datas;
        // position 0 is the list header, the footer comes after the last order
        if (position - 1 < 0 || position - 1 >= datas.size()) {
            return;
        }
        // Opens the order details screen with the types flag and the order ID.
        Intent intent = new Intent(this, OrderDetailsActivity.class);
        intent.putExtra("type",types);
        intent.putExtra("order",datas.get(position-1).getOrderID());
        startActivity(intent);
    }

    /**
     * Footer pull: once ISend is set it only shows a toast. Otherwise count doubles when the list
     * is exactly full (10 orders with count 10 makes it 20), and the whole list is fetched again
     * at the new size.
     */
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        if(ISend){
            showToastMessage("数据已加载完毕！");
            mAbPullToRefreshView.onFooterLoadFinish();
            return;
        }
        if(arrayListAll.size() == count){
            count+=count;
        }
        getData();
    }

    /**
     * Each return to this screen clears the list and fetches the current tab again, so the list
     * shows the server's state after coming back from any screen it opened.
     */
    @Override
    protected void onResume() {
        super.onResume();
        arrayListAll.clear();
        getData();

    }

    /**
     * Pull-down refresh restarts paging at 10 orders before fetching.
     */
    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        count = 10;
        ISend = false;
        arrayListAll.clear();
        getData();
    }

    /////////////////////网络获取内容
    private void getData() {
        // The one list request used by every tab; its reply arrives in onCompelete under the tag
        // "GetOrderList". Without a business area account ID it only asks the user to log in and
        // shows no progress dialog.
        if(StringUtil.isEmpty(UnionApplication.getBusinessAreaAccountID())){
            showToastMessage("请先登录");
            return;
        }
        showProgress("");
        allBean.getList("GetOrderList", true, UnionApplication.getBusinessAreaAccountID(), "", status, "", "", count + "",types);
    }

    /**
     * Lenient parse for optional amounts: a value StringUtil.isEmpty treats as empty gives 0, and
     * any other text goes to Float.parseFloat, which throws on input that is not a number.
     */
    private Float getFloat(String val){
        Float nub = (float) 0;
        if(StringUtil.isEmpty(val)){
            return nub;
        }
        nub = Float.parseFloat(val);
        return nub;
    }

    //////////////////////////////对话框中实现确定按钮的监听///////////////////////////
    private void showReturnDia(String message,int position){
        // returnOderIndex is stored before the dialog opens, so both the positive button and the
        // later ReturnOfflineOrderBean reply find the same row.
        returnOderIndex = position;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(message);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The order ID comes from the adapter's copy; no progress dialog is shown for
                // returns.
                returnOfflineOrderBean.getList(false, adapter.arrayList.get(returnOderIndex).getOrderID());
                dialog.dismiss();
            }
        });

        //取消按钮的监听
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog  = builder.create();
        dialog.show();

    }
    /**
     * Cancel dialog. The position goes to delter, which onCompelete's fallback branch uses to
     * remove the row when a "成功" reply arrives.
     */
    private void showNormalDia(String message,int position){
        delter = position;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(message);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showProgress("提交成功\n正在为您取消订单，请稍后！");
                // Cancels using the order ID from the adapter's copy at the stored position.
                cancalOrderBean.getList(false, adapter.arrayList.get(delter).getOrderID());
                dialog.dismiss();
            }
        });

        //取消按钮的监听
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog  = builder.create();
        dialog.show();

    }
    /**
     * Delete dialog. It shares delter with the cancel dialog, so only the position from the most
     * recently opened one is kept.
     */
    private void showdelmallproductDia(String message,int position){
        delter = position;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(message);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showProgress("数据操作中,请勿操作！");
                // Deletes using the order ID from the adapter's copy at the stored position; the
                // reply is handled by onCompelete's fallback branch.
                cancalOrderBean.delmallproduct(false, adapter.arrayList.get(delter).getOrderID());
                dialog.dismiss();
            }
        });

        //取消按钮的监听
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog  = builder.create();
        dialog.show();

    }

}
