/* Stand-in for the Baidu map SDK's MKAddrInfo: a search result this build never returns. */
package com.baidu.mapapi.search;

public class MKAddrInfo {
}
