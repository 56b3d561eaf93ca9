// Stand-in for the Baidu Map SDK (not served by any registry here).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * A POI search answer kind the app receives but never asks for.
 */
public class PoiIndoorResult extends SearchResult {
}
