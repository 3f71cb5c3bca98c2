/*
 * Lets the user split 100 percent across three seek bars, kept as advance, middle and final shares
 * in one SeekScrollResult. Moving the first or second bar stores that share and gives the
 * remainder to the third, while moving the third gives the remainder to the second. Each accepted
 * move refreshes the bars, the percent labels and, when the total price is positive, the per-share
 * amounts. The next button validates the shares, dismisses the dialog and passes the result to the
 * callback.
 */
package com.elmedex.app.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elmedex.app.R;
import com.elmedex.app.dto.bean.SeekScrollResult;
import com.elmedex.app.listener.Anything;
import com.elmedex.app.util.ToastUtils;

public class SeekBarDialog extends Dialog {

	/**
	 * Receives the result once the next button's checks pass; if it was never set, the dialog only
	 * closes.
	 */
	private Anything<SeekScrollResult, Void> anything;

	public Anything<SeekScrollResult, Void> getAnything() {
		return anything;
	}

	public void setAnything(Anything<SeekScrollResult, Void> anything) {
		this.anything = anything;
	}

	/**
	 * Edited in place by the listener and the update methods, so a result passed to the
	 * constructor reflects every change.
	 */
	SeekScrollResult seekScrollResult;

	public SeekBarDialog(Context context, SeekScrollResult seekScrollResult) {
		super(context);
		this.seekScrollResult=seekScrollResult;
		ifNullCreateSeekScrollResult();
	}

	/**
	 * Uses 30 percent first and 70 percent final when no result is supplied.
	 */
	private void ifNullCreateSeekScrollResult() {
		if (seekScrollResult==null) {
			seekScrollResult=new SeekScrollResult();
			seekScrollResult.setFirstProgress(30);
			seekScrollResult.setThirdProgress(70);
		}
	}

	public SeekBarDialog(Context context) {
		super(context);
		ifNullCreateSeekScrollResult();
	}

	public SeekBarDialog(Context context, int theme) {
		super(context, theme);
		ifNullCreateSeekScrollResult();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must be found before listeners are attached and values are written to them.
		setContentView(R.layout.select_money_bar_dialog);
		initViews();
		initClick();
		updateAllInfo();
	}

	private void initClick() {
		findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A zero middle share needs a positive final share, and the reverse; first 100,
				// second 0, third 0 fails at the middle-share message.
				if (seekScrollResult.getFirstProgress()<=0) {
					ToastUtils.showMessage("预付款不能为空");
					return ;
				}
				if (seekScrollResult.getThirdProgress()==0&&seekScrollResult.getSecondProgress()<=0) {
					ToastUtils.showMessage("中期款不能为空");
					return ;
				}
				if (seekScrollResult.getSecondProgress()==0&&seekScrollResult.getThirdProgress()<=0) {
					ToastUtils.showMessage("尾款不能为空");
					return ;
				}
				dismiss();
				if (anything!=null) {
					anything.anyThing(seekScrollResult);
				}
			}
		});
		first_rate_seekbar.setOnSeekBarChangeListener(seekBarChangeListener);
		second_rate_seekbar.setOnSeekBarChangeListener(seekBarChangeListener);
		third_rate_seekbar.setOnSeekBarChangeListener(seekBarChangeListener);
	}

	SeekBar.OnSeekBarChangeListener seekBarChangeListener=new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
									  boolean fromUser) {
			switch (seekBar.getId()) {
				case R.id.first_rate_seekbar:
					// Accepted only if first plus second stays within 100: with second at 20,
					// moving first to 50 leaves third at 30.
					if (100-progress-seekScrollResult.getSecondProgress()>=0) {
						seekScrollResult.setFirstProgress(progress);
						seekScrollResult.setThirdProgress(100-progress-seekScrollResult.getSecondProgress());
					}
					else {
						// A move past 100, such as first 90 with second 20, keeps the stored
						// shares and skips the refresh.
						return;
					}
					break;
				case R.id.second_rate_seekbar:
					if (100-progress-seekScrollResult.getFirstProgress()>=0) {
						seekScrollResult.setSecondProgress(progress);
						seekScrollResult.setThirdProgress(100-progress-seekScrollResult.getFirstProgress());
					}
					else {
						return;
					}
					break;
				case R.id.third_rate_seekbar:
					// The final bar hands its remainder to the middle share, so the first share
					// changes only through its own bar.
					if (100-progress-seekScrollResult.getFirstProgress()>=0) {
						seekScrollResult.setThirdProgress(progress);
						seekScrollResult.setSecondProgress(100-progress-seekScrollResult.getFirstProgress());
					}
					else {
						return;
					}
					break;
			}


			// setProgress inside the refresh calls this listener again for any bar whose value
			// changed; those nested calls recompute the split that was just stored.
			updateAllInfo();

		}

	};

	private void initViews() {
		first_rate_text = (TextView) findViewById(R.id.first_rate_text);
		second_rate_text = (TextView) findViewById(R.id.second_rate_text);
		third_rate_text = (TextView) findViewById(R.id.third_rate_text);
		total_price = (TextView) findViewById(R.id.total_fee);
		first_rate_seekbar = (SeekBar) findViewById(R.id.first_rate_seekbar);
		second_rate_seekbar = (SeekBar) findViewById(R.id.second_rate_seekbar);
		third_rate_seekbar = (SeekBar) findViewById(R.id.third_rate_seekbar);
		first_rate_value = (TextView) findViewById(R.id.first_rate_value);
		second_rate_value = (TextView) findViewById(R.id.second_rate_value);
		third_rate_value = (TextView) findViewById(R.id.third_rate_value);
	}

	private TextView first_rate_text;
	private TextView second_rate_text;
	private TextView third_rate_text;
	private TextView total_price;
	private SeekBar first_rate_seekbar;
	private SeekBar second_rate_seekbar;
	private SeekBar third_rate_seekbar;
	private TextView first_rate_value;
	private TextView second_rate_value;
	private TextView third_rate_value;



	private void updateAllInfo() {
		updateSeekBarUi();
		updateSeekBarText();
		updateSeekBarPrice();
	}

	//根据总价计算上面的价格
	private void updateSeekBarPrice() {
		// A total of zero or less leaves the amount labels and the stored amounts unchanged.
		if (!(seekScrollResult.getTotalPrice() <= 0)) {//如果总价不大于0 就不计算了
			// Works in hundredths: 250.5 becomes 25050, times a 30 percent share gives 751500, and
			// dividing by 10000 yields 75.15. The int products stay exact only while the total
			// times 10000 fits in an int.
			int total = (int) (seekScrollResult.getTotalPrice() * 100);
			int first_result = total
					* seekScrollResult.getFirstProgress();
			float first_result_float = first_result / 10000.0F;
			first_rate_value.setText(first_result_float + "");
			int second_result = total
					* seekScrollResult.getSecondProgress();
			float second_result_float = second_result / 10000.0F;
			second_rate_value.setText(second_result_float + "");
			int third_result = total
					* seekScrollResult.getThirdProgress();
			float third_result_float = third_result / 10000.0F;
			third_rate_value.setText(third_result_float + "");
			seekScrollResult.setFirstResultPrice(first_result_float);
			seekScrollResult.setSecondResultPrice(second_result_float);
			seekScrollResult.setThirdResultPrice(third_result_float);
		}
	}

	//更新seekbar下面的百分比
	private void updateSeekBarText() {
		first_rate_text.setText("预付 "
				+ seekScrollResult.getFirstProgress() + "%");
		second_rate_text.setText("中期 "
				+ seekScrollResult.getSecondProgress() + "%");
		third_rate_text.setText("尾款 "
				+ seekScrollResult.getThirdProgress() + "%");
	}

	//更新seekbar的ui
	private void updateSeekBarUi() {
		first_rate_seekbar.setProgress(seekScrollResult.getFirstProgress());
		second_rate_seekbar.setProgress(seekScrollResult.getSecondProgress());
		third_rate_seekbar.setProgress(seekScrollResult.getThirdProgress());
	}
}
