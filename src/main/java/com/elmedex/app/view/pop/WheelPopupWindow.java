/*
 * Base for the wheel pickers. It inflates select_data_double, exposes its two wheels and its
 * confirm button to subclasses in this package, and hides the second wheel when only one is
 * needed. Subclasses fill the wheels and store picks from their listeners. Callers hand their
 * confirm listener to setListener.
 */
package com.elmedex.app.view.pop;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elmedex.app.R;

/**
 * A bottom popup over select_data_double with one or two wheels: cancel dismisses it, and the
 * confirm button (R.id.select_confirm) runs the caller's listener.
 */
public class WheelPopupWindow extends PopupWindow {

    WheelView firstWheel;
    WheelView secondWheel;
    TextView select_confirm;

    WheelPopupWindow(Activity context, boolean twoWheels) {
        super(context);
        View mMenuView = LayoutInflater.from(context).inflate(R.layout.select_data_double, null);
        firstWheel = (WheelView) mMenuView.findViewById(R.id.wheel_first);
        secondWheel = (WheelView) mMenuView.findViewById(R.id.wheel_second);
        // GONE rather than INVISIBLE, so a single-wheel picker leaves no empty space for the
        // hidden wheel.
        secondWheel.setVisibility(twoWheels ? View.VISIBLE : View.GONE);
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

    public void setListener(View.OnClickListener l) {
        // Confirm does not dismiss the popup by itself; the listener must do so if needed.
        select_confirm.setOnClickListener(l);
    }
}
