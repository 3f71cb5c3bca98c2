/*
 * Builds the home page view. createLoadedView inflates the layout and binds the banner, loading
 * and no-data views. It then passes a two-entry BannerBean list to setBanner, which sizes the
 * banner and starts its automatic flow, and to setList, which fills the pull-to-refresh list
 * through HomeAdapter. load fetches nothing, so loadMain only marks the content as succeeded.
 * LoadingPage, LoadSuccessPage and LoadFaliedPage switch the spinner and the no-data layout
 * between visible and hidden. Those helpers need the views bound first.
 */
package com.elmedex.app.activity.fragment;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elmedex.app.R;
import com.elmedex.app.adapter.FindBannerAdapter;
import com.elmedex.app.adapter.HomeAdapter;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.base.BaseFragment;
import com.elmedex.app.dto.BannerBean;
import com.elmedex.app.util.DensityUtils;
import com.elmedex.app.util.LogUtil;
import com.elmedex.app.util.ScreenUtils;
import com.elmedex.app.view.LoadingPage;
import com.elmedex.app.view.MyRefreshLayout;
import com.elmedex.app.view.banner.CircleFlowIndicator;
import com.elmedex.app.view.banner.ViewFlow;
import com.elmedex.app.view.refresh.PullToRefreshListView;
import com.material.widget.CircularProgress;
import com.material.widget.PaperButton;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc : 首页
 */
public class HomePageFragment extends BaseFragment {
    /**
     * mActivity, set by the BaseActivity constructor or, for a fragment the system recreates, in
     * createLoadedView, is the Context of createLoadedView, setList and setBanner.
     */
    public static final String TAG = HomePageFragment.class.getSimpleName();
    /**
     * Banner adapter; each setBanner call with a non-empty list replaces it with a new
     * FindBannerAdapter.
     */
    FindBannerAdapter mAdapter;
    private View mRootView;
    /**
     * Outer banner container, hidden once in createLoadedView. setBanner changes only the inner
     * bannerLayout's visibility.
     */
    private RelativeLayout mRanner_layouts;
    private FrameLayout bannerLayout;
    private ViewFlow mViewFlow;
    private CircleFlowIndicator mIndicator;


    /**
     * List that setList attaches homeAdapter to on every call.
     */
    PullToRefreshListView pullToRefresh;
    private MyRefreshLayout mRefreshLayout;
    private BaseActivity mActivity;
    public static final String SPECIAL_DATA = "wdata=";
    /**
     * Created on the first setList call and reused afterwards, so later calls only swap its data
     * and re-attach it.
     */
    HomeAdapter homeAdapter = null;
    /**
     * 全局的滚动loading和空数据显示
     */
    private RelativeLayout rlNodataLayout;
    private PaperButton mNodatabtn;
    /**
     * Looked up in initView, so LoadingPage, LoadSuccessPage and LoadFaliedPage only work after
     * createLoadedView has run.
     */
    private CircularProgress mCircularProgress;


    /**
     * Keeps the activity for inflating views and sizing the banner. With the no-arg constructor
     * createLoadedView takes it from the activity the fragment is added to.
     */
    public HomePageFragment(BaseActivity activity) {
        super(activity);
        mActivity = activity;
    }

    public HomePageFragment() {
        super();
    }

    /**
     * Marks the base class's content view as succeeded without waiting for data, since load
     * fetches nothing.
     */
    @Override
    protected void loadMain() {
        //加载完成
        mContentView.setState(LoadingPage.STATE_SUCCEED);
    }

    @Override
    protected LoadingPage.LoadResult load() {
        // Only logs and returns null; all page content is built in createLoadedView.
        LogUtil.i(TAG, "load");
        return null;
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    protected View createLoadedView() {
        // Overwrites mActivity with the hosting activity on every call, so inflation, adapters and
        // banner sizing use the activity the fragment is currently added to.
        mActivity = (BaseActivity) getActivity();
        mRootView = View.inflate(mActivity, R.layout.home_page_main_layout, null);
        // rlNodataLayout and mNodatabtn are bound here, before initView and initListener
        // dereference them.
        rlNodataLayout = (RelativeLayout) mRootView.findViewById(R.id.homepage_nodata_layout);
        mNodatabtn = (PaperButton) mRootView.findViewById(R.id.homepage_nodata_btn);
        mRanner_layouts = (RelativeLayout) mRootView.findViewById(R.id.banner_layouts);
        mRanner_layouts.setVisibility(View.GONE);
        bannerLayout = (FrameLayout) mRootView.findViewById(R.id.banner_layout);
        mViewFlow = (ViewFlow) mRootView.findViewById(R.id.common_banner_viewflow);
        mIndicator = (CircleFlowIndicator) mRootView.findViewById(R.id.common_banner_indicator);
        // 没有数据时点击重新加载
        mNodatabtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e(TAG, "mNodatabtn click!!!!");
                // Shows the spinner and hides the no-data view before asking for the page again
                // with an empty model id and RELOAD_PAGE_TYPE.
                LoadingPage();
                GetMainPageInfo("", InAction.RELOAD_PAGE_TYPE);
            }
        });

        initView(mRootView);
        initListener();


        // Two entries with the same image address. setBanner uses only the list's size, while
        // setList hands the list itself to HomeAdapter.
        List<BannerBean> list = new ArrayList<BannerBean>();
        BannerBean bean = new BannerBean();
        bean.setContent("http://s.amazeui.org/media/i/demos/bing-1.jpg");
        list.add(bean);
        bean = new BannerBean();
        bean.setContent("http://s.amazeui.org/media/i/demos/bing-1.jpg");
        list.add(bean);

        Log.i("lrl","折你妈");
        setBanner(list);
        setList(list);
        return mRootView;
    }

    private void setList(List<BannerBean> bean) {
        if (homeAdapter == null) {
            homeAdapter = new HomeAdapter(mActivity);
        }
        // The same list object is passed through on each call.
        homeAdapter.setList(bean);
        pullToRefresh.setAdapter(homeAdapter);
    }

    private void setBanner(List<BannerBean> bannerBeanList) {
        // A null or empty list leaves bannerLayout's visibility untouched and starts no timer.
        if (bannerBeanList != null && bannerBeanList.size() > 0) {
            bannerLayout.setVisibility(View.VISIBLE);
            // Width fills the screen. Height is DensityUtils.px2dp applied to 800, truncated to an
            // int.
            int width = ScreenUtils.getScreenWidth(mActivity) ;
            int hight = (int) DensityUtils.px2dp(mActivity, 800);
            bannerLayout.setLayoutParams(new LinearLayout.LayoutParams(width, hight));

            // Only the list's size reaches the ViewFlow, as its side buffer; with the two entries
            // from createLoadedView it is 2. The adapter is built from the activity alone.
            mViewFlow.setmSideBuffer(bannerBeanList.size());
            mAdapter = new FindBannerAdapter(mActivity);
            // The indicator is attached before the adapter. setTimeSpan and setSelection then
            // receive 8000 and 4000 as given.
            mViewFlow.setFlowIndicator(mIndicator);
            mViewFlow.setAdapter(mAdapter);
            mViewFlow.setTimeSpan(8000);
            mViewFlow.setSelection(4000);
            ViewFlowStart();

        }
    }

    /**
     * 开启Viewflow播放
     */
    private void ViewFlowStart() {
        // Starts the timer only once an adapter is set; when called from setBanner the adapter has
        // just been assigned.
        if (mViewFlow.getAdapter() != null) {
            mViewFlow.startAutoFlowTimer(); // 启动自动播放
        }
    }

    /**
     * 注册点击响应事件
     */
    private void initListener() {
        // Passes this fragment as the listener, which requires BaseFragment to be a
        // View.OnClickListener; the fragment's own onClick has an empty body.
        mNodatabtn.setOnClickListener(this);

    }

    /**
     * @Title: initView
     * @Description: 初始化UI框架
     */
    private void initView(View rootView) {
        // Looked up from the root passed in. The spinner and rlNodataLayout, already bound by
        // createLoadedView, both start hidden.
        mCircularProgress = (CircularProgress) rootView.findViewById(R.id.loading_progress);
        mCircularProgress.setVisibility(View.GONE);
        rlNodataLayout.setVisibility(View.GONE);
    }


    /**
     * @Title: LoadSuccessPage
     * @Description: 加载成功，隐藏loading和没有数据的view
     */
    private void LoadSuccessPage() {
        mCircularProgress.setVisibility(View.GONE);
        rlNodataLayout.setVisibility(View.GONE);
    }

    /**
     * @Title: LoadFaliedPage
     * @Description: 加载失败，显示没有数据的view
     */
    private void LoadFaliedPage() {
        mCircularProgress.setVisibility(View.GONE);
        rlNodataLayout.setVisibility(View.VISIBLE);
    }


    /**
     * @Title: LoadingPage
     * @Description: 显示loading，隐藏没有数据的view
     */
    private void LoadingPage() {
        mCircularProgress.setVisibility(View.VISIBLE);
        rlNodataLayout.setVisibility(View.GONE);
    }

    /**
     * Logs only. The no-data button calls it with an empty model id and InAction.RELOAD_PAGE_TYPE.
     */
    public void GetMainPageInfo(String modelId, final int Action) {
        LogUtil.e(TAG, "获取主页信息");

    }


    /**
     * 页面操作
     */
    public interface InAction {
        /**
         * 默认操作
         */
        public static final int DEFAULT_TYPE = 1;
        /**
         * 仅选择商家
         */
        public static final int CHOOSE_SHOP_TYPE = 2;
        /**
         * 重新加载
         */
        public static final int RELOAD_PAGE_TYPE = 3;
    }

    public interface FuctionMenuType {
        public static final int LAN_SCAN_CODE_TYPE = 1;
        public static final int PRO_SORT_TYPE = 2;
        /**
         * 跳转到我的订单
         */
        public static final int MY_ALL_ORDERS_TYPE = 3;

    }

    /**
     * 跳转类型
     */
    public interface LinkTye {
        /**
         * 活动页
         */
        public static final int PROMOTION_TYPE = 1;
        /**
         * 商品分组列表
         */
        public static final int PRODUCT_SORT_TYPE = 2;
        /**
         * 商品详情
         */
        public static final int PRODUCT_TYPE = 3;
        /**
         * 功能菜单
         */
        public static final int FUNCTION_MENU_TYPE = 4;
        /**
         * 本地活动页
         */
        public static final int PROMOTION_SEFLF_TYPE = 5;
        /**
         * 活动分组列表
         */
        public static final int PROMOTION_SORT_TYPE = 6;
    }

}
