package com.teltalio.union.wheel.widget;

/**
 * Text-only adapter: items are supplied as strings rather than views.
 */
public interface WheelAdapter {
	/**
	 * Gets items count
	 * @return the count of wheel items
	 */
    int getItemsCount();
    
    /**
     * 获取最大文本长度
     */
    int getMaximumLength();
    
    /**
     * Gets a wheel item by index.
     * 
     * @param index the item index
     * @return the wheel item text or null
     */
    String getItem(int index);
}
