/*
 * EditText with a unit suffix that fills itself from its hint when focused while empty and appends
 * the unit when focus is lost. init registers its own focus handler on the superclass, and
 * setOnFocusChangeListener only stores a caller's listener, which that handler calls after its own
 * work. getText strips a trailing unit so callers read the bare value.
 */
package com.teltalio.union.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class HintUnitEditText extends UnitEditText {
    public HintUnitEditText(Context context) {
        super(context);
        init(context, null);
    }

    public HintUnitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HintUnitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private String unit = null;

    private void init(Context context, AttributeSet attrs) {
        // On focus with empty text, the hint is copied in as text and the cursor placed before its
        // last character; with hint "10kg" the selection index is 3.
        super.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                Editable editable = getText();
                if (editable == null || editable.length() <= 0) {
                    CharSequence hint = getHint();
                    setText(hint);
                    int length = hint == null ? 0 : hint.length() - 1;
                    setSelection(length);
                }
            } else if (unit != null) {
                // super.getText is used here so the overriding getText does not strip the unit
                // first; the unit is appended to the current text, for example "12" becomes
                // "12kg".
                super.setText(super.getText().append(unit));
            }
            if (onFocusChangeListener != null) {
                onFocusChangeListener.onFocusChange(v, hasFocus);
            }
        });
    }

    private View.OnFocusChangeListener onFocusChangeListener;

    /**
     * Stores the listener instead of installing it, so the handler from init stays attached and
     * calls it after its own text changes.
     */
    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener l) {
        onFocusChangeListener = l;
    }

    @Override
    public HintUnitEditText setUnit(String unit) {
        this.unit = unit;
        return this;
    }

    @Nullable
    @Override
    public Editable getText() {
        Editable editable = super.getText();
        if (TextUtils.isEmpty(unit) || editable == null || !editable.toString().endsWith(unit)) {
            return editable;
        }
        // With unit "kg" and text "12kg", the last two characters are deleted from the Editable
        // obtained from the superclass itself, not from a copy, and "12" is returned.
        editable.delete(editable.length() - unit.length(), editable.length());
        return editable;
    }
}
