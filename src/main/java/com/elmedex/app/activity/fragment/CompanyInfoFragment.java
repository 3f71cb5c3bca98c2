/*
 * Shows a company's profile (founding time, location, type, staff size and description) on a page
 * of a header view pager. onCreateView inflates the layout and binds the five text views and the
 * scroll view. initData fills those views from a CompanyDTO, so it needs the view to exist first.
 * The getScrollableView override hands out the page's ScrollView.
 */
package com.elmedex.app.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elmedex.app.R;
import com.elmedex.app.activity.fragment.fragment.base.HeaderViewPagerFragment;
import com.elmedex.app.dto.user.CompanyDTO;

/**
 * @Description:商家简介
 */
public class CompanyInfoFragment extends HeaderViewPagerFragment implements View.OnClickListener {

    private static final String TAG = CompanyInfoFragment.class.getSimpleName();
    private boolean mHasLoadedOnce;
    private boolean isPrepared;
    Context ctx;
    String userId;

    TextView build_time,location,type,user_num,introduce;

    private ScrollView compnay_info;

    /**
     * Keeps the caller's context and user id. onCreate replaces ctx with getActivity(), so the
     * view is inflated with the attached activity whichever constructor ran.
     */
    public CompanyInfoFragment(Context ctx, String userId) {
        this.ctx = ctx;
        this.userId = userId;
    }

    /** The system recreates the fragment through this one after a rotation or a process restore. */
    public CompanyInfoFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated fragment inflates with the activity it is added to.
        ctx = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root takes no layout params from container.
        View rootView = View.inflate(ctx, R.layout.elmedex_company_introduce_layout, null);

        compnay_info = (ScrollView) rootView.findViewById(R.id.compnay_info);

        build_time = (TextView) rootView.findViewById(R.id.build_time);
        location = (TextView) rootView.findViewById(R.id.location);
        type = (TextView) rootView.findViewById(R.id.type);
        user_num = (TextView) rootView.findViewById(R.id.user_num);
        introduce = (TextView) rootView.findViewById(R.id.introduce);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Must run after onCreateView, which binds the text views. A null DTO changes nothing. An
     * empty start time, location, type or description leaves that view's earlier text in place,
     * while the staff-size view is rewritten on every call.
     */
    public void initData(CompanyDTO user){
        if(user!=null){
//            商家时间
            if (!TextUtils.isEmpty(user.getStartTime())) {
                build_time.setText("成立时间："+user.getStartTime());
            }
//            所在地
            if (!TextUtils.isEmpty(user.getCompanyLocation())) {
                location.setText("所在地："+user.getCompanyLocation());
            }
//            商家类型
            if (!TextUtils.isEmpty(user.getCompanyType())) {
                type.setText("类型："+user.getCompanyType());
            }
//            人员规模
            String size = "";
            if(user.getStaffSize() == 1){
                size = "1-5人";
            }else if(user.getStaffSize() == 2){
                size = "6-20人";
            }else if(user.getStaffSize() == 3){
                size = "21-50人";
            }else if(user.getStaffSize() == 4){
                size = "51-200人";
            }else if(user.getStaffSize() == 5){
                size = "201-500人";
            }else if(user.getStaffSize() == 6){
                size = "501人以上";
            }
            user_num.setText("人员规模："+size);
//            商家简介
            if (!TextUtils.isEmpty(user.getDesc())) {
                introduce.setText(user.getDesc());
            }
        }
    }

    @Override
    public View getScrollableView() {
        // Null until onCreateView has bound the scroll view.
        return compnay_info;
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        if (mHasLoadedOnce) {
            return;
        }
    }

}
