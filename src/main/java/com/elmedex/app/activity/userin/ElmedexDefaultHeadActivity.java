/*
 * Shows twelve fixed avatar images in a grid and returns the tapped one's address to the calling
 * screen. PersonAdapter reads headUrls by position and loads each image through XutilsImageLoader,
 * and the click listener puts the same array entry under "url" with RESULT_OK and finishes.
 */
package com.elmedex.app.activity.userin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.elmedex.app.R;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.util.LogUtil;
import com.elmedex.app.util.XutilsImageLoader;

public class ElmedexDefaultHeadActivity extends BaseActivity {

    GridView gridView;
    /**
     * Twelve avatar addresses; array order defines the grid position and the value returned for
     * each tap.
     */
    String[] headUrls = {
            "http://cdn.example/touxiang-01.png",
            "http://cdn.example/touxiang-02.png",
            "http://cdn.example/touxiang-03.png",
            "http://cdn.example/touxiang-04.png",
            "http://cdn.example/touxiang-05.png",
            "http://cdn.example/touxiang-06.png",
            "http://cdn.example/touxiang-07.png",
            "http://cdn.example/touxiang-08.png",
            "http://cdn.example/touxiang-09.png",
            "http://cdn.example/touxiang-10.png",
            "http://cdn.example/touxiang-11.png",
            "http://cdn.example/touxiang-12.png",
    };

    @Override
    protected int getLayoutResource() {
        return R.layout.elmedex_default_head_layout;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        gridView = (GridView) findViewById(R.id.gridView);
        gridView.setAdapter(new PersonAdapter());
        setHeadView("默认头像");
    }

    @Override
    protected void initListener() {

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position maps straight to the array index, since the adapter reports one cell
                // per entry.
                LogUtil.e(headUrls[position]);
                Intent it = new Intent();
                it.putExtra("url", headUrls[position]);
                // The caller reads the chosen address from "url" in its onActivityResult.
                setResult(RESULT_OK, it);
                finish();
            }
        });
    }

    @Override
    protected void refreshData(int flag) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Serves headUrls to the grid, one cell per entry, reusing cells through a Holder.
     */
    public class PersonAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return headUrls.length;
        }

        @Override
        public String getItem(int position) {
            return headUrls[position];
        }

        @Override
        public long getItemId(int position) {
            // Item id equals the position.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;
            // A new cell is inflated only when no recycled view is offered; otherwise its stored
            // Holder is reused.
            if (convertView == null) {
                convertView = View.inflate(ctx, R.layout.item_show_img_list, null);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            String img = headUrls[position];

            // An empty entry skips loading, so a recycled cell would keep its previous image.
            if (!TextUtils.isEmpty(img)) {

                XutilsImageLoader.getInstance(ctx).display(holder.pic,
                        img,
                        false,
                        3);

            }

            return convertView;
        }

        class Holder {

            ImageView pic = null;

            public Holder(View layout) {
                pic = (ImageView) layout.findViewById(R.id.pic);
            }
        }


    }
}
