// Stand-in for AndroidSwipeLayout's Attributes: whether one or several items of a list may be open at once.
package com.daimajia.swipe.util;

public class Attributes {
    public enum Mode {
        Single, Multiple
    }
}
