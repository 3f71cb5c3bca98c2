/*
 * Renders one row per fastjson JSONObject, reading the keys title, cooperate_type, total_fee,
 * cooperateStart, cooperateEnd and status into five text views of a recycled row. The optional
 * keys write their view only when present. Money passes through MoneyUtil.formatProjectMoney, and
 * the work time falls back to a fixed text unless both ends are present.
 */
package com.elmedex.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elmedex.app.R;
import com.elmedex.app.base.BaseListAdapter;
import com.elmedex.app.util.MoneyUtil;

// 粉子需求
public class FenziProjectAdapter extends BaseListAdapter<JSONObject> {

	public FenziProjectAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Passing the parent with false gives the row the parent's layout params while leaving
			// attachment to the list.
			convertView = mInflater.inflate(R.layout.item_elmedex_project_layout,
					parent, false);

			holder = new ViewHolder();
			holder.work_time = (TextView) convertView.findViewById(R.id.work_time);
			holder.work_type = (TextView) convertView.findViewById(R.id.work_type);
			holder.money = (TextView) convertView.findViewById(R.id.money);
			holder.project_name = (TextView) convertView.findViewById(R.id.project_name);
			holder.status = (TextView) convertView.findViewById(R.id.status);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		JSONObject json = mList.get(position);

		if (json.get("title") != null) {
			holder.project_name.setText(json.get("title").toString());
		}
		if (json.get("cooperate_type") != null) {
			holder.work_type.setText(json.get("cooperate_type").toString());
		}

		if (json.get("total_fee") != null) {
			holder.money.setText(MoneyUtil.formatProjectMoney(json.get(
					"total_fee").toString()));
		}

		if (json.get("cooperateStart") != null
				&& json.get("cooperateEnd") != null) {
			// Both ends are joined with a bare hyphen, so 3 and 5 become "3-5".
			holder.work_time.setText(json.get("cooperateStart").toString() + "-"
					+ json.get("cooperateEnd").toString());
		} else {
			holder.work_time.setText("可商议");
		}

		// status is read without a null check, so every record needs it. Comparing the toString
		// output lets both a number 1 and a string "1" match.
		if ("1".equals(json.get("status").toString())) {// 状态 1 表示发布中
			holder.status.setText("发布中");
		} else {
			holder.status.setText("已失效");
		}

		return convertView;
	}

	class ViewHolder {
		TextView work_time;
		TextView work_type;
		TextView money;
		TextView project_name;
		TextView status;
	}
}
