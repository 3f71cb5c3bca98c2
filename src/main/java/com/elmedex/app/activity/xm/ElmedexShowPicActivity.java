/*
 * Shows a project agreement image and, when the next button is pressed, posts either an
 * application or a selection to the server. initView copies every intent extra into fields. It
 * then picks the image source in this order: the "url" extra directly, then the
 * generateCooperation response when fenzipackage is "yes", and otherwise the agree_url of an
 * applyPublish response. onClick later reads the same fields to choose between apply(), which
 * posts to the selectApply endpoint, and selectApply(), which posts to applyPublish. Every request
 * shows a progress dialog and dismisses it in both the success and the error callback.
 */
package com.elmedex.app.activity.xm;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.elmedex.app.R;
import com.elmedex.app.activity.MainActivity;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.dto.user.Apply;
import com.elmedex.app.util.XutilsImageLoader;
import com.elmedex.app.util.http.ApiData;
import com.elmedex.app.util.http.ApiManager;
import com.elmedex.app.util.http.ApiRequest;
import com.elmedex.app.util.http.OnResultListener;
import com.material.widget.PaperButton;

import java.util.HashMap;
import java.util.Map;

public class ElmedexShowPicActivity extends BaseActivity {


    public static final String TAG = ElmedexShowPicActivity.class.getSimpleName();

    ImageView show_pic;
    PaperButton next;

    String requireId = null;
    String url = null;
    String applyId = null;

    /**
     * Used only by apply(). When this is empty, apply() sends the current user's id as
     * selectUserId instead.
     */
    String selectUserId = null;

    /**
     * The fee fields are only passed through from the intent into selectApply(), and they are sent
     * only when buyNum is non-empty.
     */
    String buyNum;
    String totalFee;
    String firstFeeLevel;
    String secondFeeLevel;
    String thirdFeeLevel;
    String feeLevel;

    /**
     * Only the exact value "yes" selects the generated-contract path in initView. Any other value,
     * including null, falls through to init().
     */
    String fenzipackage =null;

    /**
     * @explain 跳转到当前activity
     */
    public static  void actionToShowPicAct(Context context){
        Intent mIntent = new Intent(context,ElmedexShowPicActivity.class);
        context.startActivity(mIntent);
    }

    @Override
    protected int getLayoutResource() {   return R.layout.elmedex_xm_showpic_layout;   }

    @Override
    protected void initData() {}

    @Override
    protected void initView() {
        setHeadView("交易条款");
        show_pic = (ImageView)findViewById(R.id.show_pic);
        next = (PaperButton)findViewById(R.id.next);
        requireId = getIntent().getStringExtra("requireId");
        url = getIntent().getStringExtra("url");
        applyId  = getIntent().getStringExtra("applyId");
        buyNum = getIntent().getStringExtra("buyNum");
        totalFee = getIntent().getStringExtra("totalFee");
        firstFeeLevel = getIntent().getStringExtra("firstFeeLevel");
        secondFeeLevel = getIntent().getStringExtra("secondFeeLevel");
        thirdFeeLevel = getIntent().getStringExtra("thirdFeeLevel");
        feeLevel = getIntent().getStringExtra("feeLevel");
        selectUserId  = getIntent().getStringExtra("userId");
        fenzipackage = getIntent().getStringExtra("fenzipackage");
        // A non-empty url skips all network loading. The server is asked for an image only when no
        // url was handed in.
        if(!TextUtils.isEmpty(url)){
            XutilsImageLoader.getInstance(ctx).display(show_pic,url,false,3);
        }else{
            if("yes".equals(fenzipackage)){
                doUpload();
            }else {
                init(requireId);
            }
        }
    }

    @Override
    protected void initListener() {  next.setOnClickListener(this);    }

    @Override
    protected void refreshData(int flag) {}

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.next:
                    // The selection path needs both role 2 and a non-empty applyId. If either is
                    // missing, the tap submits an application instead.
                    if(app.getRole()== 2 && !TextUtils.isEmpty(applyId)){
                            apply();
                    }else
                        selectApply();
                break;
        }
    }

    private void selectApply(){
        showDialog();
        Map<String,String> map = new HashMap<>();
        map.put("requireId",requireId);
        // This assumes a logged-in user: getUserInfo() is dereferenced without the null check that
        // init() performs.
        map.put("userId",""+app.getUserInfo().getUserId());
        if(!TextUtils.isEmpty(buyNum)){
            map.put("buyNum",""+buyNum);
            map.put("totalFee",totalFee);
            map.put("firstFeeLevel",firstFeeLevel);
            map.put("secondFeeLevel",secondFeeLevel);
            // thirdFeeLevel is included only when feeLevel parses to 3. feeLevel must be a numeric
            // string whenever buyNum is set, because parseInt runs here without a guard.
            if(Integer.parseInt(feeLevel)==3){
                map.put("thirdFeeLevel",thirdFeeLevel);
            }
            map.put("feeLevel",feeLevel);
        }

        ApiManager.getInstance(ctx).send(new ApiRequest<>(ctx, "https://api.example/rest/project/v1/applyPublish", Apply.class, ApiData.APPLY_PUBLISH.setParams(map), new OnResultListener<Apply>() {
            @Override
            public void onResult(Apply response) {
                // On success the user goes to MainActivity with item "1". This activity is not
                // finished, so it stays on the back stack.
                startActivity(new Intent(ctx,MainActivity.class).putExtra("item","1"));
                dismissDialog();
            }
            @Override
            public void onResultError(String message, int errorCode) {
                dismissDialog();
                showToastSafe(message, 1000);
            }
        }));
    }

    private void apply(){
        showDialog();
        Map<String,String> map = new HashMap<>();
        map.put("applyId",applyId);
        // An empty or null userId extra means the current user selects themself. For example, no
        // extra with a logged-in user id of 42 sends selectUserId "42".
        if(TextUtils.isEmpty(selectUserId)){
            map.put("selectUserId",""+app.getUserInfo().getUserId());
        }else{
            map.put("selectUserId",selectUserId);
        }
        ApiManager.getInstance(ctx).send(new ApiRequest<>(ctx, "https://api.example/rest/project/v1/selectApply", Apply.class, ApiData.SELECT_APPLY.setParams(map), new OnResultListener<Apply>() {
            @Override
            public void onResult(Apply response) {
                startActivity(new Intent(ctx,MainActivity.class).putExtra("item","1"));
                dismissDialog();
            }
            @Override
            public void onResultError(String message, int errorCode) {
                dismissDialog();
                showToastSafe(message, 1000);
            }
        }));
    }

    private void init(String re){
        showDialog();
        Map<String,String> map = new HashMap<>();
        map.put("requireId",re);
        // userId is added only for a logged-in user with a non-zero id. Otherwise only requireId
        // is posted.
        if(app.getUserInfo() !=null && app.getUserInfo().getUserId() !=0){
            map.put("userId",""+app.getUserInfo().getUserId());
        }
        ApiManager.getInstance(ctx).send(new ApiRequest<>(ctx, "https://api.example/rest/project/v1/applyPublish", Apply.class, ApiData.APPLY_PUBLISH.setParams(map), new OnResultListener<Apply>() {
            @Override
            public void onResult(Apply response) {
                // The image is shown only when the response carries an agree_url. With no
                // agree_url, show_pic keeps its layout default.
                if(!TextUtils.isEmpty(response.getAgree_url())){
                    XutilsImageLoader.getInstance(ctx).display(show_pic, response.getAgree_url(), false, 3);
                }
                dismissDialog();
            }
            @Override
            public void onResultError(String message, int errorCode) {
                dismissDialog();
                showToastSafe("加载详情出错", 1000);
            }
        }));
    }

    private void doUpload(){
        showDialog();
        Map<String,String >map = new HashMap<>();
        map.put("requireId",""+requireId);
        ApiManager.getInstance(ctx).send(new ApiRequest<>(ctx, "https://api.example/rest/project/v1/generateCooperation", String.class, ApiData.GENERATE_COOPERATION.setParams(map), new OnResultListener<String>() {
            @Override
            public void onResult(String response) {
                // The body of the response string is itself used as the image URL of the generated
                // contract.
                if(!TextUtils.isEmpty(response)){
                    XutilsImageLoader.getInstance(ctx).display(show_pic, response, false, 3);
                }
                dismissDialog();
            }
            @Override
            public void onResultError(String message, int errorCode) {
                dismissDialog();
                showToastSafe("生成合同出错", 1000);
            }
        }));
    }
}
