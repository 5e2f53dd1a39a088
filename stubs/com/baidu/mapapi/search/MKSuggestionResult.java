// Stand-in for the Baidu map SDK's MKSuggestionResult: a search suggestion result (the stand-in search answers none of these).
package com.baidu.mapapi.search;

public class MKSuggestionResult {
}
