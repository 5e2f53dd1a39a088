package com.teltalio.union.Shopping.view;

/**
 * popwindow通用回调
 */
public interface POPWindowListner {
	/**
	 * 关闭
	 */
	public void close();
	
	/**
	 * 选中
	 */
	public void onItemSelected(int type, Object arg);
}
