/*
 * Form for a company's requirement, either new or loaded from the server when requireId is set.
 * Fields next to the views hold the chosen options: cooperation type, dates or negotiable time,
 * resources, sex, work years, privacy and background. rates holds the stage split, which showFees
 * turns into amounts from the total; any change to the total reruns showFees. publish checks the
 * form, builds a Require from these fields and the user's company, and posts it. For an applicant
 * edit it then calls coopetate, which asks for the agreement picture and opens it.
 */
package com.elmedex.app.activity.fenzi;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elmedex.app.R;
import com.elmedex.app.activity.xm.ElmedexShowPicActivity;
import com.elmedex.app.adapter.BackgroundAdapter;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.dto.user.CompanyDTO;
import com.elmedex.app.dto.user.Require;
import com.elmedex.app.util.TimeUtil;
import com.elmedex.app.util.XutilsImageLoader;
import com.elmedex.app.util.http.ApiData;
import com.elmedex.app.util.http.ApiManager;
import com.elmedex.app.util.http.ApiRequest;
import com.elmedex.app.util.http.OnResultListener;
import com.elmedex.app.view.SwitchView;
import com.elmedex.app.view.pop.MutiSelectPopupWindow;
import com.elmedex.app.view.pop.NoYearDateWheelPopupWindow;
import com.elmedex.app.view.pop.SingleSelectPopupWindow;
import com.elmedex.app.view.refresh.PullToRefreshGridView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Publishes or edits a company's requirement (type "1"), the sibling of ElmedexPublishTechnicalActivity:
 * a total fee paid in two or three stages. With "edit" (an applicant chosen in ElmedexUserDetailActivity)
 * saving goes on to the cooperation agreement of "requireId" for "applyId" and "userId".
 */
public class ElmedexPublishRequireActivity extends BaseActivity {

    /** Labels of work_start_year "0" to "6". */
    static final String[] YEARS = {"不限", "在校大学生", "3年以下", "4-6年", "7-10年", "11-15年", "16年以上"};

    /**
     * The background pictures the picker offers; one is taken at random when none was chosen. The
     * picker's position indexes this array.
     */
    static final String[] BACKGROUNDS = {"http://images.example/LJIZlzHgQ7WPSh5KVTCB_Typewriter.jpg",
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

    ImageView background_img;
    EditText require_name;
    EditText require_desc;
    ImageView asking;
    ImageView site;
    ImageView remote;
    SwitchView cooperate_button;
    TextView cooperate_status;
    TextView start_time_text;
    TextView end_time_text;
    TextView person_resource_text;
    TextView sex_text;
    TextView work_year_text;
    EditText person_desc;
    EditText total_fee;
    TextView first_level_desc;
    TextView first_level_fee;
    TextView second_level_desc;
    TextView second_level_fee;
    TextView third_level_desc;
    TextView third_level_fee;
    View third_line;
    View third_leve_layout;
    SwitchView is_private;

    /**
     * Set only when editing: it picks the head title, triggers init, and becomes the id of the
     * posted requirement.
     */
    String requireId;
    String applyId;
    String userId;
    /**
     * From the "edit" extra. When set, the send button reads 下一步 and a successful save goes on to
     * coopetate instead of closing.
     */
    boolean applicant;

    /**
     * One of ElmedexPublishTechnicalActivity's three cooperation type constants;
     * selectCooperateType keeps the markers in step with it.
     */
    String selectCooperateType = ElmedexPublishTechnicalActivity.REMOTE;
    /** true: the cooperation time is negotiable and no dates are sent. */
    boolean coopertaTime = false;
    boolean isPrivate = false;
    /**
     * The dates as sent to the server. They are kept apart from the texts in start_time_text and
     * end_time_text, which are formatted for display.
     */
    String formatStart;
    String formatEnd;
    /**
     * The picked or loaded background address. publish fills it at random while it is still empty,
     * so a second send keeps the same picture.
     */
    String reqBackground;
    /**
     * Empty means no preference is sent; sex is also sent empty when 不限 is chosen.
     */
    String personResource = "";
    String sex = "";
    /**
     * An index into YEARS, stored as a string; "0" is the first label.
     */
    String workStartYear = "0";
    /** Percentages of the total for the advance, middle and final payments; middle 0 means two stages. */
    int[] rates = {30, 0, 70};

    NoYearDateWheelPopupWindow datePopWindow;
    SingleSelectPopupWindow menuWindow;
    MutiSelectPopupWindow resourceWindow;
    Dialog myDialog;
    Dialog myMoneyDialog;
    /**
     * A working copy of rates while the split dialog is open; rates takes it only through the
     * dialog's next button.
     */
    int[] dialogRates;
    /**
     * The dialog's three bars, with their labels and amounts, in advance, middle, final order; all
     * are created with the dialog.
     */
    SeekBar[] rateBars;
    TextView[] rateTexts;
    TextView[] rateValues;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_elmedex_publish_require;
    }

    @Override
    protected void initData() {
        requireId = getIntent().getStringExtra("requireId");
        applyId = getIntent().getStringExtra("applyId");
        userId = getIntent().getStringExtra("userId");
        applicant = getIntent().getBooleanExtra("edit", false);
    }

    @Override
    protected void initView() {
        setHeadView(TextUtils.isEmpty(requireId) ? "发布需求" : "修改需求");
        background_img = (ImageView) findViewById(R.id.background_img);
        require_name = (EditText) findViewById(R.id.require_name);
        require_desc = (EditText) findViewById(R.id.require_desc);
        asking = (ImageView) findViewById(R.id.asking);
        site = (ImageView) findViewById(R.id.site);
        remote = (ImageView) findViewById(R.id.remote);
        cooperate_button = (SwitchView) findViewById(R.id.cooperate_button);
        cooperate_status = (TextView) findViewById(R.id.cooperate_status);
        start_time_text = (TextView) findViewById(R.id.start_time_text);
        end_time_text = (TextView) findViewById(R.id.end_time_text);
        person_resource_text = (TextView) findViewById(R.id.person_resource_text);
        sex_text = (TextView) findViewById(R.id.sex_text);
        work_year_text = (TextView) findViewById(R.id.work_year_text);
        person_desc = (EditText) findViewById(R.id.person_desc);
        total_fee = (EditText) findViewById(R.id.total_fee);
        first_level_desc = (TextView) findViewById(R.id.first_level_desc);
        first_level_fee = (TextView) findViewById(R.id.first_level_fee);
        second_level_desc = (TextView) findViewById(R.id.second_level_desc);
        second_level_fee = (TextView) findViewById(R.id.second_level_fee);
        third_level_desc = (TextView) findViewById(R.id.third_level_desc);
        third_level_fee = (TextView) findViewById(R.id.third_level_fee);
        third_line = findViewById(R.id.third_line);
        third_leve_layout = findViewById(R.id.third_leve_layout);
        is_private = (SwitchView) findViewById(R.id.is_private);
        if (applicant) {
            ((TextView) findViewById(R.id.next)).setText("下一步");
        }
        // Before anything loads, this draws the default 30/70 split against an empty total, so
        // both amounts show "0.0".
        showFees();
        if (!TextUtils.isEmpty(requireId)) {
            // The reply fills the form later; until then the form shows its defaults.
            init(requireId);
        }
    }

    /** Fills the form from the requirement; the stage percentages come from its stage fees. */
    private void init(String re) {
        showDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("requireId", re);
        ApiManager.getInstance(ctx).send(new ApiRequest<Require>(ctx, "https://api.publish.example/app/rest/project/v1/requireDetail",
                Require.class, ApiData.REQUIRE_DETAIL.setParams(map),
                new OnResultListener<Require>() {
                    @Override
                    public void onResult(Require response) {
                        dismissDialog();
                        // An empty background leaves reqBackground unset, so publish will pick one
                        // at random.
                        if (!TextUtils.isEmpty(response.getBackground_img())) {
                            reqBackground = response.getBackground_img();
                            XutilsImageLoader.getInstance(ctx).display(background_img, reqBackground, false, 3);
                        }
                        require_name.setText(response.getTitle());
                        require_desc.setText(response.getContent());
                        String type = response.getCooperate_type();
                        // Any stored type other than ASKING or REMOTE, including none, is shown as
                        // SITE.
                        selectCooperateType(ElmedexPublishTechnicalActivity.ASKING.equals(type) || ElmedexPublishTechnicalActivity.REMOTE.equals(type)
                                ? type : ElmedexPublishTechnicalActivity.SITE);
                        // "0" means fixed dates; any other value switches the form to negotiable
                        // time.
                        if ("0".equals(response.getCooperate_time())) {
                            if (!TextUtils.isEmpty(response.getCooperateStart())) {
                                start_time_text.setText(TimeUtil.formatPointTime(response.getCooperateStart()));
                                // formatStart keeps the date with dashes for sending, while the
                                // shown text goes through TimeUtil.formatPointTime.
                                formatStart = response.getCooperateStart().replace(".", "-");
                            }
                            if (!TextUtils.isEmpty(response.getCooperateEnd())) {
                                end_time_text.setText(TimeUtil.formatPointTime(response.getCooperateEnd()));
                                formatEnd = response.getCooperateEnd().replace(".", "-");
                            }
                        } else {
                            setNegotiable(true);
                        }
                        if (!TextUtils.isEmpty(response.getPerson_resource())) {
                            personResource = response.getPerson_resource();
                            person_resource_text.setText(personResource);
                        }
                        if (!TextUtils.isEmpty(response.getSex())) {
                            sex = response.getSex();
                            sex_text.setText(sex);
                        }
                        if (!TextUtils.isEmpty(response.getWork_start_year())) {
                            workStartYear = response.getWork_start_year();
                            // The stored value is a YEARS index: "2" shows 3年以下.
                            work_year_text.setText(YEARS[Integer.parseInt(workStartYear)]);
                        }
                        person_desc.setText(response.getPerson_desc());
                        // Only "1" counts as private, and the switch is set to match.
                        isPrivate = "1".equals(response.getIs_protected());
                        is_private.setOpened(isPrivate);

                        String tot = response.getTotal_fee();
                        if (!TextUtils.isEmpty(tot)) {
                            // rates is worked out before the total is written below, because the
                            // watcher from initListener redraws the stages from rates whenever the
                            // total changes.
                            float total = Float.parseFloat(tot);
                            // Example: a total of 10000 with a first fee of 3000 gives 30. With
                            // fee_level "3" and a second fee of 2000 the middle is 20 and the
                            // final 50. With fee_level "2" the middle is 0 and the final 70.
                            rates[0] = Math.round(Float.parseFloat(response.getFirst_level_fee()) / total * 100);
                            rates[1] = "3".equals(response.getFee_level())
                                    ? Math.round(Float.parseFloat(response.getSecond_level_fee()) / total * 100) : 0;
                            // The final share is derived, so the three still add up to 100 after
                            // rounding.
                            rates[2] = 100 - rates[0] - rates[1];
                            // The field takes whole amounts; its watcher shows the stages.
                            total_fee.setText(tot.contains(".") ? tot.substring(0, tot.indexOf(".")) : tot);
                        }
                    }

                    @Override
                    public void onResultError(String msg, int code) {
                        dismissDialog();
                        // On failure the form keeps its defaults and stays open.
                        showToastSafe("加载详情出错", 1000);
                    }
                }));
    }

    @Override
    protected void initListener() {
        is_private.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(View v) {
                // The switch state is set here explicitly and isPrivate kept in step with it;
                // publish sends it as "1" or "0".
                is_private.setOpened(true);
                isPrivate = true;
            }

            @Override
            public void toggleToOff(View v) {
                is_private.setOpened(false);
                isPrivate = false;
            }
        });
        cooperate_button.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(View v) {
                // Both directions go through setNegotiable, which also sets the status text, and
                // clears the date texts when turned on.
                setNegotiable(true);
            }

            @Override
            public void toggleToOff(View v) {
                setNegotiable(false);
            }
        });
        total_fee.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit of the total redraws all stage amounts; an empty field counts as 0.
                showFees();
            }
        });
        // All these views share this activity's onClick, which tells them apart by id.
        for (int id : new int[]{R.id.select_background, R.id.asking_layout, R.id.site_layout, R.id.remote_layout,
                R.id.start_time_layout, R.id.end_time_layout, R.id.person_resource_layout, R.id.sex_layout,
                R.id.work_year_layout, R.id.user_define_rule, R.id.next}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    /** Negotiable time clears both dates; fixed time needs both picked again. */
    private void setNegotiable(boolean negotiable) {
        // publish reads this flag: true sends time "1" with empty dates, false requires both date
        // texts.
        coopertaTime = negotiable;
        cooperate_button.setOpened(negotiable);
        cooperate_status.setText(negotiable ? "可商议" : "不可商议");
        if (negotiable) {
            // formatStart and formatEnd are left as they are; the cleared texts are what publish
            // checks.
            start_time_text.setText("");
            end_time_text.setText("");
        }
    }

    private void selectCooperateType(String type) {
        selectCooperateType = type;
        // When type is one of the three constants, exactly one marker shows; any other value hides
        // all three.
        asking.setVisibility(ElmedexPublishTechnicalActivity.ASKING.equals(type) ? View.VISIBLE : View.GONE);
        site.setVisibility(ElmedexPublishTechnicalActivity.SITE.equals(type) ? View.VISIBLE : View.GONE);
        remote.setVisibility(ElmedexPublishTechnicalActivity.REMOTE.equals(type) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.next:
                publish();
                break;
            case R.id.select_background:
                showBackImage();
                break;
            case R.id.user_define_rule:
                showUserDefine();
                break;
            case R.id.asking_layout:
                selectCooperateType(ElmedexPublishTechnicalActivity.ASKING);
                break;
            case R.id.site_layout:
                selectCooperateType(ElmedexPublishTechnicalActivity.SITE);
                break;
            case R.id.remote_layout:
                selectCooperateType(ElmedexPublishTechnicalActivity.REMOTE);
                break;
            case R.id.start_time_layout:
            case R.id.end_time_layout:
                // While the time is negotiable, the date rows do nothing.
                if (!coopertaTime) {
                    if (datePopWindow == null) {
                        // One date popup serves both rows. Its listener is replaced on each open,
                        // and start records which row opened it.
                        datePopWindow = new NoYearDateWheelPopupWindow(this);
                    }
                    final boolean start = v.getId() == R.id.start_time_layout;
                    datePopWindow.setListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (start) {
                                start_time_text.setText(datePopWindow.getSelectDate());
                                formatStart = datePopWindow.getFormatDate();
                            } else {
                                end_time_text.setText(datePopWindow.getSelectDate());
                                formatEnd = datePopWindow.getFormatDate();
                            }
                            datePopWindow.dismiss();
                        }
                    });
                    datePopWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            case R.id.person_resource_layout:
                if (resourceWindow == null) {
                    resourceWindow = new MutiSelectPopupWindow(this, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The stored value and the shown text come from two different getters
                            // of the popup.
                            personResource = resourceWindow.getSelectOrEmpty();
                            person_resource_text.setText(resourceWindow.getSelect());
                            resourceWindow.dismiss();
                        }
                    });
                    // init runs only when the popup is first made; later opens reuse it as it is.
                    resourceWindow.init();
                }
                resourceWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.sex_layout:
                showSelect(v, new String[]{"不限", "男", "女"}, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sex_text.setText(menuWindow.getSelect());
                        // 不限 is shown on screen but sent as an empty sex.
                        sex = "不限".equals(menuWindow.getSelect()) ? "" : menuWindow.getSelect();
                        menuWindow.dismiss();
                    }
                });
                break;
            case R.id.work_year_layout:
                showSelect(v, YEARS, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        work_year_text.setText(menuWindow.getSelect());
                        // The label's position in YEARS becomes the value: 4-6年 gives "3".
                        workStartYear = Arrays.asList(YEARS).indexOf(menuWindow.getSelect()) + "";
                        menuWindow.dismiss();
                    }
                });
                break;
        }
    }

    /**
     * One single-choice popup is reused for sex and work years. Each open swaps in the items and
     * the listener, and both listeners read menuWindow.getSelect().
     */
    private void showSelect(View anchor, String[] items, View.OnClickListener l) {
        if (menuWindow == null) {
            menuWindow = new SingleSelectPopupWindow(this);
        }
        menuWindow.setListener(l);
        menuWindow.initData(items);
        menuWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void publish() {
        // Title and description are checked before dto is built. The time and total checks come
        // later, after some dto fields are set, and they too return before any request.
        if (TextUtils.isEmpty(require_name.getText())) {
            showToastSafe("标题不能为空", 1000);
            return;
        }
        if (TextUtils.isEmpty(require_desc.getText())) {
            showToastSafe("描述不能为空", 1000);
            return;
        }
        final Require dto = new Require();
        if (!TextUtils.isEmpty(requireId)) {
            // dto.getId() > 0 later picks the edit message; without requireId no id is set.
            dto.setId(Long.parseLong(requireId));
        }
        // The current user's company supplies the name and logo posted with the requirement.
        CompanyDTO company = app.getUserInfo().getCompanyDTO();
        dto.setUser_id(app.getUserInfo().getUserId());
        dto.setUserName(company.getCompanyName());
        dto.setUserHeadPic(company.getCompanyLogo());
        dto.setType("1");
        if (TextUtils.isEmpty(reqBackground)) {
            // The random pick is stored in reqBackground, so a retry after a failed send posts the
            // same picture.
            reqBackground = BACKGROUNDS[new Random().nextInt(BACKGROUNDS.length)];
        }
        dto.setBackground_img(reqBackground);
        dto.setTitle(require_name.getText().toString());
        dto.setContent(require_desc.getText().toString());
        dto.setCooperate_type(selectCooperateType);
        if (!coopertaTime) {
            if (TextUtils.isEmpty(start_time_text.getText()) || TextUtils.isEmpty(end_time_text.getText())) {
                showToastSafe("合作时间不能为空", 1000);
                return;
            }
            dto.setCooperate_time("0");
            dto.setCooperateStart(formatStart);
            dto.setCooperateEnd(formatEnd);
        } else {
            dto.setCooperate_time("1");
            dto.setCooperateStart("");
            dto.setCooperateEnd("");
        }
        dto.setPerson_resource(personResource);
        dto.setSex(sex);
        dto.setWork_start_year(workStartYear);
        dto.setPerson_desc(person_desc.getText().toString());
        dto.setIs_protected(isPrivate ? "1" : "0");
        // A total of 0, or an empty field, stops here.
        if (totalFee() <= 0) {
            showToastSafe("总金额不能为空", 1000);
            return;
        }
        dto.setIs_package(1);
        dto.setTotal_fee(totalFee() + "");
        // The stage amounts are sent as showFees wrote them: a total of 1000 at 30/70 sends
        // "300.0" and "700.0".
        dto.setFirst_level_fee(first_level_fee.getText().toString());
        // With two stages this row holds the final payment, 100 minus the advance, and fee_level
        // becomes "2".
        dto.setSecond_level_fee(second_level_fee.getText().toString());
        // A split of 30/70/0, where the middle took everything the advance left, counts as two
        // stages; the second row then shows the same 70% as the final payment.
        if (threeStages(rates)) {
            dto.setFee_level("3");
            dto.setThird_level_fee(third_level_fee.getText().toString());
        } else {
            dto.setFee_level("2");
        }

        showDialog();
        ApiManager.getInstance(ctx).send(new ApiRequest<String>(ctx, "https://api.publish.example/app/rest/project/v1/publishRequire",
                String.class, ApiData.UPDATE_REQUIRE.setParams(dto), "JSON",
                new OnResultListener<String>() {
                    @Override
                    public void onResult(String response) {
                        dismissDialog();
                        // An applicant edit skips the success toast, stays open and goes on to the
                        // agreement.
                        if (applicant) {
                            coopetate();
                            return;
                        }
                        // A positive id means this save edited an existing requirement.
                        showToastSafe(dto.getId() > 0 ? "修改成功" : "发布成功", 1000);
                        finish();
                    }

                    @Override
                    public void onResultError(String msg, int code) {
                        dismissDialog();
                        showToastSafe("发布失败", 1000);
                    }
                }));
    }

    /** Generates the cooperation agreement for the saved requirement and shows it for the chosen applicant. */
    private void coopetate() {
        showDialog();
        Map<String, String> map = new HashMap<String, String>();
        // The agreement request uses the intent's requireId, not anything from the save reply.
        map.put("requireId", requireId);
        ApiManager.getInstance(ctx).send(new ApiRequest<String>(ctx, ApiData.GENERATE_COOPERATION.URL, String.class,
                ApiData.GENERATE_COOPERATION.setParams(map), new OnResultListener<String>() {
                    @Override
                    public void onResult(String picPath) {
                        dismissDialog();
                        // The reply is the agreement picture's address, and the three ids go along
                        // with it; this activity is not finished.
                        startActivity(new Intent(ctx, ElmedexShowPicActivity.class).putExtra("url", picPath)
                                .putExtra("requireId", requireId)
                                .putExtra("applyId", applyId)
                                .putExtra("userId", userId));
                    }

                    @Override
                    public void onResultError(String msg, int code) {
                        dismissDialog();
                        showToastSafe("生成合同出错", 1000);
                    }
                }));
    }

    /**
     * Returns the whole amount in the total field, or 0 when it is empty. Each fee computation
     * calls it again, so the amounts follow the current text.
     */
    private long totalFee() {
        String text = total_fee.getText().toString();
        return TextUtils.isEmpty(text) ? 0 : Long.parseLong(text);
    }

    /** The stage amount at percentage rate of the whole total, e.g. 30 of 1234 gives "370.2". */
    private String fee(int rate) {
        // Dividing by 100d keeps the fraction and gives a double string: 30 of 1000 gives "300.0".
        return totalFee() * rate / 100d + "";
    }

    /**
     * Three stages only when both the middle and final shares are positive: {30, 20, 50} has
     * three, while {30, 0, 70} and {30, 70, 0} have two.
     */
    private static boolean threeStages(int[] r) {
        return r[1] > 0 && r[2] > 0;
    }

    /** With two stages the second row holds the final payment and the third row is hidden. */
    private void showFees() {
        boolean three = threeStages(rates);
        first_level_desc.setText("预付款" + rates[0] + "%");
        first_level_fee.setText(fee(rates[0]));
        // With two stages, the second row shows 100 minus the advance as the final payment, which
        // also covers a split whose final share is 0.
        second_level_desc.setText(three ? "中期款" + rates[1] + "%" : "尾款" + (100 - rates[0]) + "%");
        second_level_fee.setText(fee(three ? rates[1] : 100 - rates[0]));
        // The third row is filled either way; only its visibility depends on the stage count.
        third_level_desc.setText("尾款" + rates[2] + "%");
        third_level_fee.setText(fee(rates[2]));
        third_line.setVisibility(three ? View.VISIBLE : View.GONE);
        third_leve_layout.setVisibility(three ? View.VISIBLE : View.GONE);
    }

    /** The background picker, at 90% of the screen height. */
    private void showBackImage() {
        // The dialog is built on first use and kept, so later opens reuse the same grid.
        if (myDialog == null) {
            View layout = inflate(R.layout.select_background_layout);
            myDialog = new Dialog(ctx, R.style.MyDialog);
            myDialog.setContentView(layout);
            // Taps outside don't close the dialog; picking a picture does.
            myDialog.setCanceledOnTouchOutside(false);
            myDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (getResources().getDisplayMetrics().heightPixels * 0.9));
            BackgroundAdapter adapter = new BackgroundAdapter(ctx, new BackgroundAdapter.OnSubClickListener() {
                @Override
                public void doSelect(int position) {
                    myDialog.dismiss();
                    // position indexes BACKGROUNDS, the same array given to the adapter below.
                    reqBackground = BACKGROUNDS[position];
                    XutilsImageLoader.getInstance(ctx).display(background_img, reqBackground, false, 3);
                }
            });
            adapter.setList(Arrays.asList(BACKGROUNDS));
            ((PullToRefreshGridView) layout.findViewById(R.id.background_gridview)).setAdapter(adapter);
        }
        myDialog.show();
    }

    /**
     * The stage-split dialog: the advance bar leaves the rest as the final payment; the middle and final
     * bars share what the advance leaves. Its next button keeps the split.
     */
    private void showUserDefine() {
        // The bars show amounts computed from the total, so a total must be entered first.
        if (totalFee() <= 0) {
            showToastSafe("总金额不能为空", 1000);
            return;
        }
        if (myMoneyDialog == null) {
            View layout = inflate(R.layout.select_money_bar_dialog);
            myMoneyDialog = new Dialog(ctx, R.style.MyDialog);
            myMoneyDialog.setContentView(layout);
            myMoneyDialog.setCanceledOnTouchOutside(false);
            myMoneyDialog.getWindow().setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.9),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            rateBars = new SeekBar[]{(SeekBar) layout.findViewById(R.id.first_rate_seekbar),
                    (SeekBar) layout.findViewById(R.id.second_rate_seekbar),
                    (SeekBar) layout.findViewById(R.id.third_rate_seekbar)};
            rateTexts = new TextView[]{(TextView) layout.findViewById(R.id.first_rate_text),
                    (TextView) layout.findViewById(R.id.second_rate_text),
                    (TextView) layout.findViewById(R.id.third_rate_text)};
            rateValues = new TextView[]{(TextView) layout.findViewById(R.id.first_rate_value),
                    (TextView) layout.findViewById(R.id.second_rate_value),
                    (TextView) layout.findViewById(R.id.third_rate_value)};
            SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // showRates calls setProgress on every bar; ignoring calls that don't come
                    // from the user keeps those calls from rewriting dialogRates.
                    if (!fromUser) {
                        return;
                    }
                    int[] r = dialogRates;
                    if (seekBar == rateBars[0]) {
                        // Moving the advance bar resets the middle share: an advance of 40 gives
                        // {40, 0, 60}.
                        r[0] = progress;
                        r[1] = 0;
                        r[2] = 100 - progress;
                    } else if (seekBar == rateBars[1]) {
                        // The middle can't exceed what the advance leaves: an advance of 40 with
                        // the middle dragged to 80 gives {40, 60, 0}.
                        r[1] = Math.min(progress, 100 - r[0]);
                        r[2] = 100 - r[0] - r[1];
                    } else {
                        // Moving the final bar gives the rest to the middle: an advance of 40 and
                        // a final of 25 give {40, 35, 25}.
                        r[2] = Math.min(progress, 100 - r[0]);
                        r[1] = 100 - r[0] - r[2];
                    }
                    // Redraws all three bars, so a clamped bar snaps back to its allowed value.
                    showRates();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            };
            for (SeekBar bar : rateBars) {
                bar.setOnSeekBarChangeListener(listener);
            }
            layout.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Together, the two checks require an advance above 0 and below 100.
                    if (dialogRates[0] <= 0) {
                        showToastSafe("预付款不能为空", 1000);
                    } else if (dialogRates[1] + dialogRates[2] <= 0) {
                        showToastSafe("尾款不能为空", 1000);
                    } else {
                        // rates now refers to the dialog's own array; the clone made on the next
                        // open keeps later drags from changing it before next is tapped.
                        rates = dialogRates;
                        showFees();
                        myMoneyDialog.dismiss();
                    }
                }
            });
        }
        // A fresh copy is made on each open, so closing without next leaves rates unchanged.
        dialogRates = rates.clone();
        ((TextView) myMoneyDialog.findViewById(R.id.total_fee)).setText(totalFee() + "");
        // Shows the current split, with amounts for the total as it is now.
        showRates();
        myMoneyDialog.show();
    }

    /**
     * Writes dialogRates into the three bars, the percentage labels, and the amounts computed from
     * the current total.
     */
    private void showRates() {
        String[] names = {"预付", "中期", "尾款"};
        for (int i = 0; i < 3; i++) {
            rateBars[i].setProgress(dialogRates[i]);
            rateTexts[i].setText(names[i] + dialogRates[i] + "%");
            rateValues[i].setText(fee(dialogRates[i]));
        }
    }

    @Override
    protected void refreshData(int flag) {

    }
}
