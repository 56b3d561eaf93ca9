/*
 * Lays out one cell view per day in rows of seven, each cell a seventh of the content width and as
 * tall as the tallest cell. setData offers the child at each index to the adapter as convertView,
 * so a cell can be rebound in place, and removes children beyond the new list. A cell's click
 * handler looks its day up in the data list when tapped. onMeasure computes the row height that
 * onLayout then uses.
 */
package com.zalvilix.petro.widget.calendar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of one month: seven columns of equal width, one row per week. Each cell's view comes from
 * the {@link CalendarAdapter}; a tap reports the cell's view, index and day.
 */
public class CalendarView extends ViewGroup {

    /** Called when a day cell is tapped. */
    public interface OnItemClickListener2 {
        void onItemClick(View view, int position, CalendarDay bean);
    }

    private static final int COLUMNS = 7;

    private final List<CalendarDay> data = new ArrayList<>();
    private OnItemClickListener2 onItemClickListener;
    /**
     * Set by onMeasure and read by onLayout, so it is only valid after a measure pass.
     */
    private int rowHeight;

    public CalendarView(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Shows the days, reusing the present cell views as convertView.
     */
    public void setData(List<CalendarDay> days, CalendarAdapter adapter) {
        data.clear();
        data.addAll(days);
        for (int i = 0; i < data.size(); i++) {
            View convertView = i < getChildCount() ? getChildAt(i) : null;
            View view = adapter.getView(convertView, this, data.get(i));
            // A new view replaces the old child at the same index so child indices keep matching
            // data positions.
            if (view != convertView) {
                if (convertView != null) {
                    removeViewAt(i);
                }
                addView(view, i);
            }
            final int position = i;
            // Each handler captures its index and reads the day from data at tap time.
            view.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position, data.get(position));
                }
            });
        }
        // Drops surplus cells when the new list is shorter than the last one.
        while (getChildCount() > data.size()) {
            removeViewAt(getChildCount() - 1);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cellWidth = (width - getPaddingLeft() - getPaddingRight()) / COLUMNS;
        int cellWidthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
        rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // First pass: an unbounded height lets each cell report its natural height to find the
            // tallest.
            child.measure(cellWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // When every cell reports zero height, the cells become squares of the column width.
        if (rowHeight == 0) {
            rowHeight = cellWidth;
        }
        int rowHeightSpec = MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY);
        // Second pass forces every cell to the common row height.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellWidthSpec, rowHeightSpec);
        }
        // Rounds up: 42 cells give 6 rows and 10 cells give 2.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        setMeasuredDimension(width, rows * rowHeight + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Integer division can leave a strip on the right: a content width of 720 gives cells of
        // 102, using 714 pixels.
        int cellWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / COLUMNS;
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + (i % COLUMNS) * cellWidth;
            int top = getPaddingTop() + (i / COLUMNS) * rowHeight;
            getChildAt(i).layout(left, top, left + cellWidth, top + rowHeight);
        }
    }
}
