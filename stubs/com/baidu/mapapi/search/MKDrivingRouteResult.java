// Stand-in for the Baidu map SDK's MKDrivingRouteResult: a driving route result (the stand-in search answers none of these).
package com.baidu.mapapi.search;

public class MKDrivingRouteResult {
}
