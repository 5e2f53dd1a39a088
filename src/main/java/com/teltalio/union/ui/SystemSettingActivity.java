/*
 * Builds the settings screen and sends each row's click through onClick, either to another
 * activity or to a local action: sign-in, cache clearing, version install, logout or switching
 * account. UnionApplication.isLogin() decides whether an action runs or the user is sent to login.
 * A non-empty UnionApplication.BusinessAreaID hides the switch-account row and picks which logout
 * path Exit takes. The auto-login checkbox reads and writes the SPHelper store "is" under
 * "isAutoLogin". Network calls run in CustomerAsyncTask objects that are created on first use and
 * reused on later clicks.
 */
package com.teltalio.union.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.teltalio.model.response.Response;
import com.teltalio.pay.http.PayException;
import com.teltalio.pay.http.UnionApi;
import com.teltalio.union.R;
import com.teltalio.union.Shopping.view.PayPwdEditText;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.control.ProcessController;
import com.teltalio.union.enity.BusinessAreaAccount;
import com.teltalio.union.enity.MianXiQia_Register_InFO;
import com.teltalio.union.image.ImageManager;
import com.teltalio.union.login.LoginActivity;
import com.teltalio.union.login.LoginSelectBusinessArea;
import com.teltalio.union.request.CustomerAsyncTask;
import com.teltalio.union.util.SPHelper;
import com.teltalio.union.util.Update;
import com.teltalio.util.EncrptUtil;
import com.teltalio.util.StringUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SystemSettingActivity extends BaseActivity
{
    /**
     * Pending update from Update.UpdateVerion.get(). The upgrade and version rows get click
     * listeners only when it is non-null and needs install, so onClick reaches install() only in
     * that case.
     */
    private Update.UpdateVerion updateVerion;
    private Update mUpdate;
    private TextView systemsetting_version;
    /**
     * The clear-cache confirmation dialog is built once by clearCache and shown again on later
     * clicks.
     */
    private AlertDialog ad;

    private Button btnExit;
    private TextView zhanghuanquan;

    /**
     * The business-area list task is created on the first switch-account click; later clicks run
     * the same object again.
     */
    private CustomerAsyncTask task;


    private TextView switchAccount;
    private CheckBox boy_id;
    private SPHelper helper;

    private MianXiQia_Register_InFO mianXiQia_Register_inFO;
    private PayPwdEditText payPwdEditText;
    private RadioGroup radioGroup_sex_id;
    /**
     * Loaded from preferences in initView and used only to set the checkbox's first state.
     */
    boolean isAutoLogin = false ;
    @Override
    protected int getLayoutId()
    {
        return R.layout.systensetting;
    }
    @Override
    protected void initView()
    {
        // Must exist before putVeresionInfo runs, because its no-update branch reads
        // mUpdate.getOldVersion().
        mUpdate = new Update(this);
        findViewById(R.id.systemsetting_about).setOnClickListener(this);
        findViewById(R.id.systemsetting_signin).setOnClickListener(this);
        findViewById(R.id.systemsetting_clearcache).setOnClickListener(this);
        findViewById(R.id.zhanghuanquan).setOnClickListener(this);
        findViewById(R.id.shortcut).setOnClickListener(this);
        // Kept so it can be passed unchanged to the account security screen.
        mianXiQia_Register_inFO= (MianXiQia_Register_InFO) getIntent().getSerializableExtra("MianXiQia_Register_InFO");
        switchAccount = (TextView) findViewById(R.id.switchAccount);
        switchAccount.setOnClickListener(this);
        // The row stays visible only when no business-area ID is set.
        if(!StringUtil.isEmpty(UnionApplication.BusinessAreaID))
            switchAccount.setVisibility(View.GONE);

        systemsetting_version = (TextView) findViewById(R.id.systemsetting_version);
        btnExit = (Button) findViewById(R.id.systemsetting_exit);
        btnExit.setOnClickListener(this);
        setTitle("设置");
        // Must follow the lookup of systemsetting_version above, which this call writes to.
        putVeresionInfo();


        helper=new SPHelper(this,"is");
        isAutoLogin = helper.getBoolean("isAutoLogin");
        Log.i("aasd","isAutoLogin="+isAutoLogin);

        radioGroup_sex_id = (RadioGroup) findViewById(R.id.radioGroup_sex_id);
        boy_id = (CheckBox) findViewById(R.id.boy_id);
        boy_id.setChecked(isAutoLogin);
        // The click fires after the box toggles, so isChecked() is already the new state that gets
        // stored.
        boy_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("aasd","boy="+boy_id.isChecked());
                if(boy_id.isChecked()){
                    helper.putValues(new SPHelper.ContentValue("isAutoLogin", true));
                }else {
                    helper.putValues(new SPHelper.ContentValue("isAutoLogin", false));
                }
            }
        });

    }
    /**
     * Sets the version label from the pending update. Example: an update that needs install makes
     * the label show its version plus the install prompt and makes it clickable. Otherwise the
     * label shows the installed version and no install listener is attached.
     */
    private void putVeresionInfo()
    {
        updateVerion = Update.UpdateVerion.get();
        boolean flag = updateVerion != null && updateVerion.needInstall();
        if(flag)
        {
            findViewById(R.id.systemsetting_upgrade).setOnClickListener(this);
            systemsetting_version.setOnClickListener(this);
            systemsetting_version.setText(" 新版本:" + updateVerion.ver.getVersion() + " 点击安装");
        }
        else
        {
            systemsetting_version.setText(" 当前已是最新版本:" + mUpdate.getOldVersion().getVersion() );
        }
    }
    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.systemsetting_about) {
               startActivity(new Intent(SystemSettingActivity.this,AboutActivity.class));
        } else if (id == R.id.systemsetting_signin) {
                // Sign-in needs a logged-in user; gotoLogin finishes this screen, so the return
                // stops further work.
                if(!UnionApplication.isLogin()){
                    gotoLogin();
                    return;
                }
            	sigin();
        } else if (id == R.id.systemsetting_clearcache) {
                clearCache();
        } else if (id == R.id.shortcut) {
                SystemSetting_ShortcutActivity.lanuch(this);
        } else if (id == R.id.systemsetting_upgrade) {
                updateVerion.install();
        } else if (id == R.id.systemsetting_version) {
                updateVerion.install();
        } else if (id == R.id.systemsetting_exit) {
                // Logged in with an empty BusinessAreaID leads to showQuitDialog. A non-empty ID
                // leads to onConfirmLoginOut. Not logged in (button reads the login label, set in
                // onResume) goes straight to login.
                if(UnionApplication.isLogin()){
                    if(StringUtil.isEmpty(UnionApplication.BusinessAreaID))
                        showQuitDialog();
                    else{
                        onConfirmLoginOut();
                    }
                }else{
                    gotoLogin();
                }
        } else if (id == R.id.zhanghuanquan) {
                // Forwards the register info received by this screen and marks the request with
                // receive "1".
                Intent  intent=new Intent(this, SystemSetting_AnQuanActivity.class);
                Bundle mBundLe = new Bundle();
                mBundLe.putSerializable("MianXiQia_Register_InFO",mianXiQia_Register_inFO);
                intent.putExtras(mBundLe);
                intent.putExtra("receive","1");
                startActivity(intent);
        } else if (id == R.id.switchAccount) {
                if(!UnionApplication.isLogin()){
                    gotoLogin();
                    return;
                }
                getBusnessAreaList();
        } else {
                // Ids not handled here go to BaseActivity's handler.
                super.onClick(v);
        }
    }

   /**
    * Shows a custom-layout password dialog. On completion the entered code is MD5-hashed and
    * handed to getCash_Withdrawals. show() runs before setContentView because the window content
    * is replaced after the dialog is shown. Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard
    * serve the input field.
    */
   private void dialog() {
       final LayoutInflater inflater = LayoutInflater.from(this);
       @SuppressLint("InflateParams")
       final View textEntryView = inflater.inflate(R.layout.new_user_payment, null);
       @SuppressLint("ResourceType")
       final Dialog dialog = new AlertDialog.Builder(this).create();
       dialog.show();

       dialog.getWindow().setContentView(textEntryView);
       dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
       dialog.setCanceledOnTouchOutside(false);

       ImageView l1 = (ImageView) textEntryView.findViewById(R.id.lis1);
       l1.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               dialog.dismiss();
           }
       });
       payPwdEditText = (PayPwdEditText) textEntryView.findViewById(R.id.ppe_pwd);
       payPwdEditText.initStyle(R.drawable.edit_num_bgs, 6, 0.33f, R.color.usercard_light_hei, R.color.usercard_light_hei, 35);
       payPwdEditText.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
           @Override
           public void onFinish(String str) {
               dialog.dismiss();
               // Only the MD5 hash of the entered text leaves this listener.
               String ma = payPwdEditText.getPwdText().toString();
               getCash_Withdrawals(EncrptUtil.getMd5String(ma));
           }
       });

   }

    private ArrayList<BusinessAreaAccount> businessAreaAccounts=null;
    /**
     * Fetches the user's business-area accounts and, on success, opens LoginSelectBusinessArea
     * with them, tagged with this screen's name, then finishes this screen.
     */
    protected void getBusnessAreaList() {
        if(task==null){
            task = new CustomerAsyncTask( this){
                // Written in doInBack and read in onPosExcute. Because the task object is reused,
                // each run overwrites it, and a PayException leaves it as it was before that run.
                Response res = null;
                @Override
                public void onPrepare() {
                    super.onPrepare();
                    showProgress("正在获取账户列表");
                }
                @Override
                public void doInBack() {
                    try {
                        UnionApi api = new UnionApi(SystemSettingActivity.this, UnionApplication.baseUrl);
                        res = api.getUserBusinessAreaList(UnionApplication.getUserAccount());

                    } catch (PayException e) {
                        e.printStackTrace();
                    }
                }
                @SuppressLint("NewApi")
                @Override
                public void onPosExcute() {
                    cancelProgress();

                    if (res.flag == Response.FLAG.FAIL) {
                        showToastMessage(res.errorMessage);
                    } else {
                        // On success the payload is treated as a JSON array and converted into
                        // account objects.
                        JSONArray data = (JSONArray) res.data;
                        businessAreaAccounts = (ArrayList) BusinessAreaAccount.getList(data);
                        // A null list only adds a toast; the selection screen is still launched
                        // with it and this screen still finishes.
                        if(businessAreaAccounts==null)
                            showToastMessage("获取信息错误");
                        LoginSelectBusinessArea.lanuch(SystemSettingActivity.this,"SystemSettingActivity",businessAreaAccounts);
                        finish();
                    }
                }
            };

        }
        task.excute();
    }
    /**
     * After confirmation it logs out and opens LoginActivity with FLAG_ACTIVITY_CLEAR_TOP, which
     * removes activities above an existing login instance. Unlike showQuitDialog it does not
     * finish the main activity or this screen.
     */
    private void onConfirmLoginOut()
    {
        confirm("确定注销当前账号吗",v -> {
            UnionApplication.logout();
            // Registers this activity with the "SystemSet" controller only when that controller
            // exists.
            if(ProcessController.getController("SystemSet")!=null)
                ProcessController.getController("SystemSet").addCache(SystemSettingActivity.this);
            Intent intent=new Intent(this,LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        });
    }
    /**
     * Same confirmation and logout, but it ends in gotoLogin, which finishes the main activity and
     * this screen.
     */
    private void showQuitDialog()
    {
        confirm("确定注销当前账号吗", v -> {
            UnionApplication.logout();
            if(ProcessController.getController("SystemSet")!=null)
                ProcessController.getController("SystemSet").addCache(SystemSettingActivity.this);
            gotoLogin();

        });
    }



    /**
     * Runs each time the screen returns, so the button label follows login state changed on other
     * screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(UnionApplication.isLogin())
            btnExit.setText("退出登录");
        else
            btnExit.setText("登  录");
    }

    private void clearCache()
    {
        if(ad == null)
        {
            ad = new AlertDialog.Builder(this).create();
            ad.setMessage("确认清除本地缓存数据？");
            ad.setButton(AlertDialog.BUTTON_POSITIVE, "确认", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // Only the ImageManager cache is cleared here.
                    ImageManager.getInstace(SystemSettingActivity.this).clear();
                    showToastMessage("缓存已清除");

                }
            });
            // A null listener makes Cancel just dismiss the dialog.
            ad.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener)null);
        }
        ad.show();
    }

    /**
     * Created on the first sign-in click and reused after that.
     */
    private CustomerAsyncTask signTask=null;
    private void sigin(){
    	
        if(signTask==null){
            signTask = new CustomerAsyncTask(this) {
                Response res = null;
                @Override
                public void onPrepare() {
                    super.onPrepare();
                    showProgress("正在签到...");
                }

                @Override
                public void doInBack() {
                    // Signs in for the current business-area account ID.
                    res = getNewApi().signIn(UnionApplication.getBusinessAreaAccountID());
                }

                @Override
                public void onPosExcute() {
                    cancelProgress();
                    super.onPosExcute();
                    if (res.flag == Response.FLAG.FAIL) {
                        showToastMessage("签到失败!" + res.errorMessage);
                    } else {
                        // The success payload is a JSON object and is saved as the member's
                        // sign-in info before the toast.
                        UnionApplication.onSaveMemberSignInfo((JSONObject) res.data);
                        showToastMessage("签到成功!");
                    }
                }
            };
        }
        signTask.excute();
    }
    /**
     * Finishes UnionApplication.mainActivity, so that field must be set before this is called. It
     * then opens LoginActivity with tag "1" and finishes this screen.
     */
    private void gotoLogin() {
        UnionApplication.mainActivity.finish();
        Intent  intent=new Intent(this, LoginActivity.class);
        startActivity(intent.putExtra("tag","1"));
        finish();
    }

    private void getCash_Withdrawals(String md5String) {



    }



}
