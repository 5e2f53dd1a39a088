package com.teltalio.union.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.teltalio.union.R;

import java.util.List;

/**
 * Pops up a list of sort options as radio buttons, one of them checked, and sends each row's tap
 * to the listener given at construction. The tapped row's position is stored in its view tag.
 * setData supplies the options and the chosen index, creating the adapter on first use and
 * refreshing it on later calls.
 */
public class SortPopupWindow extends PopupWindow {

	private Context mContext;
	private List<String> datas;
	private Adapter adapter;
	private android.view.LayoutInflater inflater;
	// 正在选中的条件
	private int selectIndex = 0;
	private View.OnClickListener listener;
	private ListView contentView;
	/**
	 * The popup width is copied from the anchor here, so an anchor that has not been laid out yet
	 * gives a width of 0.
	 */
	public SortPopupWindow(final Context context,View anchor, View.OnClickListener listener) {
		super(context);
		this.mContext = context;
		this.listener =listener;
		inflater = LayoutInflater.from(mContext);
		// 设置弹窗内容
		contentView = (ListView) inflater.inflate(R.layout.pop_conditions,null);

		// 设置弹窗内容
		this.setContentView(contentView);
		// 设置宽度
		this.setWidth(anchor.getWidth());
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
		this.setOutsideTouchable(false);

	}

	public void setData(List<String> datas, int selectIndex){
		this.datas = datas;
		// A null list returns before the selected index or the adapter is updated.
		if(this.datas==null){
			return;
		}
		this.selectIndex = selectIndex;
		if(adapter==null){
			adapter = new Adapter();
			contentView.setAdapter(adapter);
		}else {
			adapter.notifyDataSetChanged();
		}
	}
	private class Adapter extends BaseAdapter{


		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if(view ==null){
				// The listener is attached only when a row is inflated and recycled rows keep it;
				// the tag set below tells that shared listener which position was tapped.
				view = inflater.inflate(R.layout.pop_conditions_item, null);
				view.setOnClickListener(listener);
			}
			// The row layout's root must be a RadioButton for this cast to succeed.
			RadioButton radioButton = (RadioButton) view;
			radioButton.setText(getItem(position).toString());
			// Both states are set explicitly because a recycled row keeps the checked state of the
			// position it showed before.
			if(position== selectIndex){
				radioButton.setChecked(true);
			}else {
				radioButton.setChecked(false);
			}
			view.setTag(position);
			return view;
		}
	}
}
