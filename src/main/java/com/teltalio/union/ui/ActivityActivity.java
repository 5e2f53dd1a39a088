/*
 * Lists activities fetched page by page from the server in an expandable list, where a row expands
 * in place to show its details and only one row stays open at a time. getData runs one reused
 * async task that requests the current page, appends the parsed Message items to datas, moves page
 * forward and refreshes the adapter. The "more" button fetches the next page and is hidden once
 * datas holds total items. Tapping a row's author opens that customer's info screen, and tapping
 * its share icon opens a share dialog, or the login screen when logged out.
 */
package com.teltalio.union.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltalio.model.response.Response;
import com.teltalio.systemdefine.Define;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.Message;
import com.teltalio.union.login.LoginActivity;
import com.teltalio.union.request.CustomerAsyncTask;
import com.teltalio.union.ui.customer.CustomerInfoActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ActivityActivity extends BaseActivity implements
		ExpandableListView.OnGroupExpandListener {
	private Button btnMore;
	private ExpandableListView list;
	private ListAdapter mAdapter;
	private List<Message> datas = new ArrayList<>();
	/**
	 * Count reported by the server; it keeps its starting value until the first successful
	 * response.
	 */
	private int total = 10;
	/**
	 * page is 1-based and advances after each successful fetch; count is the page size sent with
	 * every request.
	 */
	private int page = 1, count = 10;
	private LayoutInflater inflater;
	/**
	 * Set just before the share dialog is shown and read when a channel is picked, so the one
	 * dialog instance always shares the row that was tapped last.
	 */
	private String shareText = "";
	private CustomerAsyncTask mTask = null;
	private ShareDialog shareDialog;
	/**
	 * Overwritten each time a row is bound, so it holds only the date range of the row drawn most
	 * recently.
	 */
	private String lastTime;
	@Override
	protected void doRight() {
		super.doRight();
		startActivity(new Intent(this, RegistActivity.class));
	}

	@Override
	protected void initView() {
		setTitle("活动列表");
		list = (ExpandableListView) findViewById(R.id.activity_list);
		btnMore = (Button) findViewById(R.id.activity_more);
		btnMore.setOnClickListener(this);
		mAdapter = new ListAdapter();
		list.setAdapter(mAdapter);
		list.setOnGroupExpandListener(this);
		getData();
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		// Collapsing every other group keeps at most one row open; expanding group 2 of five
		// collapses groups 0, 1, 3 and 4.
		for (int i = 0; i < mAdapter.getGroupCount(); i++) {
			if (groupPosition != i) {
				list.collapseGroup(i);
			}
		}
	}

	private void getData() {
		// The task is built once and run again for each page; doInBack reads page when it runs, so
		// each run asks for the page after the last successful one.
		if (mTask == null) {
			mTask = new CustomerAsyncTask(ActivityActivity.this) {
				Response res;

				@Override
				public void doInBack() {
					res = getNewApi()
							.getActivities(page + "", count + "",
									UnionApplication.getMemberID(),
									UnionApplication.getBusinessAreaAccountID(),
									UnionApplication.getBusinessAreaID());
				}

				@Override
				public void onPosExcute() {
					super.onPosExcute();
					// On failure page is left as it was, so the next tap on "more" retries the
					// same page.
					if (res.flag == Response.FLAG.FAIL) {
						showToastMessage(res.errorMessage);

					} else {
						page++;
						JSONObject data = (JSONObject) res.data;
						// The server sends total as a string field, so it is parsed here.
						total = Integer.parseInt(data.optString("total"));
						List<Message> list = Message.onParseResponse(data
								.optJSONArray("list"));
						// Items are appended, not replaced, so earlier pages stay in the list.
						if (list != null && list.size() > 0) {
							datas.addAll(list);
							mAdapter.notifyDataSetChanged();
						}
						if (total <= 0) {
							showToastMessage("当前选定的城市没有活动信息！");
						}
					}
					// This also runs after a failure using the previous total: if the first
					// request fails, total is still 10 and datas is empty, so the button stays
					// visible for a retry.
					if (total <= datas.size()) {
						btnMore.setVisibility(View.GONE);
					} else {
						btnMore.setVisibility(View.VISIBLE);
					}
				}
			}.setMessage("正在获取数据...");
		}
		mTask.excute();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.activity_more) {
			getData();
		} else if (id == R.id.activity_tvauthor) {
			CustomerInfoActivity.launch(ActivityActivity.this,
					((Message) v.getTag()).getCustomerID());
		} else if (id == R.id.iv_share) {
			if (UnionApplication.isLogin()) {
				shareText = ((Message) v.getTag()).getTitle();
				showShareDialog();
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
		}
	}

	private void showShareDialog() {
		// The dialog is created on first use and reused afterwards.
		if (shareDialog == null) {

			shareDialog = new ShareDialog(
					ActivityActivity.this,
					R.style.CustomProgressDialog,
					which -> {
						try {
							// The model type is a static field, set before each launch so the
							// share screen knows the content is an activity.
							SendShareActivity.mShareModelType = Define.ShareModelType.Activity;
							// Each dialog channel maps to a key string passed to the share screen;
							// a channel value with no case launches nothing.
							switch (which) {
							case ShareDialog.CHANNEL_WXCHART:
								SendShareActivity.launch(ActivityActivity.this,
										shareText, "wechatShare0");
								break;
							case ShareDialog.CHANNEL_WXSHARE:
								SendShareActivity.launch(ActivityActivity.this,
										shareText, "wechatShare1");
								break;
							case ShareDialog.CHANNEL_SINA:
								SendShareActivity.launch(ActivityActivity.this,
										shareText, "wbShare");
								break;
							case ShareDialog.CHANNEL_SMS:
								SendShareActivity.launch(ActivityActivity.this,
										shareText, "messageShare");
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					});

			shareDialog.setTitle("分享到");
			shareDialog.setCanceledOnTouchOutside(true);

		}
		shareDialog.show();
	}

	/**
	 * Groups are the only rows: the child count is always 0, so expanding a row adds no child
	 * views and instead shows the detail area inside the group view.
	 */
	private class ListAdapter extends BaseExpandableListAdapter {

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			return null;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return 0;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return null;
		}

		@Override
		public int getGroupCount() {
			return datas.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		class ViewHolder {
			ImageView iv_open;
			ImageView iv_share;
			TextView activity_name;
			TextView activity_title;
			TextView activity_tvauthor;
			TextView activity_info;
			RelativeLayout activity_ry;
			TextView activity_time;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			ViewHolder vh;
			if (convertView == null) {
				if (inflater == null)
					inflater = LayoutInflater.from(ActivityActivity.this);
				vh = new ViewHolder();
				convertView = inflater.inflate(R.layout.activity_activity_item,
						null);
				vh.iv_open = (ImageView) convertView.findViewById(R.id.iv_open);
				vh.iv_share = (ImageView) convertView
						.findViewById(R.id.iv_share);
				vh.activity_name = (TextView) convertView
						.findViewById(R.id.activity_name);
				vh.activity_time = (TextView) convertView
						.findViewById(R.id.activity_time);
				vh.activity_tvauthor = (TextView) convertView
						.findViewById(R.id.activity_tvauthor);
				vh.activity_title = (TextView) convertView
						.findViewById(R.id.activity_title);
				vh.activity_info = (TextView) convertView
						.findViewById(R.id.activity_info);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// The arrow icon and the detail area follow the expanded state, and recycled views
			// need both set on every bind.
			if (isExpanded) {
				vh.iv_open.setImageResource(R.drawable.arrow_up);
				convertView.findViewById(R.id.activity_ry).setVisibility(
						View.VISIBLE);
			} else {
				vh.iv_open.setImageResource(R.drawable.arrow_down);
				convertView.findViewById(R.id.activity_ry).setVisibility(
						View.GONE);
			}

			vh = (ViewHolder) convertView.getTag();
			Message _message = datas.get(groupPosition);
			vh.iv_share.setOnClickListener(ActivityActivity.this);
			vh.activity_name.setText(_message.getTitle());
			vh.activity_title.setText(_message.getTitle());
			vh.activity_tvauthor.setText(_message.getCustomerName());
			vh.activity_info.setText(_message.getContent());
			vh.activity_tvauthor.setOnClickListener(ActivityActivity.this);
			vh.iv_share.setTag(_message);
			vh.activity_tvauthor.setTag(_message);

			// Requires start and end times of at least 11 characters; a value shaped YYYY-MM-DD
			// hh:mm becomes YYYY.MM.DD after the cut, dash replacement and trim, and the two are
			// joined with "-".
			String tvtime = _message.getStartTime().substring(0, 11)
					.replace("-", ".");
			String tvtime1 = _message.getEndTime().substring(0, 11)
					.replace("-", ".");

			lastTime=tvtime.trim() + "-" + tvtime1.trim();
			vh.activity_time.setText(lastTime);

			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			// Ids are all 0, so they cannot be reported as stable.
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_activity;
	}

}
