// Stand-in for the Baidu Trace (Yingyan) SDK (not served by any registry here).
package com.baidu.trace.api.track;

/**
 * An answer kind the app receives but never asks for.
 */
public class QueryCacheTrackResponse {
}
