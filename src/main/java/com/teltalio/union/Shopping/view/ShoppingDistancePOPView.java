/*
 * Shows a drop-down popup listing ShoppingCityType entries for the current province and city,
 * loaded through ScopeBean, with pull-to-refresh. Showing the popup or pulling the header calls
 * getDatas. The result comes back through onCompelete, which replaces datas, puts a summed "全城"
 * entry at the front and binds a fresh adapter. Row taps go to onClick, which reads the row's
 * tags, stores the position in index and passes the item to the POPWindowListner with code 2. The
 * close icon calls close() on that listener instead. The adapter reads index to decide which row
 * gets the highlight colour.
 */
package com.teltalio.union.Shopping.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.teltalio.bean.BeanListener;
import com.teltalio.bean.union.ScopeBean;
import com.teltalio.model.mall.ShoppingCityType;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ShoppingDistancePOPView extends PopupWindow implements View.OnClickListener,BeanListener,AbPullToRefreshView.OnFooterLoadListener,AbPullToRefreshView.OnHeaderRefreshListener ,AdapterView.OnItemClickListener{

    private LinearLayout contentView;

    private LayoutInflater inflater;

    private Context mContext;

    private ListView list;

    /**
     * Created once in the constructor with this popup as its BeanListener, so its outcomes come
     * back through onCompelete and onError.
     */
    private ScopeBean mScopeBean;

    /**
     * Replaced as a whole on every successful load; after a load, element 0 is always the
     * aggregate entry.
     */
    private List <ShoppingCityType>datas;

    private POPWindowListner mPOPWindowListner;

    private AbPullToRefreshView mAbPullToRefreshView;

    private View.OnClickListener listener;

    private ListView list_cont;

    ImageView pop_packup;

    /**
     * Adapter position of the highlighted row; it starts at 0, so the aggregate entry is
     * highlighted until a row is tapped.
     */
    private int index = 0;

    public void setmPOPWindowListner(POPWindowListner mPOPWindowListner) {
        this.mPOPWindowListner = mPOPWindowListner;
    }

    public ShoppingDistancePOPView(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        inflater = LayoutInflater.from(this.mContext);

        // Inflated with a null root, so the layout's own root size is not applied; the popup width
        // and height are set explicitly further down.
        contentView = (LinearLayout) inflater.inflate(R.layout.shopping_distance_popview, null);

        this.setContentView(contentView);

        list = (ListView)contentView.findViewById(R.id.list);

        mAbPullToRefreshView = (AbPullToRefreshView)contentView.findViewById(R.id.accountAllNotesPullRefreshView);

        mAbPullToRefreshView.setOnHeaderRefreshListener(this);

        mAbPullToRefreshView.setOnFooterLoadListener(this);

        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.mContext.getResources().getDrawable(R.drawable.shopiing_circular));

        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.mContext.getResources().getDrawable(R.drawable.shopiing_circular));

        RelativeLayout layout= (RelativeLayout) LayoutInflater.from(this.mContext)
                .inflate(R.layout.shopping_hearderview, null);

        RelativeLayout layout1= (RelativeLayout) LayoutInflater.from(this.mContext)
                .inflate(R.layout.shopping_footerview, null);

        // Header and footer are attached before putData first calls setAdapter, which older
        // Android versions require for addHeaderView.
        list.addHeaderView(layout);

        list.addFooterView(layout1);

        list.setOnItemClickListener(this);

        list_cont = (ListView)contentView.findViewById(R.id.list_cont);

        // Only the first list is populated; this second list stays hidden.
        list_cont.setVisibility(View.GONE);

        pop_packup = (ImageView)contentView.findViewById(R.id.pop_packup);
        pop_packup.setOnClickListener(this);

        //设置弹出窗体的宽度
        this.setWidth(UnionApplication.SCREEN_WIDTH);

        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        //实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));

        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // Starts empty, and adapter stays null until the first load that returns data.
        datas = new ArrayList<ShoppingCityType>();
        mScopeBean = new ScopeBean(mContext,this,UnionApplication.getBusinessAreaAccountID(),UnionApplication.mallUrl);

    }

    @Override
    public void showAsDropDown(View anchor) {
        // Fetches again on every show, so the list follows the location current at that moment.
        getDatas();
        super.showAsDropDown(anchor);
    }

    private void putData(){
        // A new adapter is built each time, so the list rebinds from scratch against the current
        // datas.
        adapter = new Adapter();
        list.setAdapter(adapter);
    }

    private void getDatas(){
        // Passes an empty first argument plus the province and city from UnionApplication's
        // current location.
        mScopeBean.getList("",
                UnionApplication.onGetLocationAdrress().getProvice(),
                UnionApplication.onGetLocationAdrress().getCity());
    }

    /**
     * 在列表首位插入"全城"项，数量为各项数量之和
     */
    private void addAllCiityShoppingCityType(){
        ShoppingCityType cityType = new ShoppingCityType();
        cityType.setName("全城");
        cityType.setId("-1");
        cityType.setLevel("-1");
        cityType.setParentID("-1");
        cityType.setValue("");
        // Counts that fail to parse (null, empty, non-numeric) are skipped and add nothing; for
        // item counts "3", "x" and "5" the total is 8.
        int count=0;
        if (datas!=null&&datas.size()>0){
            for (ShoppingCityType item:datas){
                try{
                    count+=Integer.parseInt(item.getCount());
                }catch (Exception e){

                }
            }
        }
        cityType.setCount(count+"");
        // Guards against onPuse returning null, so the aggregate row can still be inserted.
        if (datas==null) datas=new ArrayList<ShoppingCityType>();
        datas.add(0,cityType);
    }

    @Override
    public void onCompelete(String action, Object result) {
        // Both finish calls are made because either a header refresh or a footer load may have
        // started the request.
        mAbPullToRefreshView.onFooterLoadFinish();
        mAbPullToRefreshView.onHeaderRefreshFinish();
        // A null result keeps the previous list and adapter untouched.
        if (result!=null){
            if (datas!=null) datas.clear();
            datas=ShoppingCityType.onPuse((JSONArray) result);
            addAllCiityShoppingCityType();
        }
        // After any non-null result datas holds at least the aggregate entry, so putData runs even
        // when the server list is empty.
        if (list!=null&&datas!=null&&datas.size()>0){
            putData();
        }
    }

    @Override
    public void onStart(String action) {

    }

    @Override
    public void onError(String action, String value, String type) {
        // On failure only the spinners stop; the rows shown stay as they were.
        mAbPullToRefreshView.onFooterLoadFinish();
        mAbPullToRefreshView.onHeaderRefreshFinish();
    }

    @Override
    public void onClick(View v) {
        // Handles both the close icon and every row, since getView registers this popup as each
        // row's click listener.
        if (v.equals(pop_packup)){
            if (mPOPWindowListner!=null) mPOPWindowListner.close();
        }else {
            // getView stores the holder on the row view, the item on tv_name and the position on
            // reout, so all three are read back here.
            ViewHolder holder= (ViewHolder) v.getTag();
            ShoppingCityType item = (ShoppingCityType) holder.tv_name.getTag();
            index = (Integer) holder.reout.getTag();
            if (mPOPWindowListner!=null) mPOPWindowListner.onItemSelected(2,item);
        }
    }

    /**
     * 表头刷新时调用
     * @param view
     */
    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        getDatas();
    }

    /**
     * 表尾加载时调用
     * @param view
     */
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Finishes the footer load immediately, so pulling up never fetches more rows.
        mAbPullToRefreshView.onFooterLoadFinish();
    }

    private Adapter adapter;

    private class Adapter extends BaseAdapter{

        @Override
        public int getCount() {
            return datas==null?0:datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder viewHolder = null;
            // Reuses recycled row views and their cached holder, so rows are only inflated while
            // the list fills the screen.
            if (convertView==null){
                viewHolder = new ViewHolder();
                view = inflater.inflate(R.layout.shopping_pop_distance, null);
                view.setOnClickListener(listener);
                viewHolder.reout = (RelativeLayout) view.findViewById(R.id.reout);
                viewHolder.tv_name = (TextView)view.findViewById(R.id.tv_name);
                viewHolder.tv_nubs=(TextView)view.findViewById(R.id.tv_nubs);
                // Rows send their clicks to the popup's onClick rather than to the ListView item
                // listener.
                view.setOnClickListener(ShoppingDistancePOPView.this);
                view.setTag(viewHolder);
            }else{
                view=convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            ShoppingCityType item = (ShoppingCityType) getItem(position);
            if (index==position) {
                viewHolder.reout.setBackgroundColor(Color.parseColor("#EEEEEE"));
            }else {
                viewHolder.reout.setBackgroundColor(Color.parseColor("#f8f8f8"));
            }
            // Tags are reset on every bind because a recycled view still carries the previous
            // row's position and item.
            viewHolder.reout.setTag(position);
            viewHolder.tv_name.setText(item.getName());
            viewHolder.tv_nubs.setText(item.getCount());
            viewHolder.tv_name.setTag(item);
            return view;
        }
    }

    /**
     *   注释： 列表项点击事件
     **/
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Only records the tapped position; the listener callback happens in onClick.
        index = position;

    }

    /**
     * Caches a row's child views so recycled rows skip findViewById.
     */
    private class ViewHolder {
        TextView tv_name;
        TextView tv_nubs;
        RelativeLayout reout;
    }
}
