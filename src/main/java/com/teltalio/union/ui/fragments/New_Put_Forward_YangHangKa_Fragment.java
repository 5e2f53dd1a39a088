/*
 * Screen for withdrawing the user's balance to a linked bank card: initView reads a DepositInfo
 * and register info from the fragment arguments, fills the settle date, balance and fee-free
 * quota, and watches the amount field to enable submit and show the expected fee. Submitting
 * checks the amount against the balance and that a pay password exists, then queries the
 * card-binding status; its Status picks one of three dialogs. Only status 1000 leads to the
 * six-digit password dialog, whose completion posts the withdrawal and opens the result page.
 * onResume shows the card if one is known, otherwise it re-queries the deposit info from the
 * server.
 */
package com.teltalio.union.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltalio.model.response.Response;
import com.teltalio.pay.http.MianXiKaApi;
import com.teltalio.union.R;
import com.teltalio.union.Shopping.view.PayPwdEditText;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.Free;
import com.teltalio.union.enity.MianXiQia_Register_InFO;
import com.teltalio.union.enity.ResponseDeposit;
import com.teltalio.union.http.Api;
import com.teltalio.union.http.ApiListener;
import com.teltalio.union.http.ApiResponse;
import com.teltalio.union.request.CustomerAsyncTask;
import com.teltalio.union.ui.BaseFragment;
import com.teltalio.union.ui.BaseFragmentActivity;
import com.teltalio.union.ui.My_Cash_Card_Activity;
import com.teltalio.union.ui.PawPasswordSMSActivity;
import com.teltalio.union.ui.ProfileExtractionInfoActivity;
import com.teltalio.union.ui.deposit.DepositInfo;
import com.teltalio.union.ui.deposit.model.BankCardAudit;
import com.teltalio.union.util.Fragment_Communication_Activity;
import com.teltalio.union.util.GsonUtil;
import com.teltalio.union.util.RateProcesser;
import com.teltalio.union.view.FitHeightTextView;
import com.teltalio.union.view.WeiboDialogUtils;
import com.teltalio.util.EncrptUtil;
import com.teltalio.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

//新版本提现至银行卡
public class New_Put_Forward_YangHangKa_Fragment extends BaseFragment {
	/**
	 * Callback contract that passes back a page index.
	 */
	public interface onCallBackListener {
        void onCallBack(int backpage);
    }
    /**
     * Set in onAttach by casting the host activity, so it stays null until the fragment is
     * attached.
     */
    public New_Put_Forward_ZhiFuBao_Fragment.onCallBackListener onCallBackListener;
    /**
     * Card from the deposit channel keyed "7"; when it is null or has a blank number, submit stays
     * disabled and onResume queries the server instead of showing the card.
     */
    private Free.Bank_Cards mBakCard;
    private Dialog mWeiboDialog;
    private EditText shuru;
    /**
     * Withdrawable amount, loaded in getDatashijian; both the text watcher and the submit click
     * reject any amount above it.
     */
    private float balance;
    private FitHeightTextView kechuanchujine;
    private FitHeightTextView time;
    private FitHeightTextView quanbutiqian;
    private FitHeightTextView zhanghao;
    private TextView shuoming;
    private LinearLayout xianzhe;
    private LinearLayout tianjia;
    private Button tijiao;
    //新银行卡结果
    private ResponseDeposit result=null;
    //可转出余额
    private double availableBalance;
    //得到费率
    private double rateF;
    private String RT;
    private double rateR;
    /**
     * Fee-free quota from getMinFree, shown in the hint text; the value 0 forces the estimated-fee
     * wording in the watcher.
     */
    private double MaxFree;
    private MianXiQia_Register_InFO mianXiQia_Register_inFO;
    private LinearLayout guanlianchenggong;
    private LinearLayout quanbu_tiixan;
    private LinearLayout meiyouguanlian;
    private DepositInfo mDepositInfo;
    //获取银行状态
    private CustomerAsyncTask mQueryBankStatusTask = null;
    /**
     * Parsed binding status from querybindcard; its Status value picks the dialog shown.
     */
    private BankCardAudit mBankCardAudit;
    private PayPwdEditText payPwdEditText;
    private String money;
    private String bankNum;

    /**
     * Rebuilds the submit button state and the fee hint after every change to the amount field,
     * including programmatic ones from the "withdraw all" link.
     */
    private TextWatcher mTextWatcher = new TextWatcher(){

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            //限制输入时小数点问题.
            String content = shuru.getText().toString();
            // A lone "." returns early because it cannot be parsed as a number by the steps below.
            if(content.startsWith(".", 0)){
                if(shuru.getText().toString().length()<=1) {
                    //只输入了小数点时不处理
                    return;
                }
            }
            // ".5" becomes "0.5"; setText fires this watcher again with the corrected text, and
            // the cursor is moved back to the end.
            if(shuru.getText().toString().startsWith(".", 0)&&shuru.getText().toString().length()>1){
                //以小数点开头时在前面补0
                shuru.setText("0"+s);
                shuru.setSelection(shuru.getText().length());
            }
            // Stays 0 when the text does not parse, so an empty field never counts as over the
            // balance.
            float  toatl = 0;
            try {
                toatl=Float.valueOf(shuru.getText().toString());

            }catch (Exception e) {
            }
            try {
                // Over the balance always disables submit; otherwise submit needs both a non-empty
                // amount and a card number, e.g. balance 100 and input 80 with a card enables it,
                // and the same input without a card keeps it grey.
                if(toatl>balance) {
                    tijiao.setEnabled(false);
                    tijiao.setBackgroundResource(R.drawable.bg_inputpwd_huise_1_button);
                }else {
                    if(s.length()>0) {
                        if(mBakCard != null && !TextUtils.isEmpty(mBakCard.getBankNumber())) {
                            tijiao.setEnabled(s.length()>0);
                            tijiao.setBackgroundResource(R.drawable.bg_inputpwd_jin_button);
                        }else {
                            tijiao.setEnabled(false);
                            tijiao.setBackgroundResource(R.drawable.bg_inputpwd_huise_1_button);
                        }
                    }else {
                        tijiao.setEnabled(s.length()>0);
                        tijiao.setBackgroundResource(R.drawable.bg_inputpwd_huise_1_button);
                    }
                }
            }catch (Exception e) {
            }

            //根据输入金额显示免手续费额度和手续费
            if(!TextUtils.isEmpty(shuru.getText().toString())) {

                // Safe to parse here only because the empty and lone-"." cases are handled
                // earlier.
                double feitixian=Double.parseDouble(shuru.getText().toString());
                //这里是根据实际输入金额获得的手续费
                shouxufei  = RateProcesser.calu(feitixian, mDepositInfo.getRateInfo()).ShouXu;
                String tixian;

                // With MaxFree 500, input 600 takes this branch and shows fee 0.00; input 300, or
                // any input while MaxFree is 0, shows the fee estimated by RateProcesser.
                if(!(MaxFree>feitixian)&&MaxFree!=0.00) {
                    tixian  ="<font color='#C1C1C8'><b>当前免于手续费提现额度为</b></font>"+
                            " <font color='#1F99E5'><b>"+
                            Fragment_Communication_Activity.doubleToString(MaxFree)+"元</b></font>"+"\n " +" <font color='#C1C1C8'><b>本次提现金额为</b></font>"+" <font color='#1F99E5'><b>"+Fragment_Communication_Activity.doubleToString(new Double(s.toString()))+"元</b></font>"+ " <font color='#C1C1C8'><b>"
                            +",提现手续费:</b></font>"+" <font color='#1F99E5'><b>0.00元</b></font>";
                }else {
                    tixian  ="<font color='#C1C1C8'><b>当前免于手续费提现额度为</b></font>"+
                            " <font color='#1F99E5'><b>"+
                            Fragment_Communication_Activity.doubleToString(MaxFree)+"元</b></font>"+"\n " +" <font color='#C1C1C8'><b>本次提现金额为</b></font>"+" <font color='#1F99E5'><b>"+Fragment_Communication_Activity.doubleToString(new Double(s.toString()))+"元</b></font>"+ " <font color='#C1C1C8'><b>"
                            +",预计提现手续费:</b></font>"+" <font color='#1F99E5'><b>"+Fragment_Communication_Activity.doubleToString(Fragment_Communication_Activity.formatDouble1(shouxufei))+"元</b></font>";
                }

                shuoming.setText(Html.fromHtml(tixian.toString()));

            }else {
                //未输入金额时的状态
                String tixian ="<font color='#C1C1C8'><b>当前免于手续费提现额度为</b></font>"+
                        " <font color='#1F99E5'><b>"+
                        Fragment_Communication_Activity.doubleToString(MaxFree)+"元</b></font>";
                shuoming.setText(Html.fromHtml(tixian.toString()));
            }

        }
    };

    /**
     * Built once on first use and reused by each later getDepositInfo call.
     */
    private CustomerAsyncTask mJudgment_withdrawalTask = null;
    private double shouxufei;

    /**
     * Binds views and listeners, then reads arguments; getDatashijian must run after mDepositInfo
     * is set because it reads it without a null check.
     */
    @Override
    protected void initView() {
        tijiao = (Button) findViewById(R.id.tijiao);
        tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float  toatl  =0;
                try {
                    toatl= Float.parseFloat(shuru.getText().toString());
                }catch (Exception e) {
                }
                // An unparseable amount stays 0 and gets the same "cannot be 0" message as a real
                // zero.
                if(toatl<=0) {
                    showToastMessage("提现金额不能为0!");
                }else if(toatl>balance){
                    showToastMessage("提现金额超过余额!");
                }
                else {
                    // Users without a pay password are sent to set one; the binding query only
                    // runs once one exists.
                    if(UnionApplication.getCurrentUser().getBAInfo().getNoPayPwd()){
                        // 未设置支付密码，需先设置
                        confirm("还未设置支付密码，去设置?", null,
                                view -> getActivity().startActivity(new Intent(getActivity(), PawPasswordSMSActivity.class)));
                        return;
                    }
                    // The actual withdrawal starts only after the binding-status reply chooses the
                    // password dialog.
                    querybanklinenumber();
                }
            }
        });

        guanlianchenggong = (LinearLayout) findViewById(R.id.guanlianchenggong);
        quanbu_tiixan  =(LinearLayout) findViewById(R.id.quanbu_tiixan);
        meiyouguanlian =(LinearLayout) findViewById(R.id.meiyouguanlian);//没有关联
        xianzhe = (LinearLayout) findViewById(R.id.xianzhe);
        tianjia = (LinearLayout) findViewById(R.id.tianjia);
        tianjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //跳转至添加银行卡页面
                Intent i = new Intent(getActivity(), My_Cash_Card_Activity.class);
                //关联银行卡
                i.putExtra("ID", "0");
                //用来区分点击不同按钮，进入时只做界面区分.
                i.putExtra("receive", "1");

                // The register info travels as a Serializable extra so the card screen can prefill
                // the binding form.
                Bundle bundle = new Bundle();
                //银行信息
                bundle.putSerializable("MianXiQia_Register_InFO", mianXiQia_Register_inFO);

                i.putExtras(bundle);

                // Request code 0; on return onResume runs again and shows the card if the deposit
                // info now has one.
                startActivityForResult(i, 0);
            }
        });

        xianzhe.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });


        time = (FitHeightTextView) findViewById(R.id.time);
        kechuanchujine = (FitHeightTextView) findViewById(R.id.kechuanchujine);
        shuoming = (TextView) findViewById(R.id.shuoming);
        quanbutiqian = (FitHeightTextView) findViewById(R.id.quanbutiqian);
        zhanghao = (FitHeightTextView) findViewById(R.id.zhanghao);

        shuru =  (EditText) findViewById(R.id.shuru);
        // Kept non-null so getData can set fields on it when the server returns no data.
        result = new ResponseDeposit();

        //输入金额最多保留小数点后两位
        InputFilter lengthfilter = new InputFilter() {
            // Limits the amount to two decimals: with dest "12.34" and cursor after the dot, more
            // = 2 + 1 - 2 = 1, so a typed "5" becomes subSequence(0, 0) and is dropped; with
            // "12.3", more = 0 and the key is accepted.
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                       int dend) {

                String str = source.toString();
                if("".equals(str.toString())){
                    return null;
                }
                String pointStr = dest.toString();
                String [] pointStrs = pointStr.split("\\.");
                //已经有小数点
                if(pointStrs.length>1){
                    //加上要添加的字符后超出两位小数的位数
                    int more = pointStrs[1].length()+1-2;
                    // Only edits to the right of the dot are trimmed, so digits can still be
                    // inserted before it.
                    if(more>0 && dstart>pointStr.indexOf(".")){
                        //截掉多余的位数
                        return source.subSequence(start, Math.max(start, end - more));


                    }

                }
                //接受输入
                return null;
            }
        };
        // The watcher sees text the filter has already let through, so it never gets a third
        // decimal.
        shuru.addTextChangedListener(mTextWatcher);
        shuru.setFilters(new InputFilter[]{lengthfilter});

        Bundle bundle = getArguments();
        // Arguments must carry both serialized objects; a missing DepositInfo fails at the
        // getChannel call below.
        mianXiQia_Register_inFO = (MianXiQia_Register_InFO) bundle.getSerializable("MianXiQia_Register_InFO");
        mDepositInfo = (DepositInfo) bundle.getSerializable("DepositInfo");
        // The channel object is round-tripped through JSON to convert it into a Bank_Cards
        // instance.
        Object obj = mDepositInfo.getChannel("7");
        if(obj != null) {
            mBakCard = GsonUtil.fromJson(GsonUtil.toJson(obj), Free.Bank_Cards.class);
        }

        getDatashijian();
        quanbutiqian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Fills in the whole balance; the watcher then updates the button and fee hint as
                // if typed.
                shuru.setText(Fragment_Communication_Activity.doubleToString(new Double(""+balance)));
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // A known card is shown at once; otherwise the server is asked again, which also covers
        // the return from the card screen.
        if(mBakCard != null && !TextUtils.isEmpty(mBakCard.getBankNumber())) {
            putData();
        }else {
            getDepositInfo();
        }
    }

    /**
     * Shows only the masked card number and switches the layout to the linked-card panel.
     */
    private void putData() {
        String AccountNo = mBakCard.getBankNumber();

        String StrID = StringUtil.formatBankCardNumber4End(AccountNo);


        zhanghao.setText(""+StrID);
        quanbu_tiixan.setVisibility(View.GONE);
        meiyouguanlian.setVisibility(View.GONE);
        guanlianchenggong.setVisibility(View.VISIBLE);

    }
    private void getDepositInfo() {
        if(mJudgment_withdrawalTask == null) {
            // doInBack fills res off the UI thread; onPosExcute reads it afterwards.
            mJudgment_withdrawalTask = new CustomerAsyncTask(getActivity()) {
                Response res = null;
                @Override
                public void doInBack() {
                    res = new MianXiKaApi(getContext(), UnionApplication.baseUrl,
                            UnionApplication.getUserAccount(), UnionApplication.getBusinessAreaAccountID())
                            .getJudgment_withdrawal(UnionApplication.getMemberID(), UnionApplication.getBusinessAreaAccountID(),
                                    UnionApplication.getBusinessAreaID());
                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    // On success the fresh DepositInfo replaces the one from the arguments, and
                    // the card is shown if it has a number; any other result leaves the screen
                    // unchanged.
                    if(res.flag == Response.FLAG.SUCCESS) {
                        mDepositInfo = GsonUtil.fromJson(res.data.toString(), DepositInfo.class);
                        if(mDepositInfo != null) {
                            Object obj = mDepositInfo.getChannel("7");
                            if(obj != null) {
                                mBakCard = GsonUtil.fromJson(GsonUtil.toJson(obj), Free.Bank_Cards.class);
                            }

                            if(mBakCard != null && !TextUtils.isEmpty(mBakCard.getBankNumber())) {
                                putData();
                            }
                        }
                    }
                }
            }.setMessage("正在查询");
        }
        // Runs the cached task each time onResume finds no card.
        mJudgment_withdrawalTask.excute();
    }
    protected int getLayoutId() {
        return R.layout.fragment_yinghangka;
    }
    /**
     * Fills the settle date, balance and fee-free hint from mDepositInfo and copies its rate
     * values into fields.
     */
    private void getDatashijian() {
        String SettleTime = mDepositInfo.getSettleTime(); //结算时间

        try {
            // The settle time is expected as "yyyy-MM-dd HH:mm:ss" and shown as "MM-dd", e.g.
            // "2020-03-05 10:00:00" becomes "03-05".
            SimpleDateFormat simp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = simp.parse(SettleTime);
            SimpleDateFormat simp1 = new SimpleDateFormat("MM-dd");
            String   tixian  ="到账时间："+"<font color='#1F99E5'><b>"+simp1.format(date)+"</b></font>";
            time.setText(Html.fromHtml(tixian.toString()));
        }catch (Exception e) {
            String   tixian  ="到账时间："+"<font color='#1F99E5'><b>"+" 人工审核"+"</b></font>";
            time.setText(Html.fromHtml(tixian.toString()));
        }
        // Any failure reading the amount leaves balance at 0, which makes every amount fail the
        // balance checks.
        try {
            balance = mDepositInfo.getDepositAbleMoney();
        } catch (Exception e) {
            e.printStackTrace();
            balance =0;
        }
        // The same value drives the "available balance" label, formatted for display.
        availableBalance=balance;
        String   tixian  ="可转出余额："+" <font color='#7c7c7c'><b>"+Fragment_Communication_Activity.doubleToString(availableBalance)+"</b></font>"+" 元";

        kechuanchujine.setText(Html.fromHtml(tixian.toString()));
        //选中银行卡的费率
        rateF = mDepositInfo.getRateInfo().getF();
        RT =""+ mDepositInfo.getRateInfo().getRT();
        rateR = mDepositInfo.getRateInfo().getR();
        // MaxFree is read from getMinFree and used as the fee-free quota.
        MaxFree =mDepositInfo.getMinFree();
        String   tixian1  ="<font color='#C1C1C8'><b>当前免于手续费提现额度为</b></font>"+
                " <font color='#1F99E5'><b>"+
                Fragment_Communication_Activity.doubleToString(MaxFree)+"元</b></font>";
        shuoming.setText(Html.fromHtml(tixian1.toString()));

    }
    /**
     * The host activity must implement the ZhiFuBao fragment's onCallBackListener, or this cast
     * throws ClassCastException.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        onCallBackListener = (New_Put_Forward_ZhiFuBao_Fragment.onCallBackListener) activity;
    }
    //执行查询
    private void querybanklinenumber() {

        // Created once and reused, so repeat submits re-run the same binding query.
        if (mQueryBankStatusTask == null) {
            mQueryBankStatusTask  = new CustomerAsyncTask(getActivity()) {
                Response res=null;
                @Override
                public void doInBack() {
                    res=new MianXiKaApi(getContext(), UnionApplication.dealUrl,
                            UnionApplication.getUserAccount(), UnionApplication.getBusinessAreaAccountID())
                            .querybindcard(UnionApplication.getMemberID(),UnionApplication.getBusinessAreaAccountID(),UnionApplication.getBusinessAreaID());
                }
                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    if(res.flag == Response.FLAG.FAIL){
                        showToastMessage(res.errorMessage);
                    }else {
                        mBankCardAudit = GsonUtil.fromJson(res.data.toString(), BankCardAudit.class);
                        if(mBankCardAudit != null) {
                            // 1000 leads to the password dialog, 1001 shows an "under review,
                            // please wait" notice, and 1002 offers the card-binding page; any
                            // other status does nothing.
                            switch (mBankCardAudit.Status) {
                                case 1000:
                                    dialog();
                                    break;
                                case 1001:
                                    dialogtishis();
                                    break;
                                case 1002:
                                    dialogtishi();
                                    break;
                            }

                        }else {
                            showToastMessage("获取银行开绑定状态失败");
                        }

                    }
                }
            };
        }
        mQueryBankStatusTask.excute();
    }
    private void dialogtishi() {
        // Offers to go to the binding page; continuing also finishes the current activity.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.diglog_card_tishi, null);
        final Dialog dialog = new AlertDialog.Builder(getActivity()).create(); //先得到构造器
        dialog.show();
        dialog.getWindow().setContentView(v);
        //解决对话框里面Edittext无法弹出输入法的问题
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setCanceledOnTouchOutside(false);

        Button jixu = (Button) v.findViewById(R.id.jixu);
        jixu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // 启动绑卡页
                My_Cash_Card_Activity.lanuch(getActivity(), mianXiQia_Register_inFO, "1");
                getActivity().finish();
                dialog.dismiss();
            }
        });

        Button likai  = (Button)v.findViewById(R.id.likai);
        likai.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Reuses the binding layout as a single-button notice: the leave button is hidden and the
     * continue button only dismisses.
     */
    private void dialogtishis() {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.diglog_card_tishi, null);
        final Dialog dialog = new AlertDialog.Builder(getActivity()).create(); //先得到构造器
        dialog.show();
        dialog.getWindow().setContentView(v);
        //解决对话框里面Edittext无法弹出输入法的问题
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setCanceledOnTouchOutside(false);

        Button jixu = (Button) v.findViewById(R.id.jixu);
        ((TextView) v.findViewById(R.id.neirong)).setText("您绑定的银行卡正在审核中请耐心等待！");
        jixu.setText("确定");
        jixu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                dialog.dismiss();
            }
        });

        Button likai  = (Button)v.findViewById(R.id.likai);
        likai.setVisibility(View.GONE);
        likai.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                dialog.dismiss();
                getActivity().finish();
            }
        });
    }
    /**
     * Password entry dialog; the close icon dismisses without submitting.
     */
    private void dialog() {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.new_user_payment, null);
        final Dialog dialog = new AlertDialog.Builder(getActivity()).create(); //先得到构造器
        dialog.show();
        dialog.getWindow().setContentView(v);
        //解决对话框里面Edittext无法弹出输入法的问题
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setCanceledOnTouchOutside(false);
        ImageView guanbi = (ImageView) v.findViewById(R.id.lis1);
        guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        payPwdEditText = (PayPwdEditText) v.findViewById(R.id.ppe_pwd);
        // Six digit boxes; entering the last digit triggers onFinish.
        payPwdEditText.initStyle(R.drawable.edit_num_bgs, 6, 0.33f, R.color.usercard_light_hei, R.color.usercard_light_hei, 35);
        payPwdEditText.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
                                                   @Override
                                                   public void onFinish(String str) {
                                                       // The dialog is dismissed before the request, so its
                                                       // progress dialog takes over the screen.
                                                       dialog.dismiss();
                                                       getData(str);
                                                   }
                                               }
        );


    }
    //关联银行卡提现
    private void getData(String pwd) {
        // The amount is sent as typed, already limited to two decimals by the filter.
        money = shuru.getText().toString();// 提现金额

        // 支付密码的MD5值(大写)
        String PayPassword = EncrptUtil.getMd5String(pwd).toUpperCase();

        //WithdrawalType=1 关联银行卡
        String params = "Passwd=" + PayPassword + "&Money=" + money
                + "&ThirdUserID=&WithdrawalType=1";

        Api.getInstance(getActivity(), UnionApplication.getBusinessAreaAccountID()).getWithdraw(
                UnionApplication.getCurrentUser().getMemberID(), UnionApplication.getBusinessAreaAccountID(), UnionApplication.getBusinessAreaID(),  params, new ApiListener() {

                    @Override
                    public void onStart() {
                        showProgress("正在提交申请...");
                    }

                    @Override
                    public void onError(Object obj) {
                        cancelProgress();
                        if(obj!=null) {
                            showToastMessage(obj.toString());
                        }
                    }

                    @Override
                    public void onCompelete(Object obj) {
                        cancelProgress();
                        ApiResponse res = (ApiResponse) obj;

                        if(res!=null) {
                            JSONObject mjsonObject=(JSONObject) res.data;
                            // A non-empty JSON body is parsed into result, the result page opens
                            // and this activity finishes; an empty or missing body instead fills
                            // result locally with fee "0.00" and the typed amount.
                            if(mjsonObject!=null&&mjsonObject.length()>0) {
                                result = ResponseDeposit.onParseResponse((JSONObject) res.data);
                                //跳转提现结果页
                                ProfileExtractionInfoActivity.open(getActivity(), result);
                                getActivity().finish();
                            }else {
                                // bankNum is set here from its field value.
                                result.setCardNumber(bankNum);
                                result.setFee("0.00");
                                result.setMoney(money);
                                result.setOrderID("");
								result.setPaymentDate("");
                                result.setWithdrawalType("1");
                                result.setName("");

                            }
                            // Either way the server's errorMessage is shown; showToastMessage
                            // skips it when empty.
                            if(res.flag==0){
                                showToastMessage(res.errorMessage);
                            }else{

                                try{
                                    showToastMessage(res.errorMessage);
                                }catch(Exception e){}
                            }
                        }
                    }
                });
    }

    @Override
    protected void showProgress(String message) {
        // The loading dialog is made once, so only the first call's message is shown in it; later
        // calls just show it again.
        if(mWeiboDialog == null) {
            mWeiboDialog = WeiboDialogUtils.createLoadingDialog(getActivity(), ""+message);
            WeiboDialogUtils.shouwDialog(mWeiboDialog);
        }else {
            WeiboDialogUtils.shouwDialog(mWeiboDialog);
        }
    }

    @Override
    protected void cancelProgress() {
        // Does nothing if showProgress was never called.
        if(mWeiboDialog != null) {
            WeiboDialogUtils.closeDialog(mWeiboDialog);
        }
    }
    @Override
    protected void showToastMessage(String text) {
        // Empty or null text is skipped, so callers may pass server messages unchecked.
        if(!TextUtils.isEmpty(text)) {
            BaseFragmentActivity.showToast(getActivity(), text);
        }
    }
}
