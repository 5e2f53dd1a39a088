/*
 * Connects the view fields of RegistCustomerActivity to views found in its layout, and routes
 * clicks on seven views to the activity's viewClick or photoClick through debouncing listeners.
 * Every lookup is required, so the constructor must run after the layout holding these ids is in
 * place, or it throws. unbind reverses the work: it nulls each bound field on the activity,
 * detaches the listeners and drops the target. It may be called only once.
 */
package com.teltalio.union.ui.registercustomer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalio.union.R;

public class RegistCustomerActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which then uses the null to detect a second call.
     */
    private RegistCustomerActivity target;

    /**
     * The clicked views are kept here so unbind can remove their listeners, and the cancel view
     * has no field on the target, so this is its only reference.
     */
    private View registBtnView;
    private View photoLLyView;
    private View photoIDsFontLLyView;
    private View photoIDsBackLLyView;
    private View photoAccordLLyView;
    private View typeTvView;
    private View cancelView;

    @UiThread
    public RegistCustomerActivity_ViewBinding(RegistCustomerActivity target) {
        // Uses the window's decor view as the search root, so any id in the activity's window can
        // be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegistCustomerActivity_ViewBinding(final RegistCustomerActivity target, View source) {
        this.target = target;

        target.nameEt = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameEt'", EditText.class);
        target.discountUet = Utils.findRequiredViewAsType(source, R.id.discount, "field 'discountUet'", EditText.class);
        target.introEt = Utils.findRequiredViewAsType(source, R.id.intro, "field 'introEt'", EditText.class);
        // The view is found as a plain View first so it can take the click listener, then cast for
        // the typed field, and the description string is only used in the error text.
        View view = Utils.findRequiredView(source, R.id.regist, "field 'registBtn' and method 'viewClick'");
        target.registBtn = Utils.castView(view, R.id.regist, "field 'registBtn'", Button.class);
        registBtnView = view;
        // The debouncing listener keeps rapid repeated clicks from firing the handler more than
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.photoLLy, "field 'photoLLy' and method 'photoClick'");
        target.photoLLy = Utils.castView(view, R.id.photoLLy, "field 'photoLLy'", ViewGroup.class);
        photoLLyView = view;
        // Four photo containers share photoClick, so that handler must tell them apart by v's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.photoClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.photoIDsFontLLy, "field 'photoIDsFontLLy' and method 'photoClick'");
        target.photoIDsFontLLy = Utils.castView(view, R.id.photoIDsFontLLy, "field 'photoIDsFontLLy'", ViewGroup.class);
        photoIDsFontLLyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.photoClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.photoIDsBackLLy, "field 'photoIDsBackLLy' and method 'photoClick'");
        target.photoIDsBackLLy = Utils.castView(view, R.id.photoIDsBackLLy, "field 'photoIDsBackLLy'", ViewGroup.class);
        photoIDsBackLLyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.photoClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.photoAccordLLy, "field 'photoAccordLLy' and method 'photoClick'");
        target.photoAccordLLy = Utils.castView(view, R.id.photoAccordLLy, "field 'photoAccordLLy'", ViewGroup.class);
        photoAccordLLyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.photoClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.type, "field 'typeTv' and method 'viewClick'");
        target.typeTv = Utils.castView(view, R.id.type, "field 'typeTv'", TextView.class);
        typeTvView = view;
        // The type text, register button and cancel view all share viewClick, which likewise tells
        // them apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });
        target.topHint = Utils.findRequiredViewAsType(source, R.id.topHint, "field 'topHint'", TextView.class);
        // tipView and protoclLLy are bound as plain Views with no cast.
        target.tipView = Utils.findRequiredView(source, R.id.tipView, "field 'tipView'");
        target.protoclLLy = Utils.findRequiredView(source, R.id.protoclLLy, "field 'protoclLLy'");
        target.chProtocl = Utils.findRequiredViewAsType(source, R.id.chProtocl, "field 'chProtocl'", CheckBox.class);
        target.protoclTv = Utils.findRequiredViewAsType(source, R.id.protoclTv, "field 'protoclTv'", TextView.class);
        // Cancel is bound only for its click and sets no field on the target.
        view = Utils.findRequiredView(source, R.id.cancel, "method 'viewClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RegistCustomerActivity target = this.target;
        // A second unbind fails here instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameEt = null;
        target.discountUet = null;
        target.introEt = null;
        target.registBtn = null;
        target.photoLLy = null;
        target.photoIDsFontLLy = null;
        target.photoIDsBackLLy = null;
        target.photoAccordLLy = null;
        target.typeTv = null;
        target.topHint = null;
        target.tipView = null;
        target.protoclLLy = null;
        target.chProtocl = null;
        target.protoclTv = null;

        // Removing each listener lets go of the anonymous listeners, which keep the final target
        // reference from the constructor.
        registBtnView.setOnClickListener(null);
        registBtnView = null;
        photoLLyView.setOnClickListener(null);
        photoLLyView = null;
        photoIDsFontLLyView.setOnClickListener(null);
        photoIDsFontLLyView = null;
        photoIDsBackLLyView.setOnClickListener(null);
        photoIDsBackLLyView = null;
        photoAccordLLyView.setOnClickListener(null);
        photoAccordLLyView = null;
        typeTvView.setOnClickListener(null);
        typeTvView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
