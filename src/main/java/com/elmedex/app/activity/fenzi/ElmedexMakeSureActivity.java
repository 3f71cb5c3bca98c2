/*
 * Shows a confirmation screen for one cooperation application and turns it into an order on
 * request. initView reads the application map into the shared obj field, and showApplication fills
 * the title, total and instalment views from it. The same map later supplies the target of the
 * project row link and the applyId that createOrder posts. Clicking next posts the order and
 * closes the screen on success, while clicking the project row opens a detail screen for the
 * linked requirement.
 */
package com.elmedex.app.activity.fenzi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmedex.app.R;
import com.elmedex.app.activity.xm.ElmedexRequireDetailActivity;
import com.elmedex.app.activity.xm.ElmedexTechnicalShareDetailActivity;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.util.XutilsImageLoader;
import com.elmedex.app.util.http.ApiData;
import com.elmedex.app.util.http.ApiManager;
import com.elmedex.app.util.http.ApiRequest;
import com.elmedex.app.util.http.OnResultListener;
import com.material.widget.PaperButton;

import java.util.HashMap;
import java.util.Map;

public class ElmedexMakeSureActivity extends BaseActivity {

    public static final String TAG = ElmedexMakeSureActivity.class.getSimpleName();

    ImageView cooperate;
    PaperButton next;
    TextView project_name;
    RelativeLayout project_layout;
    TextView before_money, after_money, first_rate, first_money, second_rate, second_money, third_rate,
            third_money;
    LinearLayout third;
    /**
     * Application data from the launching intent. It is null when the extra is absent, and then
     * showApplication leaves every view untouched.
     */
    HashMap<String, Object> obj = null;

    @Override
    protected int getLayoutResource() {
        return R.layout.elmedex_user_makesure_layout;
    }

    /**
     * Adds no extras, so the screen it opens finds no "obj" map.
     */
    public static void actionToMakeSureAct(Context context) {
        Intent mIntent = new Intent(context, ElmedexMakeSureActivity.class);
        context.startActivity(mIntent);
    }

    @Override
    protected void initView() {
        setHeadView("确认合作");
        next = (PaperButton) findViewById(R.id.next);
        cooperate = (ImageView) findViewById(R.id.cooperate);
        project_name = (TextView) findViewById(R.id.project_name);
        project_layout = (RelativeLayout) findViewById(R.id.project_layout);
        before_money = (TextView) findViewById(R.id.before_money);
        after_money = (TextView) findViewById(R.id.after_money);
        first_rate = (TextView) findViewById(R.id.first_rate);
        first_money = (TextView) findViewById(R.id.first_money);
        second_rate = (TextView) findViewById(R.id.second_rate);
        second_money = (TextView) findViewById(R.id.second_money);
        third_rate = (TextView) findViewById(R.id.third_rate);
        third_money = (TextView) findViewById(R.id.third_money);
        third = (LinearLayout) findViewById(R.id.third);
        project_layout.setOnClickListener(this);
        // The runtime cast checks only for HashMap; key and value types are not verified.
        obj = (HashMap<String, Object>) getIntent().getSerializableExtra("obj");
        showApplication(obj);
    }

    private void showApplication(HashMap<String, Object> obj) {
        // Nothing is shown unless fee_level is present, because it decides whether two or three
        // instalment rows are laid out.
        if (obj != null && obj.get("fee_level") != null) {
            String fee_level = obj.get("fee_level") + "";
            // The agreement image loads only for a non-blank URL; otherwise cooperate keeps
            // whatever it already showed.
            if (obj.get("agree_url") != null && !TextUtils.isEmpty(obj.get("agree_url").toString())) {
                XutilsImageLoader.getInstance(ctx).display(cooperate, obj.get("agree_url").toString(), false, 3);
            }

            project_name.setText("查看项目：" + obj.get("title"));
            // Both amount fields show the same total_fee.
            before_money.setText("￥" + obj.get("total_fee"));
            after_money.setText("￥" + obj.get("total_fee"));

            // Gives the up-front share as a percent, truncated by the int cast: 300 of 1000 gives
            // 30, and 333.3 gives 33. The fee values must parse as floats. A missing key becomes
            // the string "null", which makes parseFloat throw NumberFormatException. A total of 0
            // yields Infinity, which the cast clamps to Integer.MAX_VALUE.
            int fi = (int) (Float.parseFloat(obj.get("first_level_fee") + "") * 100 / Float.parseFloat(obj.get("total_fee") + ""));
            first_rate.setText("预付" + fi + "%");
            first_money.setText("￥" + obj.get("first_level_fee"));

            int si = (int) (Float.parseFloat(obj.get("second_level_fee") + "") * 100 / Float.parseFloat(obj.get("total_fee") + ""));
            // With three levels, the second row shows the mid-term share itself. With two, it
            // shows the final payment as the remainder 100 - fi, so the rates always add to 100
            // despite truncation (33 up front gives a final 67).
            if ("3".equals(fee_level)) {
                second_rate.setText("中期款" + si + "%");
            } else if ("2".equals(fee_level)) {
                second_rate.setText("尾款" + (100 - fi) + "%");
            }
            // Only the three-level case reveals the third row. Its rate is the remainder 100 - si
            // - fi, so 300 and 500 of a 1000 total show 30, 50 and 20.
            if ("3".equals(fee_level)) {
                third.setVisibility(View.VISIBLE);
                int i = (int) (Float.parseFloat(obj.get("third_level_fee") + "") * 100 / Float.parseFloat(obj.get("total_fee") + ""));
                third_rate.setText("尾款" + (100 - si - fi) + "%");
                third_money.setText("￥" + obj.get("third_level_fee"));
            }
            // Set for every fee level, after the level-specific rate text.
            second_money.setText("￥" + obj.get("second_level_fee"));
        }
    }

    @Override
    protected void refreshData(int flag) {

    }

    @Override
    protected void initListener() {
        next.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.next:
                createOrder();
                break;
            case R.id.project_layout:
                // Only the String "1" opens the requirement detail; any other type, including an
                // Integer 1, opens the technical share detail. Both branches need require_id to be
                // present.
                if ("1".equals(obj.get("type"))) {//选择项目
                    startActivity(new Intent(this, ElmedexRequireDetailActivity.class).putExtra("requireId", obj.get("require_id").toString()));
                } else {//选择技术分享
                    startActivity(new Intent(this, ElmedexTechnicalShareDetailActivity.class).putExtra("requireId",obj.get("require_id").toString()));
                }
                break;
        }
    }

    /**
     * Posts the current user id and the application id, so obj must be non-null and contain "id".
     * The progress dialog opened here is dismissed in both callbacks.
     */
    private void createOrder() {
        showDialog();
        Map<String, String> map = new HashMap<>();
        map.put("userId", app.getUserInfo().getUserId() + "");
        map.put("applyId", obj.get("id").toString());
        ApiManager.getInstance(ctx).send(new ApiRequest<String>(ctx, "https://api.example/app/rest/order/v1/createOrder", String.class, ApiData.CREATE_ORDER.setParams(map), new
                OnResultListener<String>() {
            @Override
            public void onResult(String object) {
                // On success the screen finishes and returns to whichever activity launched it.
                showToastSafe("确认合作成功,请到实施中查看订单信息", 1000);
                dismissDialog();
                finish();
            }

            @Override
            public void onResultError(String errorMsg, int errorCode) {
                dismissDialog();
                showToastSafe("订单生成失败", 1000);
            }
        }));
    }
}
