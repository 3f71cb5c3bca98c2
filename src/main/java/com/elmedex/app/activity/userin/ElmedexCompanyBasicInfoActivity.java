/*
 * Collects five pop-up selections and a free-text description for a company profile, writes them
 * into the CompanyDTO of a UserDTO, and passes that UserDTO to the next screen. initData picks the
 * UserDTO before any click can arrive. onClick dispatches on the clicked view id and opens one of
 * three pop-up kinds. Each pop-up's confirm listener copies the chosen value into the matching
 * TextView. Those TextViews are the only state the next button reads, so it validates their text
 * and then maps it onto the DTO. The province-city data is parsed from assets on the first
 * location click and cached in map.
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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elmedex.app.R;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.dto.user.CompanyDTO;
import com.elmedex.app.dto.user.UserDTO;
import com.elmedex.app.util.AndroidUtil;
import com.elmedex.app.util.LogUtil;
import com.elmedex.app.view.pop.LocationPopupWindow;
import com.elmedex.app.view.pop.NoDayDateWheelPopupWindow;
import com.elmedex.app.view.pop.SingleSelectPopupWindow;
import com.material.widget.PaperButton;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Second onboarding step. It fills the company's start time, type, industry, staff size, location
 * and description into the CompanyDTO held by dto, then hands dto to ElmedexCompanyMoreActivity
 * under the "company" extra.
 */
public class ElmedexCompanyBasicInfoActivity extends BaseActivity {
    public static final String TAG = ElmedexCompanyBasicInfoActivity.class.getSimpleName();
    PaperButton next;
    ImageView person_select_view;
    private String company_name;
    private String company_email;
    private String company_head;
    LinearLayout build_year;
    LinearLayout work_type;
    LinearLayout hangye_layout;
    LinearLayout worker_number;
    LinearLayout company_position;
    TextView build_year_text;
    TextView work_type_text;
    TextView hangye_layout_text;
    TextView worker_number_text;
    TextView company_position_text;
    EditText company_introduce;
    /**
     * One SingleSelectPopupWindow reference shared by the industry, company type and staff size
     * rows; each of those clicks replaces it with a fresh window, so its items and listener belong
     * to that row only.
     */
    SingleSelectPopupWindow menuWindow;
    /**
     * Created on the first start-time click and reused afterwards; its listener is set again on
     * every click.
     */
    NoDayDateWheelPopupWindow datePopWindow;
    /**
     * Built once from map and the stored location, then reused on later clicks.
     */
    LocationPopupWindow location;
    /**
     * Maps each province name to the list of its city names, kept in city.json order by the
     * LinkedHashMap; null until the first location click.
     */
    Map<String, List> map;
    /**
     * The user being onboarded; its CompanyDTO receives every value written when next is clicked.
     */
    UserDTO dto;
    /**
     * Starts this screen with no "company" extra, so initData falls back to the application's
     * stored user.
     */
    public static void actionToCompanyBasicInfoAct(Context context) {
        Intent mIntent = new Intent(context, ElmedexCompanyBasicInfoActivity.class);
        context.startActivity(mIntent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.elmedex_company_basicinfo_layout;
    }

    @Override
    protected void initData() {

        // The previous step passes the UserDTO under "company"; without that extra the stored user
        // is used, so dto is null only if both are missing.
        dto = (UserDTO) getIntent().getSerializableExtra("company");
        LogUtil.e("------" + dto);
        if (dto == null) {
            dto = app.getUserInfo();
        }
    }


    // Reads the bundled city list (city.json) from assets as a single string.
    public String getFromAssets() {
        // Lines are joined with no separator between them; on any exception the trace is printed
        // and null is returned, so the caller must handle a null result.
        InputStreamReader inputReader = null;
        try {
            inputReader = new InputStreamReader(getResources().getAssets().open("city.json"));

            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            String Result = "";
            while ((line = bufReader.readLine()) != null)
                Result += line;
            return Result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                inputReader.close();
            } catch (IOException e) {
            }
        }
        return null;
    }

    @Override
    protected void initView() {
        setHeadView("账户资料");
        next = (PaperButton) findViewById(R.id.next);
        build_year = (LinearLayout) findViewById(R.id.build_year);
        work_type = (LinearLayout) findViewById(R.id.work_type);
        hangye_layout = (LinearLayout) findViewById(R.id.hangye_layout);
        worker_number = (LinearLayout) findViewById(R.id.worker_number);
        company_position = (LinearLayout) findViewById(R.id.company_position);
        build_year_text = (TextView) findViewById(R.id.build_year_text);
        work_type_text = (TextView) findViewById(R.id.work_type_text);
        hangye_layout_text = (TextView) findViewById(R.id.hangye_layout_text);
        worker_number_text = (TextView) findViewById(R.id.worker_number_text);
        company_position_text = (TextView) findViewById(R.id.company_position_text);
        company_introduce = (EditText) findViewById(R.id.company_introduce);
    }

    @Override
    protected void initListener() {
        next.setOnClickListener(this);
        build_year.setOnClickListener(this);
        work_type.setOnClickListener(this);
        hangye_layout.setOnClickListener(this);
        worker_number.setOnClickListener(this);
        company_position.setOnClickListener(this);
    }

    @Override
    protected void refreshData(int flag) {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.next:
                // A pop-up-backed row counts as unfilled if its text is empty or still reads 请选择;
                // the description EditText is not checked, so it may be left empty.
                if (TextUtils.isEmpty(build_year_text.getText())
                        || "请选择".equals(build_year_text.getText())
                        || TextUtils.isEmpty(work_type_text.getText())
                        || "请选择".equals(work_type_text.getText())
                        || TextUtils.isEmpty(hangye_layout_text.getText())
                        || "请选择".equals(hangye_layout_text.getText())
                        || TextUtils.isEmpty(worker_number_text.getText())
                        || "请选择".equals(worker_number_text.getText())
                        || TextUtils.isEmpty(company_position_text.getText())
                        || "请选择".equals(company_position_text.getText())) {

                    showToastSafe("信息输入不完整", 1000);
                } else {

                    LogUtil.e(dto.getCompanyDTO().getCompanyName() + " -- " +
                            dto.getCompanyDTO().getCompanyLogo());
                    // cdto is the same object that dto holds, so the setters below change what is
                    // passed on. getCompanyDTO must be non-null here; the previous step creates a
                    // CompanyDTO when the stored user has none.
                    CompanyDTO cdto = dto.getCompanyDTO();
                    cdto.setStartTime(build_year_text.getText().toString());
                    cdto.setCompanyType(work_type_text.getText().toString());
                    cdto.setIndusty(hangye_layout_text.getText().toString());
                    // The staff-size labels map to codes 1 through 6 in list order, so "21-50人"
                    // gives 3; text that matches none of them leaves 0.
                    int staffSize = 0;
                    if ("1-5人".equals(worker_number_text.getText().toString())) {
                        staffSize = 1;
                    } else if ("6-20人".equals(worker_number_text.getText().toString())) {
                        staffSize = 2;
                    } else if ("21-50人".equals(worker_number_text.getText().toString())) {
                        staffSize = 3;
                    } else if ("51-200人".equals(worker_number_text.getText().toString())) {
                        staffSize = 4;
                    } else if ("201-500人".equals(worker_number_text.getText().toString())) {
                        staffSize = 5;
                    } else if ("501人以上".equals(worker_number_text.getText().toString())) {
                        staffSize = 6;
                    }
                    cdto.setStaffSize(staffSize);
                    cdto.setDesc(company_introduce.getText().toString());
                    // Stored as the "province-city" text built by the location pop-up's listener.
                    cdto.setCompanyLocation(company_position_text.getText().toString());
                    LogUtil.i("size -----" + staffSize);
                    // dto is handed on under the same "company" key that initData reads.
                    startActivity(new Intent(ElmedexCompanyBasicInfoActivity.this,
                            ElmedexCompanyMoreActivity.class)
                            .putExtra("company", dto));
                }
                break;
            case R.id.hangye_layout:
                // The shared window is replaced on each click so the industry items and listener
                // do not mix with those set for company type or staff size.
                menuWindow = null;
                if (menuWindow == null) {
                    menuWindow = new SingleSelectPopupWindow(ElmedexCompanyBasicInfoActivity.this);
                }
                // The listener is attached before initData and showAtLocation; on confirm it
                // copies the current selection into the industry row and closes the pop-up.
                menuWindow.setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hangye_layout_text.setText(menuWindow.getSelect());
                        menuWindow.dismiss();
                    }
                });
                menuWindow.initData(new String[]{"互联网/IT",
                        "金融", "大健康/医疗", "教育/文化/传媒", "农业", "建筑/交通/能源", "服务/咨询/中介", "政府/公益组织"});
                // Every pop-up here is shown at the bottom centre of the window that holds the
                // next button.
                menuWindow.showAtLocation(next, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.build_year:
                // Unlike the list pop-ups, the date wheel is kept across clicks; its listener
                // writes the getSelectDate text into the start-time row.
                if (datePopWindow == null) {
                    datePopWindow = new NoDayDateWheelPopupWindow(ElmedexCompanyBasicInfoActivity.this);
                }
                datePopWindow.setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        build_year_text.setText(datePopWindow.getSelectDate());
                        datePopWindow.dismiss();
                    }
                });
                datePopWindow.showAtLocation(next, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.work_type:
                // Company type offers four fixed choices; the chosen string is stored verbatim as
                // the company type.
                menuWindow = null;
                if (menuWindow == null) {
                    menuWindow = new SingleSelectPopupWindow(ElmedexCompanyBasicInfoActivity.this);
                }
                menuWindow.setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        work_type_text.setText(menuWindow.getSelect());
                        menuWindow.dismiss();
                    }
                });
                menuWindow.initData(new String[]{"公司",
                        "项目组", "公益组织", "个人"});
                menuWindow.showAtLocation(next, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.worker_number:
                // These six labels must match the strings compared in the next branch exactly, or
                // the staff size code falls back to 0.
                menuWindow = null;
                if (menuWindow == null) {
                    menuWindow = new SingleSelectPopupWindow(ElmedexCompanyBasicInfoActivity.this);
                }
                menuWindow.setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        worker_number_text.setText(menuWindow.getSelect());
                        menuWindow.dismiss();
                    }
                });
                menuWindow.initData(new String[]{"1-5人",
                        "6-20人", "21-50人", "51-200人", "201-500人", "501人以上"});
                menuWindow.showAtLocation(next, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.company_position:
                // city.json is parsed only on the first location click, and the result is cached
                // in map for later clicks.
                if (map == null) {
                    map = new LinkedHashMap<>();
                    // Expected shape: an array of objects whose "string" is a province and whose
                    // "array" object holds a "dict" array of city objects, each carrying its own
                    // "string" name.
                    JSONArray array_p = JSONArray.parseArray(getFromAssets());
                    if (array_p != null) {
                        for (Object p : array_p) {
                            JSONObject jsonObject = (JSONObject) p;
                            String city_p = jsonObject.getString("string");
                            // Entries without a province name are skipped; a province with no
                            // "array" or "dict" still gets an empty city list.
                            if (!TextUtils.isEmpty(city_p)) {
                                List smallC = new ArrayList();
                                JSONObject newJ = (JSONObject) jsonObject.get("array");
                                if (newJ != null) {
                                    JSONArray j_city = (JSONArray) newJ.get("dict");
                                    if (j_city != null) {
                                        for (Object a : j_city) {
                                            JSONObject jsonObject_smal = (JSONObject) a;
                                            if (jsonObject_smal != null) {
                                                smallC.add(jsonObject_smal.get("string"));
                                            }
                                        }
                                    }
                                }
                                // A repeated province name replaces the earlier list but keeps its
                                // first position in the LinkedHashMap.
                                map.put(city_p, smallC);
                            }
                        }
                    }
                }
                // The pop-up is built only once, so map and the initial position are applied on
                // the first click alone.
                if (location == null) {
                    location = new LocationPopupWindow(this);
                    location.initData(map);

                    // Read from the application's stored user rather than dto. A value such as
                    // "A-B" splits into province A and city B to preselect the wheels; with fewer
                    // than two parts nothing is preselected, and any parts after the second are
                    // ignored.
                    String locations = app.getUserInfo().getCompanyDTO().getCompanyLocation();
                    if (!AndroidUtil.stringIsNull(locations)) {
                        String[] locas = locations.split("-");
                        if (locas != null) {
                            if (locas.length > 1) {
                                location.initLocation(locas[0], locas[1]);
                            }
                        }
                    }
                }
                location.setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Joined with "-" so that the preselection code above can split the text
                        // back into province and city.
                        company_position_text.setText(location.getSelectOne()
                                + "-" + location.getSelectTwo());
                        location.dismiss();
                    }
                });
                location.showAtLocation(next, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }
}
