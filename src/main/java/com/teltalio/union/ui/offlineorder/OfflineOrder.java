/*
 * Lets a merchant file an offline order. Every edit of the amount field recomputes a fee and a
 * returned credit from rates fetched at start. A photo of the invoice ticket is taken or picked,
 * cropped, compressed and uploaded before the order can be submitted. The customer record arrives
 * as the DATA extra through lanuch; without it the screen only shows an alert and closes. The
 * photo path runs selectPhoto, the popup, camera or gallery, crop, then onActivityResult and
 * sendBitmap, whose upload listener stores the server file name in photoResponseName. Submission
 * runs checkParams, which requires that name, and then doRegist on a background task.
 */
package com.teltalio.union.ui.offlineorder;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.teltalio.pay.http.PayFileUpLoadListener;
import com.teltalio.pay.http.PayInterface;
import com.teltalio.pay.http.Response;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.RateInfo;
import com.teltalio.union.permission.BaseRequestPermissionActivity;
import com.teltalio.union.permission.RequestPermissionProcess;
import com.teltalio.union.request.CustomerAsyncTask;
import com.teltalio.union.ui.registercustomer.model.QueryCustomerResponse;
import com.teltalio.union.util.RateCaluResult;
import com.teltalio.union.util.RateProcesser;
import com.teltalio.union.view.AddPicturePopupWindowUI;
import com.teltalio.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONObject;

public class OfflineOrder extends BaseRequestPermissionActivity{
    /**
     * Starts this screen with the customer record as a Serializable DATA extra; initView reads it
     * back and closes the screen if it is missing.
     */
    public static void lanuch(Context context, QueryCustomerResponse response) {
        Intent intent = new Intent(context, OfflineOrder.class);
        intent.putExtra("DATA", response);
        context.startActivity(intent);
    }

    @BindView(R.id.phone)
    EditText phoneEt;
    @BindView(R.id.amount)
    EditText amountEt;
    @BindView(R.id.credit)
    TextView creditTv;
    @BindView(R.id.shouxu)
    TextView shouxuTv;
    @BindView(R.id.photoLLy)
    ViewGroup photoLLy;
    @BindView(R.id.regist)
    Button registBtn;

    /* 请求识别码 */
    private static final int PHOTO_REQUEST_CAMERA = 5;// 相机
    private static final int PHOTO_REQUEST_GALLERY = 6;// 相册
    private static final int PHOTO_REQUEST_CUT = 7;// 剪切
    /**
     * The same external-storage file name is the camera output and, in crop, the crop output, so a
     * cropped camera shot overwrites its own source.
     */
    private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
    /**
     * Set only when a camera result arrives, to the file the camera was told to write.
     */
    private File tempFile;


    /**
     * Last bitmap shown as the photo preview; sendBitmap recycles the previous one before storing
     * a new one.
     */
    private Bitmap bitmap;
    /**
     * Server-side name of the uploaded ticket image. It is null until an upload completes and is
     * reset to null when each new upload starts, so checkParams blocks submission while an upload
     * is pending or has failed.
     */
    private String photoResponseName = null;

    @Override
    protected void initView() {
        setTitle("线下做单");
        // Recomputes the fee and the returned credit after every edit of the amount.
        amountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String amount = amountEt.getText().toString();
                // An empty field counts as 0, so clearing the amount recalculates for zero rather
                // than keeping the last figures.
                double amountValue = 0;
                if (!TextUtils.isEmpty(amount)) {
                    try {
                        amountValue = Double.parseDouble(amount);
                    } catch (Exception ex) {
                        // Text that does not parse, such as a lone ".", leaves the previous fee
                        // and credit on screen.
                        return;
                    }
                }
                /** 计算手续费和返回额度 */
                RateProcesser.calu(amountValue, mRateInfo, mRateCaluResult);
                String credit = StringUtil.formatMoneyNoFlag(mRateCaluResult.ReturnCsutomerCredit, 2);
                // The credit text is replaced only when formatting yields text, while the fee is
                // overwritten on every pass.
                if (!TextUtils.isEmpty(credit))
                    creditTv.setText(credit+"个");
                shouxuTv.setText(StringUtil.formatMoneyNoFlag(mRateCaluResult.ShouXu, 2));
            }
        });
        // A missing extra leaves the rate query unsent, and the alert's button closes the screen.
        mQueryCustomerResponse = (QueryCustomerResponse) getIntent().getSerializableExtra("DATA");
        if (mQueryCustomerResponse == null) {
            alert("还未入驻成为商户,请升级成为商户后再提单", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else queryCustomer();
    }

    @OnClick({R.id.regist, R.id.photoLLy})
    void viewClick(View view) {
        switch (view.getId()) {
            case R.id.regist:
                registCustomer();
                break;
            case R.id.photoLLy:
                selectPhoto();
                break;
        }
    }

    private void selectPhoto() {
        // With camera permission already granted, the photo popup opens at once; otherwise the
        // base class's onCheckResult is given request code 0 and the camera permission.
        if (RequestPermissionProcess.getInstance(this).checkPermission(Manifest.permission.CAMERA)) {
            startAnimation();
        } else {
            onCheckResult(0, Manifest.permission.CAMERA);
        }

    }


    private void startAnimation() {
        // The popup is built once and reused. Take-photo dismisses it before launching the camera,
        // while pick-photo launches the gallery first and then dismisses it.
        if (popupWindow == null) {
            popupWindow = new AddPicturePopupWindowUI(this, view -> {
                switch (view.getId()) {
                    case R.id.btn_take_photo:
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        camera();
                        break;
                    case R.id.btn_pick_photo:
                        gallery();
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        break;
                }
            });
        }

        popupWindow.showAtLocation(OfflineOrder.this.getWindow().getDecorView(),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_offlinemakeorder;
    }

    // 从相册中取图片
    public void gallery() {
        // 激活系统图库，选择一张图片
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    private Uri tempFiles;

    // 判断sd卡是否挂载
    private boolean hasSdcard() {
        // Only the MEDIA_MOUNTED state counts as usable; read-only or removed storage returns
        // false.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    // 拍照
    public void camera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断存储卡是否可以用，可用进行存储
        if (hasSdcard()) {
            // Without mounted storage the camera gets no output file, and the camera result later
            // shows a no-card toast instead of cropping.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
                    .getExternalStorageDirectory(), PHOTO_FILE_NAME)));

        }
        startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
    }

    /*
         * 剪切图片
         */
    private void crop(Uri uri) {
        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // 设置开启后忽略圆形白框(true后除白框，方框，中间白色区域不可见)
        intent.putExtra("circleCrop", false);
        // 裁剪框的比例，101：74
        intent.putExtra("aspectX", 101);
        intent.putExtra("aspectY", 74);
        //设置裁剪图片宽高
        intent.putExtra("outputX", 1010);
        // 1010 by 740 pixels is the 101:74 frame ratio scaled by ten, so the output size and the
        // frame ratio agree.
        intent.putExtra("outputY", 740);
        //是否保留比例
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        //是否将数据保留在Bitmap中返回
        intent.putExtra("return-data", false);

        // Crop output always goes to temp_photo.jpg at the root of external storage;
        // onActivityResult decodes this URI when the crop app returns no bitmap in the data extra.
        tempFiles = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/temp_photo.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempFiles);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());//图片录入格式
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    // 从相册中取图片或拍照返回数据的回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result at any step ends the chain with no message, leaving the previous
        // photo and upload name as they were.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                // A gallery pick is cropped from the URI it returns; a result with no intent is
                // ignored.
                case PHOTO_REQUEST_GALLERY:
                    // 读取相册图片
                    if (data != null)
                        crop(data.getData());
                    break;
                case PHOTO_REQUEST_CUT:
                    // 从剪切图片返回的数据
                    Bitmap bitmap = null;
                    try {
                        // A null data intent throws here and the exception is swallowed, so the
                        // code falls back to decoding the crop output file.
                        bitmap = data.getParcelableExtra("data");
                    }catch (Exception ex){
                    }
                    if (bitmap==null)
                        try {
                            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(tempFiles));
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    // If neither source yields a bitmap, nothing is uploaded and no message is
                    // shown.
                    if (bitmap != null)
                        sendBitmap(bitmap);
                    break;
                case PHOTO_REQUEST_CAMERA:
                    // 判断存储卡是否可用，存储照片文件
                    if (hasSdcard()) {
                        // The camera wrote to this same path through EXTRA_OUTPUT, so the cropper
                        // reads the full-size shot from it.
                        tempFile = new File(Environment.getExternalStorageDirectory(),
                                PHOTO_FILE_NAME);
                        crop(Uri.fromFile(tempFile));
                    } else {
                        Toast.makeText(OfflineOrder.this, "未找到存储卡，无法存储照片！",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    private QueryCustomerResponse mQueryCustomerResponse;

    private AddPicturePopupWindowUI popupWindow;
    private CustomerAsyncTask mQueryTask = null;
    private void queryCustomer() {
        // The task object is created once and re-executed on each call. On success the rate JSON
        // becomes mRateInfo, which the amount watcher reads.
        if (mQueryTask == null) mQueryTask = new CustomerAsyncTask(this) {
            com.teltalio.model.response.Response res;

            @Override
            public void doInBack() {
                res = getNewApi().getProductRate(UnionApplication.getMemberID(),
                        mQueryCustomerResponse.Info.AccountID, UnionApplication.getBusinessAreaID(), null, "99");
            }

            @Override
            public void onPosExcute() {
                super.onPosExcute();
                if (res.flag == com.teltalio.model.response.Response.FLAG.SUCCESS) {
                    mRateInfo = new RateInfo((JSONObject) res.data);
                } else {
                    alert(res.errorMessage, v -> doLeft());
                }
            }
        }.setMessage("正在查询...");
        mQueryTask.excute();
    }

    private RateInfo mRateInfo;

    private RateCaluResult mRateCaluResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 使用默认的 VmPolicy，以便可以传递 file:// Uri
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        // Created once here and refilled in place by every RateProcesser.calu call in the amount
        // watcher.
        mRateCaluResult = new RateCaluResult();
    }

    /**
     * Shows the bitmap as the background of the photo area and hides every child view. The bitmap
     * must stay unrecycled while it is drawn, which is why sendBitmap keeps it in the bitmap
     * field.
     */
    private void putphoto(Bitmap bitmap) {
        photoLLy.setBackground(new BitmapDrawable(bitmap));
        for (int i = 0; i < photoLLy.getChildCount(); i++)
            photoLLy.getChildAt(i).setVisibility(View.GONE);
    }


    private CustomerAsyncTask mDoRegistTask = null;

    /**
     * A message thrown by checkParams is shown and stops submission; doRegist runs only when every
     * check passes.
     */
    private void registCustomer() {
        try {
            checkParams();
            doRegist();
        } catch (Exception ex) {
            showMsg(ex.getMessage());
        }
    }

    /**
     * Checks run in order and the first failure's message is what the user sees: empty amount,
     * amount not above zero, invalid member phone, then no uploaded ticket. Text that fails to
     * parse stays 0, so "abc" is rejected at the second check.
     */
    private void checkParams() throws Exception {
        String amount = amountEt.getText().toString();
        if (TextUtils.isEmpty(amount))
            throw new Exception("消费金额不能为空");
        float amountReal = 0;
        try {
            amountReal = Float.parseFloat(amount);
        } catch (Exception ex) {
        }
        if (amountReal <= 0)
            throw new Exception("请输入正确的消费金额");

        //验证手机号
        if (!StringUtil.isPhoneNumber(phoneEt.getText().toString())) {
            throw new Exception("请输入正确的会员手机号");
        }

        if (TextUtils.isEmpty(photoResponseName)) {
            throw new Exception("请上传发票凭证");
        }

    }

    /**
     * Upload callbacks: start shows progress, and completion stores the returned name that
     * checkParams and doRegist need. An error shows the second argument as the message and leaves
     * photoResponseName null.
     */
    private PayFileUpLoadListener mPayFileUpLoadListener = new PayFileUpLoadListener() {
        long totalSize = 0;

        @Override
        public void onStart(String s, long l) {
            totalSize = l;
            showProgress("正在上传图片");
        }

        @Override
        public void onTransferred(String s, long l) {

        }

        @Override
        public void onCompelete(String s, Response response) {
            cancelProgress();
            showToastMessage("图片上传成功");
            // response.data is read as a JSON object. A reply without a name field gives an empty
            // string, which checkParams still rejects.
            photoResponseName = ((JSONObject) response.data).optString("name");
        }

        @Override
        public void onError(String s, String s1) {
            cancelProgress();
            showToastMessage(s1);
        }
    };

    private void doRegist() {
        // Created once and reused. Validation is repeated on the background thread, and any
        // exception, including one from the network call, becomes a Response with flag 0 carrying
        // the message, so onPosExcute always has a result to show.
        if (mDoRegistTask == null) mDoRegistTask = new CustomerAsyncTask(this) {
            Response res;

            @Override
            public void doInBack() {
                try {
                    String amount = amountEt.getText().toString();
                    if (TextUtils.isEmpty(amount))
                        throw new Exception("消费金额不能为空");
                    float amountReal = 0;
                    try {
                        amountReal = Float.parseFloat(amount);
                    } catch (Exception ex) {
                    }
                    if (amountReal <= 0)
                        throw new Exception("请输入正确的消费金额");

                    String phone = phoneEt.getText().toString();
                    // The amount is sent as text with two decimals, the phone as typed, and the
                    // ticket by its uploaded name.
                    res = PayInterface.offlineMakeOder(
                            getContext(),
                            UnionApplication.dealUrl,
                            mQueryCustomerResponse.Info.CustomerID,
                            StringUtil.formatMoneyNoFlag(amountReal, 2),
                            phone,
                            photoResponseName
                    );


                } catch (Exception ex) {
                    res = new Response();
                    res.flag = 0;
                    res.errorMsg = ex.getMessage();
                }
            }

            @Override
            public void onPosExcute() {
                super.onPosExcute();
                // 1:成功，0:失败
                if (res.flag == 1) {
                    alert("申请已经被提交,正在处理", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                } else {
                    showMsg(res.errorMsg);
                }
            }
        }.setMessage("正在提交申请");
        mDoRegistTask.excute();
    }

    /*压缩图片*/
    private Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;
        // Re-encodes while the JPEG is over 100 KB, lowering quality by 10 each pass; the first
        // pass repeats quality 100. Integer division lets anything under 103424 bytes (101 KB)
        // pass. A 250 KB image goes through quality 100, then 90, 80 and so on until one fits.
        while (baos.toByteArray().length / 1024 > 100) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        // The smaller JPEG is decoded back into a new bitmap, so the caller gets pixels carrying
        // the quality loss, not the JPEG bytes.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
        return bitmap;
    }

    private void sendBitmap(Bitmap b) {
        // Cleared first, so an order cannot be submitted with the previous ticket while this
        // upload runs.
        photoResponseName = null;
        putphoto(b);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        Bitmap b1 = compressImage(b);
        b1.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        // The compressed copy is only needed for the bytes just written and is freed here; the
        // original b stays alive as the preview background.
        b1.recycle();
        // The previous preview bitmap is no longer shown after putphoto, so it is freed before b
        // takes its place.
        if (bitmap != null && !bitmap.isRecycled())
            bitmap.recycle();
        bitmap = b;
        byte[] bytes = stream.toByteArray();

        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // Upload progress and result arrive through mPayFileUpLoadListener; only an exception
            // thrown while starting the upload is reported here.
            PayInterface.uploadPhoto(
                    this, UnionApplication.dealUrl, "OrderTicket", bytes, "", mPayFileUpLoadListener);
        } catch (Exception ex) {
            showToastMessage("上传图片失败！" + ex.getMessage());
        }
    }
}
