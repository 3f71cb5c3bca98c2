/*
 * A confirm/cancel dialog that carries one item of type T and its position, and on confirm hands
 * both back unchanged to ConfirmCallBack before closing. onCreate inflates
 * input_connect_phone_dialog at full width and wires the two buttons; cancel only dismisses.
 */
package com.elmedex.app.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.elmedex.app.R;

public class InputPhoneDialog<T> extends Dialog{
	private Context context;
	private T obj;
	private int type;
	private static String TAG = InputPhoneDialog.class.getSimpleName();
	private Button okButton,cancelButton;
	private ConfirmCallBack<T> mConfirmListener;
	private int position;

	public interface ConfirmCallBack<T>{
		public void onCallBack(T obj, int position);
	}
	
	/**
	 * obj and position are stored only to be handed back through onCallBack when confirm is
	 * pressed.
	 */
	public InputPhoneDialog(Context context, int theme, T obj, String phone, int position,ConfirmCallBack<T> mConfirmListener) {
		super(context, theme);
		this.context = context;
		this.mConfirmListener = mConfirmListener;
		this.obj = obj;
		this.position = position;
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View contentView = this.getLayoutInflater().inflate(R.layout.input_connect_phone_dialog, null);
		this.setContentView(contentView);
		this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		
		// Dialog.findViewById works here because setContentView has already run; it finds the same
		// view contentView.findViewById would.
		cancelButton = (Button) findViewById(R.id.customer_dialog_cancel_btn);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputPhoneDialog.this.dismiss();
			}
		});
		okButton = (Button) contentView.findViewById(R.id.customer_dialog_ok_btn);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes whether or not a listener was supplied.
				if(mConfirmListener != null){
					mConfirmListener.onCallBack(obj,position);
				}
				dismiss();
			}
		});
	}

}
