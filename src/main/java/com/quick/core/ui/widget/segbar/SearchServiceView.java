package com.quick.core.ui.widget.segbar;

/**
 * Listener of {@link ActionBarSeg}: told which tab was selected.
 */
public interface SearchServiceView {
    void onTabSelected(int index);
}
