/*
 * Shows a customer's comments in a pull-to-refresh list, eight per page. Pulling down or returning
 * to the screen calls onHeaderRefresh, which resets paging and reloads page one. Pulling up calls
 * onFooterLoad, which asks for the next page only while fewer comments than the reported total
 * have been requested. Both go through getcommentData, whose task calls the API in the background
 * and passes the result to putinfo; putinfo replaces or extends showComments and pushes it to the
 * adapter.
 */
package com.teltalio.union.ui.customer;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ab.view.pullview.AbPullToRefreshView;
import com.teltalio.model.response.Response;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.Comment;
import com.teltalio.union.request.CustomerAsyncTask;
import com.teltalio.union.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 商家评论
 */
public class NewCommentListActivity extends BaseActivity implements  View.OnClickListener,AbPullToRefreshView.OnFooterLoadListener,AbPullToRefreshView.OnHeaderRefreshListener {
	private List<Comment> showComments = new ArrayList<Comment>();
	private String customerID;
	private AbPullToRefreshView abPullToRefreshView;
	private ListView listView;
	private RelativeLayout back;
	private RelativeLayout writeComment;
	private String photoPath="";
	CommentAdater adater;
	private boolean isRefresh = true;
	private int page=1;
	private int count=8;
	private int total =0;
	CustomerAsyncTask commentTask = null;
/**
 * Callers pass the header image path and the customer id, which initView reads back under the same
 * extra keys.
 */
public static void launch(Context context,String HeadPath,String CustomerID){
	Intent intent = new Intent(context,NewCommentListActivity.class);
	intent.putExtra("customerID", CustomerID);
	intent.putExtra("HeadPath", HeadPath);
	context.startActivity(intent);
}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from page one every time the screen comes back, for example after returning from
		// writing a comment.
		onHeaderRefresh(abPullToRefreshView);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.comment_list;
	}

	@Override
	protected void initView() {
		setCenter("网友评论");
		customerID = getIntent().getStringExtra("customerID");
		photoPath=getIntent().getStringExtra("HeadPath");
		adater = new CommentAdater(this,showComments,"");
		abPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.comment_freshView);
		abPullToRefreshView.setOnFooterLoadListener(NewCommentListActivity.this);
		abPullToRefreshView.setOnHeaderRefreshListener(NewCommentListActivity.this);
		listView = (ListView) findViewById(R.id.comment_list);
		back=(RelativeLayout) findViewById(R.id.back);
		writeComment=(RelativeLayout) findViewById(R.id.writeComment);
		listView.setAdapter(adater);
		writeComment.setOnClickListener(this);
		back.setOnClickListener(this);
	}
	
	public void getcommentData() {
		// The task is built once and reused. Since doInBack reads page when it runs, each call
		// fetches whatever page the paging methods last set.
		if (commentTask == null) {
			commentTask = new CustomerAsyncTask(this) {
				Response res;
				@Override
				public void doInBack() {
					res = getUnionApi().getCommentes(customerID, page, 8,UnionApplication.getBusinessAreaMemberID(), UnionApplication.getBusinessAreaAccountID(), UnionApplication.getBusinessAreaID());
				}

				@Override
				public void onPosExcute() {
					super.onPosExcute();
					// Failure shows the error code, while success records total and adds the list.
					// Either way both spinners are stopped afterwards, so the pull gestures are
					// released.
					if (res.flag==Response.FLAG.FAIL) {
						showMsg(res.errorCode);
					} else {
						JSONObject object=(JSONObject)res.data;
                        total=object.optInt("total");
                        putinfo(object);
					}
                    abPullToRefreshView.onHeaderRefreshFinish();
					abPullToRefreshView.onFooterLoadFinish();
				}
			};
		}
		commentTask.excute();
	}
	private void putinfo(JSONObject object) {
		// count tracks how many comments have been asked for so far, e.g. page 3 gives 24. With a
		// total of 20, the next footer pull reports that all comments are loaded.
		count = page * 8;
		List<Comment> getcomments = Comment.onParseResponse(object.optJSONArray("list"));
		// A missing list leaves the shown comments as they were, even on a refresh.
		if (getcomments == null) {
			return;
		}
		if (isRefresh) {
			showComments.clear();
		}
		showComments.addAll(getcomments);
        adater.setData(showComments, photoPath);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.back) {
			doBack();
		} else if (id == R.id.writeComment) {
			WriteCommentActivity.launch(this,customerID);
		}
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Marks the load as an append, so putinfo keeps the earlier pages.
		isRefresh=false;
        if(total<=count){
            showMsg("已经获取全部评论");
            view.onFooterLoadFinish();
        }else{
            ++page;
            getcommentData();
        }
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
        isRefresh=true;
        page=1;
        // count is reset along with page, so a footer pull made before the first response compares
        // total against one page only.
        count=8;
		getcommentData();
	}

}
