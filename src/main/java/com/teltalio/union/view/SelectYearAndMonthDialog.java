/*
 * Shows a dialog that cannot be dismissed by back or outside touch, where the user steps a year
 * and month up or down and then confirms or cancels. One Date, optionally supplied through setDate
 * before showing, is changed in place by the arrow buttons, and the two labels are refreshed after
 * each change. OK and Cancel only call the listener and do not close the dialog here.
 */
package com.teltalio.union.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.teltalio.union.R;

import java.util.Date;

public class SelectYearAndMonthDialog extends DialogFragment implements View.OnClickListener{
    private View contentView;
    private SelectYearAndMonthDialogListener listener;
    private TextView tvYear;
    private TextView tvMonth;
    private Date date = new Date();

    private Date maxDate = null;
    private Date minDate = null;

    /**
     * Keeps the caller's Date object itself, so the arrow buttons change that same object.
     */
    public void setDate(Date date) {
        this.date = date;
    }

    public void setListener(SelectYearAndMonthDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        // The view is inflated once and returned again when the dialog's view is recreated, so it
        // must first be detached, because a view cannot be added to a second parent.
        if (contentView != null && contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.profile_order_timer, null);

            tvYear = contentView.findViewById(R.id.tv_year);
            tvMonth = contentView.findViewById(R.id.tv_month);
            contentView.findViewById(R.id.ok).setOnClickListener(this);
            contentView.findViewById(R.id.cancel).setOnClickListener(this);
            contentView.findViewById(R.id.btn_year_up).setOnClickListener(this);
            contentView.findViewById(R.id.btn_year_down).setOnClickListener(this);
            contentView.findViewById(R.id.btn_month_up).setOnClickListener(this);
            contentView.findViewById(R.id.btn_month_down).setOnClickListener(this);
        }
        // Runs on every creation so the labels show the current date, including one set through
        // setDate.
        setText();
        return contentView;
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Date.getYear counts from 1900 and getMonth counts from 0, so 1900 and 1 are added for
     * display.
     */
    private void setText() {
        int year = date.getYear();
        int month = date.getMonth();
        tvYear.setText("" + (year + 1900));
        tvMonth.setText("" + (month + 1));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ok) {
            if (listener != null) {
                // Passes the same Date instance that the buttons changed.
                listener.ok(date);
            }
        } else if (id == R.id.cancel) {
            if (listener != null) {
                listener.cancel();
            }
        } else if (id == R.id.btn_year_up) {
            int year = date.getYear();
            date.setYear(++year);
            setText();
        } else if(id==R.id.btn_year_down){
            int year = date.getYear();
            date.setYear(--year);
            setText();
        }else if(id==R.id.btn_month_up){
            int month = date.getMonth()+1;
            // Going up from month 11 (the twelfth month) wraps to 0; the year field is not changed
            // here.
            if(month==12){
                month = 0;
            }
            // avoid day-of-month overflow into the following month (e.g. Jan 31 -> Mar 3)
            date.setDate(1);
            date.setMonth(month);
            setText();
        }else if(id==R.id.btn_month_down){
            int month = date.getMonth()-1;
            // Going down from month 0 wraps to 11.
            if(month==-1){
                month = 11;
            }
            date.setDate(1);
            date.setMonth(month);
            setText();
        }
    }

    public interface SelectYearAndMonthDialogListener {

        void ok(Date date);

        void cancel();
    }
}
