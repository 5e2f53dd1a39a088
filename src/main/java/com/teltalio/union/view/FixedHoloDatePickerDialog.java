package com.teltalio.union.view;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * 固定使用 Holo 滚轮样式的日期选择对话框(不显示日历)，便于隐藏"日"只选年月
 */
public class FixedHoloDatePickerDialog extends DatePickerDialog {

    public FixedHoloDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear,
                                     int dayOfMonth) {
        super(context, android.R.style.Theme_Holo_Light_Dialog, callBack, year, monthOfYear, dayOfMonth);
        getDatePicker().setCalendarViewShown(false);
    }
}
