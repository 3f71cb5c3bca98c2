/*
 * First company onboarding screen: the user picks a logo image, which is uploaded right away, and
 * enters a company name and email. The photo picker returns a local path through onActivityResult.
 * updateImg previews that image, and uploadImg sends the cached portrait file and stores the
 * address the server returns in uploadImgUrl. The next button accepts the input only after that
 * address is set and the email passes isEmail. It then writes the name, email and logo into the
 * stored user's CompanyDTO and opens the basic-info screen with that user.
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
import com.elmedex.app.dto.user.CompanyDTO;
import com.elmedex.app.dto.user.UserDTO;
import com.elmedex.app.util.LogUtil;
import com.elmedex.app.util.StringUtil;
import com.elmedex.app.util.http.ApiData;
import com.elmedex.app.util.http.ApiManager;
import com.elmedex.app.util.http.ApiRequest;
import com.elmedex.app.util.http.OnResultListener;
import com.elmedex.app.view.CircleImageView;
import com.material.widget.PaperButton;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ElmedexCompanyMaterailActivity extends BaseActivity {
    public static final String TAG = ElmedexCompanyMaterailActivity.class.getSimpleName();
    CircleImageView person_select_view;
    PaperButton next;
    EditText company_name;
    EditText company_email;

    /**
     * Set only from an upload response; while it is null or empty the next step is blocked.
     */
    private String uploadImgUrl;
    boolean person = false;
    boolean company = false;

    /**
     * Launches this screen with no extras.
     */
    public static void actionToCompanyMaterailAct(Context context) {
        Intent mIntent = new Intent(context, ElmedexCompanyMaterailActivity.class);
        context.startActivity(mIntent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.elmedex_company_materail_layout;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setHeadView("基础信息");
        person_select_view = (CircleImageView) findViewById(R.id.person_select_view);
        company_name = (EditText) findViewById(R.id.company_name);
        company_email = (EditText) findViewById(R.id.company_email);
        next = (PaperButton) findViewById(R.id.next);
    }

    @Override
    protected void initListener() {
        person_select_view.setOnClickListener(this);
        next.setOnClickListener(this);
    }

    @Override
    protected void refreshData(int flag) {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.next:
                // The checks run in order, so a missing logo is reported before incomplete text or
                // a bad email.
                if (TextUtils.isEmpty(uploadImgUrl)) {
                    showToastSafe("上传LOGO失败,请重新上传", 1000);
                } else if (TextUtils.isEmpty(company_name.getText()) ||
                        TextUtils.isEmpty(company_email.getText())) {
                    showToastSafe("请输入完整信息", 1000);
                } else if (!isEmail(company_email.getText().toString())) {
                    showToastSafe("Email格式不正确", 1000);
                } else {
                    // If there is no stored user, the click does nothing.
                    UserDTO dto = app.getUserInfo();
                    if (dto != null) {
                        CompanyDTO cdto = dto.getCompanyDTO();
                        // A new CompanyDTO is attached to the stored user so the next screen can
                        // call getCompanyDTO without getting null.
                        if (cdto == null) {
                            cdto = new CompanyDTO();
                            app.getUserInfo().setCompanyDTO(cdto);
                        }
                        cdto.setCompanyName(company_name.getText().toString());
                        cdto.setCompanyEmail(company_email.getText().toString());
                        cdto.setCompanyLogo(uploadImgUrl);
                        LogUtil.e("------" + app.getUserInfo().getCompanyDTO().getCompanyName() +
                                app.getUserInfo().getCompanyDTO().getCompanyLogo());

                        // The user is passed under the "company" key, which the basic-info screen
                        // reads in initData.
                        startActivity(new Intent(ElmedexCompanyMaterailActivity.this,
                                ElmedexCompanyBasicInfoActivity.class)
                                .putExtra("company", dto));
                    }
                }
                break;
            case R.id.person_select_view:
                // Request code 1006 is sent both as the "requestType" extra and to
                // startActivityForResult, and CROP_GET is passed as the "type" extra.
                Intent mIntent = new Intent(this, ChangePhotoActivity.class);
                mIntent.putExtra("requestType", 1006);
                mIntent.putExtra("type", ChangePhotoActivity.ImgeStyle.CROP_GET);
                startActivityForResult(mIntent, 1006);
                overridePendingTransition(R.anim.take_photo_anim_in, 0);
                break;
        }
    }

    public boolean isEmail(String email) {
        if (null == email || "".equals(email)) return false;
        Pattern p = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
        Matcher m = p.matcher(email);
        return m.matches();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.e(TAG, "onActivityResult>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        // Dispatch is on resultCode, not requestCode; result 1001 carries the picked file path in
        // the "PicPath" extra.
        switch (resultCode) {
            case 1001:
                updateImg(data.getStringExtra("PicPath"));
                break;
            default:
                break;
        }

    }

    /**
     * An empty path, or a file that fails to decode, leaves the preview and uploadImgUrl
     * unchanged, so no upload starts.
     */
    public void updateImg(String url) {
        if (!StringUtil.isEmpty(url)) {
            Bitmap scalBitmap = BitmapFactory.decodeFile(url);
            if (scalBitmap != null) {
                person_select_view.setImageBitmap(scalBitmap);
                uploadImg();
            }

        }
    }

    private void uploadImg() {

        LogUtil.i(TAG, "____: " + mFileCache.getFile("portrait.png"));
        // The file sent is the cached "portrait.png", not the url argument given to updateImg; the
        // user id is sent as text.
        ApiManager.getInstance(ctx).send(new ApiRequest<>(ctx,
                "https://server.example/api/rest/user/v1/updateCompanyHead",
                User.class,
                ApiData.UploadCompanyHead.setParams("", app.getUserInfo().getUserId() + "", mFileCache.getFile("portrait.png")),
                new OnResultListener<User>() {

                    @Override
                    public void onResult(User response) {
                        LogUtil.i(TAG, "成功上传图片!");
                        if (response != null) {
                            // A response with no company head leaves uploadImgUrl empty, so a
                            // toast is shown and next stays blocked.
                            uploadImgUrl = response.getCompanyHead();
                            LogUtil.i(TAG, "____地址:" + uploadImgUrl);

                            if (TextUtils.isEmpty(uploadImgUrl)) {
                                showToastSafe("上传服务器失败了", 1000);
                            }

                        }
                    }

                    @Override
                    public void onResultError(String msg, int code) {
                        // On failure the server's message is shown, and uploadImgUrl keeps
                        // whatever value it had before.
                        showToastSafe(msg, 2000);
                    }
                }));


    }

}
