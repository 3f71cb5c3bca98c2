package com.elmedex.app.view.pop;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A bottom popup picking a year (1950 to this year) and a month, starting at this month. With
 * setNeedShowNow(true) the year wheel ends with "至今", which stands for the whole date.
 * getSelectDate gives "2016年3月" (or "至今"), getSelectDateSimple "2016-3" (or "至今").
 */
public class NoDayDateWheelPopupWindow extends WheelPopupWindow {

    private static final String NOW = "至今";

    private String year;
    private String month;

    public NoDayDateWheelPopupWindow(Activity context) {
        super(context, true);
        firstWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                year = item;
            }
        });
        secondWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                month = item;
            }
        });

        List<String> months = new ArrayList<String>();
        for (int m = 1; m <= 12; m++) {
            months.add("" + m);
        }
        int thisMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        secondWheel.setOffset(1);
        secondWheel.setItems(months);
        secondWheel.setSeletion(thisMonth - 1);
        month = "" + thisMonth;
        setNeedShowNow(false);
    }

    /**
     * Refills the year wheel, with "至今" after this year when needShowNow, and moves it to this
     * year.
     */
    public void setNeedShowNow(boolean needShowNow) {
        List<String> years = new ArrayList<String>();
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int y = 1950; y <= thisYear; y++) {
            years.add("" + y);
        }
        if (needShowNow) {
            years.add(NOW);
        }
        firstWheel.setOffset(1);
        firstWheel.setItems(years);
        firstWheel.setSeletion(thisYear - 1950);
        year = "" + thisYear;
    }

    public String getSelectDate() {
        return NOW.equals(year) ? NOW : year + "年" + month + "月";
    }

    public String getSelectDateSimple() {
        return NOW.equals(year) ? NOW : year + "-" + month;
    }
}
