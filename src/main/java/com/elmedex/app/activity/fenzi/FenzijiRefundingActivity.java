/*
 * Shows a refund-in-progress order that arrives in the launching intent, and lets the user act on
 * it according to app.getRole(). The base class hooks drive the screen: initData reads the order
 * map from the "obj" extra, initView binds the views, sets role-specific visibility and calls
 * initInfoData to fill them, and initListener sends clicks to onClick. Every later step reads the
 * shared map field, so initData has to run before initView. Role 1 can freeze the order or confirm
 * the refund through the frozonOrder and confirmBack requests. Other roles pick a refusal reason,
 * add text and submit it through doBack, with the amount chosen in initInfoData.
 */
package com.elmedex.app.activity.fenzi;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmedex.app.Customer.CustomerWxDialog;
import com.elmedex.app.R;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.util.LogUtil;
import com.elmedex.app.util.XutilsImageLoader;
import com.elmedex.app.util.http.ApiData;
import com.elmedex.app.util.http.ApiManager;
import com.elmedex.app.util.http.ApiRequest;
import com.elmedex.app.util.http.OnResultListener;
import com.elmedex.app.view.CircleImageView;
import com.elmedex.app.view.pop.SingleSelectPopupWindow;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 	退款中页面
 */
public class FenzijiRefundingActivity extends BaseActivity{
	TextView refuse_text,refund_text,refuse_reason,number,order_id,date_id,time_refunding;
	RelativeLayout order_number_layout,add_message;
	String orderStatus = null;
	/**
	 * Order record from the "obj" extra. Its values are read through toString or compared with
	 * String literals, so keys such as sub_status and frozen only match when they are stored as
	 * strings.
	 */
	Map map = null;
	Button apply_button,agree_btn_one,agree_btn_two;
	LinearLayout time_layout,tied,refuse_layout,contact_layout,tied_view,tied_layout,tied_layout_bottom;
	CircleImageView circleimageview;
	/**
	 * Shared by the initData notice and the freeze and confirm dialogs. Each new dialog replaces
	 * the reference, and each listener dismisses whichever dialog the field holds at click time.
	 */
	CustomerWxDialog customerWxDialog,callDialog;
	/**
	 * Created on the first click on refuse_layout and reused after that.
	 */
	SingleSelectPopupWindow menuWindow;
	EditText  input_content;
	TextView unit_text;


	@Override
	protected int getLayoutResource() {
		
		return R.layout.activity_fenziji_refunding;
	}
@Override
protected void initData() {


	orderStatus = getIntent().getStringExtra("stutus");
	map = (Map) getIntent().getSerializableExtra("obj");

	// Users whose role is not 1 get a notice dialog unless sub_status equals one of the three
	// codes. Because equals compares against a String, a sub_status stored as a number never
	// matches, and the dialog is shown.
	if(app.getRole() != 1){
		if(!"314".equals(map.get("sub_status")) && !"324".equals(map.get("sub_status")) && !"334".equals(map.get("sub_status"))){
			customerWxDialog = new CustomerWxDialog(ctx, R.style.Dialog3, R.layout.customer_dialog_title,
					new CustomerWxDialog.CustomerDialogListener() {
						@Override
						public void onClick(View view) {
							customerWxDialog.dismiss();
						}
					});
			customerWxDialog.show();
		}

	}
	}

	/**
	 * Fills the header, order number, date, countdown, avatar and amount from map. It needs the
	 * nested cooperateUser map and a non-null back_amount, or toString throws.
	 */
	private void initInfoData() {

		Map usermap = (Map) map.get("cooperateUser");

		// Role 1 sees the partner's companyName. Every other role sees the partner's nickName.
		if(app.getRole() == 1){
			refund_text.setText(usermap.get("companyName")+" 申请退款");
		}else{
			refund_text.setText("向 "+usermap.get("nickName")+" 申请退款");
		}

		order_id.setText(map.get("require_id").toString());
		// gmt_modify is treated as epoch milliseconds and shown as year/month/day in the device's
		// default time zone.
		long t  = Long.parseLong( map.get("gmt_modify").toString());
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");

		date_id.setText(simpleDateFormat.format(new Date( t)));

		String deadtime = "";
		// When there is no deadline, deadtime is set to the current time. By the subtraction below
		// the remaining time is zero or negative, so the screen shows the expired text.
		if(map.get("back_deadline_time") == null){
			deadtime = System.currentTimeMillis()+"";
		}else {
			deadtime = map.get("back_deadline_time").toString();
		}
		LogUtil.e(deadtime);
		if (!TextUtils.isEmpty(deadtime)){
			long dt  = Long.parseLong( deadtime );
			// 剩余毫秒数
			long second = dt - System.currentTimeMillis();
			// For example, 90,061,000 ms remaining gives 1 day (86,400,000), then 1 hour
			// (3,600,000), then 1 minute, so formatTime returns "1天1小时1分"; the leftover second is
			// dropped.
			if(second >0){
				time_refunding.setText(formatTime(second));
			}else {
				time_refunding.setText("已过期");
			}



		}
		// Only role 2 shows personHeadImg. Every other role, role 1 included, shows companyHead. A
		// missing URL leaves the avatar view as it is.
		if(app.getRole() == 2){
			if(usermap.get("personHeadImg") != null) {
				XutilsImageLoader.getInstance(ctx).display(circleimageview, usermap.get("personHeadImg").toString(), false, 3);
			}
		}else{
			if(usermap.get("companyHead") != null){
				XutilsImageLoader.getInstance(ctx).display(circleimageview,usermap.get("companyHead").toString(),false,3);
			}
		}

		// For role 1 with a non-empty back_amount, that value is displayed. Otherwise sub_status
		// picks the fee: 312 gives first_level_fee, 322 gives second_level_fee, and any other code
		// gives third_level_fee. The chosen fee is also stored in amount, which back() later
		// sends.
		String back_amount = map.get("back_amount").toString();
		if(app.getRole() == 1 && !TextUtils.isEmpty(back_amount)){
			number.setText(back_amount);
			// A frozen flag of "1" hides the countdown and the freeze control and shows both
			// frozen layouts. The else branch applies the same rule.
			if(map.get("frozen") != null) {
				if ("1".equals( map.get("frozen").toString())) {
					tied_layout_bottom.setVisibility(View.VISIBLE);
					tied_layout.setVisibility(View.VISIBLE);
					time_layout.setVisibility(View.GONE);
					tied.setVisibility(View.GONE);
				}
			}
			}else{
				 // parseInt throws if sub_status is missing or not numeric.
				 int status = Integer.parseInt(map.get("sub_status").toString()) ;
				if(status == 312){
					if(map.get("first_level_fee") != null) {
						number.setText(map.get("first_level_fee").toString());
						amount = map.get("first_level_fee").toString();
					}
				}else if(status == 322){
					if(map.get("second_level_fee") != null) {
						number.setText(map.get("second_level_fee").toString());
						amount = map.get("second_level_fee").toString();
					}
				}else{
					if(map.get("third_level_fee") != null) {
						number.setText(map.get("third_level_fee").toString());
						amount = map.get("third_level_fee").toString();
					}
				}
				if(map.get("frozen") != null) {
					if ("1".equals( map.get("frozen").toString())) {
						tied_layout_bottom.setVisibility(View.VISIBLE);
						tied_layout.setVisibility(View.VISIBLE);
						time_layout.setVisibility(View.GONE);
						tied.setVisibility(View.GONE);
					}
				}


		}

	}

	/**
	 * Splits a millisecond count into days, hours and minutes with integer division, truncating
	 * each remainder. For example, 59,999 ms gives "0天0小时0分". For the non-negative values passed
	 * in, all three parts are appended.
	 */
	public static String formatTime ( Long ms) {
		Integer ss = 1000;
		Integer mi = ss * 60;
		Integer hh = mi * 60;
		Integer dd = hh * 24;

		// day and ms are Long, so day * dd and the other products are computed in long arithmetic
		// rather than int.
		Long day = ms / dd;
		Long hour = (ms - day * dd ) / hh;
		Long minute = (ms - day * dd - hour * hh) / mi;
		Long second = (ms - day * dd - hour * hh - minute * mi) / ss;
		Long milliSecond = ms - day * dd - hour * hh - minute * mi - second * ss;

		StringBuffer sb = new StringBuffer();
		if(day >= 0L) {
			sb.append(day+"天");
		}
		if(hour >= 0L) {
			sb.append(hour+"小时");
		}
		if(minute >= 0L) {
			sb.append(minute+"分");
		}
		return sb.toString();
	}

	@Override
	protected void initView() {

		order_number_layout = (RelativeLayout) findViewById(R.id.order_number_layout);
		time_layout = (LinearLayout) findViewById(R.id.time_layout);
		tied = (LinearLayout) findViewById(R.id.tied);
		refuse_layout = (LinearLayout) findViewById(R.id.refuse_layout);
		contact_layout = (LinearLayout) findViewById(R.id.contact_layout);
		add_message = (RelativeLayout) findViewById(R.id.add_message);
		apply_button = (Button) findViewById(R.id.apply_button);
		tied_view = (LinearLayout) findViewById(R.id.tied_view);
		tied_layout = (LinearLayout) findViewById(R.id.tied_layout);
		tied_layout_bottom = (LinearLayout) findViewById(R.id.tied_layout_bottom);
		agree_btn_one = (Button) findViewById(R.id.agree_btn_one);
		agree_btn_two= (Button) findViewById(R.id.agree_btn_two);
		unit_text= (TextView) findViewById(R.id.unit_text);
		number= (TextView) findViewById(R.id.number);

		circleimageview= (CircleImageView) findViewById(R.id.circleimageview);
		refuse_reason = (TextView) findViewById(R.id.refuse_reason);
		refund_text = (TextView) findViewById(R.id.refund_text);
		refuse_text = (TextView) findViewById(R.id.refuse_text);
		input_content = (EditText) findViewById(R.id.input_content);
		order_id = (TextView) findViewById(R.id.order_id);
		date_id = (TextView) findViewById(R.id.date_id);
		time_refunding = (TextView) findViewById(R.id.time_refunding);
		// Role 1 gets the order number, the countdown, the freeze control and the "退款理由" label.
		// Other roles get the refusal picker, the message input, the submit button and the "拒绝理由"
		// label.
		if (app.getRole() == 1) {
			setHeadView("退款中");
			order_number_layout.setVisibility(View.VISIBLE);
			time_layout.setVisibility(View.VISIBLE);
			tied.setVisibility(View.VISIBLE);
			refuse_text.setText("退款理由");
		} else {
			setHeadView("申请退款");
			refuse_layout.setVisibility(View.VISIBLE);
			add_message.setVisibility(View.VISIBLE);
			apply_button.setVisibility(View.VISIBLE);
			refuse_text.setText("拒绝理由");
			if("314".equals(map.get("sub_status")) || "324".equals(map.get("sub_status")) || "334".equals(map.get("sub_status"))) {

			}else{

			}
		}

		// Runs last because it writes into the views looked up above.
		initInfoData();

	}
	@Override
	protected void initListener() {
		// All six clickable views are handled by the onClick switch below.
		tied_view.setOnClickListener(this);
		apply_button.setOnClickListener(this);
		agree_btn_one.setOnClickListener(this);
		agree_btn_two.setOnClickListener(this);
		refuse_layout.setOnClickListener(this);
		contact_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Opens a bottom popup with three fixed reasons. The selection is written to
			// refuse_reason, which back() validates.
			case R.id.refuse_layout:
				if (menuWindow == null) {
					menuWindow = new SingleSelectPopupWindow(this);
				}
				menuWindow.setListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						refuse_reason.setText(menuWindow.getSelect());
						menuWindow.dismiss();
					}
				});
				menuWindow.initData(new String[]{"项目逾期完成", "项目质量低下", "沟通态度欠佳"});

				// showAtLocation takes the window from tied_view and places the popup at the
				// bottom centre of the screen.
				menuWindow.showAtLocation(tied_view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			case R.id.contact_layout:
				// Asks for confirmation before dialing. ACTION_CALL starts the call directly and
				// needs the CALL_PHONE permission.
				callDialog = new CustomerWxDialog(ctx, R.style.Dialog2, R.layout.customer_dialog_rounded_layout,
						new CustomerWxDialog.CustomerDialogListener() {
							@Override
							public void onClick(View view) {
								switch (view.getId()) {
									case R.id.cancel_layout:
										callDialog.dismiss();
										break;
									case R.id.makesure_layout:
										callDialog.dismiss();
										Intent intent1 = new Intent(Intent.ACTION_CALL);
										Uri data = Uri.parse("tel:" + "01000000000");
										intent1.setData(data);
										startActivity(intent1);
										break;
									default:
										break;
								}
							}
						});
				callDialog.setTitle("拨打电话");
				callDialog.setMessage("010-00000000");
				callDialog.setMakesure_Text("确定");
				callDialog.show();

				break;
			case R.id.tied_view:
				// A frozen order only shows a toast. Otherwise only role 1 gets a confirmation
				// whose positive button calls frozen(), and other roles get no response.
				if(map.get("frozen") != null && "1".equals( map.get("frozen").toString())) {
					showToastSafe("该订单已经被冻结", 1000);
				} else {

					if (app.getRole() == 1) {

						customerWxDialog = new CustomerWxDialog(this, R.style.Dialog2, R.layout.customer_dialog_rounded_layout,
								new CustomerWxDialog.CustomerDialogListener() {
									@Override
									public void onClick(View view) {
										switch (view.getId()) {
											case R.id.cancel_layout:
												customerWxDialog.dismiss();
												break;
											case R.id.makesure_layout:
												customerWxDialog.dismiss();
												frozen();
												break;
											default:
												break;
										}
									}
								});
						customerWxDialog.show();

					}
				}

				break;
			case R.id.agree_btn_one:
			case R.id.agree_btn_two:
				// Both agree buttons lead to the same confirmation, and only for role 1.
				// Confirming calls agree().
				if (app.getRole() == 1) {
					customerWxDialog = new CustomerWxDialog(this, R.style.Dialog2, R.layout.customer_dialog_rounded_layout,
							new CustomerWxDialog.CustomerDialogListener() {
								@Override
								public void onClick(View view) {
									switch (view.getId()) {
										case R.id.cancel_layout:
											customerWxDialog.dismiss();
											break;
										case R.id.makesure_layout:
											customerWxDialog.dismiss();
											agree();
											break;
										default:
											break;
									}
								}
							});
					customerWxDialog.setMessage("确认退款之后项目托管金额将会退回到退款方账户中");
					customerWxDialog.setMakesure_Text("确认退款");
					customerWxDialog.show();
				}
				break;
			case R.id.apply_button:
				back();
				break;
			default:
				break;
		}
	}

	/**
	 * Submits a refusal of the refund. The reason must be neither blank nor the "请选择" placeholder,
	 * and the supplementary text must not be empty. If either check fails, a toast is shown and no
	 * request is sent.
	 */
	private void back() {
		Map<String, String> map1 = new HashMap<>();
		if ("".equals(refuse_reason.getText().toString().trim()) || "请选择".equals(refuse_reason.getText().toString().trim())) {
			showToastSafe("请选择拒绝理由", 1000);
		}else if (TextUtils.isEmpty(input_content.getText().toString().trim())) {
			showToastSafe("补充信息不能为空", 1000);
		}else {
			showDialog();
			// amount comes from initInfoData. It is still an empty string if no fee key matched.
			map1.put("amount", amount);
			map1.put("orderId", map.get("id").toString());
			map1.put("reason", refuse_reason.getText().toString());
			map1.put("content", input_content.getText().toString());
			ApiManager.getInstance(ctx).send(new ApiRequest<String>(ctx, "https://api.example/app/rest/order/v1/doBack", String.class,
					ApiData.DO_BACK.setParams(map1), new OnResultListener<String>() {

						@Override
						public void onResult(String response) {
							// The detail screen gets the reason and content read from the views
							// when the response arrives, together with the amount that was posted.
							startActivity(new Intent(FenzijiRefundingActivity.this,FenzijiRefundDetailActivity.class).putExtra("back_amount",amount+"")
								.putExtra("orderId",map.get("id").toString()).putExtra("reason",refuse_reason.getText().toString()).putExtra("content",input_content.getText().toString()));
							dismissDialog();
							showToastSafe("申请成功", 1000);
						}

						@Override
						public void onResultError(String msg, int code) {
							dismissDialog();
							showToastSafe(msg, 1000);
						}
					}));
		}
	}

	@Override
	protected void refreshData(int flag) {
			
		
	}
	/**
	 * Posts the order id and the current user id. On success it switches the layout to the frozen
	 * state, darkens the amount text and returns to ElmedexUserStatusActivity with status "5".
	 */
	private void frozen(){
		showDialog();
		Map<String, String> map1 = new HashMap<>();
		map1.put("orderId", map.get("id").toString());
		map1.put("userId", app.getUserInfo().getUserId()+"");
		ApiManager.getInstance(ctx).send(new ApiRequest<String>(ctx, "https://api.example/app/rest/order/v1/frozonOrder", String.class,
				ApiData.FROZON_ORDER.setParams(map1), new OnResultListener<String>() {

					@Override
					public void onResult(String response) {
						dismissDialog();
						showToastSafe("冻结成功", 1000);
						time_layout.setVisibility(View.GONE);
						tied_layout.setVisibility(View.VISIBLE);
						tied.setVisibility(View.GONE);
						tied_layout_bottom.setVisibility(View.VISIBLE);
						unit_text.setTextColor(Color.parseColor("#1c2c5d"));
						number.setTextColor(Color.parseColor("#1c2c5d"));
						Intent intent0 = new Intent(getApplicationContext(),ElmedexUserStatusActivity.class);
						intent0.putExtra("status", "5");
						// CLEAR_TOP brings an existing ElmedexUserStatusActivity forward and
						// finishes any activities above it, this one included.
						intent0.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent0);
					}

					@Override
					public void onResultError(String msg, int code) {
						dismissDialog();
						showToastSafe(msg, 1000);
					}
				}));

	}
/**
 * Stays empty until initInfoData stores a level fee for a non-role-1 user.
 */
String amount = "";
	/**
	 * Confirms the refund using back_amount from the order map, not the amount field. On success
	 * it shows the frozen layouts, leaves the amount text in the #3ec0a6 colour, and goes back to
	 * ElmedexUserStatusActivity with status "5" in the same way as frozen().
	 */
	private void agree(){
			showDialog();
		Map<String, String> map1 = new HashMap<>();
		map1.put("amount", map.get("back_amount").toString());
		map1.put("orderId", map.get("id").toString());
		map1.put("userId", app.getUserInfo().getUserId()+"");
		ApiManager.getInstance(ctx).send(new ApiRequest<String>(ctx, "https://api.example/app/rest/order/v1/confirmBack", String.class,
				ApiData.CONFIRM_BACK.setParams(map1), new OnResultListener<String>() {

					@Override
					public void onResult(String response) {
						dismissDialog();
						time_layout.setVisibility(View.GONE);
						tied_layout.setVisibility(View.VISIBLE);
						tied.setVisibility(View.GONE);
						tied_layout_bottom.setVisibility(View.VISIBLE);
						unit_text.setTextColor(Color.parseColor("#1c2c5d"));
						number.setTextColor(Color.parseColor("#1c2c5d"));
						time_layout.setVisibility(View.GONE);
						tied.setVisibility(View.GONE);
						unit_text.setTextColor(Color.parseColor("#3ec0a6"));
						number.setTextColor(Color.parseColor("#3ec0a6"));
						showToastSafe("申请成功", 1000);
						Intent intent0 = new Intent(getApplicationContext(), ElmedexUserStatusActivity.class);
						intent0.putExtra("status", "5");
						intent0.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent0);

					}

					@Override
					public void onResultError(String msg, int code) {
						dismissDialog();
						showToastSafe(msg, 1000);
					}
				}));
	}

}
