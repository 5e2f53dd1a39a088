/*
 * Drop-down popup that lists filter conditions and reports which one the user picks. The
 * constructor inflates the layout and sizes the window to the passed view's width. setData then
 * stores the items and the selected index, which the inner adapter reads to draw one row per item
 * and mark the selected one. Clicking a row sends its position to the onClickConditionItem
 * callback, and the show helpers adjust the height on API 24 and later so the list fills the space
 * below the anchor.
 */
package com.teltalio.union.ui.nearby;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltalio.union.R;
import com.teltalio.union.view.FixedPopupWindow;

import java.util.List;
import java.util.Map;

public class ConditionPopupWindow extends FixedPopupWindow {

	private Context mContext;
	private onClickConditionItem listener;
	private LayoutInflater inflater;

	private ListView listView;
	private LinearLayout contentView;
	private List<Map<String, Bitmap>> listMaps;
	private List<Object> datas ;
	private int selectIndex;

	@SuppressWarnings("deprecation")
	public ConditionPopupWindow(Context ctx,View v, onClickConditionItem listener,int selectIndex) {
		super(ctx);
		this.mContext = ctx;
		this.listener = listener;
		inflater = LayoutInflater.from(mContext);
		contentView = (LinearLayout) inflater.inflate(R.layout.pop_conditions, null);
		setContentView(contentView);
		listView = (ListView) contentView.findViewById(R.id.list);
		// Uses the view's current width, which is 0 if it has not been laid out yet.
		this.setWidth(v.getWidth());
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		this.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#00000000")));
		this.setOutsideTouchable(false);
	}
	/**
	 * On API 24 and up the popup is placed by hand with showAtLocation just below the anchor's
	 * screen position; on API 25 the height is also cut to the space left below it. Example:
	 * display height 1920, anchor top 300, anchor height 100 and yoff 0 give height 1520 and y
	 * 400.
	 */
	@SuppressLint("NewApi")
	public static void showAsDropDownFor_N(PopupWindow popupWindow, View anchor, int xoff, int yoff) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			final int[] anchorLoc = new int[2];
			anchor.getLocationOnScreen(anchorLoc);
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
				WindowManager manager = (WindowManager) popupWindow.getContentView().getContext().getSystemService(Context.WINDOW_SERVICE);
				int height = manager.getDefaultDisplay().getHeight() - anchorLoc[1] - anchor.getHeight() - yoff;
				popupWindow.setHeight(height);
			}
			popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xoff, anchorLoc[1] + anchor.getHeight() + yoff );
		} else {
			popupWindow.showAsDropDown(anchor, xoff, yoff);
		}
	}

	public void showAsDropDown(PopupWindow mPopupWindow,View anchor, int xoff, int yoff) {
		// Acts as a toggle: a showing window is dismissed, otherwise it is shown below the anchor.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				Rect visibleFrame = new Rect();
				anchor.getGlobalVisibleRect(visibleFrame);
				// Height is the screen height minus the anchor's visible bottom, e.g. 1920 - 400 =
				// 1520, so the window reaches the bottom edge of the screen.
				int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
				mPopupWindow.setHeight(height);
				mPopupWindow.showAsDropDown(anchor, xoff, yoff);
			} else {
				mPopupWindow.showAsDropDown(anchor, xoff, yoff);
			}
		}
	}

	public boolean setData(final List<Object> datas,int selectIndex){
		this.datas = datas;
		if(this.datas==null){
			return false;
		}
		this.selectIndex = selectIndex;
		// The adapter reads datas and selectIndex from this window, so it is created once and
		// later calls only refresh it.
		if(adapter==null){
			adapter = new MapAdapater();
			listView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
		return true;
	}

	private class View_pop {
		RelativeLayout reout;
		TextView tv_name;
		TextView tv_nubs;
	}

	public interface onClickConditionItem {
		void conditionItemPosition(int postion);
	}

	@SuppressLint("ResourceAsColor")
	private class MapAdapater extends BaseAdapter {

		public MapAdapater() {
			super();
		}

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

		View_pop view_pop = null;

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new row is inflated on every call instead of reusing convertView, so each click
			// listener captures its own position.
			final View layout = inflater.inflate(R.layout.nearby_list_item_pop, null);
			
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					listener.conditionItemPosition(position);
				}
			});
			TextView tv_name = (TextView) layout.findViewById(R.id.tv_name);
			ImageView btn_click = (ImageView)layout.findViewById(R.id.btn_click);
			layout.setTag(view_pop);
			// Only the row at selectIndex gets the selected icon; an index outside the list leaves
			// all rows normal.
			if(position==selectIndex){
				btn_click.setBackground(mContext.getResources().getDrawable(R.drawable.icon_near_type_selected));
			}else {
				btn_click.setBackground(mContext.getResources().getDrawable(R.drawable.icon_near_type_normal));
			}
			tv_name.setText(getItem(position).toString());
			layout.setTag(position);

			return layout;
		}
	}

	@Override
	public void showAsDropDown(View anchor)
	{
		// Only on API 24 exactly is the height set to the space below the anchor's visible bottom
		// before showing; other versions keep the current height.
		if (android.os.Build.VERSION.SDK_INT == 24)
		{
			Rect rect = new Rect();
			anchor.getGlobalVisibleRect(rect);
			int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
			setHeight(h);
		}
		super.showAsDropDown(anchor);
	}
	private MapAdapater adapter;


}
