// Stand-in for lzy ViewCore (com.lzy.widget), which no registry serves: a header above a pager, laid out as a
// plain vertical column that does not scroll itself.
package com.lzy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class HeaderViewPager extends LinearLayout {

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    public HeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** The column does not scroll, so the current page's scrollable view needs no coordination. */
    public void setCurrentScrollableContainer(HeaderScrollHelper.ScrollableContainer container) {
    }

    /** The column does not scroll, so the listener is never called. */
    public void setOnScrollListener(OnScrollListener listener) {
    }
}
