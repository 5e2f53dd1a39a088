package com.teltalio.union.ui.nearby;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.teltalio.model.Customer;
import com.teltalio.union.R;
import com.teltalio.union.ui.BaseFragment;
import com.teltalio.union.ui.customer.CustomerInfoActivity;
import com.teltalio.union.ui.customer.CustomerNearAdapter;

import java.util.List;

/**
 * 附近商户：列表显示（参数 customers）
 */
public class NearbyListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private ListView listView;
	private CustomerNearAdapter adapter;
	private List<Customer> customers;
	private NearbyMapFragment.CustomerOverlayClickListener listener;

	@Override
	protected int getLayoutId() {
		return R.layout.nearby_list;
	}

	@Override
	protected void initView() {
		customers = (List<Customer>) getArguments().getSerializable("customers");
		listView = (ListView) getView();
		adapter = new CustomerNearAdapter(getActivity(), customers);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	public void setListener(NearbyMapFragment.CustomerOverlayClickListener listener) {
		this.listener = listener;
	}

	public void showCustomer(List<Customer> customers) {
		this.customers = customers;
		adapter.setDatas(customers);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Customer customer = customers.get(position);
		if (listener != null) {
			listener.onClick(customer);
		} else {
			CustomerInfoActivity.launch(getActivity(), customer.getCustomerId());
		}
	}
}
