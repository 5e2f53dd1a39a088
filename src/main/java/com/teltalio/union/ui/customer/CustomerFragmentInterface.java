/*
 * Contract for customer fragments: react to reaching the bottom and load data.
 */
package com.teltalio.union.ui.customer;

public interface CustomerFragmentInterface {

	public void onScrollToBottom();
	
	public void getData(boolean refresh);
}
