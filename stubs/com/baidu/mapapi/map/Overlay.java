// Stand-in for the Baidu map SDK's Overlay: something kept in MapView.getOverlays(); the stand-in map draws none.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
