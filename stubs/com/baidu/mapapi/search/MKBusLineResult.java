// Stand-in for the Baidu map SDK's MKBusLineResult: a bus line result (the stand-in search answers none of these).
package com.baidu.mapapi.search;

public class MKBusLineResult {
}
