/*
 * Builds a BaseFragment from a parent code and a child code. MAIN_ACTIVITY is the only parent code
 * handled, and it passes the child code to createMainFragment.
 */
package com.elmedex.app.activity.fragment;

import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.base.BaseFragment;

public class FragmentFactory {

//    MainActivity的子fragment
    public static final int MAIN_ACTIVITY_HOME_FRAGMENT = 0x101;
    public static final int MAIN_ACTIVITY_PUBLISH_FRAGMENT = 0x102;
    public static final int MAIN_ACTIVITY_MESSAGE_FRAGMENT = 0x103;
    public static final int MAIN_ACTIVITY_MY_FRAGMENT = 0x104;

//    父级fragment
    public static final int MAIN_ACTIVITY = 0x1;

    /**
     * Callers must handle a null result. An unknown parent code falls to default and returns null,
     * and createMainFragment also returns null.
     */
    public static BaseFragment createFragment(int parentFragment, int childFragment, BaseActivity act) {
        BaseFragment fragment = null;
        switch (parentFragment) {
        case MAIN_ACTIVITY:
            fragment = createMainFragment(childFragment, act);
            break;

        default:
            break;
        }
        return fragment;
    }

    private static BaseFragment createMainFragment(int childFragment, BaseActivity act) {
        return null;
    }

}
