/*
 * Lays out a list of ThirdClassify items as a vertical stack of horizontal rows, three equal-width
 * cells per row, each showing the item's name and image. setData stores the list and rebuilds
 * every child through bindData. A short last row is padded with invisible cells so that its real
 * cells keep the same width as the others.
 */
package com.elmedex.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmedex.app.R;
import com.elmedex.app.dto.ThirdClassify;
import com.elmedex.app.util.XutilsImageLoader;

import java.util.List;

/**
 * Vertical list of rows, each holding three ThirdClassify cells of equal width.
 */
public class SortChildItem extends LinearLayout {

	/**
	 * Kept so bindData can rebuild the rows from the same list.
	 */
	private List<ThirdClassify> mList;
	private Context mcContext;

	public SortChildItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public SortChildItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SortChildItem(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mcContext = context;
		android.widget.LinearLayout.LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setLayoutParams(params);
		setOrientation(LinearLayout.VERTICAL);
	}

	public void setData(List<ThirdClassify> childCategoryList) {
		mList = childCategoryList;
		bindData();
	}

	public void bindData() {
		// Clears earlier rows first, so calling bindData again does not duplicate cells; a null or
		// empty list leaves the layout empty.
		removeAllViews();
		if (mList != null && mList.size() > 0) {
			// Converts the 10, 2 and 10 dp margins to pixels for the current screen density.
			int leftSpace = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
					.getDisplayMetrics());
			int rightSpace = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 2, getResources()
					.getDisplayMetrics());
			int bottomSpace = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
					.getDisplayMetrics());
			LinearLayout row = null;
			for (int i = 0; i < mList.size(); i++) {
				final ThirdClassify item=mList.get(i);
				// Each rebind resets every item's checked flag.
				item.isChecked = false;
				// 每三个一行
				if (i % 3 == 0) {
					// Indices 0, 3, 6 and so on open a new row; the next two items are added to
					// that same row through the row variable.
					row = new LinearLayout(getContext());
					android.widget.LinearLayout.LayoutParams rowParams = new LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					row.setLayoutParams(rowParams);
					row.setOrientation(LinearLayout.HORIZONTAL);
					addView(row, getChildCount());
				}
				View view = View.inflate(getContext(),
						R.layout.fragment_sort_child_sub_item, null);
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						//标识当前类目已经被点击
						item.isChecked = true;
						item.isChecked = false;
					}
				});
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);

				// Zero width with weight 1 splits the row width equally among its three cells.
				LayoutParams eParams = new LayoutParams(
						0, LayoutParams.WRAP_CONTENT, 1);
				eParams.setMargins(leftSpace, 0 , rightSpace, bottomSpace);
				row.addView(view, row.getChildCount(), eParams);
				tv_name.setText(mList.get(i).categoryName);
				XutilsImageLoader.getInstance(getContext()).display(iv_pic,
						mList.get(i).categoryImgPathReal, 1);

				// 最后一行不足三个时用不可见的占位补齐
				if (i == mList.size() - 1) {
					// Adds 2 minus i % 3 placeholders: five items end at i 4, which gives one
					// placeholder, and six items end at i 5, which gives none.
					for (int j = 2; j > i % 3; j--) {
						View v = View.inflate(getContext(),
								R.layout.fragment_sort_child_sub_item, null);
						// INVISIBLE, unlike GONE, keeps the placeholder's weighted space, so the
						// real cells stay one third wide.
						v.setVisibility(View.INVISIBLE);
						row.addView(v, row.getChildCount(), eParams);
					}
				}
			}
		}
	}
}
