/*
 * Edits a company's extra profile data (WeChat id, video address, website and up to nine photos)
 * and submits it. initData takes the UserDTO from the "company" extra or falls back to the app's
 * stored user, while initCompanyData fills the fields and the photo grid from the stored user's
 * CompanyDTO. Photos are added through a picker screen whose result starts an upload; the returned
 * address joins imgs, which the ImagesAdapter shares, and a photo wall screen can report an index
 * to remove. Pressing next copies the fields and imgs into dto, posts it, and on success stores it
 * as the user and returns to MainActivity.
 */
package com.elmedex.app.activity.userin;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elmedex.app.R;
import com.elmedex.app.activity.MainActivity;
import com.elmedex.app.activity.PhotoWallActivity;
import com.elmedex.app.activity.my.ChangePhotoActivity;
import com.elmedex.app.adapter.ImagesAdapter;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.dto.user.CompanyDTO;
import com.elmedex.app.dto.user.CompanyImageDTO;
import com.elmedex.app.dto.user.UserDTO;
import com.elmedex.app.util.LogUtil;
import com.elmedex.app.util.StringUtil;
import com.elmedex.app.util.ToastUtils;
import com.elmedex.app.util.http.ApiData;
import com.elmedex.app.util.http.ApiManager;
import com.elmedex.app.util.http.ApiRequest;
import com.elmedex.app.util.http.OnResultListener;
import com.elmedex.app.view.pop.LookBigImagePopupwindow;
import com.lzy.widget.ExpandGridView;
import com.material.widget.PaperButton;

import java.util.ArrayList;
import java.util.List;

public class ElmedexCompanyMoreActivity extends BaseActivity {

    public static final String TAG = ElmedexCompanyMoreActivity.class.getSimpleName();
    /**
     * Cap on photos; it is checked before opening the picker and shown as the denominator of the
     * counter, so three photos display as 3/9.
     */
    private static final int MAX_COUNT = 9;
    PaperButton next;
    TextView company_pic_num;
    EditText wechat_number, video_address, website_address;
    PopupWindow popupWindow;
    LinearLayout second_img_layout, third_img_layout;
    LookBigImagePopupwindow lookBigImagePopupwindow;
    ViewPager viewPager;
    private ExpandGridView grid;
    private ImagesAdapter adapter;
    private String build_year_text, company_position_text, hangye_layout_text, worker_number_text;
    private String company_name, company_head, company_email, work_type_text, company_introduce;
    /**
     * Last address returned by the upload endpoint; the same value is appended to imgs.
     */
    private String uploadImgUrl;
    UserDTO dto;
    /**
     * Photo addresses in display order; this list instance is handed to the adapter, so every
     * change must be followed by notifyDataSetChanged for the grid to match.
     */
    ArrayList<String> imgs = new ArrayList<>();

    /**
     * Starts the screen without a "company" extra, so initData falls back to the app's stored
     * user.
     */
    public static void actionToCompanyMoreAct(Context context) {
        Intent mIntent = new Intent(context, ElmedexCompanyMoreActivity.class);
        context.startActivity(mIntent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.elmedex_company_more_layout;
    }

    @Override
    protected void initData() {
        // Null when the caller passed no such extra; the fallback gives onClick a dto to fill as
        // long as the app holds a user.
        dto = (UserDTO) getIntent().getSerializableExtra("company");
        if (dto==null) {
            dto = app.getUserInfo();
        }
    }

    @Override
    protected void initView() {
        setHeadView("账户资料");
        next = (PaperButton) findViewById(R.id.next);
        wechat_number = (EditText) findViewById(R.id.wechat_number);
        video_address = (EditText) findViewById(R.id.video_address);
        website_address = (EditText) findViewById(R.id.website_address);
        company_pic_num = (TextView) findViewById(R.id.company_pic_num);
        grid = (ExpandGridView) findViewById(R.id.fenzi_company_more_grid);
        adapter = new ImagesAdapter(this, imgs);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the photo wall at the tapped index with the address list; request code
                // 5001 is matched in onActivityResult to delete the photo the wall reports.
                startActivityForResult(new Intent(ctx, PhotoWallActivity.class).putExtra("position", position)
                                .putStringArrayListExtra("list", imgs).putExtra("type", "own"),
                        5001);
            }
        });
        findViewById(R.id.add_img_layout).setOnClickListener(this);
        initCompanyData();
    }

    /**
     * Reads from the app's stored user, not from dto, and returns early when there is no company
     * yet, leaving the fields empty and the counter at its layout default.
     */
    private void initCompanyData() {
        if (app.getUserInfo() == null || app.getUserInfo().getCompanyDTO() == null) {
            return;
        }
        List<CompanyImageDTO> list = app.getUserInfo().getCompanyDTO().getCompanyImageDTOList();
        if (list != null && list.size() > 0) {
            // The counter is set from the server list size before the loop, so four stored images
            // show 4/9.
            updateCount(list.size());
            for (int i = 0; i < list.size(); i++) {
                CompanyImageDTO companyImage = list.get(i);
                imgs.add(companyImage.getImgAddress());
                adapter.notifyDataSetChanged();
                // Asks the grid to measure again after each added address so new rows get space.
                grid.requestLayout();

            }
        }
        // Each text field is filled only when the stored value is non-empty, so blank values leave
        // the layout's default text.
        if (!TextUtils.isEmpty(app.getUserInfo().getCompanyDTO().getCompanyWxId()))
            wechat_number.setText(app.getUserInfo().getCompanyDTO().getCompanyWxId());
        if (!TextUtils.isEmpty(app.getUserInfo().getCompanyDTO().getCompanyVedioAddress()))
            video_address.setText(app.getUserInfo().getCompanyDTO().getCompanyVedioAddress());
        if (!TextUtils.isEmpty(app.getUserInfo().getCompanyDTO().getCompanyWWW()))
            website_address.setText(app.getUserInfo().getCompanyDTO().getCompanyWWW());
    }

    private void updateCount(int count) {
        company_pic_num.setText(count + "/" + MAX_COUNT);
    }

    @Override
    protected void initListener() {
        next.setOnClickListener(this);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.next:// 下一步
                // Nothing is sent without a stored user with a non-zero id; the click is then
                // ignored without a message.
                if (app.getUserInfo()==null||app.getUserInfo().getUserId()==0)
                    return;
                showDialog();
                // A CompanyDTO is created for a user that has none yet.
                if (dto.getCompanyDTO() == null) {
                    dto.setCompanyDTO(new CompanyDTO());
                }

                // Field text is copied as typed, empty strings included, replacing the previous
                // values.
                dto.getCompanyDTO().setCompanyWxId(wechat_number.getText().toString());
                dto.getCompanyDTO().setCompanyVedioAddress(video_address.getText().toString());
                dto.getCompanyDTO().setCompanyWWW(website_address.getText().toString());
                // The image list is rebuilt from imgs on every submit, so photos removed on the
                // wall drop out of the saved data and an empty grid sends an empty list.
                List<CompanyImageDTO> imgDtoList = new ArrayList<>();
                if (imgs.size() > 0)
                    for (String img : imgs) {
                        CompanyImageDTO imgDto = new CompanyImageDTO();
                        imgDto.setImgAddress(img);
                        imgDtoList.add(imgDto);
                    }
                dto.getCompanyDTO().setCompanyImageDTOList(imgDtoList);
                // The whole dto is sent as JSON; the response body is not read, and success alone
                // triggers the local update.
                ApiManager.getInstance(ctx).send(new ApiRequest<UserDTO>(ctx,
                        "https://api.example/app/rest/user/v1/updateCompanyInfo",
                        UserDTO.class,
                        ApiData.UPDATE_COMPANY.setParams(dto), "JSON",
                        new OnResultListener<UserDTO>() {

                            @Override
                            public void onResult(UserDTO response) {
                                // Stores the locally built dto, not the response, as the app's
                                // user, and sets role 2.
                                app.setUserInfo(dto);
                                app.setRole(2);
                                dismissDialog();
                                showToastSafe("公司信息上传成功", 1000);
                                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                intent.putExtra("item", "3");
                                // CLEAR_TOP finishes the activities above an existing MainActivity
                                // in the task, this screen included.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }

                            @Override
                            public void onResultError(String msg, int code) {
                                // dto keeps the edited values, so pressing next again resends
                                // them.
                                showToastSafe("公司信息上传失败", 1000);
                                dismissDialog();
                            }
                        }));
                break;
            case R.id.add_img_layout:
                // Blocks the picker once nine photos are present, e.g. imgs.size() of 9 shows the
                // limit message.
                if (imgs.size() >= MAX_COUNT) {
                    ToastUtils.showMessage("最多只能选择" + MAX_COUNT + "张照片");
                    return;
                }
                Intent mIntent = new Intent(this, ChangePhotoActivity.class);
                mIntent.putExtra("requestType", 1006);
                mIntent.putExtra("type", ChangePhotoActivity.ImgeStyle.DEFAULT_GET);
                // onActivityResult looks for the picker's result code 1001, not this request code,
                // to receive the picked path.
                startActivityForResult(mIntent, 1006);
                overridePendingTransition(R.anim.take_photo_anim_in, 0);
                break;
        }

    }

    @Override
    protected void refreshData(int flag) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Matched by result code alone, whatever the request; the picked file path arrives under
        // PicPath.
        if (resultCode == 1001) {
            String path = data.getStringExtra("PicPath");

            //TODO 这里只是传了一张
            updateImg(path);
        }
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                case 5001:
                    // The photo wall returns the index to delete under "item", with -1 when
                    // absent, which leaves the list as it was; item 2 of [a, b, c] leaves [a, b]
                    // and shows 2/9.
                    int index = data.getIntExtra("item", -1);
                    if (index >= 0) {
                        imgs.remove(index);
                        adapter.notifyDataSetChanged();
                        updateCount(imgs.size());
                    }
                    break;
            }
    }

    public void updateImg(String url) {
        // An empty path ends here without showing the dialog or uploading.
        if (StringUtil.isEmpty(url))
            return;

        // The decode tests that the path is a readable image; the upload starts only when it
        // returns a bitmap.
        Bitmap scalBitmap = BitmapFactory.decodeFile(url);
        if (scalBitmap != null) {
            uploadImg();
        }
    }

    /**
     * Uploads the cached portrait.png for the current user rather than a path argument; on success
     * the returned address is appended to imgs and the counter and grid are refreshed.
     */
    private void uploadImg() {
        LogUtil.i(TAG, "____: " + mFileCache.getFile("portrait.png"));
        showDialog();

        ApiManager.getInstance(ctx).send(new ApiRequest<String>(ctx,
                "https://api.example/app/rest/user/v1/uploadFile",
                String.class,
                ApiData.UploadFile.setParams("", app.getUserInfo().getUserId() + "", mFileCache.getFile("portrait.png")),

                new OnResultListener<String>() {

                    @Override
                    public void onResult(String response) {
                        LogUtil.i(TAG, "成功上传图片!");
                        dismissDialog();
                        // A null body leaves the grid and counter as they were, though the dialog
                        // is already closed.
                        if (response != null) {
                            UserDTO dto = app.getUserInfo();
                            List<CompanyImageDTO> list = dto.getCompanyDTO() == null ? null : dto.getCompanyDTO().getCompanyImageDTOList();
                            if (list == null) {
                                list = new ArrayList<CompanyImageDTO>();
                            }
                            uploadImgUrl = response;
                            imgs.add(uploadImgUrl);
                            // Builds the same text as updateCount, e.g. a fifth photo shows 5/9.
                            company_pic_num.setText(imgs.size() + "/" + MAX_COUNT);
                            adapter.notifyDataSetChanged();
                            LogUtil.i(TAG, "____地址:" + response);

                        }

                    }

                    @Override
                    public void onResultError(String msg, int code) {
                        // The server's message is shown as is, and imgs is left unchanged.
                        showToastSafe(msg, 2000);
                        dismissDialog();
                    }
                }));
    }
}
