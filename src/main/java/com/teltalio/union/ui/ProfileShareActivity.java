/*
 * Builds the member's promotion screen around a share link made from the current user's promotion
 * ID and business area. The link is drawn as a QR code in the ImageView, and a 180x180
 * white-backed copy is saved to a file. The screen shows the member count and profit totals and
 * loads the share title and content in the background into map. A tap opens the member or profit
 * list, or shares the link to Moments through SendShareActivity (with the saved file path) or to
 * WeChat friends through WeiXinManager (with mBitmap as the image). In initdata, bmFilePath must
 * be set before setBitmap writes the file, and url1 built there is the link both share paths send.
 */
package com.teltalio.union.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.OnClick;

import com.teltalio.model.BusinessAreaSetting;
import com.teltalio.model.response.Response;
import com.teltalio.thirdplat.weixin.WeiXinListener;
import com.teltalio.thirdplat.weixin.WeiXinManager;
import com.teltalio.union.R;
import com.teltalio.union.address.promotion.PromotionMemberActivity;
import com.teltalio.union.address.promotion.PromotionProfitActivity;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.request.CustomerAsyncTask;
import com.teltalio.util.BMapUtil;
import com.teltalio.util.LogUtil;
import com.teltalio.util.QRCUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ProfileShareActivity extends BaseActivity {

    /**
     * Side length in pixels of the generated QR code, so it is 720x720.
     */
    private int w =720;
    private TextView promotion_member;//推广总人数
    private TextView promotion_profit;//推广总收益
    private ImageView iv_qr;
    private Bitmap bm = null;
    private CustomerAsyncTask signCardTask;
    private String  selfPromotionID=null;
    private static final String TAG="ProfileShareActivity";
    private Bitmap mBitmap = null;
    /**
     * Static, so all instances share it; initdata assigns it on every screen start.
     */
    private static String bmFilePath = "";
    private static String QRName = "shareQR.png";
    private String url1="";
    /**
     * After the task finishes, holds "Img", "MemberPromotionTitle" and "MemberPromotionContent";
     * it stays empty until then.
     */
    private Map<String,String> map=new HashMap<>();
    @Override
    protected void initView() {
        setTitle("我要推广");

        iv_qr= (ImageView) findViewById(R.id.profile_qr);
        promotion_member = (TextView) findViewById(R.id.promotion_member);
        promotion_profit = (TextView) findViewById(R.id.promotion_profit);

        initdata();//初始化界面数据
    }


    private void initdata()
    {
        //获取推广id
        selfPromotionID = UnionApplication.getCurrentUser().getBAInfo().getSelfPromotionID();
        // Runs in the background, so initdata carries on without waiting, and map can still be
        // empty when the user first taps share.
        getData(selfPromotionID);
        // Uses external storage when it is mounted and the app's private files directory
        // otherwise; the file name is shareQR.png either way.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            bmFilePath = Environment.getExternalStorageDirectory() + "/" + QRName;
        } else {
            bmFilePath = getApplicationContext().getFilesDir().getAbsolutePath() + "/" + QRName;
        }
        setBitmap();

        //获取推广总收益和总会员人数
        if(UnionApplication.getCurrentUser().getBAInfo().getPromotionInfo().getTotal()>0){
            promotion_member.setTextColor(getResources().getColor(R.color.black_light));
            promotion_member.setText(UnionApplication.getCurrentUser().getBAInfo().getPromotionInfo().getTotal() + "人");
        }else {
            promotion_member.setTextColor(getResources().getColor(R.color.text_gray_hint));
            promotion_member.setText("好可惜，还没有好友喔!");
        }
        if(UnionApplication.getCurrentUser().getBAInfo().getPromotionInfo().getProfit()>0){
            promotion_profit.setTextColor(getResources().getColor(R.color.black_light));
            promotion_profit.setText("¥"+UnionApplication.getCurrentUser().getBAInfo().getPromotionInfo().getProfit());
        }else {
            promotion_profit.setTextColor(getResources().getColor(R.color.text_gray_hint));
            promotion_profit.setText("加把劲，胜利就在前方!");
        }



    }
    private void setBitmap() {

        // The returned setting is not used here.
        UnionApplication.getBusinessAreaSetting();

        url1 =getString(R.string.mallurl)+"/union/apppromotion.html?PromotionID="+selfPromotionID+"&BusinessAreaID="+UnionApplication.getBusinessAreaID();
        LogUtil.log(TAG, "url1;" + url1);
        bm = QRCUtil.CreateQRCCode(url1,w,w);
        saveBtimap(bm);
        QRCUtil.rectRoundBitmap(ProfileShareActivity.this, bm, iv_qr, 10);
    }
    /**
     * Scales the whole QR code into a reused 180x180 RGB_565 bitmap, so a 720x720 code is drawn at
     * a quarter of its size. The white fill clears the previous contents. The same mBitmap later
     * serves as the WeChat share image.
     */
    private void saveBtimap(Bitmap bm) {
        if (mBitmap == null) {
            mBitmap = Bitmap.createBitmap(180,180, Bitmap.Config.RGB_565);
        }

        mBitmap.eraseColor(0xffffffff);
        Canvas canvas = new Canvas(mBitmap);
        canvas.drawBitmap(bm,new Rect(0, 0, bm.getWidth(), bm.getHeight()),new Rect (0, 0, mBitmap.getWidth(), mBitmap.getHeight()),null);
        BMapUtil.saveAsFile(mBitmap, bmFilePath);
    }

    /**
     * Receives the promotion ID from initdata and passes it as the last argument of the
     * sharing-configuration request.
     */
    private void getData(final String user){

        signCardTask = new CustomerAsyncTask(this) {
            Response res;

            @Override
            public void doInBack() {

                res = getShoppingUnionApi().getConfiguration_Sharing(UnionApplication.getCurrentUser().getMemberID(),
                        UnionApplication.getBusinessAreaAccountID(), UnionApplication.getBusinessAreaID(),user);
            }

            @Override
            public void onPosExcute() {
                super.onPosExcute();

                // If data is null, map stays as it was; otherwise data is cast to JSONObject and
                // replaces map.
                if (res.data != null) {
                    map=getfenxianmg((JSONObject) res.data);
                }
            }
        };
        signCardTask.excute();
    }
    /**
     * A null response gives an empty map, and a missing "Info" object gives a map with only "Img".
     * optString returns "" for absent keys, so keys that were written map to "" rather than null.
     */
    public static Map<String,String> getfenxianmg(JSONObject response) {

        Map<String,String> map=new HashMap<>();
        if (response == null) {
            return map;
        }
        map.put("Img",response.optString("Img"));

        JSONObject infoObj = response.optJSONObject("Info");
        if (infoObj == null) {
            return map;
        }
        map.put("MemberPromotionTitle",infoObj.optString("MemberPromotionTitle"));
        map.put("MemberPromotionContent",infoObj.optString("MemberPromotionContent"));
        return map;
    }

    /**
     * Each outcome closes the progress indicator; error and success also show a message, and
     * cancel does not.
     */
    private WeiXinListener mWxPayHandlerListener = new WeiXinListener() {
        @Override
        public void onError(int errCode, String errStr) {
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


    @Override
    @OnClick({R.id.promotionMember,R.id.promotionProfit,R.id.share_friends,R.id.share_circle})
    public void onClick(View v) {
        // Read from map on every click, so before the task completes this is null.
        shareText=    map.get("MemberPromotionContent");
        switch (v.getId()){
            case R.id.promotionMember:
                startActivity(new Intent(ProfileShareActivity.this,PromotionMemberActivity.class));
                break;
            case R.id.promotionProfit:
                startActivity(new Intent(ProfileShareActivity.this,PromotionProfitActivity.class));
                break;
            case R.id.share_circle://朋友圈
                // The Moments path hands over the content, link, the "wechatShare1" tag, an empty
                // string, the saved QR file and the title.
                SendShareActivity.launch(this, shareText,  url1,"wechatShare1" ,"", bmFilePath,map.get("MemberPromotionTitle"));
                break;
            case R.id.share_friends:
                WeiXinShare(shareText, url1);
                break;
            default:
                break;
        }
        // The base class sees the click after the switch has handled it.
        super.onClick(v);
    }
    String shareText = "";
    //微信分享
    private void WeiXinShare(String shareText,String shareUrl) {
        WeiXinManager.ShareModel mShareModel = WeiXinManager.ShareModel.WeChat;
        BusinessAreaSetting bas = UnionApplication.getBusinessAreaSetting();
        String appId = null;
        if (bas != null) {
            appId = bas.getWXAppID();
        }
            if (!TextUtils.isEmpty(appId)) {

            String ShareTitle =    map.get("MemberPromotionTitle");
            if(TextUtils.isEmpty(ShareTitle)||TextUtils.isEmpty(shareText)){
                showMsg("未设置分享内容");
            }else {
                WeiXinManager.getInstance(appId).registCallBack(mWxPayHandlerListener).share(this, mShareModel, ShareTitle, "", shareText, shareUrl, mBitmap);
            }
        } else {
            showMsg("系統未配置分享微信标识");
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_profile_share;
    }
}
