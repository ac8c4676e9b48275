/* Stand-in for the Baidu map SDK's MKPoiResult: a search result this build never returns. */
package com.baidu.mapapi.search;

public class MKPoiResult {
}
