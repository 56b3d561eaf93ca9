package com.zalvilix.petro.utils;

import android.content.Context;
import android.view.FocusFinder;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical LinearLayoutManager for forms whose rows hold EditTexts: moving focus (IME "next",
 * arrow keys) goes to the next focusable view inside this RecyclerView and stays on the current
 * view at either end of the list instead of leaving the list.
 */
public class FoucsLinearLayoutManager extends LinearLayoutManager {

    private final RecyclerView recyclerView;

    public FoucsLinearLayoutManager(Context context, RecyclerView recyclerView) {
        super(context);
        this.recyclerView = recyclerView;
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        if (recyclerView == null || recyclerView.findContainingItemView(focused) == null) {
            return super.onInterceptFocusSearch(focused, direction);
        }
        View next = FocusFinder.getInstance().findNextFocus(recyclerView, focused, direction);
        if (next == null) {
            int dy = direction == View.FOCUS_DOWN || direction == View.FOCUS_FORWARD ? 1
                    : direction == View.FOCUS_UP || direction == View.FOCUS_BACKWARD ? -1 : 0;
            if (dy != 0 && recyclerView.canScrollVertically(dy)) {
                return super.onInterceptFocusSearch(focused, direction);
            }
        }
        return next != null ? next : focused;
    }
}
