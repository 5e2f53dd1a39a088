/*
 * Shows order flow in three pages (all, in and out) held in a ViewPager and mirrored by a
 * RadioGroup of three tabs. Choosing a tab and swiping a page both go through setTableIndex, which
 * checks the matching tab and moves the pager, so the two controls stay in step. The three
 * fragments are created once and handed out by index through the inner adapter.
 */
package com.teltalio.union.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.teltalio.union.R;
import com.teltalio.util.LogUtil;

public class OrderFlowActivity extends BaseFragmentActivity {
    private Context mContext;
    private ViewPager mViewPager;
    private RadioGroup tabs;
    private Fragment[] contentFragments;
    private View indicateView;

    public static void lanuch(Context context) {
        context.startActivity(new Intent(context, OrderFlowActivity.class));
    }

    @Override
    protected void initView() {
        mContext = this;
        setTitle("订单流水");
        tabs = (RadioGroup) findViewById(R.id.flow_title);
        mViewPager = (ViewPager) findViewById(R.id.flow_content);
        // The listener is attached before the adapter, so the first setTableIndex call below also
        // passes through it.
        mViewPager.setOnPageChangeListener(pageChangerListener);

        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each tab id to page index 0, 1 or 2; any other id is ignored.
                switch (checkedId) {
                    case R.id.flow_all:
                        setTableIndex(0);
                        break;
                    case R.id.flow_in:
                        setTableIndex(1);
                        break;
                    case R.id.flow_out:
                        setTableIndex(2);
                        break;

                }
            }
        });
        // The fragments must exist before the adapter is set, because getCount reads the array
        // length.
        initFragemts();
        mViewPager.setAdapter(new TabsFragmentPagerAdapter(getSupportFragmentManager()));
        // With three pages, a limit of 2 keeps the pages on both sides of the current one loaded,
        // so all three stay alive from any position.
        mViewPager.setOffscreenPageLimit(2);
        // Opens on the all tab, page 0.
        setTableIndex(0);
    }

    private ViewPager.OnPageChangeListener pageChangerListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // A swipe calls setTableIndex, which checks the tab; that fires onCheckedChanged,
            // which asks for the page already shown, so the round trip settles on the same index.
            setTableIndex(position);
        }
    };

    private void initFragemts() {
        // The guard keeps the same three instances if this is called again.
        if (contentFragments == null) {
            contentFragments = new Fragment[3];
            contentFragments[0] = new OrderFlowAllFrament();
            contentFragments[1] = new OrderFlowInFrament();
            contentFragments[2] = new OrderFlowOutFrament();
        }
    }

    /**
     * For an index outside 0 to 2 no tab is checked, but the pager is still asked to move.
     */
    private void setTableIndex(int i) {
        switch (i) {
            case 0:
                tabs.check(R.id.flow_all);
                break;
            case 1:
                tabs.check(R.id.flow_in);
                break;
            case 2:
                tabs.check(R.id.flow_out);
                break;
        }

        mViewPager.setCurrentItem(i);
    }

    private class TabsFragmentPagerAdapter extends FragmentPagerAdapter {

        public TabsFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            LogUtil.log("TabsFragmentPagerAdapter", "" + position);
            // Returns the prebuilt instance for the position rather than a new fragment each time.
            return contentFragments[position];
        }

        @Override
        public int getCount() {
            return contentFragments.length;
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_flow;
    }
}
