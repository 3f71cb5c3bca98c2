/*
 * Shows one order's rating in a dialog. The constructor fills in the commenter's name, picture and
 * the caption of the second score, and keeps the score and label views. It then asks the comment
 * service for the order's ratings. The reply handler picks one rating and writes its three scores,
 * their mean, its text and one view per label. A failed request closes the dialog.
 */
package com.elmedex.app.Customer;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elmedex.app.R;
import com.elmedex.app.util.XutilsImageLoader;
import com.elmedex.app.util.http.ApiData;
import com.elmedex.app.util.http.ApiManager;
import com.elmedex.app.util.http.ApiRequest;
import com.elmedex.app.util.http.OnResultListener;
import com.elmedex.app.view.AutoNextLineLinearlayout;
import com.elmedex.app.view.CircleImageView;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * One order's rating by the commenter named name. type "1": a company rated a person (project
 * quality); otherwise a person rated a company (payment speed).
 */
public class CustomerCommentDialog extends Dialog {

    private TextView total_num, communicate_num, second_num, recooperate_num, content;
    private AutoNextLineLinearlayout labels;
    /**
     * The mean gets one decimal place: scores 4, 5 and 3 give 12 / 3 = "4.0", and 4.5, 5 and 4
     * give "4.5".
     */
    private DecimalFormat df = new DecimalFormat("0.0");

    public CustomerCommentDialog(Context context, String orderId, int role, final String name, String img, final String type) {
        super(context, R.style.Dialog2);
        setContentView(R.layout.customer_comment_dialog_layout);
        ((TextView) findViewById(R.id.comment_name)).setText(name);
        // Without a picture, the head view keeps what the layout gives it.
        if (!TextUtils.isEmpty(img)) {
            XutilsImageLoader.getInstance(context).display((CircleImageView) findViewById(R.id.comment_head), img, false, 3);
        }
        ((TextView) findViewById(R.id.comment_second_text)).setText("1".equals(type) ? "项目完成质量" : "付款速度");
        total_num = (TextView) findViewById(R.id.comment_total_num);
        communicate_num = (TextView) findViewById(R.id.comment_communicate_num);
        second_num = (TextView) findViewById(R.id.comment_second_num);
        recooperate_num = (TextView) findViewById(R.id.comment_recooperate_num);
        content = (TextView) findViewById(R.id.comment_content);
        labels = (AutoNextLineLinearlayout) findViewById(R.id.comment_labels);

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("orderId", orderId);
        map.put("role", role + "");
        // The views are looked up before sending because the reply handler writes into these
        // fields when the answer arrives.
        ApiManager.getInstance(context).send(new ApiRequest<String>(context, "https://api.example/app/rest/user/v1/getComment",
                String.class, ApiData.GET_COMMENT.setParams(map), new OnResultListener<String>() {
            @Override
            public void onResult(String response) {
                JSONArray jarr = JSONObject.parseArray(response);
                // With no ratings the dialog stays open and shows only the name, picture and
                // caption.
                if (jarr == null || jarr.size() == 0) {
                    return;
                }
                // 查找该评价人的评价，找不到时使用最后一条
                JSONObject obj = null;
                for (int i = 0; i < jarr.size(); i++) {
                    obj = jarr.getJSONObject(i);
                    JSONObject user = obj.getJSONObject("user");
                    // The name is compared with companyName for type "1" and with nickName
                    // otherwise, so one dialog serves both rating directions. A null name never
                    // matches.
                    if (user != null && name != null && name.equals(user.getString("1".equals(type) ? "companyName" : "nickName"))) {
                        break;
                    }
                }
                // fastjson's getFloatValue gives 0 for a missing score, so a partial rating still
                // shows, and the gap lowers the mean.
                float first = obj.getFloatValue("communicate_num");
                float second = obj.getFloatValue("1".equals(type) ? "work_num" : "pay_num");
                float third = obj.getFloatValue("recooperate_num");
                // Each score shows as Java prints a float, e.g. "4.0"; only the mean goes through
                // df.
                communicate_num.setText(first + "");
                second_num.setText(second + "");
                recooperate_num.setText(third + "");
                total_num.setText(df.format((first + second + third) / 3f));
                content.setText(obj.getString("content"));
                JSONArray labelarr = obj.getJSONArray("lables");
                if (labelarr != null) {
                    LayoutInflater inflater = LayoutInflater.from(getContext());
                    for (int j = 0; j < labelarr.size(); j++) {
                        // Labels are added one view each, in array order, to the wrapping
                        // container; each view's text is the label's content field.
                        View view = inflater.inflate(R.layout.adapter_labels_item_style, null);
                        ((TextView) view.findViewById(R.id.adapter_text)).setText(labelarr.getJSONObject(j).getString("content"));
                        labels.addView(view);
                    }
                }
            }

            @Override
            public void onResultError(String msg, int code) {
                // On failure the dialog closes itself rather than staying up with empty scores.
                dismiss();
            }
        }));
    }
}
