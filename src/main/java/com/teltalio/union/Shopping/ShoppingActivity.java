/*
 * Shows a paged product list from the mall service, with a search box, hot keywords, filter tabs
 * that open popups, a grid/list layout toggle and an add-to-cart sheet. getData builds one request
 * from the chosen category, sort, location, search text and page. ShoppingMainBean or
 * ShoppingCartBean reports back through onStart, onCompelete and onError, and a state-code string
 * tells the calls apart. The TAGlogo string decides whether a list reply replaces the shared
 * products list or is appended to it. The parity of the index field decides whether the grid or
 * the list fragment receives updates. The tab that last opened a popup is kept in selectedViewTab,
 * and that popup is stored in the tab's view tag.
 */
package com.teltalio.union.Shopping;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.teltalio.bean.BeanListener;
import com.teltalio.bean.union.ShoppingCartBean;
import com.teltalio.bean.union.shopping.bean.ShoppingMainBean;
import com.teltalio.model.mall.CommodiType;
import com.teltalio.model.mall.Product;
import com.teltalio.model.mall.ProductAll;
import com.teltalio.model.mall.ProductDetail;
import com.teltalio.model.mall.ScreeningBean;
import com.teltalio.model.mall.ShoppingCityType;
import com.teltalio.model.mall.SortingType;
import com.teltalio.model.response.ResponseCode;
import com.teltalio.union.R;
import com.teltalio.union.Shopping.product.ProductDetailActivity;
import com.teltalio.union.Shopping.view.POPWindowListner;
import com.teltalio.union.Shopping.view.ShoppingClassificatiom;
import com.teltalio.union.Shopping.view.ShoppingDistancePOPView;
import com.teltalio.union.Shopping.view.ShoppingScreeningPopView;
import com.teltalio.union.Shopping.view.ShoppingSearchTypePOPView;
import com.teltalio.union.Shopping.view.ShoppingSortingPOPView;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.control.ProcessController;
import com.teltalio.union.login.LoginActivity;
import com.teltalio.union.model.PageCommodiTypes;
import com.teltalio.union.ui.BaseFragmentActivity;
import com.teltalio.union.view.HotFlowLayoutView;
import com.teltalio.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Acts as listener for three sources: network results through BeanListener, the filter popups
 * through POPWindowListner (onItemSelected and close), and the search-type popup through
 * POPListner (onSelected).
 */
public class ShoppingActivity extends BaseFragmentActivity implements BeanListener, POPWindowListner,ShoppingSearchTypePOPView.POPListner {


    private String Tag = "ShoppingActivity";
    ShoppingMainBean shoppingMainBean;
    /**
     * One list shared with both layout fragments. A header refresh or a search replaces the
     * reference, and a footer load appends to it. Fragments only see a new reference when
     * upAdapter or upAdpter is called again.
     */
    private List<Product> products = new ArrayList<Product>();
    private Context context;
    private String facePhotoPath;
    private ImageView img_bujufenlei;
    /**
     * Static, so every instance shares it. -1 means no product is expanded. Any other value is
     * used as an index into products to clear that product's showMoreInfo flag.
     */
    public static int laout_id = -1;
    private FragmentManager fragmentManager;
    FragmentTransaction transaction;
    private ShoppingFramentGongge framentGongge;
    private ShoppingFramentList framentList;
    private ShoppingFramentDown framentDown;
    private ShoppingFramentPubu framentPubu;
    private LinearLayout searchView;
    private EditText search_bt;
    private TextView search_type;
    private HotFlowLayoutView search_hot;
    private ArrayList<String> arrayList = new ArrayList<String>();
    TextView sorting_tv;
    ShoppingSearchTypePOPView searchTypePOPView;
    /**
     * Sent as the searchType request parameter. "0" matches the 商品 label that onSelected sets for
     * type 0.
     */
    private String searchType = "0";
    /**
     * 分页参数
     */
    private int Page = 1;
    /**
     * Page size sent with every request. onCompelete also uses it to detect the last page: a
     * footer load that returns fewer than 12 items stops further paging.
     */
    private int Count = 12;
    /**
     * 商品分类父级节点
     */
    private PageCommodiTypes mParentType;
    private CommodiType mCommodiType;
    private SortingType mSortingType;
    TextView location_tv;
    private boolean search;
    public static final int SEARCH_RESULT = -2;
    private Product clickProduct = null;
    private ShoppingCityType mShoppingCityType;
    private ShoppingCartBean mShoppingCartBean;
    private ViewGroup viewConditions;
    /**
     * The filter tab clicked most recently. Its view tag holds the PopupWindow it opened, and
     * onItemSelected writes the chosen name into its first child.
     */
    private ViewGroup selectedViewTab = null;
    TextView classification_tv;
    FrameLayout content;
    private ScreeningBean mScreeningBean;
    /**
     * Read from the intent in initViews, where it defaults to true when the extra is absent. It is
     * passed to the category popup and, in onResume, forces the category label to "全部".
     */
    private boolean isSelectItem = false;
    private boolean isOnlinePay;

    private String CustomerID;
    private View loadView = null;
    ImageView icon;
    /**
     * Set only by showLoadingView, so hideLoadingView does nothing before the loading view has
     * been looked up and shown.
     */
    private boolean loadLoadingView = false;

    /**
     * Every lanuch overload builds the same intent with FLAG_ACTIVITY_CLEAR_TASK and differs only
     * in the extras that initView and initViews read back.
     */
    public static void lanuch(Context context){
        Intent i = new Intent(context,ShoppingActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(i);
    }
    /**
     * When search is true, the hot-keyword request is skipped and the list loads straight away
     * instead of the search panel opening.
     */
    public static void lanuch(Context context,boolean search){
        Intent i = new Intent(context,ShoppingActivity.class);
        i.putExtra("search",search);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(i);
    }

    /**
     * The customer id is passed unchanged as the CustomerID argument of every list request made by
     * getData.
     */
    public static void lanuch(Context context, boolean search, String customerID) {
        Intent i = new Intent(context, ShoppingActivity.class);
        i.putExtra("search", search);
        i.putExtra("CustomerID",customerID);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(i);
    }

    /**
     * With isOnlinePay true, tapping the search box does not reopen the search panel (see
     * onClick).
     */
    public static void lanuch(Context context, boolean search, String customerID, boolean isOnlinePay) {
        Intent i = new Intent(context, ShoppingActivity.class);
        i.putExtra("search",search);
        i.putExtra("CustomerID",customerID);
        i.putExtra("isOnlinePay",isOnlinePay);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(i);
    }
    /**
     * The parent category preselects the category filter. Because the search extra is absent,
     * initViews hides the search panel and loads data immediately.
     */
    public static void lanuch(Context context, PageCommodiTypes parent,boolean isSelectItem){
        Intent i = new Intent(context,ShoppingActivity.class);
        i.putExtra("parent",parent);
        i.putExtra("isSelectItem",isSelectItem);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(i);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shopping;
    }

    @Override
    protected void initView() {
        // Registers this activity under the "shopping" controller. The cart sheet clears that
        // controller before it sends the user to login.
        ProcessController.createController("shopping").addCache(this);
        context = this;
        // This activity is both the context and the listener, so list and hot-word results arrive
        // in onStart, onCompelete and onError.
        shoppingMainBean = new ShoppingMainBean(this,this, UnionApplication.getBusinessAreaAccountID(), UnionApplication.mallUrl);
        // The timeout is 10 * 1000 = 10000 ms.
        shoppingMainBean.setRequestTimeOut(10 * 1000);

        // These extras must be read before initViews, because initViews decides from search
        // whether to show the input panel or to fetch data.
        search = getIntent().getBooleanExtra("search", false);
        isOnlinePay = getIntent().getBooleanExtra("isOnlinePay",false);
        CustomerID = getIntent().getStringExtra("CustomerID");
        initViews();
        // Hot words are only needed when the search panel can appear, which is the case where
        // search is false.
        if(!search) {
            getSearhHotKey();
        }
    }

    ProductAll productAll;

    /**
     * Sends empty strings for the category and sort when none is chosen. With a parent but no
     * chosen subtype, the selected child's PTypeID is used. If no child is selected, the parent's
     * typeId is used instead.
     */
    void getData(){
        String ptypeid = "";
        if (mParentType != null) {
            if (mCommodiType == null) {
                // The loop variable shadows the field, so the assignment goes through this. There
                // is no break, so when several children are selected the last one wins.
                for (CommodiType mCommodiType : mParentType.types) {
                    if (mCommodiType.isSelected()) {
                        this.mCommodiType = mCommodiType;
                    }
                }
            }
            if (mCommodiType != null) {
                ptypeid = mCommodiType.getPTypeID();
            } else {
                ptypeid = mParentType.typeId;
            }
        }
        String sortType = "";
        if (mSortingType != null) {
            sortType = mSortingType.getType();
        }
        // Province and city come from the location the application has stored, not from the
        // location filter tab.
        String cityName = UnionApplication.onGetLocationAdrress().getCity();
        String provinceName = UnionApplication.onGetLocationAdrress().getProvice();
        String searchKey = search_bt.getText().toString().trim();

        // Page and Count are sent as strings. For example, the second page is sent as "2" with
        // "12".
        shoppingMainBean.getList(false, "",UnionApplication.getBusinessAreaMemberID(), UnionApplication.getBusinessAreaID(), CustomerID, searchKey
                , searchType, ptypeid, provinceName, cityName, "" + sortType, "" + Page, "" + Count);
    }
    /**
     * onCompelete treats a "GetShoppingHotWords" result as a JSONArray of words and turns each
     * word into a chip.
     */
    void getSearhHotKey(){
        shoppingMainBean.getSearchHotKey(UnionApplication.getBusinessAreaAccountID(), UnionApplication.getBusinessAreaMemberID(), UnionApplication.getBusinessAreaID());
    }

    /**
     * 数据刷新
     */
    private void notifyDataChanged(){
        // An even index means the grid fragment is showing and an odd index means the list
        // fragment is. Only the visible fragment is refreshed.
        if (index % 2 == 0) {
            framentGongge.upAdapter(products, facePhotoPath);
        } else if (index % 2 == 1) {
            framentList.upAdpter(products, facePhotoPath);
        }
    }

    /**
     * 显示loading动画
     */
    private void showLoadingView(){
        // Views are looked up only once and then reused on later calls.
        if (loadView == null) {
            loadView = findViewById(R.id.loadingView);
            icon = (ImageView) findViewById(R.id.icon);
        }
        loadView.setVisibility(View.VISIBLE);

       // The animation is fetched from the icon drawable and restarted on every show.
       animationDrawable = (AnimationDrawable) icon.getDrawable();
        animationDrawable.start();
        loadLoadingView = true;
    }
    private AnimationDrawable animationDrawable;

    /**
     * 隐藏loading动画
     */
    private void hideLoadingView() {
        if (loadLoadingView) {
            loadView.setVisibility(View.GONE);
            loadLoadingView = false;
        }
    }
    /**
     * 有数据时显示列表，否则显示空数据布局
     */
    private void showDataView() {
        // A null or empty list shows the data_null_rout placeholder and hides the fragment
        // container. Otherwise the visible fragment is refreshed.
        if (products != null && products.size() > 0) {
            relativeLayout.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
            notifyDataChanged();
        } else {
            relativeLayout.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the chosen subtype's name only when isSelectItem is false and a subtype exists.
        // Otherwise the label shows "全部".
        if (classification_tv != null) {
            String classsString = (!isSelectItem && mCommodiType != null)?mCommodiType.getTypeName():"全部";
            classification_tv.setText("" + classsString);
        }

        // The account is refreshed on every resume, because the cart sheet can send the user to
        // LoginActivity and back.
        shoppingMainBean.setUserAccount(UnionApplication.getUserAccount());
    }

    /**
     * Finds the clicked tab's position among the children of viewConditions. The PopupWindow for
     * that position is created once and cached in the tab's tag, then toggled. If a different tab
     * was active before, its popup is closed and its style reset.
     */
    private void popClick(ViewGroup v) {
        PopupWindow pop = (PopupWindow) v.getTag();
        int num = viewConditions.getChildCount();
        // A local position that shadows the layout-toggle field index. It stays 0 if the view is
        // not found.
        int index = 0;
        for (int i = 0; i < num; i++) {
            View tempV = viewConditions.getChildAt(i);
            if (tempV.equals(v)) {
                index = i;
                break;
            }
        }
        if (pop == null) {
            pop = getPop(index);
            v.setTag(pop);
        }
        // Toggling: an open popup is dismissed and the tab's arrow reset. Otherwise the tab is
        // highlighted and the popup drops down under it.
        if (pop.isShowing()) {
            // 关闭
            pop.dismiss();
            tabSelect(v, true, false);
        } else {
            tabSelect(v, true, true);
            // 开启
            pop.showAsDropDown(v);
        }
        if (selectedViewTab == null) {
            selectedViewTab = v;
        } else {
            // selectedViewTab still points at the previous tab here. close() therefore dismisses
            // the previous popup, and tabSelect then turns that tab to its unselected style before
            // the new tab is recorded.
            if (selectedViewTab != null && !selectedViewTab.equals(v)) {
                PopupWindow temppop = (PopupWindow) selectedViewTab.getTag();
                if (temppop.isShowing()) {
                    close();
                }
                tabSelect(selectedViewTab, false, false);
                selectedViewTab = v;
            }
        }
    }

    /**
     * Attached to every child of viewConditions in initViews, so the order of those children
     * decides which popup each one opens.
     */
    private View.OnClickListener popClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            popClick((ViewGroup) v);
        }
    };

    /**
     * 切换tab样式
     *
     * @param v      被选中的view
     * @param select 是否设置为选中的样式 （如果是其它样式传递false）
     * @param active 选中是是显示选中的图标样式
     */
    private void tabSelect(ViewGroup v, boolean select, boolean active) {
        int textColor = Color.parseColor("#1b2125");
        int imageResId = R.drawable.shopping_pop_default;
        if (select && active) {
            textColor = Color.parseColor("#cd0000");
            imageResId = R.drawable.shopping_pop_choose_down;
        }
        for (int i = 0; i < v.getChildCount(); i++) {
            View childV = v.getChildAt(i);
            if (childV instanceof TextView) {
                ((TextView) childV).setTextColor(textColor);
            } else if (childV instanceof ImageView) {
                ((ImageView) childV).setImageResource(imageResId);
            }
        }
    }

    /**
     * Maps a tab position to a popup: 0 is category, 1 is distance, 2 is sorting, and any other
     * position is screening. Each popup reports back to this activity.
     */
    private PopupWindow getPop(int index) {
        PopupWindow pop = null;

        switch (index) {
            case 0: {
                // isHotSearch is read only here, so its value counts only when the category popup
                // is built for the first time.
                ShoppingClassificatiom popView = new ShoppingClassificatiom(this, mParentType,isSelectItem,isHotSearch,isOnlinePay,"","");
                popView.setmPOPWindowListner(this);
                pop = popView;
                break;
            }
            case 1: {
                ShoppingDistancePOPView popView = new ShoppingDistancePOPView(this);
                popView.setmPOPWindowListner(this);
                pop = popView;
                break;
            }
            case 2: {
                ShoppingSortingPOPView popView = new ShoppingSortingPOPView(this);
                popView.setmPOPWindowListner(this);
                pop = popView;
                break;
            }
            default: {
                ShoppingScreeningPopView popView = new ShoppingScreeningPopView(this);
                popView.setmPOPWindowListner(this);
                pop = popView;
                break;
            }
        }
        return pop;
    }

    /**
     * A counter of layout-toggle clicks. Only its parity matters: it starts at 0, which is the
     * grid.
     */
    int index = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_bujufenlei:
                // Example: the first click makes index 1, so s is 1, the list fragment shows and
                // the icon becomes shopping_switch. The next click makes it 2, which brings back
                // the grid.
                index++;
                int s = index % 2;
                if (s == 1) {
                    img_bujufenlei.setImageResource(R.drawable.shopping_switch);
                } else if (s == 0) {
                    img_bujufenlei.setImageResource(R.drawable.shopping_switch_9);
                }
                setTabSelection(s);
                // Returning here skips super.onClick for the layout toggle. The search clicks fall
                // through to it.
                return;
            case R.id.search_bt:
                if (!isOnlinePay){
                    showSearchView();
                }
                break;
            case R.id.search_type:
                showSearchTypePop();
                break;
        }
        super.onClick(v);
    }

    RelativeLayout relativeLayout;

    private void initViews() {
        mParentType = (PageCommodiTypes)getIntent().getSerializableExtra("parent");
        // A missing extra counts as true, so the category label shows "全部" unless the caller
        // passes false.
        isSelectItem = getIntent().getBooleanExtra("isSelectItem",true);
        img_bujufenlei = (ImageView) findViewById(R.id.img_bujufenlei);

        relativeLayout = (RelativeLayout) findViewById(R.id.data_null_rout);
        img_bujufenlei.setOnClickListener(this);
        content = (FrameLayout) findViewById(R.id.content);
        viewConditions = (ViewGroup) findViewById(R.id.search_conditions);
        search_bt = (EditText) findViewById(R.id.search_bt);
        search_bt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Any delete-key event wipes the whole search text. Returning false still lets the
                // EditText handle the key itself.
                if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                    search_bt.setText("");
                    return false;
                } else {
                    return false;
                }
            }
        });
        searchView = (LinearLayout) findViewById(R.id.searchView);
        search_hot = (HotFlowLayoutView) findViewById(R.id.search_hot);
        classification_tv = (TextView) findViewById(R.id.classification_tv);
        sorting_tv = (TextView) findViewById(R.id.sorting_tv);
        location_tv = (TextView) findViewById(R.id.location_tv);

        search_bt.setOnClickListener(this);
        search_type = (TextView) findViewById(R.id.search_type);
        search_type.setOnClickListener(this);

        for (int i = 0; i < viewConditions.getChildCount(); i++) {
            View v = viewConditions.getChildAt(i);
            v.setOnClickListener(popClickListener);
        }

        fragmentManager = getSupportFragmentManager();
        // The grid fragment is created at once, with whatever products holds at this point, before
        // any data arrives.
        setTabSelection(0);
        search_bt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME search action restarts at page 1 with the SearchTAG tag, so onCompelete
                // replaces the list instead of appending. It then hides the panel and keyboard.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    TAGlogo = "SearchTAG";
                    Page = 1;
                    getData();
                    hideSearchView();
                    return true;
                }
                return false;
            }
        });
        search_bt.setOnClickListener(this);
        //无分类且非搜索入口时显示输入框，否则直接加载数据
        if(mParentType == null && !search){
            showSearchView();
        }else{
            hideSearchView();
            getData();
        }

    }

    /**
     * 初始化搜索热词
     */
    private void initHotData() {
        // Builds one chip per word in arrayList. Each chip's tag holds its word, and a click puts
        // the word in the box with the caret at the end, then runs a page-1 SearchTAG request.
        for (int i = 0; i < arrayList.size(); i++) {
            final TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.shopping_search_gridview_item, search_hot, false);
            tv.setText(arrayList.get(i));
            tv.setTag(arrayList.get(i));
            tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String tag = (String) v.getTag();
                    Page = 1;
                    hideSearchView();
                    isHotSearch = true;
                    tv.getText();
                    search_bt.setText(tag);
                    search_bt.setSelection(search_bt.getText().length());
                    TAGlogo = "SearchTAG";
                    getData();
                }
            });
            search_hot.addView(tv);
        }
    }
    /**
     * A view-holder adapter over arrayList that shows each hot word in the tv view of
     * shopping_search_gridview_item. getItem returns the position rather than the word.
     */
    class GridviewAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
             HoldeView  holeview;
            // A recycled convertView reuses the holder saved in its tag, which avoids another
            // findViewById.
            if(convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.shopping_search_gridview_item,null);
                holeview = new HoldeView();
                holeview.tv = (TextView) convertView.findViewById(R.id.tv);
                convertView.setTag(holeview);
            }else{
                holeview = (HoldeView) convertView.getTag();
            }
            holeview.tv.setText(arrayList.get(position));

            return convertView;
        }
    }
    class HoldeView{
         TextView tv;
    }

    @SuppressLint({"NewApi", "CommitTransaction"})
    public void setTabSelection(int index) {
        transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0:
                if (framentGongge == null) {
                    framentGongge = new ShoppingFramentGongge();
                    Bundle b = new Bundle();
                    b.putSerializable("products", (Serializable) products);
                    b.putString("FacePhotoPath", facePhotoPath);
                    framentGongge.setArguments(b);
                    framentGongge.setshoppingListener(shoppingListener);
                    framentGongge.setProductItemClickListener(mProductItemClickListener);
                    transaction.add(R.id.content, framentGongge);
                } else {
                    framentGongge.upAdapter(products, facePhotoPath);
                    transaction.show(framentGongge);
                }
                break;
            case 1:
                if (framentList == null) {
                    framentList = new ShoppingFramentList();
                    framentList.setProductItemClickListener(mProductItemClickListener);
                    framentList.setshoppingListener(shoppingListener);
                    Bundle b = new Bundle();
                    b.putSerializable("products", (Serializable) products);
                    b.putString("FacePhotoPath", facePhotoPath);
                    framentList.setArguments(b);
                    transaction.add(R.id.content, framentList);
                } else {
                    framentList.upAdpter(products, facePhotoPath);
                    transaction.show(framentList);
                }
                break;
        }
        transaction.commit();
    }

    /**
     * The sheet is built once, and later calls reuse it with new data. hideDownFramen discards it,
     * so the next call builds a fresh one.
     */
    public void setDownFrangment(List<ProductDetail> datas){
        if(framentDown == null){
            framentDown = new ShoppingFramentDown();
            Bundle b = new Bundle();
            b.putSerializable("datas",(Serializable) datas);
            framentDown.setArguments(b);
            framentDown.setListener(mDownListener);
        }
        framentDown.setDatas(datas,"0");
        framentDown.show(getSupportFragmentManager(),"dialog");
    }

    @SuppressLint("NewApi")
    private void hideFragments(FragmentTransaction transaction) {
        if (framentGongge != null) {
            transaction.hide(framentGongge);
        }
        if (framentList != null) {
            transaction.hide(framentList);
        }
        if(framentDown != null){
            transaction.hide(framentDown);
        }
    }

    /**
     * Setting the field to null makes setDownFrangment create a new sheet next time, and keeps
     * hideFragments from touching the dismissed one.
     */
    public void hideDownFramen(){
        if(framentDown != null) {
            framentDown.dismiss();
            framentDown = null;
        }
    }

    /**
     * Opens the product detail screen by pid. Before that, it collapses any expanded product and
     * refreshes the visible fragment. A null product is ignored.
     */
    private ProductItemClickListener mProductItemClickListener = new ProductItemClickListener() {
        @Override
        public void onItemClick(Object data) {

            Product product = (Product) data;
            if(product == null){
                return;
            }
            if(laout_id != -1){
                products.get(laout_id).showMoreInfo = false;
                laout_id = -1;
            }

            int n = index%2;
            if (n == 1) {
                framentList.upAdpter(products, facePhotoPath);
            } else if (n == 0) {
                framentGongge.upAdapter(products, facePhotoPath);
            }
            ProductDetailActivity.lanuch(ShoppingActivity.this,product.getPid());
        }
        @Override
        public void onAddCart(Object data) {
            // Only shows a toast. The real cart request goes through the sheet's ok callback.
            showToastMessage("加入购物车");
        }
        @Override
        public void onMoreClick(Object data) {}
    };

    private ShoppingFramentDown.ShoppingFramentDownListener mDownListener = new ShoppingFramentDown.ShoppingFramentDownListener() {
        @Override
        public void ok(Object data, int count) {

            // A logged-out user is sent to LoginActivity with the "loginshopping" extra, after the
            // "shopping" controller is cleared. Nothing is added to the cart in that case.
            if (!(UnionApplication.isLogin())) {
                Intent intent = new Intent();
                ProcessController.clearController("shopping");
                intent.setClass(ShoppingActivity.this, LoginActivity.class);
                intent.putExtra("loginshopping","login");
                startActivity(intent);
                showToastMessage("请先登录");
                return;
            }else{
                ProductDetail pd = (ProductDetail) data;
                addProductToShoppingCart(pd, count);
            }

        }

        @Override
        public void cancel() {
            hiderMoreInfoView();
            hideDownFramen();
        }

        @Override
        public void showError(String error) {

        }
    };

    /**
     * Created lazily with this activity as listener, so cart results share onStart, onCompelete
     * and onError with list results. The "AddProductToShoppingCart" state code tells them apart.
     */
    private ShoppingCartBean getShoppingCartBean() {
        if (mShoppingCartBean == null) {
            mShoppingCartBean = new ShoppingCartBean(this, this,  UnionApplication.getBusinessAreaAccountID(), UnionApplication.mallUrl);
        }
        return mShoppingCartBean;
    }

    private void addProductToShoppingCart(ProductDetail detail, int count) {
        if (detail == null) {
            showToastMessage("不能添加");
            return;
        }

        // The count is sent as a string, for example 3 becomes "3".
        getShoppingCartBean().add("AddProductToShoppingCart", detail.getDetailPid(), count + "");
    }

    @Override
    public void onError(String stateCode, String code, String msg) {
        hideLoadingView();
        cancelProgress();
        stopProgressDialog();
        // A failed footer load rolls back the page increment, so a retry asks for the same page.
        // Example: page 3 fails, Page returns to 2, and the next footer load raises it to 3 again.
        if (!stateCode.equals("AddProductToShoppingCart") && "onFooterLoad".equals(TAGlogo) && Page > 1) {
            Page = Page - 1;
        }

        // A network-down error only shows a toast and returns. It does this after the page
        // rollback but before the fragment's loading state is finished.
        if (code.equals(ResponseCode.NETWORK_NOTALIVE)) {
            showToastMessage("网络连接失败,请检查网络设置");
            return;
        }
        if (stateCode.equals("AddProductToShoppingCart")) {
            showToastMessage("添加出错");
        }else{
            // A failed list request tells the visible fragment to finish its refresh or load
            // state.
            if (index % 2 == 0) {
                framentGongge.upfinish();
            } else if (index % 2 == 1) {
                framentList.upfinish();
            }
            showToastMessage("数据加载失败");
        }

    }

    /**
     * 隐藏更多信息
     */

    protected void hiderMoreInfoView() {
        // Clears the expanded product and refreshes whichever fragment the index parity points to.
        if (laout_id != -1) {
            products.get(laout_id).showMoreInfo = false;
            laout_id = -1;
        }
        int n = index%2;
        if (n == 1) {
            framentList.upAdpter(products, facePhotoPath);
        } else if (n == 0) {
            framentGongge.upAdapter(products, facePhotoPath);
        }
    }



    @Override
    public void onStart(String stateCode) {
       // Cart requests show a progress dialog. List requests show the full-screen loading view
       // only when nothing is listed yet, so refreshes and paging do not cover existing items.
       if(stateCode.equals("AddProductToShoppingCart")){
           startProgressDialog("正在将宝贝搬进购物车");
       }else{
           if(products == null || products.size() <= 0){
               showLoadingView();
           }
       }


    }

    @Override
    public void onCompelete(String stateCode, Object object) {
        // Every completion hides both the loading view and the progress dialog, whatever the
        // request was.
        hideLoadingView();
        stopProgressDialog();
        cancelProgress();

        if (stateCode.equals("AddProductToShoppingCart")) {
            showToastMessage("添加成功");
            hiderMoreInfoView();
            hideDownFramen();
        }else if(stateCode.equals("GetShoppingHotWords")){
            JSONArray array = (JSONArray)object;
            // Words are appended to arrayList, and then one chip is built for each entry.
            for(int i=0;i<array.length();i++){
                arrayList.add(array.optString(i));
            }
            initHotData();
        } else {
            productAll = (ProductAll) object;
            facePhotoPath = productAll.getFacePhotoPath();

            // A header refresh replaces the list, and a null result clears it. A footer load
            // appends, and a short or null page sets isLiseDteEnd to false. Example: 7 items with
            // Count 12 ends paging. A search replaces the list, using an empty one on null.
            if ("onHeaderRefresh".equals(TAGlogo)) {
                if (productAll.getProducts() == null) {
                    products.clear();
                } else {
                    products = productAll.getProducts();
                }

            } else if ("onFooterLoad".equals(TAGlogo)) {
                List<Product> moreList = productAll.getProducts();
                if (moreList != null) {
                    products.addAll(moreList);
                    if (moreList.size() < Count) {
                        isLiseDteEnd = false;
                    }
                } else {
                    isLiseDteEnd = false;
                }

            }else if("SearchTAG".equals(TAGlogo)){
                products = productAll.getProducts() != null ? productAll.getProducts() : new ArrayList<Product>();
            }

            // Shows either the placeholder or the fragment with the new list, depending on whether
            // products is empty.
            showDataView();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen dismisses any open filter popup and resets its tab to the unselected
        // style.
        if (selectedViewTab != null) {
            PopupWindow tempPOP = (PopupWindow) selectedViewTab.getTag();
            if (tempPOP.isShowing()) {
                tempPOP.dismiss();
            }
            tabSelect(selectedViewTab, false, false);
        }
    }

    @Override
    public void close() {
        if (selectedViewTab != null) {
            PopupWindow tempPOP = (PopupWindow) selectedViewTab.getTag();
            if (tempPOP.isShowing()) {
                tempPOP.dismiss();
            }
            tabSelect(selectedViewTab, true, false);
        }

    }

    boolean isbl;

    @Override
    public void onItemSelected(int type, Object obj) {
        close();
        isHotSearch = false;
        if (obj instanceof CommodiType) {
            mCommodiType = (CommodiType) obj;
            // An empty PTypeID is normalised to "" before it is compared with "0000".
            if (StringUtil.isEmpty(mCommodiType.getPTypeID())) {
                mCommodiType.setPTypeID("");
            }
            if (mCommodiType.getPTypeID().equals("0000")) {
                return;
            }
            ((TextView) selectedViewTab.getChildAt(0)).setText(mCommodiType.getTypeName());
        } else if (obj instanceof ShoppingCityType) {
            mShoppingCityType = (ShoppingCityType) obj;
            ((TextView) selectedViewTab.getChildAt(0)).setText(mShoppingCityType.getName());
        } else if (obj instanceof SortingType) {
            mSortingType = (SortingType) obj;
            ((TextView) selectedViewTab.getChildAt(0)).setText(mSortingType.getName());
        } else {
            classification_tv.setText("购物分类");
            location_tv.setText("全城");
            sorting_tv.setText("最新发布");
            mCommodiType = null;
            mShoppingCityType = null;
            mSortingType = null;
        }
        // The list is emptied and the fragment refreshed before the request, so stale items do not
        // show while the new results load.
        if (products != null && products.size() > 0) {
            products.clear();
            notifyDataChanged();
        }
        Page = 1;
        TAGlogo = "onHeaderRefresh";
        getData();
    }

    /**
     * Implemented by the activity and handed to the fragments. When isRefresh is true, data
     * carries the tag string "onHeaderRefresh" or "onFooterLoad".
     */
    public interface ShoppingListener {
         void refreshOrMore(Object data, boolean isRefresh);
    }

    /**
     *刷新和加载更多的Tag标识
     */
    String TAGlogo = "onHeaderRefresh";
    /**
     * 是否还有更多数据可加载
     */
    boolean isLiseDteEnd = true;

    /**
     * A header refresh resets to page 1 and re-enables paging. A footer load fetches the next page
     * only while isLiseDteEnd is true. Otherwise it re-pushes the current list to the visible
     * fragment and shows "暂无更多信息".
     */
    ShoppingListener shoppingListener = new ShoppingListener() {
        @Override
        public void refreshOrMore(Object data, boolean isRefresh) {
            if (isRefresh) {
                TAGlogo = (String) data;
                if ("onHeaderRefresh".equals(TAGlogo)) {
                    TAGlogo = "onHeaderRefresh";
                    Page = 1;
                    isLiseDteEnd = true;
                    getData();
                } else if ("onFooterLoad".equals(TAGlogo)) {
                    TAGlogo = "onFooterLoad";
                    if (isLiseDteEnd) {
                        Page++;
                        getData();
                    } else {
                        if (index % 2 == 0) {
                            framentGongge.upAdapter(products, facePhotoPath);
                        } else if (index % 2 == 1) {
                            framentList.upAdpter(products, facePhotoPath);
                        }
                        showToastMessage("暂无更多信息");
                    }
                }
            } else {
                showToastMessage("更多");
            }
        }
    };
    boolean isOne = true;

    /**
     * Shows the search panel in place of the layout toggle, focuses the input, and closes any
     * filter popup that is open.
     */
    private void showSearchView() {
        img_bujufenlei.setVisibility(View.GONE);
        searchView.setVisibility(View.VISIBLE);
        search_bt.requestFocus();
        if (selectedViewTab != null) {
            PopupWindow tempPOP = (PopupWindow) selectedViewTab.getTag();
            if (tempPOP.isShowing()) {
               close();
            }
        }
    }

    /**
     * Reverses showSearchView. It also hides the soft keyboard from the input's window and closes
     * the search-type popup.
     */
    private void hideSearchView() {
        img_bujufenlei.setVisibility(View.VISIBLE);
        searchView.setVisibility(View.GONE);
        InputMethodManager imn = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imn.hideSoftInputFromWindow(search_bt.getWindowToken() ,0);
        closeSearchTypePop();
    }


    private boolean isHotSearch = false;//是热词搜索
    /**
     * The popup is built once and shown under search_type, shifted 80 pixels to the left.
     */
    private void showSearchTypePop(){
        if(searchTypePOPView == null){
            searchTypePOPView = new ShoppingSearchTypePOPView(context,this);
        }
        if(!searchTypePOPView.isShowing()){
            searchTypePOPView.showAsDropDown(search_type,-80,0);
        }
    }
    private void closeSearchTypePop(){
        if(searchTypePOPView == null) return;
        if(searchTypePOPView.isShowing()){
            searchTypePOPView.dismiss();
        }
    }

    @Override
    public void onSelected(int type) {
        closeSearchTypePop();
        searchType = type+"";
        switch (type) {
            case 0:
               search_type.setText("商品");
                break;
            case 1:
                search_type.setText("店铺");
                break;
            default:
                break;
        }
    }

}
