/*
 * Shows the member's coupons on two ViewPager pages, one ListView per coupon type tag "5" and "6",
 * with a RadioGroup tab bar and a sliding indicator under it. Tapping a tab moves the pager, and a
 * page change leads to onPageSelected, which sets selectType and reloads page 1 for that type; the
 * "more" button calls getData(true) to append the next page. The paging fields page and total are
 * shared by both tabs, and a reload resets page to 1. Each response is parsed from the JSON "list"
 * and "total" fields into the ListView of the current type, and the more button hides once the
 * loaded count reaches total.
 */
package com.teltalio.union.ui;

import android.annotation.SuppressLint;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.teltalio.model.Coupon;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.http.ApiListener;
import com.teltalio.union.http.ApiResponse;
import com.teltalio.union.ui.nearby.CouponAdapter;
import com.teltalio.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class MCouponActivity extends BaseFragmentActivity implements
        ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Server-reported total for the current type; kept from the previous response when missing or
     * not a number.
     */
    private int total = 10;
    /**
     * Page size sent with each request.
     */
    private int count = 10;
    /**
     * Next page to request; reset to 1 by getData() and incremented after each successful
     * response.
     */
    private int page = 1;

    private RadioGroup mRadioGroup;
    private ViewPager mViewPager;
    private Button btnMore;
    private View indicate;
    /**
     * Half the screen width, one tab's width, also used as the indicator width.
     */
    private int width = 0;
    private ViewGroup.LayoutParams params;
    private List<ListView> views = null;
    private LayoutInflater inflater;
    /**
     * Type of the visible tab; "5" matches the first page.
     */
    private String selectType = "5";

    @Override
    protected void initView() {
        setTitle("我的优惠券");
        initRadioButton();
    }

    private void initRadioButton() {
        views = new ArrayList<ListView>();
        if (inflater == null) {
            inflater = LayoutInflater.from(this);
        }
        views.add((ListView) inflater.inflate(R.layout.nearby_list, null));
        views.add((ListView) inflater.inflate(R.layout.nearby_list, null));

        btnMore = (Button) findViewById(R.id.mcoupon_more);
        btnMore.setOnClickListener(this);

        // Two tabs share the screen width, so the indicator spans exactly one tab.
        width = getWindowManager().getDefaultDisplay().getWidth() / 2;
        mViewPager = (ViewPager) findViewById(R.id.mcoupon_pager);
        mViewPager.setAdapter(new Adapter());
        mViewPager.setOnPageChangeListener(this);
        mRadioGroup = (RadioGroup) findViewById(R.id.brands_radioGroup);
        mRadioGroup.setOnCheckedChangeListener(this);

        indicate = (View) findViewById(R.id.mcoupon_indicate);
        params = indicate.getLayoutParams();
        params.width = width;
        params.height = 4;
        indicate.setLayoutParams(params);

        // Expects the group's first two children to be RadioButtons; ids 1 and 2 let
        // onCheckedChanged map checkedId - 1 to pages 0 and 1, and tags carry the coupon type.
        for (int i = 0; i < 2; i++) {
            RadioButton button = (RadioButton) mRadioGroup.getChildAt(i);
            button.setTag(i == 0 ? "5" : "6");
            button.setId(i + 1);
        }

        getData();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Checked id 1 or 2 becomes page 0 or 1.
        mViewPager.setCurrentItem(checkedId - 1);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        // Left margin is position * width plus the swipe fraction; with width 540 and a half swipe
        // from page 0, offset 0.5 gives a margin of 270.
        if (position == 0) {
            ((LinearLayout.LayoutParams) params).setMargins((int) (positionOffset * params.width), 0, 0, 0);
        } else {
            ((LinearLayout.LayoutParams) params).setMargins(position * params.width
                    + ((int) (positionOffset * params.width)), 0, 0, 0);
        }
        indicate.setLayoutParams(params);
    }

    @Override
    public void onPageSelected(int position) {
        // The tab's tag supplies the coupon type before the reload; setChecked keeps the tab bar
        // in step after a swipe.
        RadioButton rb = (RadioButton) mRadioGroup.getChildAt(position);
        selectType = (String) (rb.getTag());
        getData();
        rb.setChecked(true);

    }

    private void getData() {
        // A fresh load always starts from the first page.
        page = 1;
        getData(false);
    }

    private void getData(final boolean isMore) {
        // Page and count are sent as decimal strings.
        getApi().getMCoupons(UnionApplication.getMemberID(),
                UnionApplication.getBusinessAreaAccountID(),
                UnionApplication.getBusinessAreaID(), "", page + "", count + "",
                selectType, new ApiListener() {

                    @Override
                    public void onStart() {
                        showProgress("正在更新数据...");
                    }

                    @Override
                    public void onError(Object obj) {
                        cancelProgress();
                        if (obj != null) {
                            showToastMessage(obj.toString());
                        }
                    }

                    @Override
                    public void onCompelete(Object obj) {
                        cancelProgress();
                        ApiResponse response = (ApiResponse) obj;
                        // A flag of 0 means the request failed and errorMessage holds the reason.
                        if (response.flag == 0) {
                            showToastMessage(response.errorMessage);
                        } else {
                            JSONObject json = (JSONObject) response.data;
                            List<Coupon> coupons = Coupon
                                    .onParseResponse(json.optJSONArray("list"));
                            String totalStr = json.optString("total");
                            if (!StringUtil.isEmpty(totalStr)) {
                                // A total that fails to parse leaves the previous value in place.
                                try {
                                    total = Integer.parseInt(totalStr);
                                } catch (Exception e) {
                                }
                            }
                            // Advances after any successful response, including an empty one.
                            page++;

                            // Results go to the ListView matching selectType: "5" to page 0,
                            // anything else to page 1.
                            int currentIndex = "5".equals(selectType) ? 0 : 1;
                            ListView listView = views.get(currentIndex);
                            CouponAdapter adapter = (CouponAdapter) listView
                                    .getAdapter();
                            // An empty list or a zero total hides the more button and leaves the
                            // list unchanged.
                            if (coupons != null && coupons.size() > 0
                                    && total != 0) {
                                // Appends to the list returned by getDatas and then notifies the
                                // adapter.
                                if (isMore && adapter != null) {
                                    List<Coupon> datas = adapter.getDatas();
                                    datas.addAll(coupons);
                                    adapter.notifyDataSetChanged();
                                    // With total 25 and count 10, the button stays after 10 and 20
                                    // items and hides at 25.
                                    if (datas != null
                                            && datas.size() >= total) {
                                        btnMore.setVisibility(View.GONE);
                                    } else {
                                        btnMore.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    if (coupons != null && coupons.size() > 0) {
                                        if (adapter != null) {
                                            adapter.setDatas(coupons);
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            // The first successful load for a tab creates its
                                            // adapter.
                                            listView.setAdapter(new CouponAdapter(
                                                    MCouponActivity.this,
                                                    coupons));
                                        }
                                    }
                                    if (coupons != null
                                            && coupons.size() >= total) {
                                        btnMore.setVisibility(View.GONE);
                                    } else {
                                        btnMore.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                btnMore.setVisibility(View.GONE);
                            }

                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mcoupon_more:
                getData(true);
                break;

            default:
                break;
        }
    }

    /**
     * Pages are the two prebuilt ListViews, added and removed as the same instances, so each tab
     * keeps its adapter across page changes.
     */
    class Adapter extends PagerAdapter {

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ListView view = views.get(position);
            container.addView(view, 0);
            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page matches its key because instantiateItem returns the ListView itself.
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved; pages are rebuilt from the views list.
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.mcoupons;
    }
}
