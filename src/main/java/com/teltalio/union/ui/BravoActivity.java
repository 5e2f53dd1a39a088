/*
 * Gates one action button on the time since a stored earlier time. Each onResume starts the async
 * getBravo request, whose reply getCardReply turns into list, and reloads tiem_dianzan and
 * shangchi_time from two preference stores. A tap compares the hours elapsed, from
 * getTimeDifferenceHour, with tiem_dianzan divided by 60. Above that threshold, the first entry's
 * scAmount goes to Recognition_Of_BorrowingActivity; otherwise dialogtishi shows a prompt.
 * onResume and the click handlers share list, tiem_dianzan, shangchi_time and formatter, so a tap
 * relies on onResume having run first.
 */
package com.teltalio.union.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.teltalio.model.UnionFastParamOrder;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.http.ApiResponse;
import com.teltalio.union.enity.User;
import com.teltalio.union.permission.BaseFragmentRequestPermissionActivity;
import com.teltalio.union.util.ExitClient;
import com.teltalio.union.util.SPHelper;
import com.teltalio.union.util.SharedPreferencesUtil;

import java.text.DecimalFormat;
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

/**
 * 点赞记录
 */
public class BravoActivity extends  BaseFragmentRequestPermissionActivity {

    private static String TAG = "UpdateUserinfo";
    private User user;
    private RelativeLayout barck;
    private Button upload_ziliao;
    private String payCarNo = "";
    private String credit = "";
    private ImageView view1;
    private String payMoney;

    private UnionFastParamOrder order = null;
    private boolean bg = true;
    private SimpleDateFormat formatter;
    private String time;
    private int tiem_dianzan;
    private String shangchi_time;
    private Date curDate;
    private String p_time="";
    /**
     * Hours since shangchi_time. It starts at 2 and is only overwritten when a stored time exists,
     * so with nothing stored a tap passes whenever tiem_dianzan is below 120.
     */
    private double  hoursElapsed=2;
    private SPHelper helper;
    private SharedPreferencesUtil sharedPreferencesUtil;
    private JSONObject orderJSON;
    private String orderJSONStr;
    /**
     * Config entries from getCardReply, replaced on each successful getBravo reply. It stays empty
     * until the first reply, so until then a tap that passes the time check shows the
     * configuration toast.
     */
    List<Map<String, String>> list;


    public static void lanuch(Context context) {
        Intent intent = new Intent(context, BravoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bravo;
    }

    @Override
    protected void initView() {
        super.setTitle("点赞");
        ExitClient.activityList.add(this);
        upload_ziliao = (Button) findViewById(R.id.upload_ziliao);
        upload_ziliao.setOnClickListener(this);
        view1=(ImageView)findViewById(R.id.view1) ;
        barck=(RelativeLayout)findViewById(R.id.barck);
        user = UnionApplication.getCurrentUser();
        credit = user.getBAInfo().getCredit();
        payMoney="10";
        list=new ArrayList<Map<String, String>>();
    }
    @Override
    protected void onResume() {
        super.onResume();
        getBravo();
        sharedPreferencesUtil = SharedPreferencesUtil.getInstance(this);
        String tiem_dianzan1 = sharedPreferencesUtil.getSP("dianzan");//时间
        // A missing or empty value falls back to 0, which makes the threshold 0 hours; a non-empty
        // value must be a whole number for Integer.parseInt.
        if(!TextUtils.isEmpty(tiem_dianzan1)){
            tiem_dianzan = Integer.parseInt(tiem_dianzan1);
        }else {
            tiem_dianzan=0;
        }
        Log.i("sharedPreferencesUtil","tiem="+tiem_dianzan);
        helper=new SPHelper(BravoActivity.this, "panduan");
        //上一次的点赞时间
        shangchi_time =helper.getString("time");
        Log.i("www","shangchi_time="+shangchi_time);

        // onClick formats the current time with this formatter, so it must exist before any tap.
        // Its minute-level pattern matches the one getTimeDifferenceHour parses.
        formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");


    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_left:
                doBack();
                break;
            case R.id.upload_ziliao:
                curDate = new Date(System.currentTimeMillis());//获取当前时间
                String time = formatter.format(curDate);
                if(!TextUtils.isEmpty(shangchi_time)){
                    // Example: a stored 10:00 and a current 12:30 on the same day differ by 150
                    // minutes, and 9,000,000 ms / 3,600,000 gives "2.5", which is parsed to 2.5.
                    p_time= getTimeDifferenceHour(shangchi_time,time); //两个时间相差
                     hoursElapsed=Double.parseDouble(p_time);
                }
                double aa = 0;
                if(tiem_dianzan!=0){
                    // The cast before dividing keeps the fraction, so a tiem_dianzan of 90 gives
                    // 1.5 rather than 1.
                    aa =(double)tiem_dianzan/60;
                }else {
                    aa=0;
                }

                Log.i("aasd","aa="+aa);
                // The test is strict. With 2.5 hours elapsed and a threshold of 2.0 the tap
                // proceeds; at exactly 2.0 hours elapsed the dialog is shown instead.
                if (hoursElapsed>aa){
                    if(!list.isEmpty() && !TextUtils.isEmpty(list.get(0).get("scAmount"))){
                        // Only the first config entry is used. Its scAmount is parsed to a double
                        // and reformatted to two decimals, so "10" is passed on as "10.00".
                        Recognition_Of_BorrowingActivity.lanuch(BravoActivity.this, "4", doubleToString(new Double(list.get(0).get("scAmount"))));
                    }else {
                        showToastMessage("服务器参数配置有误！");
                    }

                }else {
                    dialogtishi();
                }
                break;
        }
    }
    public static String  doubleToString(double d) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(d);
    }
    private void dialogtishi() {
        View dialogView = LayoutInflater.from(BravoActivity.this).inflate(R.layout.diglog_payment_zaici_tishi, null);
        final Dialog dialog = new AlertDialog.Builder(BravoActivity.this).create();
        // show() runs before setContentView because the AlertDialog installs its own layout when
        // first shown, and that layout would replace a view set earlier.
        dialog.show();
        dialog.getWindow().setContentView(dialogView);
        dialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setCanceledOnTouchOutside(false);
        final Button genggai = (Button) dialogView.findViewById(R.id.genggai);
        genggai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!list.isEmpty()) {
                    // Unlike the main path, this passes scAmount as received, without
                    // doubleToString. It launches nothing when list is empty, but the dialog is
                    // still dismissed.
                    Recognition_Of_BorrowingActivity.lanuch(BravoActivity.this, "4", list.get(0).get("scAmount"));
                }
                dialog.dismiss();
            }
        });
        final Button queding = (Button) dialogView.findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    /**
     * 计算两个时间相差多少小时
     *
     * @param startTime 传进来时间格式为："yyyy-MM-dd HH:mm"
     *
     * @param endTime 传进来时间格式为："yyyy-MM-dd HH:mm"
     *
     * @return 相差的小时数，解析失败时为空字符串
     */
    public String getTimeDifferenceHour(String startTime, String endTime) {
        // Both inputs must match "yyyy-MM-dd HH:mm"; if either does not, the ParseException branch
        // returns an empty string.
        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String time;

        try {
            Date begin = dfs.parse(startTime);// 开始时间
            long between = dfs.parse(endTime).getTime() - begin.getTime();// 得到两者的毫秒数
            // Milliseconds become hours as a float, so the result can be fractional, or negative
            // when endTime precedes startTime. For example, 90 minutes gives "1.5".
            time = Float.toString(Float.parseFloat(Long.toString(between)) / 3600000F);
        } catch (ParseException e) {

            e.printStackTrace();
            time = "";
        }
        return time;

    }

    /**
     * Builds one map per supportConfigBeanList entry, with the keys scAmount, scBackTarget and
     * turcProductPic. turcProductPic is rewritten for each reward, so the map keeps only the last
     * reward's picture. A JSONException, such as an entry lacking supportRewarConfigBeanList,
     * stops parsing and returns the maps added before it.
     */
    public static List<Map<String, String>> getCardReply(String reply) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        try {
            JSONObject object = new JSONObject(reply);
            JSONArray supportConfigBeanList = object.optJSONArray("supportConfigBeanList");
            for (int i = 0; i < supportConfigBeanList.length(); i++) {
                object = supportConfigBeanList.getJSONObject(i);
                Map<String, String> map = new HashMap<String, String>();
                map.put("scAmount", object.optString("scAmount"));
                map.put("scBackTarget", object.optString("scBackTarget"));
                JSONArray supportRewarConfigBeanList = object.getJSONArray("supportRewarConfigBeanList");
                for(int j = 0; j < supportRewarConfigBeanList.length(); j++){
                    String turcProductPic = supportRewarConfigBeanList.getJSONObject(j).optString("turcProductPic");
                    map.put("turcProductPic",turcProductPic);

                }
                list.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  list;
    }

    @Override
    protected void doBack() {
        super.doBack();
    }

    /**
     * Handles the base class's dialog callback. The dialog is always dismissed, and only a
     * positive choice calls goSetting.
     */
    @Override
    public void onClick(Dialog dialog, boolean positiveOption, boolean negativeOptions) {
        super.onClick(dialog, positiveOption, negativeOptions);
        dialog.dismiss();
        if (positiveOption) {
            goSetting();
        }
    }

    /**
     * 点赞支持商品
     */
    private void getBravo() {
        // Sends the member ID and the business-area account ID with an empty third argument. Only
        // onSuccess is handled; it replaces list with the parsed config.
        getApi().getBravo(UnionApplication.getMemberID(), UnionApplication.getBusinessAreaAccountID(), "", new ReplyListener() {
            @Override
            protected void onSuccess(ApiResponse response) {
                list = getCardReply(String.valueOf(response.data));
            }
        });
    }
}
