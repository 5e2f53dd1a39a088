/*
 * Renders a QR image from the "pay" intent extra using the same layout as
 * Scavenger_Payment_One_YardActivity, and saves a screenshot of the window on request. initView
 * reads tag and pay, wires header_left and baocun, and draws the QR bitmap into erweima. On a
 * baocun click the handler records the click minute under "time" in the "authenti" SPHelper and
 * hides bingbu and baocun. It then captures the root view, writes it to external storage through
 * baocun(), and shows a dialog whose jixu button finishes the activity. Fields such as helper,
 * formatter and bingbu are only assigned in initView, which must therefore run before any click.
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

import com.teltalio.thirdplat.weixin.WeiXinListener;
import com.teltalio.thirdplat.weixin.WeiXinManagerWXImageObject;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.User;
import com.teltalio.union.permission.BaseFragmentRequestPermissionActivity;
import com.teltalio.union.util.ExitClient;
import com.teltalio.union.util.SPHelper;
import com.teltalio.util.QRCUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Scavenger_Payment_One_Yard_PayActivity extends BaseFragmentRequestPermissionActivity {
    private static String TAG = "UpdateUserinfo";
    private ImageView header_left;
    private ImageView erweima;
    private int w = 720;
    private Bitmap bm = null;
    private Button baocun;
    private Bitmap mBitmap = null;
    private FileOutputStream out;
    private RelativeLayout bingbu;
    private Bitmap screenShotAsBitmap;
    private User user;
    private LinearLayout wexinpay; // 微信支付
    private LinearLayout zhifubaopay; // 支付宝支付
    private String tag;
    private SPHelper helper;
    private SimpleDateFormat formatter;
    private Date curDate;
    private String pay;

    /**
     * Opens this screen with no extras; FLAG_ACTIVITY_REORDER_TO_FRONT reuses an instance already
     * in the task by moving it to the front.
     */
    public static void lanuch(Context context) {
        Intent intent = new Intent(context, Scavenger_Payment_One_Yard_PayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }
    /**
     * Supplies the tag and pay extras that initView reads; pay becomes the QR content.
     */
    public static void lanuch(Context context, String tag,String pay) {
        Intent intent = new Intent(context,Scavenger_Payment_One_Yard_PayActivity.class);
        intent.putExtra("tag", tag);
        intent.putExtra("pay", pay);
        context.startActivity(intent);
    }
    @Override
    protected int getLayoutId() {
        // Returns the same layout resource that Scavenger_Payment_One_YardActivity uses, so both
        // screens share the ids looked up in initView.
        return R.layout.scavenger_payment_one_yard_activity;
    }

    @Override
    protected void initView() {
        ExitClient.activityListShopping.add(this);
        user = UnionApplication.getCurrentUser();
        tag=getIntent().getStringExtra("tag");
        pay=getIntent().getStringExtra("pay");
        erweima=findViewById(R.id.erweima);
        header_left=findViewById(R.id.header_left);
        baocun=findViewById(R.id.baocun);
        header_left.setOnClickListener(this);
        baocun.setOnClickListener(this);
        bingbu=findViewById(R.id.bingbu);
        // Uses the name "authenti"; Scavenger_Payment_PayActivity builds its SPHelper with the
        // same name and writes the same "time" key.
        helper=new SPHelper(this,"authenti");
        curDate =new Date(System.currentTimeMillis());//获取当前时间
        // Minute-precision pattern: seconds are dropped, so saves in the same minute produce the
        // same stored text.
        formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // w (720) is passed as both dimensions of the requested code bitmap.
        bm = QRCUtil.CreateQRCCode(pay,w,w);
        // rectRoundBitmap receives bm, the erweima view and the value 10; nothing else in this
        // class gives erweima content.
        QRCUtil.rectRoundBitmap(this, bm, erweima, 10);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // header_left routes to doBack and baocun to the screenshot sequence.
        int id = v.getId();
        if (id == R.id.header_left) {
            doBack();

        } else if (id == R.id.header_left) {
            finish();

        }else if (id == R.id.baocun) {
            // Both views are hidden before the capture so they are not drawn into it;
            // getDrawingCache skips invisible views, and both reappear after the dialog is shown.
            bingbu.setVisibility(View.INVISIBLE);
            baocun.setVisibility(View.INVISIBLE);
            // Taking a fresh Date makes the stored time the click moment rather than the screen's
            // opening time.
            curDate=new Date(System.currentTimeMillis());//获取当前时间
            String str = formatter.format(curDate);
            // Stored first, so the time is kept even if the file write that follows fails.
            helper.putValues(new SPHelper.ContentValue("time", ""+str));

            // Capturing the decor view's root includes the whole window, not only the QR region.
            View view = getWindow().getDecorView().getRootView();
            view.setDrawingCacheEnabled(true);
            // The cache is switched on only long enough to take screenShotAsBitmap, which baocun()
            // writes next.
            screenShotAsBitmap = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);
            Log.i("aasd", "screenShotAsBitmap=" + screenShotAsBitmap);
            // baocun() must follow the capture because it compresses screenShotAsBitmap; the
            // dialog opens after the write attempt.
            baocun();
            dialogtishi();
            bingbu.setVisibility(View.VISIBLE);
            baocun.setVisibility(View.VISIBLE);

        }

    }
    /**
     * Builds the save notice dialog; outside touches leave it open, and its jixu button dismisses
     * it and finishes the activity.
     */
    private void dialogtishi() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.diglog_payment_baocun_tishi, null);
        final Dialog dialog = new AlertDialog.Builder(this).create();
        // Calling show() before setContentView matters: AlertDialog sets up its own content on
        // first show, which would overwrite a view installed earlier.
        dialog.show();
        dialog.getWindow().setContentView(inflate);
        // With FLAG_ALT_FOCUSABLE_IM cleared, the dialog window can interact with the soft
        // keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setCanceledOnTouchOutside(false);
        Button button = (Button) inflate.findViewById(R.id.jixu);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();

            }
        });
    }

    /**
     * Writes screenShotAsBitmap as a quality-90 JPEG under a fixed name in the external storage
     * root, overwriting the previous save. A FileNotFoundException is printed and skips
     * compression; the flush and close step runs only when out is non-null.
     */
    private void baocun() {
        File filePic = new File(Environment.getExternalStorageDirectory(), "yimafushiming.jpg");
        try {
            out = new FileOutputStream(filePic);
            screenShotAsBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            System.out.println("___________保存的__sd___下_______________________");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            if (out != null) {
                out.flush();
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    String shareText = "";

    /**
     * Registers mWxPayHandlerListener with the manager for the business area's app id before
     * sharing url with the WeChat model, so the share result is delivered to that listener.
     */
    private void WeiXinShare(String url) {
        WeiXinManagerWXImageObject.ShareModel model = WeiXinManagerWXImageObject.ShareModel.WeChat;
        //添加微信分享回调
        WeiXinManagerWXImageObject.getInstance(UnionApplication.getBusinessAreaSetting().getWXAppID()).registCallBack(mWxPayHandlerListener).share(Scavenger_Payment_One_Yard_PayActivity.this, model, "" + url, 1);
    }

    /**
     * Built when the activity object is constructed; cancel is ignored, and error or completion
     * each trigger a toast.
     */
    private WeiXinListener mWxPayHandlerListener = new WeiXinListener() {
        @Override
        public void onCancel() {
        }

        @Override
        public void onError(int code, String fail) {
            showToastMessage("分享失败!");
        }

        @Override
        public void onCompelete(Object value) {
            showToastMessage("分享成功!");
        }
    };
    /**
     * 后退
     */
    @Override
    protected void doBack() {
        super.doBack();
    }

    /**
     * 提示框确认按钮点击事件
     *
     * @param dialog
     * @param confirm
     */
    @Override
    public void onClick(Dialog dialog, boolean confirm, boolean confirmOrCancle) {
        // Passes the result to the base class, dismisses the dialog in every case, and calls
        // goSetting only on confirm.
        super.onClick(dialog, confirm, confirmOrCancle);
        dialog.dismiss();
        if (confirm) {
            goSetting();    //跳转设置界面
        }
    }

}
