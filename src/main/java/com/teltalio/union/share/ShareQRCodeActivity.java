/*
 * Builds a promotion link from the current user's self-promotion ID and the business area, encodes
 * it as a QR code, and shrinks it to a 180-pixel image that is saved to a file and kept in memory.
 * Meanwhile a background task fetches the sharing configuration and keeps its image, title and
 * content in a map. The share button opens a dialog: choice 0 shares to WeChat with the in-memory
 * bitmap, and choice 1 opens SendShareActivity with the saved file path. Both read the map at
 * click time, so until the fetch finishes the WeChat path stops with a "not set" message.
 */
package com.teltalio.union.share;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import com.teltalio.model.BusinessAreaSetting;
import com.teltalio.model.response.Response;
import com.teltalio.systemdefine.Define;
import com.teltalio.thirdplat.weixin.WeiXinListener;
import com.teltalio.thirdplat.weixin.WeiXinManager;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.request.CustomerAsyncTask;
import com.teltalio.union.ui.BaseActivity;
import com.teltalio.union.ui.SendShareActivity;
import com.teltalio.union.ui.ShareDialog;
import com.teltalio.util.BMapUtil;
import com.teltalio.util.QRCUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ShareQRCodeActivity extends BaseActivity {
    private static final String TAG = "ProfileShareActivity";
    private ShareDialog shareDialog;
    private CustomerAsyncTask signCardTask;
    /**
     * Side length in pixels of the QR code as encoded, before it is scaled down to 180.
     */
    private int w = 720;

    private Bitmap qrBitmap = null;
    private Bitmap mBitmap = null;
    private static String QRName = "shareQR.png";
    /**
     * Static, and set in initdata before the QR image is saved there.
     */
    private static String bmFilePath = "";
    private String selfPromotionID = null;
    private String shareUrl = "";
    /**
     * Empty until the background fetch completes, then replaced as a whole.
     */
    private Map<String, String> map = new HashMap<String, String>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share;
    }
    @Override
    protected void initView() {
        setTitle("我要推广");
        initdata();
    }

    private void initdata() {
        selfPromotionID = UnionApplication.getCurrentUser().getBAInfo().getSelfPromotionID();
        // Starts the async fetch first; the file path must be chosen before setBitmap, because
        // saveBtimap writes to it.
        getData();
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED))//判断设备是否安装SD卡
        {
            bmFilePath = Environment.getExternalStorageDirectory() + "/" + QRName;
        } else {
            bmFilePath = getApplicationContext().getFilesDir()
                    .getAbsolutePath() + "/" + QRName;
        }
        setBitmap();
    }


    private void setBitmap() {
        //用 encode url 生成二维码
        shareUrl=getString(R.string.mallurl) + "/union/apppromotion.html" + "?PromotionID="
                + selfPromotionID + "&BusinessAreaID=" + UnionApplication.getBusinessAreaID();

        qrBitmap = QRCUtil.CreateQRCCode(shareUrl, w, w);
        saveBtimap(qrBitmap);
    }

    private void saveBtimap(Bitmap qrBitmap) {
        // The 180×180 bitmap is made once and reused: it is cleared to white, and then the 720×720
        // QR code is drawn scaled into it by a factor of 4 through the source and destination
        // rects.
        if (mBitmap == null)
            mBitmap = Bitmap.createBitmap(180, 180, Bitmap.Config.RGB_565);
        mBitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(mBitmap);
        canvas.drawBitmap(qrBitmap, new Rect(0, 0, qrBitmap.getWidth(), qrBitmap.getHeight()), new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight()), null);
        BMapUtil.saveAsFile(mBitmap, bmFilePath);
    }

    private void getData() {
        // No setMessage call, so no progress dialog is shown for this fetch.
        signCardTask = new CustomerAsyncTask(this) {
            Response res;

            @Override
            public void doInBack() {
                res = getShoppingUnionApi().getConfiguration_Sharing(UnionApplication
                                .getCurrentUser().getMemberID(),
                        UnionApplication.getBusinessAreaAccountID(),
                        UnionApplication.getBusinessAreaID(),
                        UnionApplication.getCurrentUser().getBAInfo().getSelfPromotionID());
            }

            @Override
            public void onPosExcute() {
                // onPosExcute runs on the main thread through the task's handler, so replacing map
                // here is safe from the click handlers.
                super.onPosExcute();
                if (res.data != null) {
                    JSONObject jsonData = (JSONObject) res.data;
                    map = getfenxianmg(jsonData);

                }

            }
        };
        signCardTask.excute();
    }

    /**
     * Returns a new map: empty for null input, only "Img" when "Info" is missing, otherwise three
     * keys; optString gives an empty string for absent keys.
     */
    public static Map<String, String> getfenxianmg(JSONObject canshu) {
        Map<String, String> map = new HashMap<String, String>();
        if (canshu == null)
            return map;
        map.put("Img", canshu.optString("Img"));
        JSONObject info = canshu.optJSONObject("Info");
        if (info == null)
            return map;
        map.put("MemberPromotionTitle", info.optString("MemberPromotionTitle"));
        map.put("MemberPromotionContent", info.optString("MemberPromotionContent"));
        return map;

    }


    @OnClick(R.id.btn)
    @Override
    public void onClick(View v) {
        // Only the btn view opens the share dialog; every click is still passed on to super.
        if (v.getId() == R.id.btn) {
            showShareDialog();
        }
        super.onClick(v);
    }

    private void showShareDialog() {
        // The dialog is built once; its callback reads map and shareUrl when a choice is made, so
        // it sees data that arrives later.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this, R.style.CustomProgressDialog, which -> {
                String shareSummary= map.get("MemberPromotionContent");
                try {
                    //分享
                    SendShareActivity.mShareModelType = Define.ShareModelType.Activity;
                    switch (which) {
                        case 0:
                            WeiXinShare(shareSummary,shareUrl);
                            break;
                        case 1:
                            SendShareActivity.launch(ShareQRCodeActivity.this,
                                    shareSummary,shareUrl,"wechatShare1","",bmFilePath, map.get("MemberPromotionTitle"));
                            break;
                        default:
                            break;
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            });
            shareDialog.setTitle("分享到");
            shareDialog.setCanceledOnTouchOutside(true);
        }
        shareDialog.show();
    }


    //微信API接口
    private WeiXinListener mWxPayHandlerListener = new WeiXinListener() {
        // Every outcome closes the progress indicator; only success and error also show a message.
        @Override
        public void onError(int code, String errorMsg) {
            finish_progress();
            showMsg("分享失败!");
        }

        @Override
        public void onCompelete(Object obj) {
            showMsg("分享成功!");
            finish_progress();
        }

        @Override
        public void onCancel() {
            finish_progress();
        }
    };


    private void WeiXinShare(String shareSummary, String shareUrl) {
        WeiXinManager.ShareModel model = WeiXinManager.ShareModel.WeChat;
        BusinessAreaSetting businessAreaSetting = UnionApplication.getBusinessAreaSetting();
        String wxID = null;
        // Sharing needs a WeChat app ID from the business area settings and a non-empty title and
        // content from the fetched map; otherwise a message is shown and nothing is sent.
        if (businessAreaSetting == null || TextUtils.isEmpty(businessAreaSetting.getWXAppID())) {
            showMsg("系統未配置分享微信标识");
            return;
        } else {
            wxID = businessAreaSetting.getWXAppID();
        }
        String result =map.get("MemberPromotionTitle");
        if (TextUtils.isEmpty(result) || TextUtils.isEmpty(shareSummary)) {
            showMsg("未设置分享内容");
            return;
        }
        // Registers the listener, then passes the title, an empty string, the summary, the link
        // and the 180-pixel bitmap.
        WeiXinManager.getInstance(wxID).registCallBack(mWxPayHandlerListener).share(this,
                model,
                result,
                "",
                shareSummary,
                shareUrl,
                mBitmap);
    }
}
