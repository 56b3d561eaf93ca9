/*
 * A GridLayoutManager that always lays items out right to left, whatever the locale or view
 * direction; the constructors only pass their arguments through.
 */
package com.zalvilix.petro.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 强制从右到左布局
 */
public class RtlGridLayoutManager extends GridLayoutManager {

    public RtlGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public RtlGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public RtlGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    /**
     * Returning true unconditionally replaces the usual check of the RecyclerView's layout
     * direction.
     */
    @Override
    protected boolean isLayoutRTL() {
        return true;
    }
}
