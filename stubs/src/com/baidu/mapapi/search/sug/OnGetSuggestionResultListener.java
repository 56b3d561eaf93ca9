// Stand-in for the Baidu Map SDK (not served by any registry here).
package com.baidu.mapapi.search.sug;

/**
 * Receives suggestion answers on the main thread.
 */
public interface OnGetSuggestionResultListener {

    void onGetSuggestionResult(SuggestionResult result);
}
