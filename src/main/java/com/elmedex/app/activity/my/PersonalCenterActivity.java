/*
 * Drives the account settings screen, with rows for photo, nickname, bound phone, password,
 * feedback and about-us plus a logout button, all routed through one onClick. Most rows first
 * check app.getUserInfo() and send a logged-out user to the login screen instead. A broadcast
 * receiver registered in initData reruns initUserData when the setting-update action arrives, and
 * onDestroy unregisters it. Changing the photo is a chain of steps: a picker launched for result,
 * then onActivityResult, then an upload of the cached portrait file, then a second request that
 * records the uploaded path.
 */
package com.elmedex.app.activity.my;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmedex.app.R;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.dto.BaseDto;
import com.elmedex.app.dto.WebUserBean;
import com.elmedex.app.dto.UploadIconBean;
import com.elmedex.app.manager.CartManager;
import com.elmedex.app.preference.LoginPreference;
import com.elmedex.app.util.LogUtil;
import com.elmedex.app.util.XutilsImageLoader;
import com.elmedex.app.util.http.ApiData;
import com.elmedex.app.util.http.ApiManager;
import com.elmedex.app.util.http.ApiRequest;
import com.elmedex.app.util.http.OnResultListener;
import com.elmedex.app.util.http.param.ChangePhotoParams;
import com.elmedex.app.view.CircleImageView;
import com.material.widget.PaperButton;

/**
 * 设置页面
 * 
 * @title PersonalCenterActivity
 */
public class PersonalCenterActivity extends BaseActivity {
	private static final String TAG = PersonalCenterActivity.class
			.getSimpleName();
	/**
	 * Set to this in initView; the logout callback casts it to Activity to finish the screen.
	 */
	private Context mContext;
	private RelativeLayout rlPhotoLayout, rlNameLayout, rlBindPhoneLayout,
			rlPassLayout, rlCallbackLayout, rlAboutUsLayout;
	private PaperButton loginOut;
	private TextView tvPhone, nikeName;
	private CircleImageView ivPhoto;
	private WebUserBean mInfo;
	
	/**
	 * Holds the last image URL returned by the upload in ChangeUserPoto; after the second request
	 * succeeds it is only read for logging.
	 */
	private String photoUrl;

	/**
	 * Starts the screen with no extras, because the screen reads the user from LoginPreference
	 * itself.
	 */
	public static void actionToSettingAct(Context context) {
		Intent mIntent = new Intent(context, PersonalCenterActivity.class);
		context.startActivity(mIntent);
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.settting_main_layout;
	}

	@Override
	protected void initData() {
		// Snapshot of the stored user, taken once; the receiver below reuses this value and does
		// not read preferences again.
		mInfo = LoginPreference.getInstance(this).getUserInfo();
		registReceiver();
	}

	@Override
	protected void initView() {
		mContext = this;
		rlPhotoLayout = (RelativeLayout) findViewById(R.id.set_change_img_layout);
		rlNameLayout = (RelativeLayout) findViewById(R.id.set_change_name_layout);
		rlBindPhoneLayout = (RelativeLayout) findViewById(R.id.set_change_bindphone_layout);
		rlPassLayout = (RelativeLayout) findViewById(R.id.set_change_pass_layout);
		rlCallbackLayout = (RelativeLayout) findViewById(R.id.set_change_sugges_callback_layout);
		rlAboutUsLayout = (RelativeLayout) findViewById(R.id.set_about_us_layout);

		loginOut = (PaperButton) findViewById(R.id.user_back_login);
		nikeName = (TextView) findViewById(R.id.set_change_name);
		ivPhoto = (CircleImageView) findViewById(R.id.set_change_img);
		tvPhone = (TextView) findViewById(R.id.set_change_phone);
		// Must run after every view is bound, because initUserData writes to loginOut, ivPhoto,
		// nikeName and tvPhone.
		initUserData();
	}

	private void initUserData() {
		// Only the logged-out case is handled: the logout button is hidden and photo, nickname and
		// phone are blanked. With a stored user, nothing here changes the views.
		if (mInfo == null) {
			loginOut.setVisibility(View.GONE);
			XutilsImageLoader.getInstance(this).display(ivPhoto, "",
					false, 3);
			nikeName.setText("");
			tvPhone.setText("");
		}
	}

	@Override
	protected void initListener() {
		rlPhotoLayout.setOnClickListener(this);
		rlNameLayout.setOnClickListener(this);
		rlBindPhoneLayout.setOnClickListener(this);
		rlPassLayout.setOnClickListener(this);
		rlCallbackLayout.setOnClickListener(this);
		rlAboutUsLayout.setOnClickListener(this);
		loginOut.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.set_change_sugges_callback_layout: // 意见反馈
			SuggestCallBackActivity.actionToSuggestCallBackAct(this);
			break;

		case R.id.set_change_img_layout: { // 更改头像
			// The picker's result comes back to onActivityResult, which keys on result code 1001,
			// not on the 1006 request code set here.
			if (app.getUserInfo() == null) {
				UserLoginActivity.animtionToLogin(this);
			} else {
				Intent mIntent = new Intent(this, ChangePhotoActivity.class);
				mIntent.putExtra("requestType", 1006);
				mIntent.putExtra("type", ChangePhotoActivity.ImgeStyle.CROP_GET);
				startActivityForResult(mIntent, 1006);
				overridePendingTransition(R.anim.take_photo_anim_in, 0);
			}
			break;
		}

		// When logged in this row does nothing; only the logged-out redirect is wired.
		case R.id.set_change_name_layout: // 更改昵称
			if (app.getUserInfo() == null) {
				UserLoginActivity.animtionToLogin(this);
			}
			break;

		case R.id.set_change_bindphone_layout: // 绑定手机号
			if (app.getUserInfo() == null) {
				UserLoginActivity.animtionToLogin(this);
			} else {
				ChangeBindPhoneActivity.actionToBindPhoneAct(this);
			}
			break;

		case R.id.set_change_pass_layout: // 修改密码
			if (app.getUserInfo() == null) {
				UserLoginActivity.animtionToLogin(this);
			} else {
				ChangePassActivity.actionToChangePassAct(this);
			}
			break;
		case R.id.user_back_login: // 退出登录
			if (app.getUserInfo() == null) {
				UserLoginActivity.animtionToLogin(this);
			} else {
				logOut();
			}
			break;
		}
	}

	/**
	 * Paired with unregisterReceiver in onDestroy; UserLoginActivity sends this action after a
	 * successful login.
	 */
	private void registReceiver() {
		registerReceiver(updateSettingReceiver, new IntentFilter(
				"com.wm.dmall.ACTION_UPDATE_SETTING_INFO"));
	}

	private BroadcastReceiver updateSettingReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				if ("com.wm.dmall.ACTION_UPDATE_SETTING_INFO".equals(intent
						.getAction())) {
					LogUtil.i(TAG, "更新用户信息");
					initUserData();
				}
			}

		}
	};

	@Override
	protected void refreshData(int flag) {
	}

	/**
	 * Shows the dialog, then calls the logout endpoint. On success it clears the app's user info,
	 * broadcasts the login-state change, finishes this screen and reloads the cart list; on error
	 * it only shows the server message.
	 */
	private void logOut() {
		showNewDialog();
		ApiManager.getInstance(this).send(
				new ApiRequest<BaseDto>(this,
						"https://api.example/app/rest/passport/logout", BaseDto.class,
						new OnResultListener<BaseDto>() {

							@Override
							public void onResult(BaseDto response) {
								dismissDialog();
								showToastSafe("退出成功", 2000);
								app.clearUserInfo();
								sendBroadcast(new Intent(
										"com.wm.dmall.ACTION_UPDTE_USER_LOGIN_STATE"));
								((Activity) mContext).finish();
								CartManager.getInstance(ctx).getList();
							}

							@Override
							public void onResultError(String msg, int code) {
								dismissDialog();
								showToastSafe(msg,
										2000);
							}
						}));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on resultCode alone, so a result of 1001 starts the photo upload whatever
		// request produced it.
		switch (resultCode) {
		case 1001: // 头像上传
			LogUtil.d(TAG, "上传图片");
			ChangeUserPoto();
			break;
		}
	}
	
	/**
	 * Sends two requests in sequence. The cached portrait.png goes to the image endpoint under
	 * /userIcon; the returned imageUrl is shown at once, and the returned imagePath is then posted
	 * to the user-image endpoint. The dialog opened here stays up across both requests and is
	 * closed by the inner callbacks or by the outer error callback.
	 */
	private void ChangeUserPoto() {
		showNewDialog();
		ApiManager.getInstance(this).send(
				new ApiRequest<UploadIconBean>(this,
						"https://api.example/app/rest/image",
						UploadIconBean.class, ApiData.UploadIcon.setParams("/userIcon", mFileCache.getFile("portrait.png")),
						new OnResultListener<UploadIconBean>() {

							@Override
							public void onResult(UploadIconBean response) {
								LogUtil.i(TAG, "成功上传图片!");
								if (response != null) {
									LogUtil.i(TAG, "path1: " + response.imagePath);
									LogUtil.i(TAG, "path2: " + response.imageUrl);
									photoUrl = response.imageUrl;
									XutilsImageLoader.getInstance(ctx)
									.display(ivPhoto, response.imageUrl,
											false, 3);
									
									ApiManager
									.getInstance(ctx)
									.send(new ApiRequest<BaseDto>(
											ctx,
											"https://api.example/app/rest/user/image",
											BaseDto.class,
											ApiData.ChangeUserPhoto.setParams(new ChangePhotoParams(
													response.imagePath)),
											new OnResultListener<BaseDto>() {

												@Override
												public void onResult(BaseDto response) {
													dismissDialog();
													// Reads the stored user and saves it back, then
													// broadcasts the login-state change so listeners
													// reload their user data.
													WebUserBean mWebUser = LoginPreference
															.getInstance(PersonalCenterActivity.this)
															.getUserInfo();
													LogUtil.e(TAG, "保存图片地址<<<<<<<<<<<<<<：" + photoUrl);
													LoginPreference
															.getInstance(PersonalCenterActivity.this)
															.updateUser(
																	mWebUser);
													sendBroadcast(new Intent(
															"com.wm.dmall.ACTION_UPDTE_USER_LOGIN_STATE"));
													LogUtil.i(TAG, "路径上传成功上传图片!");
												}

												@Override
												public void onResultError(String msg, int code) {
													dismissDialog();
													showToastSafe(msg, 2000);
												}
												
											}));
								}
							}

							@Override
							public void onResultError(String msg, int code) {
								dismissDialog();
								showToastSafe(msg,
										2000);
							}
						}));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in initData; without it the receiver would stay registered
		// after the activity is destroyed.
		if (updateSettingReceiver != null) {
			unregisterReceiver(updateSettingReceiver);
		}
	}

}
