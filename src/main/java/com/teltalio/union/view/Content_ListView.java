/*
 * ListView that grows to the full height of its rows instead of scrolling, for use inside another
 * scrolling container.
 */
package com.teltalio.union.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class Content_ListView extends ListView {
    public Content_ListView(Context context) {
        super(context);
    }

    public Content_ListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Content_ListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with Integer.MAX_VALUE >> 2, the largest size that fits in the spec's 30-bit
        // size field, makes ListView measure and add up every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }


}
