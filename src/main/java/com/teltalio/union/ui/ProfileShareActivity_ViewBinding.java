/*
 * Connects four of ProfileShareActivity's views to its onClick: the promotion member and profit
 * entries and the two share buttons. Each view is kept so that unbind() can detach its listener.
 * The one-argument constructor uses the window's decor view as the root, so the layout must
 * already be set.
 */
package com.teltalio.union.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalio.union.R;

/**
 * 我要推广
 */
public class ProfileShareActivity_ViewBinding implements Unbinder {
  private ProfileShareActivity target;

  private View view7f090425;

  private View view7f090426;

  private View view7f0904d7;

  private View view7f0904d6;

  @UiThread
  public ProfileShareActivity_ViewBinding(ProfileShareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileShareActivity_ViewBinding(final ProfileShareActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout; the description string names the
    // bound method in that error.
    view = Utils.findRequiredView(source, R.id.promotionMember, "method 'onClick'");
    view7f090425 = view;
    // All four listeners forward to the same target.onClick, which tells the views apart by id;
    // the debouncing listener collapses rapid repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.promotionProfit, "method 'onClick'");
    view7f090426 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_friends, "method 'onClick'");
    view7f0904d7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_circle, "method 'onClick'");
    view7f0904d6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileShareActivity target = this.target;
    // unbind may run only once; a second call throws. It clears the target and every listener so
    // the views no longer reference the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view7f090425.setOnClickListener(null);
    view7f090425 = null;
    view7f090426.setOnClickListener(null);
    view7f090426 = null;
    view7f0904d7.setOnClickListener(null);
    view7f0904d7 = null;
    view7f0904d6.setOnClickListener(null);
    view7f0904d6 = null;
  }
}
