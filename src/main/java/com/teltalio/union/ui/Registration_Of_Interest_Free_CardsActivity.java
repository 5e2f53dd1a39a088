/*
 * Screen that starts opening the card for the signed-in member. It shows a tinted agreement title,
 * loads agreement entries from the server into a RecyclerView, and sends the start button through
 * a fee query to the next registration step. The MianXiQia_Register_InFO read from the launch
 * intent drives the flag checks. On entry, an open-account flag of "0" with a set-password flag of
 * "1" sends the account-opening request at once. Otherwise start calls getqueryRealnameFee, which
 * opens the real-name payment screen or hands off to tiaozhuan, and tiaozhuan picks the first
 * unfinished step in a fixed order.
 */
package com.teltalio.union.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.MianXiQia_Register_InFO;
import com.teltalio.union.enity.MianXiQia_Request;
import com.teltalio.union.enity.User;
import com.teltalio.union.http.ApiListener;
import com.teltalio.union.http.ApiResponse;
import com.teltalio.union.permission.BaseFragmentRequestPermissionActivity;
import com.teltalio.union.util.ExitClient;
import com.teltalio.union.util.SPHelper;
import com.teltalio.union.util.SharedPreferencesUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 汇通卡
 * */
public class Registration_Of_Interest_Free_CardsActivity extends BaseFragmentRequestPermissionActivity{


    private TextView contract,zhifu,zhangcheng,shengming,contracts,head_address_add;
    private Button start;
    private User user;
    private String shangchi_time;
    private int tiem_dianzan;
    private SPHelper helper;
    private SharedPreferencesUtil sharedPreferencesUtil;
    private SimpleDateFormat formatter;
    private String time;
    /**
     * Agreement rows produced by getTreatyConfigs, one map per entry with keys tcId, tcTitle,
     * tcOrder and tcUrl.
     */
    private List<Map<String,String>> list_xixin;
    private Date curDate;
    private Registration_Adapter adapter;
    private RecyclerView Hot_Commodities_GengDuo;
    private String p_time="";
    private double rate=2.00;
    private String prefix,agreementTitle;
    private MianXiQia_Register_InFO mianXiQia_Register_inFO;//用户数据
    private static String TAG = "UpdateUserinfo";
    /**
     * 不带参数启动
     */
    public static void lanuch(Context context) {
        Intent intent = new Intent(context,
                Registration_Of_Interest_Free_CardsActivity.class);
        context.startActivity(intent);
    }
    /**
     * 带参数启动
     */
    public static void lanuch(Context context,MianXiQia_Register_InFO mianXiQia_Register_inFO) {
        Intent intent = new Intent(context,
                Registration_Of_Interest_Free_CardsActivity.class);
        Bundle bundle = new Bundle();
        // The key must match the one initView passes to getSerializableExtra, or the screen reads
        // null.
        bundle.putSerializable("MianXiQia_Register_InFO", mianXiQia_Register_inFO);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.registration_of_interest_free_cards;
    }
    @Override
    protected void initView() {
        super.setTitle("开通汇通卡");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        ExitClient.activityList.add(this);
        user = UnionApplication.getCurrentUser();

        start= findViewById(R.id.start);
        // The activity itself is the listener for every view registered here, and onClick
        // dispatches on the view id.
        start.setOnClickListener(this);
        contract = findViewById(R.id.contract);
        contract.setOnClickListener(this);
        zhifu = findViewById(R.id.zhifu);
        zhifu.setOnClickListener(this);
        zhangcheng = findViewById(R.id.zhangcheng);
        zhangcheng.setOnClickListener(this);
        shengming = findViewById(R.id.shengming);
        shengming.setOnClickListener(this);
        contracts = findViewById(R.id.contracts);
        contracts.setOnClickListener(this);

        prefix = "";
        agreementTitle = "《注册协议》";
        // With prefix empty the span runs from 0 to 6, the length of 《注册协议》, so the whole title is
        // tinted; a non-empty prefix would stay untinted.
        SpannableStringBuilder builder = new SpannableStringBuilder(prefix + agreementTitle);
        // SPAN_EXCLUSIVE_INCLUSIVE means text later inserted at the end of the span would also
        // take the colour.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF01709F")), prefix.length(), (prefix + agreementTitle).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        //获取mperson

        mianXiQia_Register_inFO = (MianXiQia_Register_InFO) getIntent().getSerializableExtra("MianXiQia_Register_InFO");
        Log.i("aasd","mperson="+mianXiQia_Register_inFO);
        contract.setText(builder);
        // This branch sends the account-opening request straight away; a successful reply moves to
        // the pending-audit screen and finishes this one.
        if(mianXiQia_Register_inFO.getOpenAccountFlag().equals("0")&&mianXiQia_Register_inFO.getSetPasswordFlag().equals("1"))//判断开通情况
        {
            getOpen_An_Account();//开通账户
        }
        helper = new SPHelper(this,"authenti");
        // Read from the "authenti" preference file under the key "time" and only logged here.
        shangchi_time = helper.getString("time");
        Log.i("www","shangchi_time="+shangchi_time);
        sharedPreferencesUtil =SharedPreferencesUtil.getInstance(this);
        String tiemd=sharedPreferencesUtil.getSP("dianzan");
        // An empty or absent value counts as zero; a non-numeric value would make Integer.parseInt
        // throw NumberFormatException.
        if (!TextUtils.isEmpty(tiemd)){
            tiem_dianzan=Integer.parseInt(tiemd);
        }else{
            tiem_dianzan=0;
        }
        Log.i("sharedPreferencesUtil","tiem="+tiem_dianzan);//点赞后获取的value 值
        // Minute-precision pattern, the same pattern getTimeDifferenceHour uses for parsing.
        formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Hot_Commodities_GengDuo= (RecyclerView) findViewById(R.id.Hot_Commodities_GengDuo);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        Hot_Commodities_GengDuo.setLayoutManager(layoutManager);
        // Starts empty; the RecyclerView gets no adapter until the agreement query succeeds.
        list_xixin=new ArrayList<>();
        getDataxieyi();//注册协议信息


    }


    @Override
    protected void doBack() {
        super.doBack();
    }

    @Override
    public void onClick(View v) {
            // Each agreement view opens ContractActivity with its own code string, "1" to "5".
            switch (v.getId()){
                case R.id.header_left:
                    doBack();
                    break;
                case R.id.start://开通
                    getDataCard();
                    break;
                case  R.id.contract://协议
                    ContractActivity.lanuch(this, "1");//协议
                    break;
                // A click on this id is accepted but does nothing.
                case R.id.head_address_add:
                    break;
                case R.id.header_right_tv:
                    Learn_About_Interest_FreeActivity.lanuch(this);
                    break;
                case R.id.contracts://协议
                    ContractActivity.lanuch(this, "2");
                    break;
                case R.id.zhangcheng://协议
                    ContractActivity.lanuch(this, "3");
                    break;
                case R.id.shengming://协议
                    ContractActivity.lanuch(this, "4");
                    break;
                case R.id.zhifu://协议
                    ContractActivity.lanuch(this, "5");
                    break;
            }

    }

    /**
     * Start does not open anything itself; the fee query's reply decides the next screen.
     */
    private void getDataCard() {//汇通卡
        getqueryRealnameFee();
    }

    private void getDataxieyi() {//汇通卡 协议数据
        // onStart and onError are empty, so a failed query leaves the list blank with no message.
        getApi().treatyconfig_query(UnionApplication.getMemberID(), UnionApplication.getBusinessAreaAccountID(), "", "", new ApiListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(Object obj) {
            }

            @Override
            public void onCompelete(Object obj) {
                ApiResponse response = (ApiResponse) obj;
                // Only flag 1 is treated as success. The data is turned into a string and parsed,
                // and a new adapter is built on each success instead of calling setList.
                if (response.flag == 1) {
                    list_xixin = getTreatyConfigs(String.valueOf(response.data));
                    adapter = new Registration_Adapter(Registration_Of_Interest_Free_CardsActivity.this, list_xixin);
                    Hot_Commodities_GengDuo.setAdapter(adapter);
                }
            }
        });
    }
    /**
     * Binds one agreement title per row and opens the agreement page for the tapped row.
     */
    public class Registration_Adapter extends RecyclerView.Adapter<Registration_Adapter.MyViewHolder> {
        private List<Map<String,String>> list;
        private LayoutInflater layoutInflater;
        private Context context;

        public Registration_Adapter(Context context,List<Map<String, String>> list) {
            this.list = list;
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
        }

        /**
         * Only swaps the list reference; the RecyclerView redraws only after a notify call.
         */
        public void setList(List<Map<String, String>> list) {
            this.list = list;
        }
        @Override
        public Registration_Adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = layoutInflater.inflate(R.layout.registration_of_interest_item, parent, false);
            Registration_Adapter.MyViewHolder myViewHolder =new Registration_Adapter.MyViewHolder(view);
            return myViewHolder;
        }
        @Override
        public void onBindViewHolder(Registration_Adapter.MyViewHolder holder, final int position) {
            // optString gives "" for a missing key, so a row without a title shows 《》.
            holder.zhifu.setText("《"+list.get(position).get("tcTitle")+"》");
            holder.zhifu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time to look up the URL and title passed
                    // to the agreement page.
                    New_Agreement_MianXiQueActivity.lanuch(Registration_Of_Interest_Free_CardsActivity.this,list.get(position).get("tcUrl"),list.get(position).get("tcTitle"));
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
        class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView zhifu;
            MyViewHolder(View view) {
                super(view);
                zhifu=view.findViewById(R.id.zhifu);
            }

        }
    }

    private void getqueryRealnameFee() {//汇通卡 费用信息查询
        // Only onSuccess is overridden here; other reply handling is left to ReplyListener.
        getApi().getqueryRealnameFee(UnionApplication.getMemberID(), UnionApplication.getBusinessAreaAccountID(), "", new ReplyListener() {
            @Override
            protected void onSuccess(ApiResponse response) {
                // Putting the constant first means a null pay flag falls through to tiaozhuan
                // instead of throwing. The fee item is taken from the reply data by
                // MianXiQia_Request.getitemFee.
                if ("0".equals(mianXiQia_Register_inFO.getRealNamePayFlag())) {
                    // 先付实名认证的费用
                    Real_Name_Authentication_PAYActivity.lanuch(Registration_Of_Interest_Free_CardsActivity.this, mianXiQia_Register_inFO, "0", "0",
                            MianXiQia_Request.getitemFee(String.valueOf(response.data)));
                } else {
                    tiaozhuan();
                }
            }
        });
    }

    private void getOpen_An_Account() {//开通汇通账户
        // The string passed to ReplyListener is the progress text shown while the request runs.
        getApi().getOpen_An_Account(UnionApplication.getMemberID(), UnionApplication.getBusinessAreaAccountID(), "", new ReplyListener("正在开户...") {
            @Override
            protected void onSuccess(ApiResponse response) {
                Pending_AuditActivity.lanuch(Registration_Of_Interest_Free_CardsActivity.this, mianXiQia_Register_inFO, "1");
                // Finishing after the launch keeps the back key from returning to this screen.
                finish();
            }
        });
    }
    //计算两个时间相差的小时数，解析失败时返回空串
    public String getTimeDifferenceHour(String timeStr, String endTime) {

        // 返回的时间差
        String hours = "";
        // 获取历史时间
        Date start;
        // 保存相差的小时数
        float temp = 0;
        // Both arguments must match this pattern; a parse failure on either leaves hours as its
        // initial value.
        SimpleDateFormat smf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        try {
            start = smf.parse(timeStr);// 获取历史时间
            long endMillis = smf.parse(endTime).getTime();// 获取最新时间毫秒值
            long startMillis = start.getTime();// 获取历史时间的毫秒值
            // 得到相差的毫秒值
            long l = endMillis - startMillis;
            // The millisecond difference goes through a string into a float. Example: 10:00 to
            // 11:30 on one day gives 5,400,000 ms, divided by 3,600,000 gives 1.5, returned as
            // "1.5". An end before the start gives a negative value.
            String ls = Long.toString(l);
            float lf = Float.parseFloat(ls);
            temp = lf / (1000 * 60 * 60);// 将毫秒值转换为小时
            hours = Float.toString(temp);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return hours;
    }
    // 汇通卡
    private void dialogtishi() {
        // Inflated with no parent, so layout parameters on the layout's root are not applied.
        View view = LayoutInflater.from(this).inflate(R.layout.diglog_payment_tishi, null);
        final Dialog dialog = new AlertDialog.Builder(this).create();
        // The content view is set after show(), because AlertDialog builds its own content when
        // first shown and would replace a view set earlier.
        dialog.show();
        dialog.getWindow().setContentView(view);
        // Clearing this flag lets the soft keyboard open for input fields inside the custom view.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Taps outside no longer close the dialog; the back key is not affected by this setting.
        dialog.setCanceledOnTouchOutside(false);
        Button jixu = view.findViewById(R.id.jixu);
        jixu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continuing repeats the fee query, which again decides the next screen.
                getqueryRealnameFee();
                dialog.dismiss();

            }
        });

    }

    private void dialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.diglog_payment_zaici_tishi, null);
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setCanceledOnTouchOutside(false);
        // Re-runs the fee query and closes the dialog.
        Button genggai = view.findViewById(R.id.genggai);
        genggai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getqueryRealnameFee();
                dialog.dismiss();

            }
        });
        // Bound to the queding view and only closes the dialog.
        Button quxiao = view.findViewById(R.id.queding);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


    }

    private void tiaozhuan() {
        // Checks run in order, and the first match wins. Example: auth status "01", bind-card flag
        // "1" and password flag "0" skip the first two checks and open the payment password
        // screen. All steps done leads to pending audit.
        if (mianXiQia_Register_inFO.getAuthStatus().equals("00") || mianXiQia_Register_inFO.getAuthStatus().equals("03")) {
            Authentication_With_Real_NameActivity.lanuch(this, mianXiQia_Register_inFO);
        } else if (mianXiQia_Register_inFO.getBindBankCardFlag().equals("0")) {
            Choose_Your_Bank_CardActivity.lanuch(this, mianXiQia_Register_inFO, "0");
        } else if (mianXiQia_Register_inFO.getSetPasswordFlag().equals("0")){
            Payment_PasswordActivity.lanuch(this,mianXiQia_Register_inFO,"0");//支付设置
        }else {
            Pending_AuditActivity.lanuch(this,mianXiQia_Register_inFO,"1");//待审核
        }
    }

    //解析协议列表json串
    public static List<Map<String, String>> getTreatyConfigs(String josn) {
        // Rows keep the array's order; tcOrder is stored but not used for sorting.
        List<Map<String,String>> list = new ArrayList<>();
        Map<String, String> stringMap = null;
        try {
            JSONObject jsonObject = new JSONObject(josn);
            // optJSONArray returns null when the key is absent rather than throwing.
            JSONArray results = jsonObject.optJSONArray("treatyConfigs");

            for (int i = 0; i < results.length(); i++) {
                JSONObject videos = results.optJSONObject(i);
                stringMap = new HashMap<>();
                stringMap.put("tcId", videos.optString("tcId"));
                stringMap.put("tcTitle", videos.optString("tcTitle"));
                stringMap.put("tcOrder", videos.optString("tcOrder"));
                stringMap.put("tcUrl", videos.optString("tcUrl"));
                list.add(stringMap);
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged, and the rows parsed before the error are still
            // returned.
            e.printStackTrace();
        }
        return list;
    }


    @Override
    public void onClick(Dialog dialog, boolean retry, boolean isCancel)
    {
        // Dialog callback from the permission base class; the dialog is dismissed first, and
        // goSetting runs only when retry is true.
        super.onClick(dialog, retry, isCancel);
        dialog.dismiss();
        if (retry)
        {
            goSetting();
        }
    }
}
