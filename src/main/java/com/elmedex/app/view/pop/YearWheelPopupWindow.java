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
 * A bottom popup with a wheel of years from 1950 to this year, starting at this year. getSelectDate
 * gives the pick as "2016年".
 */
public class YearWheelPopupWindow extends PopupWindow {

    private View mMenuView;
    WheelView wva;
    private String year;
    TextView select_confirm;

    public YearWheelPopupWindow(Activity context) {
        super(context);
        mMenuView = LayoutInflater.from(context).inflate(R.layout.select_data_double, null);
        wva = (WheelView) mMenuView.findViewById(R.id.wheel_first);
        wva.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                year = item;
            }
        });
        mMenuView.findViewById(R.id.wheel_second).setVisibility(View.GONE);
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

        List<String> years = new ArrayList<String>();
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int y = 1950; y <= thisYear; y++) {
            years.add("" + y);
        }
        wva.setOffset(1);
        wva.setItems(years);
        wva.setSeletion(years.size() - 1);
        year = "" + thisYear;
    }

    public String getSelectDate() {
        return year + "年";
    }

    public void setListener(View.OnClickListener l) {
        select_confirm.setOnClickListener(l);
    }
}
