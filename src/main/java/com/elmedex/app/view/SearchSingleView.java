/*
 * Shows a header with an icon and a title above a container holding one text row per
 * HotPromotionInfo. addDataLayout clears old rows, picks the title and icon from HisLayoutType,
 * and then calls the private addView(List, int) overload. That overload inflates each row, shows
 * the arrow only for the hot type, and reports taps with the row index and the layout type.
 * Callers that reuse one instance should go through addDataLayout or clearAllView so old rows are
 * removed.
 */
package com.elmedex.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmedex.app.R;
import com.elmedex.app.dto.HotPromotionInfo;
import com.elmedex.app.util.LogUtil;

import java.util.List;

public class SearchSingleView extends LinearLayout {
	private static final String TAG=SearchSingleView.class.getSimpleName();

	private Context mContext;
	private LinearLayout llRootLayout;
	private LinearLayout llContentLayout;
	private LayoutInflater mInflater;
	private ImageView ivHeader;
	private TextView tvTitle;
	private LinearLayout.LayoutParams mParams1;
	private LinearLayout.LayoutParams mParams2;
	private OnItemClickListener mClickListener;
	public SearchSingleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initVivew(context);
		initData(context);
	}

	public SearchSingleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initVivew(context);
		initData(context);
	}

	public SearchSingleView(Context context) {
		super(context);
		initVivew(context);
		initData(context);
	}

	public void setOnItemClickListener(OnItemClickListener pItemClickListener){
		this.mClickListener=pItemClickListener;
	}
	private void initData(Context context) {
		mInflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mParams1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	private void initVivew(Context context) {
		this.mContext=context;
		// Inflated with a null parent, so layout attributes on the XML root are ignored when the
		// view is added.
		llRootLayout=(LinearLayout) View.inflate(mContext, R.layout.searc_single_view_layout, null);
		llContentLayout = (LinearLayout) llRootLayout.findViewById(R.id.single_root_layout);
		ivHeader = (ImageView) llRootLayout.findViewById(R.id.single_img);
		tvTitle = (TextView) llRootLayout.findViewById(R.id.single_title);
		
		addView(llRootLayout);
	}
	// 设置搜索历史layout和搜索热门图标和标题
	public void addDataLayout(List<HotPromotionInfo> mBeans, int layoutType) {
		// A null list keeps the old rows and header. An empty list clears the rows and sets the
		// header but adds no rows.
		if (mBeans != null) {
			if (llContentLayout.getChildCount() != 0) {
				llContentLayout.removeAllViews();
			}
			LogUtil.i(TAG, "___-: "+layoutType);
			// An unknown type keeps the previous title and icon but still adds rows.
			switch (layoutType) {
			case HisLayoutType.HIS_LOCAL_TYPE:
				tvTitle.setText("搜索历史");
				ivHeader.setBackgroundResource(R.drawable.search_history);
				break;
			case HisLayoutType.HIS_HOT_TYPE:
				tvTitle.setText("热门促销");
				ivHeader.setBackgroundResource(R.drawable.search_hot);
				break;

			default:
				break;
			}
			// This calls the private list overload below, not ViewGroup.addView.
			addView(mBeans,layoutType);
		}
	}
	private void addView(List<HotPromotionInfo> mBeans,final int type) {
		for (int i = 0; i < mBeans.size(); i++) {
			// A final copy lets each row's listener report its own position.
			final int index=i;
			View singleView = View.inflate(mContext, R.layout.single_text_item_layout, null);
			TextView tView = (TextView) singleView.findViewById(R.id.single_item_data);
			ImageView ivArrow = (ImageView) singleView.findViewById(R.id.single_arrow);
			// For an unknown type, the arrow keeps whatever visibility the row layout sets.
			switch (type) {
			case HisLayoutType.HIS_LOCAL_TYPE:
				ivArrow.setVisibility(View.GONE);
				break;
			case HisLayoutType.HIS_HOT_TYPE:
				ivArrow.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
			tView.setText(mBeans.get(i).promotionTitle);
			// Every row shares the same full-width mParams2 object.
			singleView.setLayoutParams(mParams2);
			singleView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mClickListener!=null){
						// The type is passed back with the index so one listener can tell history
						// taps from hot-promotion taps.
						mClickListener.onItemResult(index,type);
					}
				}
			});
			llContentLayout.addView(singleView);
		}
	}
	public interface OnItemClickListener{
		void onItemResult(int position,int type);
	}
	
	/**
	 * Removes only the rows; the title and icon keep their last values.
	 */
	public void clearAllView(){
		llContentLayout.removeAllViews();
	}
	
	/**
	 * Values accepted by addDataLayout. HIS_LOCAL_TYPE hides the row arrows and HIS_HOT_TYPE shows
	 * them.
	 */
	public interface  HisLayoutType{
		int HIS_LOCAL_TYPE=1;
		int HIS_HOT_TYPE=2;
	}
}
