/*
 * Shows one paged loan list fetched from the URL passed at construction, and opens a loan's detail
 * screen when a row is tapped. onRefresh resets the page to 1 and onLoadMore keeps the next page;
 * both call loadLoans, which hides the floating buttons, adds page, random and token values to
 * requestParams and sends them through ApiClient. The success callback stops the swipe indicators,
 * replaces or appends loans, sets the next page from the reply and switches load-more by the more
 * flag. Filters come in through reload and the static extraParams, and loadData does the first
 * load once the view exists and is visible. Several steps check for a missing view, since reload
 * can start a request before onCreateView.
 */
package com.pelrovia.supplier.fragment.loan;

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
import com.pelrovia.supplier.activity.loan.LoanDetail1Activity;
import com.pelrovia.supplier.adapter.loan.LoanListAdapter;
import com.pelrovia.supplier.base.BaseFragment;
import com.pelrovia.supplier.fragment.RefreshToTopToggler;
import com.pelrovia.supplier.model.loan.LoanListResponse;
import com.pelrovia.supplier.utils.http.ApiClient;
import com.pelrovia.supplier.utils.http.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 贷款列表 fragment
 */
public class LoanListFragment extends BaseFragment implements OnLoadMoreListener, OnRefreshListener {
    /**
     * Static, so all LoanListFragment instances share the map last passed to reload.
     */
    private static Map extraParams = new HashMap<>(); // 全局参数（由外层给入）

    private EmptyLayout emptyLayout;
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    /**
     * True from onCreateView until loadLoans runs, so loadData refreshes at most once per created
     * view.
     */
    private boolean viewCreated;
    private List<LoanListResponse.LoanInfo.Loan> loans = new ArrayList<>();
    private LoanListAdapter adapter = null;
    /**
     * Next page to request; onRefresh sets 1 and each success sets the returned page plus one.
     */
    private int page = 1;
    /**
     * Filled with putAll and never cleared, so keys from earlier filters stay until a later map
     * overwrites them.
     */
    private Map requestParams = new HashMap(); // 总请求参数
    private String url;
    private RefreshToTopToggler buttonController;

    protected LinearLayoutManager layoutManager;

    /**
     * The body is empty and does not call super, so nothing of this fragment's state is written to
     * the bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // 不保存状态
    }

    public LoanListFragment() {
    }

    @SuppressLint("ValidFragment")
    public LoanListFragment(String url, RefreshToTopToggler buttonController) {
        this.url = url;
        this.buttonController = buttonController;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.list_recycler, container, false);
        initEmptyLayout(view);
        initRecyclerView(view);
        viewCreated = true;
        // Called after the view is built; its return value is not used and the inflated view is
        // returned instead.
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    private void initEmptyLayout(View view) {
        emptyLayout = view.findViewById(R.id.empty_layout);
        emptyLayout.setErrorType(2);
    }

    private void initRecyclerView(View view) {
        swipeLayout = view.findViewById(R.id.swipe_to_load_layout);
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setOnRefreshListener(this);
        adapter = new LoanListAdapter(loans, getActivity());
        recyclerView = view.findViewById(R.id.swipe_target);
        setupLayoutManager();
        recyclerView.setAdapter(adapter);
        // The adapter reports the tapped loan's id, which is used to build the intent for
        // LoanDetail1Activity.
        adapter.setOnItemClickListener((view1, loanId, position) -> {
            startActivity(LoanDetail1Activity.createIntent(getActivity(), loanId));
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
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
     * 更新recyclerView的layoutmanager，并保持原来的位置
     */
    private void setupLayoutManager() {
        int position = 0;
        if (recyclerView.getLayoutManager() != null) {
            position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        }
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.scrollToPosition(position);
    }

    public void loadLoans() {
        // Instances from the no-argument constructor have no controller and never load.
        if (buttonController == null) {
            return;
        }
        buttonController.hideButtons();
        // Stops loadData from refreshing again after this load has started.
        viewCreated = false;
        requestParams.put("page", page);
        requestParams.put("r", Math.random());
        requestParams.put("token", AppContext.getToken());

        // 如果未登录不发送请求提示进入登录
        if (!AppContext.isLoggedIn()) {
            // reload can call this before onCreateView, so there may be no layout to show the
            // login prompt on.
            if (emptyLayout == null) {
                return;
            }
            emptyLayout.setErrorType(6);
            emptyLayout.setOnLayoutClickListener(view -> {
                ((IndexActivity) getActivity()).requireLogin(4);
            });
            return;
        }
        ApiClient.request(url, new ResponseCallback<LoanListResponse>() {
            @Override
            public void onFailure(Request call, Exception t) {
                // Checked because the request may have been sent before the view existed.
                if (swipeLayout != null) {
                    swipeLayout.setRefreshing(false);
                    swipeLayout.setLoadingMore(false);
                }
                if (emptyLayout != null) {
                    emptyLayout.setErrorType(1);
                    emptyLayout.setOnLayoutClickListener(view -> {
                        emptyLayout.setErrorType(2);
                        onRefresh();
                    });
                }
                t.printStackTrace();
                // 出错显示刷新按钮
                buttonController.showRefreshButton();
            }

            @Override
            public void onAuthFailed(Request call, String message) {
                // Clears the list and shows the server's message; the floating buttons stay hidden
                // from the start of loadLoans.
                loans.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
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
            public void onSuccess(LoanListResponse response) {
                // 视图未创建
                if (swipeLayout == null) {
                    // The reply is dropped: page is not advanced and the floating buttons stay
                    // hidden.
                    return;
                }
                // 显示所有按钮
                buttonController.showButtons();
                // 隐藏刷新状态
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);
                // The reply's page drives paging below: a reply with page 2 makes the next
                // load-more ask for page 3.
                LoanListResponse.LoanInfo result = response.getResult();
                // 加载第一页数据时清除之前的数据
                if (result.page == 1) {
                    buttonController.hideToTopButton();
                    loans.clear();
                }
                // 下一页
                page = result.page + 1;
                // 初始页没有数据
                if (loans.size() == 0 && (result.list == null || result.list.size() == 0)) {
                    // setNoDataContent is called here without an error type being set first.
                    emptyLayout.setNoDataContent(R.drawable.empty_icon_nopurchase, "您还没有创建贷款记录", false);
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
                if (result.page == 1) {
                    loans.clear();
                }
                // No notify follows addAll directly; showLoadMore and hideLoadMore each call
                // notifyDataSetChanged, which redraws the appended or cleared rows.
                if (result.list == null || result.list.isEmpty()) {
                    hideLoadMore();
                } else {
                    loans.addAll(result.list);
                    // Only more equal to 1 keeps load-more enabled.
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
        loadLoans();
    }

    /**
     * 重设参数后重新加载
     */
    public void reload(Map params) {
        // 重置参数
        extraParams = params;
        // A null map replaces the shared one too, and then nothing is merged.
        if (extraParams != null) {
            requestParams.putAll(extraParams);
        }
        // 已初始化时显示加载状态
        if (emptyLayout != null) {
            emptyLayout.setErrorType(2);
        }
        // Runs even before the view exists: if logged in, loadLoans still sends the request, and
        // onSuccess drops the reply while swipeLayout is null.
        onRefresh();
    }

    @Override
    public void onLoadMore() {
        // Requests the page stored by the last success.
        loadLoans();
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
        // viewCreated is cleared by loadLoans, so this only fires if no load ran since
        // onCreateView.
        if (viewCreated && visibleToUser) {
            if (extraParams != null) {
                requestParams.putAll(extraParams);
            }
            onRefresh();
            return;
        }
    }

    /**
     * 滚动完成后更新返回顶部按钮是否显示状态
     */
    private void updateToTopButton() {
        // Guards computeScrollOffset, which reads child 0.
        if (recyclerView == null || recyclerView.getChildCount() == 0) {
            return;
        }
        // child 高 * 当前所在行
        int extraHeight = 100;
        // Example: a 150 px child, findFirstVisibleItemPosition() returning 0 and
        // getDecoratedBottom() returning 30 give (1 + 0) * 150 - 30 = 120. That is above 100, so
        // the button shows.
        if (computeScrollOffset() > extraHeight) {
            buttonController.showToTopButton();
        } else {
            buttonController.hideToTopButton();
        }
    }

    /**
     * 计算纵向滑动偏移量
     * item高度 * (当前行号 + 1) - 第一个可见item的偏移量
     */
    private int computeScrollOffset() {
        // 取一个item计算
        View firstVisibleChild = recyclerView.getChildAt(0);
        // Treats every row as the first visible row's height, so mixed row heights give an
        // estimate.
        int height = firstVisibleChild.getHeight();
        int visibleOffset = layoutManager.getDecoratedBottom(firstVisibleChild);
        int offset = (1 + layoutManager.findFirstVisibleItemPosition()) * height - visibleOffset;
        return offset;
    }

    /**
     * 回到顶部
     */
    public void scrollToTop() {
        // Expects onCreateView to have run, since recyclerView is only set there.
        recyclerView.smoothScrollToPosition(0);
    }
}
