/*
 * Contact page built on BaseFragment's loading page. load returns no result, loadMain marks the
 * page as succeeded, and createLoadedView inflates a layout whose contact row opens the phone
 * dialer with a fixed number.
 */
package com.elmedex.app.activity.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import com.elmedex.app.R;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.base.BaseFragment;
import com.elmedex.app.view.LoadingPage;

public class ConnectUsFragment extends BaseFragment {

    private static final String TAG = ConnectUsFragment.class.getSimpleName();
    private LinearLayout llConnect;

    /**
     * Stores the activity in mActivity, which createLoadedView uses both to inflate the layout and
     * to start the dialer.
     */
    public ConnectUsFragment(BaseActivity act) {
        super(act);
        this.mActivity = act;
    }

    public ConnectUsFragment() {
        super();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void loadMain() {
        // Same state as the other fragments here whose load() returns null.
        mContentView.setState(LoadingPage.STATE_SUCCEED);
    }

    @Override
    protected LoadingPage.LoadResult load() {
        return null;
    }

    @Override
    protected View createLoadedView() {
        View rootView = null;
        rootView = View.inflate(mActivity, R.layout.connectus_fratment_layout, null);
        llConnect = (LinearLayout) rootView.findViewById(R.id.connnect_us_layout);
        llConnect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in. The user still
                // places the call, so no call permission is needed.
                Intent intent2 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "400-0000-000"));
                mActivity.startActivity(intent2);

            }
        });
        return rootView;
    }
}
