/*
 * Lets the user score a cooperation order on sliders, pick or type tags and write a description,
 * then posts the rating. The order map comes from the launching intent. The user's role decides
 * which second slider shows and which score field is sent. Slider listeners keep the string score
 * fields current. Tag pages are fetched from the server, and each tag, once chosen, is added to a
 * shared list that is sent with the rating and handed to the next screen. After a successful post
 * it opens FenzijiEvaluateActivity with the scores and closes itself.
 */
package com.elmedex.app.activity.fenzi;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elmedex.app.R;
import com.elmedex.app.base.AppCompactActivity;
import com.elmedex.app.util.http.ApiData;
import com.elmedex.app.util.http.ApiManager;
import com.elmedex.app.util.http.ApiRequest;
import com.elmedex.app.util.http.OnResultListener;
import com.elmedex.app.view.AutoNextLineLinearlayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class FenzijiCooperativeValuationActivity extends AppCompactActivity implements View.OnClickListener {

    String orderId = null;
    /**
     * Order data read from the "obj" intent extra; comment() reads its "id" entry, so the
     * launching intent must supply a map holding that key.
     */
    HashMap order = null;
    /**
     * Formats slider progress scaled by 0.1 to one decimal, so a progress of 73 becomes "7.3".
     */
    DecimalFormat df = new DecimalFormat("0.0");
    private SeekBar first_rate_seekbar;
    private SeekBar second_rate_seekbar;
    private SeekBar third_rate_seekbar;
    private SeekBar finish_rate_seekbar;
    private RelativeLayout finsh_layout;
    private RelativeLayout pay_layout;
    private AutoNextLineLinearlayout label_list;
    private AutoNextLineLinearlayout comment_label;
    private TextView finish_score_text;
    private TextView first_score_text;
    private TextView second_score_text;
    private TextView third_score_text;
    private TextView publish_text;

    /**
     * Scores kept as strings and sent as they are; they start at "10" to match the sliders preset
     * to full in initData, and change to the formatted form only once a slider moves.
     */
    String firstValue = "10";
    String secondValue = "10";
    String thirdValue = "10";
    String finishValue = "10";

    private EditText label_edit;
    private EditText desc;
    ImageView refresh;
    Button confirm;
    /**
     * Tags chosen for this rating, kept in the order they were picked and without repeats (see
     * addLabel).
     */
    private ArrayList labelResult = new ArrayList();
    /**
     * Page of server tags to request next; 0 means the last page has been reached and refresh taps
     * are ignored.
     */
    private int currentPage = 1;

    /**
     * Layout must be set before initData, because initData looks up every view by id.
     */
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_fenziji_cooperative_valuation);
        initData();
    }

    private void initData() {
        setHeadView("评价");
        order = (HashMap) this.getIntent().getSerializableExtra("obj");
        label_list = (AutoNextLineLinearlayout) this.findViewById(R.id.label_list);
        comment_label = (AutoNextLineLinearlayout) this.findViewById(R.id.comment_label);
        label_edit = (EditText) this.findViewById(R.id.label_edit);
        desc = (EditText) this.findViewById(R.id.desc);
        refresh = (ImageView) this.findViewById(R.id.refresh);
        confirm = (Button) this.findViewById(R.id.confirm);
        third_rate_seekbar = (SeekBar) this.findViewById(R.id.third_rate_seekbar);
        second_rate_seekbar = (SeekBar) this.findViewById(R.id.second_rate_seekbar);
        first_rate_seekbar = (SeekBar) this.findViewById(R.id.first_rate_seekbar);
        finish_rate_seekbar = (SeekBar) this.findViewById(R.id.finish_rate_seekbar);
        finish_score_text = (TextView) this.findViewById(R.id.finish_score_text);
        first_score_text = (TextView) this.findViewById(R.id.first_score_text);
        second_score_text = (TextView) this.findViewById(R.id.second_score_text);
        third_score_text = (TextView) this.findViewById(R.id.third_score_text);
        publish_text = (TextView) this.findViewById(R.id.publish_text);
        finsh_layout = (RelativeLayout) this.findViewById(R.id.finsh_layout);
        pay_layout = (RelativeLayout) this.findViewById(R.id.pay_layout);
        // Role 1 rates the second point on the payment slider; any other role gets the work-finish
        // slider instead.
        if (app.getRole() == 1) {
            pay_layout.setVisibility(View.VISIBLE);
            second_rate_seekbar.setVisibility(View.VISIBLE);
            finsh_layout.setVisibility(View.GONE);
            finish_rate_seekbar.setVisibility(View.GONE);
        } else {
            pay_layout.setVisibility(View.GONE);
            second_rate_seekbar.setVisibility(View.GONE);
            finsh_layout.setVisibility(View.VISIBLE);
            finish_rate_seekbar.setVisibility(View.VISIBLE);
        }
        // All sliders start at progress 100 and every label at "10", matching the initial score
        // strings.
        third_rate_seekbar.setProgress(100);
        second_rate_seekbar.setProgress(100);
        first_rate_seekbar.setProgress(100);
        finish_rate_seekbar.setProgress(100);
        finish_score_text.setText("10");
        first_score_text.setText("10");
        second_score_text.setText("10");
        third_score_text.setText("10");
        refresh.setOnClickListener(this);
        publish_text.setOnClickListener(this);
        confirm.setOnClickListener(this);
        // Listeners are attached after the preset progress, so those setProgress calls do not
        // rewrite the score strings; the first tag page is then loaded.
        listener();
        changeLabel();
    }

    private void listener() {
        first_rate_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int arg1, boolean arg2) {
                // Each change stores the formatted score, so the value sent later always matches
                // the number shown beside the slider.
                firstValue = df.format(seekBar.getProgress() * 0.1);
                first_score_text.setText(firstValue);
            }
        });

        second_rate_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int arg1, boolean arg2) {
                secondValue = df.format(seekBar.getProgress() * 0.1);
                second_score_text.setText(secondValue);

            }
        });

        third_rate_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int arg1, boolean arg2) {
                thirdValue = df.format(seekBar.getProgress() * 0.1);
                third_score_text.setText(thirdValue);
            }
        });

        finish_rate_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                finishValue = df.format(seekBar.getProgress() * 0.1);
                finish_score_text.setText(finishValue);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refresh:
                // Paging only moves forward; once a short page sets currentPage to 0, further taps
                // do nothing. From the start, the first tap asks for page 2.
                if (currentPage != 0) {
                    currentPage++;
                    changeLabel();
                }
                break;

            case R.id.publish_text:

                // Adds the typed tag; the edit box is left as it is, and addLabel drops text
                // already chosen.
                if (!TextUtils.isEmpty(label_edit.getText())) {
                    addLabel(label_edit.getText().toString());
                }

                break;

            case R.id.confirm:
                // Only an empty description blocks sending; text made only of spaces still passes.
                if (TextUtils.isEmpty(desc.getText().toString())) {
                    Toast.makeText(ctx, "请输入评论描述", Toast.LENGTH_LONG).show();
                } else {
                    comment();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Appends the tag to labelResult and shows it as a white-on-black chip in comment_label;
     * picking the same text again, from the server list or typed in, changes nothing.
     */
    public void addLabel(String value) {
        if (!labelResult.contains(value)) {
            labelResult.add(value);
            View view = getLayoutInflater().inflate(R.layout.adapter_label_init_item_style, null);
            TextView text = (TextView) view.findViewById(R.id.adapter_text);
            text.setBackgroundColor(Color.parseColor("#000000"));
            text.setTextColor(Color.parseColor("#ffffff"));
            comment_label.addView(view);
            text.setText(value);
        }
    }

    /**
     * Loads one page of five tags and replaces the tags on screen with it. The role sent is the
     * opposite of the user's: role 1 asks for role "2" tags, and any other role asks for role "1".
     */
    private void changeLabel() {
        showDialog();
        final HashMap<String, String> map = new HashMap<String, String>();
        map.put("currentPage", currentPage + "");
        map.put("pageSize", "5");
        if (app.getRole() == 1) {
            map.put("role", "2");
        } else {
            map.put("role", "1");
        }
        ApiManager.getInstance(ctx).send(new ApiRequest<String>(ctx, "https://api.example/app/rest/user/v1/getCommentLabel",
                String.class, ApiData.COMMENT_LABEL.setParams(map), new OnResultListener<String>() {

            @Override
            public void onResult(String t) {
                dismissDialog();
                // Reads the "list" array from the JSON reply; when it is absent, the tags on
                // screen are still cleared and the page counter stays as it is.
                JSONArray response = JSONObject.parseObject(t).getJSONArray("list");
                // A short page means there are no further labels to page through
                if (response != null && response.size() < 5) {
                    currentPage = 0;
                }
                label_list.removeAllViews();
                LayoutInflater inflater = getLayoutInflater();
                if (response != null && response.size() > 0) {
                    for (int i = 0; i < response.size(); i++) {
                        final View view = inflater.inflate(R.layout.adapter_label_init_item_style, null);
                        TextView text = (TextView) view.findViewById(R.id.adapter_text);
                        JSONObject obj = (JSONObject) response.get(i);
                        label_list.addView(view);
                        // Each tag keeps its own text in a final copy, so tapping it adds exactly
                        // that text to the chosen tags.
                        final String value = obj.getString("labelvalue");
                        text.setText(value);
                        text.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                addLabel(value);
                            }
                        });
                    }
                }
            }


            @Override
            public void onResultError(String ex, int code) {
                // On failure the loading dialog closes and the tags already shown stay in place.
                dismissDialog();
            }
        }));
    }

    /**
     * Sends the rating with the communication and re-cooperation scores, plus one role-specific
     * score. Role 1 adds pay_num, role 2 adds work_num, and any other role adds neither.
     */
    private void comment() {
        showDialog();
        final HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", app.getUserInfo().getUserId() + "");
        // Throws if the order extra is missing or has no "id" entry.
        map.put("orderId", order.get("id").toString());
        map.put("communicate_num", firstValue);
        map.put("recooperate_num", thirdValue);
        if (app.getRole() == 1) {
            map.put("pay_num", secondValue);
        }
        if (app.getRole() == 2) {
            map.put("work_num", finishValue);
        }
        map.put("content", desc.getText().toString());
        String label = "";
        // Tags are joined with commas and the trailing comma is cut off, so ["fast","polite"]
        // gives "fast,polite"; with no tags the "labels" parameter is left out.
        if (labelResult.size() > 0) {
            for (Object str : labelResult) {
                label += str + ",";
            }
            label = label.substring(0, label.length() - 1);
            map.put("labels", label);
        }
        ApiManager.getInstance(ctx).send(new ApiRequest<String>(ctx, "https://api.example/app/rest/order/v1/comment",
                String.class, ApiData.COMMENT.setParams(map), new OnResultListener<String>() {

            @Override
            public void onResult(String t) {
                // The next screen gets a single second score: the payment score for role 1,
                // otherwise the work-finish score, whichever slider was shown.
                String secondScore;
                if (app.getRole() == 1) {
                    secondScore = secondValue;
                } else {
                    secondScore = finishValue;
                }
                // Passes the same scores, description and tag list that were just posted, marked
                // with type "comment", so the next screen can show what was sent.
                startActivity(new Intent(ctx, FenzijiEvaluateActivity.class).putExtra("firstValue", firstValue).putExtra
                        ("secondValue", secondScore).putExtra("thirdValue", thirdValue).putExtra("content",
                        desc.getText().toString()).putStringArrayListExtra("labels", labelResult).putExtra("type", "comment"));
                dismissDialog();
                // This screen closes after a successful post, so going back does not return to a
                // rating that was already sent.
                finish();
            }


            @Override
            public void onResultError(String ex, int code) {
                // On failure only the dialog closes; the entered scores, tags and text remain so
                // the user can press confirm again.
                dismissDialog();
            }
        }));
    }
}
