/*
 * Shows a form for creating or editing a delivery address and submits it to the mall API. The
 * launch extra "tag" picks the mode: when it is absent it becomes "-1" and the form adds a new
 * address. Otherwise it is an address id, which is fetched to prefill the fields and sent back on
 * update. The region is kept in the public static fields of NewAddressInfo_addressActivity rather
 * than in this class: onResume renders them, the submit handler reads them and onDestroy clears
 * them. Each network call runs in a CustomerAsyncTask whose background step calls NewMallApi and
 * whose post step updates the UI, showing a toast on failure.
 */
package com.teltalio.union.address;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltalio.model.response.NewMallResponse;
import com.teltalio.model.response.Response;
import com.teltalio.pay.http.NewMallApi;
import com.teltalio.union.R;
import com.teltalio.union.Shopping.adapder.Shopping_Fill_in_the_order_Adapter;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.User;
import com.teltalio.union.permission.BaseFragmentRequestPermissionActivity;
import com.teltalio.union.request.CustomerAsyncTask;
import com.teltalio.union.util.ExitClient;
import com.teltalio.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class NewAddressInfoActivity extends BaseFragmentRequestPermissionActivity {

    private RecyclerView Hot_Commodities_GengDuo;
    private User user;
    private Shopping_Fill_in_the_order_Adapter adapter;
    private List<String> mList;
    private List<Map<String, String>> list;
    private static String TAG = "UpdateUserinfo";

    private CustomerAsyncTask mAddTask;
    private CustomerAsyncTask mQueryAddressDetailTask;
    private CustomerAsyncTask mUpdateTask;

    private RelativeLayout dainji;
    //发票
    private LinearLayout fapiao;
    //完成
    private Button wancheng;
    //姓名
    private TextView xingming;
    //收货人手机号
    private TextView shoujihao;
    //详细地址
    private EditText xiangxidizhi;
    //收货人地点
    private TextView shou, suozaidiqu;
    //设为默认地址
    private CheckBox boy_id;

    /**
     * Holds the address id in edit mode, or "-1" in add mode. initView sets it before anything
     * else reads it, so the later tag.equals calls never see null.
     */
    private String tag;

    /**
     * Opens the form in add mode: no extra is set, so initView falls back to "-1".
     * REORDER_TO_FRONT brings an existing instance forward instead of stacking a new one.
     */
    public static void lanuch(Context context) {
        Intent i = new Intent(context, NewAddressInfoActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(i);
    }
    /**
     * Opens the form in edit mode for the given address id, which initView reads back as tag.
     */
    public static void lanuch(Context context, String tag) {
        Intent i = new Intent(context, NewAddressInfoActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        i.putExtra("tag", ""+tag);
        context.startActivity(i);
    }


    @Override
    protected int getLayoutId() {

        return R.layout.new_address_info_activity;
    }

    @Override
    protected void initView() {

        ExitClient.activityListShopping.add(this);

        user = UnionApplication.getCurrentUser();
        tag = getIntent().getStringExtra("tag");
        if (tag == null) {
            tag = "-1";
        }

        //完成
        wancheng = (Button) findViewById(R.id.wancheng);
        //姓名
        xingming = (TextView) findViewById(R.id.xingming);
        //收货人手机号
        shoujihao = (TextView) findViewById(R.id.shoujihao);
        //详细地址
        xiangxidizhi = (EditText) findViewById(R.id.xiangxidizhi);
        dainji = (RelativeLayout) findViewById(R.id.dainji);
        //收货人地点
        shou = (TextView) findViewById(R.id.shou);
        //设为默认地址
        boy_id = (CheckBox) findViewById(R.id.boy_id);
        suozaidiqu = (TextView) findViewById(R.id.suozaidiqu);

        // Both clicks go to this activity's onClick(View), which switches on the view id.
        dainji.setOnClickListener(this);
        wancheng.setOnClickListener(this);
        list = new ArrayList<>();

        // Order matters here. The space filter replaces every filter on the field, and the
        // special-character filter then appends to what is there. Swapping the two calls would
        // drop the special-character and 40-character limits.
        setEditTextInhibitInputSpace(xiangxidizhi);
        setEditTextInhibitInputSpeChat(xiangxidizhi);
        // Only edit mode fetches the stored record. Add mode starts with empty fields and with
        // whatever region onResume shows.
        if (!tag.equals("-1")) {
            queryMallsAddrDetail(tag);
            super.setTitle("修改收货地址");
        }else {
            super.setTitle("新增收货地址");
        }
    }

    /**
     * 编辑之查询详细地址
     */
    private void queryMallsAddrDetail(final String addressIdFinal) {
        // The task is built once and reused. Its captured addressIdFinal stays correct because tag
        // does not change during the activity.
        if (mQueryAddressDetailTask == null) {
            mQueryAddressDetailTask = new CustomerAsyncTask(this) {

                NewMallResponse res;

                @Override
                public void onPrepare() {
                    super.onPrepare();
                    showProgress("");
                }

                @Override
                public void doInBack() {
                    NewMallApi api = new NewMallApi(getContext(), UnionApplication.serverIP);
                    res = (NewMallResponse) api.queryMallsAddrDetail(UnionApplication.getMemberID(), UnionApplication.getBusinessAreaAccountID(),
                            addressIdFinal);
                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    cancelProgress();
                    if (res.flag == Response.FLAG.FAIL) {
                        showToastMessage(res.errorMessage);
                    } else {
                        // getOrgResponse() is turned back into JSON text and parsed into a
                        // one-entry list; that first entry supplies every field set below.
                        list = getAddress(((res.getOrgResponse()).toString()));
                        xiangxidizhi.setText(""+list.get(0).get("detailAddress"));
                        //判断三级联动返回来的城镇是否为空
                        if (!TextUtils.isEmpty(list.get(0).get("countyName")) && !(list.get(0).get("countyName")).equals("null")) {
                            shou.setText(list.get(0).get("provinceName") + " - "  + list.get(0).get("cityName") + " - "  + list.get(0).get("countyName") );
                            suozaidiqu.setVisibility(View.GONE);
                        } else {
                            shou.setText(list.get(0).get("provinceName") + " - "  + list.get(0).get("cityName"));
                            suozaidiqu.setVisibility(View.GONE);
                        }
                        //所在地区
                        NewAddressInfo_addressActivity.laId = list.get(0).get("provinceId");
                        NewAddressInfo_addressActivity.laIds = list.get(0).get("cityId");
                        NewAddressInfo_addressActivity.laIdxian = list.get(0).get("countyId");
                        xingming.setText(""+list.get(0).get("username"));
                        shoujihao.setText(""+list.get(0).get("mobilePhone"));
                        // Here "1" leaves the box unchecked and any other value checks it. onClick
                        // uses the same convention in reverse, sending "0" when checked and "1"
                        // otherwise.
                        String ids = ""+list.get(0).get("isDefault");
                        boolean b;
                        if (ids.equals("1")) {
                            b = false;
                        }else {
                            b = true;
                        }
                        boy_id.setChecked(b);
                    }
                }
            };
        }
        mQueryAddressDetailTask.excute();
    }

    /**
     * 输入内容不能有空格
     *
     * @param editText Edittext控件
     */
    public static void setEditTextInhibitInputSpace(EditText editText) {
        InputFilter filter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // Returning "" discards the inserted text and returning null keeps it. The test
                // compares the whole inserted chunk with a single space, which is what one typed
                // space produces.
                if (source.equals(" ")) return "";
                return null;
            }
        };
        // setFilters replaces any filters already on the field, which is why this must run before
        // setEditTextInhibitInputSpeChat.
        editText.setFilters(new InputFilter[] {filter});
    }

    /**
     * 输入内容不能有特殊符号，并限制长度为40
     *
     * @param editText Edittext控件
     */
    public static void setEditTextInhibitInputSpeChat(EditText editText) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, android.text.Spanned dest, int dstart, int dend) {
                // The character class covers ASCII punctuation plus full-width Chinese
                // punctuation; the pattern is compiled again on every edit.
                String speChat = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
                Pattern pattern = Pattern.compile(speChat);
                Matcher matcher = pattern.matcher(source.toString());
                // find() looks for any match, so one listed character anywhere in an inserted or
                // pasted chunk discards the whole chunk. For example, pasting "ab#c" inserts
                // nothing.
                if (matcher.find()) return "";
                else return null;
            }
        };

        // 保留已有的过滤器，追加特殊符号过滤和长度限制
        InputFilter[] current = editText.getFilters();
        // Copying into an array with two extra slots keeps the earlier filters, such as the space
        // filter, at the front. LengthFilter(40) then caps the field's total length at 40
        // characters.
        InputFilter[] filters = Arrays.copyOf(current, current.length + 2);
        filters[current.length] = filter;
        filters[current.length + 1] = new InputFilter.LengthFilter(40);
        editText.setFilters(filters);
    }


    /**
     * Turns one address JSON object into a single-entry list of string maps keyed like the JSON,
     * with optString turning missing keys into "". If the text is not valid JSON, the stack trace
     * is printed and the list comes back empty, because it is created before parsing.
     */
    public List<Map<String, String>> getAddress(String json) {
        //整理好格式，将其放在一个List里面
        List<Map<String, String>> list = null;
        try {
            list = new ArrayList<>();
            //解析地址详情
            JSONObject obj = new JSONObject(json);
            //创建一个Map集合来盛放获取到的值
            Map<String, String> map = new HashMap<>();
            map.put("addressId", obj.optString("addressId"));
            map.put("provinceId", obj.optString("provinceId"));
            map.put("provinceName", obj.optString("provinceName"));
            map.put("cityId", obj.optString("cityId"));
            map.put("cityName", obj.optString("cityName"));
            map.put("countyId", obj.optString("countyId"));
            map.put("countyName", obj.optString("countyName"));
            map.put("detailAddress", obj.optString("detailAddress"));
            map.put("username", obj.optString("username"));
            map.put("mobilePhone", obj.optString("mobilePhone"));
            map.put("isDefault", obj.optString("isDefault"));
            list.add(map);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //将其一并返回，并显示到UI
        return list;
    }

    //新增地址
    private void addMallsAddrList(final String provinceId, final String cityId, final String countyId, final String detailAddress
    , final String username, final String mobilePhone, final String isDefault) {
        // The anonymous task captures the final arguments, so a reused task would resend the first
        // values. It is rebuilt only while null, which is why a failure resets it and a success
        // finishes the activity.
        if (mAddTask == null) {
            mAddTask = new CustomerAsyncTask(this) {

                Response res;

                @Override
                public void onPrepare() {
                    super.onPrepare();
                    showProgress("");
                }

                @Override
                public void doInBack() {
                    NewMallApi api = new NewMallApi(getContext(), UnionApplication.serverIP);
                    res = api.addMallsAddrList(UnionApplication.getMemberID(), UnionApplication.getBusinessAreaAccountID(),
                            UnionApplication.getBusinessAreaID(), provinceId, cityId, countyId, detailAddress, username, mobilePhone
                            , isDefault);
                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    cancelProgress();
                    if (res.flag == Response.FLAG.FAIL) {
                        showToastMessage(res.errorMessage);
                        // Clearing the task lets the next submit build a new one that captures the
                        // edited form values.
                        mAddTask = null;
                    } else {
                        showToastMessage("添加成功");
                        // Finishing returns to the previous screen, and onDestroy then clears the
                        // shared region fields.
                        finish();
                    }
                }
            };
        }
        mAddTask.excute();
    }

    //修改地址
    private void updateMallsAddrList(final String addressId, final String provinceId, final String cityId, final String countyId, final String detailAddress
            , final String username, final String mobilePhone, final String isDefault) {
        // Follows the same lifecycle as mAddTask, with the tag as addressId. The task is discarded
        // on failure so that a retry captures the corrected fields.
        if (mUpdateTask == null) {
            mUpdateTask = new CustomerAsyncTask(this) {

                Response res;

                @Override
                public void onPrepare() {
                    super.onPrepare();
                    showProgress("");
                }

                @Override
                public void doInBack() {
                    NewMallApi api = new NewMallApi(getContext(), UnionApplication.serverIP);
                    res = api.updateMallsAddrList(UnionApplication.getMemberID(), UnionApplication.getBusinessAreaAccountID(),
                            UnionApplication.getBusinessAreaID(), addressId, provinceId, cityId, countyId, detailAddress
                            , username, mobilePhone , isDefault);
                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    cancelProgress();
                    if (res.flag == Response.FLAG.FAIL) {
                        showToastMessage(res.errorMessage);
                        mUpdateTask = null;
                    } else {
                        showToastMessage("修改成功");
                        finish();
                    }
                }
            };
        }
        mUpdateTask.excute();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first start and again whenever the picker chain returns here. The text is
        // replaced only when all six shared fields are non-empty, with null and "" both counting
        // as empty.
        if (!TextUtils.isEmpty(NewAddressInfo_addressActivity.laId) && !TextUtils.isEmpty(NewAddressInfo_addressActivity.laName)
                && !TextUtils.isEmpty(NewAddressInfo_addressActivity.laIds) && !TextUtils.isEmpty(NewAddressInfo_addressActivity.laNames)
                && !TextUtils.isEmpty(NewAddressInfo_addressActivity.laIdxian) && !TextUtils.isEmpty(NewAddressInfo_addressActivity.laNamexian)) {
            //判断三级联动返回来的城镇是否为空
            if (NewAddressInfo_addressActivity.laIdxian.equals("-1") && NewAddressInfo_addressActivity.laNamexian.equals("-1")) {
                suozaidiqu.setVisibility(View.GONE);
                shou.setText(NewAddressInfo_addressActivity.laName + " - " + NewAddressInfo_addressActivity.laNames);
            } else {
                suozaidiqu.setVisibility(View.GONE);
                shou.setText(NewAddressInfo_addressActivity.laName + " - " + NewAddressInfo_addressActivity.laNames
                        + " - " + NewAddressInfo_addressActivity.laNamexian);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These statics outlive the activity. Clearing them here keeps the next form, whether add
        // or edit, from starting with this form's region.
        NewAddressInfo_addressActivity.laId = "";
        NewAddressInfo_addressActivity.laName = "";
        NewAddressInfo_addressActivity.laIds = "";
        NewAddressInfo_addressActivity.laNames = "";
        NewAddressInfo_addressActivity.laIdxian = "";
        NewAddressInfo_addressActivity.laNamexian = "";
    }

    @Override
    public void onClick(View v) {

        int i = v.getId();
        if (i == R.id.header_left) {
            doBack();

        } else if (i == R.id.dainji) {
            // Opens the area list; the chosen region comes back through the static fields, not
            // through a result Intent.
            NewAddressInfo_addressActivity.lanuch(this);

        } else if (i == R.id.fapiao) {

        } else if (i == R.id.wancheng) {
            String xt_provinceId = NewAddressInfo_addressActivity.laId;
            String xt_cityId = NewAddressInfo_addressActivity.laIds;
            String xt_countyId;
            //判断三级联动返回来的城镇是否为空
            if ("-1".equals(NewAddressInfo_addressActivity.laIdxian) && "-1".equals(NewAddressInfo_addressActivity.laNamexian)) {
                xt_countyId = "";
            } else {
                xt_countyId = NewAddressInfo_addressActivity.laIdxian;
            }
            String xt_detailAddress = xiangxidizhi.getText().toString();
            String xt_username = xingming.getText().toString();
            String xt_mobilePhone = shoujihao.getText().toString();
            String xt_isDefault;
            if (boy_id.isChecked()) {
                xt_isDefault = "0";
            }else {
                xt_isDefault = "1";
            }
            // Checks stop at the first failure and show one toast, in this order: name, phone
            // present, phone format, region, detailed address.
            if (TextUtils.isEmpty(xt_username)) {
                showToastMessage("请填写姓名");
            }else
            if (TextUtils.isEmpty(xt_mobilePhone)){
                showToastMessage("请填写手机号");
            }else
            if (!StringUtil.isPhoneNumber(xt_mobilePhone)) {
                showToastMessage("请填写正确的手机号");
            }else
            if ((TextUtils.isEmpty(xt_provinceId) && TextUtils.isEmpty(xt_cityId))) {
                showToastMessage("请选择地区");
            }else
            if (TextUtils.isEmpty(xt_detailAddress)) {
                showToastMessage("请填写地址");
            }else {
                // A "null" text left by the edit query's optString, or an empty value, is sent as
                // "".
                if (("null".equals(xt_countyId) || TextUtils.isEmpty(xt_countyId))) {
                    xt_countyId = "";
                }
                // An address id in tag updates that record, while "-1" creates a new one.
                if (!tag.equals("-1")) {
                    updateMallsAddrList(tag, xt_provinceId, xt_cityId, xt_countyId, xt_detailAddress, xt_username, xt_mobilePhone, xt_isDefault);
                }else {
                    addMallsAddrList(xt_provinceId, xt_cityId, xt_countyId, xt_detailAddress, xt_username, xt_mobilePhone, xt_isDefault);
                }
            }
        }
    }

    @Override
    protected void doBack() {
        super.doBack();
    }

    @Override
    public void onClick(Dialog d, boolean confirm, boolean ck) {
        super.onClick(d, confirm, ck);
        d.dismiss();
        // The dialog is dismissed either way; only a confirmation goes on to the base class's
        // goSetting().
        if (confirm) {
            goSetting();
        }
    }
}
