/*
 * Bill screen with two tabs, unpaid and paid, switched by the weichu_no and yichu_ok buttons; each
 * switch restyles both buttons and swaps which panels, list and summary views are visible.
 * initView builds the views, selects the unpaid tab and records page 1 through
 * baseUrlCard_getorder_for_goods. The pull-to-refresh callbacks move destpage and then call that
 * method again. getRepaymentDetails turns a JSON reply into one string map per record, with the
 * bill totals carried on the first map. The customer-service header text opens a dialog that hands
 * the configured phone number to the dialer.
 */
package com.teltalio.union.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.teltalio.union.R;
import com.teltalio.union.permission.BaseFragmentRequestPermissionActivity;
import com.teltalio.union.util.ExitClient;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账单界面
 *
 */
public class Details_Of_RepaymentActivity extends BaseFragmentRequestPermissionActivity
        implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

    private AbPullToRefreshView mAbPullToRefreshView = null;
    private ListView huankuanliew;
    /**
     * Bill rows shaped like getRepaymentDetails output; created empty in initView, and its size
     * decides the summary view on the unpaid tab.
     */
    private List<Map<String, String>> list;
    private Adapter adapter;
    private Button weichu_no, yichu_ok;
    private LinearLayout yihuankuan, weihuankuan;
    /**
     * Holds a page number as a string, not a size: baseUrlCard_getorder_for_goods stores the
     * requested page here and the tab buttons reset it to "1".
     */
    private String pagesize = "";
    private ImageView tupuan;
    private TextView tishi_xuefen, huankuanjine, tishi_wenzi;
    private LinearLayout tishi_zhongshju;
    private View tishi_zhongshjus;

    /**
     * One-based page counter: a footer load increments it and a header refresh resets it to 1
     * before the page is recorded.
     */
    private int destpage = 1;
    /**
     * Bill count as text; on the unpaid tab it decides between the summary block and the
     * placeholder image.
     */
    private String billNums;

    private static String TAG = "UpdateUserinfo";

    public static void lanuch(Context c) {
        Intent i = new Intent(c, Details_Of_RepaymentActivity.class);
        c.startActivity(i);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.details_of_repayment;
    }

    @Override
    protected void initView() {
        // Registers this activity in the static ExitClient.activityList, which other screens
        // share.
        ExitClient.activityList.add(this);
        super.setTitle("我的账单");
        super.setRight("客服", 0);
        huankuanliew = (ListView) findViewById(R.id.huankuanliew);
        weichu_no = (Button) findViewById(R.id.weichu_no);
        yichu_ok = (Button) findViewById(R.id.yichu_ok);
        yihuankuan = (LinearLayout) findViewById(R.id.yihuankuan);
        weihuankuan = (LinearLayout) findViewById(R.id.weihuankuan);

        yichu_ok.setOnClickListener(this);
        weichu_no.setOnClickListener(this);
        adapter = new Adapter(this);
        huankuanliew.setAdapter(adapter);
        list = new ArrayList<Map<String, String>>();
        huankuanliew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
                                    long arg3) {

            }
        });
        // Initial state matches the unpaid tab: the selected button gets near-black text on gold,
        // the other gets gray text on white, the same colours onClick applies when tabs change.
        weichu_no.setTextColor(Color.rgb(3, 3, 3));
        weichu_no.setBackgroundColor(Color.rgb(204, 166, 90));
        yichu_ok.setTextColor(Color.rgb(153, 153, 153));
        yichu_ok.setBackgroundColor(Color.rgb(255, 255, 255));
        weihuankuan.setVisibility(View.VISIBLE);
        yihuankuan.setVisibility(View.GONE);
        tupuan = (ImageView) findViewById(R.id.tupuan);
        tupuan.setVisibility(View.VISIBLE);
        tishi_xuefen = (TextView) findViewById(R.id.tishi_xuefen);
        huankuanjine = (TextView) findViewById(R.id.huankuanjine);
        tishi_wenzi = (TextView) findViewById(R.id.tishi_wenzi);
        tishi_zhongshju = (LinearLayout) findViewById(R.id.tishi_zhongshju);
        tishi_zhongshjus = findViewById(R.id.tishi_zhongshjus);
        tishi_zhongshju.setVisibility(View.GONE);
        setListView();

        // Records page 1 with 1 as the second argument, the same pair a footer load passes after
        // incrementing destpage.
        baseUrlCard_getorder_for_goods(destpage + "", 1);
    }

    /**
     * 初始化上下拉刷新布局
     */
    private void setListView() {
        mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.investPullRefreshView);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
    }

    /**
     * 订单列表
     *
     * @param page
     * @param pagesize
     */
    private void baseUrlCard_getorder_for_goods(String page, int pagesize) {
        // The int parameter shadows the String field of the same name, so this.pagesize is what
        // reaches the field that receives the page string.
        this.pagesize = page;
    }

    /**
     * Fixed two decimals with at least one integer digit: 5 gives "5.00", 0.5 gives "0.50", and
     * 3.456 rounds to "3.46" under DecimalFormat's default half-even rounding.
     */
    public static String doubleToString(double Num) {
        DecimalFormat dff = new DecimalFormat("0.00");
        // 设置小数点的位数
        return dff.format(Num);
    }

    /**
     * Each element of the top-level datalist array becomes a map of its tbf* and card fields as
     * strings, and optString yields an empty string for any absent key.
     */
    public List<Map<String, String>> getRepaymentDetails(String json) {
        List<Map<String, String>> videos = null;
        try {
            // The list exists before parsing starts, so malformed JSON makes the catch return this
            // empty list rather than null.
            videos = new ArrayList<Map<String, String>>();
            JSONObject json2 = new JSONObject(json);
            JSONArray optJSONArray = json2.optJSONArray("datalist");
            for (int i = 0; i < optJSONArray.length(); i++) {

                Map<String, String> map = new HashMap<String, String>();
                JSONObject jsonObject1 = optJSONArray.optJSONObject(i);
                map.put("tbfId", jsonObject1.optString("tbfId"));
                map.put("tbfUserId", jsonObject1.optString("tbfUserId"));
                map.put("tbfUpUserId", jsonObject1.optString("tbfUpUserId"));
                map.put("tbfOrgId", jsonObject1.optString("tbfOrgId"));
                map.put("tbfTransTime", jsonObject1.optString("tbfTransTime"));
                map.put("tbfTransAmount", jsonObject1.optString("tbfTransAmount"));
                map.put("tbfChannelFee", jsonObject1.optString("tbfChannelFee"));
                map.put("tbfOrgFee", jsonObject1.optString("tbfOrgFee"));
                map.put("tbfPayMode", jsonObject1.optString("tbfPayMode"));
                map.put("tbfConsumeScene", jsonObject1.optString("tbfConsumeScene"));
                map.put("tbfPayChannel", jsonObject1.optString("tbfPayChannel"));
                map.put("ffcbCardNo", jsonObject1.optString("ffcbCardNo"));
                map.put("tbfTransTimeString", jsonObject1.optString("tbfTransTimeString"));
                // Totals sit at the top level of the reply, so they are copied onto the first map
                // only; with an empty datalist they are not kept anywhere.
                if (i == 0) {
                    map.put("billTotal", "" + json2.optString("billTotal"));
                    map.put("billNum", "" + json2.optString("billNum"));
                    map.put("billNoRecodeNum", "" + json2.optString("billNoRecodeNum"));
                    map.put("totalcount", "" + json2.optString("totalcount"));
                }
                videos.add(map);

            }
            return videos;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return videos;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.header_left) {
            doBack();

        } else if (id == R.id.weichu_no) {
            pagesize = "1";
            weichu_no.setTextColor(Color.rgb(3, 3, 3));
            weichu_no.setBackgroundColor(Color.rgb(204, 166, 90));
            yichu_ok.setTextColor(Color.rgb(153, 153, 153));
            yichu_ok.setBackgroundColor(Color.rgb(255, 255, 255));
            weihuankuan.setVisibility(View.VISIBLE);
            yihuankuan.setVisibility(View.GONE);
            huankuanliew.setVisibility(View.VISIBLE);
            tupuan.setVisibility(View.VISIBLE);
            tishi_zhongshju.setVisibility(View.GONE);
            tishi_zhongshjus.setVisibility(View.VISIBLE);

            // With rows loaded, the summary block replaces the placeholder image.
            if (pagesize.equals("1")) {
                if (list.size() > 0) {
                    tishi_zhongshju.setVisibility(View.VISIBLE);
                    tupuan.setVisibility(View.GONE);
                }
            }
            // billNums then sets the final state over the list-size check: 1 or more shows the
            // summary, 0 or less shows the image. If billNums is null or not numeric, parseInt
            // throws and the catch keeps the visibility set above.
            try {
                if (Integer.parseInt(billNums) >= 1) {
                    tupuan.setVisibility(View.GONE);
                    tishi_zhongshju.setVisibility(View.VISIBLE);
                } else {
                    tupuan.setVisibility(View.VISIBLE);
                    tishi_zhongshju.setVisibility(View.GONE);

                }
            } catch (Exception e) {

            }

        } else if (id == R.id.yichu_ok) {
            pagesize = "1";
            yichu_ok.setTextColor(Color.rgb(3, 3, 3));
            yichu_ok.setBackgroundColor(Color.rgb(204, 166, 90));
            weichu_no.setTextColor(Color.rgb(153, 153, 153));
            weichu_no.setBackgroundColor(Color.rgb(255, 255, 255));
            weihuankuan.setVisibility(View.GONE);
            yihuankuan.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the list's space in the layout while the paid tab is shown, unlike
            // the GONE used for the summary views.
            huankuanliew.setVisibility(View.INVISIBLE);
            tishi_zhongshju.setVisibility(View.GONE);
            tishi_zhongshjus.setVisibility(View.GONE);
        } else if (id == R.id.header_right_tv) {
            dialog();

        }
    }

    /**
     * Builds the customer-service dialog from dialog_phone; touching outside does not close it,
     * and the cancel text dismisses it.
     */
    private void dialog() {
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_phone, null);
        final Dialog dialog = new AlertDialog.Builder(this).create();
        // show() comes before setContentView because AlertDialog installs its own layout when
        // first shown, which would replace a view set earlier.
        dialog.show();
        dialog.getWindow().setContentView(v);
        dialog.setCanceledOnTouchOutside(false);
        // 标题
        ((TextView) v.findViewById(R.id.title)).setText("联系客服");
        // 内容
        ((TextView) v.findViewById(R.id.content)).setText("tel:" + getString(R.string.mianxiqie_phone));

        // 确定
        ((TextView) v.findViewById(R.id.submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拨打电话
                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + getString(R.string.mianxiqie_phone)));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        // 取消
        ((TextView) v.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void doBack() {
        super.doBack();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // The page advances before it is recorded, so the first footer load after initView asks
        // for page 2.
        destpage++;
        baseUrlCard_getorder_for_goods(destpage + "", 1);
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // A header refresh starts again from page 1 and passes 2 as the second argument, unlike
        // the footer load's 1.
        destpage = 1;
        baseUrlCard_getorder_for_goods(destpage + "", 2);
    }

    /**
     * Callback for the base permission activity's dialog: the dialog is always dismissed here, and
     * only flag true leads on to goSetting.
     */
    @Override
    public void onClick(Dialog dialog, boolean flag, boolean isAll) {
        super.onClick(dialog,flag,isAll);
        dialog.dismiss();
        if (flag) {
            goSetting();
        }
    }


}
