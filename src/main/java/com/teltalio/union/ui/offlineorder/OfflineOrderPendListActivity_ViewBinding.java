/*
 * Connects the order list screen's refresh layout and RecyclerView to fields of
 * OfflineOrderPendListActivity. Each lookup throws if its id is missing or has the wrong type.
 * unbind nulls both fields and throws if called a second time.
 */
package com.teltalio.union.ui.offlineorder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.teltalio.union.R;

public class OfflineOrderPendListActivity_ViewBinding implements Unbinder {
  private OfflineOrderPendListActivity target;

  @UiThread
  public OfflineOrderPendListActivity_ViewBinding(OfflineOrderPendListActivity target) {
    // Searches from the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OfflineOrderPendListActivity_ViewBinding(OfflineOrderPendListActivity target,
      View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.listRv = Utils.findRequiredViewAsType(source, R.id.list_rv, "field 'listRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineOrderPendListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what lets a repeat call be detected above.
    this.target = null;

    target.refreshLayout = null;
    target.listRv = null;
  }
}
