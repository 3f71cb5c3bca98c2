package com.elmedex.app.view.list;

/**
 * Reports scroll position and supplies the current viewpager item index.
 */
public interface StickyScrollCallBack {
    /**
     * @param scrollY ScrollView当前的滚动位置
     */
    void onScrollChanged(int scrollY);

    /**
     * @return 返回当前显示的viewpager item的索引
     */
    int getCurrentViewpagerItem();
}
