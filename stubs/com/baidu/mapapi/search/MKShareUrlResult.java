// Stand-in for the Baidu map SDK's MKShareUrlResult: a short share-URL result (the stand-in search answers none of these).
package com.baidu.mapapi.search;

public class MKShareUrlResult {
}
