/*
 * An ID-card upload step that sits before the withdrawal form. Tapping the front or back image
 * opens ChangePhotoActivity and records which side was picked in curImage and imageType.
 * onActivityResult passes the returned path to updateImg, which shows the bitmap and calls
 * uploadImg. A successful upload writes the returned URL into the cached user info. The header's
 * "上传" action moves on to the withdrawal form only when both URLs are present there, and it
 * forwards the "price" extra.
 */
package com.elmedex.app.activity.fenzi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elmedex.app.R;
import com.elmedex.app.activity.my.ChangePhotoActivity;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.dto.User;
import com.elmedex.app.dto.user.UserDTO;
import com.elmedex.app.util.ImageLoaderUtil;
import com.elmedex.app.util.LogUtil;
import com.elmedex.app.util.StringUtil;
import com.elmedex.app.util.http.ApiData;
import com.elmedex.app.util.http.ApiManager;
import com.elmedex.app.util.http.ApiRequest;
import com.elmedex.app.util.http.OnResultListener;

/**
 * 上传身份证
 */
public class ElmedexUserIDCardActivity extends BaseActivity {
    public static final String TAG = ElmedexUserIDCardActivity.class.getSimpleName();
        ImageView back_image;
        LinearLayout back_layout;
        ImageView right_image;
        LinearLayout right_layout;
        /**
         * The view for the side picked most recently; updateImg draws the decoded bitmap into it.
         */
        ImageView curImage;
        ImageView person_select_view;
        public static void actionToUserIDCardAct(Context context) {
                Intent mIntent = new Intent(context, ElmedexUserIDCardActivity.class);
                context.startActivity(mIntent);
        }

        @Override
        protected int getLayoutResource() {
                return R.layout.elmedex_user_idcard_layout;
        }

        @Override
        protected void initData() {

        }

        @Override
        protected void initView() {
                setHeadView("身份验证");
                // The header's function button; its click reaches onClick as commont_head_func_t.
                mHeadView.setFuncTListener("上传",this);
                // 身份证正面
                right_image=(ImageView)findViewById(R.id.right_image);
                // 身份证反面
                back_image=(ImageView)findViewById(R.id.back_image);
        }

        @Override
        protected void initListener() {
                right_image.setOnClickListener(this);
                back_image.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
                super.onClick(v);
                switch (v.getId()) {
                        case R.id.commont_head_func_t:
                                // Reads the URLs stored in user info, which uploadImg's success
                                // handler fills. A user whose two sides were both saved earlier
                                // therefore passes without picking again.
                                if(TextUtils.isEmpty(app.getUserInfo().getPersonDTO().getIdCardPic())||TextUtils.isEmpty(app.getUserInfo().getPersonDTO().getIdCardBackPic())){
                                        showToastSafe("上传身份信息错误",1000);
                                        return;
                                }
                                // Passes the "price" extra through unchanged;
                                // ElmedexUserExtractActivity parses it in initView.
                                startActivity(new Intent(this,ElmedexUserExtractActivity.class).putExtra("price",getIntent().getStringExtra("price")));
                                break;
                        case R.id.right_image:
                                Intent mIntent = new Intent(ElmedexUserIDCardActivity.this, ChangePhotoActivity.class);
                                // Request code 1006 asks for cropping; onActivityResult switches
                                // on resultCode only and ignores this code.
                                mIntent.putExtra("requestType", 1006); // 截图裁剪
                                mIntent.putExtra("type", ChangePhotoActivity.ImgeStyle.DEFAULT_GET);
                                startActivityForResult(mIntent,
                                        1006);
                                overridePendingTransition(R.anim.take_photo_anim_in, 0);
                                // Set after the launch, which is still in time because the result
                                // arrives later on the main thread.
                                curImage=right_image;
                                imageType=1;
                                break;
                        case R.id.back_image:
                                mIntent = new Intent(ElmedexUserIDCardActivity.this, ChangePhotoActivity.class);
                                mIntent.putExtra("requestType", 1006); // 截图裁剪
                                mIntent.putExtra("type", ChangePhotoActivity.ImgeStyle.DEFAULT_GET);
                                startActivityForResult(mIntent,
                                        1006);
                                overridePendingTransition(R.anim.take_photo_anim_in, 0);
                                curImage=back_image;
                                imageType=2;
                                break;
                }
        }

        @Override
        protected void refreshData(int i) {

        }
        /**
         * Side being uploaded: 0 before any pick, 1 for the front, 2 for the back. uploadImg sends
         * any value other than 1 to the back-side endpoint.
         */
        int imageType=0;
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
                LogUtil.e(TAG,
                        "onActivityResult>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                // Only result code 1001 with a "PicPath" extra is handled; cancels and other codes
                // fall through and change nothing.
                switch (resultCode) {
                        case 1001:
                                updateImg(data.getStringExtra("PicPath"));
                                break;
                        default:
                                break;
                }
        }

        public void updateImg(String url) {
                // An empty path, or a file that BitmapFactory.decodeFile cannot decode (returns
                // null), leaves the view as it was and uploads nothing.
                if (!StringUtil.isEmpty(url)) {
                        Bitmap scalBitmap = BitmapFactory.decodeFile(url);
                        if (scalBitmap != null) {
                                curImage.setImageBitmap(scalBitmap);
                                uploadImg();
                        }
                }
        }

        private void uploadImg() {
                String path="";
                // The endpoint follows imageType: 1 selects the front-side path, and anything else
                // the back-side path.
                if(imageType==1){
                        path = "https://api.example/app/rest/user/v1/updateIdCardPic";
                }else{
                        path = "https://api.example/app/rest/user/v1/updateIdCardBackPic";
                }
                LogUtil.i(TAG,"____: "+mFileCache.getFile("portrait.png"));
                // The file sent is the one mFileCache returns for "portrait.png", not the path
                // given to updateImg.
                ApiManager.getInstance(ctx).send(new ApiRequest<User>(ctx, path,
                        User.class, ApiData.UploadUserHead.setParams("", app.getUserInfo().getUserId() + "", mFileCache.getFile("portrait.png")),
                        new OnResultListener<User>() {
                                @Override
                                public void onResult(User u) {
                                        LogUtil.i(TAG,"成功上传图片!");
                                        // A null result updates nothing and shows no message.
                                        if (u != null) {
                                                UserDTO dto = app.getUserInfo();
                                                // imageType is read when the response arrives, not
                                                // when the request was sent.
                                                if(imageType==1){
                                                        uploadImgUrl = u.getIdCardPic();
                                                        dto.getPersonDTO().setIdCardPic(uploadImgUrl);
                                                        // Writing back into app is what lets the header
                                                        // check in onClick see the new URL.
                                                        app.setUserInfo(dto);
                                                        // Replaces the locally decoded bitmap with the image
                                                        // at the server URL.
                                                        ImageLoaderUtil.displayImage(uploadImgUrl, right_image);
                                                }else{
                                                        uploadImgUrl = u.getIdCardBackPic();
                                                        dto.getPersonDTO().setIdCardBackPic(uploadImgUrl);
                                                        app.setUserInfo(dto);
                                                        ImageLoaderUtil.displayImage(uploadImgUrl, back_image);
                                                }


                                                LogUtil.i(TAG,"____地址:"+uploadImgUrl);
                                                // An empty URL is still stored in user info, so the
                                                // header check keeps refusing; the toast tells the
                                                // user.
                                                if (TextUtils.isEmpty(uploadImgUrl)) {
                                                        showToastSafe("上传服务器失败了", 1000);
                                                }
                                        }
                                }

                                @Override
                                public void onResultError(String errorMsg, int code) {
                                        // Shows the server's message for two seconds; the local
                                        // bitmap stays on screen.
                                        showToastSafe(errorMsg, 2000);
                                }
                        }));

        }
        /**
         * The most recent URL returned by the server, kept only for logging and the empty check.
         */
        private String uploadImgUrl;
}
