/*
 * Search screen: a text field with a keyboard search action, a row of hot keywords loaded through
 * ShoppingMainBean, and a popup that switches between product search ("0") and shop search ("1").
 * Searching from the keyboard, a hot keyword or the cancel text calls goResult, which opens
 * RecommendStoreActivity for shop searches and NewShoppingActivity for product searches with
 * request code 2. Coming back from that request sets cancleSearch, and onResume then shows the
 * cancel text. initView reads the intent first, since the search type and customer id it sets
 * decide the labels and what is visible.
 */
package com.teltalio.union.Shopping;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.teltalio.bean.BeanListener;
import com.teltalio.bean.union.shopping.bean.ShoppingMainBean;
import com.teltalio.model.mall.CommodiType;
import com.teltalio.model.mall.SortingType;
import com.teltalio.union.R;
import com.teltalio.union.Shopping.view.ShoppingSearchTypePOPView;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.control.ProcessController;
import com.teltalio.union.model.PageCommodiTypes;
import com.teltalio.union.ui.BaseActivity;
import com.teltalio.union.ui.nearby.RecommendStoreActivity;
import com.teltalio.union.view.HotFlowLayoutView;
import com.teltalio.util.StringUtil;

import java.util.ArrayList;

import org.json.JSONArray;

public class ShoppingSearchActivity extends BaseActivity implements ShoppingSearchTypePOPView.POPListner, BeanListener {

    /**
     * 搜索框
     */
    private EditText search_bt;

    /**
     * 搜索热词
     */
    private HotFlowLayoutView search_hot;

    /**
     * 取消搜索
     */
    private TextView cancle_search;

    /**
     * Passes no search type, so initView treats the missing value as product search.
     */
    public static void lanuch(Context context, String customerID) {
        Intent i = new Intent(context, ShoppingSearchActivity.class);
        i.putExtra("CustomerID", customerID);
        context.startActivity(i);
    }

    public static void lanuch(Context context, String customerID, String searchType, boolean cancleSearch) {
        Intent i = new Intent(context, ShoppingSearchActivity.class);
        i.putExtra("CustomerID", customerID);
        i.putExtra("searchType", searchType);
        i.putExtra("cancleSearch", cancleSearch);
        context.startActivity(i);
    }

    ShoppingSearchTypePOPView searchTypePOPView;
    private CommodiType mCommodiType;
    private PageCommodiTypes mParentType;
    private SortingType mSortingType;
    private Context context;
    private String tag = "ShoppingSearchActivity";
    private String customerID = "";
    /**
     * Any value other than "0" counts as shop search in goResult.
     */
    private String searchType = "0";//0:是搜索商品 1:是搜索店铺
    private ArrayList<String> arrayList = new ArrayList<String>();
    private ShoppingMainBean shoppingMainBean;
    /**
     * 热词
     */
    String hotLable = "";
    private TextView search_type;//搜索商品或者店铺
    private boolean cancleSearch = false;//是否显示取消搜索

    @Override
    protected void initView() {
        // Registers this activity with both the "shoppingsearch" and "shopping" controllers.
        ProcessController.getController("shoppingsearch").addCache(this);
        this.context = this;
        getIntentData();

        ProcessController.getController("shopping").addCache(this);
        // This activity is the BeanListener, so the hot keyword result arrives in onCompelete.
        shoppingMainBean = new ShoppingMainBean(context, this, UnionApplication.getBusinessAreaAccountID(), UnionApplication.mallUrl);
        shoppingMainBean.setRequestTimeOut(10 * 1000);

        search_type = (TextView) findViewById(R.id.search_type);
        // A null or unknown search type falls back to "0" so goResult can compare it without a
        // null check.
        if (searchType != null && searchType.equals("1")) {
            search_type.setText("店铺");
        } else {
            searchType = "0";
            search_type.setText("商品");
        }
        search_type.setOnClickListener(this);

        cancle_search = (TextView) findViewById(R.id.cancle_search);
        cancle_search.setOnClickListener(this);
        if (StringUtil.isEmpty(customerID)) {
            search_type.setVisibility(View.GONE);
        }

        /**
         * 搜索框
         */
        search_bt = (EditText) findViewById(R.id.search_bt);
        // Any delete key event clears the whole field; returning false still lets the key's normal
        // handling run.
        search_bt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                    search_bt.setText("");
                }
                return false;
            }
        });
        /**
         * 键盘搜索按钮点击事件监听
         */
        search_bt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; an empty field still launches a search with
                // an empty keyword.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hotLable = search_bt.getText().toString().trim();
                    goResult();
                    hideSearchView();
                    return true;
                }
                return false;
            }
        });

        /**
         * 热词搜索点击事件监听
         */
        search_hot = (HotFlowLayoutView) this.findViewById(R.id.search_hot);
        // This check sets the final visibility: the type toggle shows only when there is no
        // customer id.
        if (!StringUtil.isEmpty(customerID)) {
            search_type.setVisibility(View.GONE);
        } else {
            search_type.setVisibility(View.VISIBLE);
        }
        getSearhHotKey();


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Repeats the search with the current keyword instead of just closing the screen.
            case R.id.cancle_search:
                goResult();
                break;
            case R.id.search_type://点击切换搜索条件
                showSearchTypePop();
                break;
        }
    }

    private void getIntentData() {
        customerID = getIntent().getStringExtra("CustomerID");
        searchType = getIntent().getStringExtra("searchType");
        cancleSearch = getIntent().getBooleanExtra("cancleSearch", false);
    }

    /**
     * 展示选择商品或者店铺的pop
     */
    private void showSearchTypePop() {
        // Built once and reused; showAsDropDown places it under the type label, moved 80 pixels
        // left.
        if (searchTypePOPView == null) {
            searchTypePOPView = new ShoppingSearchTypePOPView(context, this);
        }
        if (!searchTypePOPView.isShowing()) {
            searchTypePOPView.showAsDropDown(search_type, -80, 0);
        }
    }

    /**
     * 取消显示选择商品或者店铺的pop
     */
    private void closeSearchTypePop() {
        if (searchTypePOPView == null)
            return;
        if (searchTypePOPView.isShowing())
            searchTypePOPView.dismiss();
    }

    @Override
    public void onSelected(int what) {
        closeSearchTypePop();
        // Stores the chosen number as text; only 0 and 1 change the label, but goResult treats
        // every value except 0 as shop search.
        searchType = what + "";
        switch (what) {
            case 0:
                search_type.setText("商品");
                break;
            case 1:
                search_type.setText("店铺");
                break;
        }

    }

    /**
     * Failures are ignored, leaving the hot keyword row empty.
     */
    @Override
    public void onError(String action, String message, String url) {

    }

    @Override
    public void onCompelete(String action, Object object) {
        // Treats every result as a JSON array of keywords; optString turns each entry into text,
        // and entries are added to arrayList before one view is built for each of its entries.
        JSONArray js = (JSONArray) object;

        for (int i = 0; i < js.length(); i++) {
            arrayList.add(js.optString(i));
        }
        initHotData();
    }

    @Override
    public void onStart(String acion) {

    }

    private void initHotData() {
        for (int i = 0; i < arrayList.size(); i++) {
            // Inflated against search_hot without attaching so the view takes its layout params
            // from that layout before addView.
            TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.shopping_search_gridview_item, search_hot, false);
            view.setText(arrayList.get(i));
            view.setTag(arrayList.get(i));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the keyword; the field is filled with it and the cursor put at
                    // its end before the results screen opens.
                    hotLable = (String) v.getTag();
                    hideSearchView();
                    search_bt.setText(hotLable);
                    search_bt.setSelection(search_bt.getText().length());
                    goResult();

                }
            });
            search_hot.addView(view);
        }

    }


    //跳转到查询页面
    private int requestCode;

    private void goResult() {
        Intent intent;
        // Request code 2 is what onActivityResult checks to turn on the cancel text.
        requestCode = 2;
        if (!searchType.equals("0")) {
            intent = new Intent(context, RecommendStoreActivity.class);
            intent.putExtra("searchKey", hotLable);
            intent.putExtra("CustomerID", customerID);
            intent.putExtra("title", "搜索店铺");
            intent.putExtra("parent", mParentType);
            intent.putExtra("searchType", searchType);
            intent.putExtra("isSelectItem", false);
        } else {

            intent = new Intent(context, NewShoppingActivity.class);
            intent.putExtra("SearchString", hotLable);
            intent.putExtra("CustomerID", customerID);
            intent.putExtra("parent", mParentType);
            intent.putExtra("searchType", searchType);
            intent.putExtra("isSelectItem", false);
        }
        startActivityForResult(intent, requestCode);
    }


    /**
     * 隐藏搜索相关的pop
     */
    private void hideSearchView() {
        // Hides the soft keyboard for the search field's window and closes the type popup if it is
        // open.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(search_bt.getWindowToken(), 0);
        closeSearchTypePop();
    }

    /**
     * 获取搜索热词
     */
    void getSearhHotKey() {
        // Starts the hot keyword request; the result comes back asynchronously in onCompelete.
        shoppingMainBean.getSearchHotKey(UnionApplication.getBusinessAreaAccountID(), UnionApplication.getBusinessAreaMemberID(), UnionApplication.getBusinessAreaID());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shopping_search;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onActivityResult runs before onResume on return, so a flag set there is seen here.
        if (cancleSearch) {
            cancle_search.setVisibility(View.VISIBLE);
        } else
            cancle_search.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code for request 2, including a cancelled one, turns on the cancel text.
        if (requestCode == 2)
            cancleSearch = true;
        super.onActivityResult(requestCode, resultCode, data);
    }
}
