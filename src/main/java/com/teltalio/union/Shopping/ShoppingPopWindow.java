/*
 * PopupWindow subclass with no members or behaviour of its own.
 */
package com.teltalio.union.Shopping;

import android.widget.PopupWindow;

public class ShoppingPopWindow extends PopupWindow {
}
