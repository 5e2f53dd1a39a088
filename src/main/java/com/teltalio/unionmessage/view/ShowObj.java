package com.teltalio.unionmessage.view;

import android.content.Intent;

/**
 * @ClassName: ShowObj
 * @Description: 要显示的一条通知: 编号、标题、提示、内容、点击后打开的界面和消息对象
 */
public class ShowObj {
	public int ID;
	public String title;
	public String ticker;
	public String content;
	public Intent intent;
	public Object obj;

	public ShowObj(int ID, String title, String ticker, String content, Intent intent, Object obj) {
		this.ID = ID;
		this.title = title;
		this.ticker = ticker;
		this.content = content;
		this.intent = intent;
		this.obj = obj;
	}
}
