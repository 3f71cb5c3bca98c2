/*
 * Loads a project requirement by the "requireId" extra and shows its details. It also gates the
 * contact, cooperation, profile and share actions on that loaded data and on the user's login and
 * profile state. initView binds the views and calls init(), which posts requireDetail. The success
 * callback stores the result in reqResponse, fills the views and passes the result to
 * app.setWatch. reqResponse stays null until that callback runs, and every click handler that
 * reads it first checks it. The contact action sends an empty CMD message through the EMClient
 * chat SDK and then opens ChatActivity. The cooperation action opens either ElmedexShowPicActivity
 * or a purchase-quantity popup.
 */
package com.elmedex.app.activity.xm;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elmedex.app.R;
import com.elmedex.app.activity.fenzi.ElmedexUserDetailActivity;
import com.elmedex.app.activity.message.ChatActivity;
import com.elmedex.app.activity.userin.ElmedexCompanyMaterailActivity;
import com.elmedex.app.activity.userin.ElmedexUserLoginActivity;
import com.elmedex.app.activity.userin.ElmedexUserMaterailActivity;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.dto.user.Require;
import com.elmedex.app.util.AndroidUtil;
import com.elmedex.app.util.MoneyUtil;
import com.elmedex.app.util.XutilsImageLoader;
import com.elmedex.app.util.http.ApiData;
import com.elmedex.app.util.http.ApiManager;
import com.elmedex.app.util.http.ApiRequest;
import com.elmedex.app.util.http.OnResultListener;
import com.elmedex.app.view.CircleImageView;
import com.elmedex.app.view.pop.BuyNumPopWindow;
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

public class ElmedexTechnicalShareDetailActivity extends BaseActivity {


    public static final String TAG = ElmedexRequireDetailActivity.class.getSimpleName();

    ImageView backBtn;
    ImageView share;

    ImageView pic_background;
    CircleImageView head_img;
    TextView publish_title;
    TextView publish_name;
    TextView publish_time;
    TextView total_fee;
    TextView like_num;
    TextView cooperate_type;
    TextView work_time;
    TextView project_desc;
    PopupWindow popupWindow;

    /**
     * 需求 对象
     */
    Require reqResponse;

    LinearLayout contact_layout;
    LinearLayout oper_layout;
    TextView oper_text;
    TextView desc;

    LinearLayout bottom_layout;

    TextView tuoguan_money;

    PaperButton next;

    /**
     * Created on the first cooperation tap from the reqResponse of that moment, then reused for
     * later taps.
     */
    BuyNumPopWindow buyNumPopWindow;

    /**
     * Created lazily on the first share tap with the current reqResponse and role, then reused.
     */
    SharePopupwindow sharePopupwindow;

    /**
     * 是否已经选择过了
     */
    String partStatus = "false";











    DecimalFormat df = new DecimalFormat("0.0");

    /**
     * @explain 跳转到当前activity
     */
    public static  void actionToRequireDetailAct(Context context){
        Intent mIntent = new Intent(context,ElmedexRequireDetailActivity.class);
        context.startActivity(mIntent);
    }

    @Override
    protected int getLayoutResource() {   return R.layout.elmedex_technicalshare_detail_layout;  }

    @Override
    protected void initData() {}

    @Override
    protected void initView() {
        backBtn = (ImageView) findViewById(R.id.backBtn);
        share = (ImageView)findViewById(R.id.share);
        pic_background = (ImageView)findViewById(R.id.pic_background);
        head_img = (CircleImageView)findViewById(R.id.head_img);
        publish_name = (TextView)findViewById(R.id.publish_name);
        publish_time = (TextView)findViewById(R.id.publish_time);
        tuoguan_money = (TextView)findViewById(R.id.tuoguan_money);
        publish_title = (TextView)findViewById(R.id.publish_title);
        total_fee = (TextView)findViewById(R.id.total_fee);
        like_num = (TextView)findViewById(R.id.like_num);
        cooperate_type = (TextView)findViewById(R.id.cooperate_type);
        work_time = (TextView)findViewById(R.id.work_time);
        project_desc = (TextView)findViewById(R.id.project_desc);
        oper_text = (TextView)findViewById(R.id.oper_text);
        desc = (TextView)findViewById(R.id.desc);

        contact_layout = (LinearLayout)findViewById(R.id.contact_layout);
        oper_layout = (LinearLayout)findViewById(R.id.oper_layout);

        bottom_layout = (LinearLayout)findViewById(R.id.bottom_layout);

        // init() runs before the orderStatus check, so the detail request is sent whatever the
        // order state is.
        String rq = getIntent().getStringExtra("requireId");
        init(rq);
        String orderStatus = getIntent().getStringExtra("orderStatus");
        // The bottom bar stays visible when orderStatus is absent or equal to "3". Any other value
        // hides it, for example "2" hides the bar.
        if(!TextUtils.isEmpty(orderStatus)){
            if(!"3".equals(orderStatus)){
                bottom_layout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 生成需求发布时间
     */
    public String generateShowTime(Date date){
        // A null date, which callers produce when parsing fails or is skipped, yields an empty
        // label.
        if(date==null) return "";

        Date curdate = new Date();
        long l = curdate.getTime() - date.getTime();
        String title = "";
        // The month divisor needs a long literal because 30 days in milliseconds (2,592,000,000)
        // is beyond int range. The day, hour and minute divisors fit in int. Example: l =
        // 5,400,000 ms (90 minutes) gives 0 days, then 1 hour, so the hour branch is taken with 1.
        // Anything under a minute, or a future date with negative l, falls to the fixed one-minute
        // text.
        if(l/(1000L*60*60*24*30)>=1){
            title = l/(1000L*60*60*24*30) + "月前发布";
        }else if(l/(1000*60*60*24)>=1){
            title = l/(1000*60*60*24) + "天前发布";
        }else if(l/(1000*60*60)>=1){
            title = l/(1000*60*60) + "小时前发布";
        }else if(l/(1000*60)>=1){
            title = l/(1000*60) + "分钟前发布";
        }else{
            title = "1分钟前发布";
        }
        return title;
    }

    /**
     * @param re  需求id
     */
    private void init(String re){

        showDialog();
        Map<String,String> map = new HashMap<>();
        map.put("requireId",re);
        if(app.getUserInfo() !=null && app.getUserInfo().getUserId() !=0){
            map.put("userId",""+app.getUserInfo().getUserId());
        }
        // Declared final so the anonymous listener can use it for parsing gmtCreateStr. A new
        // instance is made for each request.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

        ApiManager.getInstance(ctx).send(new ApiRequest<>(ctx, "https://api.example/rest/project/v1/requireDetail", Require.class, ApiData.REQUIRE_DETAIL.setParams(map), new OnResultListener<Require>() {
            @Override
            public void onResult(Require response) {
                reqResponse  = response;
                // Only status "1" gets the active blue button. Every other status, including null,
                // shows the grey expired style. The oper_layout handler applies the same "1" test.
                if("1".equals(response.getStatus())){
                    oper_text.setText("选中合作");
                    oper_text.setTextColor(Color.parseColor("#ffffff"));
                    oper_text.setBackgroundColor(Color.parseColor("#1fbad6"));
                }else{
                    oper_text.setText("已失效");
                    oper_text.setTextColor(Color.parseColor("#ffffff"));
                    oper_text.setBackgroundColor(Color.parseColor("#D1D1D1"));
                }if(response.getIs_package()==0){
                    desc.setText("元/小时");
                }else if(response.getIs_package()==1){
                    desc.setText("打包价");
                }

                partStatus =response.getPartStatus();

                // is_protected "0" shows getUserName and "1" shows getNick_name. A null or any
                // other value leaves publish_name unset.
                if(!AndroidUtil.stringIsNull(response.getIs_protected())){
                    if(response.getIs_protected().equals("0")){
                        publish_name.setText(response.getUserName());
                    }else if(response.getIs_protected().equals("1")){
                        publish_name.setText(response.getNick_name());
                    }
                }

                if(!TextUtils.isEmpty(response.getUserHeadPic())){
                    XutilsImageLoader.getInstance(ctx).display(head_img, response.getUserHeadPic(), false, 3);
                }
                if(!TextUtils.isEmpty(response.getGmtCreateStr())) {
                    Date date = null;
                    // A date that fails to parse is only logged, so publish_time keeps its
                    // previous text.
                    try {
                        date = sdf.parse(response.getGmtCreateStr());
                        publish_time.setText(generateShowTime(date));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                if(!TextUtils.isEmpty(response.getBackground_img())){
                    XutilsImageLoader.getInstance(ctx).display(pic_background, response.getBackground_img(), false, 3);
                }
                // Only the exact strings "", "0" and "0.00" keep the escrow amount hidden. For
                // example, "0.0" would still be shown, formatted by MoneyUtil.
                if(!TextUtils.isEmpty(response.getBefore_tuoguan())&&!"0".equals(response.getBefore_tuoguan())&&!"0.00".equals(response.getBefore_tuoguan())){
                    tuoguan_money.setVisibility(View.VISIBLE);
                    tuoguan_money.setText(MoneyUtil.formatProjectMoney(response.getBefore_tuoguan()));
                }
                publish_title.setText(response.getTitle());
                if(!TextUtils.isEmpty(response.getTotal_fee())){
                    total_fee.setText(MoneyUtil.formatProjectMoney(response.getTotal_fee()));
                }
                like_num.setText(""+response.getLikeNum());
                cooperate_type.setText(response.getCooperate_type());
                // A work period is shown only when both the start and the end are present. If
                // either is missing, the negotiable text is shown.
                if(TextUtils.isEmpty(response.getCooperateStart()) || TextUtils.isEmpty(response.getCooperateEnd())){
                    work_time.setText("可商议");
                }else{
                    work_time.setText(response.getCooperateStart() + "-"+ response.getCooperateEnd());
                }
                project_desc.setText(response.getContent());
                // The full response is handed to app.setWatch before the dialog closes.
                app.setWatch(response);
                dismissDialog();
            }
            @Override
            public void onResultError(String message, int errorCode) {
                dismissDialog();
                showToastSafe("加载详情出错", 1000);
            }
        }));
    }

    @Override
    protected void initListener() {
        backBtn.setOnClickListener(this);
        head_img.setOnClickListener(this);

        contact_layout.setOnClickListener(this);
        oper_layout.setOnClickListener(this);

        share.setOnClickListener(this);
    }

    @Override
    protected void refreshData(int flag) {}

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.contact_layout:
                    // Without user info the tap goes to login, even before the detail has loaded.
                    if(app.getUserInfo() ==null){
                        startActivity(new Intent(this, ElmedexUserLoginActivity.class));
                    }else if(reqResponse!=null){
                        // Role 1 must have a person profile with a name, and any other role must
                        // have a company profile with a company name. If the profile is
                        // incomplete, the user is sent to fill it in, and the break leaves the
                        // switch without starting a chat.
                        if(app.getRole()==1) {
                            if (app.getUserInfo().getPersonDTO() == null || TextUtils.isEmpty(app.getUserInfo().getPersonDTO().getName())) {
                                startActivity(new Intent(this, ElmedexUserMaterailActivity.class));
                                break;
                            }
                        }else{
                            if (app.getUserInfo().getCompanyDTO() == null || TextUtils.isEmpty(app.getUserInfo().getCompanyDTO().getCompanyName())) {
                                startActivity(new Intent(this, ElmedexCompanyMaterailActivity.class));
                                break;
                            }
                        }
                        // Chatting with the project owner's own account is refused. The user id is
                        // compared against reqResponse.getUser_id().
                        if(app.getUserInfo().getUserId() == reqResponse.getUser_id()){
                            showToastSafe("不能与自己发起会话", 1000);
                        }else{
                            if(app.getUserInfo().getUserId() != reqResponse.getUser_id()){
                                String nickName =null;
                                String ownName ;
                                String toHeadPic = reqResponse.getUserHeadPic();
                                String fromHeadPic;

                                // The peer's display name follows the same is_protected rule as
                                // publish_name. If is_protected is missing or unknown, nickName
                                // stays null and is sent as null in both the message and the
                                // intent.
                                if(!AndroidUtil.stringIsNull(reqResponse.getIs_protected())){
                                    if(reqResponse.getIs_protected().equals("0")){
                                        nickName = reqResponse.getUserName();
                                    }else if(reqResponse.getIs_protected().equals("1")){
                                        nickName = reqResponse.getNick_name();
                                    }
                                }
                                // The profile checks above guarantee that the DTO for this role is
                                // non-null. That is why getName and getCompanyName can be called
                                // here.
                                if(app.getRole()==1){
                                    ownName  = app.getUserInfo().getPersonDTO().getName();
                                    fromHeadPic = app.getUserInfo().getPersonDTO().getPersonheadImg();
                                }else{
                                    ownName  = app.getUserInfo().getCompanyDTO().getCompanyName();
                                    fromHeadPic = app.getUserInfo().getCompanyDTO().getCompanyLogo();
                                }

                                // A CMD message with an empty action carries both parties' names
                                // and head pictures as attributes, addressed to the owner's user
                                // id. It is sent before ChatActivity opens, and the same values
                                // also go to ChatActivity as extras.
                                EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
                                EMCmdMessageBody cmdBody = new EMCmdMessageBody("");
                                message.addBody(cmdBody);
                                message.setReceipt(""+reqResponse.getUser_id());
                                message.setAttribute("ownName",ownName);
                                message.setAttribute("nickName",nickName);
                                message.setAttribute("toHeadPic",toHeadPic);
                                message.setAttribute("fromHeadPic",fromHeadPic);
                                EMClient.getInstance().chatManager().sendMessage(message);
                                ctx.startActivity(new Intent(ctx, ChatActivity.class).putExtra("userId",""+reqResponse.getUser_id()).putExtra("ownName",ownName)
                                        .putExtra("nickName",nickName).putExtra("toHeadPic",toHeadPic).putExtra("fromHeadPic",fromHeadPic).putExtra("title",nickName));
                            }
                        }
                    }
                break;
            case R.id.head_img:
                if(reqResponse==null){
                    break;
                }
                // Opens the owner's profile with isAlias true and the nick_name, whatever
                // is_protected is.
                startActivity(new Intent(this, ElmedexUserDetailActivity.class).putExtra("userId",reqResponse.getUser_id()).putExtra("isAlias",true).putExtra("name",reqResponse.getNick_name()));
                break;
            case R.id.backBtn:
                finish();
                break;
            case R.id.oper_layout:
                if(app.getUserInfo() ==null){
                    startActivity(new Intent(this, ElmedexUserLoginActivity.class));
                }else if(reqResponse!=null){
                    if(app.getRole()==1) {
                        if (app.getUserInfo().getPersonDTO() == null || TextUtils.isEmpty(app.getUserInfo().getPersonDTO().getName())) {
                            startActivity(new Intent(this, ElmedexUserMaterailActivity.class));
                            break;
                        }
                    }else{
                        if (app.getUserInfo().getCompanyDTO() == null || TextUtils.isEmpty(app.getUserInfo().getCompanyDTO().getCompanyName())) {
                            startActivity(new Intent(this, ElmedexCompanyMaterailActivity.class));
                            break;
                        }
                    }

                    // A user id of 0 is treated as not logged in, so the tap sends the user to
                    // login.
                    if(app.getUserInfo() !=null && app.getUserInfo().getUserId() !=0){
                            if (app.getUserInfo().getUserId() == reqResponse.getUser_id()) {
                                showToastSafe("不能操作自己发布的项目", 1000);
                            } else {
                                // Taps on a project whose status is not "1" do nothing.
                                if("1".equals(reqResponse.getStatus())){
                                    // A packaged project (is_package 1) opens
                                    // ElmedexShowPicActivity with fenzipackage "yes", so that
                                    // activity requests a generated contract image. Any other
                                    // value opens the quantity popup at the bottom of the screen.
                                    if(reqResponse.getIs_package()==1){
                                        startActivity(new Intent(this,ElmedexShowPicActivity.class).putExtra("requireId",""+reqResponse.getId()).putExtra("fenzipackage","yes"));
                                    }else{
                                        if(buyNumPopWindow == null){
                                            buyNumPopWindow = new BuyNumPopWindow(this,reqResponse);
                                        }
                                        buyNumPopWindow.showAtLocation(contact_layout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                                    }
                                }
                            }
                        }else{
                        startActivity(new Intent(this, ElmedexUserLoginActivity.class));
                    }
                }
                break;

            case R.id.share:
                if(reqResponse==null){
                    break;
                }
                if(sharePopupwindow==null){
                    sharePopupwindow = new SharePopupwindow(this,reqResponse,app.getRole());
                }
                // The background is reapplied on every tap. The ARGB value has alpha 0x75 over
                // black, which gives a translucent dark backdrop behind the share popup.
                sharePopupwindow.setBackgroundDrawable(new ColorDrawable(0x75000000));
                sharePopupwindow.show();
            break;
        }
    }

}
