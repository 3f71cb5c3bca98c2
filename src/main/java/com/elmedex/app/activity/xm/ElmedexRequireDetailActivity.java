/*
 * Shows one project requirement loaded from the server and lets the viewer follow it, message its
 * publisher or apply to it. initView binds the views, reads the "requireId" extra and calls init,
 * whose callback fills the screen and stores reqResponse, likeId, user_id and partStatus. onClick
 * reads that shared state and checks, in order, login, a filled-in profile for the current role,
 * and that the viewer is not the publisher, before calling toggleLike, watchRequire, the chat
 * client or another screen. Those two request methods change the follow icon and the apply label
 * only in their success callbacks.
 */
package com.elmedex.app.activity.xm;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmedex.app.R;
import com.elmedex.app.activity.fenzi.ElmedexCompanyDetailActivity;
import com.elmedex.app.activity.message.ChatActivity;
import com.elmedex.app.activity.userin.ElmedexCompanyMaterailActivity;
import com.elmedex.app.activity.userin.ElmedexUserLoginActivity;
import com.elmedex.app.activity.userin.ElmedexUserMaterailActivity;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.dto.user.Require;
import com.elmedex.app.util.LogUtil;
import com.elmedex.app.util.MoneyUtil;
import com.elmedex.app.util.XutilsImageLoader;
import com.elmedex.app.util.http.ApiData;
import com.elmedex.app.util.http.ApiManager;
import com.elmedex.app.util.http.ApiRequest;
import com.elmedex.app.util.http.OnResultListener;
import com.elmedex.app.view.CircleImageView;
import com.elmedex.app.view.pop.SharePopupwindow;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.material.widget.PaperButton;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ElmedexRequireDetailActivity extends BaseActivity{
	public static final String TAG=ElmedexRequireDetailActivity.class.getSimpleName();
	ImageView backBtn,share,watch_img,pic_background;
	CircleImageView head_img;
	TextView like_num,cooperate_type,work_time,project_desc,person_resource,
	         sex,work_experience,project_professional,publish_title,publish_time
	         ,publish_name,total_fee,tuoguan_money,oper_text;
	LinearLayout watch_layout,contact_layout,oper_layout,bottom_layout;
	PaperButton next;
	/**
	 * Starts the screen with no extras, so initView reads a null requireId and a null orderStatus,
	 * and the bottom bar stays visible.
	 */
	public static void actionToRequireDetailAct(Context context)
	{
		Intent mIntent = new Intent(context, ElmedexRequireDetailActivity.class);
		context.startActivity(mIntent);
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.elmedex_require_detail_layout;
	}
	/**
	 * Requirement id from the launching intent; it is sent again by toggleLike when adding a
	 * follow and by watchRequire when applying.
	 */
	String rq=null;
	SharePopupwindow sharePopupwindow;

	@Override
	protected void initData() {

	}
	DecimalFormat df = new DecimalFormat("0.0");
	long user_id=0;
	/**
	 * Stays null until the detail request succeeds; the share, follow, contact, avatar and apply
	 * handlers check it before reading publisher data.
	 */
	Require reqResponse=null;
	/**
	 * Set to true when the server reports partStatus "true" or after a successful apply;
	 * watchRequire returns early once it is true.
	 */
	private boolean partStatus=false;//是否已参与
	@Override
	protected void initView() {
		backBtn=(ImageView) findViewById(R.id.backBtn);
		share=(ImageView) findViewById(R.id.require_detil_share);
		pic_background=(ImageView) findViewById(R.id.pic_background);
		head_img=(CircleImageView) findViewById(R.id.head_img);
		publish_name=(TextView) findViewById(R.id.publish_name);
		publish_time=(TextView) findViewById(R.id.publish_time);
		tuoguan_money=(TextView) findViewById(R.id.tuoguan_money);
		publish_title=(TextView) findViewById(R.id.publish_title);
		total_fee=(TextView) findViewById(R.id.total_fee);
		like_num=(TextView) findViewById(R.id.like_num);
		cooperate_type=(TextView) findViewById(R.id.cooperate_type);
		work_time=(TextView) findViewById(R.id.work_time);
		project_desc=(TextView) findViewById(R.id.project_desc);
		person_resource=(TextView) findViewById(R.id.person_resource);
		sex=(TextView) findViewById(R.id.sex);
		work_experience=(TextView) findViewById(R.id.work_experience);
		project_professional=(TextView) findViewById(R.id.project_professional);

		watch_img=(ImageView) findViewById(R.id.watch_img);
		watch_layout=(LinearLayout) findViewById(R.id.watch_layout);
		contact_layout=(LinearLayout) findViewById(R.id.contact_layout);
		oper_text=(TextView) findViewById(R.id.oper_text);
		contact_layout=(LinearLayout) findViewById(R.id.contact_layout);
		oper_layout=(LinearLayout) findViewById(R.id.oper_layout);
		bottom_layout=(LinearLayout) findViewById(R.id.bottom_layout);
		
		// Reading the id and sending the request comes after all findViewById calls, because the
		// response callback writes into these views.
		rq=getIntent().getStringExtra("requireId");
		init(rq);
		String orderStatus=getIntent().getStringExtra("orderStatus");
		// The bottom action bar is hidden only when an orderStatus was passed and it is not "3";
		// with no extra or with "3" it stays visible.
		if(!TextUtils.isEmpty(orderStatus)&&!"3".equals(orderStatus)){
			bottom_layout.setVisibility(View.GONE);
		}
	}
	@Override
	protected void initListener() {
		backBtn.setOnClickListener(this);
		share.setOnClickListener(this);
		watch_layout.setOnClickListener(this);
		contact_layout.setOnClickListener(this);
		head_img.setOnClickListener(this);
		oper_layout.setOnClickListener(this);
	}
	/**
	 * Chooses the largest unit whose whole count is at least 1, and a month is counted as a flat
	 * 30 days. For example, 45 days ago gives 1 month and 26 hours ago gives 1 day. A gap under
	 * one minute, or a date in the future (a negative difference), falls to the last branch. A
	 * null date returns an empty string.
	 */
	public String generateShowTime(Date date){
		String showTime = "";
		if(date == null){
			return showTime;
		}
		Date curdate = new Date();
		long oldtime = date.getTime();
		long curTime = curdate.getTime();
		long calcuTime = curTime - oldtime;
		long month = 30l * 24l * 60l * 60l * 1000l;//月
		long day = 24l * 60l * 60l * 1000l;//天
		long hour = 60l * 60l * 1000l;//小时
		long minute = 60l * 1000l;//分钟
		long currentMonth = calcuTime / month;
		long currentDay = calcuTime / day;
		long currentHour = calcuTime / hour;
		long currentMinute = calcuTime / minute;
		if(currentMonth >= 1){
			showTime = currentMonth+"月前发布";
		} else if(currentDay >= 1){
			showTime = currentDay+"天前发布";
		} else if(currentHour >= 1){
			showTime = currentHour+"小时前发布";
		} else if(currentMinute >= 1){
			showTime = currentMinute+"分钟前发布";
		} else {
			showTime = "1分钟前发布";
		}
		return showTime;
	}
	/**
	 * An empty value or "0" means the viewer does not follow the project; any other value is the
	 * follow record id that the cancel request sends.
	 */
	private String likeId;

	/**
	 * Sends userId only for a logged-in user with a non-zero id, so the server can return this
	 * user's likeId and partStatus. The loading dialog opened here is closed in both callbacks.
	 */
	private void init(String re){
		showDialog();
		Map<String, String> map = new HashMap<String, String>();
		map.put("requireId",re);
		if(app.getUserInfo()!=null&&app.getUserInfo().getUserId()!=0){
			map.put("userId", app.getUserInfo().getUserId()+"");
		}

		// Pattern used to parse gmtCreateStr before it is turned into relative text by
		// generateShowTime.
		final SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		final SimpleDateFormat sdf_show=new SimpleDateFormat("MM-dd hh:mm");

		ApiManager.getInstance(ctx).send(new ApiRequest<Require>(
						ctx,
						"https://api.example/rest/project/v1/requireDetail",
						Require.class, ApiData.REQUIRE_DETAIL
						.setParams(map), new OnResultListener<Require>() {

					@Override
					public void onResult(Require response) {
						reqResponse=response;
						// The like id is turned into a string so that toggleLike can compare it
						// with "0" and with empty.
						likeId=response.getLikeId()+"";
						user_id=response.getUser_id();
						if(!TextUtils.isEmpty(likeId)&&!"0".equals(likeId)){
							watch_img.setBackgroundResource(R.drawable.project_favorited);
						}
						if("true".equals(response.getPartStatus())){
							oper_text.setText("已参与");
							oper_text.setTextColor(Color.parseColor("#ffffff"));
							oper_text.setBackgroundColor(Color.parseColor("#31393a"));
							partStatus=true;
						}
						// This check runs after the partStatus check. An inactive project
						// therefore shows the expired label even when the user has already
						// applied, while partStatus stays true.
						if(!"1".equals(reqResponse.getStatus())){
							oper_text.setText("已失效");
							oper_text.setTextColor(Color.parseColor("#ffffff"));
							oper_text.setBackgroundColor(Color.parseColor("#D1D1D1"));
						}
						publish_name.setText(response.getUserName());
						if(!TextUtils.isEmpty(response.getUserHeadPic())){
							XutilsImageLoader.getInstance(ctx).display(head_img,response.getUserHeadPic(),false,3);
						}
						if(!TextUtils.isEmpty(response.getGmtCreateStr())){
							try {
								// If parsing fails, the exception is printed and publish_time
								// keeps its layout text.
								Date date = sdf.parse(response.getGmtCreateStr());
								publish_time.setText(generateShowTime(date));
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}
						if(!TextUtils.isEmpty(response.getBackground_img())){
							XutilsImageLoader.getInstance(ctx).display(pic_background,response.getBackground_img(),false,3);
						}
						// The escrow percentage is shown only when before_tuoguan is non-empty and
						// not "0" or "0.00". It is before/total*100 truncated to an int: before
						// "2500" with total "10000" gives 25, shown as "已托管25%".
						if(!TextUtils.isEmpty(response.getBefore_tuoguan())&&!"0".equals(response.getBefore_tuoguan())&&!"0.00".equals(response.getBefore_tuoguan())){
							tuoguan_money.setVisibility(View.VISIBLE);
							String before=response.getBefore_tuoguan();
							String total=response.getTotal_fee();
							float beforef=Float.parseFloat(before);
							float totalf=Float.parseFloat(total);
							int i = (int) (beforef/totalf*100);
							tuoguan_money.setText("已托管"+i+"%");
						}

						publish_title.setText(response.getTitle());
						if(!TextUtils.isEmpty(response.getTotal_fee())){
							LogUtil.e("--------------" + response.getTotal_fee());
							total_fee.setText(MoneyUtil.formatProjectMoney(response.getTotal_fee()));
						}
						like_num.setText(response.getLikeNum()+"");
						cooperate_type.setText(response.getCooperate_type());
						// A date range is shown only when both ends are present; otherwise the
						// label says the period is negotiable.
						if(!TextUtils.isEmpty(response.getCooperateStart())&&!TextUtils.isEmpty(response.getCooperateEnd())){
							work_time.setText(response.getCooperateStart()+"-"+response.getCooperateEnd());
						}
						else{
							work_time.setText("可商议");
						}
						if(!TextUtils.isEmpty(response.getPerson_resource())){
							person_resource.setText(response.getPerson_resource());
						}else{
							person_resource.setText("不限");
						}
						if(!TextUtils.isEmpty(response.getSex())){
							sex.setText(response.getSex());
						}else{
							sex.setText("不限");
						}
						// Maps work-year codes "0" to "6" to display ranges. Any other non-empty
						// code leaves workyear empty, so the field is shown blank rather than
						// "不限".
						if(!TextUtils.isEmpty(response.getWork_start_year())){
							String workyear="";
							if ("1".equals(response.getWork_start_year())) {
								workyear = "在校大学生";
							} else if("2".equals(response.getWork_start_year())) {
								workyear = "3年以下";
							} else if("3".equals(response.getWork_start_year())) {
								workyear = "4-6年";
							} else if("4".equals(response.getWork_start_year())) {
								workyear = "7-10年";
							} else if("5".equals(response.getWork_start_year())) {
								workyear = "11-15年";
							} else if("6".equals(response.getWork_start_year())) {
								workyear = "16年以上";
							}else if ("0".equals(response.getWork_start_year())){
								workyear = "不限";
							}
							work_experience.setText(workyear);
						}
						else{
							work_experience.setText("不限");
						}
						if(!TextUtils.isEmpty(response.getContent())){
							project_professional.setText(response.getContent());
						}
						project_desc.setText(response.getPerson_desc());

						// The full response is handed to the application object before the dialog
						// is closed.
						app.setWatch(response);
						dismissDialog();
					}
					@Override
					public void onResultError(String msg, int code) {
						dismissDialog();
						showToastSafe("加载详情出错",1000);
					}
				}));
	}

	@Override
	public void onClick(View v){
		super.onClick(v);
		switch (v.getId()) {
			case R.id.backBtn:
				finish();
				break;
			case R.id.require_detil_share:
				// Sharing needs the loaded detail. The popup is built once with that response and
				// the current role, then reused on later taps.
				if(reqResponse==null){
					break;
				}
				if(sharePopupwindow==null){
					sharePopupwindow=new SharePopupwindow(ElmedexRequireDetailActivity.this,reqResponse,app.getRole());
				}
				sharePopupwindow.show();
				break;
			case R.id.watch_layout:
				// Checks run in this order: login, then loaded detail, then a profile name for the
				// current role (role 1 needs the person name, any other role needs the company
				// name), then that the viewer is not the publisher, and only then toggleLike.
				if(app.getUserInfo()==null){
					startActivity(new Intent(ElmedexRequireDetailActivity.this, ElmedexUserLoginActivity.class));
				}else if(reqResponse!=null){
					if(app.getRole()==1){
						if(app.getUserInfo().getPersonDTO()==null||TextUtils.isEmpty(app.getUserInfo().getPersonDTO().getName())){
							startActivity(new Intent(ElmedexRequireDetailActivity.this,ElmedexUserMaterailActivity.class));
						}else{
							if(app.getUserInfo()!=null&&app.getUserInfo().getUserId()!=0){
								if(app.getUserInfo().getUserId()!=reqResponse.getUser_id()){
									toggleLike();
								}else{
									showToastSafe("不能操作自己发布的项目",1000);
								}
							}
						}
					}else{
						if(app.getUserInfo().getCompanyDTO()==null||TextUtils.isEmpty(app.getUserInfo().getCompanyDTO().getCompanyName())){
							startActivity(new Intent(ElmedexRequireDetailActivity.this,ElmedexCompanyMaterailActivity.class));
						}else{
							if(app.getUserInfo()!=null&&app.getUserInfo().getUserId()!=0){
								if(app.getUserInfo().getUserId()!=reqResponse.getUser_id()){
									toggleLike();
								}else{
									showToastSafe("不能操作自己发布的项目",1000);
								}
							}
						}
					}
				}
				break;
			case R.id.contact_layout:
				if(app.getUserInfo()==null){
					startActivity(new Intent(ElmedexRequireDetailActivity.this, ElmedexUserLoginActivity.class));
				}else if(reqResponse!=null){
					// Unlike the follow and apply paths, the self check here comes before the
					// profile check, so the publisher gets the toast even with an incomplete
					// profile.
					if(app.getUserInfo().getUserId()==reqResponse.getUser_id()){
						showToastSafe("不能与自己发起会话",1000);
						return;
					}
					if(app.getRole()==1) {
						if (app.getUserInfo().getPersonDTO() == null||TextUtils.isEmpty(app.getUserInfo().getPersonDTO().getName())) {
							startActivity(new Intent(ElmedexRequireDetailActivity.this, ElmedexUserMaterailActivity.class));
							return;
						}
					}else{
						if (app.getUserInfo().getCompanyDTO() == null||TextUtils.isEmpty(app.getUserInfo().getCompanyDTO().getCompanyName())) {
							startActivity(new Intent(ElmedexRequireDetailActivity.this, ElmedexCompanyMaterailActivity.class));
							return;
						}
					}
					if(app.getUserInfo().getUserId()!=reqResponse.getUser_id()){
						String toHeadPic="";
						toHeadPic=reqResponse.getUserHeadPic();
						String nickName="";
						// When is_protected is "1", the publisher is shown by nick name instead of
						// real name, both in the message and as the chat title.
						if("1".equals(reqResponse.getIs_protected())){
							nickName=reqResponse.getNick_name();
						}else{
							nickName=reqResponse.getUserName();
						}
						String ownName = null;
						String fromHeadPic = null;
						// The earlier returns guarantee that the profile object for this role is
						// non-null, so its fields can be read directly.
						if(app.getRole()==1){//个人
							ownName=app.getUserInfo().getPersonDTO().getNickName();//自己的隐藏用户名
							fromHeadPic=app.getUserInfo().getPersonDTO().getPersonheadImg();
						}else{
							ownName=app.getUserInfo().getCompanyDTO().getCompanyName();//自己的公司名
							fromHeadPic=app.getUserInfo().getCompanyDTO().getCompanyLogo();
						}
						//透传消息
						EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
						EMCmdMessageBody cmdBody = new EMCmdMessageBody("");//action可以自定义
						message.addBody(cmdBody);
						message.setReceipt(reqResponse.getUser_id()+"");
						message.setAttribute("ownName",ownName);
						message.setAttribute("nickName", nickName);//发送的名称
						message.setAttribute("toHeadPic", toHeadPic);//发送的头像
						message.setAttribute("fromHeadPic", fromHeadPic);//自己的头像
						EMClient.getInstance().chatManager().sendMessage(message);
						ctx.startActivity(new Intent(ctx, ChatActivity.class)
								.putExtra("userId", reqResponse.getUser_id()+"")
								.putExtra("ownName", ownName)
								.putExtra("nickName", nickName)
								.putExtra("toHeadPic",toHeadPic )
								.putExtra("fromHeadPic",fromHeadPic)
								.putExtra("title",nickName));
					}
				}
				break;
			case R.id.head_img:
				if(reqResponse==null){
					break;
				}
				// Opens the publisher's page, passing the publisher's user_id under "userId".
				startActivity(new Intent(ElmedexRequireDetailActivity.this,ElmedexCompanyDetailActivity.class)
						.putExtra("userId", reqResponse.getUser_id()));
				break;
			case R.id.oper_layout:

				// Same login and profile checks as the follow path, but they return instead of
				// breaking. The status check then needs "1", and the partStatus check reads the
				// server value, not the local flag.
				if(app.getUserInfo()==null){
					startActivity(new Intent(ElmedexRequireDetailActivity.this, ElmedexUserLoginActivity.class));
					return;
				}else if(reqResponse!=null){
					if(app.getRole()==1){
						if(app.getUserInfo().getPersonDTO()==null||TextUtils.isEmpty(app.getUserInfo().getPersonDTO().getName())){
							startActivity(new Intent(ElmedexRequireDetailActivity.this,ElmedexUserMaterailActivity.class));
							return;
						}
					}else{
						if(app.getUserInfo().getCompanyDTO()==null||TextUtils.isEmpty(app.getUserInfo().getCompanyDTO().getCompanyName())){
							startActivity(new Intent(ElmedexRequireDetailActivity.this,ElmedexCompanyMaterailActivity.class));
							return;
						}
					}
					if(!"1".equals(reqResponse.getStatus())){//项目失效不能参与
						LogUtil.e(" >>>>>>>>>>wrong status"+reqResponse.getStatus());
						return;
					}
					if("true".equals(reqResponse.getPartStatus())){//已经参与
						LogUtil.e(" >>>>>>>>>>wrong part status");
						return;
					}
					if(app.getUserInfo()!=null&&app.getUserInfo().getUserId()!=0){
						if(app.getUserInfo().getUserId()!=reqResponse.getUser_id()){
							watchRequire();
						}else{
							showToastSafe("不能操作自己发布的项目",1000);
						}
					}
				}
				break;
			default:
				break;
		}
	}
	/**
	 * Picks the endpoint from likeId. A non-zero id cancels using likeId with type "1"; otherwise
	 * it adds a follow with userId, rq and role. Both requests use the ADD_LIKE config.
	 */
	private void toggleLike(){
		showDialog();
		String url="";
		HashMap<String, String> map=new HashMap<String, String>();
		if(!TextUtils.isEmpty(likeId)&&!"0".equals(likeId)){
			url="https://api.example/rest/user/v1/cancelLike";
			map.put("likeId", likeId);
			map.put("type", "1");
		}else{
			url="https://api.example/rest/user/v1/addLike";
			map.put("userId", app.getUserInfo().getUserId()+"");
			map.put("likeRequireId", rq);
			map.put("role", app.getRole()+"");
		}
		ApiManager.getInstance(ctx).send(new ApiRequest<String>(
						ctx,
						url,
						String.class, ApiData.ADD_LIKE
						.setParams(map), new OnResultListener<String>() {

					@Override
					public void onResult(String response) {
						dismissDialog();
						// likeId has not changed since the request was sent, so this branch
						// matches the request made. After an add, the response body becomes the
						// new likeId, so the next tap cancels; after a cancel, it is reset to "0".
						if(!TextUtils.isEmpty(likeId)&&!"0".equals(likeId)){
							showToastSafe("取消成功",1000);
							watch_img.setBackgroundResource(R.drawable.project_favorite);
							likeId="0";
						}else{
							likeId=response;
							showToastSafe("关注成功",1000);
							watch_img.setBackgroundResource(R.drawable.project_favorited);
						}
					}
					@Override
					public void onResultError(String msg, int code) {
						showToastSafe("操作失败",1000);
						dismissDialog();
					}
				}));
	}
	/**
	 * The local flag blocks a second apply after one has succeeded in this screen, even though
	 * reqResponse still holds the old partStatus.
	 */
	private void watchRequire(){
		if(partStatus){
			return;
		}
		showDialog();
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("requireId", rq);
		map.put("userId", app.getUserInfo().getUserId()+"");
		ApiManager.getInstance(ctx).send(new ApiRequest<String>(
						ctx,
						"https://api.example/rest/project/v1/applyPublish",
						String.class, ApiData.APPLY_PUBLISH
						.setParams(map), new OnResultListener<String>() {

					@Override
					public void onResult(String response) {
						dismissDialog();
						oper_text.setText("已参与");
						oper_text.setTextColor(Color.parseColor("#ffffff"));
						oper_text.setBackgroundColor(Color.parseColor("#31393a"));
						showToastSafe("参与成功",1000);
						partStatus=true;
					}
					@Override
					public void onResultError(String msg, int code) {
						showToastSafe("系统异常，请稍后再试",1000);
						dismissDialog();
					}
				}));
	}

	@Override
	protected void refreshData(int flag) {

	}

}
