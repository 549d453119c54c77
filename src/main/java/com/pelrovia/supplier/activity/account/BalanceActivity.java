/*
 * Shows a paged list of balance records in a RecyclerView inside a swipe layout that supports
 * pull-to-refresh and load-more. The activity keeps one list, `balances`, which the adapter also
 * holds. Each fetch sends the current `page` and the login token to "balance/get-list". The reply
 * then either replaces the list or extends it. Refresh paths and the refresh icon reset `page` to
 * 1, and load-more increments it. A to-top icon appears once the estimated scroll distance passes
 * 100 pixels.
 */
package com.pelrovia.supplier.activity.account;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.view.EmptyLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.adapter.BalanceAdapter;
import com.pelrovia.supplier.base.BaseActivity;
import com.pelrovia.supplier.framework.base.ApiResult;
import com.pelrovia.supplier.framework.network.ResultCallback;
import com.pelrovia.supplier.framework.http.ApiRequests;
import com.pelrovia.supplier.model.account.BalanceModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BalanceActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.empty_layout)
    EmptyLayout mEmptylayout;
    @BindView(R.id.swipe_to_load_layout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.iv_refresh)
    ImageView ivRefresh;
    @BindView(R.id.iv_to_top)
    ImageView ivToTop;

    /**
     * The adapter is built over the same `balances` list, so the callbacks only need to change
     * that list and call notifyDataSetChanged.
     */
    private BalanceAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Page number sent with the next request. It starts at 1, is set back to 1 by refresh and the
     * refresh icon, and is raised by one on each load-more.
     */
    private int page = 1;
    private List<BalanceModel.Balances> balances = new ArrayList<>();

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        // Views must be set up before the first fetch, because the fetch callbacks use the swipe
        // layout, the empty layout and the adapter.
        initViews();
        loadBalances();
    }

    private void initViews() {
        setTitleText("余额列表");
        ivToTop.setVisibility(View.INVISIBLE);

        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);

        // Sets the empty layout's initial error type before the first fetch. The refresh icon sets
        // the same value again before it reloads.
        mEmptylayout.setErrorType(2);

        layoutManager = new LinearLayoutManager(this);
        swipeTarget.setLayoutManager(layoutManager);
        swipeTarget.setItemAnimator(new DefaultItemAnimator());

        adapter = new BalanceAdapter(this, balances);
        swipeTarget.setAdapter(adapter);
        // The to-top icon is only re-evaluated when the list comes to rest, not on every scroll
        // step.
        swipeTarget.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // scrolling has stopped
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateToTopButton();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.index_search, menu);
        setTitleText("余额列表");
        // The shared search menu is inflated only so that its filter and search items can be
        // hidden here.
        menu.findItem(R.id.action_filter).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(false);
        return true;
    }

    private void updateToTopButton() {
        // getScrollOffset reads getChildAt(0), so at least one attached child is required before
        // it runs.
        if (swipeTarget == null || swipeTarget.getChildCount() == 0) {
            return;
        }

        int offset = getScrollOffset();
        // The threshold is 100 pixels of estimated scroll.
        if (offset > 100) {
            ivToTop.setVisibility(View.VISIBLE);
        } else {
            ivToTop.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sends `page` and the token. The callback resets both swipe indicators on every outcome, then
     * fills the list or sets an error state with a retry click.
     */
    private void loadBalances() {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("token", AppContext.getToken());

        try {
            ApiRequests.fetch("balance/get-list", params, new ResultCallback<ApiResult<BalanceModel>>() {
                @Override
                public void onSuccess(ApiResult<BalanceModel> result) {
                    // A reply with no result object or no balances list counts as a failure and
                    // shows a retry state instead of touching the list.
                    if (result.getResult() != null && result.getResult().balances != null) {
                        // The list is cleared only when the reply reports page 1. A refresh
                        // therefore replaces the rows, while a later page is appended.
                        if (result.getResult().page == 1) {
                            balances.clear();
                        }
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        // Load-more stays enabled only while the reply's `more` equals 1. Any
                        // other value turns it off.
                        if (result.getResult().more == 1) {
                            swipeToLoadLayout.setLoadMoreEnabled(true);
                        } else {
                            swipeToLoadLayout.setLoadMoreEnabled(false);
                        }
                        balances.addAll(result.getResult().balances);
                        // The size is checked after appending, so the empty view appears only when
                        // the whole list is empty, not merely the newest page.
                        if (balances.size() == 0) {
                            mEmptylayout.showEmpty(R.drawable.empty_icon_nopurchase, "您还没有交易记录", false);
                        } else {
                            mEmptylayout.setErrorType(4);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        mEmptylayout.setErrorType(3);
                        // The retry reuses whatever `page` currently holds.
                        mEmptylayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadBalances();
                            }
                        });
                    }
                }

                @Override
                public void onError(Throwable e) {
                    swipeToLoadLayout.setRefreshing(false);
                    swipeToLoadLayout.setLoadingMore(false);
                    mEmptylayout.setErrorType(1);
                    // A network or parse error also offers a tap-to-retry with the current `page`.
                    mEmptylayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadBalances();
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while starting the request reach here. They are printed, and
            // the swipe indicators are left as they were.
            e.printStackTrace();
        }
    }

    @OnClick({R.id.iv_refresh, R.id.iv_to_top})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_refresh:
                // Same reset as onRefresh, plus restoring the empty layout's initial error type.
                page = 1;
                mEmptylayout.setErrorType(2);
                loadBalances();
                break;
            case R.id.iv_to_top:
                swipeTarget.scrollToPosition(0);
                break;
        }
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // The page number is raised before the request, so the fetch asks for the next page.
        page++;
        loadBalances();
    }

    /**
     * 从新刷新
     */
    @Override
    public void onRefresh() {
        page = 1;
        loadBalances();
    }

    // Approximate scrolled distance derived from the first visible item's position and top edge
    private int getScrollOffset() {
        // Safe to call only after updateToTopButton has checked that a child exists.
        View topView = swipeTarget.getChildAt(0);
        int topViewHeight = topView.getHeight();
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        int top = layoutManager.getDecoratedBottom(topView);

        // Treats every row as being as tall as the top one. Example: first visible position 2, row
        // height 100, decorated bottom 40 gives 3*100-40 = 260, which exceeds 100 and shows the
        // icon.
        int offset = (firstVisiblePosition + 1) * topViewHeight - top;
        return offset;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_balance;
    }
}
