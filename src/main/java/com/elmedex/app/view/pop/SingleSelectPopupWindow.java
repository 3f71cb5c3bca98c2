package com.elmedex.app.view.pop;

import android.app.Activity;

import java.util.Arrays;

/**
 * A bottom popup with one wheel of choices; the confirm button (R.id.select_confirm) runs the
 * caller's listener, which reads getSelect.
 */
public class SingleSelectPopupWindow extends WheelPopupWindow {

    private String select;

    public SingleSelectPopupWindow(Activity context) {
        super(context, false);
        firstWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                select = item;
            }
        });
    }

    /**
     * Fills the wheel and selects the first choice.
     */
    public void initData(String[] data) {
        firstWheel.setOffset(1);
        firstWheel.setItems(Arrays.asList(data));
        select = data[0];
    }

    public String getSelect() {
        return select;
    }
}
