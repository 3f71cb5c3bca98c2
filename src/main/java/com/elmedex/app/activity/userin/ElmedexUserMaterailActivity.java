/*
 * Account-profile step: it collects an avatar, nickname and email, then passes the updated user on
 * to ElmedexUserBasicInfoActivity. Tapping the avatar opens ChangePhotoActivity, and
 * onActivityResult branches on the result code. A local picture path is decoded, shown and
 * uploaded, and the upload response supplies uploadImgUrl. A ready image address is shown and used
 * directly. "Next" accepts the form only once uploadImgUrl is set and the email passes isEmail.
 * update sends the whole UserDTO as JSON to the person or company endpoint, chosen by role.
 */
package com.elmedex.app.activity.userin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.elmedex.app.R;
import com.elmedex.app.activity.my.ChangePhotoActivity;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.dto.User;
import com.elmedex.app.dto.user.PersonDTO;
import com.elmedex.app.dto.user.UserDTO;
import com.elmedex.app.util.LogUtil;
import com.elmedex.app.util.StringUtil;
import com.elmedex.app.util.XutilsImageLoader;
import com.elmedex.app.util.http.ApiData;
import com.elmedex.app.util.http.ApiManager;
import com.elmedex.app.util.http.ApiRequest;
import com.elmedex.app.util.http.OnResultListener;
import com.elmedex.app.view.CircleImageView;
import com.material.widget.PaperButton;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ElmedexUserMaterailActivity extends BaseActivity {

    public static final String TAG = ElmedexUserMaterailActivity.class.getSimpleName();
    /**
     * Result code, not request code, that ChangePhotoActivity results are matched against when
     * they carry an image address under "url".
     */
    public static final int DEFAULT_CODE = 2999;
    PaperButton next;
    EditText nick_name;
    EditText email;
    CircleImageView person_select_view;
    /**
     * Remote avatar address; it stays empty until an upload response or a DEFAULT_CODE result
     * fills it, and "next" refuses to continue while it is empty.
     */
    private String uploadImgUrl;
    boolean person = false;
    boolean company = false;

    public static void actionToUserMaterailAct(Context context) {
        Intent mIntent = new Intent(context, ElmedexUserMaterailActivity.class);
        context.startActivity(mIntent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.elmedex_user_materail_layout;
    }

    @Override
    protected void initData() {

    }



    @Override
    protected void initView() {
        setHeadView("账户资料");
        person_select_view = (CircleImageView) findViewById(R.id.person_select_view);
        next = (PaperButton) findViewById(R.id.next);
        nick_name = (EditText) findViewById(R.id.nick_name);
        email = (EditText) findViewById(R.id.email);
    }

    @Override
    protected void initListener() {
        person_select_view.setOnClickListener(this);
        next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.next :
                String emailStr = email.getText().toString();
                // The avatar is checked first, so a missing picture gets its own toast before the
                // other fields are looked at.
                if (TextUtils.isEmpty(uploadImgUrl)){
                    showToastSafe("请上传头像", 1000);
                    return;
                }
                if (!TextUtils.isEmpty(nick_name.getText()) &&  !TextUtils.isEmpty(emailStr) && !TextUtils.isEmpty(uploadImgUrl)){
                    if (!isEmail(emailStr)){
                        showToastSafe("Email格式不正确", 1000);
                        return;
                    }
                    // Fills the PersonDTO of the user returned by app.getUserInfo(), creating and
                    // attaching one if absent, and passes that dto as the "dto" extra.
                    UserDTO dto = app.getUserInfo();
                    PersonDTO pdto =  dto.getPersonDTO();
                    if (pdto == null){
                        pdto = new PersonDTO();
                        dto.setPersonDTO(pdto);
                    }
                    pdto.setNickName(nick_name.getText().toString());
                    pdto.setEmail(emailStr);
                    pdto.setPersonheadImg(uploadImgUrl);
                    startActivity(new Intent(this, ElmedexUserBasicInfoActivity.class).putExtra("dto", dto));

                } else {
                    showToastSafe("输入信息不完整", 1000);
                }
                break;
            case R.id.person_select_view:
                Intent mIntent = new Intent(this, ChangePhotoActivity.class);
                // Request code 1006 is sent, but onActivityResult branches only on the result
                // code.
                mIntent.putExtra("requestType",1006);
                mIntent.putExtra("type",ChangePhotoActivity.ImgeStyle.DEFAULT_GET);
                mIntent.putExtra("user","user");
                startActivityForResult(mIntent, 1006);
                overridePendingTransition(R.anim.take_photo_anim_in, 0);
                break;
        }
    }

    /**
     * 判断Email地址是否合理
     *
     * @param email
     * @return
     */
    public boolean isEmail(String email) {
        if (null == email || "".equals(email)) return false;
        Pattern p = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");//复杂匹配
        Matcher m = p.matcher(email);
        return m.matches();
    }

    @Override
    protected void refreshData(int flag) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	LogUtil.e(TAG, "onActivityResult>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        switch (resultCode){
            case 1001:
                // Result 1001 carries a local file path under "PicPath", which updateImg decodes
                // and uploads.
                updateImg(data.getStringExtra("PicPath"));
            	break;
            case DEFAULT_CODE:
                // The address is shown and used as is with no upload, and it is also copied into
                // the person data when that exists.
                String url = data.getStringExtra("url");
                XutilsImageLoader.getInstance(ctx).display(person_select_view, url, false, 3);
                UserDTO dto = app.getUserInfo();
                uploadImgUrl = url;
                if (dto.getPersonDTO() != null) dto.getPersonDTO().setPersonheadImg(url);
                break;
        }
    }
    
    /**
     * Role 2 posts to the company endpoint and every other role to the person endpoint. On success
     * the dto that was sent is stored, not the response.
     */
    private void update(final UserDTO dto){

        String url = "https://server.example/app/rest/user/v1/updatePersonInfo";
        if (app.getRole() == 2){
            url = "https://server.example/app/rest/user/v1/updateCompanyInfo";

        }
        ApiManager.getInstance(ctx).send(new ApiRequest<UserDTO>(ctx, url, UserDTO.class, ApiData.UPDATE_PERSON.setParams(dto), "JSON" ,new OnResultListener<UserDTO>() {
            @Override
            public void onResult(UserDTO response) {
                app.setUserInfo(dto);
                dismissDialog();
                showToastSafe("操作成功",2000);
            }

            @Override
            public void onResultError(String msg, int code) {
                showToastSafe("用户保存失败",1000);
                dismissDialog();
            }
        }));
    }

    /**
     * Nothing is uploaded when the path is empty or the file cannot be decoded into a bitmap.
     */
    public  void updateImg(String url) {
        if (!StringUtil.isEmpty(url)) {
            Bitmap scalBitmap = BitmapFactory.decodeFile(url);
            if (scalBitmap != null) {
                person_select_view.setImageBitmap(scalBitmap);
                uploadImg();
            }
        }
    }

    /**
     * The bytes sent come from the cached file named "portrait.png", tagged with the current user
     * id, not from the path given to updateImg.
     */
    private void uploadImg() {
        LogUtil.i(TAG, "____: "+ mFileCache.getFile("portrait.png"));
        ApiManager.getInstance(ctx).send(new ApiRequest<>(ctx,"https://server.example/app/rest/user/v1/updatePersonHead", User.class, ApiData.UploadUserHead.setParams("",app.getUserInfo().getUserId()+"",mFileCache.getFile("portrait.png")),
                new OnResultListener<User>() {
                    @Override
                    public void onResult(User response) {
                        LogUtil.i(TAG, "成功上传图片!");
                        if (response != null) {
                        	// The returned head-image address becomes uploadImgUrl; an empty one
                        	// is reported as a failed upload and keeps "next" blocked.
                        	uploadImgUrl = response.getPersonHeadImg();
                            LogUtil.i(TAG, "____地址:"+ uploadImgUrl);
                            if (TextUtils.isEmpty(uploadImgUrl)) {
                                showToastSafe("上传服务器失败了", 1000);
                            }
                        }
                    }
                    @Override
                    public void onResultError(String msg, int code) {
                        showToastSafe(msg,2000);
                    }
                }
        ));
    }
}
