// Stand-in for xUtils 2's BitmapDisplayConfig: the display settings handed to a BitmapLoadCallBack
// (BitmapUtils keeps its settings itself; this carries none).
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
