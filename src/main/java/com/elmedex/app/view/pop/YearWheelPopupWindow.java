package com.elmedex.app.view.pop;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A bottom popup with a wheel of years from 1950 to this year, starting at this year. getSelectDate
 * gives the pick as "2016年".
 */
public class YearWheelPopupWindow extends WheelPopupWindow {

    private String year;

    public YearWheelPopupWindow(Activity context) {
        super(context, false);
        firstWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                year = item;
            }
        });

        List<String> years = new ArrayList<String>();
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int y = 1950; y <= thisYear; y++) {
            years.add("" + y);
        }
        firstWheel.setOffset(1);
        firstWheel.setItems(years);
        firstWheel.setSeletion(years.size() - 1);
        year = "" + thisYear;
    }

    public String getSelectDate() {
        return year + "年";
    }
}
