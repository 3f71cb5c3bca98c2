/*
 * An abstract footer for a list that loads more items, declaring the three states a subclass must
 * show: loading, load failed, and nothing more to load. The two-argument constructor centres the
 * content and gives the footer full width and wrapped height.
 */
package com.elmedex.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class LoadMoreFooterBase extends LinearLayout {

	public LoadMoreFooterBase(Context context) {
		super(context);
	}

	/**
	 * 当前列表正在读取更多数据时
	 */
	public abstract void setLoadingStatus();

	/**
	 * 读取更多数据失败时
	 */
	public abstract void setLoadFailureStatus();

	/**
	 * 当前列表已经全部加载完毕
	 */
	public abstract void setNoHasMoreStatus();

	/**
	 * Only this constructor applies the centring and these params.
	 */
	public LoadMoreFooterBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

}
