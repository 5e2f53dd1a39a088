/*
 * Shows a paged, filterable product listing that can switch between a grid fragment and a list
 * fragment, both fed from one shared product list. initView builds the request bean, reads the
 * intent and calls initViews, which sets up the filter tabs and sends the first request through
 * getData. Results return through onCompelete or onError, which merge pages into products
 * according to TAGlogo and then refresh whichever fragment index selects. Each filter tab lazily
 * creates a popup cached in its tag; choices come back through onItemSelected or close, which
 * reset paging and request again. Pull-to-refresh and load-more from the fragments reach
 * refreshOrMore, which sets Page and TAGlogo before each request.
 */
package com.teltalio.union.Shopping;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.teltalio.bean.BeanListener;
import com.teltalio.bean.union.shopping.bean.ShoppingMainBean;
import com.teltalio.model.mall.CommodiType;
import com.teltalio.model.mall.Product;
import com.teltalio.model.mall.ProductAll;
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
import com.teltalio.union.model.PageCommodiTypes;
import com.teltalio.union.ui.BaseFragmentActivity;
import com.teltalio.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物界面
 *
 */
public class NewShoppingActivity extends BaseFragmentActivity implements BeanListener,
        ShoppingSearchTypePOPView.POPListner, POPWindowListner{

    private String Tag = "ShoppingActivity";

    private Context context;

    private String CustomerID;

    private String facePhotoPath;

    /**
     * Shared list handed to both fragments; onCompelete either replaces this reference (header
     * refresh, search) or appends to it (footer load), and the fragments get the current reference
     * again through upAdapter or upAdpter.
     */
    private List<Product> products = new ArrayList<Product>();

    public static final int SEARCH_RESULT = -2;

    private ArrayList<String> arrayList = new ArrayList<String>();

    FrameLayout content;// 用于盛放两个页面的容器

    private FragmentManager fragmentManager;

    private ShoppingFramentGongge framentGongge;

    private ShoppingFramentList framentList;

    // 第一步：声明一个FragmentTransaction对象。
    FragmentTransaction transaction;

    private String searchStr;
    /**
     * Sent as a string: initViews turns anything other than "1" into "0", and onSelected writes
     * the chosen int as text.
     */
    private  String searchType = "0";

    private TextView search_bt;
    private TextView search_type;

    ProductAll productAll;

    /**
     * One-based page number and page size, sent as strings to getList; a footer page with fewer
     * than Count items marks the end of the data.
     */
    private int Page = 1;
    private int Count = 12;

    private Product clickProduct = null;

    RelativeLayout relativeLayout;

    boolean isbl;

    /**
     * Category id sent with each request: picked in getIntentData, replaced by selectTypeId in
     * initViews when isSelectItem is true, and by the popup choice in onItemSelected.
     */
    String productType = "";

    /**
     * Stays empty until a sorting option is picked; getData copies mSortingType's type into it,
     * and a filter reset clears it again.
     */
    String sortIndex = "";

    private ViewGroup viewConditions; //查询条件的父视类

    TextView classification_tv; //购物分类 TextView

    TextView sorting_tv; //排序 TextView

    TextView location_tv; //定位位置 TextView

    /**
     * Tab whose popup was toggled most recently; its tag holds that popup, so close and onPause
     * can dismiss it and onItemSelected can write the chosen name into its first child.
     */
    private ViewGroup selectedViewTab = null; //筛选的tab

    private PageCommodiTypes mParentType;

    private CommodiType mCommodiType;

    private boolean isSelectItem = true;

    private ShoppingCityType mShoppingCityType;

    private SortingType mSortingType;

    /**
     * Attached to every child of the conditions bar in initViews; the cast needs each child to be
     * a ViewGroup.
     */
    private View.OnClickListener popClickListener = new View.OnClickListener() {

        public void onClick(View view) {
            popClick((ViewGroup) view);
        }
    };

    /**
     * Passes the search text, customer id, parent category and selection flag as extras and sets
     * FLAG_ACTIVITY_CLEAR_TASK on the intent.
     */
    public static void lanuch(Context context, String searchStr, String CustomerID,
                              PageCommodiTypes mParentType, boolean isSelectItem){
        Intent intent = new Intent(context, NewShoppingActivity.class);
        intent.putExtra("SearchString", searchStr);
        intent.putExtra("CustomerID", CustomerID);
        intent.putExtra("parent", mParentType);
        intent.putExtra("isSelectItem", isSelectItem);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Index into products of the item whose extra info is expanded, or -1 for none; being static,
     * it is shared by every instance of this activity.
     */
    public static int laout_id = -1;

    @Override
    protected void initView() {
        // Registers this activity under both controller keys; doBack clears only the
        // "shoppingsearch" group.
        ProcessController.getController("shoppingsearch").addCache(this);
        ProcessController.getController("shopping").addCache(this);
        // Intent data must be read before initViews, which uses searchStr, CustomerID, searchType
        // and the category fields.
        getIntentData();
        context = this;
        shoppingMainBean = new ShoppingMainBean(this, this, UnionApplication.getBusinessAreaAccountID(),
                UnionApplication.mallUrl);
        shoppingMainBean.setRequestTimeOut(10*1000);
        initViews();
    }

    private void getIntentData() {
        CustomerID = getIntent().getStringExtra("CustomerID");
        searchStr = getIntent().getStringExtra("SearchString");
        searchType = getIntent().getStringExtra("searchType");
        mParentType = (PageCommodiTypes) getIntent().getSerializableExtra("parent");
        isSelectItem = getIntent().getBooleanExtra("isSelectItem", true);
        // Without a parent category productType stays empty. Otherwise the loop keeps overwriting
        // mCommodiType, so the last selected child wins: if children 2 and 4 are both selected,
        // child 4's PTypeID is used. With none selected the parent's typeId is used.
        if(mParentType != null) {
            if(mCommodiType == null) {
                for (CommodiType types : mParentType.types) {
                    if(types.isSelected()) {
                        mCommodiType = types;
                    }
                }
            }
            if(mCommodiType != null) {
                productType = mCommodiType.getPTypeID();
            } else {
                productType = mParentType.typeId;
            }
        }
    }

    ShoppingMainBean shoppingMainBean;

    void getData() {
        // When no sorting option is set, sortIndex keeps its last value.
        if(mSortingType != null) {
            sortIndex = mSortingType.getType();
        }
        // Defaults to the located city and province; a chosen city overrides the city and blanks
        // the province, so the query filters by city alone.
        String city = UnionApplication.onGetLocationAdrress().getCity();
        String provice = UnionApplication.onGetLocationAdrress().getProvice();
        if(mShoppingCityType != null) { //选了城市时搜那个城市 (全城时不限)
            city = mShoppingCityType.getValue();
            provice = "";
        }
        // Page and Count become strings by concatenation, e.g. Page 2 gives "2"; the response
        // arrives later through onStart, onCompelete or onError.
        shoppingMainBean.getList(false, "", UnionApplication.getBusinessAreaMemberID(),
                UnionApplication.getBusinessAreaID(), CustomerID, searchStr, searchType,
                productType, provice, city, sortIndex, Page+"", Count+"");
    }

    @Override
    protected void doBack() {
        ProcessController.clearController("shoppingsearch");
        super.doBack();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shopping;
    }

    /*
     * 隐藏更多信息View
     */
    protected void hiderMoreInfoView() {
        // Collapses the expanded item, then refreshes the visible fragment: an odd index means the
        // list, an even index the grid.
        if (laout_id != -1) {
            products.get(laout_id).showMoreInfo = false;
            laout_id = -1;
        }
        if (index % 2 == 1) {
            framentList.upAdpter(products, facePhotoPath);
        } else if (index % 2 == 0) {
            framentGongge.upAdapter(products, facePhotoPath);
        }
    }

    /**
     * Uses the same parity rule as setTabSelection and relies on the visible fragment already
     * having been created there.
     */
    private void notifyDataChanged() {
        if (index % 2 == 0) {
            framentGongge.upAdapter(products, facePhotoPath);
        } else if (index % 2 == 1) {
            framentList.upAdpter(products, facePhotoPath);
        }
    }

    private void showDataView() {
        // An empty result shows the data_null_rout placeholder and hides the fragment container;
        // otherwise the container is shown and refreshed.
        if (products != null && products.size() > 0) {
            relativeLayout.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
            notifyDataChanged();
        } else {
            relativeLayout.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
        }
    }

    class HoldeView {
        TextView tv;// 购物分类的
    }

    private ImageView img_bujufenlei;

    @Override
    protected void onResume() {
        super.onResume();
        shoppingMainBean.setUserAccount(UnionApplication.getUserAccount());
    }

    private void popClick(ViewGroup view) {
        // The tab's tag caches its popup between clicks; the tab's position in the conditions bar
        // picks the popup type in getPop, and position 0 is used if the view is not found.
        PopupWindow popupWindow = (PopupWindow) view.getTag();
        int selectPostion = 0;
        for(int i = 0, count = viewConditions.getChildCount(); i < count; i++) {
            View v = viewConditions.getChildAt(i);
            if(v.equals(view)) {
                selectPostion = i;
                break;
            }
        }


        if(popupWindow == null) {
            popupWindow = getPop(selectPostion);
            view.setTag(popupWindow);
        }

        // Clicking an open tab closes it and leaves it selected but not open; otherwise the tab is
        // highlighted and its popup drops down below it.
        if(popupWindow.isShowing()) {
            popupWindow.dismiss();
            tabSelect(view,true, false);
        } else {
            tabSelect(view,true, true);
            popupWindow.showAsDropDown(view);
        }


        //处理未关闭的筛选popupwindow
        if(selectedViewTab == null) {
            // On the first click this tab simply becomes the tracked one.
            selectedViewTab = view;
        } else {
            // Switching to another tab dismisses the previous tab's popup through close, which
            // still sees the old tab, then resets that tab's look before tracking the new one.
            if (selectedViewTab != null && !selectedViewTab.equals(view)) {
                popupWindow = (PopupWindow) selectedViewTab.getTag();
                if(popupWindow.isShowing()) {
                    close();
                }
                tabSelect(selectedViewTab,false, false);
                selectedViewTab = view;
            }
        }
    }

    private void tabSelect(ViewGroup viewGroup, boolean isSelected,boolean isOpen) {
        // Only the selected-and-open state gets the highlight colour and the down-arrow image; the
        // other combinations use the default colour and image, and every TextView and ImageView
        // child of the tab is updated.
        int color = isSelected && isOpen ? Color.parseColor("#cd0000") : Color.parseColor("#1b2125");
        int image = isSelected && isOpen ? R.drawable.shopping_pop_choose_down : R.drawable.shopping_pop_default;
        for(int i = 0, childCount = viewGroup.getChildCount(); i < childCount; i++) {
            View _v = viewGroup.getChildAt(i);
            if (_v instanceof TextView) {
                ((TextView) _v).setTextColor(color);
            } else if (_v instanceof ImageView) {
                ((ImageView) _v).setImageResource(image);
            }
        }
    }

    /**
     * Each popup gets this activity as its POPWindowListner, so choices come back through
     * onItemSelected and close; the category popup also receives the current text of
     * classification_tv.
     */
    private PopupWindow getPop(int type) {
        PopupWindow popupWindow = null;
        switch (type) {
            case 0://分类
                popupWindow = new ShoppingClassificatiom(this, mParentType, isSelectItem, false, false, CustomerID, classification_tv.getText().toString());
                ((ShoppingClassificatiom) popupWindow).setmPOPWindowListner(this);
                break;
            case 1://位置
                popupWindow = new ShoppingDistancePOPView(this);
                ((ShoppingDistancePOPView) popupWindow).setmPOPWindowListner(this);
                break;
            case 2://排序
                popupWindow = new ShoppingSortingPOPView(this);
                ((ShoppingSortingPOPView) popupWindow).setmPOPWindowListner(this);
                break;
            default://筛选
                popupWindow = new ShoppingScreeningPopView(this);
                ((ShoppingScreeningPopView) popupWindow).setmPOPWindowListner(this);
                break;
        }
        return popupWindow;
    }

    public void onClick(View v) {
        // Each tap on the layout switch increments index, and its parity picks the fragment: after
        // one tap index is 1 (list), after two it is 2 (grid).
        switch (v.getId()) {
            case R.id.img_bujufenlei:
                index = index + 1;
                if (index % 2 == 1) {
                    img_bujufenlei.setImageResource(R.drawable.shopping_switch_9);
                } else if (index % 2 == 0) {
                    img_bujufenlei.setImageResource(R.drawable.shopping_switch);
                }
                setTabSelection(index % 2);
                // Returns early so the base class onClick is skipped for the layout switch.
                return;
            case R.id.search_bt:
                // With neither a parent category nor a customer id the screen just finishes;
                // otherwise the search screen opens with the current customer id and search type.
                if(mParentType == null && StringUtil.isEmpty(CustomerID)) {
                    finish();
                } else {
                    if(!StringUtil.isEmpty(CustomerID)) {
                        ShoppingSearchActivity.lanuch(NewShoppingActivity.this, CustomerID, searchType, true);
                    }
                    if(mParentType != null) {
                        ShoppingSearchActivity.lanuch(NewShoppingActivity.this, CustomerID, searchType, true);
                    }
                }
                break;
            case R.id.search_type:
                showSearchTypePop();
                break;
        }
        // Clicks other than the layout switch also reach the base class handler.
        super.onClick(v);
    }

    private void initViews() {
        img_bujufenlei = (ImageView) findViewById(R.id.img_bujufenlei);
        relativeLayout = (RelativeLayout) findViewById(R.id.data_null_rout);
        img_bujufenlei.setOnClickListener(this);
        content = (FrameLayout) findViewById(R.id.content);

        viewConditions = (ViewGroup) findViewById(R.id.search_conditions);
        classification_tv = (TextView) findViewById(R.id.classification_tv);
        sorting_tv = (TextView) findViewById(R.id.sorting_tv);
        location_tv = (TextView) findViewById(R.id.location_tv);

        search_bt = (TextView) findViewById(R.id.search_bt);
        search_bt.setText(searchStr);
        search_bt.setOnClickListener(this);

        search_type = (TextView) findViewById(R.id.search_type);

        // The search-type chooser is offered only when no customer id was given.
        if (StringUtil.isEmpty(CustomerID)) {
            search_type.setVisibility(View.VISIBLE);
        } else {
            search_type.setVisibility(View.GONE);
        }


        // Any value other than "1", including null, becomes "0", so the first request sends the
        // product type.
        if (searchType != null && searchType.equals("1")) {
            search_type.setText("店铺");
        } else {
            searchType = "0";
            search_type.setText("商品");
        }

        search_type.setOnClickListener(this);

        for(int i = 0, count = viewConditions.getChildCount(); i < count; i++) {
            viewConditions.getChildAt(i).setOnClickListener(popClickListener);
        }

        fragmentManager = getSupportFragmentManager();

        // When isSelectItem is false the label shows the chosen child type's name, if there is
        // one; when true, productType is replaced by the parent's selectTypeId, overriding the
        // choice made in getIntentData.
        String text = "全部";
        if(!isSelectItem) {
            if(mCommodiType != null) {
                text = mCommodiType.getTypeName();
            }
        } else {
            if(mParentType!=null){
                productType = mParentType.selectTypeId;
            }
        }

        classification_tv.setText(text + "");

        // The grid fragment is created before the first request, so onCompelete and onError have a
        // fragment to update.
        setTabSelection(0);
        getData();

    }

    /**
     * 根据传入的index参数来设置选中的tab页。
     *
     * @param index
     *            每个tab页对应的下标。0表示宫格，1表示列表。
     */
    public void setTabSelection(int index) {
        // 第二步：开启一个FragmentTransaction事务
        transaction = fragmentManager.beginTransaction();

        // 第三步：用transaction设置隐藏所有的Fragment
        hideFragments(transaction);
        // A fragment is created and added only the first time its tab is chosen, with the current
        // products and photo path as arguments; later it is refreshed and shown. Hiding both first
        // leaves only the chosen one visible.
        switch (index) {
            case 0:
                if (framentGongge == null) {

                    framentGongge = new ShoppingFramentGongge();
                    Bundle bundle = new Bundle();
                    // This cast needs the list implementation to be Serializable; the initial
                    // ArrayList is.
                    bundle.putSerializable("products", (Serializable) products);
                    bundle.putString("FacePhotoPath", facePhotoPath);
                    framentGongge.setArguments(bundle);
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
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("products", (Serializable) products);
                    bundle.putString("FacePhotoPath", facePhotoPath);
                    framentList.setArguments(bundle);

                    transaction.add(R.id.content, framentList);
                } else {
                    framentList.upAdpter(products, facePhotoPath);
                    transaction.show(framentList);
                }

                break;
        }
        // 第十一步：提交事务
        transaction.commit();
    }

    private ProductItemClickListener mProductItemClickListener = new ProductItemClickListener() {
        @Override
        public void onMoreClick(Object item) {

        }

        @Override
        public void onItemClick(Object item) {
            Product product = (Product)item;
            // Collapses any expanded item and refreshes the visible fragment before opening the
            // detail screen with the product's id.
            if(product == null) return;
            if (laout_id != -1) {
                products.get(laout_id).showMoreInfo = false;
                laout_id = -1;
            }
            if (index % 2 == 1) {
                framentList.upAdpter(products, facePhotoPath);
            } else if (index % 2 == 0) {
                framentGongge.upAdapter(products, facePhotoPath);
            }
            ProductDetailActivity.lanuch(NewShoppingActivity.this, product.getPid());
        }

        @Override
        public void onAddCart(Object item) {
            // Adding to the cart here only shows a toast.
            showToastMessage("加入购物车");
        }
    };

    private void hideFragments(FragmentTransaction transaction) {
        // 如果此Fragment不为空，就将它隐藏起来
        if (framentGongge != null) {
            transaction.hide(framentGongge);
        }

        if (framentList != null) {
            transaction.hide(framentList);
        }
    }

    boolean isOne = true;

    /**
     * Counts layout switches; only its parity matters, even for grid and odd for list.
     */
    int index = 0;

    @Override
    public void onError(String tag, String error, String msg) {
        cancelProgress();
        stopProgressDialog();
        // A failed footer load rolls Page back so the next load-more asks for the same page again;
        // a failure on page 3 leaves Page at 2. Cart errors and page 1 are left alone.
        if (!tag.equals("AddProductToShoppingCart") && "onFooterLoad".equals(TAGlogo) && Page > 1) {
            Page = Page - 1;
        }
        // A lost network connection shows its own message and returns before any fragment is
        // updated.
        if (error.equals(ResponseCode.NETWORK_NOTALIVE)) {
            showToastMessage("网络连接失败,请检查网络设置");
            return;
        }
        if (tag.equals("AddProductToShoppingCart")) {
            showToastMessage("添加出错");
        } else {
            // Other list errors end the visible fragment's refresh or load state through upfinish.
            if (index % 2 == 0) {
                framentGongge.upfinish();

            } else if (index % 2 == 1) {
                framentList.upfinish();
            }

            showToastMessage("数据加载失败");
        }

    }

    /**
     * True while more pages may exist; onCompelete sets it false when a page comes back short or
     * null, and a header refresh sets it true again.
     */
    boolean isLiseDteEnd = true;
    /**
     * Names the kind of request in flight, "onHeaderRefresh", "onFooterLoad" or "SearchTAG";
     * onCompelete reads it to choose between replacing and appending products.
     */
    String TAGlogo = "onHeaderRefresh";

    /**
     * Shared by both fragments, with obj carrying the action name. A header refresh restarts at
     * page 1; a footer load asks for the next page only while isLiseDteEnd holds, and otherwise
     * re-sends the current list and shows the no-more message.
     */
    ShoppingActivity.ShoppingListener shoppingListener = new ShoppingActivity.ShoppingListener() {
        @Override
        public void refreshOrMore(Object obj, boolean isSucess) {
            if (isSucess) {
                TAGlogo = (String) obj;
                if ("onHeaderRefresh".equals(TAGlogo)) {
                    TAGlogo = "onHeaderRefresh";
                    Page = 1;
                    isLiseDteEnd = true;
                    getData();

                } else if ("onFooterLoad".equals(TAGlogo)) {
                    TAGlogo = "onFooterLoad";
                    if (isLiseDteEnd) {
                        Page = Page + 1;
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
                // An unsuccessful callback only shows a toast.
                showToastMessage("更多");
            }
        }
    };

    @Override
    public void onStart(String tag) {
        // Only the add-to-cart request shows a progress dialog.
        if (tag.equals("AddProductToShoppingCart")) {
            startProgressDialog("正在将宝贝搬进购物车");
        }
    }

    @Override
    public void onCompelete(String tag, Object bean) {
        stopProgressDialog();
        cancelProgress();
        // The cast expects every completed request to return a ProductAll, whatever its tag.
        productAll = (ProductAll) bean;
        facePhotoPath = productAll.getFacePhotoPath();
        // A header refresh replaces the list, or clears it when none came back. A footer load
        // appends, and a page shorter than Count (7 items with Count 12) or a null page marks the
        // end of the data.
        if("onHeaderRefresh".equals(TAGlogo)) {
            if (productAll.getProducts() == null) {
                products.clear();
            } else {
                products = productAll.getProducts();
            }
        } else if("onFooterLoad".equals(TAGlogo)){
            List<Product> datas = productAll.getProducts();
            if (datas != null) {
                products.addAll(datas);
                if (datas.size() < Count) {
                    isLiseDteEnd = false;
                }
            } else {
                isLiseDteEnd = false;
            }
        } else if ("SearchTAG".equals(TAGlogo)) {
            products = productAll.getProducts();

        }
        // Replacing products gives the fragments the new reference only through the refresh in
        // showDataView.
        showDataView();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // selectedViewTab is set only after its popup was stored in its tag, so the tag holds a
        // popup here; unlike close, the tab is reset to unselected.
        if(selectedViewTab != null) {
            PopupWindow pop = (PopupWindow)selectedViewTab.getTag();
            if(pop.isShowing()) {
                pop.dismiss();
            }
            tabSelect(selectedViewTab, false, false);
        }
    }

    @Override
    public void close() {
        // Called by the popups and by popClick; the tab stays selected but is shown as closed.
        if(selectedViewTab != null) {
            PopupWindow pop = (PopupWindow)selectedViewTab.getTag();
            if(pop.isShowing()) {
                pop.dismiss();
            }
            tabSelect(selectedViewTab, true, false);
        }

    }

    @Override
    public void onItemSelected(int type, Object obj) {
        // Each choice updates the matching filter and the label of the tab that opened the popup,
        // and any other object resets all three filters and their labels. Afterwards the list is
        // cleared, paging restarts at page 1 as a header refresh, and a new request is sent.
        close();
        if (obj instanceof CommodiType) {
            mCommodiType = (CommodiType) obj;
            // Empty ids are set to "" before the comparison; a PTypeID of "0000" closes the popup
            // without sending a request.
            if(StringUtil.isEmpty(mCommodiType.getPTypeID())) {
                mCommodiType.setPTypeID("");
            }
            if(mCommodiType.getPTypeID().equals("0000")) {
                return;
            }
            ((TextView) selectedViewTab.getChildAt(0)).setText(mCommodiType.getTypeName());
            productType = mCommodiType.getPTypeID();
        } else if(obj instanceof ShoppingCityType) {
            mShoppingCityType = (ShoppingCityType) obj;
            ((TextView)selectedViewTab.getChildAt(0)).setText(mShoppingCityType.getName());
        } else if(obj instanceof SortingType) {
            mSortingType = (SortingType) obj;
            ((TextView)selectedViewTab.getChildAt(0)).setText(mSortingType.getName());
        } else {
            classification_tv.setText("购物分类");
            location_tv.setText("全城");
            sorting_tv.setText("最新发布");
            mCommodiType = null;
            mShoppingCityType = null;
            mSortingType = null;
            // After a reset the category falls back to the parent's typeId, or to "" when there is
            // no parent.
            productType = mParentType != null ? mParentType.typeId : "";
            sortIndex = "";
        }

        if(products != null && products.size() > 0) {
            products.clear();
            notifyDataChanged();
        }
        Page = 1;
        TAGlogo = "onHeaderRefresh";
        getData();
    }

    ShoppingSearchTypePOPView searchTypePOPView;
    private void showSearchTypePop() {
        // The popup is created once and reused; it drops below the type label, shifted 80 pixels
        // to the left.
        if(searchTypePOPView == null) {
            searchTypePOPView = new ShoppingSearchTypePOPView(context, this);
        }
        if(!searchTypePOPView.isShowing()) {
            searchTypePOPView.showAsDropDown(search_type, -80, 0);
        }
    }
    private void closeSearchTypePop() {
        if(searchTypePOPView == null) return;
        if(searchTypePOPView.isShowing()) {
            searchTypePOPView.dismiss();
        }
    }
    @Override
    public void onSelected(int type) {
        closeSearchTypePop();
        // Stores the chosen type as a decimal string, so 1 becomes "1", which getData sends as the
        // search type; only 0 and 1 change the label, and no new request is sent here.
        searchType = type+"";
        switch (type) {
            case 0:
                search_type.setText("商品");
                break;
            case 1:
                search_type.setText("店铺");
                break;
        }
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // Any back key event, whether down or up, runs doBack before the event is passed on to the
        // base class.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            doBack();
        }
        return super.dispatchKeyEvent(event);
    }

}
