// Stand-in for the Baidu Map SDK (not served by any registry here).
package com.baidu.mapapi.search.sug;

/**
 * A suggestion request: keyword, city and whether to stay inside the city.
 */
public class SuggestionSearchOption {

    private String city;
    private String keyword;
    private boolean cityLimit;

    public SuggestionSearchOption city(String city) {
        this.city = city;
        return this;
    }

    public SuggestionSearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SuggestionSearchOption citylimit(Boolean cityLimit) {
        this.cityLimit = Boolean.TRUE.equals(cityLimit);
        return this;
    }
}
