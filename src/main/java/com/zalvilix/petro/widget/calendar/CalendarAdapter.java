package com.zalvilix.petro.widget.calendar;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the view of one day cell. convertView is the cell's previous view (to be reused) or
 * null; parent is the month grid.
 */
public abstract class CalendarAdapter {

    public abstract View getView(View convertView, ViewGroup parent, CalendarDay bean);
}
