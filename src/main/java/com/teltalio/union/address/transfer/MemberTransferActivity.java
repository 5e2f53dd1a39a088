/*
 * Lets the user send money to another member. It shows the payee from a string extra, fetches the
 * sender's transferable balance and per-transfer limits, and enables the confirm button only for
 * an amount inside those limits. Confirm saves the typed amount and opens a bottom password
 * dialog; when input finishes, the password is MD5-hashed and sent with the amount and the payee's
 * account in a transfer request. Success registers this screen with the MemberTransfer process
 * controller and opens the success page with the response data, while failure shows an error
 * dialog whose retry reopens the password dialog with the same amount.
 */
package com.teltalio.union.address.transfer;

import android.app.Dialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltalio.model.response.Response;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.control.ProcessController;
import com.teltalio.union.customview.MyImageView;
import com.teltalio.union.enity.MemberTransferInfo;
import com.teltalio.union.enity.TransferInfo;
import com.teltalio.union.request.CustomerAsyncTask;
import com.teltalio.union.ui.BaseFragmentActivity;
import com.teltalio.union.view.CommomDialog;
import com.teltalio.union.view.MallInputPWDailogBottome;
import com.teltalio.util.EncrptUtil;
import com.teltalio.util.ImageUtils;
import com.teltalio.util.StringUtil;

import java.math.BigDecimal;

/**
 * 会员转账
 */
public class MemberTransferActivity extends BaseFragmentActivity implements View.OnClickListener, MallInputPWDailogBottome.BottomInputPayPasswdListener{

    private MyImageView ivHead;
    private TextView memberName;
    private TextView limit;
    private TextView canTransfer;
    private EditText et_trnsferMoney;
    private Button confrim;
    private RelativeLayout limit_layout;

    private MallInputPWDailogBottome pwDailogBottome;

    private String mobilePhone, transferMoney;
    private TransferInfo transferInfo;
    private MemberTransferInfo memberTransferInfo;
    /**
     * Holds the message of the last failed transfer for showErrorDialog.
     */
    private String errorMessage = "";

    private CommomDialog errorDialog;

    /**
     * infoTask is built once and reused; transferTask is rebuilt on every attempt so it captures
     * that attempt's password.
     */
    private CustomerAsyncTask infoTask, transferTask;

    /**
     * Keeps the amount to at most two decimals. A "." typed into an empty field becomes "0.", and
     * once the text holds a dot followed by two characters any further insertion is discarded;
     * returning null accepts the input unchanged. Example: with 12.34 shown, typing 5 is rejected.
     */
    InputFilter[] inputFilter = {new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source.equals(".") && dest.toString().length() == 0) {
                return "0.";
            }
            if (dest.toString().contains(".")) {
                int index = dest.toString().indexOf(".");
                if (dest.toString().substring(index).length() == 3) {
                    return "";
                }
            }
            return null;
        }
    }};

    @Override
    protected void initView() {
        setTitle("会员转账");
        ivHead = (MyImageView)findViewById(R.id.member_head);
        memberName = (TextView)findViewById(R.id.member_name);
        limit = (TextView)findViewById(R.id.limit);
        canTransfer = (TextView)findViewById(R.id.canTransfer);
        et_trnsferMoney = (EditText) findViewById(R.id.transfer_money);
        limit_layout = (RelativeLayout)findViewById(R.id.limit_layout);
        et_trnsferMoney.addTextChangedListener(transferWatcher);
        // The filter and watcher are attached before the balance loads; until transferInfo arrives
        // the watcher keeps confirm disabled.
        et_trnsferMoney.setFilters(inputFilter);
        confrim = (Button)findViewById(R.id.confrim);
        confrim.setOnClickListener(this);
        initData();
    }

    private void initData(){
        memberTransferInfo = new MemberTransferInfo(getIntent().getStringExtra("MemberTransferInfo"));
        mobilePhone = getIntent().getStringExtra("MobilePhone");
        if(memberTransferInfo == null){
            return;
        }
        ImageUtils.getInstace(this).display(ivHead,memberTransferInfo.getHeadPhoto(),R.drawable.icon_my_head_default, R.drawable.icon_my_head_default);
        memberName.setText("收款方: "+ memberTransferInfo.getName()+ " ("+ StringUtil.mobilePhoneAddSymbol4(mobilePhone) + ")");
        getTransferInfo();
    }

    private void getTransferInfo(){
        if(infoTask == null){
            infoTask = new CustomerAsyncTask(this){

                Response res;

                @Override
                public void onPrepare() {
                    super.onPrepare();
                    showCurrencyProgress("");
                }

                @Override
                public void doInBack() {
                    res = getUnionApi().getTransferInfo(UnionApplication.getBusinessAreaAccountID(), UnionApplication.getBusinessAreaMemberID(), UnionApplication.getBusinessAreaID());
                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    cancleCurrencyProgress();
                    // On failure nothing is shown and transferInfo stays null, so confirm stays
                    // disabled for any amount.
                    if(res.flag == Response.FLAG.SUCCESS){
                        transferInfo = TransferInfo.onParseResponse(res.data.toString());
                        putData();
                    }
                }
            };
        }
        infoTask.excute();
    }

    private void putData(){
        if(transferInfo == null){
            return;
        }
        // The balance is rounded half-up to two places and shown as a double, so a balance of 100
        // reads 100.0.
        canTransfer.setText("可转账金额 ¥ "+new BigDecimal(transferInfo.getAbleMoney().doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
        // Only the first risk rule is shown; with no rules the limit row is hidden.
        if(transferInfo.getRiskRule().size() > 0){
            limit.setText("当前单笔转账额度最高为 ¥"+transferInfo.getRiskRule().get(0).getMax()+",最低为 ¥"+transferInfo.getRiskRule().get(0).getMin());
        }else{
            limit_layout.setVisibility(View.GONE);
        }
    }

    TextWatcher transferWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String money = s.toString();

            // Confirm is first enabled, then each check below may turn it off, so the final state
            // depends only on the text and transferInfo.
            confrim.setEnabled(true);
            if(transferInfo == null){
                confrim.setEnabled(false);
                return;
            }

            if(!StringUtil.isEmpty(money)){
                double curMoney = Double.valueOf(money);
                // The ceiling is the smaller of the first rule's max and the balance, or the
                // balance alone when there are no rules; if the first rule is null it stays 0,
                // which disables every amount.
                double max = 0;

                if(transferInfo.getRiskRule().size() > 0){
                    if(transferInfo.getRiskRule().get(0) != null){
                        if(transferInfo.getRiskRule().get(0).getMax() < transferInfo.getAbleMoney().doubleValue()){
                            max = transferInfo.getRiskRule().get(0).getMax();
                        }else{
                            max = transferInfo.getAbleMoney().doubleValue();
                        }
                    }
                }else{
                    max = transferInfo.getAbleMoney().doubleValue();
                }

                // Example: balance 500, rule max 200 and min 10 give a ceiling of 200; 5 and 300
                // disable confirm, 150 enables it. The text "0." parses to 0 and fails the
                // positive check.
                if(curMoney > 0 && curMoney <= max){
                    if(transferInfo.getRiskRule().size() > 0){
                        if(transferInfo.getRiskRule().get(0) != null){
                            if(curMoney >= transferInfo.getRiskRule().get(0).getMin()){
                                confrim.setEnabled(true);
                            }else{
                                confrim.setEnabled(false);
                            }
                        }else{
                            confrim.setEnabled(false);
                        }
                    }else{
                        confrim.setEnabled(true);
                    }
                }else{
                    confrim.setEnabled(false);
                }
            }else{
                confrim.setEnabled(false);
            }
        }
    };

    /**
     * Retry reopens the password dialog; transferMoney is kept from the last confirm, so the same
     * amount is sent again.
     */
    private void showErrorDialog(){
        new CommomDialog(this, R.style.dialog, errorMessage, new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm, boolean isForce) {
                dialog.dismiss();
                if (confirm) {
                   showBottomDialog();
                }
            }
        }).setPositiveButton("重试").show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_member_transfer;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.confrim:
                // The amount is captured at click time; later edits have no effect until confirm
                // is pressed again.
                transferMoney = et_trnsferMoney.getText().toString();
                showBottomDialog();
                break;
        }
    }

    private void showBottomDialog(){
        pwDailogBottome = new MallInputPWDailogBottome();
        pwDailogBottome.setListener(this);
        pwDailogBottome.setShowData(0,"");
        pwDailogBottome.show(getSupportFragmentManager(),"");
    }

    /**
     * Sends the already hashed password with the saved amount and the payee's account id.
     */
    private void memberTransfer(final String password){
        transferTask = new CustomerAsyncTask(this){

            Response res;

            @Override
            public void onPrepare() {
                super.onPrepare();
                showCurrencyProgress("转账确认");
            }

            @Override
            public void doInBack() {
                res = getUnionApi().memberTransfer(UnionApplication.getBusinessAreaAccountID(),UnionApplication.getBusinessAreaMemberID(),UnionApplication.getBusinessAreaID(),password, memberTransferInfo.getAccountID(), transferMoney);
            }

            @Override
            public void onPosExcute() {
                super.onPosExcute();
                cancleCurrencyProgress();
                // On success this screen is added to the MemberTransfer cache, and the success
                // page opens only when the response carries non-empty data.
                if(res.flag == Response.FLAG.SUCCESS){
                    ProcessController.getController("MemberTransfer").addCache(MemberTransferActivity.this);
                    if(res != null && res.data != null && !StringUtil.isEmpty(res.data.toString())){
                        TransferSuccess.open(MemberTransferActivity.this,res.data.toString());
                    }
                }else{
                   errorMessage = res.errorMessage;
                    showErrorDialog();
                }
            }
        };
        transferTask.excute();
    }

    @Override
    public void ok(String result) {
        // Only closes the dialog; this callback sends no transfer.
        pwDailogBottome.dismiss();;
    }

    @Override
    public void intputFinsh(String result) {
        pwDailogBottome.dismiss();
        // The entered password leaves this screen only as its MD5 hash.
        String pwd = EncrptUtil.getMd5String(result);
        memberTransfer(pwd);
    }

    @Override
    public void cancel() {
        if(pwDailogBottome != null){
            pwDailogBottome.dismiss();
        }
    }

}
