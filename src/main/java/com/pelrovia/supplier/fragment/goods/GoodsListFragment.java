/*
 * Shows one paged goods list fetched from the URL given at construction, with pull-to-refresh,
 * load-more and an empty/error layout. A load starts with onRefresh, which resets the page to 1,
 * or onLoadMore, which keeps the next page number; both go through loadGoods, which hides the
 * floating buttons, adds page, random and token values to requestParams and sends them with
 * ApiClient. The success callback stops the swipe indicators, replaces or appends the goods,
 * stores the next page number and turns load-more on or off from the more flag. Filter parameters
 * arrive through reload and the static extraParams, and loadData runs the first load once the view
 * exists and is visible.
 */
package com.pelrovia.supplier.fragment.goods;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import okhttp3.Request;

import com.app.view.EmptyLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.IndexActivity;
import com.pelrovia.supplier.adapter.goods.GoodsListAdapter;
import com.pelrovia.supplier.base.BaseFragment;
import com.pelrovia.supplier.fragment.RefreshToTopToggler;
import com.pelrovia.supplier.model.goods.GoodsList;
import com.pelrovia.supplier.model.goods.GoodsListResponse;
import com.pelrovia.supplier.utils.http.ApiClient;
import com.pelrovia.supplier.utils.http.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 货物列表 fragment
 */
public class GoodsListFragment extends BaseFragment implements OnLoadMoreListener, OnRefreshListener {
    /**
     * Static, so every GoodsListFragment instance shares the last map given to reload and merges
     * it in loadData.
     */
    private static Map extraParams = new HashMap(); // 全局参数（由外层给入）
    private EmptyLayout emptyLayout;
    SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    /**
     * True from onCreateView until the next loadGoods, so loadData triggers a refresh at most once
     * per created view.
     */
    private boolean viewCreated;
    private List<GoodsList.Good> goods = new ArrayList<>();
    private GoodsListAdapter adapter = null;
    /**
     * Page to request next; set to 1 by onRefresh and to the returned page plus one after each
     * success.
     */
    private int page = 1;
    /**
     * Merged with putAll and never cleared, so a key from an earlier filter stays in the request
     * until a later map overwrites it.
     */
    private Map requestParams = new HashMap(); // 总请求参数
    private String url;
    /**
     * Null when the no-argument constructor was used, in which case loadGoods returns without
     * requesting anything.
     */
    private RefreshToTopToggler buttonController;

    protected LinearLayoutManager layoutManager;

    public GoodsListFragment() {
    }

    @SuppressLint("ValidFragment")
    public GoodsListFragment(String url, RefreshToTopToggler buttonController) {
        this.url = url;
        this.buttonController = buttonController;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.list_recycler, container, false);
        initEmptyLayout(view);
        initRecyclerView(view);
        viewCreated = true;
        return view;
    }

    private void initEmptyLayout(View view) {
        emptyLayout = view.findViewById(R.id.empty_layout);
        // The layout stays at error type 2 until a reply or the login check sets another type.
        emptyLayout.setErrorType(2);
    }

    private void initRecyclerView(View view) {
        swipeLayout = view.findViewById(R.id.swipe_to_load_layout);
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setOnRefreshListener(this);
        adapter = new GoodsListAdapter(goods);
        recyclerView = view.findViewById(R.id.swipe_target);
        setupLayoutManager();
        recyclerView.setAdapter(adapter);
        // 滚动停止后检测是不是需要显示置顶按钮
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The to-top check runs only when scrolling stops, not on every onScrolled
                    // call.
                    updateToTopButton();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * 更新layoutmanager，并保持原来的位置
     */
    private void setupLayoutManager() {
        int position = 0;
        // On the first call the RecyclerView has no layout manager yet, so the position stays 0.
        if (recyclerView.getLayoutManager() != null) {
            position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        }
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.scrollToPosition(position);
    }

    /**
     * 请求货物列表
     */
    public void loadGoods() {
        // Fragments created without a button controller never load.
        if (buttonController == null) {
            return;
        }
        // 显示之前隐藏
        buttonController.hideButtons();
        // Clearing this stops loadData from starting another refresh once a load has begun.
        viewCreated = false;
        requestParams.put("page", page);
        // A new random value on each call, so no two requests carry identical parameters.
        requestParams.put("r", Math.random());
        requestParams.put("token", AppContext.getToken());

        // 如果未登录不发送请求提示进入登录
        if (!AppContext.isLoggedIn()) {
            emptyLayout.setErrorType(6);
            emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((IndexActivity) getActivity()).requireLogin(4);
                }
            });
            return;
        }

        ApiClient.request(url, new ResponseCallback<GoodsListResponse>() {
            @Override
            public void onFailure(Request call, Exception t) {
                emptyLayout.setErrorType(1);
                emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the error layout sets type 2 and restarts from page 1.
                        emptyLayout.setErrorType(2);
                        onRefresh();
                    }
                });
                t.printStackTrace();
                // Both swipe indicators are stopped because the failed call may have come from
                // either a refresh or a load-more.
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);
                // 出错显示刷新按钮
                buttonController.showRefreshButton();
            }

            @Override
            public void onAuthFailed(Request call, String message) {
                // Auth failure empties the list and leaves the floating buttons hidden from the
                // start of loadGoods.
                goods.clear();
                adapter.notifyDataSetChanged();
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);
                emptyLayout.setErrorMessage(6, message + "\r\n点击屏幕登录");
                emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((IndexActivity) getActivity()).requireLogin(4);
                    }
                });
            }

            @Override
            public void onSuccess(GoodsListResponse response) {
                GoodsList result = response.getResult();

                // 显示所有按钮
                buttonController.showButtons();

                // 隐藏刷新状态
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);
                // 加载第一页数据时清除之前的数据
                if (result.page == 1) {
                    goods.clear();
                    buttonController.hideToTopButton();
                }
                // 下一页
                page = result.page + 1;

                // The page just stored comes from the reply, not the local counter: a reply with
                // page 3 makes the next load-more ask for page 4. The empty state appears only
                // when nothing is held and nothing arrived; on a later page with no items the
                // existing rows stay visible.
                if (goods.size() == 0 && (result.goods == null || result.goods.size() == 0)) {
                    emptyLayout.setErrorType(3);
                    emptyLayout.setNoDataContent(R.drawable.empty_icon_nopurchase, "您还没有货物记录", false);
                    emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            emptyLayout.setErrorType(2);
                            onRefresh();
                        }
                    });
                    buttonController.hideToTopButton();
                } else {
                    // 隐藏empty layout
                    emptyLayout.setVisibility(View.GONE);
                }
                // hideLoadMore and showLoadMore both notify the adapter, so a list cleared for
                // page 1 is redrawn even when no items arrived.
                if (result.goods == null || result.goods.isEmpty()) {
                    hideLoadMore();
                } else {
                    goods.addAll(result.goods);
                    adapter.notifyDataSetChanged();
                    // Only more equal to 1 enables load-more; any other value disables it.
                    if (result.more == 1) {
                        showLoadMore();
                    } else {
                        hideLoadMore();
                    }
                }
            }
        }, requestParams);
    }

    @Override
    public void onRefresh() {
        // 每次下拉刷新的时候都刷新page的位置
        page = 1;
        loadGoods();
    }

    /**
     * 重设参数后重新加载
     */
    public void reload(Map params) {
        // 重置参数
        extraParams = params;
        // A null map is stored as well, and then loadData merges nothing.
        if (extraParams != null) {
            requestParams.putAll(extraParams);
        }
        // 还没初始化
        if (emptyLayout == null) {
            // Before onCreateView the params are stored and merged, and loadData starts the
            // request once the view is ready and visible.
            return;
        }
        emptyLayout.setErrorType(2);
        onRefresh();
    }

    @Override
    public void onLoadMore() {
        // Uses the current page value, which the last success set to the next page.
        loadGoods();
    }

    private void showLoadMore() {
        swipeLayout.setLoadMoreEnabled(true);
        adapter.notifyDataSetChanged();
    }

    private void hideLoadMore() {
        swipeLayout.setLoadMoreEnabled(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void loadData() {
        // viewCreated is still true only if no loadGoods has run since the view was created.
        if (viewCreated && visibleToUser) {
            if (extraParams != null) {
                requestParams.putAll(extraParams);
            }
            onRefresh();
            return;
        }
    }

    /**
     * 滚动完成后更新返回顶部按钮是否显示
     */
    private void updateToTopButton() {
        // computeScrollOffset reads child 0, so an empty RecyclerView must return here.
        if (recyclerView == null || recyclerView.getChildCount() == 0) {
            return;
        }
        // child height * 当前位置
        int extraHeight = 100;
        // Example: a 200 px child, findFirstVisibleItemPosition() returning 2 and
        // getDecoratedBottom() returning 50 give (1 + 2) * 200 - 50 = 550. That is above 100, so
        // the button shows.
        if (computeScrollOffset() > extraHeight) {
            buttonController.showToTopButton();
        } else {
            buttonController.hideToTopButton();
        }
    }

    /**
     * 计算纵向滑动偏移量
     * item高度 * (位置 + 1) - 第一个可见item的偏移量
     */
    private int computeScrollOffset() {
        // 取一个item计算
        View firstVisibleChild = recyclerView.getChildAt(0);
        // Treats every row as having the first visible row's height, so with rows of different
        // heights the result is an estimate.
        int height = firstVisibleChild.getHeight();
        int visibleOffset = layoutManager.getDecoratedBottom(firstVisibleChild);
        int offset = (1 + layoutManager.findFirstVisibleItemPosition()) * height - visibleOffset;
        return offset;
    }

    /**
     * 回到顶部
     */
    public void scrollToTop() {
        if (recyclerView != null) {
            // Does nothing until the view has been created.
            recyclerView.smoothScrollToPosition(0);
        }
    }
}
