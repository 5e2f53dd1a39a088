/*
 * Form for binding a withdrawal card. It collects holder name, ID number, card number, bank, bank
 * address and phone. The bank is chosen in BankActivity with request code 1, and onActivityResult
 * writes the picked name into cardBank. addBank reads the fields and checks them in order,
 * stopping at the first empty one.
 */
package com.teltalio.union.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltalio.union.R;
import com.teltalio.union.enity.Bank;
import com.teltalio.union.enity.MemberCard;
import com.teltalio.union.enity.PrepaymentCardCompany;

import java.util.List;

public class AddCashBankActivity extends BaseFragmentActivity {
    private Button btnAdd = null;
    private MemberCard userCard;
    private List<PrepaymentCardCompany> companyList;
    private Bank mBank;
    private PrepaymentCardCompany mCardCompany;
    /**
     * Input fields of the form; addBank reads all of them except bankSecond and bankThird.
     */
    private EditText userName,userNo,cardNo,bankAddress,bankSecond,bankThird,mobile;
    private ImageView chooseAddress,chooseBank;
    private TextView cardBank;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_cashbank;
    }

    @Override
    protected void initView() {
        setTitle("绑定提现卡");
        btnAdd = (Button) findViewById(R.id.bankcards_add);
        userName = (EditText) findViewById(R.id.card_user_name);
        userNo = (EditText) findViewById(R.id.card_user_no);
        cardNo = (EditText) findViewById(R.id.card_no);
        cardBank = (TextView) findViewById(R.id.card_bank);
        bankAddress = (EditText) findViewById(R.id.card_address);
        bankSecond = (EditText) findViewById(R.id.card_bank_second);
        bankThird = (EditText) findViewById(R.id.card_bank_third);
        mobile = (EditText) findViewById(R.id.card_mobile);
        chooseAddress = (ImageView) findViewById(R.id.card_address_right);
        chooseBank = (ImageView) findViewById(R.id.card_bank_right);
        // The activity is the click listener for the add button and both arrow icons; onClick
        // routes them by view id.
        btnAdd.setOnClickListener(this);
        chooseAddress.setOnClickListener(this);
        chooseBank.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.bankcards_add:
                addBank();
                break;
            case R.id.card_address_right:

                break;
            case R.id.card_bank_right:
                // Opens the bank picker with request code 1; the chosen Bank returns through
                // onActivityResult.
                Intent intent = new Intent(this, BankActivity.class);
                startActivityForResult(intent, 1);
                break;
        }
    }


    /**
     * Values are read once up front, then checked in the order name, ID number, card number, bank,
     * address, phone; only emptiness is tested.
     */
    private void addBank() {
        String name = userName.getText().toString();
        String no = userNo.getText().toString();
        String d_sNo = cardNo.getText().toString();
        String companyName = cardBank.getText().toString();
        String bankAddr = bankAddress.getText().toString();
        String phone = mobile.getText().toString();
        if (TextUtils.isEmpty(name)){
            editTextShowError("请输入持卡人姓名",userName);
            return;
        }
        if (TextUtils.isEmpty(no)){
            editTextShowError("请输入持卡人身份证号",userNo);
            return;
        }
        if (TextUtils.isEmpty(d_sNo)) {
            editTextShowError("请输入银行卡号", cardNo);
            return ;
        }
        // The bank gets a toast rather than a field error because cardBank is a TextView that is
        // filled only by the picker.
        if (TextUtils.isEmpty(companyName)) {
            showToastMessage("请选择所属银行");
            return ;
        }
        if (TextUtils.isEmpty(bankAddr)) {
            editTextShowError("请输入银行卡号", bankAddress);
            return ;
        }
        if (TextUtils.isEmpty(phone)) {
            editTextShowError("请选择所属银行", mobile);
            return ;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A selection is replaced only when the result is OK, the intent is non-null and the
        // "result" extra is non-null.
        if (requestCode == 1){
            if (resultCode == RESULT_OK && data != null) {
                mBank = (Bank) data.getSerializableExtra("result");
                if (mBank != null) {
                    cardBank.setText(mBank.getName());
                }
            }
        }else if (requestCode == 2){
            if (resultCode == RESULT_OK && data != null) {
                mCardCompany = (PrepaymentCardCompany) data.getSerializableExtra("result");
                if (mCardCompany != null) {
                    cardBank.setText(mCardCompany.getName());
                }
            }
        }
    }
}
