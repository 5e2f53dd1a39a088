/*
 * Hosts a search box above a fragment area: while the box is empty the first search fragment is
 * shown, and once it holds any text the second one replaces it. Tapping the search icon stores the
 * text through HistoricalSearchDao and opens Shopping_Search_InfoActivity with it. A RESULT_OK
 * answer carrying a "lilv" string writes that string back into the box, and the TextWatcher then
 * swaps the fragment again. initView and getLayoutId override hooks of
 * BaseFragmentRequestPermissionActivity.
 */
package com.teltalio.union.Shopping;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.teltalio.dao.HistoricalSearchDao;
import com.teltalio.db.DBManager;
import com.teltalio.union.R;
import com.teltalio.union.Shopping.fragment.Shopping_Searcah_One_Fragment;
import com.teltalio.union.Shopping.fragment.Shopping_Searcah_Two_Fragment;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.User;
import com.teltalio.union.permission.BaseFragmentRequestPermissionActivity;
import com.teltalio.union.util.ExitClient;

public class Shopping_SearchActivity extends BaseFragmentRequestPermissionActivity {

    private static String TAG = "UpdateUserinfo";
    private User user;
    private ImageView seacrh;
    private EditText search;
    private Shopping_Searcah_One_Fragment shopping_searcah_one_fragment;
    private Shopping_Searcah_Two_Fragment shopping_searcah_two_fragment;
    private String lilv;

    /**
     * With FLAG_ACTIVITY_REORDER_TO_FRONT, an instance already in the task is brought forward
     * instead of a new one being created.
     */
    public static void lanuch(Context context) {
        Intent intent = new Intent(context, Shopping_SearchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    public static void lanuch(Context context, String lilv) {
        Intent intent = new Intent(context, Shopping_SearchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Concatenating with "" turns a null argument into the text "null" rather than leaving the
        // extra absent.
        intent.putExtra("lilv", "" + lilv);
        context.startActivity(intent);
    }


    @Override
    protected void initView() {
        ExitClient.activityListShopping.add(this);
        user = UnionApplication.getCurrentUser();

        // Both fragments are built once per initView, and every later changeFragment call reuses
        // these same two instances.
        shopping_searcah_one_fragment = new Shopping_Searcah_One_Fragment();
        shopping_searcah_two_fragment = new Shopping_Searcah_Two_Fragment();

        changeFragment(shopping_searcah_one_fragment);

        search = (EditText) findViewById(R.id.search);

        seacrh = (ImageView) findViewById(R.id.seacrh);
        seacrh.setOnClickListener(this);
        search.addTextChangedListener(new TextWatcher() {

            @Override

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                //s输入框输入的东西。start字符开始位置从0开始，before被替换的内容，count新加入的内容。

                Log.i(TAG, "输入文字中的状态，count是输入字符数");


                Log.i(TAG, "" + search.getText().toString());

                // Runs on each edit: typing "a" makes the length 1 and shows the second fragment,
                // and deleting it back to length 0 shows the first again.
                if (search.getText().toString().length() > 0) {
                    changeFragment(shopping_searcah_two_fragment);
                } else {
                    changeFragment(shopping_searcah_one_fragment);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                Log.i(TAG, "输入文本之前的状态");

            }

            @Override
            public void afterTextChanged(Editable s) {


            }

        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is acted on. A non-empty "lilv" value replaces the box text, and that
        // setText fires onTextChanged, so it also brings up the second fragment.
        switch (resultCode) {
            case RESULT_OK:
                Bundle b = data.getExtras(); //data为B中回传的Intent
                lilv = b.getString("lilv");
                if (!TextUtils.isEmpty(lilv)) {
                    search.setText("" + lilv);
                }
                break;
            default:
                break;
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
            case R.id.seacrh:
                // The text is used exactly as typed: a box holding only spaces is not empty to
                // TextUtils.isEmpty, so it is saved and searched.
                String trim = search.getText().toString();
                if (TextUtils.isEmpty(trim)) {
                    showToastMessage("请输入内容！");
                    return;
                } else {
                    // History is written before the result screen is launched, so the entry exists
                    // even if the user backs straight out.
                    HistoricalSearchDao.insertOrder("1", "" + trim, DBManager.getInstance(this));

                    Shopping_Search_InfoActivity.lanuch(Shopping_SearchActivity.this, "" + trim);

                }

                break;
        }
    }


    /**
     * Uses the platform fragment manager, not the androidx one, and replaces whatever sits in
     * R.id.fragments. commit schedules the change rather than applying it at once.
     */
    void changeFragment(Fragment targetFragment) {
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.fragments, targetFragment)
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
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
        return R.layout.shopping_search_activity;
    }


}
