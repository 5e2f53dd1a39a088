/*
 * Base for full-screen bottom-sheet dialogs whose subclasses supply a layout id and an initView
 * hook. onCreate sets that layout, binds the ButterKnife fields and then calls initView.
 */
package com.teltalio.union.ui.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.teltalio.union.R;

public abstract class BaseBottomDialog extends BottomSheetDialog {

    public BaseBottomDialog(@NonNull Context context) {
        super(context);
        // Only this constructor blocks cancelling by back press and by outside touch; the themed
        // constructor keeps the defaults.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public BaseBottomDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentResId());
        // Binding must follow setContentView and come before initView, or the bound views would
        // still be null.
        ButterKnife.bind(this);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Clears the sheet container's default background so the layout's own background shows.
        getWindow().findViewById(R.id.design_bottom_sheet).setBackground(new ColorDrawable(Color.TRANSPARENT));
        initView();
    }

    protected abstract void initView();

    protected abstract int getContentResId();
}
