/*
 * Backs a list of Message items. getView reuses row views through a ViewHolder stored as the view
 * tag. It fills each row with the message title, customer name and content, plus a date range cut
 * from the start and end time strings.
 */
package com.teltalio.union.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltalio.union.R;
import com.teltalio.union.enity.Message;

import java.util.ArrayList;
import java.util.List;

public class ListAdapter extends BaseAdapter {
  /**
   * Backing list read by getCount, getItem and getView; the adapter itself never adds to it.
   */
  private List<Message> datas = new ArrayList<Message>();
  private Message message;
  private String lastTime;
  //create the layout 创建布局文件
  private LayoutInflater inflater = null;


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
    // The row position doubles as the item id, so ids follow list order rather than message
    // identity.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder = null;
    // A fresh row is inflated only when there is no recycled view; its looked-up child views are
    // cached in a ViewHolder attached as the tag.
    if (convertView == null) {
      viewHolder = new ViewHolder();
      View view = inflater.inflate(R.layout.activity_activity_item, null);
      viewHolder.activity_name = (TextView) view.findViewById(R.id.activity_name);
      viewHolder.activity_time = (TextView) view.findViewById(R.id.activity_time);//时间
      viewHolder.activity_tvauthor = (TextView) view.findViewById(R.id.activity_tvauthor);// 活动主办单位
      viewHolder.activity_title = (TextView) view.findViewById(R.id.activity_title);//活动标题
      viewHolder.activity_info = (TextView) view.findViewById(R.id.activity_info); //活动内容
      viewHolder.iv_open = (ImageView)view.findViewById(R.id.iv_open);  //活动的打开关闭图片


      view.setTag(viewHolder);
      convertView = view;
    }

    // Runs for both new and recycled rows, since either way the holder sits in the view's tag.
    viewHolder = (ViewHolder) convertView.getTag();
    message = (Message) getItem(position);

    //将获取到的活动信息放到布局文件中
    viewHolder.activity_name.setText(message.getTitle());
    viewHolder.activity_title.setText(message.getTitle());
    viewHolder.activity_tvauthor.setText(message.getCustomerName());
    viewHolder.activity_info.setText(message.getContent());

    String startTime = message.getStartTime();
    String endTime = message.getEndTime();
    // Each time string must be at least 11 characters long or substring throws. Its first 11
    // characters have dashes replaced by dots, and trim then drops a trailing space.
    String startDay = startTime.substring(0, 11).replace("-", ".");
    String endDay = endTime.substring(0, 11).replace("-", ".");
    // Shared field overwritten on every getView call, so it only holds the range of the most
    // recently bound row.
    lastTime = startDay.trim() + "-" + endDay.trim();
    viewHolder.activity_time.setText(lastTime);

    return convertView;
  }

  class ViewHolder {
    private TextView activity_name;
    private TextView activity_tvauthor;//活动的主办单位
    private TextView activity_title;//活动的标题
    private TextView activity_info; //活动的内容
    private TextView activity_time; //活动的活动时间
    private ImageView iv_open;   //  改变打开关闭或者活动的图标
  }
}
