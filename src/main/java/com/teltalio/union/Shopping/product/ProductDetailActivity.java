/*
 * Shows one mall product, starting with the pid from the launch intent. A request is sent while a
 * loading screen fills the root layout. The product reply arrives through the bean callbacks. It
 * then replaces that screen with a view tree built in code, fills it, and wires a three-page tab
 * pager of fragments that share one argument bundle. Footer buttons open the shop page or the
 * dialer, or open a detail-picking dialog whose choice either adds to the shopping cart or opens
 * order confirmation. The product, detail and cart requests all report through onStart,
 * onCompelete and onError, told apart by their tag. The view fields, mProduct and the fragments
 * only exist after the product reply, so all work past the loading screen runs inside that reply's
 * handler.
 */
package com.teltalio.union.Shopping.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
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
import com.teltalio.union.Shopping.pay.ConfirmOrderActivity;
import com.teltalio.union.address.ScrollViewContainer;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.control.ProcessController;
import com.teltalio.union.ui.BaseFragmentActivity;
import com.teltalio.union.ui.customer.CustomerInfoActivity;
import com.teltalio.union.util.BackHandledFragment;
import com.teltalio.union.util.Picture_Address;
import com.teltalio.union.view.ProductShowPhotoesView;
import com.teltalio.union.view.LabelImageButton;
import com.teltalio.util.BMapUtil;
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

/**
 * Acts as the listener for its own beans, for the detail-picking dialog, for clicks in the
 * recommended-products fragment and for back-press delegation to a child fragment. Every click in
 * the hand-built views is routed to the single onClick below.
 */
public class ProductDetailActivity extends BaseFragmentActivity implements BeanListener, ShoppingFramentDown.ShoppingFramentDownListener, ProductItemClickListener, BackHandledFragment.BackHandledInterface {

    /**
     * Fragment that last registered through setSelectedFragment; onBackPressed offers it the back
     * press first.
     */
    private BackHandledFragment mBackHandedFragment;

    /**
     * Tab labels in tab order; index i matches contentFragments[i] and page i of the pager, and
     * the first label is also the text measured to size every tab.
     */
    private final String[] titles = new String[]{"图文详情", "产品参数", "店铺推荐"};
    private ViewPager mViewPager;
    private Context mContext;
    /**
     * Holds the tab header and the pager; setTableIndex keeps its currentIndex in step with the
     * selected tab.
     */
    private MyLinearLayout contentView;
    private View indicateView;
    private TextView pname;

    private TextView des;
    private TextView specialPrice;
    private TextView price;
    private TextView credit;
    private TextView creditValue;
    private TextView customerName;
    private ImageView customerLogo;
    /**
     * Side length of the shop logo in pixels, set in getCustomerView and reused by putInfo as the
     * image request size.
     */
    private int logoW;
    /**
     * inShop is the footer button and inShop2 the row in the shop card; onClick opens the shop
     * page for either.
     */
    private View inShop, inShop2;
    private View contactShop;
    private View addShoppCart;
    private View buyNow;
    private View showProductClass;

    /**
     * Loads the product and its purchasable details; it is created in initView with this activity
     * as its listener, so its replies land in onCompelete.
     */
    private ProductBean mProductBean;
    private String pid;
    /**
     * Built from the product reply in onCompelete; null until then, and most methods below
     * dereference it.
     */
    private Product mProduct;

    private TextView tvSaledCount;
    private ProductShowPhotoesView mProductShowPhotoesView;
    /**
     * Shop owner parsed from the product reply; call() and the logo in putInfo read it.
     */
    private Customer mCustomer;

    /**
     * Starts a detail screen for the given product id, passed under the "pid" extra that initView
     * reads back.
     */
    public static void lanuch(Context context, String id) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra("pid", id);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mall_productdetail;
    }

    private TextView textProductAddress;
    private ViewGroup tabs;
    private View topBack, header_left1;
    /**
     * Loading screen shown until the product reply arrives; its back button is the only working
     * control before then.
     */
    private View loadView = null;

    /**
     * Inflates the loading screen on the first call and reuses the same instance afterwards,
     * giving it full-size RelativeLayout params so it covers the root panel.
     */
    private View getLoadView() {

        if (loadView == null) {
            loadView = getLayoutInflater().inflate(R.layout.mall_loading_back, null);
            RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
                    );
            loadView.setLayoutParams(llp);
            header_left1 = loadView.findViewById(R.id.header_left1);
            header_left1.setOnClickListener(this);
        } else {
            // A view can have only one parent, so on later calls the cached screen is detached
            // before the caller adds it again.
            ViewGroup temp = (ViewGroup) loadView.getParent();
            temp.removeView(loadView);
        }
        return loadView;
    }

    /**
     * Builds the real screen once the product reply arrives. It clears the root panel, which also
     * removes the loading screen, then adds footer, scrolling content and header in that order.
     * Each getXxx method stores the child views that putInfo fills later.
     */
    private void loadDataView() {
        int width = UnionApplication.SCREEN_WIDTH;
        ViewGroup rootPanel = (ViewGroup) findViewById(R.id.root);
        rootPanel.removeAllViews();

        // The footer has to exist first: getContentView reads footerView's height to size the tab
        // pages.
        footerView = getFooterView(width);
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) footerView.getLayoutParams();
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // These ids live only inside the root panel and let the scroll container sit above the
        // footer.
        footerView.setId(1);
        rootPanel.addView(footerView);

        // The scroll container holds the product page first and the tab pages second; the header
        // text "继续拖动，查看图文详情" in getBtweenView refers to dragging from one into the other.
        ScrollViewContainer centerContent = new ScrollViewContainer(mContext);
        centerContent.setBackgroundColor(Color.TRANSPARENT);
        rlp = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
                );
        rlp.addRule(RelativeLayout.ABOVE, footerView.getId());
        centerContent.setLayoutParams(rlp);
        centerContent.setId(2);

        View productView = getProductView(width);
        productView.setId(3);
        centerContent.addView(productView);

        View view = getContentView();
        rlp = (RelativeLayout.LayoutParams) view.getLayoutParams();

        view.setId(4);
        rlp.addRule(RelativeLayout.BELOW, 4);
        centerContent.addView(view);

        rootPanel.addView(centerContent);

        // The header is added last, so it is drawn over the top of the scrolling content rather
        // than pushing it down.
        View topView = getTopView(width);
        rlp = (RelativeLayout.LayoutParams) topView.getLayoutParams();
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        topView.setId(5);
        rootPanel.addView(topView);
    }

    /**
     * The three tab pages, created once and handed out by TabsFragmentPagerAdapter.
     */
    private Fragment[] contentFragments;

    /**
     * Creates the tab pages only on the first call. It needs mProduct to be set, because the
     * argument bundle reads the customer id and photos from it.
     */
    private void initFragemts() {
        if (contentFragments == null) {
            // One Bundle object is given to all three fragments, so each receives the same pid,
            // customerId, photoes and params entries.
            Bundle bundle = newArgmentBundle();
            contentFragments = new Fragment[3];
            // The page at index 0 backs the first tab, "图文详情"; the shop recommendations at index 2
            // report clicks back to onItemClick here.
            contentFragments[0] = new NEW_ProductParametersFragment();
            contentFragments[0].setArguments(bundle);
            Log.i("aas", "-----------");
            contentFragments[1] = new ProductParametersFragment();
            contentFragments[1].setArguments(bundle);
            contentFragments[2] = new CustomerPromotionProductsFragment();
            contentFragments[2].setArguments(bundle);
            ((CustomerPromotionProductsFragment) contentFragments[2]).setmProductItemClickListener(this);
        }
    }

    /**
     * Packs the product id, the shop's customer id, the full intro photo paths and, when present,
     * the parameter list into the arguments shared by the tab pages.
     */
    private Bundle newArgmentBundle() {
        Bundle bundle;
        bundle = new Bundle();
        bundle.putString("pid", pid);
        bundle.putString("customerId", mProduct.getCustomerId());

        ArrayList<String> photoes = new ArrayList<String>();
        String path;

        if (!StringUtil.isEmpty(mProduct.getIntroPhotoPath())) {
            if (mProduct.getIntroPhotoes() != null && mProduct.getIntroPhotoes().size() > 0) {
                path = mProduct.getIntroPhotoPath();
                for (int i = 0; i < mProduct.getIntroPhotoes().size(); i++) {
                    Log.i("aasa", " mProduct.getIntroPhotoes().get(i)=" + mProduct.getIntroPhotoes().get(i));
                    // The last four characters of the intro path are cut and each photo name
                    // appended, e.g. path "dir/base.png" and name "1.jpg" give "dir/base1.jpg".
                    String show = path.substring(0, path.length() - 4);//地址
                    Log.i("aasa", "path=" + show);// 图片显示为地址+图片后缀
                    photoes.add(show + mProduct.getIntroPhotoes().get(i));
                }
            }
        }
        // Always stored, so readers get an empty list when the path is empty or there are no intro
        // photos.
        bundle.putStringArrayList("photoes", photoes);
        // The params key is left out entirely when the list is null or empty, so the fragments
        // must allow it to be missing.
        if (mProduct.getParams() != null && mProduct.getParams().size() > 0) {
            bundle.putSerializable("params", (Serializable) mProduct.getParams());
        }
        return bundle;
    }

    /**
     * Runs first. It registers this activity in the "shopping" process cache, reads the pid, asks
     * ProductBean for the product and shows the loading screen. The real views are built only when
     * that reply reaches onCompelete.
     */
    @Override
    protected void initView() {

        ProcessController.createController("shopping").addCache(this);
        mContext = this;
        ViewGroup rootPanel = (ViewGroup) findViewById(R.id.root);
        int width = UnionApplication.SCREEN_WIDTH;
        pid = getIntent().getStringExtra("pid");
        mProductBean = new ProductBean(mContext, this, UnionApplication.getBusinessAreaAccountID(), UnionApplication.mallUrl, pid);
        // The reply comes back through onStart and onCompelete or onError with this tag, which
        // none of the other branches there match.
        mProductBean.getInfo("");
        rootPanel.addView(getLoadView());
    }

    /**
     * Bottom bar sized against a 750-pixel-wide layout: left to right it holds the call and shop
     * texts, a divider, the hidden cart button and the buy button. Sibling ids 1 to 5 chain them
     * with RIGHT_OF.
     */
    private View getFooterView(int width) {
        RelativeLayout bottom = new RelativeLayout(mContext);
        bottom.setBackgroundColor(Color.WHITE);
        // Bar height is 100/750 of the screen width, e.g. 144 px on a 1080 px screen.
        int height = width * 100 / 750;
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(width, height);
        bottom.setLayoutParams(rlp);
        int marginLeft = (int) getResources().getDimension(R.dimen.padding_content);
        TextView contactShop = new TextView(mContext);
        contactShop.setTextSize(10);
        contactShop.setCompoundDrawablesWithIntrinsicBounds(
                null,
                getResources().getDrawable(R.drawable.call_1),
                null, null);
        contactShop.setCompoundDrawablePadding(6);
        contactShop.setTextColor(Color.rgb(94, 98, 104));
        contactShop.setText("客服");
        contactShop.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        int unitLine = width;
        // Each text button is 178/750 of the width, e.g. 256 px when the width is 1080.
        int btnWidth = unitLine * 178 / 750;
        rlp = new RelativeLayout.LayoutParams(btnWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.setMargins(marginLeft, 0, 0, 0);
        rlp.addRule(RelativeLayout.CENTER_VERTICAL);
        contactShop.setLayoutParams(rlp);
        // Ids here only need to be unique inside this bar; other containers reuse the same numbers
        // without clashing.
        contactShop.setId(1);
        bottom.addView(contactShop);
        this.contactShop = contactShop;
        this.contactShop.setOnClickListener(this);

        // One 750th of the width, so on screens narrower than 750 px the integer division makes
        // the divider 0 px wide.
        int halfLineWidth = 1 * unitLine / (750);
        View v = new View(mContext);
        rlp = new RelativeLayout.LayoutParams(halfLineWidth, LayoutParams.MATCH_PARENT);
        v.setBackgroundColor(Color.parseColor("#E6E6E6"));
        rlp.addRule(RelativeLayout.RIGHT_OF, 1);
        v.setLayoutParams(rlp);
        v.setId(2);
        bottom.addView(v);

        TextView inShop = new TextView(mContext);
        inShop.setTextSize(10);
        inShop.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.in_shop), null, null);

        inShop.setCompoundDrawablePadding(6);
        inShop.setTextColor(Color.rgb(94, 98, 104));
        inShop.setText("进入店铺");
        inShop.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        rlp = new RelativeLayout.LayoutParams(btnWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.setMargins(0, 0, 0, 0);
        rlp.addRule(RelativeLayout.CENTER_VERTICAL);
        rlp.addRule(RelativeLayout.RIGHT_OF, 2);
        inShop.setLayoutParams(rlp);
        inShop.setId(3);
        bottom.addView(inShop);
        this.inShop = inShop;
        this.inShop.setOnClickListener(this);

        Button addShoppCart = new Button(mContext);
        addShoppCart.setText("加入购物车");
        addShoppCart.setTextSize(14);
        addShoppCart.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        addShoppCart.setTextColor(Color.WHITE);
        addShoppCart.setBackgroundResource(R.drawable.bg_view_second);
        btnWidth = unitLine * (200) / 750;
        rlp = new RelativeLayout.LayoutParams(btnWidth, height);//btnWidth是控件宽度
        rlp.setMargins(0, 0, 0, 0);
        rlp.addRule(RelativeLayout.CENTER_VERTICAL);
        rlp.addRule(RelativeLayout.RIGHT_OF, 3);
        addShoppCart.setLayoutParams(rlp);
        addShoppCart.setId(4);
        bottom.addView(addShoppCart);
        addShoppCart.setOnClickListener(this);
        this.addShoppCart = addShoppCart;
        // Hidden, so only the buy button offers the detail dialog. Since the buy button's anchor
        // is GONE, RelativeLayout follows that anchor's own RIGHT_OF rule and places the buy
        // button right of the shop button.
        this.addShoppCart.setVisibility(View.GONE);

        Button buyNow = new Button(mContext);
        buyNow.setText("立即购买");
        buyNow.setTextColor(Color.WHITE);
        buyNow.setTextSize(14);
        buyNow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        buyNow.setBackgroundResource(R.drawable.bg_view);
        // The buy button takes 393/750 of the width, e.g. 565 px on a 1080 px screen.
        btnWidth = unitLine * (393) / 750;
        rlp = new RelativeLayout.LayoutParams(btnWidth, height);
        rlp.setMargins(0, 0, 0, 0);
        rlp.addRule(RelativeLayout.CENTER_VERTICAL);
        rlp.addRule(RelativeLayout.RIGHT_OF, 4);
        buyNow.setLayoutParams(rlp);
        buyNow.setId(5);
        bottom.addView(buyNow);
        this.buyNow = buyNow;
        this.buyNow.setOnClickListener(this);
        return bottom;
    }

    /**
     * Transparent header of R.dimen.header height with a back icon at the left and a home icon at
     * the right. Both are stored in fields so onClick can tell them apart.
     */
    private View getTopView(int width) {
        RelativeLayout container = new RelativeLayout(mContext);
        container.setBackgroundColor(Color.TRANSPARENT);
        int header = (int) getResources().getDimension(R.dimen.header);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(width, header);
        container.setLayoutParams(rlp);

        ImageView view;
        int padding = (int) getResources().getDimension(R.dimen.padding_content);
        view = new LabelImageButton(mContext);
        view.setContentDescription("返回");
        RelativeLayout.LayoutParams rlp1 = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rlp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rlp1.addRule(RelativeLayout.CENTER_VERTICAL);
        rlp1.setMargins(padding, 0, 0, 0);
        view.setImageResource(R.drawable.icon_mall_productdetail_back);
        view.setLayoutParams(rlp1);
        container.addView(view);
        // onClick handles this back icon by leaving the shopping cache before closing the screen.
        topBack = view;
        topBack.setOnClickListener(this);
        view = new LabelImageButton(mContext);
        view.setContentDescription("首页");
        rlp1 = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        view.setImageResource(R.drawable.icon_mall_productdetail_home);
        rlp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rlp1.addRule(RelativeLayout.CENTER_VERTICAL);
        rlp1.setMargins(0, 0, padding, 0);
        view.setLayoutParams(rlp1);
        container.addView(view);
        // onClick handles home by clearing the whole "shopping" controller before closing.
        topHome = view;
        topHome.setOnClickListener(this);
        return container;
    }

    /**
     * Upper half of the scroll container: a ScrollView over a vertical stack of photo carousel,
     * title and prices, address, sales header, shop card and the drag hint, in that order.
     */
    private View getProductView(int width) {
        ScrollView scroll = new ScrollView(mContext);

        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        scroll.setLayoutParams(rlp);
        scroll.setBackgroundColor(Color.TRANSPARENT);

        LinearLayout container = new LinearLayout(mContext);
        container.setBackgroundColor(Color.TRANSPARENT);
        container.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(container);
        container.addView(getProductShowPhotoView(width));
        container.addView(getProductTitle(width));
        container.addView(getProductActivity(width));
        container.addView(getProductComments(width));
        container.addView(getCustomerView(width));
        container.addView(getBtweenView(width));
        return scroll;
    }

    /**
     * Name, description and price block. The prices start with placeholder text and are filled by
     * putInfo, which also sets their visibility.
     */
    private View getProductTitle(int width) {

        int padding = (int) getResources().getDimension(R.dimen.padding_content);
        // Row height scales by 130/720 of the width; with width 720 and a padding of 20, the name
        // gets (130 - 20) * 2 / 3 = 73 px for its two lines.
        int height = width * 130 / 720;
        int fontColor;
        fontColor = Color.rgb(34, 34, 34);
        RelativeLayout.LayoutParams rlp;

        RelativeLayout container = new RelativeLayout(mContext);
        container.setPadding(padding, padding / 2, padding, padding / 2);
        container.setBackgroundColor(Color.TRANSPARENT);
        container.setLayoutParams(new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT));

        int contentW = width - padding * 2;
        TextView name = new TextView(mContext);
        name.setTextSize(14);
        name.setTextColor(fontColor);
        name.setMaxLines(2);
        name.setText("商品名称");
        // The name takes four fifths of the width inside the side padding.
        int w = contentW * 4 / 5;
        rlp = new RelativeLayout.LayoutParams(w, (height - padding) * 2 / 3);
        name.setLayoutParams(rlp);
        name.setId(1);
        container.addView(name);
        pname = name;

        ImageView share = new ImageView(mContext);
        rlp = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        share.setLayoutParams(rlp);
        share.setImageResource(R.drawable.share);
        share.setId(2);
        // The share icon is built but kept hidden and has no click handler.
        share.setVisibility(View.GONE);
        container.addView(share);

        TextView des = new TextView(mContext);
        des.setBackgroundColor(Color.TRANSPARENT);
        des.setTextSize(11);
        des.setTextColor(Color.rgb(205, 0, 0));
        des.setGravity(Gravity.CENTER_VERTICAL);
        des.setSingleLine();
        des.setEllipsize(TextUtils.TruncateAt.END);
        des.setText("");
        w = contentW * 3 / 5;
        rlp = new RelativeLayout.LayoutParams(w, LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.BELOW, name.getId());
        rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        des.setLayoutParams(rlp);
        des.setId(3);
        container.addView(des);
        this.des = des;

        RelativeLayout priceContainer = new RelativeLayout(mContext);
        rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.BELOW, des.getId());
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        priceContainer.setLayoutParams(rlp);
        priceContainer.setGravity(Gravity.BOTTOM);

        TextView specialPrice = new TextView(mContext);
        specialPrice.setTextSize(16);
        specialPrice.setTextColor(Color.rgb(205, 0, 0));
        specialPrice.setSingleLine();
        // Placeholder; putInfo replaces this and the other price texts below.
        specialPrice.setText("¥ 0.0");
        specialPrice.setPadding(0, 0, 0, 0);

        rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        specialPrice.setLayoutParams(rlp);
        specialPrice.setId(4);

        TextView price = new TextView(mContext);
        price.setTextSize(12);
        price.setTextColor(getResources().getColor(R.color.grey));
        price.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        price.setSingleLine();
        // ORs in the strike-through flag so the original price shows crossed out while keeping the
        // paint's other flags.
        price.getPaint().setFlags(price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        price.setText("¥0.0. 00.0");
        price.setPadding(0, 0, 0, 0);
        rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.RIGHT_OF, specialPrice.getId());
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlp.setMargins(6, 0, 0, 0);
        price.setLayoutParams(rlp);
        price.setId(5);

        TextView credit = new TextView(mContext);
        rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rlp.setMargins(24, 0, 0, 0);
        rlp.addRule(RelativeLayout.RIGHT_OF, price.getId());
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        credit.setLayoutParams(rlp);
        credit.setTextColor(Color.rgb(255, 255, 255));
        credit.setId(6);
        credit.setTextSize(12);
        credit.setSingleLine();
        credit.setText("5000");
        credit.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        // Badge for the gift voucher label; putInfo shows it only when the product returns credit.
        credit.setBackground(mContext.getResources().getDrawable(R.drawable.bg_credit));

        TextView creditValue = new TextView(mContext);
        rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rlp.setMargins(10, 0, 0, 0);
        rlp.addRule(RelativeLayout.RIGHT_OF, credit.getId());
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        creditValue.setLayoutParams(rlp);
        // Reuses the sale price's colour list so the voucher amount matches it.
        creditValue.setTextColor(specialPrice.getTextColors());
        creditValue.setId(7);
        creditValue.setTextSize(12);
        creditValue.setSingleLine();
        creditValue.setText("￥ 5000");
        creditValue.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        creditValue.setBackground(null);

        priceContainer.addView(specialPrice);
        priceContainer.addView(price);
        priceContainer.addView(credit);
        priceContainer.addView(creditValue);

        container.addView(priceContainer);
        this.specialPrice = specialPrice;
        this.price = price;
        this.credit = credit;
        this.creditValue = creditValue;
        return container;
    }

    /**
     * White row showing the product's address. The extra 50 px on the left and bottom padding push
     * the text inward, and a 2 px grey line is pinned to the bottom.
     */
    private View getProductActivity(int width) {
        int padding = (int) getResources().getDimension(R.dimen.padding_content);
        // Row height is 105/720 of the width, e.g. 157 px on a 1080 px screen.
        int height = width * 105 / 720;
        int fontColor;
        fontColor = Color.rgb(150, 150, 150);
        RelativeLayout.LayoutParams rlp;
        RelativeLayout container = new RelativeLayout(mContext);
        container.setPadding(padding + 50, padding / 2, padding, padding / 2 + 50);
        container.setBackgroundColor(Color.WHITE);
        container.setLayoutParams(new LinearLayout.LayoutParams(width, height));

        TextView activityTitle = new TextView(mContext);
        activityTitle.setBackgroundColor(Color.TRANSPARENT);
        activityTitle.setTextSize(12);
        activityTitle.setTextColor(fontColor);
        activityTitle.setGravity(Gravity.CENTER_VERTICAL);
        activityTitle.setSingleLine();
        // Placeholder; putInfo sets the real address or hides the row when there is none.
        activityTitle.setText("示例省示例市示例商场一层B区");

        int w = width - padding * 2;
        rlp = new RelativeLayout.LayoutParams(w, (height - padding) / 2);
        activityTitle.setLayoutParams(rlp);
        activityTitle.setId(1);
        container.addView(activityTitle);
        this.textProductAddress = activityTitle;

        View line = new View(mContext);
        line.setBackgroundColor(Color.parseColor("#D7D7D7"));
        rlp = new RelativeLayout.LayoutParams(
                width, 2);
        rlp.setMargins(0, 5, 0, 0);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        line.setLayoutParams(rlp);
        container.addView(line);

        return container;
    }

    /**
     * Header strip with the shop level, the warranty note and the sales count; only the sales
     * count is stored, for putInfo to fill.
     */
    private View getProductComments(int width) {
        int padding = (int) getResources().getDimension(R.dimen.padding_content);
        int height = width * 300 / 720;
        RelativeLayout.LayoutParams rlp;
        LinearLayout.LayoutParams llp;
        LinearLayout container = new LinearLayout(mContext);
        container.setBackgroundColor(Color.TRANSPARENT);
        container.setOrientation(LinearLayout.VERTICAL);


        // Height is 35/720 of the width plus 20 px, e.g. 55 - 20 + 20 = 55 on a 720 px screen and
        // 82 - 30 + 20 = 72 on a 1080 px screen.
        int headerHeight = width * 55 / 720 - width * 20 / 720 + 20;
        RelativeLayout header = new RelativeLayout(mContext);
        header.setBackgroundColor(Color.WHITE);
        llp = new LinearLayout.LayoutParams(width, headerHeight);
        header.setLayoutParams(llp);

        TextView txt = new TextView(mContext);
        txt.setTextSize(11f);
        txt.setTextColor(Color.rgb(100, 104, 107));
        txt.setMaxLines(1);
        txt.setGravity(Gravity.CENTER_VERTICAL);
        txt.setText("商户级别");
        rlp = new RelativeLayout.LayoutParams(width * 278 / 720 - padding, headerHeight);
        rlp.setMargins(padding, 0, 0, 0);
        txt.setLayoutParams(rlp);
        txt.setId(1);
        header.addView(txt);
        // Keeps a reference to the first label's params object, not a copy.
        RelativeLayout.LayoutParams levelRlp = rlp;

        txt = new TextView(mContext);
        txt.setBackgroundColor(Color.TRANSPARENT);
        txt.setTextSize(11f);
        txt.setTextColor(Color.rgb(100, 104, 107));
        txt.setMaxLines(1);
        txt.setGravity(Gravity.CENTER_VERTICAL);
        txt.setSingleLine();
        txt.setText("全国联保");
        rlp = new RelativeLayout.LayoutParams(width * 159 / 720, headerHeight);
        rlp.addRule(RelativeLayout.RIGHT_OF, 1);
        txt.setLayoutParams(rlp);
        txt.setId(2);
        header.addView(txt);

        txt = new TextView(mContext);
        txt.setBackgroundColor(Color.TRANSPARENT);
        txt.setTextSize(11f);
        txt.setTextColor(Color.rgb(100, 104, 107));
        txt.setMaxLines(1);
        txt.setSingleLine();
        txt.setText("已销售(0)笔");
        // Because levelRlp is the first label's params, this changes that label's margins to
        // padding + 20 on the left and 20 on the right. The sales label gets its own params a few
        // lines later.
        levelRlp.setMargins(padding + 20, 0, 20, 0);
        txt.setLayoutParams(levelRlp);
        rlp = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, headerHeight);
        // The single-argument addRule stores RelativeLayout.TRUE as the rule's value.
        rlp.addRule(RelativeLayout.RIGHT_OF);
        txt.setPadding(0, 0, 24, 0);
        rlp.rightMargin = 18;
        txt.setGravity(Gravity.RIGHT);
        txt.setLayoutParams(rlp);
        txt.setId(3);
        header.addView(txt);
        this.tvSaledCount = txt;

        ImageView img = new ImageView(mContext);
        // The favourite icon is laid out but never shown.
        img.setVisibility(View.GONE);
        img.setBackgroundColor(Color.TRANSPARENT);
        img.setImageResource(R.drawable.customer_icon_favorite);
        rlp = new RelativeLayout.LayoutParams(width * 159 / 720, headerHeight);
        img.setScaleType(ScaleType.CENTER_INSIDE);
        img.setLayoutParams(rlp);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        img.setId(4);
        header.addView(img);

        container.addView(header);


        return container;
    }

    /**
     * Holds the avatar, member name and comment text of one item from getCommentItemView; the item
     * carries it as its tag so a list can refill those views.
     */
    class CommentViewHolder {
        ImageView icon;
        TextView tvMemberName, tvContent;
    }

    /**
     * Builds one comment row: a round avatar, the name beside it matching the avatar's height, and
     * up to two lines of text under both. AbsListView params mean the row is meant for a list
     * adapter.
     */
    private ViewGroup getCommentItemView(int width) {
        int islandLeft = (int) getResources().getDimension(R.dimen.padding_content);
        CommentViewHolder holder = new CommentViewHolder();

        RelativeLayout.LayoutParams rlp;
        RelativeLayout container = new RelativeLayout(mContext);
        container.setBackgroundColor(Color.TRANSPARENT);
        container.setPadding(islandLeft, 0, islandLeft, 0);

        ImageView img = new ImageView(mContext);
        // The drawable must be a BitmapDrawable for this cast; its bitmap is turned round before
        // display.
        img.setImageBitmap(BMapUtil.toRoundBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.default_ads)).getBitmap()));
        img.setBackgroundColor(Color.TRANSPARENT);
        img.setScaleType(ScaleType.CENTER_INSIDE);
        // The avatar is a square twice the content padding, and the name row is the same height.
        int size = islandLeft * 2;
        rlp = new RelativeLayout.LayoutParams(size, size);
        img.setLayoutParams(rlp);
        img.setId(1);
        container.addView(img);
        holder.icon = img;

        TextView txt = new TextView(mContext);
        txt.setTextSize(15);
        txt.setTextColor(Color.rgb(118, 118, 118));
        txt.setBackgroundColor(Color.TRANSPARENT);
        txt.setGravity(Gravity.CENTER_VERTICAL);
        txt.setSingleLine();
        rlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, size);
        rlp.addRule(RelativeLayout.RIGHT_OF, 1);
        rlp.addRule(RelativeLayout.ALIGN_TOP, 1);
        rlp.addRule(RelativeLayout.ALIGN_BOTTOM, 1);
        rlp.setMargins(islandLeft, 0, islandLeft, 0);
        txt.setLayoutParams(rlp);
        txt.setId(2);
        container.addView(txt);
        holder.tvMemberName = txt;

        txt = new TextView(mContext);
        txt.setTextSize(14);
        txt.setTextColor(Color.rgb(49, 57, 67));
        txt.setBackgroundColor(Color.TRANSPARENT);
        txt.setMaxLines(2);
        rlp = new RelativeLayout.LayoutParams(width - 26, LayoutParams.WRAP_CONTENT);
        rlp.setMargins(0, 10, 0, 0);
        rlp.addRule(RelativeLayout.ALIGN_LEFT, 1);
        rlp.addRule(RelativeLayout.ALIGN_RIGHT, 2);
        rlp.addRule(RelativeLayout.BELOW, 1);
        txt.setLayoutParams(rlp);
        txt.setId(3);
        container.addView(txt);
        holder.tvContent = txt;


        container.setLayoutParams(new AbsListView.LayoutParams(width, LayoutParams.WRAP_CONTENT));
        container.setTag(holder);

        return container;
    }

    /**
     * White shop card. It holds a logo, the shop name beside it, three rating labels in a row, and
     * a "进店逛逛" row that opens the shop. putInfo fills the logo and name.
     */
    private View getCustomerView(int width) {
        int islandLeft = (int) getResources().getDimension(R.dimen.padding_content);

        // Height is 250/720 of the width plus 50 px, e.g. 375 + 50 = 425 on a 1080 px screen.
        int layout_height = width * 250 / 720;
        layout_height += 50;
        RelativeLayout.LayoutParams rlp;
        LinearLayout.LayoutParams llp;
        RelativeLayout container = new RelativeLayout(mContext);
        llp = new LinearLayout.LayoutParams(width, layout_height);
        container.setLayoutParams(llp);
        container.setBackgroundColor(Color.WHITE);

        ImageView icon = new ImageView(mContext);
        icon.setScaleType(ScaleType.CENTER_INSIDE);
        // Logo edge is 96/720 of the width, e.g. 144 px on 1080, and the name box is half that
        // tall.
        logoW = width * 96 / 720;
        rlp = new RelativeLayout.LayoutParams(logoW, logoW);
        rlp.setMargins(islandLeft, islandLeft, 0, 0);
        icon.setId(1);
        icon.setLayoutParams(rlp);
        container.addView(icon);
        this.customerLogo = icon;

        TextView name = new TextView(mContext);
        name.setText("");
        name.setTextSize(16);
        name.setSingleLine(true);
        name.setEllipsize(TruncateAt.END);
        name.setGravity(Gravity.CENTER_VERTICAL);
        name.setTextColor(Color.rgb(60, 65, 68));

        // The name takes the width left after the logo and two paddings, and ends with an ellipsis
        // when too long.
        rlp = new RelativeLayout.LayoutParams(width - islandLeft - this.logoW - islandLeft, logoW / 2);
        rlp.addRule(RelativeLayout.ALIGN_TOP, icon.getId());
        rlp.addRule(RelativeLayout.RIGHT_OF, icon.getId());
        rlp.leftMargin = islandLeft;
        name.setLayoutParams(rlp);
        name.setId(2);
        container.addView(name);
        this.customerName = name;


        TextView text = null;

        text = new TextView(mContext);
        text.setText("描述相符");
        text.setTextSize(10);
        text.setTextColor(Color.rgb(139, 139, 139));
        text.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);


        // The three rating labels are each a third of the screen wide, chained by RIGHT_OF and
        // aligned to the first one's top, directly under the logo.
        rlp = new RelativeLayout.LayoutParams(width / 3, logoW / 2);
        rlp.addRule(RelativeLayout.BELOW, icon.getId());
        text.setLayoutParams(rlp);
        text.setId(3);
        container.addView(text);

        text = new TextView(mContext);
        text.setText("服务态度");
        text.setTextSize(10);
        text.setTextColor(Color.rgb(139, 139, 139));
        text.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);


        rlp = new RelativeLayout.LayoutParams(width / 3, logoW / 2);
        rlp.addRule(RelativeLayout.RIGHT_OF, 3);
        rlp.addRule(RelativeLayout.ALIGN_TOP, 3);
        text.setLayoutParams(rlp);
        text.setId(4);
        container.addView(text);

        text = new TextView(mContext);
        text.setText("发货速度");
        text.setTextSize(10);
        text.setTextColor(Color.rgb(139, 139, 139));
        text.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);


        rlp = new RelativeLayout.LayoutParams(width / 3, logoW / 2);
        rlp.addRule(RelativeLayout.RIGHT_OF, 4);
        rlp.addRule(RelativeLayout.ALIGN_TOP, 4);
        text.setLayoutParams(rlp);
        text.setId(5);
        container.addView(text);

        // Full-width row under the rating labels with 20 px side margins; this row is what inShop2
        // points to.
        LinearLayout temp1 = new LinearLayout(mContext);
        rlp = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, width * 68 / 720);
        rlp.addRule(RelativeLayout.BELOW, 3);
        rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlp.setMargins(20, 0, 20, 0);
        temp1.setOrientation(LinearLayout.HORIZONTAL);
        temp1.setBackgroundResource(R.drawable.content_bg);
        temp1.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        temp1.setId(6);
        temp1.setLayoutParams(rlp);

        ImageView contain = new ImageView(mContext);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        contain.setImageDrawable(getResources().getDrawable(R.drawable.shopping_bt_home));
        contain.setLayoutParams(ll);
        temp1.addView(contain);

        TextView txt = new TextView(mContext);
        txt.setTextSize(14);
        txt.setText("进店逛逛");
        txt.setPadding(50, 0, 0, 0);
        txt.setTextColor(Color.rgb(94, 99, 109));
        rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        txt.setLayoutParams(rlp);
        temp1.addView(txt);
        container.addView(temp1);

        temp1.setOnClickListener(this);

        // A second shop button is built hidden next to the row, so only the row receives taps.
        Button temp = new Button(mContext);
        temp.setVisibility(View.GONE);
        temp.setBackgroundResource(R.drawable.content_bg);
        temp.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        temp.setTextSize(14);
        temp.setText("进店逛逛");
        temp.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shopping_bt_home,
                0, 0, 0);
        temp.setTextColor(Color.rgb(94, 99, 109));
        rlp = new RelativeLayout.LayoutParams((width - islandLeft * 2 - 10) / 2, width * 68 / 720);
        rlp.setMargins(10, 0, 0, 0);
        rlp.addRule(RelativeLayout.ALIGN_TOP, temp1.getId());
        rlp.addRule(RelativeLayout.RIGHT_OF, temp1.getId());
        temp.setLayoutParams(rlp);
        temp.setId(7);
        container.addView(temp);
        this.inShop2 = temp1;
        temp.setOnClickListener(this);

        return container;
    }

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
        this.mBackHandedFragment = selectedFragment;
    }

    @Override
    public void onBackPressed() {
        if (mBackHandedFragment == null || !mBackHandedFragment.onBackPressed()) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                doBack();
                super.onBackPressed();
            } else {
                getSupportFragmentManager().popBackStack();
            }
        }
    }

    /**
     * Drag hint: a grey line, a centred label and another grey line across the full width.
     */
    private View getBtweenView(int width) {
        LinearLayout container = new LinearLayout(mContext);
        container.setBackgroundColor(Color.TRANSPARENT);
        int containerHeight = width * 100 / 720;
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        container.setLayoutParams(new LinearLayout.LayoutParams(width, containerHeight));

        // The label takes 250/720 of the width and each line half the rest, e.g. on 720 px: 250
        // for the label and 235 for each line, totalling 720.
        int unit = width * 250 / 720;
        int unit2 = (width - unit) / 2;
        View v = new View(mContext);
        v.setBackgroundColor(Color.parseColor("#D7D7D7"));
        v.setLayoutParams(new LinearLayout.LayoutParams(unit2, 2));
        container.addView(v);


        TextView txt = new TextView(mContext);
        txt.setTextSize(10);
        txt.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        txt.setTextColor(Color.rgb(152, 152, 152));
        txt.setText("继续拖动，查看图文详情");
        txt.setLayoutParams(new LinearLayout.LayoutParams(unit, LayoutParams.WRAP_CONTENT));
        container.addView(txt);

        v = new View(mContext);
        v.setBackgroundColor(Color.parseColor("#D7D7D7"));
        v.setLayoutParams(new LinearLayout.LayoutParams(unit2, 2));
        container.addView(v);
        return container;
    }

    /**
     * Tab header: three equal tabs spaced evenly, plus a red indicator bar under the selected tab.
     * It is stored in tabs and indicateView for setTableIndex.
     */
    private View getTitleView(int width) {
        int headerHeight = width * 110 / 720;
        tabs = new RelativeLayout(this);

        LinearLayout.LayoutParams llp;
        RelativeLayout.LayoutParams rlp;
        tabs.setBackgroundColor(Color.TRANSPARENT);
        llp = new LinearLayout.LayoutParams(width, headerHeight);

        int descSrcHeight = 80 * width / 720;

        int lineHeight = width * 10 / 720;

        TextView txt = null;

        TextPaint TextPaint = new TextPaint();
        TextPaint.setTextSize(14);
        // Measures the first title at 14 px and scales by the display density to approximate the
        // width of the 14sp tab text, adding 0.5 for rounding.
        float measuredWidth = TextPaint.measureText("图文详情") * getResources().getDisplayMetrics().density + 0.5f;
        int strWidth = (int) measuredWidth;
        // round up any fractional width with extra room
        if (measuredWidth > strWidth)
            strWidth += 10;
        // Six margins and three text widths fill the width. Example: measuring 56 px at density 3
        // gives 168.5, truncated to 168 then raised to 178, so on 1080 px the margin is (1080 -
        // 534) / 6 = 91.
        int margin = (width - strWidth * 3) / 6;
        for (int i = 0; i < titles.length; i++) {
            txt = new TextView(this);
            txt.setBackgroundColor(Color.TRANSPARENT);
            txt.setTextSize(14);
            txt.setGravity(Gravity.CENTER);
            txt.setTextColor(Color.parseColor("#08202B"));
            txt.setTextColor(getResources().getColorStateList(R.color.customer_table_title));
            txt.setText(titles[i]);
            rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, descSrcHeight);
            rlp.setMargins(margin, 0, margin, 0);
            txt.setLayoutParams(rlp);
            // Ids start at 1 so RIGHT_OF i can chain each tab after the previous one; the tag
            // holds the zero-based index that the click listener passes to setTableIndex.
            txt.setId(i + 1);
            if (i != 0)
                rlp.addRule(RelativeLayout.RIGHT_OF, i);
            txt.setTag(i);
            txt.setOnClickListener(tabClickListener);
            tabs.addView(txt);
        }

        // The indicator is the fourth child of tabs and starts under the first tab, its width
        // matching the measured tab text.
        View indicateView = new View(this);
        indicateView.setBackgroundColor(Color.parseColor("#cd0000"));
        rlp = new RelativeLayout.LayoutParams(strWidth, lineHeight);
        // The top margin equal to the tab height puts the bar directly below the tab texts.
        rlp.setMargins(margin, descSrcHeight, 0, 0);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        indicateView.setLayoutParams(rlp);
        tabs.addView(indicateView);

        tabs.setLayoutParams(llp);
        this.indicateView = indicateView;
        return tabs;
    }

    private View getProductShowPhotoView(int width) {
        mProductShowPhotoesView = new ProductShowPhotoesView(this);
        int height = width * 600 / 720;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        mProductShowPhotoesView.setLayoutParams(layoutParams);
        return mProductShowPhotoesView;
    }

    /**
     * Maps a tab tap to its tag index and selects that tab and page.
     */
    private OnClickListener tabClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            int index = (Integer) v.getTag();
            setTableIndex(index);
        }
    };
    /**
     * Keeps the tabs in step when the user swipes the pager.
     */
    private ViewPager.OnPageChangeListener pageChangerListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            setTableIndex(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Selects tab and page index. It disables the chosen tab and enables the rest, moves the
     * indicator to the chosen tab's x and turns the pager to that page.
     */
    private void setTableIndex(int index) {

        // tabs also holds the indicator, so it has one more child than there are titles.
        if (index >= tabs.getChildCount())
            return;
        View enableView = null;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View childView = tabs.getChildAt(i);
            // Only the selected child is disabled; the tab texts use a colour state list, so the
            // enabled state sets their colour.
            boolean enable = index != i;
            if (enable == false)
                enableView = childView;
            childView.setEnabled(enable);
        }
        // setX moves the bar to the selected tab's left edge without changing its layout params.
        indicateView.setX(enableView.getX());
        // Changing the page can fire onPageSelected, which calls back in with the same index; that
        // second pass applies the same state again.
        mViewPager.setCurrentItem(index);
        contentView.currentIndex = index;
    }

    /**
     * Lower half of the scroll container, sized to one screen: screen height minus the status bar
     * and the footer's height and margins. It holds the tab header and the pager.
     */
    private View getContentView() {
        int width = UnionApplication.SCREEN_WIDTH;
        int height = UnionApplication.SCREEN_HEIGHT - ViewUtil.getStatusHeight((Activity) mContext);
        RelativeLayout.LayoutParams rlp;
        // Reads footerView, so loadDataView must build the footer before calling this.
        rlp = (RelativeLayout.LayoutParams) footerView.getLayoutParams();
        height -= (rlp.bottomMargin + rlp.topMargin + rlp.height);
        contentView = new MyLinearLayout(mContext);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setBackgroundColor(Color.TRANSPARENT);
        contentView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        View head = getTitleView(width);
        contentView.addView(head);
        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) head.getLayoutParams();
        mViewPager = new ViewPager(this);
        mViewPager.setBackgroundColor(Color.TRANSPARENT);
        // The pager gets whatever height remains under the tab header.
        llp = new LinearLayout.LayoutParams(width, height - (llp.bottomMargin + llp.topMargin + llp.height));
        mViewPager.setOnPageChangeListener(pageChangerListener);

        // FragmentPagerAdapter needs the pager to have a real id to attach its fragments.
        mViewPager.setId(R.id.product_detail_viewpage);
        mViewPager.setLayoutParams(llp);

        contentView.addView(mViewPager);
        return contentView;
    }

    private View footerView;
    private View topHome;

    /**
     * Shows the detail-picking dialog straight away when the product already carries its details.
     * Otherwise it requests them, and onCompelete opens the dialog when the "Detail" reply
     * arrives.
     */
    private void showProductDetail() {
        mProductDetails = mProduct.getmProductDetails();
        if (mProductDetails == null || mProductDetails.size() <= 0) {
            getDetailProducts();
        } else
            showDetailProductsDialog();
    }

    /**
     * Opens the detail dialog with the current list under "datas". The dialog reports back through
     * ok, cancel and showError, and each of those dismisses through the dilog field.
     */
    private void showDetailProductsDialog() {
        dilog = new ShoppingFramentDown();
        Bundle arg = new Bundle();
        arg.putSerializable("datas", (Serializable) mProductDetails);
        dilog.setListener(this);
        dilog.setArguments(arg);
        dilog.show(getSupportFragmentManager(), "dialog");
    }

    private void getDetailProducts() {
        mProductBean.getDetailProducts("Detail");
    }

    /**
     * Needs a shop owner whose mobile passes StringUtil.isPhoneNumber; otherwise it shows a toast
     * saying the owner left no contact. A valid number is handed to the system as a tel: URI to
     * view.
     */
    private void call() {
        if (mCustomer == null || !StringUtil.isPhoneNumber(mCustomer.getMobilePhone()))
        {
            showToastMessage("这家伙没有留下联系方式");
            return;
        }
        String mobilePhone = mCustomer.getMobilePhone();
        if (!StringUtil.isPhoneNumber(mobilePhone)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("tel:" + mobilePhone));
        startActivity(intent);
    }

    /**
     * Serves the prebuilt contentFragments, so initFragemts must run before an instance is set on
     * the pager.
     */
    private class TabsFragmentPagerAdapter extends FragmentPagerAdapter {
        public TabsFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public int getCount() {
            return contentFragments.length;
        }

        @Override
        public Fragment getItem(int position) {
            LogUtil.log("TabsFragmentPagerAdapter", "" + position);
            return contentFragments[position];
        }


    }

    private boolean hadIntercept;

    /**
     * Copies mProduct and mCustomer into the views built by loadDataView: photos, name,
     * description, prices, voucher gift, shop logo and name, address and sales count.
     */
    private void putInfo() {
        List<String> showPhotoes = mProduct.getShowPhotoes();
        String url1 = mProduct.getShowPhotoPath();
        if (!StringUtil.isEmpty(url1) && showPhotoes != null && showPhotoes.size() > 0) {
            List<String> urls = new ArrayList<String>();
            for (int i = 0; i < showPhotoes.size(); i++) {
                Log.i("aasas", "showPhotoes.get(i)=" + showPhotoes.get(i));
                String show = null;
                try {
                    // Drops the last six characters of the photo path before each name is
                    // appended, e.g. "dir/pic_01" becomes "dir/". A path shorter than six
                    // characters makes substring throw, so the whole path is used instead.
                    show = url1.substring(0, url1.length() - 6);
                } catch (Exception e) {
                    show = url1;
                }

                Log.i("aasas", "showPhotoPath=" + show);
                // url_s keeps the formatted URL of the last photo handled.
                url_s = Picture_Address.Get_Format(show + showPhotoes.get(i), Picture_Address.Product_Details_Display_Carousel_Figure,
                        showPhotoes.get(i));
                Log.i("aasas", "showPhotoPath=" + url_s);
                urls.add(url_s);
            }
            mProductShowPhotoesView.setUrls(urls);
            mProductShowPhotoesView.notifyDataChanged();
        } else {
            // With no path or no photos, the carousel gets the default image as its background.
            mProductShowPhotoesView.setBackgroundResource(R.drawable.shopping_default_img);
        }
        pname.setText(mProduct.getpName());
        des.setText(mProduct.getDes());

        double ydPrice = Double.valueOf(mProduct.getPrice());   //原价
        double sjPrice = Double.valueOf(mProduct.getSpecialPrice());//售价
        String salePrice = StringUtil.formatMoneyNoFlag(mProduct.getSpecialPrice(), 2);//售价
        String ydprice = StringUtil.formatMoneyNoFlag(mProduct.getPrice(), 2);//原价
        // Prices that format to the same two-decimal string count as undiscounted. The
        // struck-through original is hidden and the main price shows the original.
        if (salePrice.equals(ydprice)) {
            price.setVisibility(View.GONE);
            specialPrice.setText("¥ " + ydprice);
        } else {
            price.setVisibility(View.VISIBLE);
            specialPrice.setText("¥ " + salePrice);
        }
        price.setText("¥ " + ydprice);
        // returnCredit is used as a percentage of the price shown.
        credit.setVisibility(mProduct.getReturnCredit() > 0 ? View.VISIBLE : View.GONE);
        credit.setText("赠送");
        creditValue.setVisibility(credit.getVisibility());
        // Example: returnCredit 5 on a 200.00 price gives 5 / 100.00 * 200 = 10.0, shown to two
        // decimals followed by 个购物券.
        creditValue.setText("" + StringUtil.formatMoneyNoFlag(mProduct.getReturnCredit() / 100.00 *
                        (salePrice.equals(ydprice) ? ydPrice : sjPrice)
                , 2) + "个购物券");
        // The logo is requested only when a shop owner was parsed. With an empty logo URL, a_url
        // keeps its previous value, which is null the first time.
        if (mCustomer != null) {
            String url = mCustomer.getLogo();
            if (!StringUtil.isEmpty(url)) {
                if (url.length() > 0) {
                    // Points just past "Advert/" in the logo URL, e.g. "x/Advert/y.jpg" gives 2 +
                    // 7 = 9, splitting it into "x/Advert/" and "y.jpg".
                    int index = url.indexOf("Advert") + 7;
                    String urlFast = url.substring(0, index)
                            + UnionApplication.getImgSize(1)
                            + url.substring(index, url.length());

                    // The two halves are joined back into the full logo URL before formatting with
                    // the Product_shanghu kind.
                    a_url = Picture_Address.Get_Format(
                            url.substring(0, index)
                                    + url.substring(index, url.length()),
                            Picture_Address.Product_shanghu,
                            url.substring(0, index)
                                    + url.substring(index, url.length()));
                }
            }
            ImageUtils.getInstace(mContext).display(customerLogo, a_url, logoW, logoW,
                    R.drawable.default_brands, R.drawable.default_brands);
        }
        customerName.setText(mProduct.getCustomerName());
        String address = mProduct.getProductAddress();
        // An empty address hides the row; the fallback text is set but never visible.
        if (StringUtil.isEmpty(address)) {
            textProductAddress.setText("就在小店里");
            textProductAddress.setVisibility(View.GONE);
        } else {
            textProductAddress.setText(address);
            textProductAddress.setVisibility(View.VISIBLE);
        }
        String saledCount = mProduct.getPayCount();
        // A missing sales count is shown as zero.
        if (StringUtil.isEmpty(saledCount)) {
            saledCount = "0";
        }
        tvSaledCount.setText("已销售(" + saledCount + ")笔");
        setTopMargin(tvSaledCount, 15);

    }

    /**
     * Sets only the top margin and keeps the others. The view's layout params must be
     * MarginLayoutParams, or the cast fails.
     */
    public static void setTopMargin(View v, int topMargin) {
        MarginLayoutParams rl = (MarginLayoutParams) v.getLayoutParams();
        rl.setMargins(rl.leftMargin, topMargin, rl.rightMargin, rl.bottomMargin);
        v.setLayoutParams(rl);
    }

    /**
     * The detail dialog currently shown; ok and cancel dismiss it through this field.
     */
    private ShoppingFramentDown dilog = null;


    /**
     * Detail options for the dialog, taken from the product or from the "Detail" reply.
     */
    private List<ProductDetail> mProductDetails;
    /**
     * Chooses what ok does with the picked detail: true goes to order confirmation, false adds it
     * to the cart.
     */
    private boolean buyNowFlag = false;

    @Override
    public void onCompelete(String tag, Object resp) {
        cancelProgress();
        if (tag.equals("Detail")) {
            // A null reply leaves the earlier list in place, and the dialog is still shown with
            // it.
            if (resp != null) {
                mProductDetails = ProductDetail.onParse((JSONArray) resp);

            }
            showDetailProductsDialog();
        } else if (tag.equals("AddProductToShoppingCart")) {

            showToastMessage("购物车商品添加成功");

        } else {
            // Every other tag is the product reply. Views are built first because putInfo writes
            // into them, and the fragments need mProduct, so they come next.
            loadDataView();
            JSONObject obj = (JSONObject) resp;
            mProduct = new Product(obj);

            JSONObject customer = obj.optJSONObject("joinCustomer");
            JSONObject sesntBpCustomer = obj.optJSONObject("SesntBpCustomer");
            if (sesntBpCustomer != null) {
                // When SesntBpCustomer is present, its MobilePhone replaces the one in
                // joinCustomer, so call() dials that number.
                try {
                    customer.put("MobilePhone", sesntBpCustomer.optString("MobilePhone"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            mCustomer = Customer.onParseResponse(customer);

            // Must precede setAdapter, since the adapter serves contentFragments.
            initFragemts();
            if (mProduct != null) {
                putInfo();
                mViewPager.setAdapter(new TabsFragmentPagerAdapter(getSupportFragmentManager()));
                // Selects the first tab and page and places the indicator under it.
                setTableIndex(0);
            }
        }

    }

    @Override
    public void onError(String tag, String id, String error) {
        cancelProgress();
        if (tag.equals("Detail")) {
            showToastMessage("无法获取产品详细信息,不能购买");
        } else if (tag.equals("AddProductToShoppingCart")) {
            showToastMessage("购物车商品添加失败," + error);
        } else {
            showToastMessage("无法获取产品信息");
        }
    }

    @Override
    public void onStart(String tag) {
        if (tag.equals("Detail")) {
            showProgress("正在获取信息");
        } else if (tag.equals("AddProductToShoppingCart")) {
            showProgress("正在将商品加入购物车");
        } else
            showProgress("正在获取信息");
    }

    @Override
    public void ok(Object obj, int num) {
        dilog.dismiss();
        if (obj == null) {
            showToastMessage("该商品信息不完整不能购买");
            return;
        }
        ProductDetail productDetail = (ProductDetail) obj;
        if (UnionApplication.isLogin() == false) {
            showToastMessage("还未登录，请先登录");
            return;
        }

        if (buyNowFlag == false) {
            addShoppingCard(productDetail.getDetailPid(), num);
        } else {
            // Hands the shop owner, product, chosen detail and quantity to the order confirmation
            // screen.
            ConfirmOrderActivity.lanuch(this, 2, this.mCustomer, this.mProduct, productDetail, num);
        }
    }

    @Override
    public void showError(String memo) {
        showToastMessage("当前库存仅有" + memo + "件");
    }

    private ShoppingCartBean mShoppingCartBean;

    /**
     * Adds the quantity of the chosen detail to the cart; the reply comes back tagged
     * "AddProductToShoppingCart".
     */
    private void addShoppingCard(String detailPid, int supplyCount) {
        getShoppingCartBean().add("AddProductToShoppingCart", detailPid, supplyCount + "");
    }

    /**
     * Creates the cart bean on first use with this activity as its listener.
     */
    private ShoppingCartBean getShoppingCartBean() {
        if (mShoppingCartBean == null) {
            mShoppingCartBean = new ShoppingCartBean(mContext, this, UnionApplication.getBusinessAreaAccountID(), UnionApplication.mallUrl);
        }
        return mShoppingCartBean;
    }

    @Override
    public void cancel() {
        dilog.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(inShop) || v.equals(inShop2)) {
            // Registers in the shopping cache again before opening the shop page, then returns
            // without calling the base handler.
            ProcessController.createController("shopping").addCache(this);
            CustomerInfoActivity.launch(this, mProduct.getCustomerId());
            return;
        } else if (v.equals(contactShop))

        {
            call();
        } else if (v.equals(topBack)) {
            // The header back button takes this screen out of the shopping cache before closing
            // it.
            ProcessController.createController("shopping").removeCache(this);
            doBack();
        } else if (v.equals(header_left1)) {
            doBack();
        } else if (v.equals(topHome)) {
            // Home clears the whole "shopping" controller before this screen closes.
            ProcessController.clearController("shopping");
            doBack();
        } else if (v.equals(buyNow)) {
            // Without a login, buying clears the shopping flow, opens login and closes this screen
            // instead of showing the dialog.
            if (!UnionApplication.isLogin()) {
                ProcessController.clearController("shopping");
                UnionApplication.goLogin(this);
                doBack();
                return;
            }//立即购买
            buyNowFlag = true;
            showProductDetail();
        } else if (v.equals(addShoppCart)) {// 添加到购物车
            buyNowFlag = false;
            showProductDetail();
        }

        // The base class also receives the click, including the loading screen's back button.
        super.onClick(v);
    }

    /**
     * Formatted URL of the shop logo from the latest putInfo.
     */
    String a_url;

    @Override
    public void onAddCart(Object o) {

    }

    @Override
    public void onItemClick(Object o) {
        if (o instanceof Product) {
            Product p = (Product) o;
            ProductDetailActivity.lanuch(this, p.getPid());

        }
    }

    /**
     * Formatted URL of the last carousel photo built in putInfo.
     */
    String url_s = "";
    @Override
    public void onMoreClick(Object o) {

    }


    private void addToShopCart() {


    }
}
