/*
 * Shows a customer's comments as a list built entirely in code, loading pages through a
 * CustomerBean that reports back through the BeanListener callbacks. onCreateView builds the list
 * view once, creates the bean and asks for the first page. onCompelete parses each reply, replaces
 * or extends the comment list and advances the page. putdata then binds or refreshes the adapter
 * and tells the CustomerFragmentListener that loading finished. Each row comes from
 * getCommentItemView, and a ViewHolder stored as the row's tag lets long comments expand and
 * collapse around a five-line limit.
 */
package com.teltalio.union.ui.customer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.teltalio.bean.BeanListener;
import com.teltalio.bean.union.CustomerBean;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.Comment;
import com.teltalio.union.view.CustomerListViewNew;
import com.teltalio.union.view.LabelImageButton;
import com.teltalio.util.BMapUtil;
import com.teltalio.util.LogUtil;

import java.util.List;

import org.json.JSONObject;

public class CustomerCommentsFragment extends Fragment implements CustomerFragmentInterface, BeanListener{

	private int height;
	private String customerId;
	private CustomerListViewNew contentView;
	private Context mContext;
	private CustomerFragmentListener listener;
	private CustomerBean mCustomerBean;
	private List<Comment> comments;
	private int total;

	private Adapter adapter = null;
	/**
	 * Next page to request, starting at 1; onCompelete advances it only after a page that contains
	 * rows.
	 */
	private int page = 1;
	/**
	 * Page size: each request asks for 20 comments.
	 */
	private int count = 20;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mContext = getActivity();

		// The list view is built only on the first call and kept across view recreation, so coming
		// back to this fragment shows the rows already loaded without a new request.
		if(contentView == null) {
			// Requires an arguments bundle carrying "height" and "customerId"; without one
			// getArguments returns null and the next line throws.
			Bundle args = getArguments();
			height = args.getInt("height");
			customerId = args.getString("customerId");
			contentView = new CustomerListViewNew(mContext);
			contentView.index = 3;
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
			contentView.setBackgroundColor(Color.WHITE);
			ColorDrawable ab = new ColorDrawable(Color.parseColor("#D7D7D7"));
			contentView.setDivider(ab);
			contentView.setDividerHeight(2);
			contentView.setCacheColorHint(0);
			contentView.setLayoutParams(layoutParams);

			// The bean is bound to this customer and reports results to this fragment's onStart,
			// onError and onCompelete.
			mCustomerBean = new CustomerBean(mContext, this, UnionApplication.getBusinessAreaAccountID(), UnionApplication.baseUrl, customerId);

			getData(true);
		}else {
			// A view can have only one parent, so the kept list is detached from its previous
			// container before it is returned to be attached again.
			ViewGroup parentView = (ViewGroup) contentView.getParent();
			if(parentView != null)
				parentView.removeView(contentView);
		}

		return contentView;
	}
	
	public void setListener(CustomerFragmentListener listener) {
		this.listener = listener;
	}

	@Override
	public void onScrollToBottom() {
		flag = true;
	}

	private boolean flag = false;
	@Override
	public void getData(boolean refresh) {
		// Requests page number page with count rows; the refresh argument does not change the
		// request, and the reply arrives later in onCompelete with an empty action string.
		mCustomerBean.getComments("", UnionApplication.baseUrl, page, count, UnionApplication.getMemberID(), UnionApplication.getBusinessAreaAccountID(), UnionApplication.getBusinessAreaID());
	}

	@Override
	public void onStart(String action) {

	}

	@Override
	public void onError(String action, String errorCode, String errorMessage) {

	}

	@Override
	public void onCompelete(String action, Object response) {
		if(response != null) {
			JSONObject json = (JSONObject)response;

			// The total arrives as a string and goes through Integer.parseInt, which throws on a
			// missing or non-numeric value.
			total = Integer.parseInt(json.optString("total"));

			List<Comment> list = Comment.onParseResponse(json.optJSONArray("list"));
			// Page 1 replaces the list and later pages append to it; page advances only when rows
			// came back, so an empty reply leaves it unchanged. Example: a first reply with 20
			// rows sets page to 2, and the rows of the next reply are added after them.
			if(list != null && list.size() > 0) {
				if(page == 1)
					comments = list;
				else
					comments.addAll(list);
				page ++;
			}

			putdata();

		}
	}

	/**
	 * Creates and binds the adapter the first time there are rows and afterwards only notifies it;
	 * with no rows nothing is bound and the listener is not called.
	 */
	private void putdata() {
		if(comments != null && comments.size() > 0) {
			if(adapter == null) {
				adapter = new Adapter();
				contentView.setAdapter(adapter);
			}else
				adapter.notifyDataSetChanged();

			if(listener != null)
				listener.onLoadCompelete(contentView);

		}
	}

	/**
	 * Reads the fragment's comments list directly, so it may only exist once that list is
	 * non-null, which putdata ensures.
	 */
	private class Adapter extends BaseAdapter {
		public int getCount() {return comments.size();}
		public Object getItem(int position) {return comments.get(position);}
		public long getItemId(int position) {return position;}
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null)
				convertView = getCommentItemView(UnionApplication.SCREEN_WIDTH);

			ViewHolder vh = (ViewHolder)convertView.getTag();

			Comment comment = (Comment)getItem(position);
			vh.tvMemberName.setText(comment.getMemberName());
			String sContent = comment.getContent();
			vh.tvContent.setText(sContent);
			// The more button appears only when the estimated line count exceeds lineCount (5).
			int lines = countContentLines(vh.tvContent, sContent);
			vh.lines = lines;
			vh.more.setVisibility(lines > lineCount ? View.VISIBLE : View.GONE);

			vh.tvTime.setText(comment.getEntryTime());


			return convertView;
		}

		/**
		 * Estimates wrapped lines as the measured text width divided by the text view's fixed
		 * layout width, rounded up. Example: for a screen width of 720 the layout width is 694, so
		 * text measuring 1500 px gives 2 full lines plus a 112 px remainder, which makes 3 lines.
		 */
		private int countContentLines(TextView tvContent, String sContent) {

            float textSize = tvContent.getTextSize();

            //通过画出来计算出其占文本框长度

            TextPaint textPaint = new TextPaint();

            textPaint.setTextSize(textSize);

            float textWidth = textPaint.measureText(sContent);

            float contentTvWidth = tvContent.getLayoutParams().width;
            
            int lines = (int) (textWidth / contentTvWidth);

            int rest = (int) (textWidth%contentTvWidth);

            if(rest > 0){
                lines ++;
            }
            
            return lines;

        }
		
	}

	/**
	 * Collapsed height of a comment in lines; it is also the threshold for showing the more
	 * button.
	 */
	private final int lineCount = 5;
	/**
	 * Holds one row's child views plus its measured line count and expand state; the same holder
	 * is the tag of both the row and its more button.
	 */
	class ViewHolder {
		ImageView icon;
		TextView tvMemberName;
		TextView tvContent;
		TextView tvTime;
		ImageButton more;

		int lines = 0;
		boolean folding = false;

		/**
		 * Toggles the row: when folding becomes true the text may show all measured lines and the
		 * arrow points up; otherwise the text is clipped back to lineCount and the arrow points
		 * down.
		 */
		void folding() {
			folding = !folding;
			tvContent.setMaxLines(folding ? lines : lineCount);
			more.setImageResource(folding ? R.drawable.bg_mall_arrow_up : R.drawable.bg_mall_arrow_down);
		}
	}

	private View.OnClickListener moreOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			((ViewHolder)v.getTag()).folding();
		}
	};

	public ViewGroup getCommentItemView(int width) {
		// Scales spacing from a 720-pixel-wide reference: a width of 720 gives a 26 px margin and
		// a width of 1080 gives 39 px; the avatar is a square twice the margin wide.
		int margin = width * 26 / 720;
		ViewHolder vh = new ViewHolder();
		RelativeLayout layout = new RelativeLayout(mContext);
		layout.setBackgroundColor(Color.WHITE);
		layout.setPadding(margin, margin, margin, margin);
		ImageView imageView = new ImageView(mContext);
		imageView.setImageBitmap(BMapUtil.toRoundBitmap(((BitmapDrawable)getResources().getDrawable(R.drawable.default_ads)).getBitmap()));
		imageView.setBackgroundColor(0);
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(margin*2, margin*2);
		imageView.setLayoutParams(rp);
		// Ids 1 to 5 mark the avatar, name, time, content and more button, so the RelativeLayout
		// rules below can place the views relative to each other.
		imageView.setId(1);
		layout.addView(imageView);
		vh.icon = imageView;

		TextView name = new TextView(mContext);
		name.setTextSize(14);
		name.setTextColor(Color.rgb(51, 63, 88));
		name.setBackgroundColor(0);
		name.setGravity(Gravity.CENTER_VERTICAL);
		name.setSingleLine();
		rp = new RelativeLayout.LayoutParams(width / 2, margin*2);
		rp.addRule(RelativeLayout.RIGHT_OF, 1);
		rp.addRule(RelativeLayout.ALIGN_TOP, 1);
		rp.addRule(RelativeLayout.ALIGN_BOTTOM, 1);
		rp.setMargins(margin, 0, margin, 0);
		name.setLayoutParams(rp);
		name.setId(2);
		layout.addView(name);
		vh.tvMemberName = name;

		TextView time = new TextView(mContext);
		time.setTextSize(11);
		time.setTextColor(Color.rgb(163, 163, 163));
		time.setBackgroundColor(0);
		time.setGravity(Gravity.CENTER_VERTICAL);
		time.setSingleLine();
		// The zero height is overridden by aligning top and bottom to the name, so the time shares
		// the name's row at the right edge.
		rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0);
		rp.addRule(RelativeLayout.ALIGN_TOP, 2);
		rp.addRule(RelativeLayout.ALIGN_BOTTOM, 2);
		rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		time.setLayoutParams(rp);
		time.setId(3);
		layout.addView(time);
		vh.tvTime = time;

		TextView content = new TextView(mContext);
		content.setTextSize(14);
		content.setTextColor(Color.rgb(47, 47, 47));
		content.setBackgroundColor(0);
		content.setMaxLines(lineCount);
		// This fixed width is the one countContentLines divides by; the content runs from the
		// avatar's left edge to the time's right edge, below the avatar.
		rp = new RelativeLayout.LayoutParams(width - 26, ViewGroup.LayoutParams.WRAP_CONTENT);
		rp.setMargins(0, 10, 0, 0);
		rp.addRule(RelativeLayout.ALIGN_LEFT, 1);
		rp.addRule(RelativeLayout.ALIGN_RIGHT, 3);
		rp.addRule(RelativeLayout.BELOW, 1);
		content.setLayoutParams(rp);
		content.setId(4);
		layout.addView(content);
		vh.tvContent = content;

		ImageButton more = new LabelImageButton(mContext);
		more.setContentDescription("全文");
		more.setBackgroundColor(0);
		more.setPadding(margin, 0, margin, 0);
		rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rp.setMargins(0, margin, 0, 0);
		rp.addRule(RelativeLayout.BELOW, 4);
		rp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		more.setLayoutParams(rp);
		more.setImageResource(R.drawable.bg_mall_arrow_down);
		more.setId(5);
		// The button carries the row's ViewHolder so the shared click listener knows which row to
		// toggle.
		more.setTag(vh);
		more.setOnClickListener(moreOnClickListener);
		layout.addView(more);
		vh.more = more;

		// The row is placed directly in the list view, so it takes AbsListView layout params.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(lp);

		layout.setTag(vh);

		return layout;
	}

	private void log(String logStr){
		LogUtil.log("CustomerCommentsFragment", logStr);
	}
}
