/*
 * Home page whose header reacts to scrolling. mTopBuyLayout follows mBuyLayout until the scroll
 * passes it, then stays at the visible top. Meanwhile the address text fades and slides, and the
 * search input moves left and down until it sits centred in that bar. createLoadedView binds the
 * views and registers this fragment as the scroll listener. A global layout listener replays the
 * last offset through onScroll so that measurements come from a real layout. onScroll accumulates
 * translation in moveXdis and moveYdis across calls, so events must arrive in scroll order.
 */
package com.elmedex.app.activity.fragment;

import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elmedex.app.R;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.base.BaseFragment;
import com.elmedex.app.view.HomePageScrollView;
import com.elmedex.app.view.LoadingPage;
import com.nineoldandroids.view.ViewHelper;

public class HomeFragment extends BaseFragment implements HomePageScrollView.OnScrollListener {

    private static final String TAG = HomeFragment.class.getSimpleName();
    /**
     * Hides the inherited mActivity. The BaseActivity constructor sets it; a fragment the system
     * recreates through the no-arg constructor takes it in createLoadedView.
     */
    private BaseActivity mActivity;
    private HomePageScrollView myScrollView;
    private RelativeLayout mTopBuyLayout, llInputLayout;
    private LinearLayout mBuyLayout;
    private Button mButton;
    private int mMaxViewDis = 0; // 滚动空间距离包括FrameLayout的距离
    private View mRootView;
    /**
     * Cleared by the first SCROLL_TYPE event; after that, layout passes no longer re-measure
     * mMaxViewDis, mSearchMaxDis or inputLeftDis.
     */
    private boolean isHinitLoad = true; // 是否是初始化状态
    private float moveYdis = 0.0f; // 记录Y轴的移动位置
    private float moveXdis = 0.0f; // 记录X轴的移动位置
    private int mSearchMaxDis = 0; // y轴移动最大位置
    private float inputLeftDis = 0.0f; // 输入框左边偏移值
    private int mCnewScroll = 0; // 当前滚动位置
    private int mColdScroll = 0; // 上次滚动位置
    private EditText etInput;
    private ImageView ivIconImageView;
    private ImageView ivSearcImg;
    private TextView tView;

    public HomeFragment(BaseActivity act) {
        super(act);
        this.mActivity = act;
    }

    public HomeFragment() {
        super();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void loadMain() {
        mContentView.setState(LoadingPage.STATE_SUCCEED);
    }

    @Override
    protected LoadingPage.LoadResult load() {
        return null;
    }

    @Override
    protected View createLoadedView() {
        // The cast requires the host activity to be a BaseActivity.
        mActivity = (BaseActivity) getActivity();
        mRootView = View.inflate(mActivity, R.layout.homepage_fragment_main, null);
        myScrollView = (HomePageScrollView) mRootView.findViewById(R.id.scrollView);
        mBuyLayout = (LinearLayout) mRootView.findViewById(R.id.no_use_buy);
        mTopBuyLayout = (RelativeLayout) mRootView.findViewById(R.id.top_buy_layout);
        llInputLayout = (RelativeLayout) mRootView.findViewById(R.id.input_layout);
        mButton = (Button) mRootView.findViewById(R.id.button1);
        // img
        ivIconImageView = (ImageView) mRootView.findViewById(R.id.test_inmg);
        ivSearcImg = (ImageView) mRootView.findViewById(R.id.input_search_icon);

        // end
        ivSearcImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Toast.makeText(mActivity, "search: " + mCnewScroll, Toast.LENGTH_LONG).show();
                myScrollView.scrollTo(0, mCnewScroll + 2);
            }
        });
        etInput = (EditText) mRootView.findViewById(R.id.input_edit);
        mButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Translation is relative to the laid-out position, so minus the top moves the
                // input to its parent's top edge.
                ViewHelper.setTranslationY(llInputLayout, -llInputLayout.getTop()); // 移动到顶部
            }
        });
        tView = (TextView) mRootView.findViewById(R.id.text_address);
        mTopBuyLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        myScrollView.setOnScrollListener(this);
        // 实际加载高度
        mRootView.findViewById(R.id.parent_layout).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Runs on every global layout pass, when getTop and getHeight return measured
                // values, and feeds the last stored offset into the init branch.
                onScroll(mCnewScroll, 0, HomePageScrollView.ListenerType.SCROLL_HINIT_TYPE);
                if (!isHinitLoad) {
                    // 修复滚动
                    myScrollView.scrollTo(0, mCnewScroll - 2);
                }
            }
        });
        return mRootView;
    }

    @Override
    public void onScroll(int newScroll, int oldScroll, int scrollType) {

        // Stored first so the layout listener and the search click can reuse the latest offset.
        mCnewScroll = newScroll;
        mColdScroll = oldScroll;
        switch (scrollType) {
        case HomePageScrollView.ListenerType.SCROLL_HINIT_TYPE: // 初始化加载
            if (isHinitLoad) {
                // 处理偏移
                mMaxViewDis = mBuyLayout.getTop();
                int topNewY = Math.max(newScroll, mMaxViewDis);
                mTopBuyLayout.layout(mTopBuyLayout.getLeft(), topNewY, mTopBuyLayout.getLeft() + mTopBuyLayout.getWidth(), mTopBuyLayout.getHeight() + topNewY);
                mSearchMaxDis = mTopBuyLayout.getTop() - llInputLayout.getTop() + (mTopBuyLayout.getHeight() - llInputLayout.getHeight()) / 2;
                // The left offset, for example 32, is how far the input slides left to reach its
                // parent's left edge.
                inputLeftDis = llInputLayout.getLeft(); // 记录左边偏移值
            }
            break;
        case HomePageScrollView.ListenerType.TOUCH_UP_TYPE: // 滚动停止
            // When a touch ends at or above the top, the horizontal offsets of the address and the
            // input are reset.
            if (newScroll <= 0) {
                ViewHelper.setTranslationX(tView, 0);
                ViewHelper.setTranslationX(llInputLayout, 0);
            }
            break;
        case HomePageScrollView.ListenerType.SCROLL_TYPE: // 滚动中
            Log.i(TAG, "SCROLL_TYPE: " + newScroll + "_" + oldScroll);
            isHinitLoad = false; // 是否是初始化状态终止
            // 处理偏移
            int topNewY = Math.max(newScroll, mBuyLayout.getTop());
            mTopBuyLayout.layout(mTopBuyLayout.getLeft(), topNewY, mTopBuyLayout.getLeft() + mTopBuyLayout.getWidth(), mTopBuyLayout.getHeight() + topNewY);

            if (newScroll > 0) { // 开始滚动以及滚动期间动画开始
                // Between 0 and mMaxViewDis the header animates step by step from each event's
                // delta.
                if (newScroll <= mMaxViewDis) {
                    // 上下滑动启动时设置初始值
                    if (newScroll - oldScroll > 0) {
                        if (moveXdis < -inputLeftDis) {
                            moveXdis = -inputLeftDis;
                        }
                    } else {
                        if (moveXdis > 0) {
                            moveXdis = 0;
                        }
                    }
                    moveYdis += (newScroll - oldScroll); // y轴累计增值
                    // X moves in proportion to the scroll. With inputLeftDis 32 and mSearchMaxDis
                    // 240, a 30 px scroll down moves the input 30*32/240 = 4 px left, so 240 px of
                    // scrolling covers the full 32.
                    moveXdis -= ((newScroll - oldScroll) * inputLeftDis) / mSearchMaxDis;

                    ViewHelper.setTranslationX(llInputLayout, moveXdis);
                    // Alpha falls linearly; with mMaxViewDis 400, a scroll of 100 gives 0.75.
                    ViewHelper.setAlpha(tView, (1.0f - (float) newScroll / mMaxViewDis)); // 动画偏移效果
                    // In int arithmetic this equals newScroll, so the address slides right by the
                    // scroll distance.
                    ViewHelper.setTranslationX(tView, (mMaxViewDis * newScroll) / mMaxViewDis);

                    if (newScroll == mMaxViewDis) { // 达到隐藏即偏移顶部将隐藏
                        ViewHelper.setAlpha(tView, 0.0f);
                    }

                    // moveYdis is kept between 0 and mSearchMaxDis and applied as the input's
                    // vertical translation.
                    if (moveYdis <= mSearchMaxDis && moveYdis >= 0) {
                        ViewHelper.setTranslationY(llInputLayout, moveYdis);
                    }
                    if (moveYdis > mSearchMaxDis) { // 临界值处理
                        moveYdis = mSearchMaxDis;
                        ViewHelper.setTranslationY(llInputLayout, moveYdis);
                    }
                    if (moveYdis < 0) {
                        moveYdis = 0;
                        ViewHelper.setTranslationY(llInputLayout, moveYdis);
                    }
                } else {
                    ViewHelper.setAlpha(tView, 0.0f);
                    // Past mMaxViewDis, the input is placed centred in the pinned bar. With bar
                    // and input heights 120 and 40, input top 100 and scroll 500, the translation
                    // is 40 + 500 - 100 = 440.
                    ViewHelper.setTranslationY(llInputLayout, (mTopBuyLayout.getHeight() - llInputLayout.getHeight()) / 2 + newScroll - llInputLayout.getTop()); // 移动到顶部
                }
            } else { // 达到初始位置即偏移顶部
                // At offset 0 or above the top, both horizontal offsets return to their laid-out
                // positions.
                ViewHelper.setTranslationX(tView, 0);
                ViewHelper.setTranslationX(llInputLayout, 0);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void childViewUpdate() {
    }

}
