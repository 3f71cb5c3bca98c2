/*
 * Shows a month wheel and a day wheel for the current year and starts both at today. The wheel
 * listeners keep month and day in fields. A month change refills the day wheel with that month's
 * length, and the getters format the fixed year with the stored month and day, zero-padded.
 */
package com.elmedex.app.view.pop;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A bottom popup picking a month and a day of this year, starting at today. getSelectDate gives
 * the date as "2016.03.05", getFormatDate as "2016-03-05".
 */
public class NoYearDateWheelPopupWindow extends WheelPopupWindow {

    private final int year;
    private int month;
    private int day;

    public NoYearDateWheelPopupWindow(Activity context) {
        super(context, true);
        firstWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // A new month refills the days and goes back to the 1st.
                month = Integer.parseInt(item);
                fillDays();
                // The setItems call inside fillDays has already put the wheel on its first row;
                // setting day to 1 keeps the stored value in step with what is shown.
                day = 1;
            }
        });
        secondWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                day = Integer.parseInt(item);
            }
        });

        Calendar today = Calendar.getInstance();
        year = today.get(Calendar.YEAR);
        month = today.get(Calendar.MONTH) + 1;
        day = today.get(Calendar.DAY_OF_MONTH);
        List<String> months = new ArrayList<String>();
        for (int m = 1; m <= 12; m++) {
            months.add("" + m);
        }
        firstWheel.setOffset(1);
        firstWheel.setItems(months);
        firstWheel.setSeletion(month - 1);
        // The offset must be set before fillDays, because setItems pads the list with that many
        // blank rows.
        secondWheel.setOffset(1);
        fillDays();
        // This comes after fillDays because setItems resets the wheel to the 1st.
        secondWheel.setSeletion(day - 1);
    }

    private void fillDays() {
        Calendar c = Calendar.getInstance();
        // The month length comes from the calendar for this year, so February gives 29 days in a
        // leap year and 28 otherwise.
        c.set(year, month - 1, 1);
        List<String> days = new ArrayList<String>();
        for (int d = 1; d <= c.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
            days.add("" + d);
        }
        secondWheel.setItems(days);
    }

    public String getSelectDate() {
        return String.format("%d.%02d.%02d", year, month, day);
    }

    public String getFormatDate() {
        return String.format("%d-%02d-%02d", year, month, day);
    }
}
