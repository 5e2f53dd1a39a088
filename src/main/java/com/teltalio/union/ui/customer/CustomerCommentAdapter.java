/*
 * Shows Comment objects as rows from the comment_item layout. Each row has a two-line title naming
 * the member and the customer, the comment content and the entry time. The row count is cached in
 * size and refreshed only through setDatas, so changes made to the list directly do not change
 * getCount.
 */
package com.teltalio.union.ui.customer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltalio.union.R;
import com.teltalio.union.enity.Comment;

import java.util.List;

public class CustomerCommentAdapter extends BaseAdapter{
	
	private Context context;	
	private List<Comment> datas = null;	
	private LayoutInflater inflater;	
	private int size = 0;	
	
	/**
	 * Shows no rows until setDatas is called.
	 */
	public CustomerCommentAdapter(Context context){
		this.context = context;		
	}	
	
	public CustomerCommentAdapter(Context context, List<Comment> datas){		
		this.context = context;		
		setDatas(datas);	
		}	
	
	/**
	 * Keeps the caller's list and recounts it.
	 */
	public void setDatas(List<Comment> datas){		
		this.datas = datas;		
		countSize();	
	}	
	
	@Override	
	public int getCount() {		
		return size;	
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
		if(convertView==null){
			ViewHolder holder= new ViewHolder();
			if(inflater==null){
				inflater=LayoutInflater.from(context);			
			}			
			convertView=inflater.inflate(R.layout.comment_item,null);			
			holder.tvTitle=(TextView)convertView.findViewById(R.id.comment_item_title);
			holder.tvContent=(TextView)convertView.findViewById(R.id.comment_item_content);			
			holder.tvTime=(TextView)convertView.findViewById(R.id.comment_item_time);			
			convertView.setTag(holder);		
			}
		ViewHolder holder =(ViewHolder) convertView.getTag();
		Comment comment=(Comment)getItem(position);		
		// The member name is on the first line and the customer name on the second.
		holder.tvTitle.setText(comment.getMemberName()+"\n"+" 评论 "+comment.getCustomerName());		
		holder.tvContent.setText(comment.getContent());		
		holder.tvTime.setText(comment.getEntryTime());		
		return convertView;	
	}		
	
	private void countSize(){		
		// A null list counts as zero rows.
		size=datas==null?0:datas.size();	
	}	
	
	class ViewHolder{		
		TextView tvTitle;		
		TextView tvContent;		
		TextView tvTime;		
		}
}
