/*
 * A RecyclerView that appends a footer row for paging. setAdapter wraps the caller's adapter in
 * FooterAdapter, which adds one row at the end and forwards the inner adapter's change
 * notifications. When scrolling stops with that last row visible, and loading is enabled and not
 * already running, the footer switches to its loading state and the listener's onLoadMore runs.
 * The caller must then call loadComplete, which clears the running flag and picks the footer's
 * failure or end state. The footer has to be set before the footer row is created or a load
 * starts, and the layout manager must be a LinearLayoutManager.
 */
package com.elmedex.app.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * A RecyclerView that shows a load-more footer as its last row. When a scroll comes to rest with
 * that row visible, the footer shows its loading state and the listener is asked for the next page;
 * the caller ends the load with loadComplete.
 */
public class LoadMoreRecycleview extends RecyclerView {

    /**
     * The footer row's view type; inner adapters must not use this value for their own rows.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;

    /**
     * False by default, so nothing loads until setLoadingMoreEnable(true).
     */
    private boolean mLoadingMoreEnable;
    /**
     * Set when a load starts and cleared only by loadComplete, so one load runs at a time.
     */
    private boolean mLoading;
    private LoadMoreFooterBase mFooter;
    private LoadingListener mLoadingListener;

    public LoadMoreRecycleview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingMoreEnable(boolean enable) {
        mLoadingMoreEnable = enable;
    }

    public void setLoadMoreFooter(LoadMoreFooterBase footer) {
        mFooter = footer;
    }

    public void setmLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    /**
     * Ends the running load. A failed load shows the footer's failure state; without more pages
     * the footer shows that the end is reached and loading stays off until setLoadingMoreEnable.
     */
    public void loadComplete(boolean success, boolean hasMore) {
        // Cleared first, so the next idle scroll can start another load even after a failure.
        mLoading = false;
        if (!success) {
            mFooter.setLoadFailureStatus();
        } else if (!hasMore) {
            // Turns paging off, so later scrolls to the footer start no load.
            mLoadingMoreEnable = false;
            mFooter.setNoHasMoreStatus();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // getAdapter now returns the wrapper, so its item count includes the footer row.
        super.setAdapter(new FooterAdapter(adapter));
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Checks only when scrolling settles, and only when the last visible position is the
        // footer: with 20 inner items, the footer is at position 20 of 21.
        if (state == SCROLL_STATE_IDLE && mLoadingMoreEnable && !mLoading && mLoadingListener != null
                && ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition()
                == getAdapter().getItemCount() - 1) {
            // Set before the listener runs, so another idle event during the load starts nothing.
            mLoading = true;
            mFooter.setLoadingStatus();
            mLoadingListener.onLoadMore();
        }
    }

    public interface LoadingListener {
        void onLoadMore();
    }

    /**
     * The caller's adapter followed by the footer row.
     */
    @SuppressWarnings("unchecked")
    private class FooterAdapter extends Adapter<ViewHolder> {

        private final Adapter mInner;

        FooterAdapter(Adapter inner) {
            mInner = inner;
            // Forwards the inner adapter's changes with the same positions, which holds because
            // the footer comes after every inner row.
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }
            });
        }

        @Override
        public int getItemCount() {
            // One extra row for the footer, even when the inner adapter is empty.
            return mInner.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // The footer's position equals the inner count: with 5 inner items it is position 5.
            return position == mInner.getItemCount() ? TYPE_FOOTER : mInner.getItemViewType(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                // Every footer holder wraps the same mFooter view, which only works while a single
                // footer row exists.
                return new ViewHolder(mFooter) {
                };
            }
            return mInner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The footer is not bound; its state changes only through the status calls on mFooter.
            if (position < mInner.getItemCount()) {
                mInner.onBindViewHolder(holder, position);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            mInner.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            // The footer holder is not one of the inner adapter's holders, so it is not passed on.
            if (holder.getItemViewType() != TYPE_FOOTER) {
                mInner.onViewAttachedToWindow(holder);
            }
        }
    }
}
