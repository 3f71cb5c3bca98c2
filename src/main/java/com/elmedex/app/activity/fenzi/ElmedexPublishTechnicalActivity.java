/*
 * A screen for creating or editing a technical requirement. It collects a title, a description, a
 * cooperation type, a cooperation time window, teamwork and protection flags, and either a single
 * fee or a package total split into two or three payment stages, then sends the result to the
 * server. When the intent carries a "requireId" extra, initView calls init, which fetches that
 * requirement and fills the form; otherwise the form starts from the field defaults. Switch,
 * watcher and click callbacks copy UI state into plain fields, and the next-button branch of
 * onClick builds the Require request from those fields and a few fee texts. The split dialog from
 * showUserDefine writes stage percentages into first/second/third and copies its amounts into the
 * main fee rows, which the submit step then sends.
 */
package com.elmedex.app.activity.fenzi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elmedex.app.R;
import com.elmedex.app.adapter.BackgroundAdapter;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.dto.user.Require;
import com.elmedex.app.util.AndroidUtil;
import com.elmedex.app.util.TimeUtil;
import com.elmedex.app.util.ToastUtils;
import com.elmedex.app.util.XutilsImageLoader;
import com.elmedex.app.util.http.ApiData;
import com.elmedex.app.util.http.ApiManager;
import com.elmedex.app.util.http.ApiRequest;
import com.elmedex.app.util.http.OnResultListener;
import com.elmedex.app.view.SwitchView;
import com.elmedex.app.view.pop.NoYearDateWheelPopupWindow;
import com.elmedex.app.view.refresh.PullToRefreshGridView;
import com.material.widget.PaperButton;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Acts as its own click listener: initListener registers this for every tappable row and button,
 * and onClick dispatches on view id.
 */
public class ElmedexPublishTechnicalActivity extends BaseActivity {

    public static final String TAG = ElmedexPublishTechnicalActivity.class.getSimpleName();

    /**
     * The three cooperation types, sent verbatim as Cooperate_type. init compares the loaded value
     * only against ASKING and REMOTE, so any other value, including null, is shown and kept as
     * SITE.
     */
    public static final String REMOTE = "远程";
    public static final String SITE = "驻点";
    public static final String ASKING = "咨询";

    private TextView user_define_rule;

    ImageView background_img;

    private EditText per_fee;
    private EditText total_fee;
    private LinearLayout per_layout;
    private LinearLayout all_layout;
    ImageView back;
    private LinearLayout start_time_layout;
    private LinearLayout end_time_layout;
    private LinearLayout asking_layout;
    private LinearLayout site_layout;
    private LinearLayout remote_layout;
    private LinearLayout third_leve_layout;
    ImageView select_background;
    private EditText require_name;
    private EditText require_desc;
    private TextView start_time_text;
    private TextView end_time_text;
    ImageView remote;
    ImageView site;
    ImageView asking;
    PaperButton next;
    private TextView first_level_desc;
    private TextView second_level_desc;
    private TextView third_level_desc;
    private TextView third_level_fee;
    private TextView first_level_fee;
    private TextView second_level_fee;
    private TextView status;

    SwitchView cooperate_button;
    SwitchView is_allmoney;
    SwitchView is_teamwork;
    SwitchView is_private;

    Require reqResponse;

    String requireId = null;

    /**
     * True when the time switch is on, meaning the time is negotiable. The date rows then ignore
     * taps, and submit sends Cooperate_time "1" with empty start and end. False requires both
     * dates to be picked.
     */
    boolean coopertaTime = false;

    /**
     * Chooses which fee section submit reads: true uses total_fee_value and the staged amounts,
     * false uses per_fee alone.
     */
    boolean isAllMoney = false;

    boolean isTeamwork = false;
    boolean isPrivate = false;

    /**
     * Defaults to REMOTE for a new requirement. init and the three type rows overwrite it, always
     * together with showing the matching check image.
     */
    private String selectCooperateType = REMOTE;

    NoYearDateWheelPopupWindow datePopWindow;

    /**
     * Dates as they are sent to the server. They come from the picker's getFormatDate, or from the
     * loaded dates with dots replaced by dashes, and are kept apart from the display text in
     * start_time_text and end_time_text.
     */
    String formatStart;
    String formatEnd;
    /**
     * Mirrors of the title and description boxes, kept current by text watchers. Submit validates
     * and sends these fields rather than reading the EditTexts.
     */
    String require_desc_text;
    String require_title_text;

    View third_line;

    TextView first_rate_text = null;
    TextView second_rate_text = null;
    TextView third_rate_text = null;

    TextView first_rate_value = null;
    TextView second_rate_value = null;
    TextView third_rate_value = null;

    TextView total_fee1 = null;

    /**
     * Stage percentages of the package total. second == 0 means a two-stage plan in which third is
     * the final payment. Submit sends fee level "3" only when second and third are both above
     * zero, so the default 30/0/70 becomes level "2".
     */
    int first = 30;
    int second = 0;
    int third = 70;

    /**
     * Pool of background image URLs. showBackImage lists them in this order, and submit picks one
     * at random when the user has not chosen any.
     */
    String[] backgrounds = {"http://images.example/LJIZlzHgQ7WPSh5KVTCB_Typewriter.jpg",
            "http://images.example/photo-1416339212457-ef9ffadc2903.jpg",
            "http://images.example/photo-1418225162054-0f773a996f9e.jpg",
            "http://images.example/photo-1422207134147-65fb81f59e38.jpg",
            "http://images.example/photo-1423784346385-c1d4dac9893a.jpg",
            "http://images.example/photo-1423853978401-35df4077ff7d.jpg",
            "http://images.example/photo-1425421669292-0c3da3b8f529.jpg",
            "http://images.example/photo-1429032021766-c6a53949594f.jpg",
            "http://images.example/photo-1432637194732-34cedd856522.jpg",
            "http://images.example/photo-1433838552652-f9a46b332c40.jpg",
            "http://images.example/photo-1433838552652-f9a46b3111111.jpg",
            "http://images.example/photo-1436262513933-a0b06755c784.jpg",
            "http://images.example/photo-1439736637365-748f240b24fb.jpg",
            "http://images.example/photo-1440186347098-386b7459ad6b.jpg",
            "http://images.example/photo-1441038718687-699f189fa401.jpg",
            "http://images.example/photo-1444069788560-6ae1deb4c0d4.jpg",
            "http://images.example/photo-1444623151656-030273ddb785.jpg",
            "http://images.example/photo-1444927714506-8492d94b4e3d.jpg",
            "http://images.example/photo-1445754574409-bcd715e18017.jpg",
            "http://images.example/photo-1446071103084-c257b5f70672.jpg",
            "http://images.example/photo-1451906278231-17b8ff0a8880.jpg",
            "http://images.example/photo-1456264410193-2e77c745065b.jpg",
            "http://images.example/photo-1458400411386-5ae465c4e57e.jpg",
            "http://images.example/photo-1461354360854-e33a1d6f7905.jpg"};

    /**
     * Both dialogs are created on first use and reused afterwards. reqBackground holds the chosen
     * image URL, which comes from the loaded requirement, a grid pick, or the random pick at
     * submit.
     */
    Dialog myDialog = null;
    String reqBackground = null;
    Dialog myMoneyDialog = null;

    SeekBar first_rate_seekbar = null;

    SeekBar second_rate_seekbar = null;

    SeekBar third_rate_seekbar = null;

    /**
     * Opens the screen without a "requireId" extra, so it starts in create mode.
     */
    public static void actionToPublishTechnicalAct(Context ctx) {
        Intent mIntent = new Intent(ctx, ElmedexPublishTechnicalActivity.class);
        ctx.startActivity(mIntent);

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.elmedex_publish_technical_layout;
    }

    /**
     * The package total as a digit string. It is set by the total_fee watcher and by init, which
     * strips any decimal part. Submit rejects it when empty or "0", and showUserDefine parses it
     * with Long.parseLong.
     */
    private String total_fee_value;

    @Override
    protected void initView() {
        user_define_rule = (TextView) findViewById(R.id.user_define_rule);
        back = (ImageView) findViewById(R.id.back);
        start_time_layout = (LinearLayout) findViewById(R.id.start_time_layout);
        end_time_layout = (LinearLayout) findViewById(R.id.end_time_layout);
        asking_layout = (LinearLayout) findViewById(R.id.asking_layout);
        site_layout = (LinearLayout) findViewById(R.id.site_layout);
        remote_layout = (LinearLayout) findViewById(R.id.remote_layout);
        third_leve_layout = (LinearLayout) findViewById(R.id.third_leve_layout);

        all_layout = (LinearLayout) findViewById(R.id.all_layout);
        start_time_text = (TextView) findViewById(R.id.start_time_text);
        end_time_text = (TextView) findViewById(R.id.end_time_text);
        per_layout = (LinearLayout) findViewById(R.id.per_layout);
        per_fee = (EditText) findViewById(R.id.per_fee);
        first_level_desc = (TextView) findViewById(R.id.first_level_desc);
        second_level_desc = (TextView) findViewById(R.id.second_level_desc);
        third_level_desc = (TextView) findViewById(R.id.third_level_desc);
        third_level_fee = (TextView) findViewById(R.id.third_level_fee);
        third_line = findViewById(R.id.third_line);
        first_level_fee = (TextView) findViewById(R.id.first_level_fee);
        second_level_fee = (TextView) findViewById(R.id.second_level_fee);
        total_fee = (EditText) findViewById(R.id.total_fee);

        // Every change to the total resets the split to the two-stage 30/70 default and discards
        // any custom three-stage split. The user has to reopen the split dialog afterwards.
        total_fee.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!AndroidUtil.stringIsNull(s.toString()) && !s.equals("0")) {
                    int price = Integer.valueOf(s.toString());
                    // Stored as the parsed integer's string, so leading zeros are dropped before
                    // showUserDefine parses it again.
                    total_fee_value = price + "";
                    // Integer price, then a double division. For example, 1000 gives "300.0" and
                    // "700.0". The percentages go back to the 2-stage defaults while the third
                    // stage row is hidden.
                    first_level_fee.setText(price * 30 / 100.0 + "");
                    second_level_fee.setText(price * 70 / 100.0 + "");
                    first = 30;
                    second = 0;
                    third = 70;
                    first_level_desc.setText("预付款" + first + "%");
                    second_level_desc.setText("尾款" + third + "%");
                    // Hiding the third row and clearing its amount matches the reset fields
                    // (second 0, third 70), which make submit send fee level "2".
                    third_line.setVisibility(View.GONE);
                    third_leve_layout.setVisibility(View.GONE);
                    third_level_fee.setText("");
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        require_name = (EditText) findViewById(R.id.require_name);
        require_desc = (EditText) findViewById(R.id.require_desc);
        select_background = (ImageView) findViewById(R.id.select_background);
        background_img = (ImageView) findViewById(R.id.background_img);
        remote = (ImageView) findViewById(R.id.remote);
        next = (PaperButton) findViewById(R.id.next);
        site = (ImageView) findViewById(R.id.site);
        asking = (ImageView) findViewById(R.id.asking);
        status = (TextView) findViewById(R.id.fenzi_publish_technical_layout_status);

        cooperate_button = (SwitchView) findViewById(R.id.cooperate_button);
        is_allmoney = (SwitchView) findViewById(R.id.is_allmoney);
        is_teamwork = (SwitchView) findViewById(R.id.is_teamwork);
        is_private = (SwitchView) findViewById(R.id.is_private);

        // A non-empty id switches to edit mode. Submit reads requireId again to set the request
        // id, which decides the update or create toast.
        requireId = getIntent().getStringExtra("requireId");
        if (!TextUtils.isEmpty(requireId)) {
            //编辑模式
            init(requireId);
        }

    }

    /**
     * Fetches the requirement by id and fills every section of the form from the response. The
     * loading dialog opened here is dismissed in both the result and the error callback.
     */
    private void init(String re) {
        showDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("requireId", re);
        ApiManager.getInstance(ctx).send(new ApiRequest<Require>(ctx, "https://api.publish.example/app/rest/project/v1/requireDetail",
                Require.class, ApiData.REQUIRE_DETAIL.setParams(map),
                new OnResultListener<Require>() {
                    @Override
                    public void onResult(final Require response) {
                        reqResponse = response;
                        // The background is replaced only when the response has one. Otherwise
                        // reqBackground stays null and submit picks a random image.
                        if (!TextUtils.isEmpty(response.getBackground_img())) {
                            reqBackground = response.getBackground_img();
                            XutilsImageLoader.getInstance(ctx).display(background_img, response.getBackground_img(), false, 3);
                        }
                        require_name.setText(response.getTitle());
                        require_title_text = response.getTitle();

                        String type = response.getCooperate_type();
                        if (ASKING.equals(type)) {
                            asking.setVisibility(View.VISIBLE);
                            remote.setVisibility(View.GONE);
                            site.setVisibility(View.GONE);
                            selectCooperateType = ASKING;
                        } else if (REMOTE.equals(type)) {
                            remote.setVisibility(View.VISIBLE);
                            asking.setVisibility(View.GONE);
                            site.setVisibility(View.GONE);
                            selectCooperateType = REMOTE;
                        } else {
                            remote.setVisibility(View.GONE);
                            asking.setVisibility(View.GONE);
                            site.setVisibility(View.VISIBLE);
                            selectCooperateType = SITE;
                        }

                        if (!TextUtils.isEmpty(reqResponse.getContent())) {
                            require_desc.setText(reqResponse.getContent());
                            require_desc_text = reqResponse.getContent();
                        }

                        // "0" means a fixed window, so the stored dates are shown and kept. Any
                        // other value, including null, turns the negotiable switch on and leaves
                        // the date fields as they were.
                        if ("0".equals(reqResponse.getCooperate_time())) {
                            if (!TextUtils.isEmpty(reqResponse.getCooperateStart())) {
                                start_time_text.setText(TimeUtil.formatPointTime(reqResponse.getCooperateStart()));
                                // The server returns dates with dots. They are kept with dashes in
                                // formatStart/formatEnd and resent unchanged unless the user picks
                                // new dates.
                                formatStart = reqResponse.getCooperateStart().replace(".", "-");
                            }
                            if (!TextUtils.isEmpty(reqResponse.getCooperateEnd())) {
                                end_time_text.setText(TimeUtil.formatPointTime(reqResponse.getCooperateEnd()));
                                formatEnd = reqResponse.getCooperateEnd().replace(".", "-");
                            }
                            cooperate_button.setOpened(false);
                            coopertaTime = false;
                        } else {
                            cooperate_button.setOpened(true);
                            coopertaTime = true;
                        }

                        // Only "1" turns a flag on. Null or any other value leaves it off, and the
                        // same rule applies to Is_protected below.
                        if ("1".equals(reqResponse.getIs_teamwork())) {
                            is_teamwork.setOpened(true);
                            isTeamwork = true;
                        } else {
                            is_teamwork.setOpened(false);
                            isTeamwork = false;
                        }
                        if ("1".equals(reqResponse.getIs_protected())) {
                            is_private.setOpened(true);
                            isPrivate = true;
                        } else {
                            is_private.setOpened(false);
                            isPrivate = false;
                        }

                        // Compared as text after concatenation, so only a value that prints as "1"
                        // selects the package layout.
                        if ("1".equals(reqResponse.getIs_package() + "")) {
                            isAllMoney = true;
                            per_layout.setVisibility(View.GONE);
                            all_layout.setVisibility(View.VISIBLE);
                            String tot = reqResponse.getTotal_fee();
                            // Cuts at the first dot, so "1500.00" becomes "1500", which
                            // Long.parseLong in showUserDefine accepts.
                            if (!TextUtils.isEmpty(tot) && tot.contains(".")) {
                                tot = tot.substring(0, tot.indexOf("."));
                            }
                            total_fee_value = tot;
                            total_fee.setText(tot);

                            // The percentage is stage amount over total, and the int cast
                            // truncates. For example, a first fee of 333.3 on a total of 1000
                            // gives 33.
                            int fi = (int) (Float.parseFloat(reqResponse.getFirst_level_fee()) / Float.parseFloat(reqResponse.getTotal_fee()) * 100);
                            first_level_fee.setText(reqResponse.getFirst_level_fee());
                            first_level_desc.setText("预付" + fi + "%");

                            int si = (int) (Float.parseFloat(reqResponse.getSecond_level_fee()) / Float.parseFloat(reqResponse.getTotal_fee()) * 100);
                            second_level_fee.setText(reqResponse.getSecond_level_fee());
                            // At level "2" the second amount is the final payment and
                            // first/second/third keep their 30/0/70 defaults. Only level "3" shows
                            // the third row and stores the loaded percentages.
                            if ("2".equals(reqResponse.getFee_level())) {
                                second_level_desc.setText("尾款" + si + "%");
                            }
                            if ("3".equals(reqResponse.getFee_level())) {
                                second_level_desc.setText("中期款" + si + "%");
                                third_line.setVisibility(View.VISIBLE);
                                third_leve_layout.setVisibility(View.VISIBLE);
                                int ti = (int) (Float.parseFloat(reqResponse.getThird_level_fee()) / Float.parseFloat(reqResponse.getTotal_fee()) * 100);
                                third_level_desc.setText("尾款" + ti + "%");
                                third_level_fee.setText(reqResponse.getThird_level_fee());
                                first = fi;
                                second = si;
                                third = ti;
                            }

                        } else {
                            // Single-fee requirement: the total goes into per_fee, which submit
                            // reads when isAllMoney is false.
                            is_allmoney.setSelected(true);
                            per_fee.setText(reqResponse.getTotal_fee());
                        }

                        dismissDialog();

                    }

                    @Override
                    public void onResultError(String msg, int code) {
                        dismissDialog();
                        showToastSafe("加载详情出错", 1000);
                    }
                }));

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // Each switch listener both sets the visual state and mirrors it into a boolean, and
        // submit reads only the booleans.
        is_private.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(View v) {
                is_private.setOpened(true);
                isPrivate = true;
            }

            @Override
            public void toggleToOff(View v) {
                is_private.setOpened(false);
                isPrivate = false;
            }
        });

        is_teamwork.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

            @Override
            public void toggleToOn(View v) {
                is_teamwork.setOpened(true);
                isTeamwork = true;
            }

            @Override
            public void toggleToOff(View v) {
                is_teamwork.setOpened(false);
                isTeamwork = false;
            }
        });

        // Toggling swaps which fee section is visible. The hidden section keeps its values, but
        // submit reads only the active one.
        is_allmoney.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

            @Override
            public void toggleToOn(View v) {
                is_allmoney.setOpened(true);
                isAllMoney = true;
                per_layout.setVisibility(View.GONE);
                all_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void toggleToOff(View v) {
                is_allmoney.setOpened(false);
                isAllMoney = false;
                per_layout.setVisibility(View.VISIBLE);
                all_layout.setVisibility(View.GONE);
            }
        });

        // Turning negotiable on clears the shown dates. Turning it off does not restore them, so
        // the user must pick both again to pass the empty-date check at submit.
        // formatStart/formatEnd keep older values but are sent only when the window is fixed.
        cooperate_button.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

            @Override
            public void toggleToOn(View v) {
                cooperate_button.setOpened(true);
                status.setText("可商议");
                start_time_text.setText("");
                end_time_text.setText("");
                coopertaTime = true;
            }

            @Override
            public void toggleToOff(View v) {
                cooperate_button.setOpened(false);
                status.setText("不可商议");
                coopertaTime = false;
            }
        });

        // Keeps require_title_text current for submit; the description watcher below does the same
        // for require_desc_text.
        require_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                require_title_text = require_name.getText().toString();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable text) {
            }
        });

        require_desc.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                require_desc_text = require_desc.getText().toString();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable text) {
            }
        });

        // All of these route to onClick in this class.
        asking_layout.setOnClickListener(this);
        site_layout.setOnClickListener(this);
        remote_layout.setOnClickListener(this);
        user_define_rule.setOnClickListener(this);

        back.setOnClickListener(this);
        start_time_layout.setOnClickListener(this);
        end_time_layout.setOnClickListener(this);
        select_background.setOnClickListener(this);
        next.setOnClickListener(this);

    }

    /**
     * Calls super.onClick first, then handles each id. next runs validation and submission, and
     * the other ids update the form or open dialogs.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.next:
                // The profile-name check applies only when the logged-in user has a company. Users
                // without a company skip it.
                if (app.getUserInfo() != null) {
                    if (app.getUserInfo().getCompanyDTO() != null) {
                        if (TextUtils.isEmpty(app.getUserInfo().getPersonDTO().getName())) {
                            showToastSafe("请完善个人资料", 1000);
                            return;
                        }
                    }
                }

                // Checks run in this order: title, description, time window, then fees. The first
                // failure shows a toast and returns before any request is sent.
                if (TextUtils.isEmpty(require_title_text)) {
                    showToastSafe("标题不能为空", 1000);
                    return;
                }

                if (TextUtils.isEmpty(require_desc_text)) {
                    showToastSafe("描述不能为空", 1000);
                    return;
                }

                final Require dto = new Require();
                // The id is set only in edit mode, so a new requirement leaves it unset, and the
                // success callback treats only an id above zero as an update.
                if (!TextUtils.isEmpty(requireId)) {
                    dto.setId(Long.parseLong(requireId));
                }
                dto.setUser_id(app.getUserInfo().getUserId());
                dto.setUserHeadPic(app.getUserInfo().getPersonDTO().getPersonheadImg());
                dto.setNick_name(app.getUserInfo().getPersonDTO().getNickName());
                dto.setUserName(app.getUserInfo().getPersonDTO().getName());

                // Every requirement published from this screen carries type "2".
                dto.setType("2");

                // Once chosen, reqBackground is kept, so a retry after a failed request sends the
                // same random image.
                if (TextUtils.isEmpty(reqBackground)) {
                    Random rand = new Random();
                    // The bound 24 must equal backgrounds.length. A larger bound could index past the
                    // array.
                    int i = rand.nextInt(24);
                    reqBackground = backgrounds[i];
                }
                dto.setCooperate_type(selectCooperateType);
                dto.setBackground_img(reqBackground);
                dto.setTitle(require_title_text);
                dto.setContent(require_desc_text);

                // For a fixed window both shown dates must be non-empty and differ from the "不限"
                // placeholder. The values sent are formatStart/formatEnd, not the display text.
                if (!coopertaTime) {
                    dto.setCooperate_time("0");
                    if (TextUtils.isEmpty(start_time_text.getText()) || TextUtils.isEmpty(end_time_text.getText()) || "不限".equals(start_time_text.getText()) || "不限".equals(end_time_text.getText())) {
                        showToastSafe("合作时间不能为空", 1000);
                        return;
                    }
                    dto.setCooperateStart(formatStart);
                    dto.setCooperateEnd(formatEnd);
                } else {
                    dto.setCooperate_time("1");
                    dto.setCooperateStart("");
                    dto.setCooperateEnd("");
                }
                if (isTeamwork) {
                    dto.setIs_teamwork("1");
                } else {
                    dto.setIs_teamwork("0");
                }
                if (isPrivate) {
                    dto.setIs_protected("1");
                } else {
                    dto.setIs_protected("0");
                }
                // Package fee: the stage amounts are taken from the main fee rows' text, as last
                // written by the total watcher, init or the split dialog. For example, 30/20/50
                // sends level "3" with three amounts, while 30/0/70 sends level "2" and a null
                // third fee.
                if (isAllMoney) {
                    dto.setIs_package(1);
                    if (TextUtils.isEmpty(total_fee_value) || "0".equals(total_fee_value)) {
                        dismissDialog();
                        showToastSafe("总金额不能为空", 1000);
                        return;
                    }
                    dto.setTotal_fee(total_fee_value);
                    dto.setFirst_level_fee(first_level_fee.getText().toString());
                    dto.setSecond_level_fee(second_level_fee.getText().toString());
                    if (second > 0 && third > 0) {
                        dto.setFee_level("3");
                        dto.setThird_level_fee(third_level_fee.getText().toString());
                    } else {
                        dto.setFee_level("2");
                        dto.setThird_level_fee(null);
                    }
                } else {
                    // Single fee: per_fee is sent as the total with fee level "1" and all stage
                    // fees null.
                    dto.setIs_package(0);
                    if (TextUtils.isEmpty(per_fee.getText().toString()) || "0".equals(per_fee.getText().toString())) {
                        dismissDialog();
                        showToastSafe("金额不能为空", 1000);
                        return;
                    }
                    dto.setTotal_fee(per_fee.getText().toString());
                    dto.setFee_level("1");
                    dto.setFirst_level_fee(null);
                    dto.setSecond_level_fee(null);
                    dto.setThird_level_fee(null);
                }

                // The loading dialog appears only after every check has passed. Success shows a
                // toast and closes the screen, while an error keeps the filled form open for
                // another try.
                showDialog();
                ApiManager.getInstance(ctx).send(new ApiRequest<String>(ctx, "https://api.publish.example/app/rest/project/v1/publishRequire",
                        String.class, ApiData.UPDATE_REQUIRE.setParams(dto), "JSON",
                        new OnResultListener<String>() {
                            @Override
                            public void onResult(String response) {
                                dismissDialog();
                                // id > 0 is true only in edit mode, since id comes only from
                                // requireId.
                                if (dto.getId() > 0) {
                                    showToastSafe("修改成功", 1000);
                                } else {
                                    showToastSafe("发布成功", 1000);
                                }
                                finish();
                            }

                            @Override
                            public void onResultError(String msg, int code) {
                                showToastSafe("发布失败", 1000);
                                dismissDialog();
                            }
                        }));

                break;
            // Opens the split dialog, which refuses to open while the total is empty.
            case R.id.user_define_rule:
                showUserDefine(this);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.select_background:
                showBackImage();
                break;
            // The three type rows act as a radio group: each shows only its own check image and
            // stores its value.
            case R.id.remote_layout:
                remote.setVisibility(View.VISIBLE);
                asking.setVisibility(View.GONE);
                site.setVisibility(View.GONE);
                selectCooperateType = REMOTE;
                break;
            case R.id.site_layout:
                remote.setVisibility(View.GONE);
                asking.setVisibility(View.GONE);
                site.setVisibility(View.VISIBLE);
                selectCooperateType = SITE;
                break;
            case R.id.asking_layout:
                asking.setVisibility(View.VISIBLE);
                remote.setVisibility(View.GONE);
                site.setVisibility(View.GONE);
                selectCooperateType = ASKING;
                break;
            // The date picker opens only while the time is fixed. One popup serves both rows, and
            // the confirm listener is replaced on each open so it writes to the row that opened
            // it.
            case R.id.start_time_layout:
                if (!coopertaTime) {
                    if (datePopWindow == null) {
                        datePopWindow = new NoYearDateWheelPopupWindow(this);
                    }

                    datePopWindow.setListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            start_time_text.setText(datePopWindow.getSelectDate());
                            formatStart = datePopWindow.getFormatDate();
                            datePopWindow.dismiss();
                        }
                    });
                    // asking serves only as the anchor for the popup's window; its position comes
                    // from the bottom, centred gravity.
                    datePopWindow.showAtLocation(asking, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }

                break;

            // Same as the start row, but fills the end date. Nothing here compares end with start.
            case R.id.end_time_layout:
                if (!coopertaTime) {
                    if (datePopWindow == null) {
                        datePopWindow = new NoYearDateWheelPopupWindow(this);
                    }
                    datePopWindow.setListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            end_time_text.setText(datePopWindow.getSelectDate());
                            formatEnd = datePopWindow.getFormatDate();
                            datePopWindow.dismiss();
                        }
                    });
                    datePopWindow.showAtLocation(asking, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void refreshData(int flag) {

    }

    /**
     * Background picker. The first call builds the dialog at full screen width and 90% of screen
     * height, and later calls re-show the same dialog. A pick dismisses it, stores the URL and
     * shows the image in background_img.
     */
    public void showBackImage() {
        if (myDialog != null) {
            myDialog.show();
        } else {
            myDialog = new Dialog(ctx, R.style.MyDialog);
            LayoutInflater inflater2 = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout layout = (LinearLayout) inflater2.inflate(R.layout.select_background_layout, null);
            myDialog.setContentView(layout);
            myDialog.setCanceledOnTouchOutside(false);
            WindowManager.LayoutParams params = myDialog.getWindow().getAttributes();
            // Assumes ctx is an Activity, since its window manager supplies the screen size.
            Activity a = (Activity) ctx;
            WindowManager m = a.getWindowManager();
            Display d = m.getDefaultDisplay();
            params.height = (int) (d.getHeight() * 0.9);//设置对话框的高为屏幕高度的90%
            params.width = d.getWidth() * 1;//设置对话框的宽为屏幕宽度
            myDialog.getWindow().setAttributes(params);
            myDialog.show();
            PullToRefreshGridView background_gridview = (PullToRefreshGridView) layout.findViewById(R.id.background_gridview);
            BackgroundAdapter adapter = new BackgroundAdapter(ctx, new BackgroundAdapter.OnSubClickListener() {

                @Override
                public void doSelect(int position) {
                    myDialog.dismiss();
                    // The adapter's list is backgrounds itself, so a grid position indexes it directly.
                    reqBackground = backgrounds[position];
                    XutilsImageLoader.getInstance(ctx).display(background_img, backgrounds[position], false, 3);
                }
            });
            adapter.setList(Arrays.asList(backgrounds));
            background_gridview.setAdapter(adapter);

        }
    }


    /**
     * Formats to exactly one decimal place with DecimalFormat's default half-even rounding, so 300
     * gives "300.0" and 333.333 gives "333.3".
     */
    public static String formatFloat(double amount) {
        DecimalFormat decimalFormat = new DecimalFormat("0.0");//保留一位小数,不足时以0补足
        return decimalFormat.format(amount);//format 返回的是字符串
    }

    /**
     * Split dialog for the package total. Its views and confirm button are set up once. Every call
     * resets the bars to 30/0/70, recomputes the amounts from the current total and re-attaches
     * the bar listeners so they use that total.
     */
    public void showUserDefine(Context ctx) {

        if (TextUtils.isEmpty(total_fee_value)) {
            showToastSafe("总金额不能为空", 1000);
            return;
        }

        // The confirm listener is attached only here. It reads first/second/third and the dialog's
        // amount texts when tapped, not when attached.
        if (myMoneyDialog == null) {

            LayoutInflater inflater2 = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout layout = (LinearLayout) inflater2.inflate(R.layout.select_money_bar_dialog, null);
            myMoneyDialog = new Dialog(ctx, R.style.MyDialog);
            myMoneyDialog.setContentView(layout);
            myMoneyDialog.setCanceledOnTouchOutside(false);
            WindowManager.LayoutParams params = myMoneyDialog.getWindow().getAttributes();
            Activity a = (Activity) ctx;
            WindowManager m = a.getWindowManager();
            Display d = m.getDefaultDisplay();
            params.width = (int) (d.getWidth() * 0.9);//设置对话框的宽为屏幕宽度的90%
            myMoneyDialog.getWindow().setAttributes(params);

            first_rate_text = (TextView) layout.findViewById(R.id.first_rate_text);
            second_rate_text = (TextView) layout.findViewById(R.id.second_rate_text);
            third_rate_text = (TextView) layout.findViewById(R.id.third_rate_text);
            first_rate_value = (TextView) layout.findViewById(R.id.first_rate_value);
            second_rate_value = (TextView) layout.findViewById(R.id.second_rate_value);
            third_rate_value = (TextView) layout.findViewById(R.id.third_rate_value);
            total_fee1 = (TextView) layout.findViewById(R.id.total_fee);

            first_rate_seekbar = (SeekBar) layout.findViewById(R.id.first_rate_seekbar);
            second_rate_seekbar = (SeekBar) layout.findViewById(R.id.second_rate_seekbar);
            third_rate_seekbar = (SeekBar) layout.findViewById(R.id.third_rate_seekbar);

            layout.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Confirm needs a non-zero first stage and at least one non-zero later stage.
                    // Each failure shows a message and keeps the dialog open.
                    if (first <= 0) {
                        ToastUtils.showMessage("预付款不能为空");
                    } else if (third == 0 && second <= 0) {
                        ToastUtils.showMessage("尾款不能为空");
                    } else if (second == 0 && third <= 0) {
                        ToastUtils.showMessage("尾款不能为空");
                    } else {
                        //第二期与第三期大于0时，显示三期的选项
                        if (second > 0 && third > 0) {
                            first_level_desc.setText(first + "%预付款");
                            second_level_desc.setText(second + "%中期款");
                            third_level_desc.setText(third + "%尾款");
                            third_line.setVisibility(View.VISIBLE);
                            third_leve_layout.setVisibility(View.VISIBLE);
                            second_level_fee.setText(second_rate_value.getText());
                            third_level_fee.setText(third_rate_value.getText());
                        } else {
                            //只显示一二期的选项
                            first_level_desc.setText(first + "%预付款");
                            third_level_fee.setText("");
                            // Two stages: whichever of second or third is non-zero becomes the
                            // final row. For example, 40/60/0 shows "60%" as the final payment
                            // with the middle amount. Submit then sees second or third at zero and
                            // sends level "2".
                            if (third == 0) {
                                //第三个进度为0,此时中期款作为尾款显示
                                second_level_desc.setText(second + "%尾款");
                                second_level_fee.setText(second_rate_value.getText());
                                third_line.setVisibility(View.GONE);
                                third_leve_layout.setVisibility(View.GONE);
                            } else {
                                second_level_desc.setText(third + "%尾款");
                                second_level_fee.setText(third_rate_value.getText());
                                third_line.setVisibility(View.GONE);
                                third_leve_layout.setVisibility(View.GONE);
                            }
                        }

                        // The first amount is copied in both layouts.
                        first_level_fee.setText(first_rate_value.getText());
                        myMoneyDialog.dismiss();
                    }
                }
            });

        }
        myMoneyDialog.show();
        total_fee1.setText(total_fee_value);

        // Works in hundredths as a long, so each stage amount is total * percent / 100 with exact
        // integer arithmetic. For example, a total of "1000" gives 100000. total_fee_value must be
        // digits only here.
        long total = Long.parseLong(total_fee_value) * 100;

        first_rate_seekbar.setProgress(30);
        third_rate_seekbar.setProgress(70);

        first_rate_text.setText("预付30%");
        third_rate_text.setText("尾款70%");

        second = 0;
        third = 70;

        // Starting amounts for the 30/70 split: 100000 gives "300.0" for the first stage and
        // "700.0" for the final one.
        String f = formatFloat((float) total * 0.3 / 100.0);

        first_rate_value.setText(f + "");
        third_rate_value.setText((float) total * 0.7 / 100.0 + "");

        // Moving the first bar sets the middle stage to zero and gives the rest to the final
        // stage. For example, progress 40 on 100000 gives 40000 ("400.0") and 60000 ("600.0").
        first_rate_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                second = 0;
                second_rate_seekbar.setProgress(0);
                second_rate_value.setText("0");
                second_rate_text.setText("中期" + 0 + "%");

                // first is assigned before the third bar moves because the third bar's listener,
                // fired by setProgress when the value changes, reads first.
                first = seekBar.getProgress();
                if (first == 0) {
                    first = 0;
                }
                third_rate_seekbar.setProgress(100 - second - seekBar.getProgress());
                long first1 = seekBar.getProgress() * total / 100;

                first_rate_value.setText(first1 / 100f + "");
                third_rate_value.setText((total - first1) / 100f + "");

                first_rate_text.setText("预付" + seekBar.getProgress() + "%");
                third_rate_text.setText("尾款" + (100 - second - seekBar.getProgress()) + "%");
            }
        });


        second_rate_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The middle stage is limited to 100 - first. When exceeded, setProgress fires
                // this listener again with the clamped value. For example, with first 30, dragging
                // to 80 clamps to 70 and the final stage becomes 0.
                second = seekBar.getProgress();

                if (second > 100 - first) {
                    seekBar.setProgress(100 - first);
                }

                // The final amount is the remainder, so the three amounts always add up to the
                // total. For example, first 30 and middle 20 on 100000 give 30000, 20000 and
                // 50000, shown as "500.0" for the final stage.
                long second1 = seekBar.getProgress() * total / 100;
                long first1 = first * total / 100;
                long thirdR = total - first1 - second1;
                int thirdValue = 100 - first - seekBar.getProgress();

                // Moving the third bar fires its listener, which updates the third field. The
                // listener sets the middle bar to the value it already has, so the two bars do not
                // loop.
                third_rate_seekbar.setProgress(thirdValue);
                third_rate_value.setText(thirdR / 100d + "");
                second_rate_value.setText(second1 / 100d + "");

                second_rate_text.setText("中期" + seekBar.getProgress() + "%");
                third_rate_text.setText("尾款" + thirdValue + "%");
            }
        });

        third_rate_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same scheme as the middle bar: the final stage is limited to 100 - first and the
                // middle stage takes the remainder. For example, first 30 and third 50 on 100000
                // give a middle amount of 20000, shown as "200.0" at 20%.
                third = seekBar.getProgress();
                if (third == 0) {
                    third = 0;
                }

                if (third > 100 - first) {
                    seekBar.setProgress(100 - first);
                }

                long first1 = first * total / 100;
                long third1 = seekBar.getProgress() * total / 100;
                long seconds = total - first1 - third1;

                second_rate_value.setText(seconds / 100d + "");
                third_rate_value.setText(third1 / 100d + "");

                int secondValue = 100 - first - seekBar.getProgress();
                // Setting the middle bar fires its listener, which is how the second field follows
                // this bar.
                second_rate_seekbar.setProgress(secondValue);

                second_rate_text.setText("中期" + secondValue + "%");
                third_rate_text.setText("尾款" + seekBar.getProgress() + "%");
            }
        });
    }


}
