/*
 * Connects the pending-order detail screen's layout views to fields of
 * OfflineOrderPendDetailActivity and sends clicks on its cancel and ok views to the activity's
 * onViewClick. The binding constructor must run after the activity's layout is in place, because
 * each lookup searches the given root view. unbind undoes the work: it clears the fields and
 * detaches both click listeners, and it can run only once per binding.
 */
package com.teltalio.union.ui.offlineorder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalio.union.R;

public class OfflineOrderPendDetailActivity_ViewBinding implements Unbinder {
  private OfflineOrderPendDetailActivity target;

  /**
   * References to the two clickable views are kept only so unbind can remove their listeners
   * later.
   */
  private View cancelView;
  private View okView;

  @UiThread
  public OfflineOrderPendDetailActivity_ViewBinding(OfflineOrderPendDetailActivity target) {
    // The window's decor view is used as the search root, so the activity's content view must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OfflineOrderPendDetailActivity_ViewBinding(final OfflineOrderPendDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or the view is not of the
    // stated class, and the quoted text names the field in that error.
    target.InputMoneyTv = Utils.findRequiredViewAsType(source, R.id.InputMoney, "field 'InputMoneyTv'", TextView.class);
    target.customerTv = Utils.findRequiredViewAsType(source, R.id.order_detail_customerName, "field 'customerTv'", TextView.class);
    target.phoneNumberTv = Utils.findRequiredViewAsType(source, R.id.order_detail_phoneNumber, "field 'phoneNumberTv'", TextView.class);
    target.feeTv = Utils.findRequiredViewAsType(source, R.id.order_detail_orderFee, "field 'feeTv'", TextView.class);
    target.mCreditTv = Utils.findRequiredViewAsType(source, R.id.mCredit, "field 'mCreditTv'", TextView.class);
    target.cCreditTv = Utils.findRequiredViewAsType(source, R.id.cCredit, "field 'cCreditTv'", TextView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.order_detail_orderStatus, "field 'statusTv'", TextView.class);
    target.orderTimeTv = Utils.findRequiredViewAsType(source, R.id.order_detail_orderTime, "field 'orderTimeTv'", TextView.class);
    target.tickedImg = Utils.findRequiredViewAsType(source, R.id.tickedImg, "field 'tickedImg'", ImageView.class);
    target.tickedTv = Utils.findRequiredViewAsType(source, R.id.tickedTv, "field 'tickedTv'", TextView.class);
    target.bottomLLy = Utils.findRequiredView(source, R.id.bottomLLy, "field 'bottomLLy'");
    // The cancel view is bound only for its click and gets no field on the activity.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onViewClick'");
    cancelView = view;
    // ButterKnife's debouncing listener drops repeated clicks that arrive in quick succession, so
    // one tap reaches onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Both buttons share onViewClick, so the activity must tell them apart by the view passed in.
    view = Utils.findRequiredView(source, R.id.ok, "method 'onViewClick'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineOrderPendDetailActivity target = this.target;
    // The target is cleared before the fields, so a second call sees null here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.InputMoneyTv = null;
    target.customerTv = null;
    target.phoneNumberTv = null;
    target.feeTv = null;
    target.mCreditTv = null;
    target.cCreditTv = null;
    target.statusTv = null;
    target.orderTimeTv = null;
    target.tickedImg = null;
    target.tickedTv = null;
    target.bottomLLy = null;

    // Removing the listeners drops the anonymous classes that capture the activity, so these views
    // stop referring to it.
    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
