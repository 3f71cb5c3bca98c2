package com.elmedex.app.activity.fragment.fragment.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lzy.widget.HeaderScrollHelper;

/**
 * Tab of a HeaderViewPager. lazyLoad() runs when the tab becomes visible and again once its view
 * exists; subclasses load only when they are prepared and isVisible is set.
 */
public abstract class HeaderViewPagerFragment extends Fragment implements HeaderScrollHelper.ScrollableContainer {

    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isVisible = getUserVisibleHint();
        lazyLoad();
    }

    protected abstract void lazyLoad();
}
