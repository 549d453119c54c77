/*
 * Shows a paged list of goods related to the id passed as "id", loaded from
 * "/goods/get-related-list" into a RecyclerView inside a SwipeToLoadLayout. bindViews sets up the
 * views and loads the first page. Pull-to-refresh resets the page to 1. Load-more asks for the
 * current page value, which each successful response sets to the returned page plus one. The goods
 * list given to the adapter is filled in place and cleared whenever the server reports page 1.
 * After a failure or an empty result, tapping the EmptyLayout reloads from page 1.
 */
package com.pelrovia.supplier.activity.goods;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import okhttp3.Request;

import com.app.view.EmptyLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.adapter.goods.OtherGoodsListAdapter;
import com.pelrovia.supplier.base.BaseActivity;
import com.pelrovia.supplier.model.goods.GoodsList;
import com.pelrovia.supplier.model.goods.GoodsListResponse;
import com.pelrovia.supplier.utils.http.ApiClient;
import com.pelrovia.supplier.utils.http.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OtherGoodsActivity extends BaseActivity
        implements OnLoadMoreListener, OnRefreshListener {

    SwipeToLoadLayout swipeLayout;
    protected LinearLayoutManager layoutManager;

    private RecyclerView recyclerView;

    /**
     * Accumulates every loaded page; given to the adapter once, then mutated.
     */
    private List<GoodsList.Good> goods;
    private OtherGoodsListAdapter adapter = null;
    private EmptyLayout mErrorLayout;
    /**
     * The next page to request.
     */
    private int page;
    /**
     * Reused across requests; each load overwrites the same three keys.
     */
    private Map params;
    /**
     * -1 when the Intent has no "id", and sent as it is.
     */
    private int goodsId;

    /**
     * Page starts at 1, so the first load asks for page 1.
     */
    public OtherGoodsActivity() {
        this.goods = new ArrayList<>();
        this.page = 1;
        this.params = new HashMap();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_other_goods;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        goodsId = getIntent().getIntExtra("id", -1);
        setTitleText("其它货物");
        initViews();
        loadData();
    }

    private void initViews() {
        this.mErrorLayout = this.findViewById(R.id.empty_layout);
        // Error type 2 is set before the first load and again before each reload started from the
        // error or empty state.
        this.mErrorLayout.setErrorType(2);
        this.swipeLayout = this.findViewById(R.id.swipe_to_load_layout);
        this.swipeLayout.setOnLoadMoreListener(this);
        this.swipeLayout.setOnRefreshListener(this);
        // The adapter is given the goods list that onSuccess later fills.
        this.adapter = new OtherGoodsListAdapter(this.goods);
        this.recyclerView = this.findViewById(R.id.swipe_target);
        this.initRecyclerView();
        this.recyclerView.setAdapter(this.adapter);
    }

    /**
     * Keeps the first fully visible position if a layout manager already exists. On the first call
     * there is none, so it scrolls to 0.
     */
    private void initRecyclerView() {
        int position = 0;
        if (this.recyclerView.getLayoutManager() != null) {
            position = ((LinearLayoutManager) this.recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        }
        this.layoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.scrollToPosition(position);
    }

    private void loadData() {
        // The page, id and token are written afresh before every request.
        this.params.put("page", page);
        this.params.put("id", goodsId);
        this.params.put("token", AppContext.getToken());
        ApiClient.getAsync("/goods/get-related-list",
                new ResponseCallback<GoodsListResponse>() {

                    @Override
                    public void onFailure(Request apiCall, Exception exception) {
                        // Both indicators stop, since either a refresh or a load-more may have
                        // started this request.
                        swipeLayout.setRefreshing(false);
                        swipeLayout.setLoadingMore(false);
                        mErrorLayout.setErrorType(1);
                        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mErrorLayout.setErrorType(2);
                                onRefresh();
                            }
                        });
                        exception.printStackTrace();
                    }

                    @Override
                    public void onSuccess(GoodsListResponse result) {

                        GoodsList goodsList = result.getResult();

                        swipeLayout.setRefreshing(false);
                        swipeLayout.setLoadingMore(false);
                        // The server's page number decides the clearing, so a page-1 response
                        // replaces the list instead of appending to it.
                        if (goodsList.page == 1) {
                            goods.clear();
                        }
                        // For example, a response for page 3 makes the next load-more ask for page
                        // 4.
                        page = goodsList.page + 1;
                        // The empty state shows only when nothing has been gathered so far and
                        // this page brought nothing.
                        if (goods.size() == 0 && (goodsList.goods == null || goodsList.goods.size() == 0)) {
                            mErrorLayout.setErrorType(3);
                            mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mErrorLayout.setErrorType(2);
                                    onRefresh();
                                }
                            });
                        } else {
                            // The overlay is hidden once anything can be shown.
                            mErrorLayout.setVisibility(View.GONE);
                        }
                        // Null or empty goods turn load-more off; otherwise it stays on only while
                        // "more" equals 1.
                        if (goodsList.goods == null) {
                            disableLoadMore();
                        }else {
                            if (!goodsList.goods.isEmpty()) {
                                goods.addAll(goodsList.goods);
                                adapter.notifyDataSetChanged();
                                if (goodsList.more == 1) {
                                    enableLoadMore();
                                } else {
                                    disableLoadMore();
                                }
                            } else {
                                disableLoadMore();
                            }
                        }
                    }
                }, params);
    }

    @Override
    public void onRefresh() {
        // Resetting the page makes the request ask for page 1, whose response clears the list.
        this.page = 1;
        this.loadData();
    }

    @Override
    public void onLoadMore() {
        // Uses the page set by the last successful response.
        this.loadData();
    }

    private void enableLoadMore() {
        // Both toggles also notify the adapter, so the list redraws together with the footer
        // state.
        this.swipeLayout.setLoadMoreEnabled(true);
        this.adapter.notifyDataSetChanged();
    }

    private void disableLoadMore() {
        this.swipeLayout.setLoadMoreEnabled(false);
        this.adapter.notifyDataSetChanged();
    }

}
