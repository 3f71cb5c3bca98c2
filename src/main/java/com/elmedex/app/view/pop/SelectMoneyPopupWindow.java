/*
 * Inflates pop_select_money with two text fields for the lowest and highest amount. Cancel
 * dismisses the popup. The confirm click goes straight to the caller's listener, which reads
 * getStart, getEnd and getMode and decides whether to dismiss.
 */
package com.elmedex.app.view.pop;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.elmedex.app.R;

/**
 * A bottom popup for a fee range with a lowest and a highest amount. Confirm (R.id.select_confirm)
 * runs the caller's listener. getMode is 2 when an amount was entered (a range), 1 when both are
 * empty (no limit).
 */
public class SelectMoneyPopupWindow extends PopupWindow {

    private View mMenuView;
    EditText money_start;
    EditText money_end;

    public SelectMoneyPopupWindow(Activity context, View.OnClickListener l) {
        super(context);
        mMenuView = LayoutInflater.from(context).inflate(R.layout.pop_select_money, null);
        money_start = (EditText) mMenuView.findViewById(R.id.money_start);
        money_end = (EditText) mMenuView.findViewById(R.id.money_end);
        mMenuView.findViewById(R.id.select_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mMenuView.findViewById(R.id.select_confirm).setOnClickListener(l);
        this.setContentView(mMenuView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // Focus lets the text fields take keyboard input. The adjust-resize mode makes the window
        // resize for the soft keyboard.
        this.setFocusable(true);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }

    public int getMode() {
        // One filled field is enough for a range: a start of "100" with an empty end gives 2.
        return TextUtils.isEmpty(getStart()) && TextUtils.isEmpty(getEnd()) ? 1 : 2;
    }

    public String getStart() {
        // Returned as typed, neither trimmed nor parsed into a number.
        return money_start.getText().toString();
    }

    public String getEnd() {
        return money_end.getText().toString();
    }
}
