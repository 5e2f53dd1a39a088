/*
 * A Fragment base class that requires its host Activity to implement BackHandledInterface and
 * registers itself with that Activity through setSelectedFragment each time it starts, so the host
 * knows which fragment should get onBackPressed.
 */
package com.teltalio.union.util;

import android.app.Fragment;
import android.os.Bundle;

public abstract class BackHandledFragment extends Fragment {

	public abstract boolean onBackPressed();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Checked in onCreate so that a wrong host fails as soon as the fragment is created, not
		// when a back press arrives.
		if (!(getActivity() instanceof BackHandledInterface)) {
			throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
		} else {
			this.mBackHandledInterface = (BackHandledInterface) getActivity();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		this.mBackHandledInterface.setSelectedFragment(this);
	}
	
	protected BackHandledInterface mBackHandledInterface;

	/**
	 * <p>Container Activity must implement this interface</p>
	 * <p>我们的容器activity应当实现这个接口</p>
	 * 
	 */
	public interface BackHandledInterface {
		
		/**
		 * <p>This method will be invoked when a fragment is started</p>
		 * <p>当Fragment启动的时候，调用它的setSelectedFragment()方法<br>参数就是它自身</p>
		 */
		public abstract void setSelectedFragment(BackHandledFragment selectedFragment);
	
	}
}
