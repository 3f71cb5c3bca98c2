/*
 * Shows a row of tab views inside a container inflated from top_choose_tab_layout, and lets
 * callers add, remove and highlight tabs by index. Every constructor ends in the three-argument
 * one. It attaches the container, then loads the inflater, layout params and both backgrounds, so
 * these fields are set before any public method runs. addTabCount fills the container, and
 * checkIndexView walks all of its children.
 */
package com.elmedex.app.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmedex.app.R;
import com.elmedex.app.util.LogUtil;

/**
 * 类说明，标签选择布局
 */
@TargetApi(11)
public class TagChooseLayout extends LinearLayout {

	private static final String TAG = TagChooseLayout.class.getSimpleName();
	private Context mContext;
	private LinearLayout mTopLayout;
	private LayoutInflater mInflater;
	private LayoutParams mParams;
	private Drawable selecDrawable;
	private Drawable norDrawable;

	public TagChooseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		initView(context);
		initData(context);
	}

	public TagChooseLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TagChooseLayout(Context context) {
		this(context, null);
	}

	/**
	 * 初始化顶部layout
	 * 
	 * @param context
	 */
	private void initView(Context context) {
		LogUtil.i(TAG, "initview");
		mTopLayout = (LinearLayout) View.inflate(context, R.layout.top_choose_tab_layout, null);
		addView(mTopLayout);
	}

	/* 初始化数据 */
	private void initData(Context context) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		norDrawable = context.getResources().getDrawable(R.drawable.eia);
		selecDrawable = context.getResources().getDrawable(R.drawable.page_number_sel);
	}

	/**
	 * 添加view的个数
	 * 
	 * @param count
	 */
	public void addTabCount(int count) {
		// A null container or a count of zero only logs an error and adds nothing.
		if (mTopLayout != null && count != 0) {
			for (int i = 0; i < count; i++) {
				LinearLayout mLayout = (LinearLayout) mInflater.inflate(R.layout.single_circle_tag_layout, null, false);
				// Each tab is inserted at position i, so a batch of count tabs takes positions 0
				// to count-1, ahead of any children the container already held.
				mTopLayout.addView(mLayout, i, mParams);
			}
			LogUtil.i(TAG, "添加view成功 : " + mTopLayout.getChildCount());

		} else {
			LogUtil.e(TAG, "init or count value erro!");
		}
	}

	/**
	 * 移除对应索引的view
	 * 
	 * @param index
	 */
	public void removeView(int index) {
		if (mTopLayout == null) {
			LogUtil.e(TAG, "wrong init laoyut!");
		} else {
			int size = mTopLayout.getChildCount();
			// Only an index below the child count is removed; with 3 tabs, index 3 fails because 3
			// < 4, and it is logged instead.
			if (size < index + 1) {
				Log.e(TAG, "out of child count!");
			} else {
				mTopLayout.removeViewAt(index);
			}
		}
	}

	/**
	 * 选中哪个view
	 * 
	 * @param index
	 */
	public void checkIndexView(int index, String value) {
		if (mTopLayout == null) {
			LogUtil.e(TAG, "wrong init laoyut!");
		} else {
			int size = mTopLayout.getChildCount();
			if (size < index) {
				LogUtil.e(TAG, "out of size");
			} else {
				// Every child is revisited on each call, so at most one tab keeps text and the
				// selected background. With three tabs, checkIndexView(1, "5") leaves tab 1
				// showing a centred 5, and tabs 0 and 2 blank with the normal background.
				for (int i = 0; i < size; i++) {

					// Each child must be a LinearLayout holding a TextView with id tab_content, or
					// this cast or the next line throws.
					TextView tView = ((TextView) ((LinearLayout) mTopLayout.getChildAt(i))
							.findViewById(R.id.tab_content));
					LayoutParams mpLayoutParams = (LayoutParams)tView.getLayoutParams();
					
					if (i == index) {
						tView.setLayoutParams(mpLayoutParams);
						tView.setText(value);
						tView.setBackgroundDrawable(selecDrawable);
						tView.setGravity(Gravity.CENTER);

					} else {
						tView.setText("");
						tView.setBackgroundDrawable(norDrawable);
					}

				}
			}
		}
	}
}
