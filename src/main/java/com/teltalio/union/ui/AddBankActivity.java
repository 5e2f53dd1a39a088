/*
 * Screen for binding either a bank card or a prepaid member card to the current member. A mode
 * flag, toggled by two tab views, sets the labels and hints. It also decides which picker "choose"
 * opens (request code 1 for banks, 2 for card companies) and which operation type and company code
 * addBank sends. onActivityResult stores the picked Bank or PrepaymentCardCompany and shows its
 * name. addBank then validates the typed number and the name and posts them. On success, a card
 * whose auth flag is 0 opens a dialog whose ok and cancel callbacks either launch quick-pay setup
 * or simply go back.
 */
package com.teltalio.union.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.Bank;
import com.teltalio.union.enity.MemberCard;
import com.teltalio.union.enity.PrepaymentCardCompany;
import com.teltalio.union.http.ApiListener;
import com.teltalio.union.http.ApiResponse;
import com.teltalio.union.view.NormalDialog;
import com.teltalio.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the focus listener with an empty body and the dialog listener whose ok and cancel
 * close this screen after the post-add dialog.
 */
public class AddBankActivity extends BaseFragmentActivity implements View.OnFocusChangeListener,NormalDialog.NormalDialogListener {
    private EditText tvBankNum = null;
    private Button btnAdd = null;
    private TextView tvBankName;
    private TextView cardNum;
    /**
     * Card parsed from the latest successful add response; ok() passes it to the quick-pay screen,
     * and the dialog is only shown after it has been parsed to a non-null value.
     */
    private MemberCard userCard;
    private NormalDialog normalDialog;
    /**
     * Starts in bank mode; the two tab clicks set it and the choose click and addBank read it.
     */
    private boolean isBank = true;
    /**
     * Stays null until the first non-empty company response arrives; later non-empty responses
     * replace its contents in place.
     */
    private List<PrepaymentCardCompany> companyList;
    private TextView bank_num_title,companyName_title;
    /**
     * Last bank and card company picked; switching modes clears only the displayed name, so these
     * keep their old values until a new pick.
     */
    private Bank mBank;
    private PrepaymentCardCompany mCardCompany;
    private String bankNum = "";
    private TextView prepaidLayout,bankLayout,choose;

    @Override
    protected int getLayoutId() {
        return R.layout.bankadd;
    }

    @Override
    protected void initView() {
        setTitle(getResources().getString(R.string.mymember_add_title));
        btnAdd = (Button) findViewById(R.id.bankcards_add);
        tvBankName = (TextView) findViewById(R.id.companyName);
        cardNum = (TextView) findViewById(R.id.card_num);
        companyName_title = (TextView) findViewById(R.id.companyName_title);
        tvBankName = (TextView) findViewById(R.id.companyName);
        bank_num_title = (TextView) findViewById(R.id.bank_num_title);
        prepaidLayout = (TextView) findViewById(R.id.prepaidLayout);
        bankLayout = (TextView) findViewById(R.id.bankLayout);
        choose = (TextView) findViewById(R.id.choose);
        // Company list is requested once while the view is being set up, before any click listener
        // is attached.
        getPrepaymentCardCompany();
        btnAdd.setOnClickListener(this);
        choose.setOnClickListener(this);
        prepaidLayout.setOnClickListener(this);
        bankLayout.setOnClickListener(this);
    }

    @Override
    public void onFocusChange(View view, boolean b) {

    }

    //获取储值卡公司列表
    private void getPrepaymentCardCompany() {
        // onStart and onError are empty, so a failed company request leaves the screen unchanged
        // and silent.
        getApi().getPrepaymentCardCompany(UnionApplication.getBusinessAreaID(), new ApiListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(Object o) {
            }

            @Override
            public void onCompelete(Object o){
                ApiResponse response = (ApiResponse) o;
                // A flag of 0 is treated as failure and its errorMessage is toasted; any other
                // flag reads data as a JSONArray.
                if (response.flag == 0) {
                    showToastMessage(response.errorMessage);
                } else {
                    JSONArray result = (JSONArray)response.data;
                    // A null or empty array leaves any earlier list untouched instead of clearing
                    // it.
                    if (result != null && result.length() > 0) {
                        if (companyList == null) {
                            companyList = new ArrayList<>();
                        } else {
                            companyList.clear();
                        }
                        companyList.addAll(PrepaymentCardCompany.onParseResponse(result));
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the view id picks the action below.
        super.onClick(v);
        switch (v.getId()){
            case R.id.bankcards_add:
                addBank();
                break;
            case R.id.choose:
                // Request code 1 opens the bank picker and 2 the card-company picker;
                // onActivityResult tells the two results apart by these codes.
                if (isBank){
                    Intent intent = new Intent(this, BankActivity.class);
                    startActivityForResult(intent, 1);
                }else {
                    Intent cardIntent = new Intent(this, PrepaymentCardCompanyActivity.class);
                    startActivityForResult(cardIntent, 2);
                }

                break;
            case R.id.bankLayout:
                // Fields are cleared only when the mode actually changes, so tapping the tab that
                // is already active keeps what was typed.
                if (!isBank){
                    cardNum.setText("");
                    tvBankName.setText("");
                }
                isBank = true;
                setBankLayout();
                break;
            case R.id.prepaidLayout:
                if (isBank){
                    tvBankName.setText("");
                    cardNum.setText("");
                }
                isBank = false;
                setPrepaidLayout();
                break;
        }
    }

    /**
     * Highlights the bank tab, greys the prepaid tab, relabels both fields for bank cards and
     * clears any error marks left on them.
     */
    private void setBankLayout(){
        prepaidLayout.setTextColor(getResources().getColor(R.color.usercard_layout_grey));
        prepaidLayout.setBackground(getResources().getDrawable(R.drawable.add_usercard_none_click));
        bankLayout.setTextColor(getResources().getColor(R.color.usercard_layout_blue));
        bankLayout.setBackground(getResources().getDrawable(R.drawable.add_usercard_onclick));
        bank_num_title.setText("银行卡号");
        companyName_title.setText("银行名称");
        tvBankName.setHint("请选择所属银行");
        cardNum.setHint("请输入银行卡号");
        clearTextShowError(tvBankName);
        clearTextShowError(cardNum);
    }

    /**
     * Mirror of setBankLayout for prepaid member cards: the prepaid tab is highlighted and the
     * labels and hints switch to company and member-card wording.
     */
    private void setPrepaidLayout(){
        bankLayout.setTextColor(getResources().getColor(R.color.usercard_layout_grey));
        bankLayout.setBackground(getResources().getDrawable(R.drawable.add_usercard_none_click));
        prepaidLayout.setTextColor(getResources().getColor(R.color.usercard_layout_blue));
        prepaidLayout.setBackground(getResources().getDrawable(R.drawable.add_usercard_onclick));
        bank_num_title.setText("会员卡号");
        companyName_title.setText("会员卡公司");
        tvBankName.setHint("请选择所属公司");
        cardNum.setHint("请输入会员卡号");
        clearTextShowError(tvBankName);
        clearTextShowError(cardNum);
    }

    /**
     * Reads the company name and card number, then checks them in a fixed order; the first failed
     * check shows its error and returns without any request.
     */
    private void addBank() {
        String companyName = tvBankName.getText().toString();
        bankNum = cardNum.getText().toString();
        String companyCode;
        String operationType;
        if (isBank) {
            if (TextUtils.isEmpty(bankNum)) {
                editTextShowError("请输入要绑定的银行卡号", cardNum);
                return ;
            }
            if (TextUtils.isEmpty(companyName)) {
                showToastMessage("请选择开户行");
                return ;
            }
            // Only bank numbers get a format check through StringUtil.isBankCardNumber; a
            // member-card number only has to be non-empty.
            if (!StringUtil.isBankCardNumber(bankNum)) {
                editTextShowError("请输入正确的银行卡号", cardNum);
                return ;
            }
            // The company code falls back to null when no bank has been picked, even though a name
            // is shown.
            companyCode = (mBank == null ? null : mBank.getCode());
            // Operation type "0" marks a bank card here and "2" a prepaid card below.
            operationType = "0";
        } else {
            if (TextUtils.isEmpty(bankNum)) {
                editTextShowError("请输入要绑定的会员卡号", cardNum);
                return ;
            }
            if (TextUtils.isEmpty(companyName)) {
                showToastMessage("请选择会员卡公司");
                return ;
            }
            companyCode = (mCardCompany == null ? null : mCardCompany.getCode());
            operationType = "2";
        }
        // Sends member, account and business-area ids from UnionApplication together with the
        // number, name, operation type, company code and a fixed literal string.
        getApi().addBank(UnionApplication.getMemberID(), UnionApplication.getBusinessAreaAccountID(), UnionApplication.getBusinessAreaID(), bankNum, companyName, operationType, companyCode, "验证码", new ApiListener() {
            @Override
            public void onStart() {
                showProgress("正在添加...");
            }

            @Override
            public void onError(Object err) {
                // Progress is cancelled on both the error and the completion path, so the spinner
                // shown in onStart never stays up.
                cancelProgress();
                if(err != null){
                    showToastMessage(err.toString());
                }
            }

            @Override
            public void onCompelete(Object data) {
                cancelProgress();
                ApiResponse response = (ApiResponse) data;
                if(response.flag == 0){
                    showToastMessage(response.errorMessage);
                }else{
                    // On success both fields are cleared before the response is parsed, so a null
                    // parse leaves an empty form and no message.
                    tvBankName.setText("");
                    cardNum.setText("");
                    userCard = MemberCard.onParseResponse((JSONObject) response.data);
                    if (userCard == null)
                        return ;
                    // An auth flag of 0 leads to the quick-pay dialog; any other value toasts
                    // success and closes the screen.
                    if (userCard.getIsAuth() == 0) {
                        showNormalDialog();
                    } else {
                        showToastMessage("绑定成功");
                        doBack();
                    }
                }
            }
        });
    }



    private void showNormalDialog(){
        // The dialog is kept in a field because ok() and cancel() dismiss it later.
        normalDialog = NormalDialog.getInstance("添加成功","确定","取消","立即开通快捷支付功能");
        normalDialog.setListener(this);
        normalDialog.show(getSupportFragmentManager(),"");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch replaces the stored selection only when the result is OK, the intent is
        // non-null and the "result" extra is non-null; otherwise the previous pick stays.
        if (requestCode == 1){
            if (resultCode == RESULT_OK && data != null) {
                mBank = (Bank) data.getSerializableExtra("result");
                if (mBank != null) {
                    tvBankName.setText(mBank.getName());
                }
            }
        }else if (requestCode == 2){
            if (resultCode == RESULT_OK && data != null) {
                mCardCompany = (PrepaymentCardCompany) data.getSerializableExtra("result");
                if (mCardCompany != null) {
                    tvBankName.setText(mCardCompany.getName());
                }
            }
        }
    }

    @Override
    public void ok() {
        // Dismisses the dialog, opens quick-pay setup for the card just added and then closes this
        // screen.
        normalDialog.dismiss();
        OpenFastPayACtivity.launch(this,userCard);
        doBack();
    }

    @Override
    public void cancel() {
        // Declining quick-pay still closes the screen, since the card is already bound.
        normalDialog.dismiss();
        doBack();
    }
}
