/*
 * Connects ProfileActivity's annotated fields and click handlers to the views in its layout, and
 * undoes that link in unbind. The constructor looks up each required view by id and stores the
 * nine field views directly into the activity. It gives each of the nineteen clickable views a
 * debouncing listener that forwards to onOrderClick or click. It keeps its own reference to each
 * clickable view so that unbind can remove the listeners, and then nulls both the activity's
 * fields and its own references.
 */
package com.teltalio.union.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalio.union.R;
import com.teltalio.union.customview.MyImageView;

/**
 * Holds the activity while bound; unbind releases it together with all view references.
 */
public class ProfileActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled in unbind; a null value marks the bindings as already
   * released.
   */
  private ProfileActivity target;

  /**
   * Held in addition to target.pendOfflineOrder because unbind nulls that field before it detaches
   * listeners, and this view is both a field and a click target.
   */
  private View pendOfflineOrderView;

  /**
   * References to the click-bound views, kept only so that unbind can detach their listeners.
   */
  private View allOrderView;

  private View noPayOrderView;

  private View noSendOrderView;

  private View noConfirmOrderView;

  private View compeleteOrderView;

  private View qrcodePayView;

  private View makeOrderView;

  private View userInfoView;

  private View balanceLLyView;

  private View creditLLyView;

  private View orderTvView;

  private View addressTvView;

  private View inTvView;

  private View settingTvView;

  private View qrcodeTvView;

  private View shareTvView;

  private View qaTvView;

  private View helpTvView;

  /**
   * Binds against the activity window's decor view, so the layout must already be set on the
   * window when this runs.
   */
  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws if its id is missing from source or the view has the wrong type,
   * and the message names the field or method.
   */
  @UiThread
  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    this.target = target;

    // Reused for each clickable view before its reference is saved in the matching field.
    View view;
    // headIv must be a MyImageView; the text fields must be TextView or a subclass, checked
    // through the class passed in.
    target.headIv = Utils.findRequiredViewAsType(source, R.id.headIv, "field 'headIv'", MyImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameTv'", TextView.class);
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phoneTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pendOfflineOrder, "field 'pendOfflineOrder' and method 'click'");
    target.pendOfflineOrder = view;
    pendOfflineOrderView = view;
    // The debouncing listener ignores further clicks on any such listener until the current click
    // has been handled and its re-enable step has run on the main thread, so a quick double tap
    // fires once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.creditTv = Utils.findRequiredViewAsType(source, R.id.creditTv, "field 'creditTv'", TextView.class);
    target.balanceTv = Utils.findRequiredViewAsType(source, R.id.balanceTv, "field 'balanceTv'", TextView.class);
    target.consumeBalanceTv = Utils.findRequiredViewAsType(source, R.id.consumeBalanceTv, "field 'consumeBalanceTv'", TextView.class);
    target.userType = Utils.findRequiredViewAsType(source, R.id.userType, "field 'userType'", TextView.class);
    target.consumeBalanceTvTitle = Utils.findRequiredViewAsType(source, R.id.consumeBalanceTvTitle, "field 'consumeBalanceTvTitle'", TextView.class);
    // The five order buttons forward to onOrderClick, which picks the order code by view id.
    view = Utils.findRequiredView(source, R.id.allOrder, "method 'onOrderClick'");
    allOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOrderClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.noPayOrder, "method 'onOrderClick'");
    noPayOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOrderClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.noSendOrder, "method 'onOrderClick'");
    noSendOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOrderClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.noConfirmOrder, "method 'onOrderClick'");
    noConfirmOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOrderClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.compeleteOrder, "method 'onOrderClick'");
    compeleteOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOrderClick(p0);
      }
    });
    // The remaining buttons forward to click, which branches on the view id.
    view = Utils.findRequiredView(source, R.id.qrcodePay, "method 'click'");
    qrcodePayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.makeOrder, "method 'click'");
    makeOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userInfo, "method 'click'");
    userInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.balanceLLy, "method 'click'");
    balanceLLyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.creditLLy, "method 'click'");
    creditLLyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.orderTv, "method 'click'");
    orderTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addressTv, "method 'click'");
    addressTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.inTv, "method 'click'");
    inTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settingTv, "method 'click'");
    settingTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qrcodeTv, "method 'click'");
    qrcodeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareTv, "method 'click'");
    shareTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qaTv, "method 'click'");
    qaTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.helpTv, "method 'click'");
    helpTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Meant to run once: a second call throws because target is already null. Field views are
   * released first, and then each stored clickable view loses its listener so it no longer holds
   * the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    ProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the rest of the work makes any later unbind call fail at once.
    this.target = null;

    target.headIv = null;
    target.nameTv = null;
    target.phoneTv = null;
    target.pendOfflineOrder = null;
    target.creditTv = null;
    target.balanceTv = null;
    target.consumeBalanceTv = null;
    target.userType = null;
    target.consumeBalanceTvTitle = null;

    // Listeners are removed through this class's own references, because the matching activity
    // fields were nulled above or never existed for the pure click targets.
    pendOfflineOrderView.setOnClickListener(null);
    pendOfflineOrderView = null;
    allOrderView.setOnClickListener(null);
    allOrderView = null;
    noPayOrderView.setOnClickListener(null);
    noPayOrderView = null;
    noSendOrderView.setOnClickListener(null);
    noSendOrderView = null;
    noConfirmOrderView.setOnClickListener(null);
    noConfirmOrderView = null;
    compeleteOrderView.setOnClickListener(null);
    compeleteOrderView = null;
    qrcodePayView.setOnClickListener(null);
    qrcodePayView = null;
    makeOrderView.setOnClickListener(null);
    makeOrderView = null;
    userInfoView.setOnClickListener(null);
    userInfoView = null;
    balanceLLyView.setOnClickListener(null);
    balanceLLyView = null;
    creditLLyView.setOnClickListener(null);
    creditLLyView = null;
    orderTvView.setOnClickListener(null);
    orderTvView = null;
    addressTvView.setOnClickListener(null);
    addressTvView = null;
    inTvView.setOnClickListener(null);
    inTvView = null;
    settingTvView.setOnClickListener(null);
    settingTvView = null;
    qrcodeTvView.setOnClickListener(null);
    qrcodeTvView = null;
    shareTvView.setOnClickListener(null);
    shareTvView = null;
    qaTvView.setOnClickListener(null);
    qaTvView = null;
    helpTvView.setOnClickListener(null);
    helpTvView = null;
  }
}
