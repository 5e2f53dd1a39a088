// Stand-in for the Baidu map SDK's MKTransitRouteResult: a transit route result (the stand-in search answers none of these).
package com.baidu.mapapi.search;

public class MKTransitRouteResult {
}
