// Stand-in for the Baidu map SDK's PoiOverlay (search results on the map); the app only declares one.
package com.baidu.mapapi.map;

public class PoiOverlay extends Overlay {
}
