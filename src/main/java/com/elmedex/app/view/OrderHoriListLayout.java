/*
 * Wraps a HorizontalScrollView and fills its inner LinearLayout with item views built from bean
 * lists or from bitmaps. Each public add method inflates an item layout, binds a name, a price and
 * an image, and passes taps to the image click listener with an index. Prices are stored in
 * hundredths and shown with two decimals. The single mParams1 object is set on every child, so
 * margins or gravity changed in one method stay in effect for later additions. In image-picker
 * mode, isAddImgAdd tracks a trailing "add" tile, and tempId gives each added image a unique id so
 * removeImageLayout can find it.
 */
package com.elmedex.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elmedex.app.R;
import com.elmedex.app.dto.OrderWareBean;
import com.elmedex.app.dto.ProductSurpriseBean;
import com.elmedex.app.dto.TestBean;
import com.elmedex.app.util.LogUtil;
import com.elmedex.app.util.StringUtil;
import com.elmedex.app.util.XutilsImageLoader;

import java.util.ArrayList;

public class OrderHoriListLayout extends LinearLayout {
	private static final String TAG=OrderHoriListLayout.class.getSimpleName();
	private Context mContext;
	private LayoutInflater mInflater;
	private LinearLayout.LayoutParams mParams1;
	private LinearLayout.LayoutParams mParams2;
	private FrameLayout.LayoutParams mfParams1;
	private OnImgClickListener mImgClickListener;
	
	private int mCurrentType=SINGLE_TYPE;
	private HorizontalScrollView mHorizontalScrollView;
	private LinearLayout rlContentLayout;
	private ArrayList<TestBean> mList;
	private OnGroupClickListener mGroupClickListener;
	
	public static final int SINGLE_TYPE=1;
	public static final int MULTI_TYPE=2;
	/**
	 * Holds the X position from ACTION_DOWN so the multi-item touch listener can measure how far
	 * the finger moved before ACTION_UP.
	 */
	private float touchX=0;
	public ArrayList<TestBean> getmList() {
		return mList;
	}

	public void setmList(ArrayList<TestBean> mList) {
		this.mList = mList;
	}

	public void setOnImgClickListener(OnImgClickListener mImgClickListener) {
		this.mImgClickListener=mImgClickListener;
	}
	
	public void setOnGroupListener(OnGroupClickListener mClickListener){
		this.mGroupClickListener=mClickListener;
	}
	public OrderHoriListLayout(Context context) {
		super(context);
		initVivew(context);
		initData(context);
	}

	public OrderHoriListLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initVivew(context);
		initData(context);
	}

	public OrderHoriListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initVivew(context);
		initData(context);
	}

	private void initVivew(Context context) {
		this.mContext=context;
		// The view is inflated with a null parent, so layout attributes on the XML root are
		// ignored and addView applies default params.
		mHorizontalScrollView=(HorizontalScrollView) HorizontalScrollView.inflate(context, R.layout.oder_hori_list_layout, null);
		rlContentLayout = (LinearLayout) mHorizontalScrollView.findViewById(R.id.order_list_content_layout);
		addView(mHorizontalScrollView);
	}

	private void initData(Context context) {
		mInflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mParams1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mfParams1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Margins on LayoutParams are raw pixels, so this is a 10 px gap before each child that
		// shares mParams1.
		mParams1.leftMargin=10;
	}
	
	/**
	 * In this class, addOrderListLayout handles PRO_ORDER_TYPE and PRO_ORDER_DETAIL_TYPE, and
	 * addImageLayout handles CALLBACK_IMG_TYPE. Any other value reaches a default branch and adds
	 * nothing.
	 */
	public interface LayoutType{
		int PRO_ORDER_TYPE=1;
		int PRO_DETIAL_TYPE=2;
		int SEARCH_HIS_TYPE=3;
		int SEARCH_HIS_HOT_TYPE=4;
		int CALLBACK_IMG_TYPE=5;
		int PRO_ORDER_DETAIL_TYPE=6;
	}
	
	public interface OnGroupClickListener{
		void onGroupClick(int groupPosition  , int  childPosition);
	}

	/**
	 * A null or empty list leaves the current children as they are. Otherwise the row is cleared
	 * and one card per product is added. warePrice is divided by 100.0 before formatting, so 1999
	 * becomes 19.99. Tapping a card's image reports that product's list index.
	 */
	public void addProDetialLayout(ArrayList<ProductSurpriseBean> pProductsBean) {
		if(pProductsBean!=null&&pProductsBean.size()!=0){
			clearChildView();
		for (int i = 0; i < pProductsBean.size(); i++) {
			// The anonymous listener can only capture a final local, so this copy fixes each
			// card's own index.
			final int index=i;
			View detailView = View.inflate(mContext,R.layout.pro_add_car_item_layout, null);
			final TextView tvName =(TextView) detailView.findViewById(R.id.add_car_proname);
			TextView tvPrice =(TextView) detailView.findViewById(R.id.add_car_proprice);
			ImageView ivProImg=(ImageView) detailView.findViewById(R.id.add_car_pro_img);
		
			XutilsImageLoader.getInstance(mContext).display(
					ivProImg, pProductsBean.get(i).wareImg,1);
			
			tvName.setText(pProductsBean.get(i).wareName);
			tvPrice.setText("¥" + StringUtil.get2Decimals(pProductsBean.get(i).warePrice/100.0));
			detailView.setLayoutParams(mParams1);
			ivProImg.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mImgClickListener!=null){
						mImgClickListener.onImgClick(index);
					}
				}
			});
			rlContentLayout.addView(detailView);
		}
		}
	}
	
	private void clearChildView() {
		if (rlContentLayout.getChildCount() != 0) {
			rlContentLayout.removeAllViews();
		}
	}
	
	/**
	 * A null or empty list keeps the existing children. Otherwise the content is rebuilt for the
	 * given type.
	 */
	public void addOrderListLayout(ArrayList<OrderWareBean> mOrderListBeans,int type,int count,int position) {
		if (mOrderListBeans != null && mOrderListBeans.size() != 0) {
			LogUtil.e(TAG, ">>>>>>>>:childCount: " + rlContentLayout.getChildCount() + "_____Count:  " + count);
			if (rlContentLayout.getChildCount() != 0) {
				LogUtil.e(TAG, "removeAllViews  execute!!!!!");
				rlContentLayout.removeAllViews();
			}
			switch (type) {
			case LayoutType.PRO_ORDER_TYPE:
				switch (mOrderListBeans.size()) {
				// One item uses the larger single layout, which shows the product name. Two or
				// more items use the multi layout, which shows images only.
				case 1:					//只添加一个单例View
					View single = View.inflate(mContext, R.layout.order_item_single_layout, null);
					final ImageView sImgeView = (ImageView) single.findViewById(R.id.pro_item_img);
					TextView tvNam = (TextView) single.findViewById(R.id.order_single_pro_name);
					tvNam.setText(mOrderListBeans.get(0).wareName);
					XutilsImageLoader.getInstance(mContext).display(sImgeView,mOrderListBeans.get(0).wareImg,1);
					single.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(mImgClickListener!=null){
								mImgClickListener.onImgClick(0);
							}
						}
					});
					// With a single item, every ACTION_UP on the scroll area reports index 0, with
					// no movement check. Returning false lets the scroll view still process the
					// gesture.
					mHorizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
						
						@Override
						@SuppressLint("ClickableViewAccessibility")
						public boolean onTouch(View v, MotionEvent event) {
							if(event.getAction()==MotionEvent.ACTION_UP && mImgClickListener!=null){
								mImgClickListener.onImgClick(0);
							}
							return false;
						}
					});
					single.setLayoutParams(mParams1);
					rlContentLayout.addView(single);
					break;
				default:
					for (int i = 0; i < mOrderListBeans.size(); i++) {
						final int index=i;
						View view = View.inflate(mContext, R.layout.order_item_multi_layout, null);
						ImageView imageView = (ImageView) view.findViewById(R.id.pro_item_img);
						XutilsImageLoader.getInstance(mContext).display(imageView,mOrderListBeans.get(i).wareImg,1);
						imageView.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if(mImgClickListener!=null){
									mImgClickListener.onImgClick(index);
								}
							}
						});
						view.setLayoutParams(mParams1);
						rlContentLayout.addView(view);
					}
					
					mHorizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
						
						@SuppressLint("ClickableViewAccessibility")
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
								// Records where the press started; ACTION_UP compares against this
								// value.
								touchX=event.getX();
								LogUtil.i(TAG, "ActionDOWN: "+touchX);
							break;
							// Example: down at x=100 and up at x=112 gives a distance of 12, which
							// is under 20, so onImgClick(0) fires. Up at x=150 gives 50, which
							// counts as a scroll and reports nothing.
							case MotionEvent.ACTION_UP:
								LogUtil.i(TAG, "ACTION_UP: "+event.getX());
								LogUtil.i(TAG, "ACTION_UP: "+Math.abs(touchX-event.getX()));
								// treat as a click only if the finger barely moved
								if(Math.abs(touchX-event.getX())<20 && mImgClickListener!=null){
									mImgClickListener.onImgClick(0);
								}
								break;
							default:
								break;
							}
								// Returning false leaves the event to the HorizontalScrollView, so
								// dragging still scrolls.
								return false;
						}
					});
					// After a rebuild, scrolling returns to the first thumbnail.
					mHorizontalScrollView.scrollTo(0, 0);
					break;
				}
				
				break;
			case LayoutType.PRO_ORDER_DETAIL_TYPE:
				// The PRO_ORDER_TYPE branch never sets orientation, so after this call the content
				// stays vertical for later calls.
				rlContentLayout.setOrientation(LinearLayout.VERTICAL);
				for (int i = 0; i < mOrderListBeans.size(); i++) {
					final int index=i;
					View single = View.inflate(mContext, R.layout.order_item_single_layout, null);
					final ImageView sImgeView = (ImageView) single.findViewById(R.id.pro_item_img);
					TextView tvNam = (TextView) single.findViewById(R.id.order_single_pro_name);
					// Builds three lines of text: the name, the price, and "x" followed by the
					// count. For example, warePrice 2500 with wareCount 3 gives a price of 25.00
					// after division and the line "x3".
					tvNam.setText(mOrderListBeans.get(i).wareName+
							"\n"+"¥"+StringUtil.get2Decimals(mOrderListBeans.get(i).warePrice/100.0)+"\n"+"x"+mOrderListBeans.get(i).wareCount);
					XutilsImageLoader.getInstance(mContext).display(sImgeView,mOrderListBeans.get(i).wareImg,1);
					single.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(mImgClickListener!=null){
								mImgClickListener.onImgClick(index);
							}
						}
					});
					// The top margin is set on the shared mParams1 from the second row onward and
					// is never reset, so it carries into later calls that use mParams1.
					if(i!=0){
						mParams1.topMargin=10;
					}
					single.setLayoutParams(mParams1);
					rlContentLayout.addView(single);
					mHorizontalScrollView.scrollTo(0, 0);
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Only CALLBACK_IMG_TYPE does anything. It inserts a bitmap tile with a delete button at
	 * position 0, so the newest image comes first. It then applies the count limit and makes sure
	 * the add tile exists.
	 */
	public void addImageLayout(Bitmap bitmap,int type){
		switch (type) {
		case LayoutType.CALLBACK_IMG_TYPE:
			final View imgView=View.inflate(mContext, R.layout.callback_add_img_item_layout, null);
			((ImageView) imgView.findViewById(R.id.callback_img)).setImageBitmap(bitmap);
			final ImageView delImg = (ImageView) imgView.findViewById(R.id.callback_delete);
			delImg.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Toast.makeText(mContext, "delImgz: >>>>> "+imgView.getId(), Toast.LENGTH_SHORT).show();
					// getId() is read when the button is clicked, after setId below has run, so it
					// returns this tile's assigned id.
					removeImageLayout(imgView.getId());
				}
			});
			
			mParams1.leftMargin=0;
			mParams1.rightMargin=10;
			// Ids start at 100 and go up by one per image (100, 101, and so on), which keeps each
			// tile's id distinct for removeImageLayout.
			imgView.setId(tempId++);
			imgView.setLayoutParams(mParams1);
			rlContentLayout.addView(imgView,0);
			// The threshold works out to (2-1)+1 = 2. Example: with one image plus the add tile,
			// inserting a second image makes three children. The last child, which is the add
			// tile, is removed and the flag is cleared, so addTagImg below appends a fresh tile.
			if (rlContentLayout.getChildCount()>=(MAX_ADD_IMG_COUNT-1)+1) {
				rlContentLayout.removeViewAt(rlContentLayout.getChildCount()-1);
				isAddImgAdd=false;
			}
			addTagImg();
			break;

		default:
			break;
		}
	}
	/**
	 * Used only in the child-count threshold in addImageLayout.
	 */
	private final int MAX_ADD_IMG_COUNT=2;
	/**
	 * True while an add tile is believed to be the last child; it stops addTagImg from appending a
	 * second tile.
	 */
	private boolean isAddImgAdd=false;
	/**
	 * Appends the add tile to the end of the row only when isAddImgAdd is false. Tapping the tile
	 * only shows a toast.
	 */
	public void addTagImg() {
		if (!isAddImgAdd) {
			View addView = View.inflate(mContext, R.layout.callback_add_tag_img_layout, null);
			mParams1.leftMargin = 0;
			mParams1.rightMargin = 10;
			addView.setLayoutParams(mParams1);
			// The gravity is set after setLayoutParams, but the view holds the same mParams1
			// object, so BOTTOM applies to this tile and to every other child sharing mParams1 at
			// the next layout pass.
			mParams1.gravity = Gravity.BOTTOM;
			addView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					     Toast.makeText(mContext, "add img", Toast.LENGTH_SHORT).show();
				}
			});
			rlContentLayout.addView(addView);
			isAddImgAdd=true;
		}
	}
	private int tempId=100;
	/**
	 * Removes each child whose id equals the given id. The add tile never gets an id from tempId.
	 * An empty row does nothing.
	 */
	public void removeImageLayout(int id){
		if (rlContentLayout.getChildCount() != 0) {
			int tempCount=rlContentLayout.getChildCount();
			LogUtil.i(TAG, "当前view数目: "+tempCount);
			for (int i = 0; i < rlContentLayout.getChildCount(); i++) {
				LogUtil.i(TAG, "Child id: "+rlContentLayout.getChildAt(i).getId());
				int tempid=rlContentLayout.getChildAt(i).getId();
				if (tempid==id) {
					rlContentLayout.removeViewAt(i);
				}
			}
			// The add tile is restored only when isAddImgAdd reports that none is present.
			if (!isAddImgAdd) {
				addTagImg();
			}
		}
	} 
	/**
	 * position is a list index, or 0 when the tap lands on the scroll area itself.
	 */
	public interface OnImgClickListener {
		void onImgClick(int position);
	}
	String urlString="http://pic3.nipic.com/20090710/3041152_095100025_2.jpg";
	String urlString2="http://img9.3lian.com/c1/vector/10/01/152.jpg";
}
