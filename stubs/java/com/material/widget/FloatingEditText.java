// Stand-in for MaterialWidget (com.material.widget), which no registry serves: an input that shows whether
// its text is valid.
package com.material.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class FloatingEditText extends EditText {

    public FloatingEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows message as the error when the text is not valid, and clears the error when it is. */
    public void setValidateResult(boolean valid, String message) {
        setError(valid ? null : message);
    }
}
