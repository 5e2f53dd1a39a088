/*
 * Shows a payment QR code built from the "pay" extra, together with an expiry time computed from
 * the "expressTime" minutes. It lets the user save a screenshot of the screen or share a stored
 * image through the Weixin share manager. initView reads the extras and renders the screen, and
 * onClick dispatches the back, baocun and fenxiang taps. A baocun tap captures the decor view,
 * saves it to the gallery and to shopping.jpg on external storage, then opens a dialog that
 * broadcasts "zhifuchenggong" and finishes. The fenxiang share reads that same shopping.jpg path,
 * so it depends on an earlier save.
 */
package com.teltalio.union.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltalio.thirdplat.weixin.WeiXinListener;
import com.teltalio.thirdplat.weixin.WeiXinManagerWXImageObject;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.User;
import com.teltalio.union.permission.BaseFragmentRequestPermissionActivity;
import com.teltalio.union.util.ExitClient;
import com.teltalio.union.util.ImgUtils;
import com.teltalio.union.util.SPHelper;
import com.teltalio.util.QRCUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Scavenger_Payment_ShoppingActivity extends BaseFragmentRequestPermissionActivity {
    private static String TAG = "UpdateUserinfo";
    private User user;
    private RelativeLayout bingbu;
    private Button baocun;
    private TextView fenxiang;
    private ImageView erweima;
    private LinearLayout wexinpay;
    private LinearLayout zhifubaopay;
    private int w;
    private Bitmap bm = null;
    private String expressTime;
    private SimpleDateFormat formatter;
    private Date curDate;
    private String tag;
    private TextView tishi;
    private Bitmap mBitmap = null;
    private ImageView header_left;
    private Bitmap screenShotAsBitmap;
    private FileOutputStream out;
    private TextView tiems;
    private int Time = 0;
    private String pay;
    private SPHelper helper;
    /**
     * Registered on each share call; it reports failure and success with toasts, and a cancel does
     * nothing.
     */
    private WeiXinListener mWxPayHandlerListener = new WeiXinListener() {

        @Override
        public void onError(int errCode, String errMsg) {
            showToastMessage("分享失败!");
        }

        @Override
        public void onCompelete(Object data) {
            showToastMessage("分享成功!");
        }

        @Override
        public void onCancel() {
        }
    };
    String shareText = "";

    public static void lanuch(Context context) {
        Intent intent = new Intent(context, Scavenger_Payment_ShoppingActivity.class);
        // REORDER_TO_FRONT brings an existing instance of this activity forward instead of
        // stacking a new one, and no extras are attached here.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    /**
     * All three extras are read back in initView: expressTime is a minute count held as text, and
     * tag "0" selects the first payment-code label.
     */
    public static void lanuch(Context context, String tag, String pay, String expressTime) {
        Intent intent = new Intent(context, Scavenger_Payment_ShoppingActivity.class);
        intent.putExtra("tag",tag);
        intent.putExtra("expressTime",expressTime);
        intent.putExtra("pay", pay);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.scavenger_payment_activity;
    }

    @Override
    protected void initView() {
        ExitClient.activityList.add(this);
        // w is the QR bitmap edge in pixels, used for both width and height in initView.
        w = 720;
        user = UnionApplication.getCurrentUser();
        tag = this.getIntent().getStringExtra("tag");
        pay = this.getIntent().getStringExtra("pay");
        expressTime =  this.getIntent().getStringExtra("expressTime");
        try{
            // A missing or non-numeric expressTime falls into the catch and becomes 0 minutes, so
            // the shown time equals the current time.
            Time = Integer.parseInt(expressTime);
        }catch (Exception e){
            Time = 0;
        }
        tishi = (TextView)findViewById(R.id.tishi);
        // Only tag "0" picks the first label; every other value gets the second.
        if(tag.equals("0")){
            tishi.setText("微信付款码");
        }else{
            tishi.setText("支付宝付款码");
        }
        erweima = (ImageView) findViewById(R.id.erweima);
        header_left = (ImageView) findViewById(R.id.header_left);
        baocun = (Button) findViewById(R.id.baocun);
        fenxiang = (TextView)findViewById(R.id.fenxiang);
        fenxiang.setOnClickListener(this);
        header_left.setOnClickListener(this);
        baocun.setOnClickListener(this);
        bingbu = (RelativeLayout) findViewById(R.id.bingbu);
        helper = new SPHelper(this, "shopping");
        curDate = new Date(System.currentTimeMillis());//获取当前时间
        formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        tiems = (TextView) findViewById(R.id.tiems);
        // Expiry is now plus Time minutes: with Time 15 the offset is 15*60*1000 = 900000 ms, so a
        // current time of 10:00 displays as 10:15.
        tiems.setText(formatter.format(new Date(curDate.getTime()+Time*60*1000)) + "" );
        // The QR encodes the pay string as a w by w bitmap, and rectRoundBitmap places it in
        // erweima with a corner radius of 10f.
        bm = QRCUtil.CreateQRCCode(pay, w,w);
        QRCUtil.rectRoundBitmap(this, bm, erweima, 10f);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.header_left) { //返回
            doBack();

        } else if (id == R.id.header_left) {
            finish();

        }else if (id == R.id.baocun) {

            // bingbu and baocun are hidden before the capture so they stay out of the screenshot,
            // and they are made visible again at the end of this branch.
            bingbu.setVisibility(View.INVISIBLE);
            baocun.setVisibility(View.INVISIBLE);
            curDate = new Date(System.currentTimeMillis());//获取当前时间
            String responseTime = formatter.format(curDate);
            // The save time is written under the key "time" in the "shopping" preferences held by
            // helper.
            helper.putValues(new SPHelper.ContentValue("time",""+responseTime));
            View rootview = getWindow().getDecorView().getRootView();
            // The drawing cache must be on for getDrawingCache to return the rendered view;
            // createBitmap copies it, so the screenshot outlives the cache being switched off on
            // the next step.
            rootview.setDrawingCacheEnabled(true);
            screenShotAsBitmap = Bitmap.createBitmap(rootview.getDrawingCache());
            rootview.setDrawingCacheEnabled(false);
            Log.i("aasd","screenShotAsBitmap="+screenShotAsBitmap);
            ImgUtils.saveImageToGallery(this,screenShotAsBitmap);
            // baocun writes the same screenshot to shopping.jpg, which is the file the fenxiang
            // branch shares.
            baocun();
            dialogtishi();
            bingbu.setVisibility(View.VISIBLE);
            baocun.setVisibility(View.VISIBLE);

        }else if (id == R.id.fenxiang) {
            // The path matches the file baocun writes; when the file is missing the case is only
            // logged and the share still runs.
            String saveFileUrl = Environment.getExternalStorageDirectory() + "/shopping.jpg";
            File shareFile = new File(saveFileUrl);
            if (!shareFile.exists()) {
                Log.i("aasd","url="+saveFileUrl);
            }
            WeiXinShare(saveFileUrl);
        }

    }
    /**
     * Opens a confirmation dialog. show() runs before getWindow().setContentView, so the inflated
     * layout replaces the default content, and clearing FLAG_ALT_FOCUSABLE_IM allows the keyboard
     * for inputs in that layout. Outside touches don't close it; only the jixu button sends the
     * "zhifuchenggong" broadcast, dismisses the dialog and finishes the activity.
     */
    private void dialogtishi(){
        View dialogView = LayoutInflater.from(Scavenger_Payment_ShoppingActivity.this).inflate(R.layout.diglog_payment_baocun_tishi,null);
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(dialogView);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setCanceledOnTouchOutside(false);
        Button cancel = (Button)dialogView.findViewById(R.id.jixu);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Scavenger_Payment_ShoppingActivity.this.sendBroadcast(new Intent("zhifuchenggong"));
                dialog.dismiss();
                finish();

            }
        });
    }


    /**
     * Writes screenShotAsBitmap as a JPEG at quality 90 to shopping.jpg in external storage,
     * replacing any earlier file. A failed open is only printed, and the flush and close sit in
     * their own try block so their IOException is caught separately.
     */
    private void baocun(){
        File file = new File(Environment.getExternalStorageDirectory(), "shopping.jpg");
        try
        {
            out = new FileOutputStream(file);
            screenShotAsBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            System.out.println("___________保存的__sd___下_______________________");
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        try
        {
            if (out != null) {
                out.flush();
                out.close();
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Uses the Weixin chat share mode with the app id from the business-area settings, passing the
     * image path and 1 as the last argument, and registers the toast callback on each call.
     */
    private void WeiXinShare(String url) {
        WeiXinManagerWXImageObject.ShareModel model = WeiXinManagerWXImageObject.ShareModel.WeChat;
        WeiXinManagerWXImageObject.getInstance(UnionApplication.getBusinessAreaSetting().getWXAppID())
                .registCallBack(mWxPayHandlerListener).share(Scavenger_Payment_ShoppingActivity.this, model, "" + url, 1);

    }
    @Override
    protected void doBack() {
        super.doBack();
    }

    /**
     * Dialog callback from the permission base class: after the base handling it dismisses the
     * dialog and opens settings only when confirm is true.
     */
    @Override
    public void onClick(Dialog dialog, boolean confirm, boolean isForce) {
        super.onClick(dialog,confirm,isForce);
        dialog.dismiss();
        if(confirm) {
            goSetting();
        }
    }


}
