package com.elmedex.app.view.pop;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elmedex.app.R;

import java.util.Arrays;

/**
 * A bottom popup with one wheel of choices; the confirm button (R.id.select_confirm) runs the
 * caller's listener, which reads getSelect.
 */
public class SingleSelectPopupWindow extends PopupWindow {

    private View mMenuView;
    WheelView wva;
    private String select;
    TextView select_confirm;

    public SingleSelectPopupWindow(Activity context) {
        super(context);
        mMenuView = LayoutInflater.from(context).inflate(R.layout.select_data_double, null);
        wva = (WheelView) mMenuView.findViewById(R.id.wheel_first);
        wva.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                select = item;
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
    }

    /**
     * Fills the wheel and selects the first choice.
     */
    public void initData(String[] data) {
        wva.setOffset(1);
        wva.setItems(Arrays.asList(data));
        select = data[0];
    }

    public String getSelect() {
        return select;
    }

    public void setListener(View.OnClickListener l) {
        select_confirm.setOnClickListener(l);
    }
}
