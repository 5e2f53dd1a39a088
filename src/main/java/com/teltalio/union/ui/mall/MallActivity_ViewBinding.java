/*
 * Wires MallActivity's annotated fields and click handler to views found under a root view, and
 * undoes this in unbind. The refresh layout and the recycler view are assigned directly. The two
 * header buttons get debounced listeners that forward to target.onClick, so rapid repeat taps are
 * ignored.
 */
package com.teltalio.union.ui.mall;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.teltalio.union.R;

public class MallActivity_ViewBinding implements Unbinder {
    private MallActivity target;

    /**
     * Kept so that unbind can remove the click listeners it installed.
     */
    private View view7f090127;
    private View view7f0904a8;

    @UiThread
    public MallActivity_ViewBinding(MallActivity target) {
        // When no root is given, the activity window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MallActivity_ViewBinding(final MallActivity target, View source) {
        this.target = target;

        View view;
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
        target.mRerecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRerecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.classic, "method 'onClick'");
        view7f090127 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.seacrh, "method 'onClick'");
        view7f0904a8 = view;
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
        MallActivity target = this.target;
        // Calling unbind a second time throws, because the first call cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.mRerecyclerView = null;

        view7f090127.setOnClickListener(null);
        view7f090127 = null;
        view7f0904a8.setOnClickListener(null);
        view7f0904a8 = null;
    }
}
