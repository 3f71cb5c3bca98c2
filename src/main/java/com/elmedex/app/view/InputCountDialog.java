/*
 * A dialog that asks for a quantity, checks it against maxCount and passes an accepted value to
 * InputConfirmCallBack. onCreate inflates the layout at full width, asks for the soft keyboard
 * after a delay and wires both buttons. Confirm parses the text, passes counts up to maxCount to
 * the callback and dismisses. A larger count keeps the dialog open and shows a toast whose wording
 * depends on totalProcount.
 */
package com.elmedex.app.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elmedex.app.R;
import com.elmedex.app.util.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

public class InputCountDialog extends Dialog {
	private Context context;

	private static String TAG = InputCountDialog.class.getSimpleName();

	private EditText etInputCount;
	private Button okButton, cancelButton;
	private TextView tvTitle;

	private InputConfirmCallBack mCallBack;

	private int maxCount = 0;
	private int totalProcount = 0;

	public interface InputConfirmCallBack {
		public void OnConfirm(int count);
	}

	/**
	 * theme is a style resource passed to Dialog. maxCount is the largest count accepted, and
	 * totalProCount only chooses the rejection message.
	 */
	public InputCountDialog(Context context, int theme, int maxCount, int totalProCount, InputConfirmCallBack callBack) {
		super(context, theme);
		this.context = context;
		mCallBack = callBack;
		this.maxCount = maxCount;
		this.totalProcount = totalProCount;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View contentView = this.getLayoutInflater().inflate(R.layout.input_count_dialog_layout, null);
		this.setContentView(contentView);
		this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		etInputCount = (EditText) contentView.findViewById(R.id.count_input_edit);
		tvTitle = (TextView) contentView.findViewById(R.id.count_input_title);

		// Show the soft keyboard once the dialog is up
		Timer timer = new Timer();
		// The task runs once, 500 ms later, on the Timer's own background thread rather than the
		// UI thread.
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) etInputCount.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(etInputCount, 0);
			}
		}, 500);

		cancelButton = (Button) contentView.findViewById(R.id.count_cancel_btn);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputCountDialog.this.dismiss();
			}
		});
		okButton = (Button) contentView.findViewById(R.id.count_confirm_btn);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty or non-numeric text leaves count at 0. That passes whenever maxCount is 0
				// or more, and the callback then receives 0.
				int count = 0;
				try {
					count = Integer.parseInt(etInputCount.getText().toString().trim());
				} catch (Exception e) {
					LogUtil.e(TAG, "input error");
				}
				if (maxCount >= count) {
					if (mCallBack != null)
						mCallBack.OnConfirm(count);
					InputCountDialog.this.dismiss();
				} else {
					// When totalProcount is below 99, the stock message is shown; otherwise the
					// 99-item message is. Example: with totalProcount 40, entering 50 shows the
					// cannot-exceed-stock text, while with totalProcount 500 the one-purchase
					// limit of 99 is shown.
					if (99 > totalProcount) {
						Toast.makeText(context, "不能大于当前库存数量", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context, "一次性购买数量不能超过99件", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

	}
}
