// Stand-in for AndroidSwipeLayout's SwipeAdapterInterface: the adapter names the SwipeLayout id of its items.
package com.daimajia.swipe.interfaces;

public interface SwipeAdapterInterface {
    int getSwipeLayoutResourceId(int position);
}
