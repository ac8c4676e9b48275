/* Stand-in for the Baidu map SDK's MapPoi: a tapped map point of interest (never reported here). */
package com.baidu.mapapi.map;

public class MapPoi {
}
