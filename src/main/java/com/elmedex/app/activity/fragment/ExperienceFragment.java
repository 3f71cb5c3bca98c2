/*
 * Feedback form. The user types a message, may attach one image and, when not logged in, gives a
 * phone number, then submits. updateImg takes a picked image path, shows the bitmap and starts an
 * upload whose response stores the returned URL in uploadImgUrl. onClick validates the input and
 * sendCallback posts the text, URL and phone, finishing the activity on success. isUploadImg
 * records whether an image is attached and decides whether uploadImgUrl is sent.
 */
package com.elmedex.app.activity.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmedex.app.R;
import com.elmedex.app.activity.my.ChangePhotoActivity;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.base.BaseFragment;
import com.elmedex.app.dto.BaseDto;
import com.elmedex.app.dto.UploadIconBean;
import com.elmedex.app.util.LogUtil;
import com.elmedex.app.util.StringUtil;
import com.elmedex.app.util.http.ApiData;
import com.elmedex.app.util.http.ApiManager;
import com.elmedex.app.util.http.ApiRequest;
import com.elmedex.app.util.http.OnResultListener;
import com.elmedex.app.util.http.param.SuggestCallBackParams;
import com.elmedex.app.view.LoadingPage;
import com.elmedex.app.view.OrderHoriListLayout;
import com.material.widget.PaperButton;

public class ExperienceFragment extends BaseFragment implements View.OnClickListener, OrderHoriListLayout.OnImgClickListener {

    private static final String TAG = ExperienceFragment.class.getSimpleName();
    /**
     * Drives only the remaining-count label and its colour in TextChangeWatcher.
     */
    private static final int MAX_INPUT = 200;
    private ImageView uploadImg, addImg, delImg;
    private TextView tvNoticeCount, tvNotice;
    private EditText etMessEdt, etUserPhone;
    private OrderHoriListLayout mHoriListLayout;
    private PaperButton btnSubmit;
    /**
     * uploadImgUrl is filled by the upload response, while sendStrContent and userPhone are
     * captured when the submit button is pressed.
     */
    private String uploadImgUrl, sendStrContent, userPhone;
    private RelativeLayout rlImgLayout;
    /**
     * Set true once a picked image decodes and cleared by the delete button. This flag, not
     * uploadImgUrl, tells sendCallback whether an image is attached.
     */
    private boolean isUploadImg;

    public ExperienceFragment(BaseActivity act) {
        super(act);
        this.mActivity = act;
    }

    public ExperienceFragment() {
        super();
    }

    @Override
    public void onImgClick(int index) {

    }

    /**
     * Handles the add-image, delete and submit views registered in initListener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.callback_img_add:
            ChangePhotoActivity.actionChangePhotoAct(mActivity, ChangePhotoActivity.ImgeStyle.DEFAULT_GET);
            // Slides the picker in with the custom enter animation; the 0 gives the current
            // activity no exit animation.
            mActivity.overridePendingTransition(R.anim.take_photo_anim_in, 0);
            break;
        case R.id.callback_delete:
            // Hides the preview and shows the add button again. uploadImgUrl stays set here, but
            // sendCallback nulls it because the flag is now false.
            isUploadImg = false;
            updateViewState(isUploadImg);
            break;
        case R.id.callback_submit:
            // The message is trimmed, so text made only of whitespace counts as empty.
            sendStrContent = etMessEdt.getText().toString().trim();
            if (StringUtil.isEmpty(sendStrContent)) {
                mActivity.showToastSafe("请输入意见反馈的内容", 2000);
            } else {

                // The phone number is read untrimmed and checked only for a guest, when
                // getUserInfo() is null. It must then be exactly 11 characters, so a 10-character
                // entry is rejected and submission stops.
                userPhone = etUserPhone.getText().toString();
                // 未登录时需要填写联系手机号
                if(mActivity.app.getUserInfo()==null){
                if (StringUtil.isEmpty(userPhone)) {
                    mActivity.showToastSafe("请输入您的手机号，方便我们联系您.", 2000);
                    return;
                }
                if (userPhone.length() != 11) {
                    mActivity.showToastSafe("输入的手机号必须为11位", 2000);
                    return;
                }
                }
                sendCallback();
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void loadMain() {
        mContentView.setState(LoadingPage.STATE_SUCCEED);
    }

    @Override
    protected LoadingPage.LoadResult load() {
        return null;
    }

    @Override
    protected View createLoadedView() {
        View rootView = null;
        rootView = View.inflate(mActivity, R.layout.expierence_fratment_layout, null);
        initView(rootView);
        initListener();
        return rootView;
    }

    private void initView(View rootView) {
        etMessEdt = (EditText) rootView.findViewById(R.id.callback_edt);
        rlImgLayout = (RelativeLayout) rootView.findViewById(R.id.upload_img_layout);
        tvNoticeCount = (TextView) rootView.findViewById(R.id.callbac_mess_notice_count);
        etUserPhone = (EditText) rootView.findViewById(R.id.user_connect_phone);
        // Initial counter before any typing; TextChangeWatcher keeps it updated afterwards.
        tvNoticeCount.setText("还可输入" + MAX_INPUT + "个字符");
        btnSubmit = (PaperButton) rootView.findViewById(R.id.callback_submit);
        addImg = (ImageView) rootView.findViewById(R.id.callback_img_add);
        delImg = (ImageView) rootView.findViewById(R.id.callback_delete);
        uploadImg = (ImageView) rootView.findViewById(R.id.callback_img);
        // The phone field is shown only to guests, which matches the check in onClick.
        if(mActivity.app.getUserInfo()==null){
            etUserPhone.setVisibility(View.VISIBLE);
        }else{
            etUserPhone.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        btnSubmit.setOnClickListener(this);
        addImg.setOnClickListener(this);
        etMessEdt.addTextChangedListener(new TextChangeWatcher(mActivity));
        delImg.setOnClickListener(this);
    }

    /**
     * Decodes the file at imgPath; an empty path or a file that fails to decode changes nothing.
     * On success it shows the bitmap, starts the upload, switches to the preview layout and sets
     * isUploadImg.
     */
    public void updateImg(String imgPath) {
        if (!StringUtil.isEmpty(imgPath)) {
            Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
            if (bitmap != null) {
                uploadImg.setImageBitmap(bitmap);
                uploadImg();
                updateViewState(true);
                isUploadImg = true;
            }
        }
    }

    /**
     * Sends the file cache's portrait.png with the /feedbackSnapshoot parameter. On success,
     * imageUrl from the response goes into uploadImgUrl; on error only a toast shows. A submit
     * made before the response arrives sends whatever uploadImgUrl held at that moment.
     */
    private void uploadImg() {
        LogUtil.i(TAG, "____: "+ mActivity.mFileCache.getFile("portrait.png"));
        ApiManager.getInstance(mActivity)
                .send(new ApiRequest<UploadIconBean>(mActivity, "https://app.example/app/rest/image", UploadIconBean.class,
                        ApiData.UploadIcon.setParams("/feedbackSnapshoot", mActivity.mFileCache.getFile("portrait.png")), new OnResultListener<UploadIconBean>() {

                            @Override
                            public void onResultError(String message, int code) {
                                mActivity.showToastSafe(message, 2000);
                            }

                            @Override
                            public void onResult(UploadIconBean result) {
                                LogUtil.i(TAG, "成功上传图片!");
                                if (result != null) {
                                    LogUtil.i(TAG, "path1: "+result.imagePath);
                                    LogUtil.i(TAG, "path2: "+result.imageUrl);
                                    uploadImgUrl = result.imageUrl;
                                    LogUtil.i(TAG, "____地址:" +uploadImgUrl);
                                }
                            }
                        }));
    }

    /**
     * Shows the activity's dialog, which both callbacks dismiss. On error the form stays open and
     * shows the server message; on success a toast shows and the activity finishes.
     */
    private void sendCallback() {
        mActivity.showDialog();
        // Deleting an image leaves uploadImgUrl set, so it is cleared here so that no image is
        // sent.
        if(!isUploadImg){
        	uploadImgUrl=null;
        }
        ApiManager.getInstance(mActivity)
                .send(new ApiRequest<BaseDto>(mActivity, "https://app.example/app/rest/feedback/add", BaseDto.class,
                        ApiData.SuggestCallBack.setParams(new SuggestCallBackParams(sendStrContent, uploadImgUrl, userPhone)), new OnResultListener<BaseDto>() {

                            @Override
                            public void onResultError(String message, int code) {
                                mActivity.dismissDialog();
                                mActivity.showToastSafe(message, 2000);
                            }

                            @Override
                            public void onResult(BaseDto result) {
                                mActivity.dismissDialog();
                                mActivity.showToastSafe("提交成功,谢谢您珍贵的意见反馈。", 2000);
                                mActivity.finish();
                            }
                        }));

    }

    /**
     * true swaps the add button for the preview layout; false swaps them back.
     */
    private void updateViewState(boolean isUploadimg) {
        if (isUploadimg) {
            addImg.setVisibility(View.GONE);
            rlImgLayout.setVisibility(View.VISIBLE);
        } else {
            addImg.setVisibility(View.VISIBLE);
            rlImgLayout.setVisibility(View.GONE);
        }
    }

    class TextChangeWatcher implements TextWatcher {

        private Context context;

        public TextChangeWatcher(Context context) {
            super();
            this.context = context;
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * Counts the trimmed text against MAX_INPUT. With 195 characters the label shows 5 left in
         * the normal colour. At 200 or more it turns red, and 203 characters shows -3.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String str = s.toString().trim();
            if (str == null || "".equalsIgnoreCase(str)) {
                tvNoticeCount.setText("还可输入" + MAX_INPUT + "个字符");
            } else {
                tvNoticeCount.setText("还可输入" + (MAX_INPUT - str.length()) + "个字符");
                if (str.length() >= MAX_INPUT) {
                    tvNoticeCount.setTextColor(Color.RED);
                } else {
                    tvNoticeCount.setTextColor(mActivity.getColor(R.color.text_black_light));
                }
            }
        }
    }

}
