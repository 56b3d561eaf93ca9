// Stand-in for the Baidu Map SDK (not served by any registry here).
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * Suggestions for a keyword; null when none.
 */
public class SuggestionResult extends SearchResult {

    private List<SuggestionInfo> allSuggestions;

    public List<SuggestionInfo> getAllSuggestions() {
        return allSuggestions;
    }

    /**
     * One suggestion: its text, address and point (pt may be null).
     */
    public static class SuggestionInfo {

        public String key;
        public String address;
        public LatLng pt;
    }
}
