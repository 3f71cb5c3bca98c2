/*
 * Shows one of four stacked full-page views (loading, error, empty, success) chosen from mState,
 * and runs the data load that moves mState between them. show() sets STATE_LOADING and queues a
 * LoadingTask on a pool thread; the task calls the subclass's load(), maps the LoadResult to a
 * state and calls setState(). showMain() instead calls the subclass's loadMain() on the calling
 * thread, which must call setState() itself. Every visibility change goes through
 * setPageVisiableSafe(), which applies it directly on the main thread or posts it there from other
 * threads. The success view is built lazily by createLoadedView() on the first switch to
 * STATE_SUCCEED.
 */
package com.elmedex.app.view;

import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elmedex.app.R;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.manager.ThreadManager;
import com.elmedex.app.util.ViewUtils;

/**
 * 页面显示的基类，封装了请求数据的基类，包含加载中、错误、空布局、成功布局等功能
 */
public abstract class LoadingPage extends FrameLayout {

    private View mLoadingView;
    private View mEmptyView;
    private View mErrorView;
    private View mSucceedView;

    /**
     * Any message it receives re-applies visibility for the current mState; handleMessage runs on
     * the thread whose Looper the Handler was created with.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            setPageVisiableSafe();
        }
    };

    private BaseActivity mActivity;
    /**
     * Set to ASYN by show() and SYN by showMain().
     */
    private LoadType mLoadType;//加载类型


    //完成以下状态的变换
    public static final int STATE_UNLOADED = 0;//未加载
    public static final int STATE_LOADING = 1;//加载中...
    public static final int STATE_ERROR = 3;//请求失败重试

    public static final int STATE_EMPTY = 4;//请求息数据为空


    public static final int STATE_SUCCEED = 5;//请求客户数据内容成功
    /**
     * show(), showMain() and showLoad() write this field directly and apply it to the views only
     * at their end through setPageVisiableSafe().
     */
    public int mState;





    /**
     * Passes null to init, so the empty page gets the default centered image from
     * createEmptyView(View).
     */
    public LoadingPage(BaseActivity context) {
        super(context);

        mActivity = context;
        init(null);
    }

    /**
     * The given view is placed centered inside the inflated empty layout rather than replacing it.
     */
    public LoadingPage(BaseActivity context, View emptyView) {
        super(context);
        mActivity = context;
        init(emptyView);
    }


    /**
     * 初始化布局
     */
    private void init(View emptyView) {

        //初始化页面背景颜色
        setBackgroundColor(mActivity.getColor(R.color.bg_page));
        //设置默认状态
        mState = STATE_UNLOADED;
        //创建加载中视图
        mLoadingView = createLoadingView();

        //增加状态布局
        if (mLoadingView != null) {
            // Each state view covers the whole page. Views added later draw above earlier ones.
            addView(mLoadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }


        //创建错误视图
        mErrorView = createErrorView();

        //添加错误视图
        if (mErrorView != null) {
            // Each view is added only if its factory returned non-null; a subclass can return null
            // to drop that state's view, and setPageVisiable skips nulls.
            addView(mErrorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        //添加空数据返回视图
        mEmptyView = createEmptyView(emptyView);
        if (mEmptyView != null) {
            addView(mEmptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        // mState is STATE_UNLOADED here, so the page starts with the loading view visible and the
        // error and empty views gone.
        setPageVisiableSafe();
    }

    /**
     * Compares the current thread's id with the main looper's thread id to decide whether views
     * may be touched directly.
     */
    private void setPageVisiableSafe() {
        long id = Thread.currentThread().getId();
        long mainId = mActivity.getMainLooper().getThread().getId();

        if (id == mainId) {

            setPageVisiable();
        } else {
            //切换到主线程更新UI
            mActivity.post(new Runnable() {
                @Override
                public void run() {
                    setPageVisiable();
                }
            });
        }
    }

    /**
     * 汇总视图的显示状态
     */
    private void setPageVisiable() {


        //加载中 和未加载状态 都是显示加载布局
        if (mLoadingView != null) {
            // Example: mState 0 or 1 shows the loading view; 3, 4 or 5 hides it.
            mLoadingView.setVisibility(mState == STATE_UNLOADED || mState == STATE_LOADING ? View.VISIBLE : View.GONE);
        }


        //如果发生错误则显示错误页面
        if (mErrorView != null) {
            mErrorView.setVisibility(mState == STATE_ERROR ? View.VISIBLE : View.GONE);
        }

        //如果返回数据为空则显示空视图
        if (mEmptyView != null) {
            mEmptyView.setVisibility(mState == STATE_EMPTY ? View.VISIBLE : View.GONE);
        }

        //如果加载成功
        if (mState == STATE_SUCCEED) {

            // The success view is built once, on the first switch to STATE_SUCCEED, and reused
            // after that. showLoad(true) removes it and clears the reference, so the next success
            // builds a new one.
            if (mSucceedView == null) {
                // 创建成功的UI，子类需实现此方法。
                mSucceedView = createLoadedView();

                //把成功的布局从父布局中移除
                ViewUtils.removeSelfFromParent(mSucceedView);

                // Added after the three state views, so it draws above them.
                addView(mSucceedView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            //把成功视图状态显示出来
            mSucceedView.setVisibility(View.VISIBLE);

        } else {
            if (mSucceedView != null) {
                mSucceedView.setVisibility(View.GONE);
            }
        }


    }

    /**
     * 重置
     */
    public void reset() {
        setState(STATE_UNLOADED);
    }

    /**
     * 重置状态
     *
     * @return true 需要重置
     */
    protected boolean needReset() {
        // Only error and empty are treated as finished-but-retryable; loading and succeeded are
        // kept so show() neither starts a second task nor reloads shown data.
        return mState == STATE_ERROR || mState == STATE_EMPTY;
    }

    /**
     * 设置当前的状态
     */
    public synchronized void setState(final int state) {

        // Accepts 0 through 5, so 2, which has no constant, passes and hides the loading, error,
        // empty and success views alike; -1 or 6 return without any change.
        if (state < 0 || state > 5) {
            return;
        }

        mState = state;

        setPageVisiableSafe();
    }


    /**
     * 异步加载
     */
    public synchronized void show() {

        mLoadType = LoadType.ASYN;//异步加载

        //刷新的时候需要重置状态
        if (needReset()) {
            // Error or empty drops back to unloaded so the next block starts a fresh load.
            mState = STATE_UNLOADED;
        }

        //初始化的时候启动异步线程加载数据
        if (mState == STATE_UNLOADED) {
            // Set before the task is queued, so a second show() while the task runs sees
            // STATE_LOADING and queues nothing.
            mState = STATE_LOADING;

            //创建加载数据任务
            LoadingTask task = new LoadingTask();

            //线程池加载数据
            ThreadManager.getLongPool().execute(task);
        }

        // Runs in every case, so calling show() when already succeeded just re-applies the current
        // visibility.
        setPageVisiableSafe();
    }

    /**
     * 一般用于子线程成功刷新UI用的
     */
    public synchronized void showLoad(boolean isLoadView) {
        if(isLoadView){
            //销毁成功布局，让他销毁
            // Removed on the main thread, as setPageVisiableSafe does, since this may run on a
            // pool thread.
            final View oldSucceedView = mSucceedView;
            mActivity.post(new Runnable() {
                @Override
                public void run() {
                    ViewUtils.removeSelfFromParent(oldSucceedView);
                }
            });
            // Cleared at once, even though removal is posted, so the next STATE_SUCCEED calls
            // createLoadedView() for a new view.
            mSucceedView = null;
        }
        // Forcing unloaded makes show() queue a new task even from STATE_SUCCEED or STATE_LOADING.
        mState = STATE_UNLOADED;
        show();

    }

    public synchronized void showLoad() {
        showLoad(false);
    }


    /**
     * 同步加载
     */
    public synchronized void showMain() {

        // Same reset rules as show(), but the load runs on the calling thread through loadMain().
        mLoadType = LoadType.SYN;//同步加载

        //刷新的时候需要重置状态
        if (needReset()) {
            mState = STATE_UNLOADED;
        }

        //初始化的时候
        if (mState == STATE_UNLOADED) {
            mState = STATE_LOADING;
        }

        setPageVisiableSafe();
        // When already succeeded nothing is reloaded; otherwise mState stays STATE_LOADING until
        // loadMain() calls setState().
        if (mState != STATE_SUCCEED) {
            loadMain();
        }

    }

    /**
     * ERROR maps to STATE_ERROR and EMPTY to STATE_EMPTY; SUCCEED, or any other value, maps to
     * STATE_SUCCEED.
     */
    public enum LoadResult {
        ERROR, EMPTY, SUCCEED;
    }

    /**
     * 加载数据，并返回详情信息
     */
    public abstract LoadResult load();

    public abstract void loadMain();

    /**
     * 初始化加载成功页面，并返回
     */
    public abstract View createLoadedView();


    protected View createLoadingView() {

        return mActivity.inflate(R.layout.loading_page_loading);

    }


    /**
     * An imgId of 0 keeps the image set in the layout; any other id replaces the iv_empty image.
     */
    public View createEmptyView(int imgId) {

        View view  = mActivity.inflate(R.layout.loading_page_empty);

        if(0 != imgId){

            ImageView iv = (ImageView)view.findViewById(R.id.iv_empty);
            iv.setImageResource(imgId);
        }

        return view;
    }

    /**
     * 为空的时候，提供一张用来设置的图片
     *
     * @param emptyView
     * @return
     */
    public View createEmptyView(View emptyView) {

        // The cast requires the layout's root to be a FrameLayout.
        FrameLayout layout = (FrameLayout) mActivity.inflate(R.layout.loading_page_empty);

        if (emptyView == null) {
            //emptyView 为空
            ImageView imageView = new ImageView(getContext());
            // COMPLEX_UNIT_PX returns the value unscaled, so the image is 100 pixels square on
            // every screen density.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 100, getResources().getDisplayMetrics());
            LayoutParams params = new LayoutParams(size, size, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setImageResource(R.drawable.ic_empty_page);
            layout.addView(imageView, params);

        } else {
            //以自己的方式创建界面
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            // The caller's view keeps its own size and is centered.
            layout.addView(emptyView, params);

        }

        return layout;
    }

    /**
     * 返回默认的错误页面
     */
    protected View createErrorView() {
        // Subclasses may override this to supply a different error page, or null for none.
        return mActivity.inflate(R.layout.loading_page_error);
    }

    /**
     * 异步任务加载数据
     */
    class LoadingTask implements Runnable {

        @Override
        public void run() {

            // load() runs on a pool thread, so it may block without stalling the UI.
            LoadResult result = load();

            int state;
            if (result == LoadResult.ERROR) {
                state = STATE_ERROR;
            } else if (result == LoadResult.EMPTY) {
                state = STATE_EMPTY;
            } else {
                // A null result also lands here and is shown as success.
                state = STATE_SUCCEED;
            }

            //基于当前状态,刷新页面
            setState(state);
        }

    }

    public enum LoadType {
        ASYN, SYN
    }

}
