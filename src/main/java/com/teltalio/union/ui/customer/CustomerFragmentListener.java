/*
 * Callback telling the host that a fragment's list has finished loading.
 */
package com.teltalio.union.ui.customer;

import com.teltalio.union.view.CustomerListViewNew;

public interface CustomerFragmentListener {

	void onLoadCompelete(CustomerListViewNew view);
}
