/*
 * Pages through months, one CalendarView grid per page, over 1200 pages whose middle page shows
 * the month that was current when setAdapter ran. Each position is turned into a month by its
 * offset from that middle page. Pages the pager destroys are kept in a stack and refilled with
 * another month's days when a page is needed again. The click listener is stored here so attached
 * pages and pages made later share it. When the parent gives no exact height, the pager takes the
 * height of its tallest attached page.
 */
package com.zalvilix.petro.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayDeque;
import java.util.Date;
import java.util.Deque;

/**
 * Month calendar that pages sideways one month at a time. It opens on the current month, which
 * sits in the middle of 100 years of pages, so currentItem - 1 is the previous month and
 * currentItem + 1 the next. Its height follows the month grid.
 */
public class CalendarDateView extends ViewPager {

    /**
     * 1200 pages are 100 years; starting in the middle leaves about 50 years reachable in each
     * direction.
     */
    private static final int PAGE_COUNT = 1200;
    private static final int CURRENT_PAGE = PAGE_COUNT / 2;

    private final Deque<CalendarView> recycled = new ArrayDeque<>();
    private CalendarAdapter calendarAdapter;
    private CalendarView.OnItemClickListener2 onItemClickListener;
    /** Months since year 0 of the month on CURRENT_PAGE. */
    private int baseMonthIndex;

    public CalendarDateView(@NonNull Context context) {
        super(context);
    }

    public CalendarDateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the cell adapter and shows the current month. */
    public void setAdapter(CalendarAdapter adapter) {
        this.calendarAdapter = adapter;
        int[] ymd = CalendarUtils.getYMD(new Date());
        // March 2024 gives 2024 * 12 + 3 - 1 = 24290; instantiateItem inverts it with 24290 / 12 =
        // 2024 and 24290 % 12 + 1 = 3.
        baseMonthIndex = ymd[0] * 12 + ymd[1] - 1;
        // The ViewPager overload taking a PagerAdapter; baseMonthIndex and calendarAdapter must be
        // set before it, since the adapter reads both when it creates pages.
        setAdapter(new MonthPagerAdapter());
        // Jumps to the middle page without scroll animation.
        setCurrentItem(CURRENT_PAGE, false);
    }

    /** Listener for taps on day cells of every month page. */
    public void setOnItemClickListener(CalendarView.OnItemClickListener2 listener) {
        this.onItemClickListener = listener;
        // Only pages now attached are updated here; pages created later get the listener in
        // instantiateItem.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof CalendarView) {
                ((CalendarView) child).setOnItemClickListener(listener);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // An exact height from the parent is kept as ViewPager measured it.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            return;
        }
        // Each page is measured at the content width and an unbounded height so it reports the
        // natural height of its grid.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(
                getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // With no attached pages the height stays 0 and the first measurement stands.
        if (height > 0) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                    height + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY));
        }
    }

    private class MonthPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // push adds to the front and poll takes from the front, so the page destroyed last is
            // reused first.
            CalendarView page = recycled.poll();
            if (page == null) {
                page = new CalendarView(container.getContext());
            }
            // With base 24290 (March 2024), position 601 gives 24291: 24291 / 12 = 2024 and 24291
            // % 12 + 1 = 4, so April 2024.
            int monthIndex = baseMonthIndex + position - CURRENT_PAGE;
            page.setOnItemClickListener(onItemClickListener);
            page.setData(CalendarUtils.getMonthDays(monthIndex / 12, monthIndex % 12 + 1), calendarAdapter);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            CalendarView page = (CalendarView) object;
            container.removeView(page);
            // The removed page is kept for the next instantiateItem instead of being dropped.
            recycled.push(page);
        }
    }
}
