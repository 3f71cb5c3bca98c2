// Stand-in for lzy ViewCore (com.lzy.widget), which no registry serves: what a page below a HeaderViewPager
// offers.
package com.lzy.widget;

import android.view.View;

public class HeaderScrollHelper {

    public interface ScrollableContainer {
        View getScrollableView();
    }
}
