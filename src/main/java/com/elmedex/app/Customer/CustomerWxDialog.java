/*
 * Builds a confirm dialog from any layout that has cancel_layout and makesure_layout, with both
 * wired to one listener. Setters fill the title, message and confirm text.
 */
package com.elmedex.app.Customer;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elmedex.app.R;

/**
 * Confirm dialog on a caller's layout; taps on cancel_layout and makesure_layout go to the listener.
 */
public class CustomerWxDialog extends Dialog {

    /**
     * Both buttons share this one listener, so the implementation tells them apart by the clicked
     * view's id.
     */
    public interface CustomerDialogListener extends View.OnClickListener {
        void onClick(View view);
    }

    public CustomerWxDialog(Context context, int theme, int layout, CustomerDialogListener listener) {
        super(context, theme);
        setContentView(layout);
        findViewById(R.id.cancel_layout).setOnClickListener(listener);
        findViewById(R.id.makesure_layout).setOnClickListener(listener);
    }

    /**
     * This overload takes a String, so a call with a String argument lands here instead of in
     * Dialog's setTitle. It writes to the layout's title view.
     */
    public void setTitle(String title) {
        ((TextView) findViewById(R.id.title)).setText(title);
    }

    public void setMessage(String message) {
        ((TextView) findViewById(R.id.message)).setText(message);
    }

    public void setMakesure_Text(String text) {
        ((TextView) findViewById(R.id.makesure_text)).setText(text);
    }
}
