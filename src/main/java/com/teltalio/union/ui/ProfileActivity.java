/*
 * Shows the member's profile screen and routes its taps to other screens. On each resume, getData
 * fetches user info and customer status in one background task. It caches the user, calls showData
 * to fill the name, phone, credit and balance views, and relabels the account type from the
 * fetched status. Most taps need login and otherwise go to LoginActivity; the payment and
 * order-making taps also need storage permission and must pass checkUserIsCustomer, which reads
 * the cached mQueryCustomerResponse. The avatar is loaded through ImageUtils, which calls back
 * cutBitmap or cutBitmapError.
 */
package com.teltalio.union.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teltalio.customer.qrcodepayment.QRcodePaymentActivity;
import com.teltalio.model.response.Response;
import com.teltalio.union.R;
import com.teltalio.union.address.Address_CountActivity;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.control.ProcessController;
import com.teltalio.union.customview.MyImageView;
import com.teltalio.union.enity.User;
import com.teltalio.union.login.LoginActivity;
import com.teltalio.union.permission.BaseRequestPermissionActivity;
import com.teltalio.union.permission.RequestPermissionProcess;
import com.teltalio.union.request.CustomerAsyncTask;
import com.teltalio.union.share.ShareQRCodeActivity;
import com.teltalio.union.ui.deposit.DepositInfo;
import com.teltalio.union.ui.offlineorder.OfflineOrder;
import com.teltalio.union.ui.offlineorder.OfflineOrderPendListActivity;
import com.teltalio.union.ui.registercustomer.RegistCustomerActivity;
import com.teltalio.union.ui.registercustomer.model.QueryCustomerResponse;
import com.teltalio.union.util.GsonUtil;
import com.teltalio.util.BMapUtil;
import com.teltalio.util.ImageUtils;
import com.teltalio.util.StringUtil;

import org.json.JSONObject;

/**
 * Implements the image loader's callback so that the loaded avatar can be made round before it is
 * shown.
 */
public class ProfileActivity extends BaseRequestPermissionActivity implements ImageUtils.NeedCutBitmapListener {

    @BindView(R.id.headIv)
    MyImageView headIv;
    @BindView(R.id.name)
    TextView nameTv;
    @BindView(R.id.phone)
    TextView phoneTv;
    @BindView(R.id.pendOfflineOrder)
    View pendOfflineOrder;
    @BindView(R.id.creditTv)
    TextView creditTv;
    @BindView(R.id.balanceTv)
    TextView balanceTv;
    @BindView(R.id.consumeBalanceTv)
    TextView consumeBalanceTv;
    @BindView(R.id.userType)
    TextView userType;
    @BindView(R.id.consumeBalanceTvTitle)
    TextView consumeBalanceTvTitle;

    /**
     * Set from the application's cached user in initView and replaced by each profile fetch that
     * is not a FAIL; it may be null.
     */
    User user;
    /**
     * Created on the first getData call and re-run on every later one instead of being rebuilt.
     */
    CustomerAsyncTask task;
    /**
     * Customer-status result of the last successful fetch. It stays null until one succeeds, and
     * checkUserIsCustomer treats null the same as status NONE.
     */
    QueryCustomerResponse mQueryCustomerResponse;
    /**
     * Created on the first balance tap and reused on later taps.
     */
    private CustomerAsyncTask mJudgment_withdrawalTask = null;

    /**
     * Returns true only when the status exists and is none of NONE, PENDING or REBUT. In every
     * other case it shows a dialog and returns false. A missing, NONE or rejected status offers
     * the registration screen, and PENDING shows a plain alert.
     */
    private boolean checkUserIsCustomer() {
        if (mQueryCustomerResponse == null || mQueryCustomerResponse.Status == QueryCustomerResponse.NONE){
            confirm("还未升级成商户，现在升级?", null, v ->{
                RegistCustomerActivity.lanuch(this, mQueryCustomerResponse);
            });
        }else if (mQueryCustomerResponse.Status == QueryCustomerResponse.PENDING){
            alert("您的升级申请还在审核中，请通过后在使用", null);
        }else if (mQueryCustomerResponse.Status == QueryCustomerResponse.REBUT){
            // The rejection reason from the response is placed inside the prompt text.
            confirm("您的申请被驳回："+mQueryCustomerResponse.Reason+",是否要重新提交资料", null, v ->{
                RegistCustomerActivity.lanuch(this, mQueryCustomerResponse);
            });
        }else {
            return true;
        }
        return false;
    }

    /**
     * Opens the order list with a two-digit code chosen by button, from "00" for allOrder to "04"
     * for compeleteOrder. A tap while logged out goes to login instead.
     */
    @OnClick({R.id.allOrder, R.id.noPayOrder, R.id.noSendOrder, R.id.noConfirmOrder, R.id.compeleteOrder})
    void onOrderClick(View v){
        if (!UnionApplication.isLogin()) {
            gotoLogin();
            return;
        }
        int id = v.getId();
        if (id == R.id.allOrder){
            Shopping_CountActivity.lanuch(this, "00");
        }else if (id == R.id.noPayOrder){
            Shopping_CountActivity.lanuch(this, "01");
        }else if (id == R.id.noSendOrder){
            Shopping_CountActivity.lanuch(this, "02");
        }else if (id == R.id.noConfirmOrder){
            Shopping_CountActivity.lanuch(this, "03");
        }else if (id == R.id.compeleteOrder){
            Shopping_CountActivity.lanuch(this, "04");
        }
    }
    /**
     * Single handler for the other profile buttons, dispatched by view id. Each branch applies its
     * own mix of login, permission and customer checks before it launches a screen.
     */
    @OnClick({R.id.pendOfflineOrder, R.id.qrcodePay, R.id.makeOrder, R.id.balanceLLy,
            R.id.creditLLy, R.id.userInfo, R.id.orderTv, R.id.addressTv, R.id.settingTv, R.id.qrcodeTv, R.id.shareTv, R.id.inTv,
            R.id.helpTv, R.id.qaTv})
    void click(View view){
        int id = view.getId();
        if (id == R.id.pendOfflineOrder){
            // 待审核列表
            if (UnionApplication.isLogin()) {
                OfflineOrderPendListActivity.lanuch(this);
            }else {
                gotoLogin();
            }
        }else if (id == R.id.qrcodePay) {
            //二维码付款
            if (UnionApplication.isLogin()) {
                // Without storage permission, onCheckResult from the base activity is called with
                // that permission and code 0, and no screen opens on this tap.
                if (RequestPermissionProcess.getInstance(this).checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // Only a status that passes checkUserIsCustomer reaches the payment screen;
                    // any other status sees that method's dialog.
                    if (checkUserIsCustomer()){
                        QRcodePaymentActivity.open(this, mQueryCustomerResponse);
                    }
                }else {
                    onCheckResult(0, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }else {
                gotoLogin();
            }
        }else if (id == R.id.makeOrder){
            // 下单
            if (UnionApplication.isLogin()) {
                if (RequestPermissionProcess.getInstance(this).checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (checkUserIsCustomer()){
                        OfflineOrder.lanuch(this, mQueryCustomerResponse);
                    }
                }else {
                    onCheckResult(0, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            } else {
                gotoLogin();
            }
        }else if (id == R.id.balanceLLy){
            if (UnionApplication.isLogin()) {
                // The balance tap fetches deposit info first, and the withdrawal screen opens only
                // if that request succeeds.
                getDepositInfo();
            }else {
                gotoLogin();
            }
        }else if (id == R.id.creditLLy){
            if (UnionApplication.isLogin()) {
                Order_Flow_New_Activity.lanuch(this, null);
            }else {
                gotoLogin();
            }
        }else if (id == R.id.userInfo){
            if (UnionApplication.isLogin()) {
                ProfileUserInfoActivity.lanuch(this, null, null, null);
            } else {
                gotoLogin();
            }
        }
        else if (id == R.id.orderTv) {
            if (UnionApplication.isLogin()) {
                Shopping_CountActivity.lanuch(this);
            } else {
                gotoLogin();
            }
        } else if (id == R.id.addressTv) {
            if (UnionApplication.isLogin()) {
                startActivity(new Intent(this, Address_CountActivity.class));
            } else {
                gotoLogin();
            }
        } else if (id == R.id.settingTv) {
            if (UnionApplication.isLogin()) {
                // Registers this activity in the "SystemSet" controller's cache before the
                // settings screen opens.
                ProcessController.createController("SystemSet").addCache(this);
                Intent intent = new Intent(this, SystemSettingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("MianXiQia_Register_InFO", null);
                intent.putExtras(bundle);
                intent.putExtra("receive","1");
                startActivity(intent);
            } else {
                gotoLogin();
            }
        } else if (id == R.id.qrcodeTv) {
            // The QR code and share screens need only storage permission, not login.
            if (RequestPermissionProcess.getInstance(this).checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                startActivity(new Intent(this, ProfileShareActivity.class));
            }else {
                onCheckResult(0, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

        } else if (id == R.id.shareTv) {
            if (RequestPermissionProcess.getInstance(this).checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                startActivity(new Intent(this, ShareQRCodeActivity.class));
            }else {
                onCheckResult(0, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

        }  else if (id == R.id.inTv) {
            if (UnionApplication.isLogin()) {
                // A PASS status means joining is already complete, so the tap stops at an alert.
                if (mQueryCustomerResponse != null && mQueryCustomerResponse.Status == QueryCustomerResponse.PASS){
                    alert("已经完成入驻", null);
                    return;
                }
                // Registration needs coarse location permission. The current status object, which
                // may be null, is passed along.
                if (RequestPermissionProcess.getInstance(this).checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    RegistCustomerActivity.lanuch(this, mQueryCustomerResponse);
                }else {
                    onCheckResult(0, Manifest.permission.ACCESS_COARSE_LOCATION);
                }


            } else {
                gotoLogin();
            }

        }  else if (id == R.id.helpTv) {
            // Help and messages open with no login or permission check.
            startActivity(new Intent(this, HelpActivity.class));
        } else if (id == R.id.qaTv) {
            startActivity(new Intent(this, MessageActivity.class));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_persioncenter;
    }



    @Override
    protected void initView() {
        // Fills the views from the application's cached user; getData later replaces this with
        // fetched data.
        user = UnionApplication.getCurrentUser();
        showData();
    }

    /**
     * Sends the member, account and area ids to the withdrawal-judgment call. On SUCCESS it parses
     * the response data into DepositInfo and opens New_Put_ForwardActivity; any other flag ends
     * silently here.
     */
    private void getDepositInfo() {
        if (mJudgment_withdrawalTask == null){
            mJudgment_withdrawalTask = new CustomerAsyncTask(this) {
                // Carries the response from doInBack to onPosExcute.
                Response res = null;
                @Override
                public void doInBack() {
                    res = getMianXiApi().getJudgment_withdrawal(UnionApplication.getMemberID(), UnionApplication.getBusinessAreaAccountID(),UnionApplication.getBusinessAreaID());
                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    if (res.flag == Response.FLAG.SUCCESS) {
                        New_Put_ForwardActivity.lanuch(getContext(), GsonUtil.fromJson(res.data.toString(), DepositInfo.class));
                    }
                }
            }.setMessage("正在查询");
        }
        mJudgment_withdrawalTask.excute();
    }

    /**
     * Runs two requests one after the other in a single background step, user info and then
     * customer status, and applies both in onPosExcute. User info is applied for any flag other
     * than FAIL, but showData runs in every case, so a failed fetch redraws the previous user.
     */
    private void getData() {
        if (task == null){
            task = new CustomerAsyncTask(this) {
                Response res = null;
                Response mQueryCustomerHttpResponse = null;
                @Override
                public void doInBack() {
                    res = getNewApi().getUserInfo(UnionApplication.getBusinessAreaID(), UnionApplication.getBusinessAreaMemberID(), "0", null);
                    mQueryCustomerHttpResponse = getNewApi().queryCustomer(UnionApplication.getMemberID(), UnionApplication.getBusinessAreaAccountID(), UnionApplication.getBusinessAreaID());
                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    if (res.flag != Response.FLAG.FAIL) {
                        // A parse that yields null shows an error toast, and the null user is
                        // still passed to onSaveCurrentUser.
                        user = User.onParseResponse((JSONObject) res.data);
                        if (user == null) {
                            showToastMessage("获取用户信息错误");
                        }
                        UnionApplication.onSaveCurrentUser(user, (JSONObject) res.data);
                    }
                    showData();
                    // The customer status updates only on SUCCESS. Otherwise the previous
                    // mQueryCustomerResponse and both labels stay as they were.
                    if (mQueryCustomerHttpResponse.flag == Response.FLAG.SUCCESS){
                        mQueryCustomerResponse  = GsonUtil.fromJson(mQueryCustomerHttpResponse.data.toString(), QueryCustomerResponse.class);
                        // Any status other than NONE and REBUT, PENDING included, labels the
                        // account as an alliance merchant and titles the amount as a rebate quota.
                        // NONE or REBUT shows consumer with a spending-quota title.
                        if (mQueryCustomerResponse.Status != QueryCustomerResponse.NONE && mQueryCustomerResponse.Status != QueryCustomerResponse.REBUT){
                            userType.setText("联盟商家");
                            consumeBalanceTvTitle.setText("让利额度");
                        }else {
                            userType.setText("消费者");
                            consumeBalanceTvTitle.setText("消费额度");
                        }
                    }

                }
            };
        }
        task.excute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches profile and status on every resume, reusing the single task object.
        getData();
    }


    /**
     * Does nothing while user is null. The amounts come from BAInfo, and the phone number passes
     * through mobilePhoneAddSymbol before it is shown.
     */
    private void showData() {
        if (user != null) {
            if (user.getBAInfo() != null) {
                nameTv.setText(user.getName());
                phoneTv.setText(StringUtil.mobilePhoneAddSymbol(user.getMobilePhone()));
                pendOfflineOrder.setVisibility(user.getBAInfo().isPendMember() ? View.VISIBLE : View.GONE);
                // The solo credit string is parsed as a float and cast to int before it is
                // formatted with 0 decimals, so "1234.9" becomes 1234. Balance and consumable
                // balance keep 2 decimals.
                creditTv.setText(StringUtil.formatMoneyNoFlag(((int)Float.parseFloat(user.getBAInfo().getSoloCredit())), 0));
                balanceTv.setText(StringUtil.formatMoneyNoFlag(user.getBAInfo().getCredit(), 2));
                consumeBalanceTv.setText(StringUtil.formatMoneyNoFlag(user.getBAInfo().getCanConsumeBanlance(), 2));
            }
            // When logged out, the name and phone are overwritten with a login prompt and an empty
            // string, and the default head icon is set.
            if (!UnionApplication.isLogin()) {
                nameTv.setText("点击登录");
                headIv.setBackgroundResource(R.drawable.icon_my_head_default);
                phoneTv.setText("");
            }
            if (user != null) {
                try {
                    // Requests the avatar with 480 and 800, the default head icon for both
                    // fallback drawables, and this activity as the callback. Any exception from
                    // the request is swallowed.
                    ImageUtils.getInstace(UnionApplication.mContext).displaycut(headIv, user.getHeadPhoto(), 480, 800,
                            R.drawable.icon_my_head_default, R.drawable.icon_my_head_default, this);
                }catch (Exception e){
                }
            }
        }
    }



    @Override
    public void cutBitmap(View loadedView, Bitmap loadedImage, String imageUri) {
        // The view must be an ImageView for the cast below to succeed.
        loadedImage = BMapUtil.toRoundBitmap(loadedImage);
        ((ImageView)loadedView).setImageBitmap(loadedImage);

    }

    @Override
    public void cutBitmapError(View loadedView, int type) {
        // On a load error the default head icon is set as the view's background; the image
        // drawable is not touched.
        loadedView.setBackground(getResources().getDrawable(R.drawable.icon_my_head_default));
    }

    /**
     * Opens login with an empty "tag" extra. Every logged-out branch above ends here.
     */
    private void gotoLogin() {
        startActivity(new Intent(this, LoginActivity.class).putExtra("tag",""));
    }

}
