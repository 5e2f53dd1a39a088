package com.teltalio.union.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可折叠的文字（商户描述）：超过 3 行时折叠，点击展开 / 收起
 */
public class CollapsibleTextView extends LinearLayout implements View.OnClickListener {

	private static final int COLLAPSED_LINES = 3;

	private TextView content;
	private TextView toggle;
	private boolean expanded = false;

	public CollapsibleTextView(Context context) {
		this(context, null);
	}

	public CollapsibleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		content = new TextView(context);
		content.setTextColor(Color.parseColor("#666666"));
		content.setOnClickListener(this);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		toggle = new TextView(context);
		toggle.setTextColor(Color.parseColor("#3399ff"));
		toggle.setVisibility(View.GONE);
		toggle.setOnClickListener(this);
		addView(toggle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setContent(String text) {
		expanded = false;
		toggle.setVisibility(View.GONE);
		content.setMaxLines(Integer.MAX_VALUE);
		content.setText(text);
		// 排版后才知道行数
		content.post(new Runnable() {
			@Override
			public void run() {
				if (content.getLineCount() > COLLAPSED_LINES) {
					content.setMaxLines(COLLAPSED_LINES);
					toggle.setText("展开");
					toggle.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (toggle.getVisibility() != View.VISIBLE) {
			return;
		}
		expanded = !expanded;
		content.setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
		toggle.setText(expanded ? "收起" : "展开");
	}
}
