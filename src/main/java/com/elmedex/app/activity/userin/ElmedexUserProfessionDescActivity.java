/*
 * Collects the work-profile fields of personal sign-up: work-year bracket, industry, function
 * category, network resources and current position. initView reads the UserDTO and initMyData
 * fills the labels from it. The three single-choice rows share one SingleSelectPopupWindow whose
 * listener and options are replaced on each tap. The resources row uses its own
 * MutiSelectPopupWindow. On next, the labels are validated, the work-year label is turned back
 * into its numeric code, and every value is written into the PersonDTO before the next step
 * starts.
 */
package com.elmedex.app.activity.userin;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmedex.app.R;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.dto.user.UserDTO;
import com.elmedex.app.view.pop.MutiSelectPopupWindow;
import com.elmedex.app.view.pop.SingleSelectPopupWindow;
import com.material.widget.PaperButton;

/**
 * Work overview step of the personal sign-up flow. It edits the PersonDTO inside the UserDTO
 * passed in as the "dto" extra, then passes that same object on to ElmedexUserGenerateActivity.
 */
public class ElmedexUserProfessionDescActivity extends BaseActivity {
    public static final String TAG = ElmedexUserProfessionDescActivity.class
            .getSimpleName();
    PaperButton next;
    ImageView person_select_view;
    LinearLayout renmaiziyuan_layout, zhilei_layout, hangye_layout,
            work_year_layout;
    EditText current_position_text;

    TextView workyear_text, hangye_text, zhilei_text, renmaiziyuan_text;


    UserDTO dto;

    /**
     * Starts the screen with no extras, so dto is null after initView and initMyData leaves every
     * label as the layout defines it.
     */
    public static void actionToUserProfessionDescAct(Context context) {
        Intent mIntent = new Intent(context,
                ElmedexUserProfessionDescActivity.class);
        context.startActivity(mIntent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.elmedex_user_professionaldesc_layout;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setHeadView("职业概况");
        next = (PaperButton) findViewById(R.id.next);
        current_position_text = (EditText) findViewById(R.id.current_position_text);
        findViewById(R.id.work_year_layout).setOnClickListener(this);
        findViewById(R.id.hangye_layout).setOnClickListener(this);
        findViewById(R.id.zhilei_layout).setOnClickListener(this);
        findViewById(R.id.renmaiziyuan_layout).setOnClickListener(this);
        renmaiziyuan_text = (TextView) findViewById(R.id.renmaiziyuan_text);

        zhilei_text = (TextView) findViewById(R.id.zhilei_text);

        hangye_text = (TextView) findViewById(R.id.hangye_text);

        workyear_text = (TextView) findViewById(R.id.workyear_text);

        // dto can be null here; initMyData checks both dto and its PersonDTO before reading them.
        dto = (UserDTO) getIntent().getSerializableExtra("dto");
        initMyData();
    }

    /**
     * Maps the stored work-year code to its label: 1 to 在校生 up to 6 to 16年以上. Any other code, such
     * as 0, leaves the label unchanged. The mapping must match the option order in the work-year
     * popup and the reverse mapping in the next branch. For example, code 3 shows "4-6年", and next
     * maps that text back to 3.
     */
    private void initMyData() {
        if (dto != null && dto.getPersonDTO() != null) {
            int year = dto.getPersonDTO().getWorkYear();
            if (year == 1) {
                workyear_text.setText("在校生");
            } else if (year == 2) {
                workyear_text.setText("3年以下");
            } else if (year == 3) {
                workyear_text.setText("4-6年");
            } else if (year == 4) {
                workyear_text.setText("7-10年");
            } else if (year == 5) {
                workyear_text.setText("11-15年");
            } else if (year == 6) {
                workyear_text.setText("16年以上");
            }

            // These fields are stored as the display text the popups produced, so they are shown
            // without conversion.
            renmaiziyuan_text.setText(dto.getPersonDTO().getHumanResource());
            zhilei_text.setText(dto.getPersonDTO().getPosition());
            hangye_text.setText(dto.getPersonDTO().getWorkType());
            current_position_text.setText(dto.getPersonDTO()
                    .getCurrentPosition());
        }
    }

    @Override
    protected void initListener() {
        next.setOnClickListener(this);
    }

    /**
     * Created on first use and then reused by the work-year, industry and function rows. Each tap
     * sets a new listener and option list, so a confirm writes only to the label of the row that
     * opened the window last.
     */
    SingleSelectPopupWindow menuWindow;

    MutiSelectPopupWindow mutiPopWindow;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.work_year_layout:
                if (menuWindow == null) {
                    menuWindow = new SingleSelectPopupWindow(this);
                }
                menuWindow.setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copies the chosen option's text into the label. The next branch later
                        // converts this text back into a code.
                        workyear_text.setText(menuWindow.getSelect());
                        menuWindow.dismiss();
                    }
                });
                // The position of each label here matches codes 1 to 6 in initMyData and in the
                // next branch.
                menuWindow.initData(new String[]{"在校生", "3年以下", "4-6年",
                        "7-10年", "11-15年", "16年以上"});
                // Every popup on this screen is anchored to the next button and shown at the
                // bottom centre of the window.
                menuWindow.showAtLocation(next, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.next:
                // Proceeds only when each of the four labels is non-empty and differs from the
                // "请选择" placeholder, and the position field is non-blank after trimming. Otherwise
                // a toast asks for complete information and nothing is saved.
                if (!TextUtils.isEmpty(workyear_text.getText().toString())
                        && !"请选择".equals(workyear_text.getText())
                        && !TextUtils.isEmpty(current_position_text.getText()
                        .toString().trim())
                        && !TextUtils.isEmpty(hangye_text.getText().toString())
                        && !"请选择".equals(hangye_text.getText().toString())
                        && !TextUtils.isEmpty(zhilei_text.getText().toString())
                        && !"请选择".equals(zhilei_text.getText())
                        && !TextUtils.isEmpty(renmaiziyuan_text.getText()
                        .toString())
                        && !"请选择".equals(renmaiziyuan_text.getText().toString())) {
                    // Reverse of initMyData: label text becomes code 1 to 6, so "7-10年" becomes 4.
                    // Text outside the six labels stores 0. The starting value 1 is overwritten on
                    // every path.
                    String work_time_text = workyear_text.getText().toString();
                    int i = 1;

                    if ("在校生".equals(work_time_text)) {
                        i = 1;
                    } else if ("3年以下".equals(work_time_text)) {
                        i = 2;
                    } else if ("4-6年".equals(work_time_text)) {
                        i = 3;
                    } else if ("7-10年".equals(work_time_text)) {
                        i = 4;
                    } else if ("11-15年".equals(work_time_text)) {
                        i = 5;
                    } else if ("16年以上".equals(work_time_text)) {
                        i = 6;
                    } else {
                        i = 0;
                    }
                    // Writes into the PersonDTO held by dto. The position is stored untrimmed,
                    // even though validation trimmed it.
                    dto.getPersonDTO().setWorkYear(i);
                    dto.getPersonDTO().setCurrentPosition(
                            current_position_text.getText().toString());
                    dto.getPersonDTO()
                            .setWorkType(hangye_text.getText().toString());
                    dto.getPersonDTO()
                            .setPosition(zhilei_text.getText().toString());
                    dto.getPersonDTO().setHumanResource(
                            renmaiziyuan_text.getText().toString());
                    // Hands the updated UserDTO on under the same "dto" key that this screen
                    // reads.
                    startActivity(new Intent(this,
                            ElmedexUserGenerateActivity.class).putExtra("dto",
                            dto));
                } else {
                    showToastSafe("请填写完整信息",
                            1000);
                }
                break;
            case R.id.hangye_layout:
                if (menuWindow == null) {
                    menuWindow = new SingleSelectPopupWindow(this);
                }
                menuWindow.setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hangye_text.setText(menuWindow.getSelect());
                        menuWindow.dismiss();
                    }
                });
                // The chosen industry text is later stored by next as the PersonDTO work type.
                menuWindow.initData(new String[]{"互联网/IT", "金融", "大健康/医疗",
                        "教育/文化/传媒", "农业", "建筑/交通/能源", "服务/咨询/中介", "政府/公益组织"});
                menuWindow.showAtLocation(next, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.zhilei_layout:
                if (menuWindow == null) {
                    menuWindow = new SingleSelectPopupWindow(this);
                }
                menuWindow.setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        zhilei_text.setText(menuWindow.getSelect());
                        menuWindow.dismiss();
                    }
                });
                // The chosen function text is later stored by next as the PersonDTO position.
                menuWindow.initData(new String[]{"运营", "产品", "销售", "设计",
                        "市场", "品牌", "研发", "法务", "投资", "财务", "人力资源", "行政", "客服",
                        "物流", "生产", "其他"});
                menuWindow.showAtLocation(next, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.renmaiziyuan_layout:
                // Built once, with its confirm listener fixed at construction. menuWindow, by
                // contrast, gets a new listener on every tap.
                if (mutiPopWindow == null) {
                    mutiPopWindow = new MutiSelectPopupWindow(this,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // getSelectOrEmpty returns the combined selection text, which is
                                    // stored as-is in the human-resource field.
                                    String text = mutiPopWindow.getSelectOrEmpty();
                                    renmaiziyuan_text.setText(text);
                                    mutiPopWindow.dismiss();
                                }
                            });
                }
                // Called before every showing, including the first.
                mutiPopWindow.init();
                mutiPopWindow.showAtLocation(next, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                break;
        }
    }

    /**
     * No refresh work is done on this screen.
     */
    @Override
    protected void refreshData(int flag) {

    }

}
