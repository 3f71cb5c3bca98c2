/*
 * Lets a logged-in user move their account to a new phone number. It first sends an SMS code to a
 * new 11-digit number, then submits that number with a 6-digit code; on success it saves the new
 * number as the stored user's loginId, broadcasts a settings update and closes. While a code
 * request is pending, a worker thread counts down 60 seconds and posts what-codes 10001 (tick) and
 * 10000 (end) to countHandler on the main thread, which relabels and re-enables the code button.
 * The countdown thread, the handler, onClick and onStop all share isCountEnd and timeCount.
 */
package com.elmedex.app.activity.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elmedex.app.R;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.dto.BaseDto;
import com.elmedex.app.dto.WebUserBean;
import com.elmedex.app.preference.LoginPreference;
import com.elmedex.app.util.LogUtil;
import com.elmedex.app.util.StringUtil;
import com.elmedex.app.util.http.ApiData;
import com.elmedex.app.util.http.ApiManager;
import com.elmedex.app.util.http.ApiRequest;
import com.elmedex.app.util.http.OnResultListener;
import com.elmedex.app.util.http.param.ChangePhoneParams;
import com.elmedex.app.util.http.param.GetCodeParams;
import com.material.widget.PaperButton;

/**
 * 修改绑定手机的页面
 * 
 * 
 */
public class ChangeBindPhoneActivity extends BaseActivity {
	public static final String TAG = ChangeBindPhoneActivity.class.getSimpleName();
	private EditText etAnumberEdit;
	// 输入新手机号码
	private EditText etPnumberEdit;
	// 输入验证码
	private EditText etCodeEdit;
	// 获取短信验证码
	private TextView mCodeBtn;
	// 提交按钮
	private PaperButton mConfirmBtn;
	// 当前用户绑定的手机号码
	private TextView mPhoneNumber;
	// 用户当前信息
	private WebUserBean mUserInfo;
	// 短信已发送标记，标记是否可以重选发送提示
	private boolean isCountEnd = false;
	/**
	 * Seconds left in the current countdown; the handler shows it in the button label and resets
	 * it to 60 when the countdown ends.
	 */
	private int timeCount = 60;

	/**
	 * 
	 * 方法：actionToBindPhoneAct 功能: 进入修改绑定手机号码页面
	 * 
	 * @param context
	 */
	public static void actionToBindPhoneAct(Context context) {
		Intent mIntent = new Intent(context, ChangeBindPhoneActivity.class);
		context.startActivity(mIntent);
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.change_bind_phone_layout;
	}

	@Override
	protected void initData() {
		// May be null; the change-phone success handler checks it before updating the stored user.
		mUserInfo = LoginPreference.getInstance(this).getUserInfo();
	}

	@Override
	protected void initView() {
		etAnumberEdit = (EditText) findViewById(R.id.change_phone_arenumber);
		etPnumberEdit = (EditText) findViewById(R.id.change_phone_phonenumber);
		etCodeEdit = (EditText) findViewById(R.id.change_phone_code);

		mCodeBtn = (TextView) findViewById(R.id.change_phone_getcode);
		mConfirmBtn = (PaperButton) findViewById(R.id.change_phone_confirm);
		mPhoneNumber = (TextView) findViewById(R.id.change_phone_cur_phone);

	}

	@Override
	protected void initListener() {
		mConfirmBtn.setOnClickListener(this);
		mCodeBtn.setOnClickListener(this);
		
		// Clears any key listener on the code field.
		etCodeEdit.setOnKeyListener(null);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.change_phone_getcode:
			final String newPhone = etPnumberEdit.getText().toString();
			// 获取验证码格式验证
			if (StringUtil.isEmpty(newPhone)) {
				showToastSafe("请输输入新的绑定号码", 2000);
				break;
			} 
			
			// Only the length is checked, so "1380013800" (10 chars) is rejected while any 11
			// characters pass.
			if (newPhone.length() != 11) {
				showToastSafe("输入的手机号必须为11位", 2000);
				break;
			}
			LogUtil.i(TAG, "新手机号码: "+newPhone);
			showNewDialog();
			// The progress dialog shown above is dismissed in both callbacks; on error the 10000
			// message also ends the countdown early.
			ApiManager.getInstance(this).send(
					new ApiRequest<BaseDto>(this, "https://api.example/app/rest/passport/validCode", BaseDto.class, ApiData.GetCode.setParams(new GetCodeParams(
							newPhone, "phone")),
							// 获取验证码回调
							new OnResultListener<BaseDto>() {
								@Override
								public void onResult(BaseDto response) {
									dismissDialog();
									showToastSafe("验证码已发送至您的手机，请注意查收", 3000);
								}

								@Override
								public void onResultError(String msg, int code) {
									dismissDialog();
									showToastSafe(msg, 2000);
									// 停止计数
									countHandler.sendEmptyMessage(10000);
								}
							}));
			// 开始计数操作，并不停的在handel中发送信息,timeCount进行清零操作
			mCodeBtn.setEnabled(false);
			mCodeBtn.setClickable(false);
			// The button is disabled before the request completes; only a 10000 message re-enables
			// it, whether from the countdown reaching 0, a request error or a stop.
			timeCount = 60;
			isCountEnd = false;
			// Each pass posts a tick, sleeps one second and decrements, so from 60 the label shows
			// 60, 59 … 1 and after 60 passes timeCount hits 0 and the end message is posted.
			new Thread(new Runnable() {
				@Override
				public void run() {
					while (!isCountEnd) {
						if (timeCount == 0) {
							// 修改标题
							countHandler.sendEmptyMessage(10000);
							return;
						}
						// The handler reads timeCount when the message is handled, not when it is
						// posted.
						countHandler.sendEmptyMessage(10001);
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						timeCount--;
					}
					// 界面停止时倒计时结束，按钮恢复可用
					countHandler.sendEmptyMessage(10000);
				}
			}).start();
			break;

		// 确认修改按钮
		case R.id.change_phone_confirm:
			final String phone = etPnumberEdit.getText().toString();
			final String code = etCodeEdit.getText().toString();

			if (StringUtil.isEmpty(phone)) {
				showToastSafe("请输输入新的绑定号码", 2000);
				break;
			} else if (phone.length() != 11) {
				showToastSafe("输入的手机号必须为11位", 2000);
				break;
			}
			// Runs only after the phone passes both checks, so the first failing field is the only
			// one reported.
			if (StringUtil.isEmpty(code)) {
				showToastSafe("请输入验证码", 2000);
				break;
			} else if (code.length() != 6) {
				showToastSafe("请输入长度为6位的验证码", 2000);
				break;
			}
			showNewDialog();
			// 请求更换绑定手机号码
			ApiManager.getInstance(this).send(
					new ApiRequest<BaseDto>(this, "https://api.example/app/rest/user/phone", BaseDto.class, ApiData
							.ChangeBindPhone.setParams(new ChangePhoneParams(phone, code)), new OnResultListener<BaseDto>() {
						@Override
						public void onResult(BaseDto response) {
							dismissDialog();
							showToastSafe("修改成功",2000);
							// 跟新本地信息信息
							if(mUserInfo!=null){
								// The stored login id becomes the new phone, and the broadcast
								// goes out only when there is a stored user to update.
								mUserInfo.loginId = phone;
								LoginPreference.getInstance(ChangeBindPhoneActivity.this).updateUser(mUserInfo);
								// 发送广播：ACTION_UPDATE_SETTING_INFO
								sendBroadcast(new Intent("com.wm.dmall.ACTION_UPDATE_SETTING_INFO"));
							}
							// 成功后关闭当前页面
							finish();
						}

						@Override
						public void onResultError(String msg, int code) {
							dismissDialog();
							showToastSafe(msg, 2000);
						}
					}));

			break;

		
		default:
			break;
		}

	}

	// 倒数定时器
	@SuppressLint("HandlerLeak")
	private Handler countHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 10000 restores the idle button and stops the loop; 10001 only relabels it with the
			// current count.
			switch (msg.what) {
			// 倒计时结束
			case 10000:
				mCodeBtn.setEnabled(true);
				mCodeBtn.setClickable(true);
				isCountEnd = true;
				mCodeBtn.setText("获取验证码");
				timeCount = 60;
				break;
			// 倒计时当中
			case 10001:
				mCodeBtn.setText(timeCount + "秒后重新获取");
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void refreshData(int flag) {

	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Stopping the screen ends the countdown loop, but only after the thread wakes from its
		// current one-second sleep.
		isCountEnd = true;
	}
}
