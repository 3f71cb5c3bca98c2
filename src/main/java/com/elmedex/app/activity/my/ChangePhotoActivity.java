/*
 * Dialog-styled avatar picker that offers taking a photo, choosing from the gallery, or opening a
 * default-avatar list, the last shown only when the "user" extra equals "user". A default choice
 * is forwarded straight to the caller with DEFAULT_CODE. Camera and gallery results end up in the
 * cached file portrait.png, are rotated by setResultPhoto and re-saved, and the saved path is
 * returned as "PicPath" with result code 1001. The "type" extra picks direct use (DEFAULT_GET) or
 * a pass through the system crop screen at 360×360 (CROP_GET). Control runs onClick →
 * startActivityForResult → onActivityResult, dispatched by request code → setResultPhoto → finish.
 */
package com.elmedex.app.activity.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elmedex.app.R;
import com.elmedex.app.activity.userin.ElmedexDefaultHeadActivity;
import com.elmedex.app.activity.userin.ElmedexUserMaterailActivity;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.util.BitmapUtil;
import com.elmedex.app.util.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ChangePhotoActivity extends BaseActivity {
    private static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Equals Activity.RESULT_CANCELED (0), so cancelled sub-activities are ignored in
     * onActivityResult.
     */
    private static final int NONE = 0;

    /**
     * Request codes for the camera, gallery and the two crop passes; the default-avatar screen
     * uses the literal 1000 instead.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_PHOTO = 2;

    private static final int CROP_CAMREA_PICTURE = 3;
    private static final int CROP_PHOTO_PICTURE = 4;

    private static final String TAG = ChangePhotoActivity.class.getSimpleName();

    /**
     * 由于requestCode是分多种类型的， 所以如果要跳转Activity并用startActivityForResult返回结果时做区分的值
     * ------------------------------------
     * 请区分使用的图片的类型的时候使用， </br>
     * DEFAULT_GET:默认拍照或者本地打开,参数code为：1006 </br>
     * CROP_GET:     剪切获取</br>
     * --------------------------------
     */
    public interface ImgeStyle {
        int DEFAULT_GET = 1;
        int CROP_GET = 2;
    }

    private Button takePhoto;
    // 获取相册图片
    private Button picPhoto;
    private Button cancel;

    private LinearLayout rlBackLayout;
    /**
     * Stays DEFAULT_GET when the launching intent has no "type" extra.
     */
    public int mDefaultType = ImgeStyle.DEFAULT_GET;

    /**
     * File URI of tempFile, passed as the camera's EXTRA_OUTPUT so the photo lands in
     * portrait.png; tempBitmap holds the last decoded gallery bitmap and is recycled before reuse.
     */
    private Uri mTempUri;
    private File tempFile;
    private Bitmap tempBitmap;

    // 选择默认头像
    private Button btn_pick_default;

    String user = "";
    View third_view;

    /**
     * 方法：actionChangePhotoAct
     *
     * @param context
     * @param type    :页面跳转上传的类型
     */
    public static void actionChangePhotoAct(BaseActivity context, int type) {
        Intent mIntent = new Intent(context, ChangePhotoActivity.class);
        mIntent.putExtra("requestType", 1006);
        mIntent.putExtra("type", type);
        context.startActivityForResult(mIntent, 1006);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.media_choose_picture_dialog;
    }

    @Override
    protected void initData() {
        mIntent = getIntent();
        if (mIntent != null) {
            // initUI reads mIntent as well, so it depends on this having run first.
            mDefaultType = mIntent.getIntExtra("type", ImgeStyle.DEFAULT_GET);
        }
    }

    @Override
    protected void initView() {
        // initFilePath must run before any button click, because the camera case reads mTempUri.
        getArea();
        // 初始化一个文件
        initFilePath();

        initUI();

    }

    private void initUI() {
        takePhoto = (Button) findViewById(R.id.btn_take_photo);
        picPhoto = (Button) findViewById(R.id.btn_pick_photo);
        cancel = (Button) findViewById(R.id.btn_cancel);
        btn_pick_default = (Button) findViewById(R.id.btn_pick_default);

        rlBackLayout = (LinearLayout) findViewById(R.id.pop_layout);
        third_view = findViewById(R.id.third_view);

        // 多个默认头像
        user = mIntent.getStringExtra("user");
        // Both the default-avatar button and its divider are revealed only for this exact extra
        // value.
        if ("user".equals(user)) {
            btn_pick_default.setVisibility(View.VISIBLE);
            third_view.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void initListener() {
        cancel.setOnClickListener(this);
        picPhoto.setOnClickListener(this);
        takePhoto.setOnClickListener(this);

        btn_pick_default.setOnClickListener(this);
    }


    /**
     * 方法：getArea 功能:窗口宽度设为屏幕宽度
     */
    public void getArea() {
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Stretches the dialog window to the full display width.
        layoutParams.width = display.getWidth();
        getWindow().setAttributes(layoutParams);

    }

    // 点击界面外，关闭当前页面
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that no child view consumes closes the picker with the slide-out animation.
        finish();
        overridePendingTransition(0, R.anim.take_photo_anim_out);
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.btn_cancel:
                // 取消当前的dialog：
                finish();
                overridePendingTransition(0, R.anim.take_photo_anim_out);
                break;

            case R.id.btn_take_photo:
                // A null URI is only logged; the camera intent is still launched.
                if (mTempUri == null) {
                    LogUtil.e(TAG, "image uri can't be null");
                }
                // The camera writes its image to mTempUri, so the camera branches of
                // onActivityResult read the file, not the returned data.
                Intent chooseIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                chooseIntent.putExtra(MediaStore.EXTRA_OUTPUT, mTempUri);
                startActivityForResult(chooseIntent, REQUEST_CAMERA);
                break;

            case R.id.btn_pick_photo:
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        IMAGE_UNSPECIFIED);
                startActivityForResult(intent, REQUEST_PHOTO);

                break;

            case R.id.btn_pick_default:
                // 多个默认头像
                Intent defaultIntent = new Intent(this, ElmedexDefaultHeadActivity.class);
                // 1000 matches the check at the top of onActivityResult.
                startActivityForResult(defaultIntent, 1000);
                break;
            default:
                break;
        }

    }

    @Override
    protected void refreshData(int flag) {

    }

    /**
     * 初始化照片的临时文件
     */
    public void initFilePath() {
        // The same portrait.png is read back in setResultPhoto, so every camera or gallery path
        // must leave the image in this file.
        tempFile = mFileCache.getFile("portrait.png");
        mTempUri = Uri.fromFile(tempFile);
        LogUtil.i(TAG, "tempUrl: " + mTempUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // A cancelled result (0) skips everything and leaves the picker open.
        if (resultCode != NONE) {
            // 收到头像，剪切图片已获取当前的头像 上传则返回结果到调用界面进行处理
            if (1000 == requestCode) {
                // 多个默认头像
                setResult(ElmedexUserMaterailActivity.DEFAULT_CODE, data);
                finish();
            } else {
                // 相册选取的
                if (requestCode == REQUEST_PHOTO) {
                    // With no data the picker just logs and stays open.
                    if (data == null) {
                        LogUtil.e(TAG, "获取图像资源出错");
                        return;
                    }
                    // 使用bitmap为直接保存使用数据的类型，不进行裁剪的
                    // 请求过来的是那种图片
                    switch (mDefaultType) {
                        case ImgeStyle.DEFAULT_GET:
                            try {
                                //使用固定的头像传递
                                if (tempBitmap != null) { // 先回收，释放内存
                                    tempBitmap.recycle();
                                }
                                // If decoding or saving throws, the exception is only printed and
                                // setResultPhoto still runs on whatever portrait.png holds.
                                tempBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                                // 保存到指定位置
                                LogUtil.i(TAG, "保存图片");
                                // 保存到指定的文件中，设定为360
                                BitmapUtil.saveBitmaToPortrait(mFileCache, tempBitmap, 360.0F);
                                LogUtil.i(TAG, "保存图片结束");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            // 加载与获取
                            setResultPhoto(1001);

                            finish();
                            break;
                        case ImgeStyle.CROP_GET:
                            // 要求剪切图片去掉使用bitmap的直接进行界面传递技术
                            startPhotoZoom(data.getData(), CROP_PHOTO_PICTURE);
                            break;

                        default:
                            break;
                    }

                }
                // 拍照上传的
                if (requestCode == REQUEST_CAMERA) {
                    // 要求剪切图片去掉使用bitmap的直接进行界面传递技术
                    switch (mDefaultType) {
                        // The camera has already written portrait.png, so no decoding is needed
                        // before returning the result.
                        case ImgeStyle.DEFAULT_GET:
                            // 加载与获取
                            setResultPhoto(1001);
                            finish();
                            break;

                        case ImgeStyle.CROP_GET:
                            // The crop source is the camera's own output file.
                            startPhotoZoom(mTempUri, CROP_CAMREA_PICTURE);
                            break;

                        default:
                            break;
                    }
                }
                // 拍照裁剪结束
                if (requestCode == CROP_CAMREA_PICTURE) {
                    Log.i("onActivityResult", "requestCode success!!!!CROP_PICTURE");
                    // 裁剪后的图片在 data 中返回，存入拍照的文件
                    if (data != null && data.getExtras() != null) {
                        // With return-data set, the cropped bitmap arrives in the "data" extra and
                        // overwrites tempFile; if absent, setResultPhoto uses the uncropped camera
                        // image.
                        saveBitmap((Bitmap) data.getExtras().getParcelable("data"), tempFile);
                    }
                    // 加载与获取
                    setResultPhoto(1001);
                    finish();
                }
                // 图库剪切返回结束，利用bitmap进行传递
                if (requestCode == CROP_PHOTO_PICTURE) {
                    // A result is set only when extras exist; otherwise the picker closes without
                    // calling setResult, so the caller gets RESULT_CANCELED.
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Bitmap bitmap = extras.getParcelable("data");
                        saveBitmap(bitmap, tempFile);
                        // 加载与获取
                        setResultPhoto(1001);
                    }
                    finish();
                }
                // Only reached for results that are neither cancelled nor from the default-avatar
                // screen.
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * 方法：setResultPhoto 功能:按旋转角度校正图片并返回结果
     *
     * @param resultCode
     */
    private void setResultPhoto(int resultCode) {
        try {
            // The rotation is read from portrait.png and applied with a Matrix, e.g. 90 degrees
            // turns a 480×640 image into 640×480. The rotated bitmap is saved again, and the
            // returned file name becomes "PicPath". Any exception is only logged, so no result is
            // set.
            int degree = BitmapUtil.getPhotoDegree(mFileCache.getFile("portrait.png").getAbsolutePath()) ;
            LogUtil.i(TAG,"图片旋转角度："+ degree);
            Matrix m = new Matrix();
            m.postRotate(degree);
            Bitmap bit = BitmapUtil.DecodeBitmap(mFileCache.getFile("portrait.png").getAbsolutePath());
            Bitmap rebitmap = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), bit.getHeight(), m, true);

            String cameraFileName = BitmapUtil.saveBitmaToPortrait(mFileCache, rebitmap, 360.0F);
            Intent _intent = new Intent();
            _intent.putExtra("PicPath", mFileCache.getFileFullName(cameraFileName));
            _intent.putExtra("resultCode", resultCode);
            setResult(resultCode, _intent);
        } catch (Exception e) {
            LogUtil.e(TAG, "ERRORRRRRRRRRR");
            // 处理获取失败的方法
            e.printStackTrace();
        }
    }

    /**
     * 由于拍照之后点击确定后不能事先想好图片名称，故图片裁剪后再进行图片保存
     */
    public void startPhotoZoom(Uri uri, int reqeustCode) {

        // Asks the system crop screen for a square (1:1) crop scaled to 360×360, returned as a
        // bitmap in the result extras.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 360);
        intent.putExtra("outputY", 360);
        intent.putExtra("return-data", true);
        // 关闭人脸识别
        intent.putExtra("noFaceDetection", true);

        startActivityForResult(intent, reqeustCode);
    }

    /**
     * @param bitmap
     * @param file
     */
    public void saveBitmap(Bitmap bitmap, File file) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 60 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 60, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the picker with the slide-out animation and is still passed on to
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogUtil.e(TAG, "KEYCODE_BACK>>>>>>>>>>>>>");
            finish();
            overridePendingTransition(0, R.anim.take_photo_anim_out);
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
