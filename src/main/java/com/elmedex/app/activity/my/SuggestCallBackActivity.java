/*
 * Hosts the feedback screen as a ViewPager whose tab strip is hidden. initData sizes mFragments to
 * the titles, and the adapter creates fragments lazily into that array. showMain is called on the
 * fragment at mCurrentPos when it is built or selected, and a result code of 1001 hands the
 * returned picture path to the experience fragment.
 */
package com.elmedex.app.activity.my;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.elmedex.app.R;
import com.elmedex.app.activity.fragment.ExperienceFragment;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.base.BaseFragment;
import com.elmedex.app.util.LogUtil;
import com.elmedex.app.view.MyOrderViewPager;
import com.elmedex.app.view.PagerSlidingTabStrip;

/**
 * 意见/问题反馈
 * @title SuggestCallBackActivity
 */
public class SuggestCallBackActivity extends BaseActivity implements ViewPager.OnPageChangeListener{
    private static final String TAG = SuggestCallBackActivity.class.getSimpleName();
    
    private MyOrderViewPager mPager;
    private PagerSlidingTabStrip mSlidingTabStrip;
	/**
	 * There are two titles, but the adapter's getCount returns titles.length - 1 = 1, so with
	 * these values the pager shows a single page, the experience fragment.
	 */
	private final String[] titles = {"体验问题", "联系我们"};
    public BaseFragment[] mFragments;
    /**
     * Index of the selected page. It starts at 0, so the first fragment gets showMain as soon as
     * getItem builds it.
     */
    private int mCurrentPos = 0;
    private CallBackAdapter mCallBackAdapter;
    
    public static void actionToSuggestCallBackAct(Context pContext) {
    	Intent mIntent = new Intent(pContext, SuggestCallBackActivity.class);
    	pContext.startActivity(mIntent);
    }
    
	@Override
	protected int getLayoutResource() {
		return R.layout.my_order_main_layout;
	}

	@Override
	protected void initData() {
		mFragments = new BaseFragment[titles.length];
	}

	@Override
	protected void initView() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mPager = (MyOrderViewPager) findViewById(R.id.pager);
        mSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        // The strip is hidden and is not bound to the pager here, so no page titles are shown.
        mSlidingTabStrip.setVisibility(View.GONE);
        mCallBackAdapter = new CallBackAdapter(getSupportFragmentManager());
        mPager.setAdapter(mCallBackAdapter);
        // The limit equals the title count (2), which keeps every page the adapter offers loaded.
        mPager.setOffscreenPageLimit(titles.length);
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void refreshData(int flag) {
		
	}
	
    public class CallBackAdapter extends FragmentPagerAdapter {
        public CallBackAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length-1;
        }
        
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            LogUtil.d(TAG, "Fragment getItem:" + position);
            // Builds the fragment only on its first request and keeps it in mFragments so later
            // lookups reuse it; only position 0 has a case, matching the one-page count.
            if (mFragments[position] == null || !(mFragments[position] instanceof BaseFragment)) {
                switch (position) {
                case 0:
                	mFragments[position] = new ExperienceFragment(SuggestCallBackActivity.this);
                	break;
                }
            }
            if (position == mCurrentPos) {
                mFragments[position].showMain();
            }
            return mFragments[position];
        }
        
    }

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int index) {
        LogUtil.i(TAG, "Selection: " + index);
        mCurrentPos = index;
        // Checks bounds and null because a page index can arrive before getItem has built that
        // fragment.
        if (index < mFragments.length && mFragments[index] != null) {
            mFragments[index].showMain();
        }
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	LogUtil.e(TAG, "onActivityResult>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        switch (resultCode) {
            case 1001:
                // Only the fragment in slot 0 is updated, and only when it exists and data is
                // non-null; the PicPath extra is passed on unchanged.
                if (mFragments[0] != null) {
                	if (data != null) {
						((ExperienceFragment)mFragments[0]).updateImg(data.getStringExtra("PicPath"));
					}
                }
                break;
        	default:
        		break;        
        }
    }
}
