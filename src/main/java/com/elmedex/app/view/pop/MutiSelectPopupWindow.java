/*
 * Popup listing eight fixed industry categories where the user can tick up to three; list keeps
 * the chosen titles in the order they were ticked. init must run before any tap, since it builds
 * the adapter the click handler reads, and running it again clears all ticks. getSelect and
 * getSelectOrEmpty join the titles with commas and differ only when nothing is chosen. Confirm
 * runs the listener from the constructor; cancel dismisses.
 */
package com.elmedex.app.view.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elmedex.app.R;
import com.elmedex.app.adapter.PersonResourceAdapter;
import com.elmedex.app.dto.SimpleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择简历资源
 *         
 */

public class MutiSelectPopupWindow extends PopupWindow {
	

	private View mMenuView;

	ListView listview = null;
	String[] multi = { "互联网/IT", "金融", "大健康/医疗", "教育/文化/传媒", "农业", "建筑／交通／能源","服务／咨询／中介","政府／公益组织"};
	PersonResourceAdapter adapter;
	List<String> list = new ArrayList<String>();
	private Context ctx;
	TextView select_confirm;

	public MutiSelectPopupWindow(Activity context,View.OnClickListener l) {
		super(context);

		this.ctx = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(
				R.layout.multi_pop_window, null);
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
		

		listview = (ListView) mMenuView.findViewById(R.id.listview);

		// 最多选择3项,再次点击已选项则取消选择
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				SimpleBean ssb = adapter.getList().get(position);

				// Titles identify items, which works because the eight titles in multi are
				// distinct.
				if (list.contains(ssb.getTitle())) {
					list.remove(ssb.getTitle());
					ssb.setSelect(false);
					adapter.notifyDataSetChanged();

				} else {
					// With three already chosen, a tap on an unticked item changes nothing and
					// gives no feedback.
					if (list.size() != 3) {
						ssb.setSelect(true);
						list.add(ssb.getTitle());
						adapter.notifyDataSetChanged();
					}

				}

			}
		});

		select_confirm = (TextView) mMenuView.findViewById(R.id.select_confirm);

		mMenuView.findViewById(R.id.select_cancel).setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						dismiss();
					}

				});
		
		this.select_confirm.setOnClickListener(l);

	}

	public String getSelect() {
		String res = "";
		if (list.size() > 0) {
			for (String s : list) {
				res += s + ",";
			}

			// Drops the trailing comma: ["金融", "农业"] builds "金融,农业," and returns "金融,农业".
			res = res.substring(0, res.length() - 1);
		} else {
			// No choice reads as "不限" here, where getSelectOrEmpty returns an empty string
			// instead.
			res = "不限";
		}

		return res;

	}
	
	public String getSelectOrEmpty() {
		String res = "";
		if (list.size() > 0) {
			for (String s : list) {
				res += s + ",";
			}

			res = res.substring(0, res.length() - 1);
		}

		
		return res;

	}

	public void init() {

		// A fresh list, and fresh beans all set unselected below, so earlier picks are gone.
		list = new ArrayList<String>();

		adapter = new PersonResourceAdapter(ctx);
		// Local bean list for the adapter, separate from the field holding the chosen titles.
		List<SimpleBean> list = new ArrayList<SimpleBean>();

		for (int i = 0; i < multi.length; i++) {

			SimpleBean sb = new SimpleBean();
			sb.setSelect(false);
			sb.setTitle(multi[i]);
			list.add(sb);
		}

		adapter.setList(list);
		listview.setAdapter(adapter);

	}

}
