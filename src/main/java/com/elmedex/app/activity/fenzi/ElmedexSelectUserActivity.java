/*
 * Shows the candidates for a requirement as a grid and opens the detail screen of the one tapped.
 * initView copies the candidate maps from the "obj" intent extra into the shared list field and
 * titles the screen with the candidate count. PersonAdapter reads that list directly on each call.
 * A tap sends the candidate's user id and application id, plus the requirement id from the intent,
 * to ElmedexUserDetailActivity.
 */
package com.elmedex.app.activity.fenzi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmedex.app.R;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.util.XutilsImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ElmedexSelectUserActivity extends BaseActivity {

    GridView gridView;
    /**
     * Candidate maps in intent order. The adapter keeps no copy, so this list is its only data
     * source.
     */
    List<HashMap> list = new ArrayList<>();
    String requireId = null;

    @Override
    protected int getLayoutResource() {
        return R.layout.elmedex_default_head_layout;
    }

    @Override
    protected void initView() {
        gridView = (GridView) findViewById(R.id.gridView);
        // The adapter is set before the list is filled; it reads list on each call rather than
        // copying it.
        gridView.setAdapter(new PersonAdapter());
        requireId = getIntent().getStringExtra("requireId");
        ArrayList arr = (ArrayList) getIntent().getSerializableExtra("obj");
        // A missing extra titles the screen with a count of 0 and leaves the grid empty.
        setHeadView((arr != null ? arr.size() : 0) + "个候选人");
        if (arr != null && arr.size() > 0) {
            for (Object obj : arr) {
                list.add((HashMap) obj);
            }
        }
    }

    @Override
    protected void initListener() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap obj = list.get(position);
                // user_id must be stored as an Integer, or this cast throws ClassCastException; it
                // is then widened to long for the extra. The map must also contain "id".
                Integer userId = (Integer) obj.get("user_id");
                long uid = userId.longValue();
                startActivity(new Intent(ctx, ElmedexUserDetailActivity.class).putExtra("userId", uid)
                        .putExtra("applyId", obj.get("id").toString()).putExtra("requireId", requireId));
            }
        });
    }

    @Override
    protected void refreshData(int flag) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public class PersonAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public HashMap getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Recycles row views: a new row is inflated once and its Holder is cached in the tag,
            // so later calls skip the findViewById lookups.
            if (convertView == null) {
                convertView = View.inflate(ctx, R.layout.item_select_user_list, null);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            HashMap obj = list.get(position);

            // Every field is set on both branches because a recycled row still shows the previous
            // candidate's image and text. A blank or missing image falls back to the default
            // avatar.
            if (obj.get("person_head_img") != null && !TextUtils.isEmpty(obj.get("person_head_img").toString())) {
                XutilsImageLoader.getInstance(ctx).display(holder.pic, obj.get("person_head_img").toString(), false, 3);
            } else {
                holder.pic.setImageResource(R.drawable.centerdefuavatar);
            }
            if (obj.get("nick_name") != null) {
                holder.name.setText(obj.get("nick_name").toString());
            } else {
                holder.name.setText("");
            }

            // A missing like_num shows as zero.
            if (obj.get("like_num") != null) {
                holder.num.setText("关注度 " + obj.get("like_num").toString() + "个");
            } else {
                holder.num.setText("关注度 0个");
            }

            return convertView;
        }

        /**
         * Holds the three child views of one grid row.
         */
        class Holder {
            ImageView pic = null;
            TextView name, num;

            public Holder(View layout) {
                pic = (ImageView) layout.findViewById(R.id.pic);
                name = (TextView) layout.findViewById(R.id.name);
                num = (TextView) layout.findViewById(R.id.num);
            }
        }
    }
}
