/*
 * Connects ChooseCommonDialog's ButterKnife fields and its close-button click to views found under
 * a source view, and undoes that in unbind.
 */
package com.teltalio.union.ui.base;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalio.union.R;

public class ChooseCommonDialog_ViewBinding implements Unbinder {
  private ChooseCommonDialog target;

  private View closeBtnView;

  @UiThread
  public ChooseCommonDialog_ViewBinding(ChooseCommonDialog target) {
    // Uses the dialog window's decor view as the default lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseCommonDialog_ViewBinding(final ChooseCommonDialog target, View source) {
    this.target = target;

    View view;
    // Required lookups fail if the id is missing or the view has the wrong type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.closeBtn, "method 'onViewClicked'");
    closeBtnView = view;
    // The debouncing listener drops rapid repeat taps before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseCommonDialog target = this.target;
    // A second unbind throws; clearing target first marks the binding as used up.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.titleTv = null;

    // Removing the listener drops the click handler's reference to the dialog.
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
  }
}
