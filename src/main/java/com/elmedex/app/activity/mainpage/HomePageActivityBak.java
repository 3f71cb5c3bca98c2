/*
 * Builds a home screen with a header (banner, a horizontal strip of watched items and labels)
 * above a paged vertical list, all filled from one mainPage request. Roles 1 and 2 each get their
 * own list adapter and detail screen. Pull-to-refresh and load-more each wait 500 ms on a worker
 * thread, then post message 1 or 2 to the main-thread handler, which calls loadData. The response
 * sets the banner once, replaces or extends the adapter's rows and advances currentPage, the state
 * shared between building the request and handling its result.
 */
package com.elmedex.app.activity.mainpage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmedex.app.R;
import com.elmedex.app.activity.search.ElmedexSearchActivity;
import com.elmedex.app.activity.xm.ElmedexRequireDetailActivity;
import com.elmedex.app.activity.xm.ElmedexTechnicalShareDetailActivity;
import com.elmedex.app.adapter.FindBannerAdapter;
import com.elmedex.app.adapter.GalleryAdapter;
import com.elmedex.app.adapter.GalleryCompanyAdapter;
import com.elmedex.app.adapter.GalleryCompanyVerticalAdapter;
import com.elmedex.app.adapter.GalleryVerticalAdapter;
import com.elmedex.app.adapter.HomeAdapter;
import com.elmedex.app.adapter.HomeRecycleAdapter;
import com.elmedex.app.adapter.HomeRecycleAdapterCompany;
import com.elmedex.app.base.BaseActivity;
import com.elmedex.app.dto.user.FirstPageConfig;
import com.elmedex.app.dto.user.MainPageDTO;
import com.elmedex.app.dto.user.Require;
import com.elmedex.app.util.http.ApiData;
import com.elmedex.app.util.http.ApiManager;
import com.elmedex.app.util.http.ApiRequest;
import com.elmedex.app.util.http.OnResultListener;
import com.elmedex.app.view.LoadMoreRecycleview;
import com.elmedex.app.view.LoadingMoreFooter;
import com.elmedex.app.view.banner.CircleFlowIndicator;
import com.elmedex.app.view.banner.ViewFlow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePageActivityBak extends BaseActivity {
    public static final String TAG = HomePageActivityBak.class.getSimpleName();
    LinearLayout horizontal_layout;
    private LinearLayout home_root_view;

    private RelativeLayout banner_layouts;
    ImageView index_search_img;
    TextView main_user_desc, onprogress_main_desc;
    RecyclerView id_recyclerview_horizontal;
    /**
     * Built from the first non-empty page in the loadData response and extended by each later one.
     */
    public List<Require> list;
    /**
     * 顶部广告栏
     */
    private ViewFlow mViewFlow;
    private CircleFlowIndicator mIndicator;
    FindBannerAdapter mAdapter;

    HomeAdapter homeAdapter = null;
    private View home_head_layout;

    private HomeRecycleAdapter homeRecycleAdapter;
    private HomeRecycleAdapterCompany homeRecycleAdaptercompany;
    private LoadMoreRecycleview homepager_recycler;

    boolean reloadFirstPage = false;

    private SwipeRefreshLayout homepager_refresh;

    /**
     * Created as a field with the no-argument constructor while the activity is being built on the
     * main thread, so handleMessage runs on the UI thread even though loadDataDelayed sends from a
     * worker thread. Messages other than 1 and 2 are ignored.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                try {
                    // loadData reads reloadFirstPage only while building its request parameters.
                    // Clearing it in finally therefore does not affect the asynchronous response,
                    // which reads currentPage 1 to replace the list and then goes on from page 2.
                    currentPage = 1;
                    reloadFirstPage = true;
                    loadData();
                } catch (Exception e) {

                } finally {
                    reloadFirstPage = false;
                }
            } else if(msg.what == 2) {
                try {
                    // Asks for currentPage as the last successful response left it; exceptions
                    // while sending are swallowed, and the dialog is dismissed either way.
                    loadData();
                } catch (Exception e) {

                }finally {
                    dismissDialog();
                }
            }
        }
    };



    @Override
    protected int getLayoutResource() {
        return R.layout.home_page_main_layout;
    }
    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        home_root_view= (LinearLayout) findViewById(R.id.home_root_view);
        // Inflated without attaching to the root; initHomepagerAdapter passes it to the list
        // adapter inside viewlist.
        home_head_layout= LayoutInflater.from(this).inflate(R.layout.home_head_layout,home_root_view,false);

        banner_layouts = (RelativeLayout) home_head_layout.findViewById(R.id.banner_layouts);
        id_recyclerview_horizontal =(RecyclerView) home_head_layout.findViewById(R.id.id_recyclerview_horizontal);

        mViewFlow = (ViewFlow) home_head_layout.findViewById(R.id.common_banner_viewflow);
        mIndicator = (CircleFlowIndicator) home_head_layout.findViewById(R.id.common_banner_indicator);

        index_search_img = (ImageView) home_head_layout.findViewById(R.id.index_search_img);

        horizontal_layout = (LinearLayout) home_head_layout.findViewById(R.id.horizontal_layout);
        main_user_desc = (TextView)home_head_layout.findViewById(R.id.main_user_desc);
        onprogress_main_desc = (TextView)home_head_layout.findViewById(R.id.onprogress_main_desc);

        // The recycler must exist before initHomepagerAdapter sets an adapter on it, and the
        // adapter must exist before loadData, because the response writes into it.
        initHomepagerRecycler(app.getRole());
        initRefresh();
        initHomepagerAdapter(app.getRole());
        loadData();
    }

    private void initRefresh() {
        homepager_refresh = (SwipeRefreshLayout) findViewById(R.id.homepager_refresh);
        //设置下拉刷新进度条的颜色
        homepager_refresh.setColorSchemeColors(Color.BLUE, Color.GREEN);
        homepager_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDataDelayed(1);
            }
        });
    }

    public void initHomepagerRecycler(int role) {
        // The null check stops repeated calls from setting the footer and listener again.
        if(homepager_recycler == null) {
            homepager_recycler = (LoadMoreRecycleview) findViewById(R.id.homepager_recycler);
            homepager_recycler.setLoadingMoreEnable(true);
            // 设置RecyclerView 布局管理器为垂直线性布局
            homepager_recycler.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
            homepager_recycler.setLoadMoreFooter(new LoadingMoreFooter(this));
            homepager_recycler.setmLoadingListener(new LoadMoreRecycleview.LoadingListener() {
                @Override
                public void onLoadMore() {
                    loadDataDelayed(2);
                }
            });
        }
    }


    @Override
    protected void initListener() {
        index_search_img.setOnClickListener(this);
    }

    private void initHomepagerAdapter(int role) {
        viewlist = new ArrayList<View>();
        viewlist.add(home_head_layout);

        // Only roles 1 and 2 get an adapter; for any other role the response skips both list
        // branches. Each item listener passes the row id as a string extra named requireId, each
        // to a different detail screen.
        if(role == 1 ) {
            homeRecycleAdapter = new HomeRecycleAdapter(this);
            homepager_recycler.setAdapter(homeRecycleAdapter);
            homeRecycleAdapter.setOnItemClickListener(new HomeRecycleAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, long id) {
                    startActivity(new Intent(HomePageActivityBak.this,ElmedexRequireDetailActivity.class).putExtra("requireId",""+id));
                }
            });

            homeRecycleAdapter.setAddViewlist(viewlist);
        } else if(role == 2) {
            homeRecycleAdaptercompany = new HomeRecycleAdapterCompany(this);
            homepager_recycler.setAdapter(homeRecycleAdaptercompany);
            homeRecycleAdaptercompany.setOnItemClickListener(new HomeRecycleAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, long id) {
                    startActivity(new Intent(HomePageActivityBak.this,ElmedexTechnicalShareDetailActivity.class).putExtra("requireId",""+id));
                }
            });
            homeRecycleAdaptercompany.setAddViewlist(viewlist);
        }


    }

    List<FirstPageConfig> firstPageConfigList;

    private void setBanner(List<FirstPageConfig> banners) {
        // A missing or empty banner list returns here, so banner_layouts keeps the visibility the
        // layout gives it.
        if (banners == null || banners.size() <= 0) {
            return;
        }
        mViewFlow.setmSideBuffer(banners.size()); // 实际图片张数，指示图标个数
        mAdapter = new FindBannerAdapter(this);
        mAdapter.setList(banners);
        mViewFlow.setFlowIndicator(mIndicator);
        mViewFlow.setAdapter(mAdapter);
        mViewFlow.setTimeSpan(5000);
        mViewFlow.setSelection(4000); // 设置初始位置
        ViewFlowStart();
        banner_layouts.setVisibility(View.VISIBLE);


    }
    private void ViewFlowStart() {
        // 没有Adapter或图片不超过一张时不自动播放
        if (mViewFlow.getAdapter() == null || mAdapter.getList() == null || mAdapter.getList().size() <= 1) {
            return;
        }
        mViewFlow.startAutoFlowTimer(); // 启动自动播放
    }

    private void loadDataDelayed(final int flag) {
        // Each call starts a new thread that sleeps 500 ms and then sends an empty message whose
        // what equals flag (1 for refresh, 2 for load-more). If the sleep is interrupted, no
        // message is sent and that load never happens.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                    if (handler != null) {
                        handler.sendEmptyMessage(flag);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void setHomeList(List<Require> hlist) {
        // With no watched items, the strip and its label are hidden and no adapter is set.
        if(hlist == null || hlist.size() == 0) {
            horizontal_layout.setVisibility(View.GONE);
            main_user_desc.setVisibility(View.GONE);
            return;
        }

        // Role 1 gets GalleryAdapter; every other role, not only role 2, gets
        // GalleryCompanyAdapter. A new layout manager and adapter are built on each call, and each
        // successful response makes one call.
        if (app.getRole()==1) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            id_recyclerview_horizontal.setLayoutManager(linearLayoutManager);
            // 设置adapter
            galleryAdapter = new GalleryAdapter(this,hlist);
            id_recyclerview_horizontal.setAdapter(galleryAdapter);
        }else{
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            id_recyclerview_horizontal.setLayoutManager(linearLayoutManager);
            // 设置adapter
            companyAdapter = new GalleryCompanyAdapter(this,hlist);
            id_recyclerview_horizontal.setAdapter(companyAdapter);
        }
    }

    GalleryAdapter galleryAdapter = null;
    GalleryVerticalAdapter galleryVerticalAdapter = null;
    GalleryCompanyAdapter companyAdapter = null;
    GalleryCompanyVerticalAdapter companyVerticalAdapter = null;

    public ArrayList<View> viewlist;

    @Override
    protected void refreshData(int flag) {
        switch (flag) {
            default:
                break;
        }
    }

    private void mainData() {
        if (app.getRole() == 2) {
            main_user_desc.setText("你浏览过的人才");
            onprogress_main_desc.setText("发布中的分子时间");
        } else {
            main_user_desc.setText("你浏览过的项目");
            onprogress_main_desc.setText("发布中的项目");
        }
    }

    private int currentPage = 1;
    private void loadData() {
        Map<String,String> map=new HashMap<>();
        // userId is sent only when user info exists and its id is non-zero; role is always sent.
        if (app.getUserInfo() != null) {
            if (app.getUserInfo().getUserId() != 0) {
                map.put("userId", "" + app.getUserInfo().getUserId());
            }
        }

        map.put("role",""+app.getRole());
        // pageSize is 5 in both cases; only the page differs, and a refresh always asks for page
        // 1.
        if(!reloadFirstPage) {
            map.put("currentPage", ""+currentPage);
            map.put("pageSize", "5");
        } else {
            map.put("currentPage", "" + 1);
            map.put("pageSize", "5");
        }

        ApiManager.getInstance(ctx).send(new ApiRequest<MainPageDTO>(ctx, "https://api.example/app/rest/project/v1/mainPage",
                MainPageDTO.class,ApiData.MAIN_DATA.setParams(map),new OnResultListener<MainPageDTO>() {
            @Override
            public void onResult(MainPageDTO response) {
                // The banner is built only from the first response that carries banners; after
                // that, pages and refreshes leave it alone.
                if(firstPageConfigList == null || firstPageConfigList.size() == 0) {
                    firstPageConfigList = response.getFirstPageConfigList();
                    setBanner(firstPageConfigList);
                }

                List<Require> newlist = response.getRequireList();
                if(newlist != null && newlist.size() > 0) {
                    // list accumulates every page in a copy of its own, since the adapter keeps the
                    // list it is given and grows it by each later page.
                    if(list == null) {
                        list = new ArrayList<>(newlist);
                    } else {
                        list.addAll(newlist);
                    }

                    if(app.getRole() == 1 && list != null) {
                        // On page 1 the adapter's existing rows are cleared first. After pages 1
                        // and 2 (10 rows), a refresh clears all 10 and appends the 5 new rows
                        // through addRequireList.
                        if(currentPage == 1 && homeRecycleAdapter.list !=null) {
                            homeRecycleAdapter.list.clear();
                        }
                        // An adapter with no list yet receives newlist through setList.
                        if(homeRecycleAdapter.list == null) {
                            homeRecycleAdapter.setList(newlist);
                        }else {
                            homeRecycleAdapter.addRequireList(newlist);
                        }
                    } else if(app.getRole() == 2 && list != null) {
                        if(currentPage == 1 && homeRecycleAdaptercompany.list !=null) {
                            homeRecycleAdaptercompany.list.clear();
                        }

                        if(homeRecycleAdaptercompany.list == null) {
                            homeRecycleAdaptercompany.setList(newlist);
                        } else {
                            homeRecycleAdaptercompany.addRequireList(newlist);
                            homepager_recycler.setLoadingMoreEnable(true);
                        }
                    }
                }
                setHomeList(app.getWatch());
                // A page shorter than pageSize 5 counts as the last one: 3 rows call
                // loadComplete(true, false). Five rows, or a null row list, call
                // loadComplete(true, true).
                if(newlist != null && newlist.size() < 5 ) {
                    homepager_recycler.loadComplete(true, false);
                } else {
                    homepager_recycler.loadComplete(true, true);
                }
                // Advances after every successful response, even one with no rows.
                currentPage ++;


                homepager_refresh.setRefreshing(false);

            }

            @Override
            public void onResultError(String msg, int code) {
                // On failure currentPage is unchanged, so a later load asks for the same page
                // again.
                homepager_refresh.setRefreshing(false);
                homepager_recycler.loadComplete(true, false);
                showToastSafe("首页加载错误",1000);
            }
        }));
    }




    @Override
    protected void onResume() {
        super.onResume();
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The search icon is the only view that initListener gives a click listener.
            case R.id.index_search_img:
                startActivity(new Intent(this,ElmedexSearchActivity.class));
                break;

            default:
                break;
        }
    }
}
