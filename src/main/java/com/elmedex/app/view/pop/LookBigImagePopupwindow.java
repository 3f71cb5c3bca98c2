/*
 * Full-screen popup that pages through company images, one ViewPager page per list entry, opened
 * at the given page index. The constructor builds the pages up front and starts each image load
 * through XutilsImageLoader; show then attaches the view and displays it centered, so show must be
 * called after construction for anything to appear. Releasing a touch above or below the pager
 * dismisses the popup.
 */
package com.elmedex.app.view.pop;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.elmedex.app.R;
import com.elmedex.app.dto.user.CompanyImageDTO;
import com.elmedex.app.util.XutilsImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 查看企业风采大图
 */
public class LookBigImagePopupwindow extends PopupWindow {

	List<CompanyImageDTO> list;
	
	ArrayList<View> viewpagerList;
	
	View view;
	
	int page;
	
	public LookBigImagePopupwindow(Context context, final List<CompanyImageDTO> list, int page){
		super();
		this.list = list;
		viewpagerList = new ArrayList<View>();
		this.view = LayoutInflater.from(context).inflate(R.layout.company_popupwindow, null);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		// Consumes every touch on the root view; a release whose y lies outside the pager's
		// top-to-bottom range dismisses, while a release within that band leaves the popup open.
		view.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int top = view.findViewById(R.id.viewPager).getTop();
				int bottom = view.findViewById(R.id.viewPager).getBottom();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < top || y > bottom) {
						dismiss();
					}
				}
				return true;
			}
		});
		
		// Each of the nine branches does the same work for one index, so only entries 0 through 8
		// get a page: a list of 12 images yields 9 pages and entries 9 to 11 are never shown.
		for (int i = 0; i < list.size(); i++) {
			if(i == 0) {
				View view = LayoutInflater.from(context).inflate(R.layout.viewpager_item1, null);
				ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
				CompanyImageDTO dto = list.get(i);
				XutilsImageLoader.getInstance(context).display(imageView, dto.getImgAddress(),false,3);
				viewpagerList.add(view);
			}
			if(i == 1) {
				View view1 = LayoutInflater.from(context).inflate(R.layout.viewpager_item1, null);
				ImageView imageView = (ImageView) view1.findViewById(R.id.imageView);
				CompanyImageDTO dto = list.get(i);
				XutilsImageLoader.getInstance(context).display(imageView, dto.getImgAddress(),false,3);
				viewpagerList.add(view1);
			}
			if(i == 2) {
				View view2 = LayoutInflater.from(context).inflate(R.layout.viewpager_item1, null);
				ImageView imageView = (ImageView) view2.findViewById(R.id.imageView);
				CompanyImageDTO dto = list.get(i);
				XutilsImageLoader.getInstance(context).display(imageView, dto.getImgAddress(),false,3);
				viewpagerList.add(view2);
			}
			if(i == 3) {
				View view3 = LayoutInflater.from(context).inflate(R.layout.viewpager_item1, null);
				ImageView imageView = (ImageView) view3.findViewById(R.id.imageView);
				CompanyImageDTO dto = list.get(i);
				XutilsImageLoader.getInstance(context).display(imageView, dto.getImgAddress(),false,3);
				viewpagerList.add(view3);
			}
			if(i == 4) {
				View view4 = LayoutInflater.from(context).inflate(R.layout.viewpager_item1, null);
				ImageView imageView = (ImageView) view4.findViewById(R.id.imageView);
				CompanyImageDTO dto = list.get(i);
				XutilsImageLoader.getInstance(context).display(imageView, dto.getImgAddress(),false,3);
				viewpagerList.add(view4);
			}
			if(i == 5) {
				View view5 = LayoutInflater.from(context).inflate(R.layout.viewpager_item1, null);
				ImageView imageView = (ImageView) view5.findViewById(R.id.imageView);
				CompanyImageDTO dto = list.get(i);
				XutilsImageLoader.getInstance(context).display(imageView, dto.getImgAddress(),false,3);
				viewpagerList.add(view5);
			}
			if(i == 6) {
				View view6 = LayoutInflater.from(context).inflate(R.layout.viewpager_item1, null);
				ImageView imageView = (ImageView) view6.findViewById(R.id.imageView);
				CompanyImageDTO dto = list.get(i);
				XutilsImageLoader.getInstance(context).display(imageView, dto.getImgAddress(),false,3);
				viewpagerList.add(view6);
			}
			if(i == 7) {
				View view7 = LayoutInflater.from(context).inflate(R.layout.viewpager_item1, null);
				ImageView imageView = (ImageView) view7.findViewById(R.id.imageView);
				CompanyImageDTO dto = list.get(i);
				XutilsImageLoader.getInstance(context).display(imageView, dto.getImgAddress(),false,3);
				viewpagerList.add(view7);
			}
			if(i == 8) {
				View view8 = LayoutInflater.from(context).inflate(R.layout.viewpager_item1, null);
				ImageView imageView = (ImageView) view8.findViewById(R.id.imageView);
				CompanyImageDTO dto = list.get(i);
				XutilsImageLoader.getInstance(context).display(imageView, dto.getImgAddress(),false,3);
				viewpagerList.add(view8);
			}
			
		}
		// The adapter serves the prebuilt views by position instead of creating pages:
		// instantiateItem attaches the stored view and returns it as its key, which
		// isViewFromObject then matches by identity.
		PagerAdapter mPagerAdapter = new PagerAdapter() {
			
			@Override
			public boolean isViewFromObject(View page, Object object) {
				return page == object;
			}
			
			@Override
			public int getCount() {
				return viewpagerList.size();
			}
			
			// Detaching the view here lets instantiateItem add the same view again when the pager
			// comes back to that position.
			@Override
			public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(viewpagerList.get(position));
			}
			
			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(viewpagerList.get(position));
				return viewpagerList.get(position);
			}
		};
		viewPager.setAdapter(mPagerAdapter);
		// page indexes viewpagerList, so it counts only the pages built above, at most nine.
		viewPager.setCurrentItem(page);
		
		

		
	}

	private ViewPager viewPager;
	
	/**
	 * Content view, full size and focus are set here rather than in the constructor, so the popup
	 * has no content until show runs; it opens centered with no offset.
	 */
	public void show() {
		this.setContentView(view);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.showAtLocation(view, Gravity.CENTER, 0, 0);
	}
}
