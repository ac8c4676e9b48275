/* Stand-in for the Baidu map SDK's MKSuggestionResult: a search result this build never returns. */
package com.baidu.mapapi.search;

public class MKSuggestionResult {
}
