/*
 * Shows the user's own profile page. createLoadedView inflates the layout, binds the user photo in
 * initView and then registers this fragment as its click listener in initListener. A tap on the
 * photo starts ElmedexUserLoginActivity. The remaining lifecycle overrides only log or call
 * through to the base class.
 */
package com.elmedex.app.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elmedex.app.R;
import com.elmedex.app.activity.userin.ElmedexUserLoginActivity;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.base.BaseFragment;
import com.elmedex.app.util.LogUtil;
import com.elmedex.app.view.CircleImageView;
import com.elmedex.app.view.LoadingPage;

/**
 * @Desc : 我的个人信息
 */
public class MyInfoFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = MyInfoFragment.class.getSimpleName();
    /**
     * The only view bound from the layout; the other layout fields are not looked up in this
     * class.
     */
    CircleImageView mPhoto;
    ImageView switch_btn;

    private View mRootView;
    LinearLayout base_info_manage, work_info_manage, watch_project,
            watch_company, bind_wx, about_fenzi, user_account, user_watched;

    /**
     * mActivity is onClick's Intent context; with the no-arg constructor BaseFragment sets it when
     * the view is made.
     */
    public MyInfoFragment(BaseActivity activity) {
        super(activity);
        mActivity = activity;
    }

    public MyInfoFragment() {
        super();
    }

    @Override
    protected void loadMain() {
    }

    @Override
    protected LoadingPage.LoadResult load() {
        // Fetches nothing; the page is built entirely in createLoadedView.
        return null;
    }

    @Override
    protected View createLoadedView() {
        LogUtil.i(TAG,"createLoadedView");
        // With a null parent, the root's layout_ attributes in the XML have no parent to apply to.
        mRootView = View.inflate(getActivity(),
                R.layout.my_info_fratment_info_main, null);
        initView(mRootView);
        initListener();
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        LogUtil.i(TAG,"onAttach>>>>>>>>>>>>>>>>>");
    }

    private void initView(View view) {
        mPhoto = (CircleImageView) view.findViewById(R.id.user_photo);

    }

    /**
     * Dispatches on the clicked view's id. Only user_photo is handled; any other id falls to the
     * empty default.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.user_photo:
                startActivity(new Intent(mActivity, ElmedexUserLoginActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Must run after initView, because mPhoto is null until then and setOnClickListener would
     * throw.
     */
    private void initListener() {
        mPhoto.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
