/*
 * Runs the form on which a merchant applies to open a shop or resubmits one: name, type, address,
 * discount, four photo slots and an agreement checkbox. On start it takes the applicant's current
 * record from the launching intent or fetches it, fills the form, locks or unlocks the fields by
 * the record's status, and starts a location fix. Each photo goes camera or gallery, then crop,
 * then compression, then upload, and the name the server returns is stored as the tapped slot's
 * view tag. Submission validates the form and then sends the fields, the last location fix and
 * those four tags in one request.
 */
package com.teltalio.union.ui.registercustomer;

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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.teltalio.bean.BeanListener;
import com.teltalio.model.CustomerType;
import com.teltalio.pay.http.PayFileUpLoadListener;
import com.teltalio.pay.http.PayInterface;
import com.teltalio.pay.http.Response;
import com.teltalio.union.AgreementPayActivity;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.LocationAdrress;
import com.teltalio.union.permission.BaseRequestPermissionActivity;
import com.teltalio.union.permission.RequestPermissionProcess;
import com.teltalio.union.request.CustomerAsyncTask;
import com.teltalio.union.ui.base.ChooseCommonDialog;
import com.teltalio.union.ui.base.model.ChooseCommonModel;
import com.teltalio.union.ui.registercustomer.model.QueryCustomerResponse;
import com.teltalio.union.util.Arith;
import com.teltalio.union.util.BaiDuLocation;
import com.teltalio.union.util.GsonUtil;
import com.teltalio.union.view.AddPicturePopupWindowUI;
import com.teltalio.util.ImageUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description:注册商铺的Activity
 */
public class RegistCustomerActivity extends BaseRequestPermissionActivity implements BeanListener {
    /**
     * The response travels under the "DATA" key, which initView reads back; passing null makes the
     * screen fetch the record from the server instead.
     */
    public static void lanuch(Context context, QueryCustomerResponse response) {
        Intent intent = new Intent(context, RegistCustomerActivity.class);
        intent.putExtra("DATA", response);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @BindView(R.id.name)
    EditText nameEt;
    @BindView(R.id.type)
    TextView typeTv;
    @BindView(R.id.intro)
    EditText introEt;
    @BindView(R.id.discount)
    EditText discountUet;
    @BindView(R.id.photoLLy)
    ViewGroup photoLLy;
    @BindView(R.id.photoIDsFontLLy)
    ViewGroup photoIDsFontLLy;
    @BindView(R.id.photoIDsBackLLy)
    ViewGroup photoIDsBackLLy;
    @BindView(R.id.photoAccordLLy)
    ViewGroup photoAccordLLy;
    @BindView(R.id.regist)
    Button registBtn;

    @BindView(R.id.tipView)
    View tipView;
    @BindView(R.id.topHint)
    TextView topHint;

    CustomerType mSelectType = null;

    @BindView(R.id.chProtocl)
    CheckBox chProtocl;

    @BindView(R.id.protoclLLy)
    View protoclLLy;

    @BindView(R.id.protoclTv)
    TextView protoclTv;


    @Override
    protected void initView() {
        setTitle("入驻商户");
        // With no record in the intent the form stays empty until queryCustomer's result arrives;
        // either way the location request starts right after.
        mQueryCustomerResponse = (QueryCustomerResponse) getIntent().getSerializableExtra("DATA");
        if (mQueryCustomerResponse == null) {
            queryCustomer();
        } else {
            putResponse(mQueryCustomerResponse);
        }
        doLocation();
    }

    /**
     * Cancel only hides the status banner; the photo slots get their clicks through photoClick.
     */
    @OnClick({R.id.regist, R.id.type, R.id.cancel})
    void viewClick(View v) {
        switch (v.getId()) {
            case R.id.type:
                showSelectCustomerType();
                break;
            case R.id.regist:
                registCustomer();
                break;
            case R.id.cancel:
                tipView.setVisibility(View.GONE);
                break;
            case R.id.photoLLy:
                selectPhoto(v);
                break;
        }
    }

    @OnClick({R.id.photoLLy, R.id.photoIDsFontLLy, R.id.photoIDsBackLLy, R.id.photoAccordLLy})
    void photoClick(View v) {
        selectPhoto(v);
    }

    /**
     * photoView remembers which of the four slots was tapped, so the later cropped bitmap and the
     * uploaded file name land on that slot. Without camera permission the request goes to
     * onCheckResult with code 0 instead of opening the picker.
     */
    private void selectPhoto(View v) {
        photoView = (ViewGroup) v;
        if (RequestPermissionProcess.getInstance(this).checkPermission(Manifest.permission.CAMERA)) {
            startAnimation();
        } else {
            onCheckResult(0, Manifest.permission.CAMERA);
        }
    }

    private AddPicturePopupWindowUI popupWindow;

    /**
     * The popup is built on first use and reused; "take photo" dismisses it before launching the
     * camera, while "pick photo" launches the gallery first and then dismisses it.
     */
    private void startAnimation() {
        if (popupWindow == null) {
            popupWindow = new AddPicturePopupWindowUI(this, v -> {
                int id = v.getId();
                if (id == R.id.btn_take_photo) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    camera();
                } else if (id == R.id.btn_pick_photo) {
                    gallery();
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });
        }
        // 显示窗口
        popupWindow.showAtLocation(RegistCustomerActivity.this.getWindow().getDecorView(),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置

    }

    private ChooseCommonDialog chooseShopDialog;

    private BaiDuLocation baiDuLocation = null;

    /**
     * The activity is passed as the listener, so the fix arrives in onCompelete under
     * BaiDuLocation.tag.
     */
    private void doLocation() {
        baiDuLocation = new BaiDuLocation(getApplicationContext(), this);
        baiDuLocation.startLocation();
    }

    /**
     * 从相册中选择图片
     */
    public void gallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    /**
     * These codes tell the three kinds of result apart in onActivityResult.
     */
    private static final int PHOTO_REQUEST_CAMERA = 5;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 6;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 7; // 结果
    /**
     * The camera output and the crop output share this one file name in external storage, so each
     * new photo overwrites the previous one.
     */
    private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
    private File tempFile;

    /**
     * Device has SDCard?
     */
    private boolean hasSdcard() {
        // True only when the state is exactly MEDIA_MOUNTED; read-only or missing storage counts
        // as no card.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * With storage mounted the camera writes the full image to the shared temp file, and
     * onActivityResult then crops that same path. Without storage no output Uri is given, and the
     * camera result branch only shows a toast.
     */
    public void camera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (hasSdcard()) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
                    Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
        }
        startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
    }

    private Uri tempFiles;

    /**
     * The crop runs with return-data false and an EXTRA_OUTPUT Uri, so the result is expected in
     * the file rather than in the intent. The aspect ratio follows the screen's width and height,
     * and the output is asked for at 1010 by 740 pixels.
     */
    private void crop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("circleCrop", false);
        intent.putExtra("aspectX", UnionApplication.SCREEN_WIDTH);// 输出是X方向的比例
        intent.putExtra("aspectY", UnionApplication.SCREEN_HEIGHT);
        intent.putExtra("outputX", 1010);// 输出X方向的像素
        intent.putExtra("outputY", 740);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", false);
        // Kept in a field because the crop result often carries no bitmap, and onActivityResult
        // then decodes the image from this Uri.
        tempFiles = Uri.parse("file:///"
                + Environment.getExternalStorageDirectory().getPath()
                + "/" + PHOTO_FILE_NAME);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempFiles);
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * Types are fetched lazily: the first tap runs the query, and its success handler opens the
     * dialog, so a later tap opens it straight away.
     */
    private void showSelectCustomerType() {
        if (customerTypes != null && customerTypes.size() > 0) {
            showSelectCustomerTypeDialog();
        } else {
            queryCustomerTypes();
        }
    }

    /**
     * The dialog is built once with the models from its first opening; a choice hands the
     * CustomerType stored as custom data to onSelectCustonerTyle.
     */
    private void showSelectCustomerTypeDialog() {
        if (chooseShopDialog == null) {
            chooseShopDialog = new ChooseCommonDialog.Builder(this)
                    .setTitle("选择店铺")
                    .setThemeColor(R.color.theme_color)
                    .setDataModels(trasferChooseCommonModel())
                    .setChooseListener(model -> onSelectCustonerTyle((CustomerType) model.getCustomData()))
                    .build();
            chooseShopDialog.setCanceledOnTouchOutside(true);
            chooseShopDialog.setCancelable(true);
        }
        chooseShopDialog.show();
    }

    /**
     * Builds one model per type, with TypeID as its id and the type itself as custom data, and
     * marks as chosen the one whose TypeID equals the current selection. Returns null when the
     * list is null or empty.
     */
    private List<ChooseCommonModel> trasferChooseCommonModel() {
        if (customerTypes != null) {
            int size = customerTypes.size();
            if (size > 0) {
                ChooseCommonModel dataModel;
                List<ChooseCommonModel> dataModels = new ArrayList<>(size);
                CustomerType type;
                for (int i = 0; i < size; i++) {
                    type = customerTypes.get(i);
                    dataModel = new ChooseCommonModel<>()
                            .setName(type.getTypeName())
                            .setIdStr(type.getTypeID())
                            .setCustomData(type);
                    dataModel.setChoose(mSelectType != null && mSelectType.getTypeID().equals(type.getTypeID()));
                    dataModels.add(dataModel);
                }
                return dataModels;
            }
        }
        return null;
    }

    /**
     * The stored type is what checkParams requires and what doRegist sends as the type id.
     */
    private void onSelectCustonerTyle(CustomerType type) {
        mSelectType = type;
        typeTv.setText(mSelectType.getTypeName());
    }


    private LocationAdrress mLocationAdrress;
    private BDLocation location = null;

    @Override
    public void onStart(String tag) {
    }

    @Override
    public void onCompelete(String tag, Object arg1) {
        // Only results tagged by BaiDuLocation are used. Degrees are scaled to integer millionths,
        // so a latitude of 30.123456 becomes 30123456; any digits beyond six decimals are
        // truncated.
        if (BaiDuLocation.tag.equals(tag)) {
            location = (BDLocation) arg1;
            GeoPoint geoPoint = new GeoPoint(
                    (int) (location.getLatitude() * 1e6),
                    (int) (location.getLongitude() * 1e6));
            mLocationAdrress = new LocationAdrress();
            mLocationAdrress.setGeoPoint(geoPoint);
            mLocationAdrress.setBdLocation(location);
            // Province and city are only set when the fix carries an address; otherwise they stay
            // at whatever a new LocationAdrress holds.
            if (location.hasAddr()) {
                String province = location.getProvince();
                String city = location.getCity();
                mLocationAdrress.setProvice(province);
                mLocationAdrress.setCity(city);
            }
        }
    }

    @Override
    public void onError(String tag, String s, String s1) {
    }

    private CustomerAsyncTask mQueryTask = null;

    /**
     * The task is created once and reused by later calls. res is filled in doInBack and read in
     * onPosExcute; a failed flag, or data that parses to null, shows an alert whose handler
     * finishes the activity.
     */
    private void queryCustomer() {
        if (mQueryTask == null) {
            mQueryTask = new CustomerAsyncTask(this) {
                com.teltalio.model.response.Response res;

                @Override
                public void doInBack() {
                    res = getNewApi().queryCustomer(UnionApplication.getMemberID(), UnionApplication.getBusinessAreaAccountID(), UnionApplication.getBusinessAreaID());
                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    if (res.flag == com.teltalio.model.response.Response.FLAG.SUCCESS) {
                        mQueryCustomerResponse = GsonUtil.fromJson(res.data.toString(), QueryCustomerResponse.class);
                        if (mQueryCustomerResponse != null) {
                            putResponse(mQueryCustomerResponse);
                        } else {
                            alert("查询失败！" + res.errorMessage, view -> finish());
                        }
                    } else {
                        alert("查询失败！" + res.errorMessage, view -> finish());
                    }
                }
            }.setMessage("正在查询...");
        }
        mQueryTask.excute();
    }

    private QueryCustomerResponse mQueryCustomerResponse;
    private boolean editState = false;

    /**
     * Text fields are filled at once, while each non-empty photo URL is loaded through displayCut
     * and placed into its slot only when the bitmap callback fires; load errors leave the slot as
     * it was. Status and banner are applied even when Info is null.
     */
    private void putResponse(QueryCustomerResponse response) {
        if (response.Info != null) {
            nameEt.setText(response.Info.CustomerName);
            typeTv.setText(response.Info.TypeName);
            introEt.setText(response.Info.Address);
            try {
                // The server's value d is shown as (int)(Arith.sub(10, d) * 10); with sub as a
                // subtraction, a stored 1.5 shows as 85, and doRegist turns 85 back into 1.5.
                double d = Double.parseDouble(response.Info.Discount);
                discountUet.setText(((int) (Arith.sub(10, d) * 10)) + "");
            } catch (Exception e) {
                // A Discount that does not parse as a number is shown unchanged.
                discountUet.setText(response.Info.Discount);
            }
            if (!TextUtils.isEmpty(response.Info.CommercialPhoto)) {
                ImageUtils.getInstace(this).displayCut(false, response.Info.CommercialPhoto, new ImageUtils.NeedCutBitmapListener() {
                    @Override
                    public void cutBitmap(View view, Bitmap bitmap, String url) {
                        putphoto(photoLLy, bitmap);
                    }

                    @Override
                    public void cutBitmapError(View view, int resId) {

                    }
                });
            }
            if (!TextUtils.isEmpty(response.Info.IDsBackPhoto)) {
                ImageUtils.getInstace(this).displayCut(false, response.Info.IDsBackPhoto, new ImageUtils.NeedCutBitmapListener() {
                    @Override
                    public void cutBitmap(View view, Bitmap bitmap, String url) {
                        putphoto(photoIDsBackLLy, bitmap);
                    }

                    @Override
                    public void cutBitmapError(View view, int resId) {

                    }
                });
            }
            if (!TextUtils.isEmpty(response.Info.IDsFontPhoto)) {
                ImageUtils.getInstace(this).displayCut(false, response.Info.IDsFontPhoto, new ImageUtils.NeedCutBitmapListener() {
                    @Override
                    public void cutBitmap(View view, Bitmap bitmap, String url) {
                        putphoto(photoIDsFontLLy, bitmap);
                    }

                    @Override
                    public void cutBitmapError(View view, int resId) {

                    }
                });
            }
            if (!TextUtils.isEmpty(response.Info.AccordPhoto)) {
                ImageUtils.getInstace(this).displayCut(false, response.Info.AccordPhoto, new ImageUtils.NeedCutBitmapListener() {
                    @Override
                    public void cutBitmap(View view, Bitmap bitmap, String url) {
                        putphoto(photoAccordLLy, bitmap);
                    }

                    @Override
                    public void cutBitmapError(View view, int resId) {

                    }
                });
            }
        }
        // edit is false here, so a passed merchant first sees a read-only form and uses the right
        // button to switch to editing.
        setEdit(response.Status, false);
        setStatusText(response.Status, response.Reason);
    }

    /**
     * PENDING, REBUT and PASS each show the banner with their text, REBUT adding the server's
     * reason; any other status hides the banner.
     */
    private void setStatusText(int status, String reason) {
        tipView.setVisibility(View.VISIBLE);
        if (status == QueryCustomerResponse.PENDING) { // 审核中
            topHint.setText("资料正在审核中,请耐心等待");
        } else if (status == QueryCustomerResponse.REBUT) { // 被驳回
            topHint.setText("申请被驳回！" + reason);
        } else if (status == QueryCustomerResponse.PASS) { // 已通过
            topHint.setText("入驻成功");
            setRight("编辑");
        } else {
            tipView.setVisibility(View.GONE);
        }
    }

    /**
     * Fields are editable for NONE or REBUT, and for PASS only while edit is true; PENDING is
     * always read-only. For example, setEdit(PASS, true) enables everything and labels the right
     * button "取消", while setEdit(PENDING, false) hides the submit button and clears the right
     * button's label.
     */
    public void setEdit(int status, boolean edit) {
        // -1: 未申请, 2: 被驳回, 1: 已通过且处于编辑状态
        boolean enable = status == QueryCustomerResponse.NONE || status == QueryCustomerResponse.REBUT;
        enable = enable || (status == QueryCustomerResponse.PASS && edit);
        nameEt.setEnabled(enable);
        introEt.setEnabled(enable);
        discountUet.setEnabled(enable);
        photoLLy.setEnabled(enable);
        photoIDsFontLLy.setEnabled(enable);
        photoIDsBackLLy.setEnabled(enable);
        photoAccordLLy.setEnabled(enable);
        protoclLLy.setVisibility(enable ? View.VISIBLE : View.GONE);
        registBtn.setVisibility(enable ? View.VISIBLE : View.GONE);
        // Any status other than NONE labels the button as a resubmission.
        if (status == QueryCustomerResponse.NONE) {
            registBtn.setText("申请入驻");
        } else {
            registBtn.setText("重新提交");
        }
        typeTv.setEnabled(enable);
        if (status == QueryCustomerResponse.PASS) {
            if (edit) {
                setRight("取消");
            } else {
                setRight("编辑");
            }
        } else {
            setRight("");
        }
        // Characters 7 to 13 of the sentence are its last six, the agreement's title; they get the
        // theme colour and open AgreementPayActivity with the user's promotion id.
        // LinkMovementMethod is needed for the ClickableSpan to receive taps.
        if (protoclLLy.getVisibility() == View.VISIBLE) {
            SpannableString sp = new SpannableString("我已阅读并同意商户开通协议");
            sp.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(RegistCustomerActivity.this, AgreementPayActivity.class);
                    intent.putExtra("promotionId", UnionApplication.getCurrentUser().getBAInfo().getSelfPromotionID());
                    startActivity(intent);
                }
            }, 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.theme_color)), 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            protoclTv.setText(sp);
            protoclTv.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Each tap flips editState and reapplies the record's status; the right button only has a
     * label for PASS, so the toggle matters only for passed merchants.
     */
    @Override
    protected void doRight() {
        super.doRight();
        editState = !editState;
        setEdit(mQueryCustomerResponse.Status, editState);
    }

    private Bitmap bitmap;
    /**
     * Shared by every upload: onStart shows a progress dialog, and onError or onCompelete closes
     * it. On success the "name" field of the JSON data becomes the tag of the current photoView,
     * which doRegist later sends.
     */
    private PayFileUpLoadListener mPayFileUpLoadListener = new PayFileUpLoadListener() {

        long totalSize = 0;

        @Override
        public void onStart(String filePath, long totalSize) {
            this.totalSize = totalSize;
            showProgress("正在上传图片");
        }

        @Override
        public void onError(String filePath, String message) {
            cancelProgress();
            showToastMessage(message);
        }

        @Override
        public void onTransferred(String filePath, long progress) {

        }

        @Override
        public void onCompelete(String filePath, Response response) {
            cancelProgress();
            showToastMessage("图片上传成功");
            String name = ((JSONObject) response.data).optString("name");
            if (photoView != null) {
                photoView.setTag(name);
            }
        }
    };

    /**
     * Null view or bitmap does nothing. Otherwise the image becomes the slot's background and
     * every child view, such as a placeholder, is hidden.
     */
    private void putphoto(ViewGroup view, Bitmap bitmap) {
        if (view == null || bitmap == null) {
            return;
        }
        view.setBackground(new BitmapDrawable(bitmap));
        for (int k = 0; k < view.getChildCount(); k++) {
            view.getChildAt(k).setVisibility(View.GONE);
        }
    }

    private CustomerAsyncTask mQueryCustomerTypeTask = null;
    private List<CustomerType> customerTypes = null;

    /**
     * Same reuse pattern as queryCustomer: a successful non-empty list is cached in customerTypes
     * and opens the dialog, an empty one shows a message that no type is available, and a failed
     * flag shows the server's error.
     */
    private void queryCustomerTypes() {
        if (mQueryCustomerTypeTask == null) {
            mQueryCustomerTypeTask = new CustomerAsyncTask(this) {

                com.teltalio.model.response.Response res;

                @Override
                public void doInBack() {
                    res = getNewApi().getAllSecondCustomerTypes(UnionApplication.getBusinessAreaID());
                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    if (res.flag == com.teltalio.model.response.Response.FLAG.SUCCESS) {
                        customerTypes = CustomerType.getList((JSONArray) res.data);
                        if (customerTypes != null && customerTypes.size() > 0) {
                            showSelectCustomerTypeDialog();
                        } else {
                            showMsg("当前没有可用的商铺类型无法申请入驻");
                        }
                    } else {
                        showMsg(res.errorMessage);
                    }

                }
            }.setMessage("正在查询商铺分类...");
        }
        mQueryCustomerTypeTask.excute();
    }

    private CustomerAsyncTask mDoRegistTask = null;

    /**
     * Any exception from checkParams stops the flow before doRegist and shows its message as the
     * prompt.
     */
    private void registCustomer() {
        try {
            checkParams();
            doRegist();
        } catch (Exception e) {
            showMsg(e.getMessage());
        }
    }

    /**
     * Checks run in a fixed order, and only the first failing one is reported: name, discount
     * present, discount numeric, type chosen, agreement ticked.
     */
    private void checkParams() throws Exception {
        if (TextUtils.isEmpty(nameEt.getText().toString())) {
            throw new Exception("请输入商户名称");
        }
        String s = discountUet.getText().toString();
        if (TextUtils.isEmpty(s)) {
            throw new Exception("请输入折扣");
        }
        try {
            // Only whether the text parses as a float is checked here.
            Float.valueOf(s);
        } catch (Exception e) {
            throw new Exception("请输入正确的会员折扣(0.0-10.0)");
        }
        if (mSelectType == null) {
            throw new Exception("请选择商户类别");
        }
        if (!chProtocl.isChecked()) {
            throw new Exception("必须同意商户开通协议才能继续");
        }
    }

    /**
     * Every field is read inside doInBack, at the moment the task runs.
     */
    private void doRegist() {
        if (mDoRegistTask == null) {
            mDoRegistTask = new CustomerAsyncTask(this) {
                com.teltalio.model.response.Response res;

                @Override
                public void doInBack() {
                    String customerName = nameEt.getText().toString();
                    String address = introEt.getText().toString();
                    // The typed value is divided by 10 and subtracted from 10, so an entry of 85
                    // becomes 8.5 and then "1.5", the inverse of putResponse's display step.
                    double v = Double.valueOf(discountUet.getText().toString()) / 10.0;
                    String discount = "" + Arith.sub(10.0, v);
                    // Missing location data is sent as empty strings rather than blocking the
                    // request.
                    String province = mLocationAdrress == null ? "" : mLocationAdrress.getProvice();
                    String city = mLocationAdrress == null ? "" : mLocationAdrress.getCity();
                    String log = location == null ? "" : "" + location.getLongitude();
                    String lat = location == null ? "" : "" + location.getLatitude();
                    // A slot's tag is only set after its upload succeeds, so a slot that was never
                    // filled, or whose upload has not finished, is sent as an empty string.
                    String photo = photoLLy.getTag() == null ? "" : photoLLy.getTag().toString();
                    String photoFont = photoIDsFontLLy.getTag() == null ? "" : photoIDsFontLLy.getTag().toString();
                    String photoIDsBack = photoIDsBackLLy.getTag() == null ? "" : photoIDsBackLLy.getTag().toString();
                    String photoAccord = photoAccordLLy.getTag() == null ? "" : photoAccordLLy.getTag().toString();
                    res = getNewApi().applyCustomer(UnionApplication.getMemberID(),
                            UnionApplication.getBusinessAreaAccountID(),
                            UnionApplication.getBusinessAreaID(), customerName, address,
                            mSelectType.getTypeID(), province, city, log, lat, discount, photo, photoFont, photoIDsBack, photoAccord);
                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    if (res.flag == com.teltalio.model.response.Response.FLAG.SUCCESS) {
                        // On success the alert's handler closes the screen.
                        alert("申请已经被提交，请耐心等待审核", view -> finish());
                    } else {
                        showMsg(res.errorMessage);
                    }

                }
            }.setMessage("正在提交申请");
        }
        mDoRegistTask.excute();
    }

    private ViewGroup photoView;

    /**
     * Compresses to JPEG at quality 100, then while the result is over 100 KB (integer KB, so up
     * to 100 KB plus 1023 bytes passes) it recompresses at options and lowers options by 10. For
     * example, a 250 KB first pass is redone at 100 and then at 90, 80 and so on until a pass
     * fits. The bytes are decoded back into a new Bitmap.
     */
    private Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);        //质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        //循环判断如果压缩后图片是否大于100kb,大于继续压缩
        while ((baos.toByteArray().length / 1024) > 100) {
            baos.reset();//重置baos即清空baos
            //第一个参数 ：图片格式 ，第二个参数： 图片质量，100为最高，0为最差  ，第三个参数：保存压缩后的数据的流
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10
        }//把压缩后的数据baos存放到ByteArrayInputStream中
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        //把ByteArrayInputStream数据生成图片
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
        return bitmap;
    }

    /**
     * The uncompressed bitmap is shown in the slot first; the upload then uses the size-limited
     * copy compressed once more at quality 90. The original is kept in the bitmap field, and only
     * the compressed copy is recycled.
     */
    private void sendBitmap(Bitmap imageBitMap) {
        putphoto(photoView, imageBitMap);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Bitmap destBitmap = compressImage(imageBitMap);
        destBitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        destBitmap.recycle(); // 记得释放图片占用的内存
        bitmap = imageBitMap;
        byte[] bitmapByte = baos.toByteArray();
        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }//图片上传
        try {
            // The upload reports through mPayFileUpLoadListener, so its result reaches whichever
            // slot photoView points to when it completes.
            PayInterface.uploadPhoto(RegistCustomerActivity.this,
                    UnionApplication.dealUrl,
                    "Customer", bitmapByte, "", mPayFileUpLoadListener);
        } catch (Exception ex) {
            showToastMessage("上传图片失败！" + ex.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored for all three codes.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case PHOTO_REQUEST_GALLERY:
                    // A picked image is not used directly; its Uri goes through the crop step
                    // first.
                    if (data != null)
                        crop(data.getData());
                    break;
                case PHOTO_REQUEST_CAMERA:
                    // The camera wrote to the shared temp file, so that file is cropped; without
                    // storage there is nothing to read.
                    if (hasSdcard()) {
                        tempFile = new File(
                                Environment.getExternalStorageDirectory(),
                                PHOTO_FILE_NAME);
                        crop(Uri.fromFile(tempFile));
                    } else {
                        Toast.makeText(RegistCustomerActivity.this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
                case PHOTO_REQUEST_CUT:
                    Bitmap bitmap = null;
                    try {
                        // With return-data false the intent usually holds no bitmap, and data
                        // itself may be null; any failure here just falls through to reading the
                        // crop's output file.
                        bitmap = data.getParcelableExtra("data");
                    } catch (Exception e) {
                    }
                    if (bitmap == null) {
                        try {
                            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(tempFiles));
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    if (bitmap != null) {
                        sendBitmap(bitmap);
                    }
                    break;
            }
        }
        // super receives every result after this handling, including cancelled ones.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
