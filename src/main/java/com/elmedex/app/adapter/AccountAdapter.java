/*
 * Binds each account record to a row holding its reason, creation time and amount, where the
 * amount's sign and colour come only from the operation field. Row views are found once and kept
 * in a ViewHolder stored as the view's tag, so recycled rows skip the lookups.
 */
package com.elmedex.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elmedex.app.R;
import com.elmedex.app.base.BaseListAdapter;
import com.elmedex.app.dto.user.AccountRecord;

/**
 * Account records: reason, time and the signed amount (operation 0 is income).
 */
public class AccountAdapter extends BaseListAdapter<AccountRecord> {

    public AccountAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_account_adapter_row, parent, false);
            holder = new ViewHolder();
            holder.reason = (TextView) convertView.findViewById(R.id.account_reason);
            holder.time = (TextView) convertView.findViewById(R.id.account_time);
            holder.amount = (TextView) convertView.findViewById(R.id.account_amount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AccountRecord record = mList.get(position);
        holder.reason.setText(record.getOperationReason());
        holder.time.setText(record.getGmtCreateStr());
        // Operation 0 gives a plus sign in red, so an amount of 50 shows "＋ ¥50". Any other value,
        // not only 1, gives "－ ¥50" in a dark colour. The amount is printed as stored, with no
        // formatting.
        if (record.getOperation() == 0) {
            holder.amount.setText("＋ ¥" + record.getAmount());
            holder.amount.setTextColor(Color.parseColor("#d0021b"));
        } else {
            holder.amount.setText("－ ¥" + record.getAmount());
            holder.amount.setTextColor(Color.parseColor("#0b192e"));
        }
        return convertView;
    }

    class ViewHolder {
        TextView reason;
        TextView time;
        TextView amount;
    }
}
