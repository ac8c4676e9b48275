/* Stand-in for the Baidu map SDK's MKBusLineResult: a search result this build never returns. */
package com.baidu.mapapi.search;

public class MKBusLineResult {
}
