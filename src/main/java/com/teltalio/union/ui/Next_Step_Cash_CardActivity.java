/*
 * Lets the user choose which services a bank card is bound for and submits that choice. initView
 * reads the card number, receive flag and registration info from the launch intent. It hides the
 * second option unless the registration's OpenAccountFlag is "1". The finish button builds a
 * comma-separated BussinessType and calls bindBank_setcardbuss. The server's reply then decides
 * the next step: an error toast, a step back, closing the card flow, or the password or
 * pending-audit screen.
 */
package com.teltalio.union.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.MianXiQia_Register_InFO;
import com.teltalio.union.enity.User;
import com.teltalio.union.http.ApiListener;
import com.teltalio.union.http.ApiResponse;
import com.teltalio.union.permission.BaseFragmentRequestPermissionActivity;
import com.teltalio.union.util.ExitClient;

public class Next_Step_Cash_CardActivity extends BaseFragmentRequestPermissionActivity {

    private User user;
    private static String TAG = "UpdateUserinfo";
    private String receive;
private MianXiQia_Register_InFO mianXiQia_Register_inFO;
    public static void lanuch(Context context) {
        Intent intent = new Intent(context, Next_Step_Cash_CardActivity.class);
        // REORDER_TO_FRONT brings an existing instance of this activity to the top instead of
        // stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }
    public static void lanuch(Context context, String ProductCode, String receive, MianXiQia_Register_InFO mianXiQia_Register_inFO,String bindBankList,String Bank) {
        Intent intent = new Intent(context, Next_Step_Cash_CardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Each string extra is concatenated with "", so a null argument arrives as the text
        // "null". receive must be exactly "1" for the early-finish branch after a successful bind.
        intent.putExtra("RequestParam",""+ProductCode);
        intent.putExtra("receive",""+receive);
        intent.putExtra("Bank",""+Bank);
        intent.putExtra("bindBankList",""+bindBankList);
        Bundle bundle=new Bundle();
        bundle.putSerializable("MianXiQia_Register_InFO",mianXiQia_Register_inFO);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    private String RequestParam;
    private RadioGroup tutongka_id;
    private LinearLayout huitongyewu;
    private CheckBox tixian_id;
    private String bindBankList;
    private CheckBox boy_id;
    private Button wancheng;
    private String BussinessType="";
    private String Bank_card_number;
    @Override
    protected void initView() {
        super.setTitle("添加银行卡");
        // Adds this activity to the shared ExitClient.activityListCard list; the success path
        // later calls ExitClient.exitClienCard().
        ExitClient.activityListCard.add(this);
        user = UnionApplication.getCurrentUser();
         receive = this.getIntent().getStringExtra("receive");
        bindBankList = this.getIntent().getStringExtra("bindBankList");
        Bank_card_number = this.getIntent().getStringExtra("Bank");
         RequestParam = this.getIntent().getStringExtra("RequestParam");
        mianXiQia_Register_inFO = (MianXiQia_Register_InFO) this.getIntent().getSerializableExtra("MianXiQia_Register_InFO");
        tutongka_id = (RadioGroup) findViewById(R.id.tutongka_id);
        tixian_id = (CheckBox) findViewById(R.id.tixian_id);
        boy_id= (CheckBox) findViewById(R.id.boy_id);
        huitongyewu=(LinearLayout)findViewById(R.id.huitongyewu);
        wancheng=(Button)findViewById(R.id.wancheng);
        wancheng.setOnClickListener(this);
        // The huitongyewu row stays visible only when registration info exists and its
        // OpenAccountFlag is "1". onClick checks this visibility before adding "2".
        if(mianXiQia_Register_inFO==null||!mianXiQia_Register_inFO.getOpenAccountFlag().equals("1")){
            huitongyewu.setVisibility(View.GONE);
        }
    }
    private void bindBank_setcardbuss(String BussinessType,String CardType,String Checked,String BankCardNumbet){
        getApi().bindBank_setcardbuss(UnionApplication.getMemberID(),UnionApplication.getBusinessAreaAccountID(), UnionApplication.getBusinessAreaID(), BussinessType, CardType, Checked, BankCardNumbet, new ApiListener() {
            @Override
            public void onStart() {
                Next_Step_Cash_CardActivity.this.showProgress("正在绑定银行卡...");
            }

            @Override
            public void onError(Object error) {
                Next_Step_Cash_CardActivity.this.cancelProgress();
                if (error != null) {
                    Next_Step_Cash_CardActivity.this.showToastMessage(error.toString());
                }
            }

            @Override
            public void onCompelete(Object result) {
                Next_Step_Cash_CardActivity.this.cancelProgress();
                ApiResponse response = (ApiResponse) result;
                // flag 0 is a failure shown as a toast, and 36 shows the message and goes back.
                // Any other flag counts as success and sets RESULT_OK for a caller that started
                // this screen for a result.
                if (response.flag == 0) {
                    Next_Step_Cash_CardActivity.this.showToastMessage(response.errorMessage);
                } else if (response.flag == 36) {
                    showToastMessage(response.errorMessage);
                    doBack();
                } else {
                    setResult(RESULT_OK);
                    // With receive "1" the activity finishes and exitClienCard runs, returning
                    // before the registration-based navigation below.
                    if(receive !=null&& receive.equals("1")){
                        Next_Step_Cash_CardActivity.this.finish();
                        ExitClient.exitClienCard();
                        return;
                    }
                    if(mianXiQia_Register_inFO!=null){
                        // SetPasswordFlag "0" leads to the payment password screen and "1" to the
                        // pending audit screen with "1". Any other value leaves the user on this
                        // screen.
                        if(mianXiQia_Register_inFO.getSetPasswordFlag().equals("0")){
                            Payment_PasswordActivity.lanuch(Next_Step_Cash_CardActivity.this,mianXiQia_Register_inFO);
                        }else if(mianXiQia_Register_inFO.getSetPasswordFlag().equals("1")){
                            Pending_AuditActivity.lanuch(Next_Step_Cash_CardActivity.this,mianXiQia_Register_inFO,"1");
                        }
                    }else{
                        Next_Step_Cash_CardActivity.this.finish();
                        ExitClient.exitClienCard();
                    }
                }
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.header_left) {
            doBack();

        }  else if (id == R.id.wancheng) {
            // BussinessType is reset to "" on every click, so repeated taps do not build on an
            // earlier value.
            tixian_id = (CheckBox) findViewById(R.id.tixian_id);
            boy_id= (CheckBox) findViewById(R.id.boy_id);
            BussinessType="";
            if(boy_id.isChecked()){
                BussinessType="1";
            }
            // The "2" option only counts while its row is visible, so a checked but hidden box is
            // ignored. Both boxes checked gives "1,2", only tixian_id gives "2", and neither gives
            // "".
            if(huitongyewu.getVisibility()==View.VISIBLE){
                if(tixian_id.isChecked()){
                    if(TextUtils.isEmpty(BussinessType)){
                        BussinessType=BussinessType+"2";
                    }else{
                        BussinessType=BussinessType+",2";
                    }
                }
            }
            Log.i("aasd","aaa="+BussinessType);
            // Card type "2" and checked "true" are fixed; the card number is the "Bank" extra from
            // the launch intent.
            bindBank_setcardbuss(BussinessType,"2","true",Bank_card_number);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.next_step_cash_card_activity;
    }

    @Override
    protected void doBack() {
        super.doBack();
    }

    @Override
    public void onClick(Dialog dialog, boolean isR, boolean isCancel) {
        super.onClick(dialog, isR, isCancel);
        dialog.dismiss();
        // A positive answer runs goSetting(); the dialog is dismissed in both cases.
        if (isR) {
            goSetting();
        }
    }
}
