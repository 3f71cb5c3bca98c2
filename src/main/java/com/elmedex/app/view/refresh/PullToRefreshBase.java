/*
 * Stacks a header indicator, the subclass's list and a footer indicator in a vertical
 * LinearLayout, with both indicators at zero height. The first move past the touch slop decides
 * whether a pull starts, based on the mode and on whether the list is at its top or end. From then
 * this view takes the gesture and grows the header or footer by half the finger travel. On release
 * it either refreshes or collapses the indicator. While a refresh runs no new pull starts, and
 * onRefreshComplete must be called to collapse the indicators and allow the next pull.
 */
package com.elmedex.app.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

/**
 * A vertical layout around a list: dragging down while the list is at its top, or up while it is
 * at its end, shows an indicator; releasing it far enough starts a refresh and calls the listener
 * until onRefreshComplete. The mode says which ends can be pulled (default BOTH).
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener2<V extends AbsListView> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Protected so a subclass can add it to its list as a header row in createRefreshableView.
     */
    protected final TextView mHeader;
    private final TextView mFooter;
    private final T mRefreshableView;
    private final int mTouchSlop;
    private final int mRefreshHeight;
    private Mode mMode = Mode.BOTH;
    private OnRefreshListener2 mListener;
    private boolean mRefreshing;
    private float mStartY;
    /** 1 while pulling down from the top, -1 while pulling up from the end, 0 otherwise. */
    private int mPulling;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshHeight = (int) (50 * getResources().getDisplayMetrics().density);
        mHeader = createIndicator(context);
        mFooter = createIndicator(context);
        // This is called from the base constructor, before any subclass fields are initialised, so
        // the subclass method must not rely on them.
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableView.setId(View.NO_ID);
        setPadding(0, 0, 0, 0);
        // Layout params here mean the subclass has already placed the header in its list, so it is
        // not added a second time.
        if (mHeader.getLayoutParams() == null) {
            addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        }
        // Height 0 with weight 1 lets the list take all the space the indicators leave.
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    /**
     * Builds the wrapped list from the element's attributes (its padding, divider or columns go to
     * the list). It may take mHeader as a row of its own, giving it layout params; otherwise the
     * header sits above the list.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    private TextView createIndicator(Context context) {
        TextView indicator = new TextView(context);
        indicator.setGravity(Gravity.CENTER);
        indicator.setTextColor(0xff999999);
        return indicator;
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setAdapter(ListAdapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRefreshableView.setOnItemClickListener(listener);
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener = listener;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void onRefreshComplete() {
        // Both indicators collapse whichever end refreshed, so one call ends either kind of
        // refresh.
        mRefreshing = false;
        setIndicatorHeight(mHeader, 0);
        setIndicatorHeight(mFooter, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mStartY = ev.getY();
            mPulling = 0;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            startPulling(ev.getY() - mStartY);
        }
        // Once a pull has started, returning true takes the rest of the gesture from the list and
        // routes it to onTouchEvent.
        return mPulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = ev.getY();
                mPulling = 0;
                // The gesture is kept only when pulls are enabled and no refresh is running.
                return mMode != Mode.DISABLED && !mRefreshing;
            case MotionEvent.ACTION_MOVE:
                if (mPulling == 0) {
                    startPulling(ev.getY() - mStartY);
                }
                if (mPulling != 0) {
                    // The indicator grows by half the finger travel, with the sign flipped for
                    // upward pulls. At density 2 the refresh height is 100px, so dragging up 240px
                    // from the end gives 120 and the release text. Moving back past the start
                    // gives 0, never a negative height.
                    int distance = (int) Math.max(0, (ev.getY() - mStartY) * mPulling / 2);
                    TextView indicator = mPulling == 1 ? mHeader : mFooter;
                    if (distance >= mRefreshHeight) {
                        indicator.setText("松开刷新");
                    } else {
                        indicator.setText(mPulling == 1 ? "下拉刷新" : "上拉加载更多");
                    }
                    setIndicatorHeight(indicator, distance);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling != 0) {
                    int distance = (int) ((ev.getY() - mStartY) * mPulling / 2);
                    // Only a real lift past the refresh height starts a refresh; a cancel or a
                    // short pull collapses the indicator.
                    if (ev.getAction() == MotionEvent.ACTION_UP && distance >= mRefreshHeight) {
                        refresh(mPulling == 1);
                    } else {
                        setIndicatorHeight(mPulling == 1 ? mHeader : mFooter, 0);
                    }
                    mPulling = 0;
                }
                return true;
        }
        return true;
    }

    private void startPulling(float dy) {
        if (mRefreshing || mMode == Mode.DISABLED) {
            return;
        }
        boolean fromStart = mMode == Mode.PULL_FROM_START || mMode == Mode.BOTH;
        boolean fromEnd = mMode == Mode.PULL_FROM_END || mMode == Mode.BOTH;
        // The travel must pass the slop, the mode must allow that end, and the list must already
        // be at it. Otherwise mPulling stays 0 and the list keeps scrolling.
        if (dy > mTouchSlop && fromStart && isReadyForPullStart()) {
            mPulling = 1;
        } else if (dy < -mTouchSlop && fromEnd && isReadyForPullEnd()) {
            mPulling = -1;
        }
    }

    @SuppressWarnings("unchecked")
    private void refresh(boolean fromStart) {
        mRefreshing = true;
        TextView indicator = fromStart ? mHeader : mFooter;
        indicator.setText(fromStart ? "正在刷新..." : "正在加载...");
        // The indicator stays at the refresh height until onRefreshComplete, and mRefreshing
        // blocks new pulls meanwhile.
        setIndicatorHeight(indicator, mRefreshHeight);
        if (mListener != null) {
            if (fromStart) {
                mListener.onPullDownToRefresh(this);
            } else {
                mListener.onPullUpToRefresh(this);
            }
        }
    }

    private boolean isReadyForPullStart() {
        T list = mRefreshableView;
        // A list with no children counts as at its top; otherwise the first child must not sit
        // above the top padding.
        return list.getFirstVisiblePosition() == 0
                && (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= list.getPaddingTop());
    }

    private boolean isReadyForPullEnd() {
        T list = mRefreshableView;
        // An empty list, or one with no laid-out children, counts as at its end.
        if (list.getCount() == 0 || list.getChildCount() == 0) {
            return true;
        }
        View last = list.getChildAt(list.getChildCount() - 1);
        return list.getLastVisiblePosition() >= list.getCount() - 1
                && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }

    private void setIndicatorHeight(View indicator, int height) {
        ViewGroup.LayoutParams lp = indicator.getLayoutParams();
        // The indicator needs layout params, which it has once it is added to this layout or to
        // the list.
        lp.height = height;
        indicator.setLayoutParams(lp);
    }
}
