// Stand-in for the Baidu Map SDK (not served by any registry here).
package com.baidu.mapapi.map;

/**
 * A labelled place on the base map; this stand-in draws none, so none is ever tapped.
 */
public class MapPoi {
}
