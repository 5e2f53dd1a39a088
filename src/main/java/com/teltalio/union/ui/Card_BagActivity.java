/*
 * Shows the user's card wallet: a bank-card summary and a member-card summary, each built from one
 * card-list request. initView binds the views, registers the click targets and reads an optional
 * MianXiQia_Register_InFO extra. onResume sends the request through getData. Its success callback
 * parses the same payload into member cards (tmp) and bank cards (tmp2), then putData fills or
 * hides each summary row. onClick opens detail and add screens, passing along tmp2, the current
 * user's name or the stored extra.
 */
package com.teltalio.union.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.Card_Bag;
import com.teltalio.union.enity.MemberCard;
import com.teltalio.union.enity.MianXiQia_Info;
import com.teltalio.union.enity.MianXiQia_Register_InFO;
import com.teltalio.union.enity.User;
import com.teltalio.union.http.ApiListener;
import com.teltalio.union.http.ApiResponse;
import com.teltalio.union.permission.BaseFragmentRequestPermissionActivity;
import com.teltalio.union.util.ExitClient;
import com.teltalio.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 会通卡钱袋数据处理的界面
 */
public class Card_BagActivity extends BaseFragmentRequestPermissionActivity {

    private static String TAG = "UpdateUserinfo";
    private User user;
    private Button addyinghangka;
    private Button addhuiyuankl;
    private LinearLayout yinhangka;
    private LinearLayout huiyuan;
    private LinearLayout huitongka;
    private LinearLayout huitongkabeiji;
    private LinearLayout yinghangkatianzhuan;
    private LinearLayout huiyuanka;
    private  MianXiQia_Info mianXiQia_info;
    private TextView yinhgangkashuliang;
    private TextView yinhang_name;
    private TextView yinhangka_kahao;
    private TextView huiyuanka_kh;
    private TextView huiyuanka_kahao;
    private List<MemberCard> memberCards = null;
    private List<Object> datas = new ArrayList<Object>();
    /**
     * Member cards parsed from the last successful response; only element 0 is ever displayed.
     */
    private List<Card_Bag> tmp;
    /**
     * Bank cards parsed from the last successful response; also handed whole to the bank-card
     * detail screen.
     */
    private List<Card_Bag> tmp2;
    private ImageView zanwu;

    private TextView mianxika_name;
    private TextView mianxika_kahao;
    private ImageView mianxika_image;
    /**
     * Read from the intent in initView; stays null when the activity was started by the
     * no-argument lanuch.
     */
    private MianXiQia_Register_InFO mianXiQia_Register_inFO;

    /**
     * Starts this screen with no MianXiQia_Register_InFO extra. FLAG_ACTIVITY_REORDER_TO_FRONT
     * brings an existing instance forward instead of stacking a new one, and its onResume then
     * refetches the cards.
     */
    public static void lanuch(Context context) {
        Intent intent = new Intent(context, Card_BagActivity.class);
        //已存在的activity移到前台
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }
    /**
     *免息卡查询
     */
    public static void lanuch(Context context,MianXiQia_Register_InFO  ait) {
        Intent intent = new Intent(context, Card_BagActivity.class);
        Bundle bundle=new Bundle();
        bundle.putSerializable("MianXiQia_Register_InFO", ait);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.card_bag_activity;
    }

    @Override
    protected void initView() {
        super.setTitle("卡包");
        // Adds this activity to the static activityListShopping list kept by ExitClient.
        ExitClient.activityListShopping.add(this);
        user = UnionApplication.getCurrentUser();
        yinhgangkashuliang= (TextView)findViewById(R.id.yinhgangkashuliang);
        yinhang_name=(TextView)findViewById(R.id.yinhang_name);
        yinhangka_kahao=(TextView)findViewById(R.id.yinhangka_kahao);
        huiyuanka_kh=(TextView)findViewById(R.id.huiyuanka_kh);
        huiyuanka_kahao=(TextView)findViewById(R.id.huiyuanka_kahao);
        yinhangka = (LinearLayout)findViewById(R.id.yinhangka);
        huiyuan = (LinearLayout)findViewById(R.id.huiyuan);
        huitongka = (LinearLayout)findViewById(R.id.huitongka);
        huitongkabeiji = (LinearLayout)findViewById(R.id.huitongkabeiji);
        yinghangkatianzhuan = (LinearLayout)findViewById(R.id.yinghangkatianzhuan);
        huiyuanka = (LinearLayout)findViewById(R.id.huiyuanka);

        addyinghangka = (Button)findViewById(R.id.addyinghangka);
        addhuiyuankl = (Button)findViewById(R.id.addhuiyuankl);
        zanwu = (ImageView) findViewById(R.id.zanwu);

        //获取免息卡的名字
        mianxika_name = (TextView)findViewById(R.id.mianxika_name);
        //获取免息卡的卡号
        mianxika_kahao = (TextView)findViewById(R.id.mianxika_kahao);
        //获取免息卡的图片
        mianxika_image  = (ImageView)findViewById(R.id.mianxika_image);
        /**
         * 银行卡
         */
        tmp2 = new ArrayList<Card_Bag>();
        /**
         * 会员卡
         */
        tmp = new ArrayList<Card_Bag>();
        //免息卡背景
        huitongkabeiji .setOnClickListener(this);
        //会员卡
        huiyuanka .setOnClickListener(this);
        yinghangkatianzhuan.setOnClickListener(this);
        addyinghangka.setOnClickListener(this);
        addhuiyuankl.setOnClickListener(this);

        // getSerializableExtra returns null when the extra is absent, so both onward launches in
        // onClick may receive null.
        mianXiQia_Register_inFO = (MianXiQia_Register_InFO) getIntent().getSerializableExtra("MianXiQia_Register_InFO");
    }
    @Override
    protected void onResume() {
        super.onResume();
        getData();
        getMianXiqiq();
    }
    /**
     * Requests the card list for the member, business-area account and business area held by
     * UnionApplication. A progress dialog covers the request from onStart until onError or
     * onCompelete.
     */
    private void getData() {
        getApi().getCards(UnionApplication.getMemberID(),UnionApplication.getBusinessAreaAccountID(),UnionApplication.getBusinessAreaID(), new ApiListener() {
            @Override
            public void onStart() {
                showProgress("正在更新数据...");
            }

            @Override
            public void onError(Object object) {
                cancelProgress();
                // A null error object only dismisses the progress dialog; no message is shown.
                if (object != null) {
                    showToastMessage(object.toString());
                }
            }

            @Override
            public void onCompelete(Object object) {
                cancelProgress();
                ApiResponse j = (ApiResponse) object;

                // flag 0 marks a failed reply. Only its errorMessage is toasted, and the lists and
                // views keep their previous contents.
                if(j.flag==0){
                    showToastMessage(j.errorMessage);
                }else{
                    Log.i("aasd","data received");

                    // The same data string goes through two different parsers, one per card type.
                    // Both lists are replaced before putData reads them.
                    tmp = Card_Bag.getCardReply_MemberData(j.data.toString());
                    tmp2= Card_Bag.getCardReply_BankCardData(j.data.toString());
                    Log.i("aasd","data parsed");
                    putData();
                }
            }
        });
    }
    /**
     * Shows only the first card of each list and hides a row when its list has no entries. The
     * count text is that first card's getCardCount plus "张", so a count of 3 shows "3张".
     */
    private void putData() {
        // tmp2 is checked for null as well as emptiness. setimag relies on this guard, because it
        // reads tmp2.get(0) without checking.
        if(tmp2!=null&&tmp2.size()>0){

            yinhangka.setVisibility(View.VISIBLE);
            yinhgangkashuliang.setText(tmp2.get(0).getCardCount()+"张");
            yinhang_name.setText(tmp2.get(0).getBankName()+"");
            setimag();
            yinhangka_kahao.setText(StringUtil.formatBankCardNumber4End(tmp2.get(0).getCardNumber())+"");
        }else{
            yinhangka.setVisibility(View.GONE);
        }
        // Unlike the bank-card check, this one has no null test, so tmp is expected to be non-null
        // here.
        if(tmp.size()>0){
            huiyuan.setVisibility(View.VISIBLE);
            // The view named huiyuanka_kahao gets the card count, and huiyuanka_kh gets the
            // formatted card number.
            huiyuanka_kahao.setText(tmp.get(0).getCardCount()+"张");
            huiyuanka_kh.setText(StringUtil.formatBankCardNumber4End(tmp.get(0).getCardNumber())+"");
        }else{
            huiyuan.setVisibility(View.GONE);
        }

    }
    //获取银行logo;
    private void setimag (){

        if ("中国银行".contains(tmp2.get(0).getBankName())) {
            //将ImageView的图片设置某个资源文件
            zanwu.setBackgroundResource(R.drawable.zhongguo);
        }else if ("北京银行".contains(tmp2.get(0).getBankName())) {
            //将ImageView的图片设置某个资源文件
            zanwu.setBackgroundResource(R.drawable.beijingyinhang);
        }else if ("光大银行".contains(tmp2.get(0).getBankName())) {
            //将ImageView的图片设置某个资源文件
            zanwu.setBackgroundResource(R.drawable.guanggayinhang);
        }else if ("广东发展银行".contains(tmp2.get(0).getBankName())) {
            //将ImageView的图片设置某个资源文件
            zanwu.setBackgroundResource(R.drawable.gangdongfazhan);
        }else if ("华夏银行".contains(tmp2.get(0).getBankName())) {
            //将ImageView的图片设置某个资源文件
            zanwu.setBackgroundResource(R.drawable.huaxinyinhang);
        }else if ("建设银行".contains(tmp2.get(0).getBankName())) {
            //将ImageView的图片设置某个资源文件
            zanwu.setBackgroundResource(R.drawable.jiansheyinghang);
        }else if ("交通银行".contains(tmp2.get(0).getBankName())) {
            //将ImageView的图片设置某个资源文件
            zanwu.setBackgroundResource(R.drawable.jiaotongyinhang);
        }else if ("民生银行".contains(tmp2.get(0).getBankName())) {
            //将ImageView的图片设置某个资源文件
            zanwu.setBackgroundResource(R.drawable.mingshengyinhang);
        }else if ("农业银行".contains(tmp2.get(0).getBankName())) {
            //将ImageView的图片设置某个资源文件
            zanwu.setBackgroundResource(R.drawable.nongyeyinhang);
        }else if ("上海浦东发展银行".contains(tmp2.get(0).getBankName())) {
            //将ImageView的图片设置某个资源文件
            zanwu.setBackgroundResource(R.drawable.pufayinghang);
        }else if ("上海银行".contains(tmp2.get(0).getBankName())) {
            //将ImageView的图片设置某个资源文件
            zanwu.setBackgroundResource(R.drawable.shanghaiyinhang);
        }else if ("深圳发展银行".contains(tmp2.get(0).getBankName())) {
            //将ImageView的图片设置某个资源文件
            zanwu.setBackgroundResource(R.drawable.shenzhenfazanyinhang);
        }else if ("兴业银行".contains(tmp2.get(0).getBankName())) {
            //将ImageView的图片设置某个资源文件
            zanwu.setBackgroundResource(R.drawable.xingyeyinghang);
        }else if ("邮政储蓄银行".contains(tmp2.get(0).getBankName())) {
            //将ImageView的图片设置某个资源文件
            zanwu.setBackgroundResource(R.drawable.youzheng);
        }else if ("招商银行".contains(tmp2.get(0).getBankName())) {
            //将ImageView的图片设置某个资源文件
            zanwu.setBackgroundResource(R.drawable.zhaoshang);
        }else if ("浙商银行".contains(tmp2.get(0).getBankName())) {
            //将ImageView的图片设置某个资源文件
            zanwu.setBackgroundResource(R.drawable.zheshang);
        }else if ("中国工商银行".contains(tmp2.get(0).getBankName())) {
            //将ImageView的图片设置某个资源文件
            zanwu.setBackgroundResource(R.drawable.gongshang);
        }else if ("中信银行".contains(tmp2.get(0).getBankName())) {
            //将ImageView的图片设置某个资源文件
            zanwu.setBackgroundResource(R.drawable.zhoongxin);
        }else if ("信用社".contains(tmp2.get(0).getBankName())) {
            //将ImageView的图片设置某个资源文件
            zanwu.setBackgroundResource(R.drawable.xinyingshe);
        }else {
            // Any name contained in none of the literals falls back to the default zanwu drawable.
            zanwu.setBackgroundResource(R.drawable.zanwu);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Most branches forward data that may not be loaded yet. tmp2 stays empty until the first
        // successful response, and mianXiQia_Register_inFO may be null.
        switch (view.getId()) {
            case R.id.header_left:
                doBack();
                break;
            case R.id.huitongkabeiji: {
                // user is read once in initView from UnionApplication.getCurrentUser, so this uses
                // the name held at creation.
                MianxiqiaActivity.lanuch(Card_BagActivity.this, user.getName());
                break;
            }
            case R.id.yinghangkatianzhuan: {
                Card_Bag_YinHangActivity.lanuch(Card_BagActivity.this,tmp2,  mianXiQia_Register_inFO);
                break;
            }
            case R.id.huiyuanka: {
                Card_Bag_HuiYuanActivity.lanuch(Card_BagActivity.this);
                break;
            }
            case R.id.addhuiyuankl: {
                // This button opens AddBankActivity directly, with no extras.
                startActivity(new Intent(Card_BagActivity.this, AddBankActivity.class));
                break;
            }
            case R.id.addyinghangka: {
                // The string "1" is passed as the third argument to
                // Membership_Cash_Card_Activity.lanuch together with the stored extra.
                Membership_Cash_Card_Activity.lanuch(Card_BagActivity.this, mianXiQia_Register_inFO, "1");

                break;
            }
            default:
                break;
        }
    }
    @Override
    protected void doBack() {
        super.doBack();
    }

    @Override
    public void onClick(Dialog dialog, boolean positiveOption, boolean negativeOptions) {
        super.onClick(dialog, positiveOption, negativeOptions);
        dialog.dismiss();
        if (positiveOption) {
            goSetting();
        }
    }
    /**
     * 免息卡查询
     *
     */
    private void getMianXiqiq() {
    }
}
