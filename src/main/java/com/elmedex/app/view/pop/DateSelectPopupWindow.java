/*
 * Shows a popup with two wheels, years on the first and months 1 to 12 on the second, and keeps
 * the last picked year and month as strings. initData must run first, since it fills both wheels
 * and sets the starting year and month; until then, or until a wheel pick, both getters return
 * null. Picking a year rebuilds the month wheel and resets the month to "1", so the stored pair
 * stays consistent. Cancel dismisses the popup, while the confirm button does only what the
 * listener from setListneer does.
 */
package com.elmedex.app.view.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elmedex.app.R;

import java.util.Arrays;
import java.util.Calendar;

/**
 *
 * popwing选择日期
 */
public class DateSelectPopupWindow extends PopupWindow {
	
	

	private View mMenuView;

	WheelView firstWheel = null;
	WheelView secondWheel = null;

	private String select;
	private String select1;

	int selectIndex = 0;
	int start = 1980;
	TextView select_confirm;

	TextView select_title;

	public DateSelectPopupWindow(Activity context) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(
				R.layout.select_data_double, null);
		
		firstWheel = (WheelView) mMenuView.findViewById(R.id.wheel_first);
		// Each year pick rebuilds the month list and moves the month wheel to its first entry, and
		// select1 is set to "1" here directly, so the stored month matches the entry shown without
		// waiting for a month pick.
		firstWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				DateSelectPopupWindow.this.select = item;
				String[] arr = new String[12];
				for (int i = 0; i < 12 ; i++) {
					arr[i] = "" + (i + 1);
				}
				secondWheel.setItems(Arrays.asList(arr));
				secondWheel.setSeletion(0);
				
				select1 = "1";
			}
		});

		select_confirm = (TextView) mMenuView.findViewById(R.id.select_confirm);
		select_title = (TextView) mMenuView.findViewById(R.id.select_title);

		mMenuView.findViewById(R.id.select_cancel).setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						dismiss();
					}

				});
		
		secondWheel = (WheelView) mMenuView.findViewById(R.id.wheel_second);
		// Month picks update only select1; the stored year is left as it is.
		secondWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				DateSelectPopupWindow.this.select1 = item;
			}
		});
		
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

	}

	public void initData() {
		// Fifty consecutive years counted from start: with start 1980 the items run from "1980" to
		// "2029".
		String[] datas = new String[50];
		for (int i = 0; i < datas.length; i++) {
			datas[i] = "" + (start + i);
		}

		firstWheel.setOffset(1);
		firstWheel.setItems(Arrays.asList(datas));
		// The index is measured from start, so with start 1980 a current year of 2000 gives
		// index 20, the item "2000".
		firstWheel.setSeletion(Calendar.getInstance().get(Calendar.YEAR) - start);

		String[] arr = new String[12];
		for (int i = 0; i < 12 ; i++) {
			arr[i] = "" + (i + 1);
		}
		secondWheel.setOffset(1);
		secondWheel.setItems(Arrays.asList(arr));
		// The stored year and month begin as the ones the wheels show, the current year and "1",
		// and change when a wheel reports a pick.
		select = "" + Calendar.getInstance().get(Calendar.YEAR);
		select1 = arr[0];
	}

	public void setFirstIndex(int i) {
		selectIndex = i;
	}

	

	public String getSelectOne() {
		return select;
	}
	
	public String getSelectTwo() {
		return select1;
	}
	

	public void setTitle(String string) {

		select_title.setText(string);

	}

	/* 设置监听 */
	public void setListneer(View.OnClickListener l) {
		// The popup does not dismiss itself on confirm, so this listener has to read getSelectOne
		// and getSelectTwo and call dismiss if the popup should close.
		select_confirm.setOnClickListener(l);
	}
}
