/*
 * Province and city picker: initData takes a map from province name to its list of cities, shows
 * the map's keys on the first wheel and one province's cities on the second. A province pick swaps
 * the city list and selects its first city, and each pick on either wheel reports the current pair
 * to the CityChanged callback if one is set. initLocation moves both wheels to a saved province
 * and city, and setSelectTwoIndex points the city wheel at the stored city. Cancel dismisses;
 * confirm runs the listener from setListener.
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
import com.elmedex.app.util.AndroidUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * popwing选择地理位置
 *         
 */
public class LocationPopupWindow extends PopupWindow {

	private View mMenuView;

	WheelView firstWheel = null;
	WheelView secondWheel = null;

	private String select;
	private String selectTwo;
	CityChanged cityChanged;

	int selectIndex = 0;
	Map<String, List> map;

	int selectIndex1 = 0;
	TextView select_confirm;

	TextView select_title;

	public LocationPopupWindow(Activity context) {
		super(context);
		select = "";
		selectTwo = "";
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(
				R.layout.select_data_double, null);
		
		firstWheel = (WheelView) mMenuView.findViewById(R.id.wheel_first);
		firstWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				LocationPopupWindow.this.select = item;
				// The picked province must be a key with at least one city, because the first city
				// is read right after the swap.
				secondWheel.setItems(map.get(item));
				secondWheel.setSeletion(0);

				selectTwo = map.get(item).get(0).toString();
				if (cityChanged != null) {
					cityChanged.changed(select, selectTwo);
				}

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
		secondWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				selectTwo = item;
				if (cityChanged != null) {
					cityChanged.changed(select, selectTwo);
				}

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

	/**
	 * 初始化数据
	 * 
	 * @param map *
	 */

	public void initData(Map<String, List> map) {
		this.map = map;
		firstWheel.setOffset(1);
		List province = new ArrayList();
		// The first wheel lists keys in the map's own iteration order; initLocation reads keySet
		// the same way to turn a province name into a wheel index.
		if (map != null) {
			Set<String> s = map.keySet();
			if (s != null) {
				Iterator it = s.iterator();
				while (it.hasNext()) {
					province.add(it.next());
				}
			}

		}
		select = "北京市";
		firstWheel.setItems(province);
		String[] arr = new String[12];
		for (int i = 0; i < arr.length; i++) {
			arr[i] = "" + (i + 1);
		}
		secondWheel.setOffset(selectIndex1 + 1);
		// The starting city list is always the one under 北京市, so the map must be non-null and hold
		// a non-empty list under that key.
		secondWheel.setItems(map.get("北京市"));
		selectTwo = (String) map.get("北京市").get(0);

	}

	public void setFirstIndex(int i) {
		selectIndex = i;
	}

	public String getSelectOne() {
		return select;
	}

	public String getSelectTwo() {
		return selectTwo;
	}

	public void setTitle(String string) {

		select_title.setText(string);

	}

	/* 设置监听 */
	public void setListener(View.OnClickListener l) {
		select_confirm.setOnClickListener(l);
	}

	public void setSelectTwo(String selectTwo) {
		this.selectTwo = selectTwo;
	}

	public String getSelect() {
		return select;
	}

	public void setSelect(String select) {
		this.select = select;
	}

	public CityChanged getCityChanged() {
		return cityChanged;
	}

	public void setCityChanged(CityChanged cityChanged) {
		this.cityChanged = cityChanged;
	}

	/**
	 * 给index赋值
	 */

	public void setSelectTwoIndex() {
		if (!AndroidUtil.stringIsNull(selectTwo)
				&& !AndroidUtil.stringIsNull(select)) {
			// This only moves the city wheel; it expects the wheel to already show the list for
			// select, as left by a province pick, initData or initLocation.
			List<String> s = this.map.get(select);
			if (s.size() != 0) {
				int i = s.indexOf(selectTwo);
				secondWheel.setSeletion(i);
			}
		}
	}

	/* 根据用户的信息 选择一级二级菜单 */

	public void initLocation(String province, String city) {
		// Converting keySet to an array keeps the order the first wheel was filled with in
		// initData, so index i here is the same province's row on the wheel as long as the map is
		// unchanged.
		Set<String> sets = this.map.keySet();
		String[] provinces = new String[sets.size()];
		sets.toArray(provinces);
		List<String> s = Arrays.asList(provinces);
		// The province wheel moves only when province is a key, but the city list below is
		// looked up by province either way.
		if (s != null && s.contains(province)) {
			int i = s.indexOf(province);
			firstWheel.setSeletion(i);
			this.setSelect(s.get(i));
		}

		// For a province that is not a key this is null, and the city wheel and stored city stay
		// as they were.
		List<String> second = map.get(province);
		if (second != null && second.size() > 0) {
			// A city no longer in the province's list (renamed or stale) selects its first city.
			int j = Math.max(second.indexOf(city), 0);
			secondWheel.setItems(second);
			secondWheel.setSeletion(j);
			this.setSelectTwo(second.get(j));
		}

	}

	/**
	 * Called with province and city after each wheel pick; initData and initLocation set the
	 * values without calling it.
	 */
	public interface CityChanged {
		public void changed(String first, String second);
	}

}
