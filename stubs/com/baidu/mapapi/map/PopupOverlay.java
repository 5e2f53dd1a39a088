// Stand-in for the Baidu map SDK's PopupOverlay: a bubble the map would draw; the stand-in map draws none.
package com.baidu.mapapi.map;

public class PopupOverlay extends Overlay {

	public void hidePop() {
	}
}
