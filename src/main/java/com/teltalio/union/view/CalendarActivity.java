package com.teltalio.union.view;

import android.content.Intent;
import android.widget.CalendarView;

import com.teltalio.union.R;
import com.teltalio.union.ui.BaseActivity;

import java.util.Calendar;

/**
 * 选择日期，选中的 Date 放在返回 Intent 的 "date" 里
 */
public class CalendarActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_calendar;
    }

    @Override
    protected void initView() {
        setTitle("选择日期");
        CalendarView calendarView = (CalendarView) findViewById(R.id.calendar);
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                calendar.set(year, month, dayOfMonth);
                setResult(RESULT_OK, new Intent().putExtra("date", calendar.getTime()));
                finish();
            }
        });
    }
}
