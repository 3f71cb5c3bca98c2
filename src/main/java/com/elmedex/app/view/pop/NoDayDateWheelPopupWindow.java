package com.elmedex.app.view.pop;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elmedex.app.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A bottom popup picking a year (1950 to this year) and a month, starting at this month. With
 * setNeedShowNow(true) the year wheel ends with "至今", which stands for the whole date.
 * getSelectDate gives "2016年3月" (or "至今"), getSelectDateSimple "2016-3" (or "至今").
 */
public class NoDayDateWheelPopupWindow extends PopupWindow {

    private static final String NOW = "至今";

    private View mMenuView;
    WheelView wva;
    WheelView wva1;
    private String year;
    private String month;
    TextView select_confirm;

    public NoDayDateWheelPopupWindow(Activity context) {
        super(context);
        mMenuView = LayoutInflater.from(context).inflate(R.layout.select_data_double, null);
        wva = (WheelView) mMenuView.findViewById(R.id.wheel_first);
        wva.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                year = item;
            }
        });
        wva1 = (WheelView) mMenuView.findViewById(R.id.wheel_second);
        wva1.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                month = item;
            }
        });
        select_confirm = (TextView) mMenuView.findViewById(R.id.select_confirm);
        mMenuView.findViewById(R.id.select_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        this.setContentView(mMenuView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));

        List<String> months = new ArrayList<String>();
        for (int m = 1; m <= 12; m++) {
            months.add("" + m);
        }
        int thisMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        wva1.setOffset(1);
        wva1.setItems(months);
        wva1.setSeletion(thisMonth - 1);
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
        wva.setOffset(1);
        wva.setItems(years);
        wva.setSeletion(thisYear - 1950);
        year = "" + thisYear;
    }

    public String getSelectDate() {
        return NOW.equals(year) ? NOW : year + "年" + month + "月";
    }

    public String getSelectDateSimple() {
        return NOW.equals(year) ? NOW : year + "-" + month;
    }

    public void setListener(View.OnClickListener l) {
        select_confirm.setOnClickListener(l);
    }
}
