/*
 * Lets a company upload a work photo for verification and then go on to payment. A tap on the
 * image opens ChangePhotoActivity; a result code of 1001 uploads the cached photo, stores the
 * returned work picture in the cached user info and previews the picked file in the tapped image.
 * The header action passes the order extras to FenzijiPaySelectActivity only once that cached work
 * picture exists, and otherwise shows a toast.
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
import android.widget.TextView;

import com.elmedex.app.R;
import com.elmedex.app.activity.my.ChangePhotoActivity;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.dto.User;
import com.elmedex.app.dto.user.CompanyDTO;
import com.elmedex.app.dto.user.UserDTO;
import com.elmedex.app.util.LogUtil;
import com.elmedex.app.util.StringUtil;
import com.elmedex.app.util.http.ApiData;
import com.elmedex.app.util.http.ApiManager;
import com.elmedex.app.util.http.ApiRequest;
import com.elmedex.app.util.http.OnResultListener;

public class ElmedexCompanyIDCardActivity extends BaseActivity {
    public static final String TAG = ElmedexCompanyIDCardActivity.class
            .getSimpleName();
    private String uploadImgUrl;
    LinearLayout              right_layout;
    ImageView                 person_select_view;
    ImageView right_image;
    ImageView                 curImage;
    TextView text;
    /**
     * The order id, require id and amount come from the launching intent and are only passed on to
     * the payment screen.
     */
    String orderId;
    String requireId;
    String amount;
    int i = 0;

    /**
     * Starts the screen with no extras, so orderId, requireId and amount are null when it is
     * opened this way.
     */
    public static void actionToCompanyIDCardAct(Context context) {
        Intent mIntent = new Intent(context, ElmedexCompanyIDCardActivity.class);
        context.startActivity(mIntent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.elmedex_company_idcard_layout;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setHeadView("身份验证");
        mHeadView.setFuncTListener("上传",this);

        right_image = (ImageView) findViewById(R.id.right_image);
        text = (TextView)findViewById(R.id.text);
        right_layout = (LinearLayout) findViewById(R.id.right_layout);
        orderId = getIntent().getStringExtra("orderId");
        requireId = getIntent().getStringExtra("requireId");
        amount = getIntent().getStringExtra("amount");
    }

    @Override
    protected void initListener() {
        right_image.setOnClickListener(ElmedexCompanyIDCardActivity.this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.commont_head_func_t:
                // Reads the cached user info that a successful upload updates, so an upload in
                // this session is enough to continue.
                if(app.getUserInfo() != null && app.getUserInfo().getCompanyDTO() != null && !TextUtils.isEmpty(app.getUserInfo().getCompanyDTO().getCompanyWorkPic())){
                    startActivity(new Intent(ctx,FenzijiPaySelectActivity.class).putExtra("orderId",orderId).putExtra("requireId",requireId).putExtra("amount",amount));
                }else{
                 showToastSafe("请上传认证信息", 1000);
                }
                break;
            case R.id.right_image:
                Intent mIntent = new Intent(this, ChangePhotoActivity.class);
                mIntent.putExtra("requestType", 1006);
                mIntent.putExtra("type", ChangePhotoActivity.ImgeStyle.DEFAULT_GET);
                startActivityForResult(mIntent, 1006);
                overridePendingTransition(R.anim.take_photo_anim_in, 0);
                // Remembers which view gets the preview once the upload succeeds.
                curImage = right_image;
                i = 1;
                break;
        }

    }


    @Override
    protected void refreshData(int index) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.e(TAG,
                "onActivityResult>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        // Switches on the result code, not the request code; only 1001 leads to an upload, and the
        // data must then carry PicPath.
        switch (resultCode) {
            case 1001:
                updateImg(data.getStringExtra("PicPath"));
                break;
        }
    }

    public void updateImg(String url) {
        uploadImg(url);
    }

    private void uploadImg(final String url) {
        // The file sent is the cached portrait.png under the current user id; the picked path is
        // used only for the preview.
        LogUtil.i(TAG, "____: " + mFileCache.getFile("portrait.png"));
        ApiManager.getInstance(ctx).send(new ApiRequest<>(ctx,
                "https://api.example/fenziji/rest/user/v1/updateCompanyWorkPic",
                User.class, ApiData.UploadCompanyWorkPic.setParams("", app
                .getUserInfo()
                .getUserId() + "", mFileCache.getFile("portrait.png")), new OnResultListener<User>
                () {

            @Override
            public void onResult(User response) {
                // Creates an empty company record if none exists so the returned work picture can
                // be stored, then saves the user info back.
                UserDTO dto = app.getUserInfo();
                if (dto.getCompanyDTO() == null) {
                    dto.setCompanyDTO(new CompanyDTO());
                }
                dto.getCompanyDTO()
                        .setCompanyWorkPic(response.getCompany_work_pic());
                app.setUserInfo(dto);
                LogUtil.i(TAG, "成功上传图片!");
                // The picked file is decoded for the preview; an empty path or a failed decode
                // leaves the image unchanged.
                if (!StringUtil.isEmpty(url)) {
                    Bitmap scalBitmap = BitmapFactory.decodeFile(url);
                    if (null != scalBitmap) {
                        curImage.setImageBitmap(scalBitmap);
                    }

                }
            }

            @Override
            public void onResultError(String msg, int errorCode) {
                showToastSafe(msg, 2000);
            }
        }));
    }
}
