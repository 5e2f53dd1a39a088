// Stand-in for the Baidu map SDK's MKPoiResult: a POI search result (the stand-in search answers none of these).
package com.baidu.mapapi.search;

public class MKPoiResult {
}
