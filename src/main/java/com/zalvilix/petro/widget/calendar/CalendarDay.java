package com.zalvilix.petro.widget.calendar;

/**
 * One cell of a month grid. state is 0 for a day of the shown month, -1 for a leading day of the
 * previous month and 1 for a trailing day of the next month. month is 1-based.
 */
public class CalendarDay {

    private int year;
    private int month;
    private int day;
    private int state;

    public CalendarDay(int year, int month, int day, int state) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.state = state;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
