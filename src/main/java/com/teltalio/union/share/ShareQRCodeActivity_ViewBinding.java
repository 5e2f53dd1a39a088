/*
 * Connects the activity's btn view to its onClick through a debouncing click listener, and removes
 * that listener on unbind. The one-argument constructor uses the window's decor view as the root
 * to search.
 */
package com.teltalio.union.share;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalio.union.R;

public class ShareQRCodeActivity_ViewBinding implements Unbinder {

    private ShareQRCodeActivity target;
    private View btnView;

    @UiThread
    public ShareQRCodeActivity_ViewBinding(ShareQRCodeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShareQRCodeActivity_ViewBinding(final ShareQRCodeActivity target, View source) {
        this.target = target;

        View view;
        // Throws if no view with this id exists; the text names the bound method for the error
        // message.
        view = Utils.findRequiredView(source, R.id.btn, "method 'onClick'");
        btnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareQRCodeActivity target = this.target;
        // Unbinding works once; a second call throws because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Removes the listener and drops the view reference, so the activity is no longer reached
        // from the button.
        btnView.setOnClickListener(null);
        btnView = null;
    }
}
