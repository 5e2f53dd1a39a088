// Stand-in for AndBase's AbListViewHeader: the header AbPullToRefreshView shows while refreshing,
// a progress wheel and a line of text.
package com.ab.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class AbListViewHeader extends LinearLayout {

    private final ProgressBar mProgressBar;

    public AbListViewHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(mProgressBar);
        TextView text = new TextView(context);
        text.setText("正在刷新...");
        addView(text);
        setVisibility(GONE);
    }

    public void setHeaderProgressBarDrawable(Drawable drawable) {
        mProgressBar.setIndeterminateDrawable(drawable);
    }
}
