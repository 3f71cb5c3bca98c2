/*
 * Pages through the image addresses passed in the intent, starting at the given position, while
 * the head shows the page number over the count. Each page is a new ImageView filled by
 * XutilsImageLoader, and it is removed when the pager drops it. Page changes update the head. A
 * delete button, added only for type "own", returns the current index to the caller and closes the
 * screen.
 */
package com.elmedex.app.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elmedex.app.R;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.util.XutilsImageLoader;

import java.util.ArrayList;

/**
 * Shows the "list" of image URLs one per page, starting at "position". With type "own" the head offers
 * 删除, which returns RESULT_OK with "item" = the index of the page shown.
 */
public class PhotoWallActivity extends BaseActivity {

    ViewPager view_pager;
    ArrayList<String> list;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_photo_wall;
    }

    @Override
    protected void initData() {
        list = getIntent().getStringArrayListExtra("list");
        // A missing extra becomes an empty list, so the later list.size() calls work without it.
        if (list == null) {
            list = new ArrayList<String>();
        }
    }

    @Override
    protected void initView() {
        int position = getIntent().getIntExtra("position", 0);
        // The position is zero-based and the head one-based: position 2 of 5 pictures shows "3/5".
        setHeadView((position + 1) + "/" + list.size());
        if ("own".equals(getIntent().getStringExtra("type"))) {
            mHeadView.setFuncTListener("删除", this);
        }
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        view_pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so a plain
                // identity check matches it.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(ctx);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                XutilsImageLoader.getInstance(ctx).display(image, list.get(position), false, 3);
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The current item is set after the adapter, because the pager has no pages to move to
        // before that.
        view_pager.setCurrentItem(position);
    }

    @Override
    protected void initListener() {
        view_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the head in step with swipes, in the same one-based form that initView
                // uses.
                mHeadView.setTitle((position + 1) + "/" + list.size());
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.commont_head_func_t:
                // The caller gets the zero-based index of the page on screen; nothing is removed
                // from the list here.
                setResult(RESULT_OK, new Intent().putExtra("item", view_pager.getCurrentItem()));
                finish();
                break;
        }
    }

    @Override
    protected void refreshData(int flag) {

    }
}
