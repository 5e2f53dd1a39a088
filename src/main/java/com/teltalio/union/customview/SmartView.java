/*
 * Interface for anything that can produce a bitmap given a context.
 */
package com.teltalio.union.customview;

import android.content.Context;
import android.graphics.Bitmap;

public interface SmartView {
 Bitmap getBitmap(Context context);
}
