package com.teltalio.union.ui.customer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltalio.union.R;
import com.teltalio.union.enity.Comment;
import com.teltalio.util.ImageUtils;
import com.teltalio.util.StringUtil;

import java.util.List;

/**
 * 商家评论列表（NewCommentListActivity）
 */
public class CommentAdater extends BaseAdapter{

	private Context context;
	private List<Comment> datas = null;
	private String headPath;	// 评论者头像的路径前缀
	private LayoutInflater inflater;

	public CommentAdater(Context context, List<Comment> datas, String headPath){
		this.context = context;
		this.datas = datas;
		this.headPath = headPath;
		inflater = LayoutInflater.from(context);
	}

	public void setData(List<Comment> datas, String headPath){
		this.datas = datas;
		this.headPath = headPath;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int pos) {
		return datas.get(pos);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.customerinfo_comment_item, null);
			holder.head = (ImageView) convertView.findViewById(R.id.person_title);
			holder.name = (TextView) convertView.findViewById(R.id.comment_name);
			holder.content = (TextView) convertView.findViewById(R.id.comment_content);
			holder.date = (TextView) convertView.findViewById(R.id.comment_date);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		Comment comment = (Comment) getItem(position);
		ImageUtils.getInstace(context).display(holder.head, headPath + comment.getHeadPhoto(), R.drawable.icon_my_head_default);
		holder.name.setText(comment.getMemberName());
		holder.content.setText(comment.getContent());
		String time = comment.getEntryTime();
		if (!StringUtil.isEmpty(time) && time.contains(" ")) {
			time = time.substring(0, time.indexOf(" "));
		}
		holder.date.setText(time);
		return convertView;
	}

	class ViewHolder{
		ImageView head;
		TextView name;
		TextView content;
		TextView date;
	}
}
