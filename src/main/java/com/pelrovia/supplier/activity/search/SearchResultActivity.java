/*
 * Shows a paged search result list of either loan records (type 2) or purchase orders (type 1),
 * chosen by the launch intent. bindViews reads the type, keyword and optional extra filters.
 * setupRecyclerView must run before loadData because response handling uses the adapter and
 * refresh layout it creates. loadData posts the page number, token, keyword and filters to the
 * endpoint for the type, and handleResult then replaces or appends rows, moves pageNo to the next
 * page and turns load-more on or off. Pull-to-refresh resets to page 1, while load-more reuses
 * pageNo.
 */
package com.pelrovia.supplier.activity.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import okhttp3.Request;

import butterknife.BindView;

import com.app.view.EmptyLayout;
import com.app.view.RecycleViewDivider;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.LoginActivity;
import com.pelrovia.supplier.activity.loan.LoanDetail1Activity;
import com.pelrovia.supplier.adapter.loan.LoanListAdapter;
import com.pelrovia.supplier.adapter.purchase.NewPurchaseListAdapter;
import com.pelrovia.supplier.base.BaseActivity;
import com.pelrovia.supplier.model.loan.LoanListResponse;
import com.pelrovia.supplier.model.purchase.PurchaseForFragmentModel;
import com.pelrovia.supplier.model.response.BaseResponse;
import com.pelrovia.supplier.utils.DeviceUtils;
import com.pelrovia.supplier.utils.http.ApiClient;
import com.pelrovia.supplier.utils.http.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchResultActivity extends BaseActivity implements OnLoadMoreListener,OnRefreshListener {
    protected RecyclerView.LayoutManager layoutManager;
    SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;
    private EmptyLayout emptyLayout;
    @BindView(R.id.iv_refresh)
    ImageView ivRefresh;
    @BindView(R.id.iv_to_top)
    ImageView ivToTop;
    private ArrayList<String> keys;
    private ArrayList<String> values;
    private List<LoanListResponse.LoanInfo.Loan> loanList = new ArrayList<>();// 放款单集合
    private LoanListAdapter loanAdapter = null;// 放款单列表适配器
    private List<PurchaseForFragmentModel.Order> purchaseList = new ArrayList<>();// 采购单集合
    private NewPurchaseListAdapter purchaseAdapter = null;// 采购单列表适配器
    /**
     * Next page to request; set to 1 by onRefresh and to the server's page plus one after each
     * successful response.
     */
    private int pageNo = 1;

    private int type = 0;///0默认,1采购,2放款
    private String keyword = "";

    /**
     * An optional filter map is flattened into two parallel string lists, "key" and "value",
     * filled in one pass so that index i of each forms one pair; loadData puts these pairs back
     * into the request.
     */
    public static Intent newIntent(Context context, int type,String keyword, Map<String,String> map) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("keyword",keyword);
        if (null != map){
            ArrayList<String> key = new ArrayList<>();
            ArrayList<String> value = new ArrayList<>();
            for (String item : map.keySet()){
                key.add(item);
                value.add(map.get(item));
            }
            intent.putStringArrayListExtra("key",key);
            intent.putStringArrayListExtra("value",value);
        }
        return intent;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        ivRefresh.setVisibility(View.GONE);
        ivToTop.setVisibility(View.GONE);
        TextView tvTipMessage = findViewById(R.id.tv_tip_message);
        setTitleText("搜索结果");
        Intent intent = getIntent();
        // Without a "type" extra the type stays 0, for which loadData sends no request.
        if (intent.hasExtra("type")) type = intent.getIntExtra("type", 2);
        if (intent.hasExtra("keyword")) {
            keyword = intent.getStringExtra("keyword");
            // A non-empty keyword replaces the generic title set above.
            if (keyword.length()>0) setTitleText(keyword);
        }
        if (intent.hasExtra("key")){
            keys  = intent.getStringArrayListExtra("key");
            values =intent.getStringArrayListExtra("value");
        }
        setupRecyclerView();
        loadData();
    }

    private void setupRecyclerView() {
        emptyLayout = findViewById(R.id.empty_layout);
        // The empty layout starts in state 2, the same state each retry tap sets before
        // refreshing.
        emptyLayout.setErrorType(2);
        swipeToLoadLayout = findViewById(R.id.swipe_to_load_layout);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);
        recyclerView = findViewById(R.id.swipe_target);
        setupLayoutManager();
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, DeviceUtils.dipToPx(this, 10.0F), 0));

        //放款单
        if (type == 2){
            // Only the adapter for the current type is created; type 0 gets none, and each later
            // adapter call is guarded by the same type check.
            loanAdapter = new LoanListAdapter(loanList, this);
            // Tapping a loan row opens its detail screen by the loan id the adapter reports.
            loanAdapter.setOnItemClickListener((view1, loanId, position) -> {
                startActivity(LoanDetail1Activity.createIntent(this, loanId));
            });
            recyclerView.setAdapter(loanAdapter);
        }
        else if(type == 1){
            // 采购单
            purchaseAdapter = new NewPurchaseListAdapter(purchaseList, this);
            recyclerView.setAdapter(purchaseAdapter);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 200 and RESULT_OK reloads the list from page 1.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            onRefresh();
        }
    }

    private void setupLayoutManager() {
        int scrollPosition = 0;

        // Keeps the first fully visible row of an existing LinearLayoutManager. On the first call
        // there is none, so the list starts at position 0.
        if (recyclerView.getLayoutManager() != null) {
            scrollPosition =
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        }

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.scrollToPosition(scrollPosition);

    }

    private void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", pageNo);
        map.put("token", AppContext.getToken());
        map.put("keyword",keyword);
        // Filters are added after the base parameters, so a filter named page, token or keyword
        // overwrites that value. Filters are skipped unless both lists exist with equal sizes.
        if (this.keys != null && this.values != null && keys.size() == values.size()) {
            for (int i = 0; i < keys.size(); i++) {
                map.put(keys.get(i), values.get(i));
            }
        }
        switch (type) {
            case 2://放款单
                ApiClient.request("/loan/get-list/all", new ResponseCallback<LoanListResponse>() {

                    @Override
                    public void onFailure(Request apiCall, Exception e) {
                        // Both indicators are stopped because this request may have come from
                        // either a refresh or a load-more.
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        // Shows state 1; a tap sets state 2 and reloads from page 1.
                        emptyLayout.setErrorType(1);
                        emptyLayout.setOnLayoutClickListener(view -> {
                            emptyLayout.setErrorType(2);
                            onRefresh();
                        });
                        e.printStackTrace();
                    }

                    @Override
                    public void onAuthFailed(Request apiCall, String message) {
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        // State 6 shows the server's message with a second line asking the user to
                        // tap to log in; the tap opens LoginActivity.
                        emptyLayout.setErrorTypeAndMessage(6, message + "\r\n点击屏幕登录");
                        emptyLayout.setOnLayoutClickListener(view -> {
                            startActivity(new Intent(SearchResultActivity.this, LoginActivity.class));
                        });
                    }

                    @Override
                    public void onSuccess(LoanListResponse response) {
                        handleResult(response.getResult().page,response.getResult().more,response.getResult().list);
                    }
                }, map);

                break;
            case 1 ://采购单
                ApiClient.request("/order/get-list/all", new ResponseCallback<BaseResponse<PurchaseForFragmentModel>>() {
                    @Override
                    public void onFailure(Request apiCall, Exception e) {
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        emptyLayout.setErrorType(1);

                        emptyLayout.setOnLayoutClickListener(view -> {
                            emptyLayout.setErrorType(2);
                            onRefresh();
                        });

                        e.printStackTrace();
                    }

                    @Override
                    public void onSuccess(BaseResponse<PurchaseForFragmentModel> response) {

                        handleResult(response.getResult().page,response.getResult().more,response.getResult().orders);
                        // Only the purchase result reveals the refresh and to-top buttons hidden
                        // in bindViews.
                        ivRefresh.setVisibility(View.VISIBLE);
                        ivToTop.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAuthFailed(Request apiCall, String message) {
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        emptyLayout.setErrorTypeAndMessage(6, message + "\r\n点击屏幕登录");
                        emptyLayout.setOnLayoutClickListener(view -> startActivity(new Intent(SearchResultActivity.this, LoginActivity.class)));

                    }
                }, map);
                break;
            case 0 : break;
        }

    }
    /**
     * The raw List is added to whichever typed list matches the current type, so the response must
     * carry rows of that type.
     */
    private void handleResult(int page,int more,List list){
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        // The next page comes from the page the server reports, not from the local counter: a
        // reply for page 3 sets pageNo to 4.
        pageNo = page + 1;
        // An empty page shows state 3 with tap-to-retry from page 1; otherwise the empty layout is
        // hidden.
        if (list == null || list.size() == 0) {
            emptyLayout.setErrorType(3);
            emptyLayout.setOnLayoutClickListener(view -> {
                emptyLayout.setErrorType(2);
                onRefresh();
            });
        } else
            emptyLayout.setVisibility(View.GONE);

        // Page 1 replaces the rows, so a refresh does not duplicate earlier results; later pages
        // append.
        if (page == 1) {
            if (type == 2)loanList.clear();
            else if (type == 1)purchaseList.clear();
        }

        if (list != null && !list.isEmpty()) {
            switch (type){
                case 2 : loanList.addAll(list);
                    loanAdapter.notifyDataSetChanged();
                    break;
                case 1 : purchaseList.addAll(list);
                    purchaseAdapter.notifyDataSetChanged();
                    break;
            }

            // The server flag more equal to 1 allows another load-more; any other value, or an
            // empty page, turns load-more off.
            if (more == 1)
                enableLoadMore();
            else
                disableLoadMore();
        } else {
            disableLoadMore();
        }
    }

    /**
     * Restarts from page 1; if the reply reports page 1, handleResult clears the old rows first.
     */
    @Override
    public void onRefresh() {
        pageNo = 1;
        loadData();
    }

    /**
     * Requests pageNo as left by the last handleResult.
     */
    @Override
    public void onLoadMore() {
        loadData();
    }

    /**
     * Redraws the current type's adapter after changing the load-more state; disableLoadMore below
     * does the same.
     */
    private void enableLoadMore() {
        swipeToLoadLayout.setLoadMoreEnabled(true);
        if (type == 2) loanAdapter.notifyDataSetChanged();
        else if (type == 1)purchaseAdapter.notifyDataSetChanged();
    }

    private void disableLoadMore() {
        swipeToLoadLayout.setLoadMoreEnabled(false);
        if (type == 2) loanAdapter.notifyDataSetChanged();
        else if (type == 1)purchaseAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 on resume only when type is 51; other types load in bindViews and on
        // refresh or load-more.
        if (type == 51) {
            pageNo = 1;
            loadData();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_result;
    }
}
