package com.zalvilix.petro.widget.calendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Date helpers for the month grid. Months are 1-based; weeks start on Sunday.
 */
public class CalendarUtils {

    /** Number of cells in a month grid: six weeks of seven days. */
    public static final int GRID_SIZE = 42;

    /** Year, month (1-12) and day of month of the date. */
    public static int[] getYMD(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
    }

    /**
     * The 42 cells of the month's grid: the previous month's tail from Sunday up to the 1st
     * (state -1), the month's days (state 0), then the next month's first days (state 1).
     */
    public static List<CalendarDay> getMonthDays(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int lead = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int daysInMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);

        List<CalendarDay> days = new ArrayList<>(GRID_SIZE);
        c.add(Calendar.DAY_OF_MONTH, -lead);
        for (int i = 0; i < GRID_SIZE; i++) {
            int state = i < lead ? -1 : (i < lead + daysInMonth ? 0 : 1);
            days.add(new CalendarDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                    c.get(Calendar.DAY_OF_MONTH), state));
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }
}
