/*
 * Edit text that shows a unit suffix only while it is unfocused: gaining focus strips the unit for
 * editing, and losing focus appends it again. The unit comes from setUnit or from index 0 of the
 * customer styleable. With unit "kg", "5kg" becomes "5" on focus and "5kg" again on blur.
 */
package com.teltalio.union.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.teltalio.union.R;

public class UnitEditText extends AppCompatEditText {

    private String unit = null;
    /**
     * Holds the caller's listener; the internal focus listener forwards to it after adjusting the
     * text.
     */
    private OnFocusChangeListener onFocusChangeListener;

    public UnitEditText(Context context) {
        super(context);
        init(context, null);
    }

    public UnitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public UnitEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(final Context context, AttributeSet attrs) {
        if (attrs != null) {
            final TypedArray attributeValuesArray = context.obtainStyledAttributes(
                    attrs, R.styleable.customer);
            setUnit(attributeValuesArray.getString(0));
        }
        // Strip the unit while focused, append it again when focus is lost
        super.setOnFocusChangeListener((v, hasFocus) -> {
            // getText() deletes a trailing unit from the stored text itself, while super.getText()
            // bypasses that stripping, so blur appends the unit to the raw value.
            super.setText(hasFocus ? getText() : super.getText().append(unit == null ? "" : unit));
            if (onFocusChangeListener != null) {
                onFocusChangeListener.onFocusChange(v, hasFocus);
            }
        });
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        // Keeps the listener for forwarding instead of replacing the internal unit handling.
        this.onFocusChangeListener = onFocusChangeListener;
    }

    public UnitEditText setUnit(String unit) {
        this.unit = unit;
        return this;
    }

    @Nullable
    @Override
    public Editable getText() {
        Editable editable = super.getText();
        // Deletes the suffix from the Editable itself, so the widget's stored text changes too; an
        // empty or null unit leaves it untouched.
        if (!TextUtils.isEmpty(unit) && editable != null && editable.toString().endsWith(unit)) {
            editable.delete(editable.length() - unit.length(), editable.length());
        }
        return editable;
    }
}
