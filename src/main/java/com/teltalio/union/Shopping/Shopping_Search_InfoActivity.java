/*
 * Shows a search result screen: two paged fragments under two tab labels, plus the search text
 * passed in the "search" extra. Tapping a tab label and swiping the pager both end in shanghu() or
 * shangquan(), which recolour the labels and set the page, so labels and page stay in step.
 * Tapping the search text closes this screen with RESULT_OK and returns the text under "lilv", the
 * key Shopping_SearchActivity reads back. A CheckBox held in a static field sends a
 * "gengxinsuipian" broadcast on each tap, and getMianXiQia_info reports whether it is checked.
 */
package com.teltalio.union.Shopping;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.teltalio.union.R;
import com.teltalio.union.Shopping.fragment.Shopping_Searcah_Info_One_Fragment;
import com.teltalio.union.Shopping.fragment.Shopping_Searcah_Info_tow_Fragment;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.MianXiQia_Info;
import com.teltalio.union.enity.User;
import com.teltalio.union.permission.BaseFragmentRequestPermissionActivity;
import com.teltalio.union.util.ExitClient;

import java.util.ArrayList;
import java.util.List;

public class Shopping_Search_InfoActivity extends BaseFragmentRequestPermissionActivity {

    private static String TAG = "UpdateUserinfo";
    private User user;
    private TextView search;
    private String Search;
    private TextView shanghu, shangquan;

    private ViewPager qiehuan;
    /**
     * Because the field is static, it holds the checkbox of the most recently initialised instance
     * and outlives the activity that set it.
     */
    public static CheckBox boy_id;
    private RadioGroup radioGroup_sex_id;
    private Shopping_Searcah_Info_One_Fragment fragment1;
    private Shopping_Searcah_Info_tow_Fragment fragment2;
    /**
     * Order matters: index 0 is the first result fragment and index 1 the second, matching the
     * page numbers that shanghu() and shangquan() set.
     */
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    private FragmentAdapter mFragmentAdapter;

    public static void lanuch(Context context) {
        Intent intent = new Intent(context, Shopping_Search_InfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    public static void lanuch(Context context, String search) {
        Intent intent = new Intent(context, Shopping_Search_InfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("search", "" + search);
        context.startActivity(intent);
    }


    @Override
    protected void initView() {
        ExitClient.activityListShopping.add(this);
        user = UnionApplication.getCurrentUser();

        fragment1 = new Shopping_Searcah_Info_One_Fragment();
        fragment2 = new Shopping_Searcah_Info_tow_Fragment();


        mFragmentList.add(fragment1);
        mFragmentList.add(fragment2);

        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList);


        qiehuan = (ViewPager) findViewById(R.id.group_info_content);
        qiehuan.setOffscreenPageLimit(0);
        shanghu = (TextView) findViewById(R.id.shanghu);
        shangquan = (TextView) findViewById(R.id.shangquan);


        search = (TextView) findViewById(R.id.search);
        search.setOnClickListener(this);

        // getStringExtra returns null when no "search" extra was sent, and the concatenation below
        // then shows the text "null".
        Search = getIntent().getStringExtra("search");
        search.setText("" + Search);


        boy_id = (CheckBox) findViewById(R.id.boy_id);
        radioGroup_sex_id = (RadioGroup) findViewById(R.id.radioGroup_sex_id);

        boy_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Log.i("aasd", "aa=" + boy_id.isChecked());

                // Sent on every tap, whether the box became checked or unchecked; the intent
                // carries no extras, so it does not report the new state itself.
                sendBroadcast(new Intent("gengxinsuipian"));

            }
        });


        shanghu.setOnClickListener(this);
        shangquan.setOnClickListener(this);

        qiehuan.setAdapter(mFragmentAdapter);
        qiehuan.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                Log.i("aasd", "currentIndex=" + i);
                // Page 0 selects the first label, and every other index selects the second.
                if (i == 0) {
                    shanghu();
                } else {
                    shangquan();
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

    }

    /**
     * Returns the current checked state of the static checkbox.
     */
    public boolean getMianXiQia_info() {
        if (boy_id.isChecked()) {
            return true;
        } else {
            return false;
        }

    }

    public void setMianXiQia_info(MianXiQia_Info mianXiQia_info) {

    }

    /**
     * Serves pages straight from the list it is given. It keeps the caller's list reference rather
     * than a copy, so the size it reports follows mFragmentList.
     */
    public class FragmentAdapter extends FragmentPagerAdapter {
        List<Fragment> fragmentList = new ArrayList<Fragment>();

        public FragmentAdapter(FragmentManager fm, List<Fragment> mFragmentList) {
            super(fm);

            fragmentList = mFragmentList;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int arg0) {

            // Returns the stored instance for each position; an index past the list size throws
            // IndexOutOfBoundsException.
            return fragmentList.get(arg0);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_left:
                doBack();
                break;
            case R.id.search:
                Intent i = new Intent();
                Bundle b = new Bundle();
                // Search + "" sends "null" when no search text was given, and
                // Shopping_SearchActivity then treats that as non-empty text and writes it into
                // its box.
                b.putString("lilv", Search + "");
                i.putExtras(b);
                setResult(RESULT_OK, i);
                // setResult comes before finish() so the caller receives this result as the screen
                // closes.
                finish();


                break;
            case R.id.shanghu:
                shanghu();
                break;
            case R.id.shangquan:
                shangquan();

                break;
        }
    }

    private void shanghu() {
        // The first colour marks the selected label and the second marks the other one;
        // setCurrentItem then moves the pager to the matching page.
        shanghu.setTextColor(Color.parseColor("#fff80830"));
        shangquan.setTextColor(Color.parseColor("#ff999999"));
        qiehuan.setCurrentItem(0);
    }

    private void shangquan() {
        shanghu.setTextColor(Color.parseColor("#ff999999"));
        shangquan.setTextColor(Color.parseColor("#fff80830"));
        qiehuan.setCurrentItem(1);
    }


    @Override
    protected void doBack() {
        super.doBack();
    }


    @Override
    public void onClick(Dialog dialog, boolean isEnable, boolean isNoticePermission) {
        super.onClick(dialog, isEnable, isNoticePermission);

        dialog.dismiss();
        if (isEnable) {
            goSetting();
        }

    }


    @Override
    protected int getLayoutId() {
        return R.layout.shopping_search_info_activity;
    }


}
