/*
 * Shows a store's detail page, reloading its data through a fixed chain of requests each time the
 * activity resumes and handing the combined results to a CustomerInfoAdpater. getCustomerInfo asks
 * the CustomerBean for the customer and its products, and onCompelete parses them and starts
 * getPhotoWall. On success that task starts getcommentData, which in turn starts
 * getCustomerNearBy; only this last step binds the list, fills the adapter and shows the
 * write-comment button. A failed task shows its error code and stops the chain.
 */
package com.teltalio.union.ui.customer;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.teltalio.bean.BeanListener;
import com.teltalio.bean.NearbyBean;
import com.teltalio.bean.union.CustomerBean;
import com.teltalio.model.Customer;
import com.teltalio.model.mall.Product;
import com.teltalio.model.response.Response;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.control.ProcessController;
import com.teltalio.union.enity.Comment;
import com.teltalio.union.enity.CustomerNearby;
import com.teltalio.union.permission.BaseRequestPermissionActivity;
import com.teltalio.union.permission.RequestPermissionProcess;
import com.teltalio.union.request.CustomerAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerInfoActivity extends BaseRequestPermissionActivity implements View.OnClickListener, BeanListener, CustomerInfoAdpater.GoCustomerBaiduListener {

    private Context mContext;
    private String customerID;
    private Customer mCustomer;
    private CustomerBean mCustomerBean = null;
    private NearbyBean nearbyBean = null;
    private List<CustomerNearby> customers = new ArrayList<CustomerNearby>();
    private List<Product> products = new ArrayList<>();
    private ArrayList<String> photos = new ArrayList<String>();
    /**
     * Current position as decimal-degree strings, empty until a location is known; sent with the
     * customer info request.
     */
    String longitude = "";
    String latitude = "";
    private CustomerInfoAdpater myAdapter;
    private ListView shopBoday;
    private TextView pwall;
    private RelativeLayout writeEvaluate;
    /**
     * Total comment count as received, kept as "0" until the comment step succeeds.
     */
    private String commentNumber = "0";


    /**
     * The id travels as the "customerID" extra, which initView reads back.
     */
    public static void launch(Context mContext, String customerID) {
        Intent iCustomer = new Intent(mContext, CustomerInfoActivity.class);
        iCustomer.putExtra("customerID", customerID);
        mContext.startActivity(iCustomer);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reruns the whole load chain on every resume, so returning from writing a comment
        // refreshes the page.
        getCustomerInfo();
        if (myAdapter != null) {
            myAdapter.notifyDataSetChanged();
        }
    }

    AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only rows tagged with a CustomerItemView.ViewHolder, whose tag holds a
            // CustomerNearby, open a store; this opens another instance of this same activity for
            // it, and other rows do nothing.
            Object obj = view.getTag();
            if (obj instanceof CustomerItemView.ViewHolder) {
                CustomerNearby cus = (CustomerNearby) ((CustomerItemView.ViewHolder) obj).tag;
                CustomerInfoActivity.launch(CustomerInfoActivity.this, cus.getCustomerId());
            }
        }
    };

    @Override
    protected void initView() {
        mContext = this;
        ProcessController.createController("shopping").addCache(this);
        customerID = getIntent().getStringExtra("customerID");
        super.setCenter("店铺详情");
        writeEvaluate = (RelativeLayout) findViewById(R.id.writeEvaluate);
        // An alpha of 220 out of 255 leaves the button background about 86 percent opaque; the
        // button is made visible once the load chain completes.
        writeEvaluate.getBackground().setAlpha(220);
        writeEvaluate.setOnClickListener(this);

        // The customer bean uses the mall URL, while the nearby bean uses the base URL.
        mCustomerBean = new CustomerBean(this, this, UnionApplication.getBusinessAreaAccountID(), UnionApplication.mallUrl, customerID);
        nearbyBean = new NearbyBean(this, this, UnionApplication.getUserAccount(), UnionApplication.baseUrl);
        myAdapter = new CustomerInfoAdpater(this, this);

    }


    /**
     * Runs at the end of every successful load chain, so the list is bound to the adapter again on
     * each reload.
     */
    private void setListView() {
        shopBoday = (ListView) findViewById(R.id.customer_content);
        shopBoday.setAdapter(myAdapter);
        shopBoday.setOnItemClickListener(itemClick);
    }

    private void getCustomerInfo() {

        // GeoPoint stores degrees times one million as integers, so 116397128 becomes
        // "116.397128"; with no point, the strings from before are sent unchanged.
        GeoPoint point = UnionApplication.onGetLocationAdrress().getGeoPoint();
        if (point != null) {
            longitude = "" + ((double) point.getLongitudeE6()) / 1e6;
            latitude = "" + ((double) point.getLatitudeE6()) / 1e6;
        }
        // The reply comes back in onCompelete under the "GetCustomerInfo" action.
        mCustomerBean.getCustomerInfo("GetCustomerInfo", longitude, latitude,
                UnionApplication.getBusinessAreaMemberID(),
                UnionApplication.getBusinessAreaAccountID(),
                UnionApplication.getBusinessAreaID());
    }

    @Override
    public void onStart(String action) {

    }

    @Override
    public void onError(String action, String errorCode, String errorMessage) {
        showMsg(action + ":" + errorCode);
    }

    @Override
    public void onCompelete(String action, Object response) {
        JSONObject json = null;
        // Only the "GetCustomerInfo" action leads to further work; for it, the response is parsed
        // again from its string form.
        if (!"GetCustomerInfo".equals(action)) {
            json = (JSONObject) response;
        }
        if ("GetCustomerInfo".equals(action)) {
            // A parse failure leaves json null, which ends the method with the error toast.
            try {
                json = new JSONObject(response.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (json == null) {
                showToastMessage("获取商户信息错误, 或商户已被停用");
                return;
            }

            // The reply can carry two sections; each counts only when its flag is "0000", and a
            // missing section is skipped.
            if (json.has("GetCustomerInfo")) {
                JSONObject GetCustomerInfo = json.optJSONObject("GetCustomerInfo");
                String cate = GetCustomerInfo.optString("flag");
                String errorMessage = GetCustomerInfo.optString("errorMessage");
                if (cate.equals("0000")) {
                    JSONObject data = GetCustomerInfo.optJSONObject("data");
                    mCustomer = Customer.onParseResponse(data);
                }
            }

            if (json.has("getcustomerindex")) {
                JSONObject getcustomerindex = json.optJSONObject("getcustomerindex");
                String cate = getcustomerindex.optString("flag");
                String errorMessage = getcustomerindex.optString("errorMessage");
                if (cate.equals("0000")) {
                    // The previous products are emptied before the parsed list replaces them.
                    if (products != null) {
                        products.clear();
                    }
                    JSONObject data = getcustomerindex.optJSONObject("data");
                    products = Product.onParse(data.optJSONArray("Products"), data.optString("FacePhotoPath"));
                }
            }

            // Without a parsed customer the chain stops here; later steps read the customer's id
            // and coordinates.
            if (mCustomer == null) {
                showToastMessage("获取商户信息错误, 或商户已被停用");
                return;
            }
            getPhotoWall();
        }

    }

    @SuppressWarnings("unused")
    private void reSertListViewHight(ListView listview, int count, int height) {
        if (listview == null) {
            return;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                UnionApplication.SCREEN_WIDTH, count * height);
        listview.setLayoutParams(params);
    }

    private void getContenData() {
        mCustomerBean.getComments("getComments", UnionApplication.baseUrl, 1, 2,
                UnionApplication.getBusinessAreaMemberID(),
                UnionApplication.getBusinessAreaAccountID(),
                UnionApplication.getBusinessAreaID());

        getPhotoWall();

        nearbyBean.getList("GetCustomerNeadby", false, "", longitude, latitude, "", "", "", 1, 5, "",
                UnionApplication.getBusinessAreaID(),
                UnionApplication.getMemberID(),
                UnionApplication.getBusinessAreaAccountID());
    }

    CustomerAsyncTask task = null;

    /**
     * The task is created once and executed again on every call, so its res field is overwritten
     * on each run.
     */
    public void getPhotoWall() {
        if (task == null)
            task = new CustomerAsyncTask(mContext) {

                Response res;

                @Override
                public void doInBack() {
                    res = getNewApi().getCustomerPhotoes(customerID,
                            UnionApplication.getBusinessAreaMemberID(),
                            UnionApplication.getBusinessAreaAccountID(),
                            UnionApplication.getBusinessAreaID());

                }

                @Override
                public void onPosExcute() {

                    super.onPosExcute();
                    // res is written in doInBack and read here; the next step runs only when the
                    // flag is not FAIL.
                    if (res.flag == Response.FLAG.FAIL) {
                        showMsg(res.errorCode);
                    } else {

                        if (photos != null && photos.size() > 0) {
                            photos.clear();
                        }

                        JSONObject dataJson = (JSONObject) res.data;

                        String photoP = dataJson.optString("PhotoPath");

                        JSONArray pArray = dataJson.optJSONArray("list");

                        if (pArray != null && pArray.length() > 0) {
                            int len = pArray.length();

                            for (int i = 0; i < len; i++) {
                                JSONObject json = pArray.optJSONObject(i);
                                String photo = json.optString("Photo");
                                // Each entry's path is the shared PhotoPath prefix followed by its
                                // Photo name; for example, "p/" and "a.jpg" give "p/a.jpg".
                                photos.add(photoP + photo);
                            }
                        }

                        // The comment step starts only after the photos have loaded, which keeps
                        // the steps in order.
                        getcommentData();

                    }

                }
            };

        task.excute();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.writeEvaluate:
                // Writing a comment requires a login; without one the login flow opens instead.
                if (UnionApplication.isLogin()) {
                    WriteCommentActivity.launch(this, mCustomer.getCustomerId());
                } else {
                    UnionApplication.goLogin(this);
                }
                break;

            default:
                break;
        }
    }

    CustomerAsyncTask commentTask = null;

    public void getcommentData() {
        if (commentTask == null)
            commentTask = new CustomerAsyncTask(mContext) {

                Response res;

                @Override
                public void doInBack() {
                    // Asks for page 1 with 2 comments, a short preview; the total count arrives
                    // separately in the "total" field.
                    res = getUnionApi().getCommentes(customerID, 1, 2, UnionApplication.getBusinessAreaMemberID(),
                            UnionApplication.getBusinessAreaAccountID(),
                            UnionApplication.getBusinessAreaID());
                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    if (res.flag == Response.FLAG.FAIL) {
                        showMsg(res.errorCode);
                    } else {

                        JSONObject dataObj = (JSONObject) res.data;
                        // HeadPhotoPath is kept so it can be passed to the adapter along with the
                        // parsed comments.
                        commentHeadPhotoPath = dataObj.optString("HeadPhotoPath");
                        if (showComments != null) {
                            showComments.clear();
                        }
                        if (dataObj != null) {
                            commentNumber = dataObj.optString("total");
                        }

                        showComments = Comment
                                .onParseResponse(dataObj.optJSONArray("list"));

                        getCustomerNearBy();
                    }
                }
            };

        commentTask.excute();

    }

    CustomerAsyncTask task2 = null;

    public void getCustomerNearBy() {

        if (task2 == null) {
            task2 = new CustomerAsyncTask(mContext) {

                Response res;

                @Override
                public void doInBack() {
                    // Nearby stores are looked up around the loaded customer's coordinates,
                    // requesting page "1" with a size of "100".
                    res = getUnionApi().getNearbyCustomers(mCustomer.getCustomerId(), mCustomer.getLongitude(), mCustomer.getLatitude(), "", "", "", "1", "100",
                            UnionApplication.getMemberID(), UnionApplication.getBusinessAreaAccountID(), UnionApplication.getBusinessAreaID(), "");

                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    if (res.flag == Response.FLAG.FAIL) {
                        showMsg(res.errorCode);
                    } else {

                        if (customers != null) {
                            customers.clear();
                        }

                        customers = CustomerNearby.onParse((JSONObject) res.data);

                        if (showCustomers != null) {
                            showCustomers.clear();
                        }
                        // Keeps at most the first five nearby stores for display: 8 results keep
                        // indices 0 to 4, while 3 results are all kept; the full list is passed to
                        // the adapter as well.
                        if (customers != null && customers.size() > 0) {
                            if (customers.size() > 5) {
                                for (int i = 0; i < 5; i++) {
                                    showCustomers.add(customers.get(i));
                                }
                            } else {
                                showCustomers.addAll(customers);
                            }
                        }

                        // The write-comment button and the list appear only after every step has
                        // succeeded.
                        writeEvaluate.setVisibility(View.VISIBLE);

                        setListView();
                        // Hands everything gathered by the chain to the adapter in a single call.
                        myAdapter.putData(
                                customers, showCustomers, showComments,
                                commentNumber, photos, products, mCustomer,
                                commentHeadPhotoPath
                        );
                        myAdapter.notifyDataSetChanged();
                    }
                }
            };
        }
        task2.excute();
    }

    /**
     * Display lists filled by the comment and nearby steps and handed to the adapter.
     */
    List<Comment> showComments = new ArrayList<Comment>();
    List<CustomerNearby> showCustomers = new ArrayList<CustomerNearby>();
    private String commentHeadPhotoPath;

    @Override
    public void goBDAddress(String title, String msg) {
        // Opens the map at the customer's coordinates only when external storage write permission
        // is granted; otherwise the base class's onCheckResult is called with request code 0 and
        // that permission.
        if (RequestPermissionProcess.getInstance(this).checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            CustomerBaiDuMapActivity.luanch(this, mCustomer.getLongitude(), mCustomer.getLatitude());
        } else {
            onCheckResult(0, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_info;
    }
}
