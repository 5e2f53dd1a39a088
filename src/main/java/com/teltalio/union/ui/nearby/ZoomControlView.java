package com.teltalio.union.ui.nearby;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.MapView;

/**
 * 地图缩放按钮：放大 / 缩小所关联的地图
 */
public class ZoomControlView extends LinearLayout implements View.OnClickListener {

	private Button zoomIn;
	private Button zoomOut;
	private MapView mapView;

	public ZoomControlView(Context context) {
		this(context, null);
	}

	public ZoomControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		zoomIn = createButton(context, "+");
		zoomOut = createButton(context, "-");
	}

	private Button createButton(Context context, String text) {
		Button button = new Button(context);
		button.setText(text);
		button.setTextSize(20);
		button.setTextColor(Color.BLACK);
		button.setGravity(Gravity.CENTER);
		button.setOnClickListener(this);
		addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		return button;
	}

	public void setMapView(MapView mapView) {
		this.mapView = mapView;
	}

	@Override
	public void onClick(View v) {
		if (mapView == null) {
			return;
		}
		if (v == zoomIn) {
			mapView.getController().zoomIn();
		} else if (v == zoomOut) {
			mapView.getController().zoomOut();
		}
	}
}
