/*
 * GridView for nesting inside a ScrollView: instead of a fixed height with its own scrolling, it
 * measures its height from all of its content.
 */
package com.teltalio.union.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridViewForScrollView extends GridView {
    private boolean hasMeasure = false;

    public GridViewForScrollView(Context context) {
        super(context);
    }

    /**
     * 构造方法
     *
     * @param context
     * @param attrs
     */
    public GridViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 构造方法
     *
     * @param context
     * @param defStyleAttr
     */
    public GridViewForScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 高度按内容全部展开，以便嵌套在ScrollView中
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced with a very large AT_MOST bound, so the grid
        // measures tall enough to show every row.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(536870912 - 1,
                MeasureSpec.AT_MOST));
    }
}
