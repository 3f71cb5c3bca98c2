/*
 * Wraps the subclass's content in a LoadingPage whose load, loadMain and createLoadedView forward
 * to the three abstract methods, so a subclass supplies only the loading work and the finished
 * view. The page is built once and kept in mContentView. Later onCreateView calls detach it from
 * its old parent and return it again, so its state survives a view rebuild.
 */
package com.elmedex.app.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elmedex.app.util.ViewUtils;
import com.elmedex.app.view.LoadingPage;

/**
 * A fragment whose view is a LoadingPage built from load, loadMain and createLoadedView.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected BaseActivity mActivity;
    protected LoadingPage mContentView;

    public BaseFragment() {
    }

    public BaseFragment(BaseActivity activity) {
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fragment the system recreates comes through the no-arg constructor: it takes its activity here.
        mActivity = (BaseActivity) getActivity();
        if (mContentView == null) {
            mContentView = new LoadingPage(mActivity) {
                @Override
                public LoadResult load() {
                    return BaseFragment.this.load();
                }

                @Override
                public void loadMain() {
                    BaseFragment.this.loadMain();
                }

                @Override
                public View createLoadedView() {
                    return BaseFragment.this.createLoadedView();
                }
            };
            // showMain runs only when the page is first built; a reused page is not shown or
            // loaded again here.
            showMain();
        } else {
            // A View can have only one parent; without detaching, the container would throw
            // IllegalStateException when adding the kept page.
            ViewUtils.removeSelfFromParent(mContentView);
        }
        return mContentView;
    }

    /**
     * Does nothing before onCreateView has built the page.
     */
    public void showMain() {
        if (mContentView != null) {
            mContentView.showMain();
        }
    }

    protected abstract LoadingPage.LoadResult load();

    protected abstract void loadMain();

    protected abstract View createLoadedView();
}
