/*
 * Shows the signed-in account's personal center: a person profile when the application role is 1,
 * a company profile for any other role, both read from the user DTO held by the application
 * object. Taps on its rows lead to follow lists, profile editors, account settings, about, login,
 * logout or role switching. initPersonalCenter is the shared re-render step; it runs from
 * initView, onResume, every activity result, a role switch and logout, and it also fetches follow
 * counts from the server. A WeChat switch starts an authorization request through the WeChat SDK.
 * The result returns as a local broadcast caught by WXEntryReceiver, which calls bind, while
 * switching off calls unbind; both update the stored user's WeChat id.
 */
package com.elmedex.app.activity.mainpage;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmedex.app.R;
import com.elmedex.app.activity.center.AboutUsActivity;
import com.elmedex.app.activity.center.ElmedexAccountActivity;
import com.elmedex.app.activity.center.ElmedexFollowActivity;
import com.elmedex.app.activity.center.ElmedexFollowCompanyActivity;
import com.elmedex.app.activity.center.ElmedexShowUserActivity;
import com.elmedex.app.activity.userin.ElmedexCompanyMaterailActivity;
import com.elmedex.app.activity.userin.ElmedexCompanyMoreActivity;
import com.elmedex.app.activity.userin.ElmedexUserLoginActivity;
import com.elmedex.app.activity.userin.ElmedexUserMaterailActivity;
import com.elmedex.app.activity.userin.ElmedexUserProfessionDescActivity;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.base.MyApplication;
import com.elmedex.app.dto.user.LikeNumDTO;
import com.elmedex.app.dto.user.UserDTO;
import com.elmedex.app.util.LogUtil;
import com.elmedex.app.util.XutilsImageLoader;
import com.elmedex.app.util.http.ApiData;
import com.elmedex.app.util.http.ApiManager;
import com.elmedex.app.util.http.ApiRequest;
import com.elmedex.app.util.http.OnResultListener;
import com.elmedex.app.view.CircleImageView;
import com.elmedex.app.view.SwitchView;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.material.widget.PaperButton;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class MyInfoActivity extends BaseActivity{
	private static final String TAG = MyInfoActivity.class.getSimpleName();
	
	public static final String BROADCAST_ACTION_WEIXIN_LOGIN = "wx_login";//微信授权结果的广播类型
	/**
	 * Local broadcast manager and receiver are created together in initView and kept as fields so
	 * onDestroy can unregister the same receiver instance that was registered.
	 */
	LocalBroadcastManager lbm = null;
	private WXEntryReceiver wxEntryReceiver = null;
	
	
	CircleImageView mPhoto;
	TextView bewatched_num,user_name,location,watch_project_num,watch_company_num,work_info_manage_text,
	watch_project_text;
	LinearLayout user_watched,watch_company,watch_project,user_account,about_fenzi,location_layout,
	base_info_manage,work_info_manage,bind_wx;
	ImageView switch_btn;
	SwitchView confer_switchview;
	PaperButton next;
	
	/**
	 * WeChat API handle; it must exist before initPersonalCenter runs, because that method asks it
	 * whether the WeChat app is installed.
	 */
	private IWXAPI iwxApi;

	@Override
	protected int getLayoutResource() {
		return R.layout.my_info_fratment_info_main;
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initView() {
		mPhoto = (CircleImageView) findViewById(R.id.user_photo);
		switch_btn = (ImageView) findViewById(R.id.switch_btn);
		
		base_info_manage = (LinearLayout) findViewById(R.id.base_info_manage);
		work_info_manage = (LinearLayout) findViewById(R.id.work_info_manage);
		user_account = (LinearLayout) findViewById(R.id.user_account);
		bind_wx = (LinearLayout) findViewById(R.id.bind_wx);
		about_fenzi = (LinearLayout) findViewById(R.id.about_fenzi);
		user_watched = (LinearLayout) findViewById(R.id.user_watched);
		watch_company = (LinearLayout) findViewById(R.id.watch_company);
		watch_project = (LinearLayout) findViewById(R.id.watch_project);
		location_layout = (LinearLayout) findViewById(R.id.location_layout);
		
		watch_project_text = (TextView) findViewById(R.id.watch_project_text);
		work_info_manage_text = (TextView) findViewById(R.id.work_info_manage_text);
		user_name = (TextView) findViewById(R.id.user_name);
		location = (TextView) findViewById(R.id.location);
		watch_project_num = (TextView) findViewById(R.id.watch_project_num);
		watch_company_num = (TextView) findViewById(R.id.watch_company_num);
		bewatched_num = (TextView) findViewById(R.id.bewatched_num);
		confer_switchview = (SwitchView) findViewById(R.id.confer_switchview);
		
		
		next = (PaperButton) findViewById(R.id.next);
		next.setOnClickListener(this);
		about_fenzi.setOnClickListener(this);
		
		// Created before the initPersonalCenter call below, which dereferences iwxApi; swapping
		// these two steps would throw a NullPointerException on the first render.
		iwxApi = WXAPIFactory.createWXAPI(MyInfoActivity.this, "YOUR_WECHAT_APP_ID", true);
		
		initPersonalCenter();
		
		/**
		 * 注册广播接收器
		 */
		lbm = LocalBroadcastManager.getInstance(this);
		// The receiver only hears broadcasts sent through this same LocalBroadcastManager with the
		// action string, so the authorization result has to be delivered as a local broadcast
		// carrying that action.
		wxEntryReceiver = new WXEntryReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(BROADCAST_ACTION_WEIXIN_LOGIN);
		lbm.registerReceiver(wxEntryReceiver , filter);
		
		// Runs after initPersonalCenter so the switch icon reflects the role the render just used.
		updateSwitchHead();
		
	}
	
	/**
	 * Handles the authorization result broadcast: it closes the progress dialog opened in
	 * toggleToOn and, only while a user is logged in, binds the received unionId. The nickname and
	 * avatar extras are logged and not stored.
	 */
	private class WXEntryReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(BROADCAST_ACTION_WEIXIN_LOGIN)){
				//得到unionid headimg nickname
				dismissDialog();
				if(app.getUserInfo() != null){
					String unionId = intent.getStringExtra("unionId");
					String nickName = intent.getStringExtra("nickName");
					String headImg = intent.getStringExtra("headImg");
					LogUtil.e(">>>>>>>>>" + unionId + " ------ " + nickName + " ------- " + headImg);
					bind(unionId);
				}
			}
		}
	}
	
	@Override
	protected void initListener() {
		mPhoto.setOnClickListener(this);
		switch_btn.setOnClickListener(this);
		base_info_manage.setOnClickListener(this);
		work_info_manage.setOnClickListener(this);
		user_account.setOnClickListener(this);
		about_fenzi.setOnClickListener(this);
		user_watched.setOnClickListener(this);
		watch_company.setOnClickListener(this);
		watch_project.setOnClickListener(this);
		// Both directions send a logged-out user to login with request code 1000 instead of
		// changing the binding. onActivityResult then re-renders, which resets the switch from the
		// stored WeChat id.
		confer_switchview.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
			@Override
			public void toggleToOn(View view) {
				if(app.getUserInfo() == null) {
					startActivityForResult(new Intent(ctx, 
							ElmedexUserLoginActivity.class), 1000);
				}else{
					// The progress dialog opened here stays up until WXEntryReceiver dismisses it
					// when the authorization broadcast arrives.
					showDialog();
					confer_switchview.setOpened(true);
					iwxApi.registerApp("YOUR_WECHAT_APP_ID");
					SendAuth.Req req = new SendAuth.Req();
				    req.scope = "snsapi_userinfo";
				    // The current time in milliseconds serves as the request's state value, so
				    // each authorization request carries a distinct state string.
				    req.state = String.valueOf(System.currentTimeMillis());
				    LogUtil.i("start to invoke wechat");
				    iwxApi.sendReq(req);
				}
			}
			@Override
			public void toggleToOff(View view) {
				if(app.getUserInfo() == null) {
					startActivityForResult(new Intent(ctx, 
							ElmedexUserLoginActivity.class), 1000);
				}else{
					// The switch is shown closed at once; unbind closes it again on success and
					// leaves it as is on error.
					confer_switchview.setOpened(false);
					unbind();
				}
			}
			
		});
		
	}
	
	@Override
	protected void refreshData(int flag) {
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-renders on every return to the screen, so edits made in other activities show up. The
		// block below then repeats the avatar and location for the current role.
		initPersonalCenter();

		if(app.getRole() == 1) {
			if(app.getUserInfo() != null && app.getUserInfo().getPersonDTO() != null) {
				app.getUserInfo().getPersonDTO();
				if(!TextUtils.isEmpty(app.getUserInfo().getPersonDTO().getPersonheadImg())){
					XutilsImageLoader.getInstance(MyInfoActivity.this).display(mPhoto, app.getUserInfo().getPersonDTO().getPersonheadImg(), false, 3);
				}else {
					mPhoto.setImageResource(R.drawable.centerdefuavatar);
				}
				// Only fills the name when the view is empty, leaving the text set by
				// initPersonalCenter in place.
				if(TextUtils.isEmpty(user_name.getText())){
					user_name.setText(app.getUserInfo().getPersonDTO().getName());
				}
				location.setText(app.getUserInfo().getPersonDTO().getLocation());
			}
		}else{
			if(app.getUserInfo() != null && app.getUserInfo().getCompanyDTO() != null){
				app.getUserInfo().getCompanyDTO();
				if(!TextUtils.isEmpty(app.getUserInfo().getCompanyDTO().getCompanyLogo())){
					XutilsImageLoader.getInstance(MyInfoActivity.this).display(mPhoto, app.getUserInfo().getCompanyDTO().getCompanyLogo(), false, 3);
				}else {
					mPhoto.setImageResource(R.drawable.center_qiye_defuavatar);
				}
				if(TextUtils.isEmpty(user_name.getText())){
					user_name.setText(app.getUserInfo().getCompanyDTO().getCompanyName());
				}
				location.setText(app.getUserInfo().getCompanyDTO().getCompanyLocation());
			}
		}
	}
	
	/**
	 * Changes the icon only when the application role is 1; for other roles the switch keeps the
	 * image set in the layout.
	 */
	private void updateSwitchHead(){
		if(MyApplication.getInstance().getRole() == 1){
			if(app.getRole() == 1) {
				switch_btn.setImageResource(R.drawable.personnalswitch);
			}else {
				switch_btn.setImageResource(R.drawable.companyswitch);
			}
		}
	}
	
	/**
	 * Rebuilds the whole screen from the application's role and user DTO, then requests the follow
	 * counts. Example: after logout the user is null and the role is 2, so the company branch
	 * shows the not-logged-in text and the company default avatar, hides the follow-company row,
	 * and returns before any request.
	 */
	public void initPersonalCenter() {
		// The bind row is only ever hidden here, never shown again within this method.
		if(!iwxApi.isWXAppInstalled()){
			bind_wx.setVisibility(View.GONE);
		}
		// The switch ends up opened exactly when the stored user has a non-empty WeChat id; the
		// off-then-on pair makes it pass through closed first.
		if(app.getUserInfo() != null && !TextUtils.isEmpty(app.getUserInfo().getWxId())){
			confer_switchview.setOpened(false);
			confer_switchview.setOpened(true);
		}else{
			confer_switchview.setOpened(false);
		}

		// Any exception during rendering is only logged. The finally block dismisses the progress
		// dialog in every case, including the early return below.
		try{
			showDialog();
			if(app.getRole() == 1) {
				if(app.getUserInfo() != null && app.getUserInfo().getPersonDTO() != null){
					// When the person has no name, a placeholder is shown and the location row is
					// hidden, so an empty location is never displayed beside it.
					if(app.getUserInfo() != null && app.getUserInfo().getPersonDTO() != null && TextUtils.isEmpty(app.getUserInfo().getPersonDTO().getName())) {
						user_name.setText("未填写");
						location_layout.setVisibility(View.GONE);
					}else {
						user_name.setText(app.getUserInfo().getPersonDTO().getName());
						location.setText(app.getUserInfo().getPersonDTO().getLocation());
						location_layout.setVisibility(View.VISIBLE);
					}
					if(!TextUtils.isEmpty(app.getUserInfo().getPersonDTO().getPersonheadImg())){
						XutilsImageLoader.getInstance(MyInfoActivity.this).display(mPhoto, app.getUserInfo().getPersonDTO().getPersonheadImg(), false, 3);
					}else {
						mPhoto.setImageResource(R.drawable.centerdefuavatar);
					}
					next.setVisibility(View.VISIBLE);
				}
				else{
					watch_project_num.setText("0");
					watch_company_num.setText("0");
					bewatched_num.setText("0");
					user_name.setText("未登录");
					location.setText("");
					mPhoto.setImageResource(R.drawable.centerdefuavatar);
				}
				// The follow-company row is shown for role 1 only; the company branch hides it and
				// relabels the shared rows.
				watch_company.setVisibility(View.VISIBLE);
				watch_project_text.setText("关注项目");
				work_info_manage_text.setText("职业信息管理");
			}else{
				if(app.getUserInfo() != null && app.getUserInfo().getCompanyDTO() != null){
					if(app.getUserInfo() != null && app.getUserInfo().getCompanyDTO() != null && TextUtils.isEmpty(app.getUserInfo().getCompanyDTO().getCompanyName())) {
						user_name.setText("未填写");
						location_layout.setVisibility(View.GONE);
					}else {
						user_name.setText(app.getUserInfo().getCompanyDTO().getCompanyName());
						location.setText(app.getUserInfo().getCompanyDTO().getCompanyLocation());
						location_layout.setVisibility(View.VISIBLE);
					}
					if(!TextUtils.isEmpty(app.getUserInfo().getCompanyDTO().getCompanyLogo())){
						XutilsImageLoader.getInstance(MyInfoActivity.this).display(mPhoto, app.getUserInfo().getCompanyDTO().getCompanyLogo(), false, 3);
					}else {
						mPhoto.setImageResource(R.drawable.center_qiye_defuavatar);
					}
					next.setVisibility(View.VISIBLE);
				}
				else{
					user_name.setText("未登录");
					location.setText("");
					mPhoto.setImageResource(R.drawable.center_qiye_defuavatar);
					watch_project_num.setText("0");
					bewatched_num.setText("0");
				}
				watch_company.setVisibility(View.GONE);
				watch_project_text.setText("关注");
				work_info_manage_text.setText("企业信息管理");
			}

			// No count request is made without a user or with userId 0; the return still passes
			// through the finally block.
			if(app.getUserInfo() == null || app.getUserInfo().getUserId() == 0) return;
			Map<String, String> map = new HashMap<String, String>();
			map.put("userId", app.getUserInfo().getUserId()+"");
			// The role is sent as well, since the server response is read differently per role
			// below.
			map.put("role", app.getRole() + "");
			ApiManager.getInstance(ctx).send(new ApiRequest<LikeNumDTO>(ctx, "https://app.example/rest/user/v1/getLikeNum",
					LikeNumDTO.class, ApiData.GET_LIKE_NUM.setParams(map),
					new OnResultListener<LikeNumDTO>(){
						@Override
						public void onResult(LikeNumDTO response) {
							// The role is read again when the response arrives, so a role switch
							// made in the meantime decides which fields fill which counters.
							if (app.getRole() == 1) {
								watch_project_num.setText(response.getLikeRequire());
								watch_company_num.setText(response.getLikeCompany());
								bewatched_num.setText(response.getBeLike());
							} else {
								// In company mode the project counter shows the response's
								// person-like count, and the company counter is not filled.
								watch_project_num.setText(response.getLikePerson());
								bewatched_num.setText(response.getBeLike());
							}
						}
						@Override
						public void onResultError(String msg, int code) {
							showToastSafe("获取数据失败", 1000);
						}
					}));
		}catch (Exception e){
			LogUtil.e("error happen " + e.getMessage());
		}finally{
			dismissDialog();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Without a user, login opens with request code 1000. With a user, only a profile missing
		// its DTO or name opens the matching materials editor: the person one for role 1, the
		// company one for role 2. A complete profile does nothing.
		case R.id.user_photo:
			if(app.getUserInfo() == null) {
				startActivityForResult(new Intent(this, 
						ElmedexUserLoginActivity.class), 1000);
				return;
			}
			if(app.getRole() == 1 && ( app.getUserInfo().getPersonDTO() == null || TextUtils.isEmpty(app.getUserInfo().getPersonDTO().getName()))) {
				Intent intent = new Intent(this,ElmedexUserMaterailActivity.class);
				startActivity(intent);
			}
			if(app.getRole() == 2 && (app.getUserInfo().getCompanyDTO() == null || TextUtils.isEmpty(app.getUserInfo().getCompanyDTO().getCompanyName()))) {
				Intent intent = new Intent(this,ElmedexCompanyMaterailActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.watch_project:
			if(app.getUserInfo() == null) {
				startActivityForResult(new Intent(this, 
						ElmedexUserLoginActivity.class), 1000);			
			}else{
				if(app.getRole() == 1) {
					startActivity(new Intent(this, ElmedexFollowActivity.class));
				}
				else{
					// The same follow activity is reused with a "type" extra: "company" here,
					// "other" for the follow-company row and "bewatch" for the followed-by row.
					startActivity(new Intent(this, ElmedexFollowCompanyActivity.class).putExtra("type", "company"));
				}
			}
			break;
		case R.id.watch_company:
			if(app.getUserInfo() == null) {
				startActivityForResult(new Intent(this, 
						ElmedexUserLoginActivity.class), 1000);
			}else{
				startActivity(new Intent(this, ElmedexFollowCompanyActivity.class).putExtra("type", "other"));
			}
			break;
		case R.id.user_watched:
			if(app.getUserInfo() == null) {
				startActivityForResult(new Intent(this, 
						ElmedexUserLoginActivity.class), 1000);
			}else{
				startActivity(new Intent(this, ElmedexFollowCompanyActivity.class).putExtra("type", "bewatch"));
			}
			break;
		case R.id.base_info_manage:
			if(app.getUserInfo() == null) {
				startActivityForResult(new Intent(this, 
						ElmedexUserLoginActivity.class), 1000);
			}else{
				// Both roles open the same show-user screen with request code 1001; the result
				// handler re-renders whatever the code.
				if(app.getRole() == 1) {
					Intent intent = new Intent(this, ElmedexShowUserActivity.class);
					startActivityForResult(intent, 1001);
				}
				else{
					Intent intent = new Intent(this, ElmedexShowUserActivity.class);
					startActivityForResult(intent, 1001);
				}
			}
			break;
		case R.id.work_info_manage:
			if(app.getUserInfo() == null) {
				startActivityForResult(new Intent(this, 
						ElmedexUserLoginActivity.class), 1000);			
			}else{
				if(app.getRole() == 1) {
					// The person branch hands the whole user DTO to the profession editor as the
					// "dto" extra; the company branch passes nothing.
					Intent intent = new Intent(this, ElmedexUserProfessionDescActivity.class).putExtra("dto", app.getUserInfo());
					startActivityForResult(intent, 1002);
				}
				else{
					Intent intent = new Intent(this, ElmedexCompanyMoreActivity.class);
					startActivityForResult(intent, 1002);
				}
			}
			break;
		case R.id.user_account:
			if(app.getUserInfo() == null) {
				startActivityForResult(new Intent(this, 
						ElmedexUserLoginActivity.class), 1000);
			}else{
				startActivity(new Intent(this, ElmedexAccountActivity.class));
			}
			break;
		// About is the only row that opens without requiring a login.
		case R.id.about_fenzi:
			Intent intent = new Intent(this, AboutUsActivity.class);
			startActivity(intent);
			break;
		case R.id.next:
			if(app.getUserInfo() == null) {
				startActivityForResult(new Intent(this, 
						ElmedexUserLoginActivity.class), 1000);
			}else{
				// Logout clears the user, forces role 2, re-renders, then zeroes the counters the
				// render may have left. The chat client logout runs without waiting, and its
				// callbacks do nothing.
				location_layout.setVisibility(View.GONE);
				next.setVisibility(View.GONE);
				app.clearUserInfo();
				app.setRole(2);
				initPersonalCenter();
				watch_project_num.setText("0");
				watch_company_num.setText("0");
				bewatched_num.setText("0");
				showToastSafe("退出成功", 2000);
		        EMClient.getInstance().logout(false, new EMCallBack() {
					@Override
					public void onSuccess() {}
					@Override
					public void onProgress(int progress, String status) {}
					@Override
					public void onError(int code, String message) {}
				});
			}
			break;
		case R.id.switch_btn:
			// The prompt names the role being switched to; the actual change happens only when the
			// dialog's confirm button is pressed.
			if(app.getRole() == 1){
				showSelectDialog(MyInfoActivity.this, "我需要切换至 [ 找人才 ]");
			}else {
				showSelectDialog(MyInfoActivity.this, "我需要切换至 [ 找项目 ]");
			}
			break;
		}
	}
	
	/**
	 * Request codes 1000, 1001 and 1002 are not told apart; every returning activity triggers a
	 * full re-render.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//初始化个人中心
		initPersonalCenter();
	}
	

	/**
	 * Builds a confirmation dialog sized to 90 percent of the display width, for example 972
	 * pixels on a display 1080 pixels wide. Touching outside does not close it. The ctx parameter
	 * shadows the field and must be an Activity, because it is cast to one to read the display.
	 */
	public void showSelectDialog(Context ctx,String msgcontent) {
		final Dialog myDialog = new Dialog(ctx, R.style.MyDialog);
		LayoutInflater inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.common_select_dialog, null);
		
		myDialog.setContentView(layout);
		myDialog.setCanceledOnTouchOutside(false);
		WindowManager.LayoutParams params = myDialog.getWindow().getAttributes();
		WindowManager windowManager = ((Activity) ctx).getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		params.width = (int) (display.getWidth() * 0.9);
		myDialog.getWindow().setAttributes(params);
		myDialog.show();
		TextView content = (TextView) layout.findViewById(R.id.content);
		content.setText(msgcontent);
		layout.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
					}
				});
		layout.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
						// Confirm flips role 1 to 2; any other role, not only 2, becomes 1. The
						// switch icon is updated to match before the screen re-renders.
						if(app.getRole() == 1){
							app.setRole(2);
							switch_btn.setImageResource(R.drawable.companyswitch);
						}
						else{
							app.setRole(1);
							switch_btn.setImageResource(R.drawable.personnalswitch);
						}
						initPersonalCenter();
					}
				});

	}
	
	/**
	 * 解绑weixin
	 */
	private void unbind(){
		// Sends the user id as "id". The local DTO loses its WeChat id only after the server
		// reports success, then is stored back through setUserInfo so later renders see the
		// change.
		showDialog();
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", app.getUserInfo().getUserId() + "");
		ApiManager.getInstance(ctx).send(
				new ApiRequest<String>(ctx, "https://app.example/rest/user/v1/unBindWxId", String.class, ApiData.UNBIND_WX.setParams(map),
						new OnResultListener<String>() {
							@Override
							public void onResult(String result) {
								UserDTO dto = app.getUserInfo();
								dto.setWxId("");
								app.setUserInfo(dto);
								confer_switchview.setOpened(false);
								dismissDialog();
								showToastSafe("解绑成功", 1000);
							}
							@Override
							public void onResultError(String desc, int retCode) {
								dismissDialog();
								showToastSafe("解绑出错", 1000);
							}
						}));
	}
	
	/**
	 * 绑定weixin
	 */
	private void bind(final String unionId){
		// unionId is final so the success callback can store it into the user DTO. On error the
		// server's description is shown as the toast text.
		showDialog();
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", app.getUserInfo().getUserId() + "");
		map.put("wxId",unionId);
		ApiManager.getInstance(ctx).send(
				new ApiRequest<String>(ctx, "https://app.example/rest/user/v1/bindWxId", String.class, ApiData.BIND_WX.setParams(map),
						new OnResultListener<String>() {
							@Override
							public void onResult(String result) {
								UserDTO dto = app.getUserInfo();
								dto.setWxId(unionId);
								app.setUserInfo(dto);
								// Reopens the switch on success, matching what initPersonalCenter
								// will derive from the now-stored WeChat id.
								confer_switchview.setOpened(true);
								dismissDialog();
								showToastSafe("绑定成功", 1000);
							}
							@Override
							public void onResultError(String desc, int retCode) {
								dismissDialog();
								showToastSafe(desc, 1000);
							}
						}));
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in initView; without this the local broadcast
		// manager would keep a reference to this destroyed activity.
		lbm.unregisterReceiver(wxEntryReceiver);
	}

}
