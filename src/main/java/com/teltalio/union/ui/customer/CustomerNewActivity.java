/*
 * Shows one merchant's page. It requests the merchant's details using the id from the launch
 * Intent, and only when the response arrives does it build the whole screen in code. The screen
 * stacks a photo, a half-transparent info panel that overlaps the photo's lower part, a tab strip
 * and a ViewPager, all inside a CustomerScrollView that is given the offset at which the tab strip
 * reaches the top. The merchant's show type chooses either three pages or a single page, and the
 * tab strip, the fragment array and the pager adapter are all sized from that one choice. Tab
 * clicks move the pager, and page changes move the tab highlight and update the scroll view's
 * current index.
 */
package com.teltalio.union.ui.customer;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.teltalio.bean.BeanListener;
import com.teltalio.bean.union.CustomerBean;
import com.teltalio.model.Customer;
import com.teltalio.model.mall.Product;
import com.teltalio.model.response.ResponseCode;
import com.teltalio.union.R;
import com.teltalio.union.Shopping.ProductItemClickListener;
import com.teltalio.union.Shopping.product.ProductDetailActivity;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.control.ProcessController;
import com.teltalio.union.image.ImageManager;
import com.teltalio.union.ui.BaseFragmentActivity;
import com.teltalio.union.view.CustomerListViewNew;
import com.teltalio.union.view.CustomerScrollView;
import com.teltalio.util.LogUtil;
import com.teltalio.util.StringUtil;
import com.teltalio.util.ViewUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the listener for the data bean, the content fragments, the scroll view, product clicks
 * and its own phone and address views; the view and pager callbacks depend on fields that are only
 * created once onCompelete has built the screen.
 */
public class CustomerNewActivity extends BaseFragmentActivity implements
        CustomerFragmentListener,CustomerIndexFragment.CustomerIndexFragmentListener,
        CustomerScrollView.CustomerScrollViewLisener,BeanListener,ProductItemClickListener,
        View.OnClickListener
{
    private static final String TAG = "CustomerNewActivity";
    private ViewGroup tabs;
    int initY = 0;
    private CustomerScrollView contentView;
    /**
     * Height given to the pager and passed to each fragment as "height": screen height minus the
     * status bar and the header, then minus the tab strip. loadView finishes computing it before
     * newArgmentBundle reads it.
     */
    private int contentHeight = 0;
    private String customerID;
    private CustomerBean mCustomerBean = null;
    /**
     * Set only in onCompelete from the server response, so it is null until then; call() checks
     * for that case.
     */
    private Customer mCustomer;
    private ViewPager mViewPager;
    /**
     * Id counter for the direct children of views. id++ returns the current value and then
     * increments, so right after an assignment id-1 is the id of the view just added.
     */
    int id = 1;
    /**商户图片*/
    private ImageView facePhotoView;
    /**商户名称*/
    private TextView customerName;
    /**返现*/
    private TextView returnCashCredit;
    /**返积分*/
    private TextView returnSoloCredit;
    private CheckBox favorite;
    /**电话号码*/
    private TextView contactPhone;
    private TextView addressView;
    private TextView commicationTime;
    private View indicateView;
    private View imageView;
    /**
     * Opens the picture wall only when the merchant has at least one photo, and otherwise just
     * shows a toast. mCustomer is set before loadView attaches this listener to picWall, so it is
     * non-null when the listener runs.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCustomer.getPhotoes().size() < 1){
                showToastMessage("暂无图片墙");
            }else {
                Intent intent = new Intent(CustomerNewActivity.this, PictureWallActivity.class);
                intent.putExtra("customer",mCustomer);
                startActivity(intent);
            }
        }
    };
    /**图片墙*/
    private TextView	picWall;
    /**
     * Builds the scrolling content into the views container, which must be a direct child of the
     * CustomerScrollView in the layout. It reads mCustomer through getCustomerShowType, so it may
     * only run after the response has been parsed.
     */
    private void loadView() {
        int h_val = UnionApplication.SCREEN_HEIGHT;
        // Example: a screen height of 1920 with a 60 px status bar and a 120 px header gives a
        // height of 1740.
        h_val -= ViewUtil.getStatusHeight(this);
        h_val -= (int)getResources().getDimension(R.dimen.header);
        contentHeight = h_val;
        views = (ViewGroup)findViewById(R.id.views);
        contentView = (CustomerScrollView)views.getParent();
        contentView.setListener(this);
        facePhotoView = new ImageView(this);
        facePhotoView.setBackgroundColor(Color.BLACK);
        facePhotoView.setImageResource(R.drawable.default_ads);
        facePhotoView.setScaleType(ImageView.ScaleType.FIT_XY);
        int si_val = UnionApplication.SCREEN_WIDTH;
        double image_height = 0.6;
        // The photo is full width and 0.6 times as tall as it is wide: a width of 1080 gives a
        // height of 648.
        int image_height_val = (int)(si_val * image_height);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                si_val, image_height_val
        );
        facePhotoView.setLayoutParams(rlp);
        // Gives the photo id 1 and leaves the counter at 2, so the id-1 rules just below point at
        // the photo.
        facePhotoView.setId(id++);

        /**图片墙 ***/
        picWall=new TextView(this);
        RelativeLayout.LayoutParams picWallLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // putInfo replaces this text with the number of photos.
        picWall.setText("11111");
        picWall.setTextColor(Color.parseColor("#000000"));
        picWall.setGravity(Gravity.CENTER);
        picWall.setBackgroundResource(R.drawable.sunt);
        // Pins the picture-wall badge to the photo's top-right corner, 20 px down and 30 px in
        // from the right, so it sits on top of the photo.
        picWallLayoutParams.addRule(RelativeLayout.ALIGN_TOP,id-1);
        picWallLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT,id-1);
        picWallLayoutParams.setMargins(0, 20, 30, 0);
        picWall.setLayoutParams(picWallLayoutParams);
        picWall.setOnClickListener(clickListener);

        views.addView(facePhotoView);
        views.addView(picWall);


        /** 商家信息Views **/
        int info_height_val = image_height_val * 230 / 420;
        View v = getCustomerInfosView(si_val, info_height_val);
        RelativeLayout.LayoutParams rlp2 = (RelativeLayout.LayoutParams) v.getLayoutParams();
        // Places the info block below the photo. The negative top margin set in
        // getCustomerInfosView then pulls its upper band back over the photo.
        rlp2.addRule(RelativeLayout.BELOW, id -1);
        v.setId(id++);
        views.addView(v);

        int margign_top = rlp2.topMargin + info_height_val;
        int content_height = h_val - image_height_val - margign_top;

        /** TabView **/
        v = getTableTitles(si_val, getCustomerShowType());
        RelativeLayout.LayoutParams rlp3 = (RelativeLayout.LayoutParams) v.getLayoutParams();
        rlp3.addRule(RelativeLayout.BELOW, id -1);
        v.setId(id++);
        views.addView(v);
        int bottomHeight = rlp3.height;
        margign_top = bottomHeight + rlp3.topMargin;
        // The stop offset is the top edge of the tab strip: photo plus info block plus the
        // negative margin, for example 648 + 354 - 169 = 833.
        contentView.setStopScrollY(image_height_val + info_height_val + rlp2.topMargin);
        // Removes the tab strip's height (its top margin is 0), for example 1740 - 189 = 1551, so
        // the tabs and the pager together fill the area under the header once the page is scrolled
        // to the stop offset.
        this.contentHeight -= margign_top;

        /** Fragement **/
        content_height -= margign_top;
        if(content_height <(UnionApplication.SCREEN_HEIGHT/4)){
            content_height = UnionApplication.SCREEN_HEIGHT /4;
        }
        mViewPager = new ViewPager(this);
        mViewPager.setBackgroundColor(0);
        RelativeLayout.LayoutParams rlp4 = new RelativeLayout.LayoutParams(
                si_val,contentHeight
        );
        rlp4.addRule(RelativeLayout.BELOW, id -1);
        mViewPager.setOnPageChangeListener(pageChangerListener);
        // The pager uses a fixed resource id instead of the counter. FragmentPagerAdapter needs
        // its container to have an id because it builds its fragment tags from that id.
        mViewPager.setId(R.id.customer_new_viewpage_id);
        mViewPager.setLayoutParams(rlp4);
        views.addView(mViewPager);
        // Must run last, because newArgmentBundle reads contentHeight, which is only final after
        // the tab strip has been subtracted.
        this.initFragemts(getCustomerShowType());
    }
    private ViewGroup views;
    @Override
    protected void initView() {
        // Registers this activity in the "shopping" controller; doBack removes it again.
        ProcessController.createController("shopping").addCache(this);
        customerID = this.getIntent().getStringExtra("customerID");
        // This activity, which implements BeanListener, is passed to the bean so the response can
        // come back to it.
        mCustomerBean = new CustomerBean(this,this, UnionApplication.getBusinessAreaAccountID(), UnionApplication.baseUrl,customerID);
        getCustomerInfo();
    }
    /**
     * Show type 0 builds three pages that share one argument Bundle. All three receive the
     * fragment listener and the product click listener, but only the index page also receives the
     * index-fragment listener. Any other type builds a single page.
     */
    private void initFragemts(int type) {
        if(type == 0) {
            Bundle bundle = newArgmentBundle();
            // The array length becomes the adapter's page count and must equal the three tabs that
            // getTableTitles draws for type 0.
            contentFragments = new Fragment[3];
            CustomerIndexFragment indexFragemt = new CustomerIndexFragment();
            contentFragments[0] = indexFragemt;
            contentFragments[0].setArguments(bundle);
            indexFragemt.setListener(this);
            indexFragemt.setCustomerIndexFragmentListener(this);
            indexFragemt.setmProductItemClickListener(this);

            CustomerAllGoodsFragment allGood = new CustomerAllGoodsFragment();
            contentFragments[1] = allGood;
            contentFragments[1].setArguments(bundle);
            allGood.setListener(this);
            allGood.setmProductItemClickListener(this);

            CustomerNewGoodsFragment newGood = new CustomerNewGoodsFragment();
            contentFragments[2] = newGood;
            contentFragments[2].setArguments(bundle);
            newGood.setListener(this);
            newGood.setmProductItemClickListener(this);
        } else {
            this.initFragemts2();
        }
    }
    /**
     * Every page reads the same two values; contentHeight must already have been computed by
     * loadView.
     */
    private Bundle newArgmentBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("height", contentHeight);//商品内容Fragment的高度
        bundle.putString("customerId", customerID);
        return bundle;
    }

    private Fragment[] contentFragments;

    /**
     * Has four entries, but getTableTitles draws at most three tabs, so only the first three are
     * used. In the single-page arrays below, only the first entry is used.
     */
    private final String[] titles = {"店铺首页","全部商品","新品上架","网友评论"};
    private final int[] icons = {R.drawable.customer_icon_index,
            R.drawable.customer_icon_allgoods,
            R.drawable.customer_icon_newgoods,
            R.drawable.customer_icon_comment};
    private final String[] titles1 = {"店铺首页","网友评论"};
    private final int[] icons1 = { R.drawable.customer_icon_index,
            R.drawable.customer_icon_comment};

    /**
     * The tab width always divides the screen by 4, whatever the number of tabs shown, so each tab
     * is a quarter-screen slot.
     */
    int titleCount = 4;
    int tlesCnt = 1;
    /**
     * Example with a 1080 px screen: titleWidth 270, titleHeight 189, indicator height 9, side
     * margin mg 90, tab width wg 162 and icon size 81.
     */
    private View getTableTitles(int screenWidth, int cusShowType) {
        int titleWidth = screenWidth / titleCount;
        double height_rate = 0.7;
        int titleHeight = (int)(titleWidth * height_rate);
        int indicateHeight = titleHeight / 20;
        int count = cusShowType == 0 ? 3 : 1;
        int mg = titleWidth / 3;
        int wg = titleWidth * 3 / 5;
        int p_width = wg / 2 ;
        tabs = new RelativeLayout(this);
        tabs.setBackgroundColor(0);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                screenWidth,titleHeight
        );
        int id = 0;
        for(int i =0; i < count; i++) {
            LinearLayout ly = new LinearLayout(this);
            ly.setBackgroundColor(0);
            ly.setOrientation(LinearLayout.VERTICAL);
            ly.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

            RelativeLayout.LayoutParams lrp = new RelativeLayout.LayoutParams(
                    wg, titleHeight - indicateHeight
            );
            // A single tab is centred. Otherwise each tab spans mg + wg + mg = 342 px, so three
            // tabs use 1026 px of 1080.
            if (cusShowType == 1) {
                lrp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            } else {
                lrp.setMargins(mg, 0, mg, 0);
            }

            ImageView iv = new ImageView(this);
            iv.setBackgroundColor(0);

            // icons and titles serve show type 0, and icons1 and titles1 serve any other type.
            int im = icons[i];
            if(count != 3) {
                im = icons1[i];
            }
            iv.setImageResource(im);
            LinearLayout.LayoutParams rlp2 = new LinearLayout.LayoutParams(
                    p_width,p_width
            );
            iv.setLayoutParams(rlp2);

            ly.addView(iv);

            TextView tv = new TextView(this);

            tv.setBackgroundColor(0);
            tv.setTextSize(13);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.parseColor("#08202B"));

            // This color state list replaces the plain color set just above, so the text color is
            // chosen from the view's state, such as the enabled flag set below.
            tv.setTextColor(getResources().getColorStateList(R.color.customer_table_title));
            String text = titles[i];
            if(count != 3) {
                text = titles1[i];
            }
            tv.setText(text);
            tv.setPadding(0,10,0,10);

            // The first tab starts disabled to mark it as selected. Tab i has id i+1, so RIGHT_OF
            // i chains each tab onto the one before it.
            if( i != 0) {
                lrp.addRule(RelativeLayout.RIGHT_OF,i);
                lrp.addRule(RelativeLayout.ALIGN_TOP,i);
                ly.setEnabled(true);
                tv.setEnabled(true);
                iv.setEnabled(true);

            } else {
                ly.setEnabled(false);
                tv.setEnabled(false);
                iv.setEnabled(false);
            }
            ly.setLayoutParams(lrp);
            ly.setId(++id);
            ly.addView(tv);
            // The tag holds the tab's position, which tabClickListener passes to the pager.
            ly.setTag(i);
            ly.setOnClickListener(tabClickListener);
            tabs.addView(ly);
        }
        // Red bar along the bottom edge of the strip. It is added after the tabs, so child indexes
        // 0..count-1 are the tabs themselves.
        indicateView = new View(this);
        indicateView.setBackgroundColor(Color.parseColor("#cd0000"));
        RelativeLayout.LayoutParams blp = new RelativeLayout.LayoutParams(
                wg,indicateHeight
        );
        blp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        if (cusShowType == 1) {
            blp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else {
            // Starts under the first tab: x = mg = 90, the same left edge as that tab.
            indicateView.setX(mg);
        }
        indicateView.setLayoutParams(blp);
        tabs.addView(indicateView);

        tabs.setLayoutParams(rlp);

        return tabs;
    }
    private ViewPager.OnPageChangeListener pageChangerListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
        @Override
        public void onPageSelected(int position) {
            // Page positions come from the adapter, whose count equals the number of tabs, so they
            // are always valid tab indexes.
            setTableIndex(position);
        }
        @Override
        public void onPageScrollStateChanged(int state) {}
    };
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Animates to the tapped page; the tab highlight then follows through onPageSelected.
            int tag = (Integer)v.getTag();
            mViewPager.setCurrentItem(tag, true);
        }
    };
    /**
     * Disables the selected tab and its icon and label, enables every other tab, and moves the
     * indicator under the selected tab. The index must be that of a tab.
     */
    private void setTableIndex(int index) {
        // The child count includes the indicator, so this check only rejects indexes beyond the
        // tabs plus one.
        if(index >= tabs.getChildCount()) {
            return;
        }
        View v = null;
        for(int i=0; i < tabs.getChildCount(); i++) {
            View view = tabs.getChildAt(i);
            // Only the tab LinearLayouts are ViewGroups, so the indicator bar is skipped.
            if(view instanceof ViewGroup){
                boolean en = index != i;
                if(!en) {
                    v = view;
                }
            if(view instanceof ViewGroup){
                ViewGroup vg  = (ViewGroup)view;
                vg.setEnabled(en);
                for (int j = 0; j < vg.getChildCount(); j++) {
                    View vv = vg.getChildAt(j);
                    vv.setEnabled(en);
                }
            }
            }
        }
        // Copies the selected tab's x. With the example numbers tab 1 sits at 90 + 162 + 90 + 90 =
        // 432, so the indicator moves to 432.
        float x = v.getX();
        indicateView.setX(x);
        indicateView.setVisibility(View.VISIBLE);
        // Keeps the scroll view's current index in step with the visible page.
        contentView.currentIndex = index;
    }

    /**
     * Splits the height 110:120 into a top band and a bottom part. For 354: topHeight 38940 / 230
     * = 169, buttomHeight 185, inner padding buttomMg 30.
     */
    private View getCustomerInfosView(int screenWidth, int height) {
        int topHeight = height;
        topHeight *= 110;
        topHeight /= 230;
        int buttomHeight = height - topHeight;
        int buttomMg = buttomHeight / 6;
        RelativeLayout topView = new RelativeLayout(this);
        topView.setBackgroundColor(Color.parseColor("#00000000"));
        RelativeLayout.LayoutParams top_lp = new RelativeLayout.LayoutParams(
                screenWidth, height
        );
        // The negative top margin lifts the block by topHeight, so its top band overlays the
        // bottom of the photo.
        top_lp.setMargins(0, - topHeight, 0, 0);
        topView.setLayoutParams(top_lp);

        RelativeLayout topInfoView = new RelativeLayout(this);
        // White at half alpha (0x80), so the photo shows through behind the name and credit texts.
        topInfoView.setBackgroundColor(Color.parseColor("#80FFFFFF"));
        topInfoView.setPadding(buttomMg, 0, buttomMg, 0);
        RelativeLayout.LayoutParams top_info_lp = new RelativeLayout.LayoutParams(
                screenWidth, topHeight
        );
        topInfoView.setLayoutParams(top_info_lp);
        // These ids belong to topView's children, while customerName and the credits use 1 to 3
        // inside topInfoView. RelativeLayout resolves rules only among its own children, so the
        // two sets of ids do not interfere.
        topInfoView.setId(1);

        customerName = new TextView(this);
        int h_val = topHeight;
        // The name row takes 68/110 of the band: 169 gives 104.
        int cn_height = h_val * 68 / 110;
        customerName.setText("店铺名称");
        customerName.setTextSize(14);
        customerName.setSingleLine();
        customerName.setGravity(Gravity.CENTER_VERTICAL);
        customerName.setCompoundDrawablePadding(10);
        // Measures with unspecified specs to get the single-line text height before layout, so the
        // name icon can be a square of that height.
        int cHeight = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
        int cWidth = View.MeasureSpec.makeMeasureSpec(
                0, View.MeasureSpec.UNSPECIFIED);
        customerName.measure(cHeight, cWidth);
        int tSize = customerName.getMeasuredHeight();
        Drawable d = getResources().getDrawable(R.drawable.customer_icon_cusotmername);
        d.setBounds(0, 0, tSize, tSize);
        customerName.setCompoundDrawables(d, null, null, null);

        customerName.setTextColor(Color.parseColor("#322A2A"));
        RelativeLayout.LayoutParams name_rlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT , cn_height
        );
        customerName.setLayoutParams(name_rlp);
        customerName.setId(1);
        topInfoView.addView(customerName);

        // Each credit text is a third of the screen wide (360 of 1080) and half the band tall (84
        // of 169).
        int rc_y = screenWidth / 3;
        int rc_height = topHeight/2;
        returnCashCredit = new TextView(this);
        returnCashCredit.setText("返现:0%");
        returnCashCredit.setTextSize(12);
        returnCashCredit.setSingleLine();
        returnCashCredit.setTextColor(Color.parseColor("#322A2A"));
        RelativeLayout.LayoutParams rc_rlp = new RelativeLayout.LayoutParams(
                rc_y, rc_height
        );
        rc_rlp.addRule(RelativeLayout.ALIGN_LEFT, 1);
        rc_rlp.addRule(RelativeLayout.BELOW, 1);
        returnCashCredit.setLayoutParams(rc_rlp);
        returnCashCredit.setId(2);
        topInfoView.addView(returnCashCredit);

        returnSoloCredit = new TextView(this);
        returnSoloCredit.setText("返积分:0%");
        returnSoloCredit.setTextSize(12);
        returnSoloCredit.setSingleLine();
        returnSoloCredit.setTextColor(Color.parseColor("#322A2A"));
        RelativeLayout.LayoutParams rs_rlp = new RelativeLayout.LayoutParams(
                rc_y, rc_height
        );
        rs_rlp.addRule(RelativeLayout.BELOW, customerName.getId());
        rs_rlp.addRule(RelativeLayout.ALIGN_TOP, 2);
        rs_rlp.addRule(RelativeLayout.ALIGN_BOTTOM, 2);
        // Puts the point credit to the right of the cash credit, sharing its top and bottom.
        rs_rlp.addRule(RelativeLayout.RIGHT_OF, 2);
        rs_rlp.addRule(RelativeLayout.BELOW, customerName.getId());
        returnSoloCredit.setLayoutParams(rs_rlp);
        returnSoloCredit.setId(3);
        topInfoView.addView(returnSoloCredit);

        favorite = new CheckBox(this);
        // Created but kept hidden; nothing else in this class shows it.
        favorite.setVisibility(View.GONE);
        favorite.setText("");
        ColorDrawable cd = new ColorDrawable(0);
        favorite.setButtonDrawable(cd);
        favorite.setBackgroundResource(R.drawable.customer_icon_favorite);
        RelativeLayout.LayoutParams f_rlp = new RelativeLayout.LayoutParams(
                buttomMg*2, buttomMg*2
        );
        f_rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        f_rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        f_rlp.setMargins(buttomMg, 0, 0, buttomMg * 12 / 20);
        favorite.setLayoutParams(f_rlp);
        favorite.setId(4);
        topInfoView.addView(favorite);
        topView.addView(topInfoView);

        // The address row and the hours/phone row are each half the bottom part (185 / 2 = 92),
        // separated by a 2 px line.
        int address_height = buttomHeight / 2;
        addressView = new TextView(this);
        addressView.setBackgroundColor(Color.WHITE);
        addressView.setTextColor(Color.parseColor("#322A2A"));
        addressView.setTextSize(14);
        addressView.setSingleLine();
        addressView.setGravity(Gravity.CENTER_VERTICAL);
        addressView.setPadding(buttomMg, 0, buttomMg, 0);
        addressView.setText("商户地址");
        addressView.setCompoundDrawablePadding(10);
        Drawable d2 = getResources().getDrawable(
                R.drawable.customer_icon_address
        );
        Drawable d3 = getResources().getDrawable(
                R.drawable.arrow_right
        );
        // The address icon goes on the left and an arrow on the right; tapping the row opens the
        // map through onClick.
        addressView.setCompoundDrawablesWithIntrinsicBounds(d2, null, d3, null);
        RelativeLayout.LayoutParams address_rlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, address_height
        );
        address_rlp.addRule(RelativeLayout.BELOW, 1);
        addressView.setLayoutParams(address_rlp);
        addressView.setId(2);
        addressView.setOnClickListener(this);
        topView.addView(addressView);

        View line = new View(this);
        line.setBackgroundColor(Color.parseColor("#D7D7D7"));
        RelativeLayout.LayoutParams line_rlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, 2
        );
        line_rlp.addRule(RelativeLayout.BELOW, 2);
        line.setLayoutParams(line_rlp);
        line.setId(3);
        topView.addView(line);

        LinearLayout socialView = new LinearLayout(this);
        socialView.setOrientation(LinearLayout.HORIZONTAL);
        socialView.setBackgroundColor(Color.WHITE);
        socialView.setGravity(Gravity.CENTER_VERTICAL);
        socialView.setPadding(buttomMg, 0, buttomMg, 0);
        RelativeLayout.LayoutParams social_rlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, address_height
        );
        social_rlp.addRule(RelativeLayout.BELOW, 3);
        socialView.setLayoutParams(social_rlp);
        socialView.setId(4);


        commicationTime = new TextView(this);
        commicationTime.setTextSize(12);
        commicationTime.setTextColor(Color.parseColor("#22222D"));
        commicationTime.setSingleLine();
        commicationTime.setGravity(Gravity.CENTER_VERTICAL);
        commicationTime.setText("营业时间: 00:00-00:00");
        // Business hours take 2/5 of the width (432 of 1080), and the phone number takes the
        // remaining 648.
        LinearLayout.LayoutParams couNote = new LinearLayout.LayoutParams(
                screenWidth * 2 / 5,
                LinearLayout.LayoutParams.MATCH_PARENT);
        commicationTime.setLayoutParams(couNote);
        socialView.addView(commicationTime);

        contactPhone = new TextView(this);
        contactPhone.setTextSize(12);
        contactPhone.setTextColor(Color.parseColor("#22222D"));
        contactPhone.setSingleLine();
        contactPhone.setGravity(Gravity.CENTER_VERTICAL);
        // putInfo replaces this with the merchant's mobile number.
        contactPhone.setText("13800000000");
        contactPhone.setCompoundDrawablePadding(10);
        d3 = getResources().getDrawable(
                R.drawable.customer_icon_phone
        );
        contactPhone.setCompoundDrawablesWithIntrinsicBounds(d3, null, null, null);

        LinearLayout.LayoutParams contact_rlp = new LinearLayout.LayoutParams(
                screenWidth - screenWidth * 2 /5, LinearLayout.LayoutParams.MATCH_PARENT
        );
        contactPhone.setLayoutParams(contact_rlp);
        contactPhone.setOnClickListener(this);
        socialView.addView(contactPhone);

        topView.addView(socialView);
        return topView;
    }

    @Override
    public void onClick(View v) {
        if(v.equals(contactPhone)) {
            call();
        } else if(v.equals(addressView)) {
            CustomerMapActivity.lanuch(this,mCustomer);
        }
        super.onClick(v);
    }

    @Override
    protected void doBack() {
        // Undoes the registration made in initView before the base class handles back.
        ProcessController.createController("shopping").removeCache(this);
        super.doBack();
    }

    @Override
    public void onLoadCompelete(CustomerListViewNew l) {
        // Each content fragment hands over its list view so the scroll view can coordinate with
        // it.
        contentView.addListView(l);
    }

    /**
     * 调到全部商品页
     */
    @Override
    public void showAllGoods() {
        // Page 1 is the all-goods page only for show type 0; a single-page merchant has only page
        // 0.
        mViewPager.setCurrentItem(1);
    }

    /**
     * 滚动监听器。
     * 列表滚动到顶。
     */
    @Override
    public void onSrollToTop() {
        LogUtil.log(TAG,"onSrollToTop...");
    }

    /**
     * 滚动监听器。
     * 列表滚动到底部。
     */
    @Override
    public void onSrollToBottom() {
        LogUtil.log(TAG,"onSrollToBottom...");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.customer_new;
    }
    /**
     * Sends the user's position along with the merchant request. Without a GeoPoint both
     * coordinates stay as empty strings.
     */
    private void getCustomerInfo(){
        String longtitude = "";
        String latitude = "";
        GeoPoint geoPoint = UnionApplication.onGetLocationAdrress().getGeoPoint();
        if(geoPoint != null){
            if( geoPoint instanceof GeoPoint){
                longtitude = geoPoint.getLongitudeE6() + "";
                // Converts microdegrees to degrees: 116404000 becomes "116.404".
                longtitude = (Double.parseDouble(longtitude) /1000000.0)+"";
                latitude = geoPoint.getLatitudeE6() + "";
                latitude = (Double.parseDouble(latitude)/1000000)+"";
            }
        }
        // The tag "GetCustomerInfo" matches the key onCompelete reads from the response.
        mCustomerBean.getCustomerInfo("GetCustomerInfo",longtitude,latitude, UnionApplication.getBusinessAreaMemberID(),UnionApplication.getBusinessAreaAccountID(),UnionApplication.getBusinessAreaID());
    }

    @Override
    public void onStart(String tag) {

    }

    @Override
    public void onCompelete(String tag, Object object) {
        // 应答是 {GetCustomerInfo: {flag, data}, getcustomerindex: {...}} 的原文
        JSONObject info = null;
        try {
            // Converts the response object to its string form and parses it again; only the
            // GetCustomerInfo section is used.
            info = new JSONObject(String.valueOf(object)).optJSONObject("GetCustomerInfo");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mCustomer = Customer.onParseResponse(info == null ? null : info.optJSONObject("data"));
        if( mCustomer == null){
            showToastMessage("获取商户信息错误, 或商户已被停用");
            return;
        }
        // The order matters: loadView creates the fields that putInfo fills and creates the pager
        // and fragment array that the adapter reads.
        loadView();
        putInfo();
        mViewPager.setAdapter(new TabsFragmentPagerAdapter(this.getSupportFragmentManager()));
        // Static setters, so these values are held by the fragment class rather than by any one
        // fragment instance.
        CustomerIndexFragment.setCustomerNmae(mCustomer.getCustomerName());
        CustomerIndexFragment.setCustomerid(mCustomer.getCustomerId());
    }

    @Override
    public void onError(String tag, String code, String msg) {
        //对于Android来说是用字符串比较。
        if (code.equals(ResponseCode.NETWORK_NOTALIVE)) {
            showToastMessage("网络连接失败,请检查网络设置");
        } else {
            showToastMessage("获取商户信息错误, 或商户已被停用");
        }
    }
    @Override
    public void onSroll() {

    }

    @Override
    public void onMoreClick(Object item) {
    }

    /**
     * 商品条目监听
     */
    @Override
    public void onItemClick(Object item) {
            // Non-product items are ignored. The activity registers itself in the "shopping"
            // controller again before opening the product detail.
            if(item instanceof Product) {
                ProcessController.createController("shopping").addCache(this);
                ProductDetailActivity.lanuch(this,((Product) item).getPid());
            }
    }

    @Override
    public void onAddCart(Object item) {
    }

    /**
     * Copies the parsed merchant into the views built by loadView and must run after it.
     */
    private void putInfo() {
        // The image address is the logo/face path, then the size part for size 2, then the face
        // photo name, joined in that order.
        ImageManager.getInstace(this).display(facePhotoView, mCustomer.getLogoAndFacePhotoPath()+ UnionApplication.getImgSize(2)+mCustomer.getFacePhoto(), facePhotoView.getWidth(), facePhotoView.getHeight());
        customerName.setText(mCustomer.getCustomerName());
        float creditp = 0,creditpp = 0;
        // A failed parse, whether non-numeric or null, leaves the value at 0 and hides the line.
        // For example "5" shows "返现 5%".
        try {
            creditp = Float.parseFloat(mCustomer.getReturnCredit());
        }catch (Exception e){}
        try {
            creditpp = Float.parseFloat(mCustomer.getSoloCreditPercent());
        }catch (Exception e){}
        if( creditp <= 0.0) {
            returnCashCredit.setVisibility(View.GONE);
        }else {
            returnCashCredit.setVisibility(View.VISIBLE);
            String text = "返现 ";
            text += mCustomer.getReturnCredit()+"%";
            returnCashCredit.setText(text);
        }
        if( creditpp <= 0.0) {
            returnSoloCredit.setVisibility(View.GONE);
        }else {
            returnSoloCredit.setVisibility(View.VISIBLE);
            String text = "返积分 ";
            text += mCustomer.getSoloCreditPercent()+"%";
            returnSoloCredit.setText(text);
        }
        //图片墙的个数
        picWall.setText(""+mCustomer.getPhotoes().size());
        contactPhone.setText(mCustomer.getMobilePhone());
        addressView.setText(mCustomer.getAddr());
        commicationTime.setText("营业时间: " + mCustomer.getCommercialTime());
        // Moves focus to the photo at the top of the content.
        facePhotoView.setFocusable(true);
        facePhotoView.setFocusableInTouchMode(true);
        facePhotoView.requestFocus();
    }

    /**
     * 店铺展示方式。
     * @return 0 ： 首页(3个)  *other* 单页
     */

    private int getCustomerShowType() {
        return mCustomer.getShowType();
    }

    /**
     * Serves the fragments already built by initFragemts. The page count is the array length: 3
     * for show type 0 and 1 otherwise.
     */
    private class TabsFragmentPagerAdapter extends FragmentPagerAdapter {
        public TabsFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            LogUtil.log("TabsFragmentPagerAdapter" , "" + position);
            Fragment fragment = contentFragments[position];
            // Fallback page without arguments. In the code shown both init paths fill every slot,
            // so it is not reached.
            if( fragment == null){
                fragment = new CustomerIndexFragment();
                contentFragments[position] = fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return contentFragments.length;
        }
    }

    /**
     * 去单个Fragment。
     */
    private void initFragemts2() {
        Bundle bundle = newArgmentBundle();
        contentFragments = new Fragment[1];

        CustomerIndexFragment	ci = new CustomerIndexFragment();
        contentFragments[0] = ci;
        // The Bundle is attached first and filled afterwards. It is the same object the fragment
        // holds, so the photo entries added below are still part of its arguments.
        contentFragments[0].setArguments(bundle);
        // The cast requires getPhotoes to actually return an ArrayList; any other List type would
        // throw a ClassCastException here.
        bundle.putStringArrayList("photoes", (ArrayList<String> )mCustomer.getPhotoes());
        bundle.putString("photoePath", mCustomer.getPhotoPath());
        ci.setListener(this);
        ci.setCustomerIndexFragmentListener(this);
        ci.setmProductItemClickListener(this);
    }

    //激活手机中此号码的拨号程序
    private void call() {
        // Does nothing before the merchant has loaded.
        if(mCustomer == null) {
            return;
        }
        String tel = mCustomer.getMobilePhone();
        // Silently ignores numbers that StringUtil.isPhoneNumber rejects.
        if( !StringUtil.isPhoneNumber(tel)) {
            return ;
        }
        // ACTION_VIEW with a tel: URI opens the dialer with the number filled in; the user still
        // has to place the call.
        Intent dialIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + tel));
        startActivity(dialIntent);
    }


}
