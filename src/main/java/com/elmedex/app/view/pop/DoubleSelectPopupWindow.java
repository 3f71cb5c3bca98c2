/*
 * Two-wheel popup where the caller supplies both item arrays through initData and receives
 * second-wheel picks through the listener passed to the constructor. A pick on the first wheel is
 * stored for getSelectOne and replaces the second wheel's items with a fixed list of twenty
 * labels, dropping the array given to initData. Every touch on the root view is consumed, and a
 * release above the pop_layout view dismisses the popup.
 */
package com.elmedex.app.view.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.elmedex.app.R;

import java.util.Arrays;

/**
 * 
 * popwing选择文本,分组
 */
public class DoubleSelectPopupWindow extends PopupWindow {

	private View mMenuView;

	WheelView firstWheel = null;
	WheelView secondWheel = null;

	private String[] arr;
	private String[] arr1;
	
	private String select;
	private String select1;

	int selectIndex = 0;
	int selectIndex1 = 0;

	public DoubleSelectPopupWindow(Activity context,
			WheelView.OnWheelViewListener itemsOnClick) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(
				R.layout.select_data_double, null);
		
		firstWheel = (WheelView) mMenuView.findViewById(R.id.wheel_first);
		firstWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				DoubleSelectPopupWindow.this.select = item;
				// Local array, separate from the arr field; each label is the index plus "s", so i
				// = 3 gives "3s" and the list runs from "0s" to "19s".
				String[] arr = new String[20];
				for (int i = 0; i < 20 ; i++) {
					arr[i] = ""+i+"s";
				}
				secondWheel.setItems(Arrays.asList(arr));
				secondWheel.setSeletion(0);
			}
		});

		
		secondWheel = (WheelView) mMenuView.findViewById(R.id.wheel_second);
		secondWheel.setOnWheelViewListener(itemsOnClick);

		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int top = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Only a release counts, and only one above the top of pop_layout; a release
					// at or below that top leaves the popup open.
					if (y < top) {
						dismiss();
					}
				}
				return true;
			}
		});

	}

	public void initData(String[] arr,String[] arr1) {
		this.arr = arr;
		this.arr1 = arr1;
		// setFirstIndex only matters if it is called before this, because selectIndex is read here
		// into the first wheel's offset (selectIndex + 1, so 0 gives 1).
		firstWheel.setOffset(selectIndex+1);
		firstWheel.setItems(Arrays.asList(arr));
		secondWheel.setOffset(selectIndex1+1);
		secondWheel.setItems(Arrays.asList(arr1));
		
	}

	public void setFirstIndex(int i) {
		selectIndex = i;
	}

	public String getSelectOne() {
		return select;
	}
}
