/*
 * Shows one mall product on a detail screen and lets the user buy it directly or add it to the
 * shopping cart. initView reads the product id and type from the launching Intent and asks a
 * ProductBean for the product, with a loading view on screen. Network results come back through
 * the BeanListener callbacks, keyed by a request name. The main product reply builds the full
 * layout, fills the Product and Customer fields and attaches a two-page ViewPager of fragments.
 * The footer buy button then flows through showProductDetail, an optional spec selection dialog
 * and ok(), which either adds to the cart or opens the checkout activity, chosen by buyNowFlag.
 */
package com.teltalio.union.redstripe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.teltalio.bean.BeanListener;
import com.teltalio.bean.union.ProductBean;
import com.teltalio.bean.union.ShoppingCartBean;
import com.teltalio.model.Customer;
import com.teltalio.model.mall.Product;
import com.teltalio.model.mall.ProductDetail;
import com.teltalio.union.R;
import com.teltalio.union.Shopping.ProductItemClickListener;
import com.teltalio.union.Shopping.ShoppingFramentDown;
import com.teltalio.union.Shopping.product.MyLinearLayout;
import com.teltalio.union.Shopping.product.ProductDetailActivity;
import com.teltalio.union.Shopping.product.ProductParametersFragment;
import com.teltalio.union.Shopping.product.ProductPhotoesFragment;
import com.teltalio.union.address.ScrollViewContainer;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.control.ProcessController;
import com.teltalio.union.ui.BaseFragmentActivity;
import com.teltalio.union.ui.customer.CustomerInfoActivity;
import com.teltalio.union.view.ProductShowPhotoesView;
import com.teltalio.union.view.LabelImageButton;
import com.teltalio.util.ImageUtils;
import com.teltalio.util.LogUtil;
import com.teltalio.util.StringUtil;
import com.teltalio.util.ViewUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedStripeProductDetilActivity extends BaseFragmentActivity implements BeanListener,
        ShoppingFramentDown.ShoppingFramentDownListener, ProductItemClickListener {

    /**
     * Seller parsed from the product reply. It stays null when the reply has no non-empty
     * joinCustomer object, and call() and putInfo() both check for that.
     */
    private Customer mCustomer;
    /**
     * Product parsed in onCompelete. newArgmentBundle, putInfo and showProductDetail dereference
     * it, so they may run only after the main reply has arrived.
     */
    private Product mProduct;

    private String pid;
    private Context mContext;
    /**
     * Lower content area holding the tab titles and ViewPager. setTableIndex writes the current
     * page into its currentIndex field.
     */
    private MyLinearLayout contentView;
    private Fragment[] contentFragments;

    private View header_left1;
    private ProductShowPhotoesView mProductShowPhotoesView;

    private ViewGroup tabs;
    private View indicateView;
    private ViewPager mViewPager;

    private TextView pname, des;
    private TextView price;
    private ImageView customerLogo;
    private View contactShop, inShop, inShop2, buyNow, addShoppCart;

    private View loadView = null;

    private View footerView;
    private View topHome, topBack;
    private ShoppingCartBean mShoppingCartBean;
    /**
     * Listener for the footer buy button: it marks the purchase as a direct buy before fetching or
     * showing the product details.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            buyNowFlag = true;
            showProductDetail();
        }
    };

    /**
     * Spec selection dialog, created once and then reused with fresh data on later buy attempts.
     */
    private ShoppingFramentDown dilog = null;
    /**
     * Chosen before each showProductDetail call and read in ok(): true starts checkout, false adds
     * the chosen detail to the cart.
     */
    private boolean buyNowFlag = false;
    /**
     * Two tab titles, matched one to one with the two content fragments and the two pager pages.
     */
    private final String[] titles = {"\u56fe\u6587\u8be6\u60c5", "\u4ea7\u54c1\u53c2\u6570"};

    TextView tv_product_description;

    /**
     * Starts this screen. initView reads back the "pid" and "type" extras set here.
     */
    public static void lanuch(Context context, String pid, String type) {
        Intent intent = new Intent(context, RedStripeProductDetilActivity.class);
        intent.putExtra("pid", pid);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    private View getLoadView() {
        // First call inflates the loading layout and hooks its header back button to onClick.
        // Later calls detach the view from its current parent, since a View with a parent cannot
        // be added to another ViewGroup.
        if (loadView == null) {
            loadView = getLayoutInflater().inflate(R.layout.mall_loading_back, null);
            RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            loadView.setLayoutParams(rparams);
            header_left1 = loadView.findViewById(R.id.header_left1);
            header_left1.setOnClickListener(this);
        } else
            ((ViewGroup) loadView.getParent()).removeView(loadView);
        return loadView;
    }

    /**
     * Launch type taken from the Intent. The value "1" gives the root a light grey background in
     * loadDataView.
     */
    String type;

    /**
     * Builds the real screen once product data arrives, replacing the loading view. The footer
     * must be built first, because getContentView reads the footer's layout height to size itself.
     */
    private void loadDataView() {
        int screenWidth = UnionApplication.SCREEN_WIDTH;

        ViewGroup root = (ViewGroup) findViewById(R.id.root);
        // Drops the loading view and any earlier content, so repeated main replies rebuild the
        // screen from scratch.
        root.removeAllViews();
        if (type != null && type.equals("1")) {
            root.setBackgroundColor(Color.parseColor("#eeeeee"));
        }
        RelativeLayout.LayoutParams lparams, slparams;
        View view;
        //================Footter===========================
        footerView = getFooterView(screenWidth);
        // The footer is pinned to the bottom, and the ids set here let sibling views place
        // themselves relative to it with RelativeLayout rules.
        lparams = (RelativeLayout.LayoutParams) footerView.getLayoutParams();
        lparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        footerView.setId(1);
        root.addView(footerView);
        //=================content==========================
        ScrollViewContainer scrollViewContainer = new ScrollViewContainer(mContext);
        // The scroll container fills the space above the footer (rule ABOVE id 1) and stacks the
        // product view over the tabbed content view.
        scrollViewContainer.setBackgroundColor(Color.TRANSPARENT);
        slparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        slparams.addRule(RelativeLayout.ABOVE, footerView.getId());
        scrollViewContainer.setLayoutParams(slparams);
        scrollViewContainer.setId(2);
        //加载productView
        view = getProductView(screenWidth);
        view.setId(3);
        scrollViewContainer.addView(view);

        //加载contentView
        view = getContentView();
        lparams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        view.setId(4);
        lparams.addRule(RelativeLayout.BELOW, view.getId());
        scrollViewContainer.addView(view);

        root.addView(scrollViewContainer);

        //================TopView===========================
        view = getTopView(screenWidth);
        // The top bar is added last, so RelativeLayout draws it over the scroll container, pinned
        // to the top.
        lparams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        lparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        view.setId(5);
        root.addView(view);
    }

    /**
     * Creates the two content fragments only once. Both share one argument Bundle, so the photo
     * URLs and params are computed a single time.
     */
    private void initFragemts() {
        if (contentFragments == null) {
            Bundle bundle = newArgmentBundle();
            contentFragments = new Fragment[2];
            contentFragments[0] = new ProductPhotoesFragment();
            contentFragments[0].setArguments(bundle);
            contentFragments[1] = new ProductParametersFragment();
            contentFragments[1].setArguments(bundle);
        }

    }


    /**
     * 新建数值Bundle
     */
    private Bundle newArgmentBundle() {
        // Packs pid, the seller id, full intro photo URLs and the product params. Each URL is the
        // intro photo path prefix joined with a file name: prefix P and names a, b give Pa, Pb. An
        // empty list is stored when either part is missing.
        Bundle bundle = new Bundle();
        bundle.putString("pid", pid);
        bundle.putString("customerId", mProduct.getCustomerId());
        ArrayList<String> strs = new ArrayList<String>();
        if (!StringUtil.isEmpty(mProduct.getIntroPhotoPath())
                && mProduct.getIntroPhotoes() != null && mProduct.getIntroPhotoes().size() > 0) {
            String url = mProduct.getIntroPhotoPath();
            for (int i = 0; i < mProduct.getIntroPhotoes().size(); i++)
                strs.add(url + mProduct.getIntroPhotoes().get(i));
        }
        bundle.putStringArrayList("photoes", strs);
        //====================checkValues=======================
        if (mProduct.getParams() != null && mProduct.getParams().size() > 0) {
            // Params are stored only when non-empty, so a fragment reading "params" can find it
            // absent.
            bundle.putSerializable("params", (Serializable) mProduct.getParams());
        }
        return bundle;
    }

    @Override
    protected void initView() {
        // Registers this activity in the "red" process controller cache; the home button later
        // clears that controller.
        ProcessController.getController("red").addCache(this);
        mContext = this;
        ViewGroup root = (ViewGroup) findViewById(R.id.root);
        int screenWidth = UnionApplication.SCREEN_WIDTH;
        Intent intent = getIntent();
        // pid identifies the product for every request made through mProductBean.
        pid = intent.getStringExtra("pid");
        type = intent.getStringExtra("type");
        //===============加载基本服务器============================
        mProductBean = new ProductBean(mContext, this, UnionApplication.getBusinessAreaAccountID(),
                UnionApplication.mallUrl, pid);
        // Fires the main product request. Its result reaches onCompelete under a name other than
        // "Detail" or "AddProductToShoppingCart", which leads into loadDataView.
        mProductBean.getInfo("");
        //=============================================================
        root.addView(getLoadView());
    }


    /**
     * 底部view 初始化
     */
    private View getFooterView(int screenWidth) {
        // The footer height scales with screen width against a 720 px design: 90 px at 720 wide,
        // 135 px at 1080 wide.
        int height;
        RelativeLayout footerView = new RelativeLayout(mContext);
        footerView.setBackgroundColor(Color.WHITE);
        //商品详情 底部
        height = screenWidth * 90 / 720;
        // A local Button is built here, and its only listener is clickListener, which always buys
        // directly.
        footerView.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, height));
        //==============立即购买===================================
        Button buyNow = new Button(mContext);
        buyNow.setText("\u7acb\u5373\u8d2d\u4e70");
        buyNow.setTextSize(14);
        buyNow.setGravity(Gravity.CENTER);
        buyNow.setBackgroundResource(R.drawable.redstripe_ok);
        RelativeLayout.LayoutParams btParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        btParams.setMargins(0, 0, 0, 0);
        btParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        buyNow.setLayoutParams(btParams);

        footerView.addView(buyNow);
        // This click does not pass through onClick; clickListener sets buyNowFlag true and calls
        // showProductDetail itself.
        buyNow.setOnClickListener(clickListener);
        return footerView;
    }

    /**
     * Top bar with back and home image buttons, both kept in fields so onClick can tell them apart
     * by identity.
     */
    private View getTopView(int screenWidth) {
        RelativeLayout topView = new RelativeLayout(mContext);
        topView.setBackgroundColor(Color.TRANSPARENT);
        topView.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, (int) getResources().getDimension(R.dimen.header)));
        int padding = (int) getResources().getDimension(R.dimen.padding_content);
        ImageView back = new LabelImageButton(mContext);
        back.setContentDescription("返回");
        RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lparams.addRule(RelativeLayout.CENTER_VERTICAL);
        lparams.setMargins(padding, 0, 0, 0);
        back.setImageResource(R.drawable.icon_mall_productdetail_back);
        back.setLayoutParams(lparams);
        topView.addView(back);
        // Kept for the identity check in onClick, which leaves the "shopping" controller cache and
        // goes back.
        topBack = back;
        back.setOnClickListener(this);
        //================================
        ImageView share = new LabelImageButton(mContext);
        share.setContentDescription("首页");
        lparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        share.setImageResource(R.drawable.icon_mall_productdetail_home);
        lparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lparams.addRule(RelativeLayout.CENTER_VERTICAL);
        lparams.setMargins(0, 0, padding, 0);
        share.setLayoutParams(lparams);
        topView.addView(share);
        // The home button is stored in topHome; onClick clears the "red" controller when it is
        // pressed.
        topHome = share;
        share.setOnClickListener(this);
        return topView;
    }

    /**
     * Upper scrollable block: the photo carousel, then name and price, then the trade description,
     * then the drag hint strip.
     */
    private View getProductView(int screenWidth) {
        ScrollView scrollLayout = new ScrollView(mContext);
        scrollLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        scrollLayout.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout productView = new LinearLayout(mContext);
        productView.setBackgroundColor(Color.TRANSPARENT);
        productView.setOrientation(LinearLayout.VERTICAL);
        scrollLayout.addView(productView);
        //===========================商品展示图片===============================
        View v = null;
        // The photo view is kept in mProductShowPhotoesView so putInfo can give it URLs once data
        // arrives.
        v = getProductShowPhotoView(screenWidth);
        productView.addView(v);
        //=============================商品名称，价格===============================================
        v = getProductTitle(screenWidth);
        productView.addView(v);
        //=========商户=============================
        v = getCustomerView(screenWidth);
        productView.addView(v);

        v = getBtweenView(screenWidth);
        productView.addView(v);
        return scrollLayout;
    }

    /**
     * Name, price and description row. Ids 1 to 4 are local to this RelativeLayout and only tie
     * its children together.
     */
    private View getProductTitle(int screenWidth) {
        int padding = (int) getResources().getDimension(R.dimen.padding_content);
        // At 720 px wide with a padding of 20: row height 130, content width 680, and the name box
        // is 544 by (130-20)*2/3 = 73 px, enough for its two lines.
        int height = screenWidth * 130 / 720;
        TextView txt;
        ImageView img;
        View view = new RelativeLayout(mContext);
        RelativeLayout productTitle = (RelativeLayout) view;
        productTitle.setPadding(padding, padding / 2, padding, padding / 2);
        productTitle.setBackgroundColor(Color.TRANSPARENT);
        productTitle.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, RelativeLayout.LayoutParams.WRAP_CONTENT));
        int width = screenWidth - padding * 2;
        //显示标题
        txt = new TextView(mContext);
        txt.setTextSize(14);
        txt.setTextColor(Color.rgb(34, 34, 34));
        txt.setMaxLines(2);
        txt.setText("\u5546\u54c1\u540d\u79f0");
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(width * 4 / 5, (height - padding) * 2 / 3);
        txt.setLayoutParams(rlp);
        pname = txt;
        txt.setId(1);
        productTitle.addView(txt);
        img = new ImageView(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        img.setLayoutParams(params);
        img.setImageResource(R.drawable.share);
        img.setId(2);
        // INVISIBLE, not GONE, so the image keeps its space on the right even though it is not
        // shown.
        img.setVisibility(View.INVISIBLE);
        productTitle.addView(img);
        //价格显示
        //===========
        txt = new TextView(mContext);
        txt.setTextSize(16);
        txt.setTextColor(Color.rgb(205, 0, 0));
        // Price takes 2/5 of the content width and the description 3/5 to its left, so the two
        // together fill the row under the name.
        txt.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        txt.setSingleLine();
        txt.setText("\u00a5 0.0");
        rlp = new RelativeLayout.LayoutParams(width * 2 / 5, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // pname, price and des are filled with product values later by putInfo.
        rlp.addRule(RelativeLayout.BELOW, pname.getId());
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        txt.setLayoutParams(rlp);
        txt.setId(3);
        price = txt;
        //描述显示
        txt = new TextView(mContext);
        txt.setBackgroundColor(Color.TRANSPARENT);
        txt.setTextSize(11);
        txt.setTextColor(Color.rgb(205, 0, 0));
        txt.setGravity(Gravity.CENTER_VERTICAL);
        txt.setSingleLine();
        txt.setText("");
        rlp = new RelativeLayout.LayoutParams(width * 3 / 5, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.BELOW, pname.getId());
        // RelativeLayout resolves LEFT_OF at measure time, so des may be added before price, which
        // is added at the end.
        rlp.addRule(RelativeLayout.LEFT_OF, price.getId());
        txt.setLayoutParams(rlp);
        txt.setId(4);
        productTitle.addView(txt);
        des = txt;
        //===========
        productTitle.addView(price);
        return productTitle;
    }


    /**
     * Block whose text view is filled with the product's trade description in putInfo, via
     * tv_product_description.
     */
    private View getCustomerView(int screenWidth) {
        int padding = (int) getResources().getDimension(R.dimen.padding_content);
        int height = screenWidth * 105 / 720;
        // Fixed height made of two width-scaled parts: at 720 px wide, 105 + 250 = 355 px.
        height = height + 250 * screenWidth / 720;
        View view = new RelativeLayout(mContext);
        RelativeLayout productTitle = (RelativeLayout) view;
        productTitle.setBackgroundColor(Color.WHITE);
        productTitle.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, height));
        TextView view1 = new TextView(mContext);
        view1.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        int pading1 = UnionApplication.dip2px(mContext, 12);
        view1.setPadding(pading1, 0, pading1, 0);
        view1.setText("---------------------------------------------------------------------------------------2222222222222222222222222222222222222222222222222222222222");
        productTitle.addView(view1);
        tv_product_description = view1;
        return productTitle;
    }


    /**
     * 拖动view
     */
    private View getBtweenView(int screenWidth) {
        // Hint strip between the product block and the tabs: a text centred between two 2 px grey
        // lines.
        LinearLayout ll = new LinearLayout(mContext);
        ll.setBackgroundColor(Color.TRANSPARENT);
        int hh = screenWidth * 100 / 720;
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setGravity(Gravity.CENTER_VERTICAL);
        ll.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, hh));
        // Text width ww is 250/720 of the screen and each line takes half of what is left: at 720
        // wide, ww = 250 and each line is (720-250)/2 = 235 px.
        int ww = screenWidth * 250 / 720;
        int w = (screenWidth - ww) / 2;
        View vv = new View(mContext);
        vv.setBackgroundColor(Color.parseColor("#D7D7D7"));
        vv.setLayoutParams(new LinearLayout.LayoutParams(w, 2));
        ll.addView(vv);
        TextView btween_shop_text = new TextView(mContext);
        btween_shop_text.setTextSize(10);
        btween_shop_text.setGravity(Gravity.CENTER);
        btween_shop_text.setTextColor(Color.rgb(152, 152, 152));
        btween_shop_text.setText("\u7ee7\u7eed\u62d6\u52a8\uff0c\u67e5\u770b\u56fe\u6587\u8be6\u60c5");
        btween_shop_text.setLayoutParams(new LinearLayout.LayoutParams(ww, RelativeLayout.LayoutParams.WRAP_CONTENT));
        ll.addView(btween_shop_text);
        vv = new View(mContext);
        vv.setBackgroundColor(Color.parseColor("#D7D7D7"));
        vv.setLayoutParams(new LinearLayout.LayoutParams(w, 2));
        ll.addView(vv);
        return ll;
    }

    /**
     * Tab header: one clickable title per entry in titles, placed side by side, plus a red
     * indicator bar under the selected one.
     */
    private View getTitleView(int screenWidth) {
        final int height = screenWidth * 110 / 720;
        final int lineHeight = screenWidth * 10 / 720;
        tabs = new RelativeLayout(this);
        tabs.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth, height);
        TextView txt;
        //加载标题
        int h = screenWidth * 80 / 720;
        int fsize = 14;

        TextPaint paint = new TextPaint();
        paint.setTextSize(fsize);
        // Tab width comes from the first title's measured width at text size 14, scaled by display
        // density and rounded. If a fraction was cut off, 10 px is added, so 112.7 becomes 122.
        float w = paint.measureText("\u56fe\u6587\u8be6\u60c5") * getResources().getDisplayMetrics().density + 0.5f;
        int width = (int) w;
        if (w > width) width = width + 10;

        // Spreads the two tabs over the width. Each tab gets this margin on both sides: at 720
        // wide with width 122 it is (720-244)/4 = 119 px.
        int margins = (screenWidth - width * 2) / 4;
        for (int i = 0; i < titles.length; i++) {
            txt = new TextView(this);
            txt.setBackgroundColor(Color.TRANSPARENT);
            txt.setTextSize(fsize);
            txt.setGravity(Gravity.CENTER);
            txt.setTextColor(Color.parseColor("#08202B"));
            txt.setTextColor(getResources().getColorStateList(R.color.customer_table_title));
            txt.setText(titles[i]);
            RelativeLayout.LayoutParams tlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, h);
            tlp.setMargins(margins, 0, margins, 0);
            txt.setLayoutParams(tlp);
            //id 1 -2
            txt.setId(i + 1);
            // Titles get ids 1 and 2; the second sits RIGHT_OF the first, and each tag holds its
            // index for tabClickListener.
            if (i != 0) {
                tlp.addRule(RelativeLayout.RIGHT_OF, i);
            }
            txt.setTag(Integer.valueOf(i));
            txt.setOnClickListener(tabClickListener);
            tabs.addView(txt);
        }
        // The indicator starts under the first tab, offset by its left margin and placed h px
        // down, just below the title text.
        indicateView = new View(this);
        indicateView.setBackgroundColor(Color.parseColor("#cd0000"));
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(width, lineHeight);
        // Sized to the measured tab width, so it lines up with a title when setTableIndex moves it
        // to that title's x.
        p.setMargins(margins, h, 0, 0);
        p.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        indicateView.setLayoutParams(p);
        tabs.addView(indicateView);
        tabs.setLayoutParams(lp);


        return tabs;
    }

    /**
     * Single path for switching pages, used by tab clicks, pager swipes and the first load. It
     * disables the selected child, enables the others, moves the indicator and syncs the pager and
     * contentView.
     */
    private void setTableIndex(int currentIndex) {
        // An index past the child count of tabs is ignored.
        if (currentIndex >= tabs.getChildCount())
            return;
        View target = null;
        // Enabled state marks the selection; the tab colours come from a ColorStateList resource
        // set in getTitleView.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View view = tabs.getChildAt(i);
            boolean flag = (currentIndex != i);
            if (!flag)
                target = view;
            view.setEnabled(flag);
        }
        // Moves the bar to the chosen tab's laid-out x position.
        indicateView.setX(target.getX());
        mViewPager.setCurrentItem(currentIndex);
        contentView.currentIndex = currentIndex;
    }

    /**
     * Reads the tab index stored in the view tag by getTitleView.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int currentIndex = ((Integer) v.getTag()).intValue();
            setTableIndex(currentIndex);
        }
    };

    /**
     * Keeps the tabs and indicator in step when the user swipes the pager; only page selection is
     * handled.
     */
    private ViewPager.OnPageChangeListener pageChangerListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            setTableIndex(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    };

    /**
     * 展示View
     */
    private View getProductShowPhotoView(int screenWidth) {
        // Carousel sized to 600/720 of the width, so it is 600 px high at 720 wide and 900 at
        // 1080.
        mProductShowPhotoesView = new ProductShowPhotoesView(RedStripeProductDetilActivity.this
                , R.drawable.red_bj_ico);
        int height = screenWidth * 600 / 720;
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(screenWidth, height);
        mProductShowPhotoesView.setLayoutParams(lparams);
        return mProductShowPhotoesView;
    }

    /**
     * 商品介绍界面
     */
    private View getContentView() {

        // Height is the screen minus the status bar minus the footer, so one full screen of tabbed
        // content fits above the footer.
        int screenWidth = UnionApplication.SCREEN_WIDTH;
        int screenHeight = UnionApplication.SCREEN_HEIGHT;
        // At 1280 high with a 50 px status bar and a 90 px footer, this leaves 1140 px. Removing
        // the 110 px tab header leaves 1030 px for the pager.
        int height = screenHeight - ViewUtil.getStatusHeight((Activity) mContext);

        RelativeLayout.LayoutParams lparms = (RelativeLayout.LayoutParams) footerView.getLayoutParams();
        // Relies on footerView having been built earlier in loadDataView with a fixed pixel
        // height.
        int fheight = lparms.bottomMargin + lparms.topMargin + lparms.height;
        height = height - fheight;
        //============================================================
        contentView = new MyLinearLayout(mContext);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setBackgroundColor(Color.TRANSPARENT);
        contentView.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth,
                height));
        //加载标题界面
        View titleView = getTitleView(screenWidth);
        contentView.addView(titleView);
        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        // The pager gets whatever height remains under the title view.
        height = height - (llp.topMargin + llp.bottomMargin + llp.height);
        mViewPager = new ViewPager(this);
        mViewPager.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, height);
        mViewPager.setOnPageChangeListener(pageChangerListener);
        mViewPager.setId(R.id.red_product_detail_viewpage);
        mViewPager.setLayoutParams(params);
        contentView.addView(mViewPager);

        return contentView;
    }

    /**
     * Handles both the main product request and the "Detail" request. Both report back to this
     * activity as BeanListener.
     */
    private ProductBean mProductBean;
    /**
     * Purchasable variants of the product, taken from the product itself or from the "Detail"
     * reply.
     */
    private List<ProductDetail> mProductDetails;

    /**
     * Uses the variants already in the product when present. Otherwise it requests them, and
     * onCompelete shows the dialog when they arrive.
     */
    private void showProductDetail() {
        mProductDetails = mProduct.getmProductDetails();
        if (mProductDetails != null && mProductDetails.size() > 0) {
            showDetailProductsDialog();
            return;
        }
        getDetailProducts();
    }


    /**
     * The dialog result arrives in ok() or cancel(), as this activity is the
     * ShoppingFramentDownListener.
     */
    private void showDetailProductsDialog() {
        // a single detail without specs needs no selection dialog
        if (mProductDetails != null && mProductDetails.size() == 1
                && (mProductDetails.get(0).getSpecs() == null || mProductDetails.get(0).getSpecs().size() == 0)) {
            ok(mProductDetails.get(0), 1);
            return;
        }
        // On first use the data goes in through arguments with type "1". Later the same dialog
        // gets new data and a refresh call instead of being rebuilt.
        if (dilog == null) {
            dilog = new ShoppingFramentDown();
            Bundle bundle = new Bundle();
            bundle.putSerializable("datas", (Serializable) mProductDetails);
            bundle.putString("type", "1");
            dilog.setListener(this);
            dilog.setArguments(bundle);
        } else {
            dilog.setDatas(mProductDetails, "1");
            dilog.notifyDataChanged();
        }
        // Shows the dialog with the "dialog" tag.
        dilog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Result comes back under "Detail" in onStart, onCompelete or onError.
     */
    private void getDetailProducts() {
        mProductBean.getDetailProducts("Detail");
    }

    /**
     * Dispatches clicks by view identity against the stored views. Every branch except the shop
     * one falls through to the base class handler.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(inShop) || v.equals(inShop2)) {
            ProcessController.createController("shopping").removeCache(this);
            CustomerInfoActivity.launch(RedStripeProductDetilActivity.this, mProduct.getCustomerId());
            return;
        } else if (v.equals(contactShop)) {
            call();
        } else if (v.equals(topBack)) {
            ProcessController.createController("shopping").removeCache(this);
            doBack();
        } else if (v.equals(header_left1)) {
            doBack();
        } else if (v.equals(topHome)) {
            // Clears the "red" controller, which this activity joined in initView.
            ProcessController.clearController("red");
        } else if (v.equals(buyNow)) {
            buyNowFlag = true;
            showProductDetail();
        } else if (v.equals(addShoppCart)) {
            buyNowFlag = false;
            showProductDetail();
        }
        // The base class also gets the click after any of the branches above.
        super.onClick(v);
    }

    /**
     * Needs a seller with a valid mobile number; otherwise a toast is shown and nothing else
     * happens.
     */
    private void call() {
        if (mCustomer == null
                || !StringUtil.isPhoneNumber(mCustomer.getMobilePhone())) {
            showToastMessage("\u8fd9\u5bb6\u4f19\u6ca1\u6709\u7559\u4e0b\u8054\u7cfb\u65b9\u5f0f");
            return;
        }

        String mCustomerPhone = mCustomer.getMobilePhone();
        if (!StringUtil.isPhoneNumber(mCustomerPhone)) {
            return;
        }
        // ACTION_VIEW with a tel: URI hands the number to a dialer rather than calling it
        // directly, so no CALL_PHONE permission is needed.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("tel:" + mCustomerPhone));
        startActivity(intent);
    }

    /**
     * Copies product values into the views built by loadDataView, so it must run after
     * loadDataView and after mProduct is set.
     */
    private void putInfo() {
        List<String> photoPaths = mProduct.getShowPhotoes();
        String showPhotoPath = mProduct.getShowPhotoPath();
        // Photo URLs are built the same way as intro photos: path prefix plus each file name.
        // Without both parts, a default image is used as background instead.
        if (!StringUtil.isEmpty(showPhotoPath) && photoPaths != null && photoPaths.size() > 0) {
            List<String> strs = new ArrayList<>();
            for (int i = 0; i < photoPaths.size(); i++) {
                strs.add(showPhotoPath + photoPaths.get(i));
            }
            Log.i("aasa", "strs=" + strs);
            mProductShowPhotoesView.setUrls(strs);
            mProductShowPhotoesView.notifyDataChanged();
        } else {
            mProductShowPhotoesView.setBackgroundResource(R.drawable.shopping_default_img);
        }

        pname.setText(mProduct.getpName());
        des.setText(mProduct.getDes());
        // Price is formatted to two decimals and then given the currency sign prefix.
        String value = StringUtil.formatMoneyNoFlag(mProduct.getPrice(), 2);
        price.setText("\u00a5 " + value);
        // customerLogo is only written when both it and the seller exist.
        if (mCustomer != null && customerLogo != null) {
            Log.i("aasa", "mCustomer.getLogo()=" + mCustomer.getLogo());
            ImageUtils.getInstace(mContext).display(customerLogo, mCustomer.getLogo(), R.drawable.default_brands, R.drawable.default_brands);
        }
        StringUtil.isEmpty(mProduct.getPayCount());
        tv_product_description.setText(mProduct.getTradeDes());
    }

    /**
     * One entry point for every finished request, told apart by name. The progress indicator is
     * cancelled first whatever the outcome.
     */
    @Override
    public void onCompelete(String what, Object obj) {
        cancelProgress();
        if (what.equals("Detail")) {
            // A null result keeps whatever variant list was already held, and the dialog is still
            // shown with it.
            if (obj != null)
                mProductDetails = (List<ProductDetail>) ProductDetail.onParse((JSONArray) obj);
            showDetailProductsDialog();
            return;
        } else if (what.equals("AddProductToShoppingCart")) {
            showToastMessage("\u8d2d\u7269\u8f66\u5546\u54c1\u6dfb\u52a0\u6210\u529f");
            return;
        }
        // Any other name is the main product reply. The layout is rebuilt before parsing because
        // putInfo and setTableIndex need the new views.
        loadDataView();
        JSONObject jobj = (JSONObject) obj;
        mProduct = new Product(jobj);
        JSONObject customer = jobj.optJSONObject("joinCustomer");
        // The mobile number from SesntBpCustomer overwrites the one in joinCustomer before
        // parsing, so call() dials that number.
        JSONObject sesntBpCustomer = jobj.optJSONObject("SesntBpCustomer");
        try {
            if (sesntBpCustomer != null && customer != null)
                customer.put("MobilePhone", sesntBpCustomer.opt("MobilePhone"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty seller object leaves mCustomer unchanged.
        if (customer != null && customer.length() > 0)
            mCustomer = Customer.onParseResponse(customer);
        // Must follow the Product parsing, since the fragment arguments read mProduct.
        initFragemts();
        if (mProduct != null) {
            putInfo();
            // A new adapter goes on the freshly built pager each time, followed by a move to the
            // first tab.
            TabsFragmentPagerAdapter mAdapter = new TabsFragmentPagerAdapter(getSupportFragmentManager());
            mViewPager.setAdapter(mAdapter);
            setTableIndex(0);
        }
    }

    private void addToShopCart() {

    }

    /**
     * Shows a failure toast chosen by request name; the cart message also includes the server's
     * error text.
     */
    @Override
    public void onError(String what, String statuscode, String errorMessage) {
        cancelProgress();
        if (what.equals("Detail")) {
            showToastMessage("\u65e0\u6cd5\u83b7\u53d6\u4ea7\u54c1\u8be6\u7ec6\u4fe1\u606f,\u4e0d\u80fd\u8d2d\u4e70");
            return;
        } else if (what.equals("AddProductToShoppingCart")) {
            showToastMessage("\u8d2d\u7269\u8f66\u5546\u54c1\u6dfb\u52a0\u5931\u8d25," + errorMessage);
            return;
        }
        showToastMessage("\u65e0\u6cd5\u83b7\u53d6\u4ea7\u54c1\u4fe1\u606f");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_red_stripe_product_detil;
    }

    /**
     * Shows a progress message chosen by request name; any unlisted name uses the same text as
     * "Detail".
     */
    @Override
    public void onStart(String what) {
        if (what.equals("Detail")) {
            showProgress("\u6b63\u5728\u83b7\u53d6\u4fe1\u606f");
            return;
        } else if (what.equals("AddProductToShoppingCart")) {
            showProgress("\u6b63\u5728\u5c06\u5546\u54c1\u52a0\u5165\u8d2d\u7269\u8f66");
            return;
        }
        showProgress("\u6b63\u5728\u83b7\u53d6\u4fe1\u606f");
    }

    /**
     * Called by the dialog, or directly with quantity 1 when there is a single variant without
     * specs. The dialog is dismissed before any checks.
     */
    @Override
    public void ok(Object bena, int pnumber) {
        if (dilog != null) {
            dilog.dismiss();
        }
        // A null variant blocks purchase with a toast.
        if (bena == null) {
            showToastMessage("\u8be5\u5546\u54c1\u4fe1\u606f\u4e0d\u5b8c\u6574\u4e0d\u80fd\u8d2d\u4e70");
            return;
        }
        ProductDetail pd = (ProductDetail) bena;
        // Both buying and adding to the cart need a logged-in user; otherwise only a toast is
        // shown.
        if (!UnionApplication.isLogin()) {
            showToastMessage("\u8fd8\u672a\u767b\u5f55\uff0c\u8bf7\u5148\u767b\u5f55");
            return;
        }
        // Cart path sends the variant's detailPid and the quantity as a string. The result comes
        // back under "AddProductToShoppingCart".
        if (!buyNowFlag) {
            addShoppingCard(pd.getDetailPid(), pnumber);
            return;
        }
        // Direct buy hands both the product and the chosen variant to the checkout screen.
        RedStripeShoppingProgramsActivity.onRedStripeShoppingProgramsActivity(this, mProduct, pd);
    }

    private void addShoppingCard(String detailPid, int pnumber) {
        ShoppingCartBean shoppingCartBean = getShoppingCartBean();
        shoppingCartBean.add("AddProductToShoppingCart", detailPid, pnumber + "");
    }

    /**
     * Created lazily on the first cart add and reused afterwards. It reports through this
     * activity's BeanListener callbacks.
     */
    private ShoppingCartBean getShoppingCartBean() {
        if (mShoppingCartBean == null) {
            mShoppingCartBean = new ShoppingCartBean(mContext, this, UnionApplication.getBusinessAreaAccountID(), UnionApplication.mallUrl);
        }
        return mShoppingCartBean;
    }


    /**
     * Dialog dismiss callback from ShoppingFramentDown.
     */
    @Override
    public void cancel() {
        dilog.dismiss();
    }

    /**
     * Opens a product detail screen only for Product items; other objects are ignored.
     */
    @Override
    public void onItemClick(Object bena) {
        if (bena instanceof Product) {
            ProductDetailActivity.lanuch(this, ((Product) bena).getPid());
        }
    }

    @Override
    public void onMoreClick(Object bena) {

    }

    @Override
    public void onAddCart(Object bena) {

    }

    @Override
    public void showError(String mess) {

    }

    class CommentViewHolder {
        ImageView icon;
        TextView tvMemberName, tvContent;
    }


    /**
     * Serves the two fragments prebuilt by initFragemts; it must not be attached before that array
     * exists.
     */
    private class TabsFragmentPagerAdapter extends FragmentPagerAdapter {
        public TabsFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns the same fragment instance for a position every time rather than creating a new
         * one.
         */
        @Override
        public Fragment getItem(int position) {
            LogUtil.log("TabsFragmentPagerAdapter", position + "");
            Fragment fragment = contentFragments[position];
            return fragment;
        }

        /**
         * Page count follows the fragment array, which is two, matching the two tab titles.
         */
        @Override
        public int getCount() {
            return contentFragments.length;
        }
    }
}
