/*
 * Dialog whose content is the dialog_freight_tip layout, inflated without a parent and handed to
 * BaseDialog through setContainerView.
 */
package com.elmedex.app.view.dialog;

import android.content.Context;
import android.view.View;

import com.elmedex.app.R;
import com.elmedex.app.base.BaseDialog;

public class FreightTip extends BaseDialog {

	public FreightTip(Context context) {
		super(context);
		View view = View.inflate(context, R.layout.dialog_freight_tip, null);
		setContainerView(view);
	}

}
