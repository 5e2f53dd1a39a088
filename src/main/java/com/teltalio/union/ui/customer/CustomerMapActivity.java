/*
 * Shows one merchant's location on a map in its own screen. lanuch puts the Customer into the
 * intent under "customer", and initView passes it unchanged to a NearbyMapFragment under the same
 * key. The activity joins the "shopping" ProcessController cache when its view is built and leaves
 * it in doBack. Tapping a merchant overlay also goes through doBack.
 */
package com.teltalio.union.ui.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.mapapi.BMapManager;
import com.teltalio.model.Customer;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.control.ProcessController;
import com.teltalio.union.ui.BaseFragmentActivity;
import com.teltalio.union.ui.nearby.NearbyMapFragment;

import java.io.Serializable;

/**
 * 商户信息定位地图单独展示
 */
public class CustomerMapActivity extends BaseFragmentActivity{
	
	private BMapManager mBMapManager;
	
	private NearbyMapFragment.CustomerOverlayClickListener listener = new NearbyMapFragment.CustomerOverlayClickListener() {
        
        @Override
        public void onClick(Customer customer) {
            doBack();
        }
    };
	
	public static void lanuch(Context context,Customer customer){
	    Intent intent = new Intent(context,CustomerMapActivity.class);
	    intent.putExtra("customer", customer);
	    context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //地图管理器需在 super.onCreate() 之前初始化
        mBMapManager = UnionApplication.getBManager();
		// Initializes the map manager taken from the application, with no listener.
		mBMapManager.init(null);
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void initView() {
        // Paired with removeCache in doBack; any exit path that skips doBack leaves this activity
        // in the cache.
        ProcessController.createController("shopping").addCache(this);
        setTitle("商户位置信息");
        Serializable ser = getIntent().getSerializableExtra("customer");
        FragmentManager manger = getSupportFragmentManager();
        FragmentTransaction transaction = manger.beginTransaction();
        NearbyMapFragment fragment = new NearbyMapFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("customer", ser);
        fragment.setListener(listener);
        fragment.setArguments(bundle);
        transaction.replace(R.id.customer_content, fragment);
        transaction.commit();
    }
	
	@Override
	protected void doBack() {
	    super.doBack();
	    ProcessController.createController("shopping").removeCache(this);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.customer_map;
	}
}
