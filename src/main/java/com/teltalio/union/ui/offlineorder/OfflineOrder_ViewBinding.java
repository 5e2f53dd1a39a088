/*
 * Connects the offline order entry form's views to fields of OfflineOrder: the amount and phone
 * inputs, two text views, the register button and the photo container. Clicks on the button and on
 * the container both go to the activity's viewClick. unbind clears every field and both listeners,
 * and a second call throws.
 */
package com.teltalio.union.ui.offlineorder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalio.union.R;

public class OfflineOrder_ViewBinding implements Unbinder {
  private OfflineOrder target;

  /**
   * These hold the clicked views so unbind can still detach listeners after the activity's fields
   * are nulled.
   */
  private View registView;
  private View photoLLyView;

  @UiThread
  public OfflineOrder_ViewBinding(OfflineOrder target) {
    // The decor view is the search root, so the activity's layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OfflineOrder_ViewBinding(final OfflineOrder target, View source) {
    this.target = target;

    View view;
    target.amountEt = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amountEt'", EditText.class);
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phoneEt'", EditText.class);
    target.shouxuTv = Utils.findRequiredViewAsType(source, R.id.shouxu, "field 'shouxuTv'", TextView.class);
    target.creditTv = Utils.findRequiredViewAsType(source, R.id.credit, "field 'creditTv'", TextView.class);
    // One lookup serves both the field and the click handler; castView then checks that the view
    // really is a Button before it is stored.
    view = Utils.findRequiredView(source, R.id.regist, "field 'registBtn' and method 'viewClick'");
    target.registBtn = Utils.castView(view, R.id.regist, "field 'registBtn'", Button.class);
    registView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.photoLLy, "field 'photoLLy' and method 'viewClick'");
    // The container is stored as a ViewGroup, so any layout type in the XML satisfies the cast.
    target.photoLLy = Utils.castView(view, R.id.photoLLy, "field 'photoLLy'", ViewGroup.class);
    photoLLyView = view;
    // The debounced listener ignores rapid repeat taps, so one tap on either view reaches
    // viewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineOrder target = this.target;
    // The null check blocks a second unbind, because the target is cleared just after it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.amountEt = null;
    target.phoneEt = null;
    target.shouxuTv = null;
    target.creditTv = null;
    target.registBtn = null;
    target.photoLLy = null;

    // Detaching the listeners stops these views from holding the activity through the anonymous
    // classes.
    registView.setOnClickListener(null);
    registView = null;
    photoLLyView.setOnClickListener(null);
    photoLLyView = null;
  }
}
