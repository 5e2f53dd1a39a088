// Stand-in for the Baidu map SDK's MKWalkingRouteResult: a walking route result (the stand-in search answers none of these).
package com.baidu.mapapi.search;

public class MKWalkingRouteResult {
}
