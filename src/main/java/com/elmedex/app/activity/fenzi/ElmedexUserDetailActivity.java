/*
 * Shows another user's profile: a header with avatar, name, position, location and a favourite
 * icon, above a two-page pager holding a user-info fragment and a comment fragment. onCreate binds
 * the views, reads userId and the optional applyId and requireId from the intent, builds the
 * shared fragment list and starts initData, whose callback fills the header and hands the person
 * data to the first fragment. reqResponse and likeId, both set by that callback, decide what the
 * click handlers do. The chat, favourite and push handlers each require a login, a complete own
 * profile for the current role and a loaded profile before they act, and toggleLike switches
 * between adding and cancelling a favourite from the stored likeId.
 */
package com.elmedex.app.activity.fenzi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elmedex.app.R;
import com.elmedex.app.activity.fragment.CommentFragment;
import com.elmedex.app.activity.fragment.UserInfoFragment;
import com.elmedex.app.activity.fragment.fragment.base.HeaderViewPagerFragment;
import com.elmedex.app.activity.message.ChatActivity;
import com.elmedex.app.activity.userin.ElmedexCompanyMaterailActivity;
import com.elmedex.app.activity.userin.ElmedexUserLoginActivity;
import com.elmedex.app.activity.userin.ElmedexUserMaterailActivity;
import com.elmedex.app.activity.xm.ElmedexShowPicActivity;
import com.elmedex.app.base.AppCompactActivity;
import com.elmedex.app.dto.user.UserDTO;
import com.elmedex.app.util.AndroidUtil;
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
import com.lzy.widget.HeaderViewPager;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ElmedexUserDetailActivity extends AppCompactActivity implements View.OnClickListener{
    public static final String TAG = ElmedexUserDetailActivity.class.getSimpleName();
    TextView jianjie;
    TextView xinyongpingjia;
    ImageView back_image;
    ImageView share_btn;
    CircleImageView head_img;
    TextView name;
    TextView user_title;
    TextView location;
    Button next;
    LinearLayout push;
    LinearLayout next_layout;
    LinearLayout contact_layout;
    LinearLayout watch_layout;
    ImageView watch_img;
    /**
     * Null until initData's request succeeds; the share, contact, watch and push handlers break
     * out while it is still null.
     */
    UserDTO reqResponse;
    SharePopupwindow sharePopupwindow;
    /**
     * Index 0 is the user-info fragment and index 1 the comment fragment; the pager adapter and
     * the header scroll container both read from this one list.
     */
    public List<HeaderViewPagerFragment> fragments;
    private HeaderViewPager scrollableLayout;
    ViewPager viewPager = null;
    /**
     * String form of the long "userId" extra; it is "0" when the extra is absent, because the
     * default 0 is concatenated too.
     */
    String userId = null;
    UserInfoFragment userInfoFrament = null;
    /**
     * Stays null unless the intent carries a non-empty applyId, and it is forwarded unchanged to
     * the publish and show-picture screens.
     */
    String applyId = null;
    String requireId = null;
    /**
     * "" or "0" means the viewer has not favourited this user; any other value is the id that
     * cancelLike sends.
     */
    String likeId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.elmedex_user_detail_layout);
        scrollableLayout = (HeaderViewPager) findViewById(R.id.scrollableLayout);
        jianjie = (TextView) findViewById(R.id.jianjie);
        xinyongpingjia = (TextView) findViewById(R.id.xinyongpingjia);
        share_btn = (ImageView) findViewById(R.id.share_btn);
        back_image = (ImageView) findViewById(R.id.back_image);
        head_img = (CircleImageView) findViewById(R.id.head_img);
        name = (TextView) findViewById(R.id.name);
        user_title = (TextView) findViewById(R.id.user_title);
        location = (TextView) findViewById(R.id.location);
        push = (LinearLayout) findViewById(R.id.push);
        next = (Button) findViewById(R.id.next);
        watch_img = (ImageView) findViewById(R.id.watch_img);
        watch_layout = (LinearLayout) findViewById(R.id.watch_layout);
        contact_layout = (LinearLayout) findViewById(R.id.contact_layout);
        next_layout = (LinearLayout) findViewById(R.id.next_layout);
        jianjie.setOnClickListener(this);
        xinyongpingjia.setOnClickListener(this);
        share_btn.setOnClickListener(this);
        back_image.setOnClickListener(this);
        push.setOnClickListener(this);
        next.setOnClickListener(this);
        watch_layout.setOnClickListener(this);
        contact_layout.setOnClickListener(this);

        // Concatenating with "" turns the long into text, so an extra of 42 becomes "42" and is
        // sent that way in every request and intent below.
        userId = getIntent().getLongExtra("userId",0)+"";

        // Only a non-empty applyId switches the bottom bar from push to next_layout; requireId is
        // copied with it and may still be null.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("applyId"))){
            applyId = getIntent().getStringExtra("applyId");
            requireId = getIntent().getStringExtra("requireId");
            push.setVisibility(View.GONE);
            next_layout.setVisibility(View.VISIBLE);
        }

        fragments = new ArrayList<>();
        // Kept in its own field as well as in the list so the initData callback can pass it the
        // loaded PersonDTO.
        userInfoFrament = new UserInfoFragment(ctx,userId);
        fragments.add(userInfoFrament);
        fragments.add(new CommentFragment(ElmedexUserDetailActivity.this,userId,"1"));
        // The fragments and userInfoFrament must exist before this call, because the request's
        // result is delivered to userInfoFrament.
        initData();
        // The header's scroll tracking starts on fragment 0, matching the first page shown.
        scrollableLayout.setCurrentScrollableContainer(fragments.get(0));
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new ContentAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Page 0 highlights the jianjie tab and any other page highlights xinyongpingjia,
                // the same colours the tab clicks set directly.
                if(position == 0){
                    jianjie.setTextColor(Color.parseColor("#13233b"));
                    xinyongpingjia.setTextColor(Color.parseColor("#bbbbbb"));
                }else{
                    jianjie.setTextColor(Color.parseColor("#bbbbbb"));
                    xinyongpingjia.setTextColor(Color.parseColor("#13233b"));
                }
                // Re-points the collapsing header at the visible page so scrolling inside that
                // fragment drives the header.
                scrollableLayout.setCurrentScrollableContainer(fragments.get(position));
            }
        });
        scrollableLayout.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {

            }
        });
        viewPager.setCurrentItem(0);
        // Creates the WeChat API handle and registers the app id; wechatShare sends its requests
        // through this handle.
        wxApi = WXAPIFactory.createWXAPI(ElmedexUserDetailActivity.this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Serves pages straight from the activity's fragments list, so the page count follows that
     * list, while titles holds exactly two entries for positions 0 and 1.
     */
    private class ContentAdapter extends FragmentPagerAdapter {
        public String[] titles = {
                "ScrollView",
                "ListView"
        };
        public ContentAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Shows the progress dialog, then asks for the profile of userId; the viewer's fromUserId and
     * role are added only when someone is logged in with a non-zero id, and they are the only
     * viewer-specific parameters sent.
     */
    private void initData(){
        showDialog();
        Map<String,String> map = new HashMap<>();
        map.put("userId",userId);
        if(app.getUserInfo() != null && app.getUserInfo().getUserId() != 0 ){
            map.put("fromUserId",app.getUserInfo().getUserId()+"");
            map.put("role",app.getRole()+"");
        }
        ApiManager.getInstance(ctx).send(new ApiRequest<UserDTO>(ctx, "https://api.example/service/rest/user/v1/getUserInfo", UserDTO.class, ApiData.GET_USER_INFO.setParams(map), new OnResultListener<UserDTO>() {
            @Override
            public void onResult(UserDTO response) {
                reqResponse = response;
                // Without a PersonDTO the callback fills nothing, leaves likeId and the icon
                // unchanged, never initialises the info fragment, and only closes the dialog.
                if(response.getPersonDTO()!= null){
                    if(!TextUtils.isEmpty(response.getPersonDTO().getPersonheadImg())){
                        XutilsImageLoader.getInstance(ctx).display(head_img,response.getPersonDTO().getPersonheadImg(),false,3);
                    }
                    // An alias passed with isAlias is shown as given. Otherwise "0" shows the real
                    // name and any other non-empty value shows the nickname. An absent or empty
                    // extra falls back to the real name.
                    if(getIntent().getBooleanExtra("isAlias",false))
                        name.setText(getIntent().getStringExtra("name"));
                    else if(!AndroidUtil.stringIsNull(getIntent().getStringExtra("is_protected"))){
                        if(getIntent().getStringExtra("is_protected").equals("0")){
                            name.setText(response.getPersonDTO().getName());
                        }else{
                            name.setText(response.getPersonDTO().getNickName());
                        }
                    }else {
                        name.setText(response.getPersonDTO().getName());
                    }
                    // An empty position or location leaves whatever text the layout already shows.
                    if(!TextUtils.isEmpty(response.getPersonDTO().getCurrentPosition())){
                        user_title.setText(response.getPersonDTO().getCurrentPosition());
                    }
                    if(!TextUtils.isEmpty(response.getPersonDTO().getLocation())){
                        location.setText(response.getPersonDTO().getLocation());
                    }
                    // A non-zero likeId means the viewer already favourites this user. It is kept
                    // as a string so toggleLike chooses cancelLike.
                    if(response.getLikeId() != 0){
                        watch_img.setBackgroundResource(R.drawable.project_favorited);
                        likeId = response.getLikeId()+"";
                    }
                    // The info fragment gets its data only here, after the header has been filled
                    // from the same PersonDTO.
                    userInfoFrament.initData(response.getPersonDTO());
                }
                // The dialog is closed on both the success and the error path, so a failed request
                // never leaves it open.
                dismissDialog();
            }
            @Override
            public void onResultError(String error, int errorCode) {
                dismissDialog();
            }
        }));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onClick(View v) {
        // Every branch that needs a login sends a logged-out viewer to the login screen instead of
        // acting.
        switch (v.getId()){
            case R.id.contact_layout:
                // Checks run in order: logged in, own profile complete for the role (1 is person,
                // else company), the viewed person's profile loaded, not oneself, then send. Each
                // early break leaves the whole switch.
                if(app.getUserInfo() == null){
                    startActivity(new Intent(ElmedexUserDetailActivity.this,ElmedexUserLoginActivity.class));
                }else{
                    if(app.getRole() == 1){
                        //个人
                        if(app.getUserInfo().getPersonDTO() == null || TextUtils.isEmpty(app.getUserInfo().getPersonDTO().getName())){
                            startActivity(new Intent(ElmedexUserDetailActivity.this,ElmedexUserMaterailActivity.class));
                            break;
                        }
                    }else{
                        if(app.getUserInfo().getCompanyDTO() == null || TextUtils.isEmpty(app.getUserInfo().getCompanyDTO().getCompanyName())){
                            startActivity(new Intent(ElmedexUserDetailActivity.this,ElmedexCompanyMaterailActivity.class));
                            break;
                        }
                    }
                    if(reqResponse == null || reqResponse.getPersonDTO() == null){
                        break;
                    }
                    if(app.getUserInfo().getUserId() == reqResponse.getUserId()){
                        Toast.makeText(ctx,"不能与自己创建会话",Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // The receiver's avatar and nickname come from the viewed person; the sender's
                    // name and avatar are taken from the viewer's person data for role 1,
                    // otherwise from the company name and logo.
                    String toHeadPic = reqResponse.getPersonDTO().getPersonheadImg();
                    String nickName = reqResponse.getPersonDTO().getNickName();
                    String ownName;
                    String fromHeadPic;
                    if(app.getRole() == 1){
                        ownName = app.getUserInfo().getPersonDTO().getNickName();
                        fromHeadPic = app.getUserInfo().getPersonDTO().getPersonheadImg();
                    }else{
                        ownName = app.getUserInfo().getCompanyDTO().getCompanyName();
                        fromHeadPic = app.getUserInfo().getCompanyDTO().getCompanyLogo();
                    }
                    EMMessage message;
                    // A CMD message with an empty action is sent to the viewed userId; its four
                    // attributes carry both sides' names and avatars, and the same values are then
                    // passed to ChatActivity with the nickname as title.
                    message = EMMessage.createSendMessage(EMMessage.Type.CMD); //如果是群聊，设置chattype，默认是单聊
                    EMCmdMessageBody cmdBody = new EMCmdMessageBody("");  //action可以自定义
                    message.addBody(cmdBody);
                    message.setReceipt(userId+"");  //接收方的username
                    message.setAttribute("ownName",ownName);
                    message.setAttribute("nickName",nickName);
                    message.setAttribute("toHeadPic",toHeadPic);
                    message.setAttribute("fromHeadPic",fromHeadPic);
                    EMClient.getInstance().chatManager().sendMessage(message);//发送消息
                    ctx.startActivity(new Intent(ctx, ChatActivity.class)
                            .putExtra("userId",userId+"")
                            .putExtra("ownName",ownName)
                            .putExtra("nickName",nickName)
                            .putExtra("toHeadPic",toHeadPic)
                            .putExtra("fromHeadPic",fromHeadPic)
                            .putExtra("title",nickName));
                }
                break;
            case R.id.next:
                if(app.getUserInfo() == null){
                    startActivity(new Intent(ElmedexUserDetailActivity.this,ElmedexUserLoginActivity.class));
                }else{
                    // Opens the requirement editor in edit mode, passing requireId, applyId and
                    // userId exactly as they were read from the intent, so any of the first two
                    // may be null.
                    startActivity(new Intent(this,ElmedexPublishRequireActivity.class)
                            .putExtra("requireId",requireId)
                            .putExtra("applyId",applyId)
                            .putExtra("userId",userId)
                            .putExtra("edit",true));
                }

                break;
            case R.id.back_image:
                finish();
                break;
            case R.id.share_btn:
                // Sharing needs a loaded person, and the popup is built once from the response and
                // role at that moment, then reused on later clicks.
                if(reqResponse == null || reqResponse.getPersonDTO() == null){
                    break;
                }
                if (sharePopupwindow == null){
                    sharePopupwindow = new SharePopupwindow(this,reqResponse,app.getRole());
                }
                sharePopupwindow.setBackgroundDrawable(new ColorDrawable(0x75000000));
                sharePopupwindow.show();
                break;
            case R.id.watch_layout:
                if(app.getUserInfo() == null){
                    startActivity(new Intent(ElmedexUserDetailActivity.this,ElmedexUserLoginActivity.class));
                }else{
                    // The same login, profile, loaded and self checks as contact_layout, with a
                    // different toast text.
                    if(app.getRole() == 1) {
                        if (app.getUserInfo().getPersonDTO() == null || TextUtils.isEmpty(app.getUserInfo().getPersonDTO().getName())) {
                            startActivity(new Intent(ElmedexUserDetailActivity.this, ElmedexUserMaterailActivity.class));
                            break;
                        }
                    }else{
                        if(app.getUserInfo().getCompanyDTO() == null || TextUtils.isEmpty(app.getUserInfo().getCompanyDTO().getCompanyName())){
                            startActivity(new Intent(ElmedexUserDetailActivity.this,ElmedexCompanyMaterailActivity.class));
                            break;
                        }
                    }
                    // Unlike the contact and push handlers, only reqResponse is required here, not
                    // its PersonDTO, because toggleLike needs only the viewed user's id.
                    if(reqResponse == null){
                        break;
                    }
                    if(app.getUserInfo().getUserId() == reqResponse.getUserId()){
                        Toast.makeText(ctx,"不能操作自己发布的项目",Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Reached only after every check has passed, so toggleLike can read the
                    // viewer's user id and reqResponse without further null checks.
                    toggleLike();
                }
                break;
            case R.id.jianjie:
                // Sets the tab colours at once and moves the pager; onPageSelected then sets the
                // same colours again, so both paths agree.
                jianjie.setTextColor(Color.parseColor("#13233b"));
                xinyongpingjia.setTextColor(Color.parseColor("#bbbbbb"));
                viewPager.setCurrentItem(0);
                break;
            case R.id.xinyongpingjia:
                jianjie.setTextColor(Color.parseColor("#bbbbbb"));
                xinyongpingjia.setTextColor(Color.parseColor("#13233b"));
                viewPager.setCurrentItem(1);
                break;
            case R.id.push:
                if(app.getUserInfo() == null){
                    startActivity(new Intent(ElmedexUserDetailActivity.this,ElmedexUserLoginActivity.class));
                }else{
                    if(app.getRole() == 1) {
                        if (app.getUserInfo().getPersonDTO() == null || TextUtils.isEmpty(app.getUserInfo().getPersonDTO().getName())) {
                            startActivity(new Intent(ElmedexUserDetailActivity.this, ElmedexUserMaterailActivity.class));
                            break;
                        }
                    }else{
                        if(app.getUserInfo().getCompanyDTO() == null || TextUtils.isEmpty(app.getUserInfo().getCompanyDTO().getCompanyName())){
                            startActivity(new Intent(ElmedexUserDetailActivity.this,ElmedexCompanyMaterailActivity.class));
                            break;
                        }
                    }
                    if(reqResponse == null || reqResponse.getPersonDTO() == null){
                        break;
                    }
                    if(app.getUserInfo().getUserId() == reqResponse.getUserId()){
                        Toast.makeText(ctx,"不能操作自己发布的项目",Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // The push screen gets the viewed user's id, avatar and nickname; the viewer's
                    // own data is not passed.
                    String toHeadPic = reqResponse.getPersonDTO().getPersonheadImg();
                    String nickName = reqResponse.getPersonDTO().getNickName();
                    startActivity(new Intent(this,ElmedexPushProjectActivity.class)
                            .putExtra("userId",userId)
                            .putExtra("toHeadPic",toHeadPic)
                            .putExtra("nickName",nickName)
                    );
                }
                break;
        }
    }

    /**
     * An empty or "0" likeId calls addLike with the viewer id, viewed id and role, and any other
     * value calls cancelLike with that likeId and type "2". For example, likeId "" sends addLike,
     * and a response of "57" stores "57" and shows the favourited icon; the next click sends
     * cancelLike with likeId=57, which resets likeId to "0" and restores the plain icon.
     */
    private void toggleLike(){
        showDialog();
        String url;
        HashMap<String,String> map = new HashMap<>();
        if(TextUtils.isEmpty(likeId) || "0".equals(likeId)){
            url = "https://api.example/service/rest/user/v1/addLike";
            map.put("userId",app.getUserInfo().getUserId()+"");
            map.put("likeUserId",reqResponse.getUserId()+"");
            map.put("role",app.getRole()+"");
        }else{
            url = "https://api.example/service/rest/user/v1/cancelLike";
            map.put("likeId",likeId);
            map.put("type","2");
        }
        ApiManager.getInstance(ctx).send(new ApiRequest<String>(ctx, url, String.class, ApiData.ADD_LIKE.setParams(map), new OnResultListener<String>() {
            @Override
            public void onResult(String response) {
                dismissDialog();
                // The same likeId test is made again so the update matches the branch of the
                // request; on error neither likeId nor the icon changes.
                if(TextUtils.isEmpty(likeId) || "0".equals(likeId)){
                    // The add response string itself becomes the likeId used for a later cancel.
                    likeId = response;
                    watch_img.setBackgroundResource(R.drawable.project_favorited);
                }else{
                    watch_img.setBackgroundResource(R.drawable.project_favorite);
                    likeId = "0";
                }
            }
            @Override
            public void onResultError(String error, int errorCode) {
                dismissDialog();
            }
        }));
    }

    private IWXAPI wxApi;

    /**
     * flag 0 targets a chat session and any other value the timeline; the thumbnail is decoded
     * from the launcher icon and the current time in milliseconds labels the transaction.
     */
    private void wechatShare(int flag) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "这里填写链接url";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "这里填写标题";
        msg.description = "这里填写内容";
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(req);
    }

    /**
     * Asks the server to generate a cooperation for the requirement. The returned string is passed
     * as the url to ElmedexShowPicActivity, together with the current applyId and userId.
     */
    private void coopetate(final String requireId){
        Map<String,String> map = new HashMap<>();
        // Concatenating with "" makes a null requireId travel as the text "null".
        map.put("requireId",requireId+"");
        ApiManager.getInstance(this).send(new ApiRequest<String>(this, "https://api.example/service/rest/project/v1/generateCooperation", String.class, ApiData.GENERATE_COOPERATION.setParams(map), new OnResultListener<String>() {
            @Override
            public void onResult(String picPath) {
                dismissDialog();
                // The returned picture path is passed on as "url", together with the requireId
                // captured by this call and the activity's current applyId and userId.
                startActivity(new Intent(ctx,ElmedexShowPicActivity.class).putExtra("url",picPath)
                        .putExtra("requireId",requireId)
                        .putExtra("applyId",applyId)
                        .putExtra("userId",userId));
            }
            @Override
            public void onResultError(String error, int errorCode) {
                dismissDialog();
            }
        }));
    }
}
