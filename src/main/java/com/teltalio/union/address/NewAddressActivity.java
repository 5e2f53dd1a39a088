/*
 * Shows the logged-in member's shipping addresses and lets the user delete one, open it for
 * editing, flip its default flag, or, when opened with tag "1", pick one to be returned as a URL.
 * Each time the screen resumes it fetches the list in a background task, builds a list of address
 * maps plus a matching list of default flags, and installs a new adapter whose item clicks are
 * handled by the clicked view's id. Delete and update each run their own task and then fetch the
 * list again, so the screen shows the server's state after a change. Picking an address writes the
 * static fields bg and utls and closes the screen, and onDestroy then sends a broadcast in that
 * mode.
 */
package com.teltalio.union.address;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltalio.model.response.Response;
import com.teltalio.pay.http.NewMallApi;
import com.teltalio.union.R;
import com.teltalio.union.Shopping.Invoice_Activity;
import com.teltalio.union.Shopping.Shopping_Payment_Method_Activity;
import com.teltalio.union.address.adapder.NewAddress_Adapter;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.User;
import com.teltalio.union.login.LoginActivity;
import com.teltalio.union.permission.BaseFragmentRequestPermissionActivity;
import com.teltalio.union.request.CustomerAsyncTask;
import com.teltalio.union.util.ExitClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

//收货地址管理
public class NewAddressActivity extends BaseFragmentRequestPermissionActivity {
	private static String TAG = "UpdateUserinfo";
	private CustomerAsyncTask mQueryListTask;
	/**
	 * Rebuilt from the server response on every successful query; item clicks index into it by
	 * adapter position, so it must stay in the same order as the adapter's data.
	 */
	private List<Map<String, String>> mList;//存放地址的集合
	private RecyclerView Hot_Commodities_GengDuo;
	private NewAddress_Adapter adapter;
	private User user;
	private LinearLayout fapiao;
	private Button newadd;
	/**
	 * Static, so the value built when an address is picked outlives this activity after finish().
	 */
	public static String bg = "";
	public static String utls = "";
	private String tag = "-1";
	private String url;
	private RelativeLayout layout_header;
	@Override
	protected void initView() {
		super.setTitle("地址管理");
		// Registered in a shared activity list held by ExitClient.
		ExitClient.activityListShopping.add(this);
		user = UnionApplication.getCurrentUser();
		mList = new ArrayList<Map<String, String>>();
		List = new ArrayList<String>();
		Hot_Commodities_GengDuo = findViewById(R.id.Hot_Commodities_GengDuo);
		newadd = findViewById(R.id.newadd);
		newadd.setOnClickListener(this);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		Hot_Commodities_GengDuo.setLayoutManager(linearLayoutManager);
		//通过tag来判断从哪个界面过来的
		tag = getIntent().getStringExtra("tag");
		url = getIntent().getStringExtra("url");
		layout_header = findViewById(R.id.layout_header);
		if ("1".equals(tag)) {
			layout_header.setVisibility(View.VISIBLE);
		} else {
			layout_header.setVisibility(View.GONE);
		}
	}
	/**
	 * Reorder-to-front brings an existing instance forward instead of stacking a second one.
	 */
	public static void lanuch(Context context){
		Intent intent=new Intent(context, NewAddressActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		context.startActivity(intent);
	}
	public static void lanuch(Context context,String tag,String url){
		Intent intent=new Intent(context, NewAddressActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// String concatenation stores a null argument as the text "null", so the extra is never
		// null when this overload is used.
		intent.putExtra("tag",""+tag);
		intent.putExtra("url",""+url);
		context.startActivity(intent);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning from the add or edit screen reloads the list; without
		// a login the screen opens login and closes itself.
		if (UnionApplication.isLogin()) {
			Query_receiving_address_list(0);
		} else {
			gotoLogin();
			finish();
		}

	}

	private void gotoLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
	}

	/**
	 * The task is created on the first call and reused afterwards; flag is not read inside it.
	 */
	private void Query_receiving_address_list(final int flag) {
		if (mQueryListTask == null) {
			mQueryListTask = new CustomerAsyncTask(NewAddressActivity.this) {
				Response res = null;
				@Override
				public void doInBack() {
					NewMallApi oApi = new NewMallApi(getContext(), UnionApplication.serverIP);
					 res = oApi.Query_receiving_address_list(UnionApplication.getMemberID(), UnionApplication.getBusinessAreaAccountID());
				}

				@Override
				public void onPosExcute() {
					super.onPosExcute();
					// Only SUCCESS fills the list; any other flag shows the server's error message
					// and leaves the current list in place.
					if (res.flag == Response.FLAG.SUCCESS) {
						try {
							JSONArray jsonArray = (JSONArray) res.data;
							// getAddresses also replaces the field List, so the adapter built on
							// the next line gets default flags in the same order as mList.
							mList = getAddresses(jsonArray);
							adapter = new NewAddress_Adapter(List, NewAddressActivity.this);

							Hot_Commodities_GengDuo.setAdapter(adapter);
							adapter.setList(mList);
							adapter.notifyDataSetChanged();
							adapter.setOnItemClickListener(new NewAddress_Adapter.OnItemClickListener() {
								@Override
								public void onItemClick(int position, View v, int flag) {
									if (v.getId() == R.id.shanchu) {
										// Deletion runs only after the user confirms, and uses the
										// addressId of the row that was tapped.
										confirm("是否删除收获地址", v1 -> delMallsAddrList(mList.get(position).get("addressId")));

									} else if (v.getId() == R.id.list_info) {
										// In pick mode a tap on the row builds the result and
										// closes the screen; otherwise it opens the detail screen,
										// just as the edit button does.
										if ("1".equals(tag)) {
											String detailAddress = mList.get(position).get("detailAddress");
											String username = mList.get(position).get("username");
											String mobilePhone = mList.get(position).get("mobilePhone");
											String provinceName = mList.get(position).get("provinceName");
											String cityName = mList.get(position).get("cityName");
											String countyName = mList.get(position).get("countyName");
											// Each value is URI-encoded before it is added to url;
											// province, city and county names are joined with the
											// detail address into one detailAddress parameter.
											bg = url + "&username=" + Uri.encode(username) + "&mobilePhone=" + Uri.encode(mobilePhone) + "&detailAddress=" + Uri.encode(provinceName + cityName + countyName + detailAddress) + "&addressId=" + Uri.encode(mList.get(position).get("addressId")) + "&userId="
													+ Uri.encode(String.valueOf(UnionApplication.getMemberID()));
											utls = url;
											Log.i("wwb", "bg1=" + bg);
											finish();
										} else {
											NewAddressInfoActivity.lanuch(NewAddressActivity.this, mList.get(position).get("addressId"));
										}
									} else if (v.getId() == R.id.bianji) {
										NewAddressInfoActivity.lanuch(NewAddressActivity.this, mList.get(position).get("addressId"));
									} else if (v.getId() == R.id.boy_id) {
										String addressId = mList.get(position).get("addressId");
										String provinceId = mList.get(position).get("provinceId");
										String cityId = mList.get(position).get("cityId");
										String countyId = mList.get(position).get("countyId");
										String detailAddress = mList.get(position).get("detailAddress");
										String username = mList.get(position).get("username");
										String mobilePhone = mList.get(position).get("mobilePhone");
										// Toggles the row's flag: "0" becomes "1" and "1" becomes
										// "0", and any other value is sent unchanged. The update
										// then re-queries, so the new order shows after the server
										// accepts it.
										String isDefault = "" + mList.get(position).get("isDefault");
										if (isDefault.equals("0")){
											isDefault = "1";
										} else if (isDefault.equals("1")){
											isDefault = "0";
										}
										updateMallsAddrList(addressId, provinceId, cityId, countyId, detailAddress, username, mobilePhone, isDefault);
									}
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
						showToastMessage(res.errorMessage);
					}
				}
			};
		}
		mQueryListTask.excute();
	}

	private CustomerAsyncTask mDelTask;
	/**
	 * Holds the isDefault string of each address, in the same order as mList, and is handed to the
	 * adapter.
	 */
	private List<String> List;

	/**
	 * Rows whose isDefault is "0" are inserted at the front and all others appended, so later "0"
	 * rows end up before earlier ones. Example: flags 1,0,1,0 for A,B,C,D give the order D,B,A,C.
	 * A null array element would make optString throw here.
	 */
	public List<Map<String, String>> getAddresses(JSONArray jsonArray) {
		List = new ArrayList<String>();
		List<Map<String, String>> list = new ArrayList<>();
		for (int i = 0; i < jsonArray.length(); i++) {
			Map<String, String> mList = new HashMap<>();
			JSONObject jsonObject1 = jsonArray.optJSONObject(i);
			mList.put("addressId", jsonObject1.optString("addressId"));
			mList.put("provinceId", jsonObject1.optString("provinceId"));
			mList.put("provinceName", jsonObject1.optString("provinceName"));
			mList.put("cityId", jsonObject1.optString("cityId"));
			mList.put("cityName", jsonObject1.optString("cityName"));
			mList.put("countyId", jsonObject1.optString("countyId"));
			mList.put("countyName", jsonObject1.optString("countyName"));
			mList.put("detailAddress", jsonObject1.optString("detailAddress"));
			mList.put("username", jsonObject1.optString("username"));
			mList.put("mobilePhone", jsonObject1.optString("mobilePhone"));
			mList.put("isDefault", jsonObject1.optString("isDefault"));
			// isDefault 为 "0" 的地址排在最前
			if (jsonObject1.optString("isDefault").equals("0")) {
				List.add(0, jsonObject1.optString("isDefault"));
				list.add(0, mList);
			} else {
				List.add(jsonObject1.optString("isDefault"));
				list.add(mList);
			}
		}
		return list;

	}

	private void delMallsAddrList(final String addressId) {

		// 每次新建任务，避免沿用首次删除时的 addressId
		mDelTask = new CustomerAsyncTask(NewAddressActivity.this) {
			Response res;

			@Override
			public void onPrepare() {
				super.onPrepare();
				showProgress("");
			}

			@Override
			public void doInBack() {

				NewMallApi oApi = new NewMallApi(getContext(), UnionApplication.serverIP);
				res = oApi.delMallsAddrList(UnionApplication.getMemberID(), UnionApplication.getBusinessAreaAccountID(), addressId);
			}

			@Override
			public void onPosExcute() {
				super.onPosExcute();

				cancelProgress();
				// Any flag other than FAIL counts as success and triggers a reload, unlike the
				// query, which requires SUCCESS.
				if (res.flag == Response.FLAG.FAIL) {
					showToastMessage(res.errorMessage);
				} else {
					try {
						Query_receiving_address_list(0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};

		mDelTask.excute();
	}

	private CustomerAsyncTask mUpdateTask;

	private void updateMallsAddrList(final String addressId, final String provinceCode, final String cityCodel, final String districtCode, final String detailAddress, final String recipient,
									 final String phoneNumber, final String isDefaultAddress) {
		// 每次新建任务，避免沿用首次修改时的参数
		mUpdateTask = new CustomerAsyncTask(NewAddressActivity.this) {
			Response res;

			@Override
			public void onPrepare() {
				super.onPrepare();
				showProgress("");
			}

			@Override
			public void doInBack() {
				NewMallApi oApi = new NewMallApi(getContext(), UnionApplication.serverIP);
				// Sends all the row's stored fields back with the toggled flag, along with the
				// member, area account and business area IDs.
				res = oApi.updateMallsAddrList(UnionApplication.getMemberID(), UnionApplication.getBusinessAreaAccountID(), UnionApplication.getBusinessAreaID(), addressId, provinceCode, cityCodel, districtCode, detailAddress, recipient, phoneNumber, isDefaultAddress);

			}

			@Override
			public void onPosExcute() {
				super.onPosExcute();

				cancelProgress();
				if (res.flag == Response.FLAG.FAIL) {
					showToastMessage(res.errorMessage);
				} else {
					Query_receiving_address_list(1);
				}
			}
		};
		mUpdateTask.excute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The broadcast is sent only in pick mode, whether or not an address was chosen.
		if ("1".equals(tag)) {
			Intent intent = new Intent("yiduidashabi");
			sendBroadcast(intent);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.header_left:
				doBack();
				// Leaving through the header button sets bg to the plain url, with no address
				// parameters.
				if (!TextUtils.isEmpty(url)) {
					bg= url;
				}
				break;
			case R.id.start:
				Shopping_Payment_Method_Activity.lanuch(NewAddressActivity.this);
				break;
			case R.id.fapiao:
				Invoice_Activity.lanuch(NewAddressActivity.this);
				break;
			case R.id.newadd://添加收货地址
				// "-1" is passed in place of an existing addressId when adding a new address.
				NewAddressInfoActivity.lanuch(NewAddressActivity.this, "-1");
				break;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.new_address_activity;
	}

	@Override
	protected void doBack() {
		super.doBack();
	}

	@Override
	public void onClick(Dialog dlg, boolean ok, boolean param) {
		super.onClick(dlg, ok, param);
		dlg.dismiss();
		// When the user confirms this dialog, it opens the settings screen through goSetting.
		if (ok) {
			goSetting();
		}
	}
}
