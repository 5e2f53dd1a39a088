package com.teltalio.union.ui.nearby;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltalio.model.Customer;
import com.teltalio.union.R;
import com.teltalio.union.ui.customer.CustomerItemView;

import java.util.List;

/**
 * 附近商户列表：第 0 行为当前位置（可重新定位），其后为商户
 */
public class NearbyAdapter extends BaseAdapter {

	private static final int TYPE_LOCATION = 0;
	private static final int TYPE_CUSTOMER = 1;

	private Context context;
	private String locString;	// 当前搜索中心的文字地址
	private List<Customer> customers;
	private ReAddressListener listener;

	public NearbyAdapter(Context context, String locString, List<Customer> customers, ReAddressListener listener) {
		super();
		this.context = context;
		this.locString = locString;
		this.customers = customers;
		this.listener = listener;
	}

	public void updata(String addr) {
		this.locString = addr;
	}

	public void uplist(List<Customer> customers) {
		this.customers = customers;
	}

	@Override
	public int getCount() {
		return 1 + (customers == null ? 0 : customers.size());
	}

	@Override
	public Object getItem(int position) {
		if (position == 0) {
			return locString;
		}
		return customers.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? TYPE_LOCATION : TYPE_CUSTOMER;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.nearby_adapter_location, null);
				convertView.findViewById(R.id.nearby_reLocation).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.reAddress();
						}
					}
				});
			}
			TextView tvLocation = (TextView) convertView.findViewById(R.id.nearby_currentLocation);
			tvLocation.setText("当前：" + (locString == null ? "正在定位..." : locString));
			return convertView;
		}
		if (convertView == null) {
			convertView = CustomerItemView.getItemView(context, null);
		}
		CustomerItemView.ViewHolder holder = (CustomerItemView.ViewHolder) convertView.getTag();
		Customer customer = (Customer) getItem(position);
		CustomerItemView.putData(context, holder, customer.getLogoAndFacePhotoPath(), customer);
		return convertView;
	}

	/** 点击“重新定位” */
	public interface ReAddressListener {
		void reAddress();
	}
}
