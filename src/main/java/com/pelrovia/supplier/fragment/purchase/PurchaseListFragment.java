/*
 * Shows a paged list of purchase orders fetched from a given URL in a RecyclerView with
 * swipe-to-refresh and load-more, and drives the host's to-top and refresh buttons through a
 * RefreshToTopToggler. onCreateView builds the empty layout and the list. Then loadData (when the
 * view exists and the fragment is visible) or setParams merges the shared parameters into
 * requestParams and calls onRefresh, which resets the page and calls loadOrders. On success, page
 * 1 replaces the list, later pages append to it, and the response's more flag turns load-more on
 * or off. When scrolling stops, the scroll distance decides whether the to-top button shows.
 */
package com.pelrovia.supplier.fragment.purchase;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import okhttp3.Request;

import com.app.view.EmptyLayout;
import com.app.view.RecycleViewDivider;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.IndexActivity;
import com.pelrovia.supplier.adapter.purchase.NewPurchaseListAdapter;
import com.pelrovia.supplier.base.BaseFragment;
import com.pelrovia.supplier.fragment.RefreshToTopToggler;
import com.pelrovia.supplier.model.purchase.PurchaseForFragmentModel;
import com.pelrovia.supplier.model.response.BaseResponse;
import com.pelrovia.supplier.utils.DeviceUtils;
import com.pelrovia.supplier.utils.ListUtils;
import com.pelrovia.supplier.utils.http.ApiClient;
import com.pelrovia.supplier.utils.http.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PurchaseListFragment extends BaseFragment implements OnLoadMoreListener, OnRefreshListener
{

    /**
     * Package-private; pull-down and pull-up on it both end in loadOrders, and each response
     * callback stops both of its spinners.
     */
    SwipeToLoadLayout swipeLayout;

    private RecyclerView recyclerView;

    private EmptyLayout emptyLayout;

    /**
     * The same list object is given to the adapter and is only changed in place (clear, addAll),
     * each change followed by notifyDataSetChanged.
     */
    private List<PurchaseForFragmentModel.Order> orders = new ArrayList<>();

    private RefreshToTopToggler listener;

    protected LinearLayoutManager layoutManager;

    private NewPurchaseListAdapter adapter = null;

    /**
     * Next page to request. onRefresh resets it to 1, and each successful load sets it to the returned
     * page plus one.
     */
    private int page = 1;

    /**
     * Endpoint passed to ApiClient.request; only the two-argument constructor sets it.
     */
    private String url;
    //参数
    private Map<String, Object> requestParams = new HashMap<>();

    private boolean viewCreated;

    /**
     * Static, so the map last given to setParams on any instance is the one every instance merges
     * into its own requestParams in loadData.
     */
    private static Map sharedParams = new HashMap();

    public PurchaseListFragment()
    {
        super();
    }

    /**
     * Without a listener, loadOrders returns at once and no request is made. The no-arg constructor
     * leaves it that way.
     */
    @SuppressLint("ValidFragment")
    public PurchaseListFragment(String url, RefreshToTopToggler listener)
    {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.list_recycler, container, false);
        initEmptyLayout(view);
        initRecyclerView(view);

        // loadData fetches only while this is true and the fragment is visible. loadOrders clears
        // it, so no further fetch starts there until onCreateView runs again.
        viewCreated = true;
        return view;
    }

    private void initEmptyLayout(View view)
    {
        emptyLayout = view.findViewById(R.id.empty_layout);
        // Starts in error type 2, the same type that setParams and the failure retry click restore
        // before reloading.
        emptyLayout.setErrorType(2);
    }

    /**
     * 初始化 RecyclerView
     */
    private void initRecyclerView(View view)
    {
        swipeLayout = view.findViewById(R.id.swipe_to_load_layout);
        // This fragment handles both gestures: pull-down calls onRefresh and pull-up calls
        // onLoadMore.
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setOnRefreshListener(this);

        // The adapter is built before recyclerView is looked up and holds the orders list that the
        // response callbacks fill.
        adapter = new NewPurchaseListAdapter(orders, getContext());
        recyclerView = view.findViewById(R.id.swipe_target);
        // 10 dp of top padding, converted to pixels for the device.
        recyclerView.setPadding(0, DeviceUtils.dipToPx(getContext(), 10.0F), 0, 0);

        initLayoutManager();

        recyclerView.addItemDecoration(new RecycleViewDivider(getContext(), 1, DeviceUtils.dipToPx(getContext(), 10.0F), 0));

        recyclerView.setAdapter(adapter);

        //监听recyclerView滚动
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState)
            {
                super.onScrollStateChanged(view, newState);
                // The to-top button is updated only once scrolling stops; onScrolled adds nothing
                // beyond the default.
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                {//停止滑动
                    checkScrollPosition();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
            }

        });

    }

    private void initLayoutManager()
    {
        // When a layout manager already exists, the value from its
        // findFirstCompletelyVisibleItemPosition() is passed to recyclerView.scrollToPosition after
        // the new manager is set. Otherwise 0 is passed.
        int currPosition = 0;
        if (recyclerView.getLayoutManager() != null)
            currPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.scrollToPosition(currPosition);

    }


    /**
     * Fetches the page in page. It first hides the host buttons and clears viewCreated, then adds
     * page, a random r and the token to requestParams, which already hold any merged shared
     * params. The random r differs on every call, so two requests for the same page never send
     * identical parameters.
     */
    public void loadOrders()
    {
        if (listener == null)
        {
            return;
        }

        listener.hideButtons();
        this.viewCreated = false;

        requestParams.put("page", this.page);
        requestParams.put("r", Math.random());
        requestParams.put("token", AppContext.getToken());
        // When logged out, no request is sent: the empty layout switches to type 6, and tapping it
        // asks IndexActivity to switch to tab 4.
        if (!AppContext.isLoggedIn())
        {
            emptyLayout.setErrorType(6);
            emptyLayout.setOnLayoutClickListener(v -> ((IndexActivity) getActivity()).switchTab(4));
        }
        else
        {
            ApiClient.request(url, new ResponseCallback<BaseResponse<PurchaseForFragmentModel>>()
            {
                @Override
                public void onFailure(Request apiCall, Exception e)
                {
                    // 为空判断，避免空指针异常
                    if (emptyLayout == null)
                        return;

                    // On a failed call both spinners stop and the layout shows type 1; tapping it
                    // returns to type 2 and reloads from page 1 through onRefresh.
                    emptyLayout.setErrorType(1);
                    swipeLayout.setRefreshing(false);
                    swipeLayout.setLoadingMore(false);
                    emptyLayout.setOnLayoutClickListener(v ->
                    {
                        emptyLayout.setErrorType(2);
                        onRefresh();
                    });

                    e.printStackTrace();
                    // In this file the host's refresh button is shown only on this failure path.
                    listener.showRefreshButton();
                }

                @Override
                public void onAuthFailed(Request apiCall, String errorMsg)
                {
                    // An auth failure empties the list and shows the server message with a login
                    // prompt; tapping switches to tab 4, as in the logged-out case.
                    orders.clear();
                    adapter.notifyDataSetChanged();
                    swipeLayout.setRefreshing(false);
                    swipeLayout.setLoadingMore(false);
                    emptyLayout.showError(6, errorMsg + "\r\n点击屏幕登录");
                    emptyLayout.setOnLayoutClickListener(v -> ((IndexActivity) getActivity()).switchTab(4));
                }

                @Override
                public void onSuccess(BaseResponse<PurchaseForFragmentModel> responseBody)
                {
                    // A response with a null result changes nothing: the list, the spinners and
                    // page stay as they were.
                    if (responseBody.getResult() != null)
                    {
                        // 为空判断，避免空指针异常
                        if (listener == null || swipeLayout == null)
                            return;

                        listener.showButtons();
                        swipeLayout.setRefreshing(false);
                        swipeLayout.setLoadingMore(false);

                        // Page 1 is a fresh load, so earlier orders are dropped before the new
                        // ones are appended, and the to-top button is hidden.
                        if (responseBody.getResult().page == 1)
                        {
                            listener.hideToTopButton();
                            orders.clear();
                        }

                        // The next request follows the server's page, not a local counter: a
                        // response for page 3 sets page to 4.
                        page = responseBody.result.page + 1;

                        // The empty message appears only when nothing was held and nothing
                        // arrived, so an empty later page keeps existing rows visible.
                        if (ListUtils.isEmpty(orders) && ListUtils.isEmpty(responseBody.result.orders))
                        {
                            emptyLayout.showEmpty(R.drawable.empty_icon_nopurchase, "您还没有创建代采交易", false);
                            listener.hideToTopButton();
                        }
                        else
                        {
                            emptyLayout.setVisibility(View.GONE);
                        }

                        // Load-more stays enabled only while a response brings orders and reports
                        // more == 1; an empty page or any other value of more disables it.
                        if (!ListUtils.isEmpty(responseBody.result.orders))
                        {
                            orders.addAll(responseBody.result.orders);
                            adapter.notifyDataSetChanged();

                            if (responseBody.result.more == 1)
                            {
                                enableLoadMore();
                            }
                            else
                            {
                                disableLoadMore();
                            }
                        }
                        else
                        {
                            disableLoadMore();
                        }

                    }
                }
            }, this.requestParams);
        }
    }

    @Override
    public void onRefresh()
    {
        // Restarts from page 1. onLoadMore leaves page as is, so it fetches the next page.
        this.page = 1;
        loadOrders();
    }

    /**
     * Replaces the static sharedParams and merges it into this instance's requestParams; putAll
     * overwrites equal keys but keeps keys from earlier maps. A null map skips the merge. The
     * empty layout is reset to type 2 if it exists, and page 1 is reloaded.
     */
    public void setParams(Map params)
    {
        this.sharedParams = params;
        if (this.sharedParams != null)
        {
            this.requestParams.putAll(this.sharedParams);
        }
        if (this.emptyLayout != null)
        {
            this.emptyLayout.setErrorType(2);
        }
        onRefresh();
    }

    @Override
    public void onLoadMore()
    {
        // Requests whatever page the last successful response set, e.g. 4 after page 3 arrived;
        // after a failure page is unchanged, so the same page is requested again.
        loadOrders();
    }

    /**
     * Both toggles also call notifyDataSetChanged, after the call already made when orders were
     * appended.
     */
    private void enableLoadMore()
    {
        swipeLayout.setLoadMoreEnabled(true);
        adapter.notifyDataSetChanged();
    }

    private void disableLoadMore()
    {
        swipeLayout.setLoadMoreEnabled(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * Called from BaseFragment, which supplies visibleToUser. It merges the static sharedParams
     * before refreshing, so parameters set through any instance apply here too.
     */
    @Override
    protected void loadData()
    {
        if (this.viewCreated && this.visibleToUser)
        {
            if (this.sharedParams != null)
            {
                this.requestParams.putAll(this.sharedParams);
            }
            onRefresh();
        }
    }

    /**
     * 检查滚动位置
     */
    private void checkScrollPosition()
    {
        // computeScrollDistance reads child 0, so with no children there is nothing to measure.
        if (recyclerView == null || recyclerView.getChildCount() == 0)
            return;

        // More than 100 pixels of scroll shows the to-top button; 100 or less hides it.
        if (computeScrollDistance() > 100)
        {//显示返回顶部按钮
            listener.showToTopButton();
        }
        else
        {
            listener.hideToTopButton();
        }
    }

    /**
     * Assumes every row has the first visible child's height. For example, height 200 and
     * findFirstVisibleItemPosition() of 2 give 600, and getDecoratedBottom of that child is then
     * subtracted.
     */
    private int computeScrollDistance()
    {
        View firstVisibleItem = recyclerView.getChildAt(0);
        int itemHeight = firstVisibleItem.getHeight();
        int itemCount = layoutManager.findFirstVisibleItemPosition() + 1;
        int totalItemHeight = itemHeight * itemCount;
        int firstItemBottom = layoutManager.getDecoratedBottom(firstVisibleItem);
        return totalItemHeight - firstItemBottom;
    }

    public void scrollToTop()
    {
        // Animates back to the first row; the to-top button is updated once the scroll goes idle.
        recyclerView.smoothScrollToPosition(0);
    }

}
