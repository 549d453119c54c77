/*
 * Shows a purchase detail page in a web view and answers the page's bridge calls. The page's
 * request JSON is parsed into a Payload and kept. Its url is fetched off the main thread with the
 * token and purchase id, and the raw response is passed to the page's named JavaScript callback.
 * Action calls from the page open native screens, dial a number, or post order actions. Successful
 * posts and followup changes call onRefresh, which reloads the page and repeats the fetch once a
 * payload is stored; a followup change goes through handler message 1, which opens a member
 * picker.
 */
package com.pelrovia.supplier.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;

import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.bill.BillDetailActivity;
import com.pelrovia.supplier.activity.bill.BillListActivity;
import com.pelrovia.supplier.activity.loan.LoanDetail1Activity;
import com.pelrovia.supplier.activity.loan.SupplierOriginActivity;
import com.pelrovia.supplier.framework.base.ApiResult;
import com.pelrovia.supplier.framework.network.ResultCallback;
import com.pelrovia.supplier.framework.exception.ApiException;
import com.pelrovia.supplier.framework.http.ApiRequests;
import com.pelrovia.supplier.goods.goods_detail.GoodsDetailActivity;
import com.pelrovia.supplier.model.ImageModel;
import com.pelrovia.supplier.model.purchase.PurchaseForFragmentModel;
import com.pelrovia.supplier.model.purchase.PurchaseModelForHtml;
import com.pelrovia.supplier.utils.JsonUtils;
import com.pelrovia.supplier.utils.http.ApiClient;
import com.app.view.popup.CommonPopup;
import com.app.view.popup.MemberSelectPopup;
import com.google.gson.annotations.SerializedName;
import com.tencent.smtt.sdk.WebView;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 采购详情界面
 */

public class NewPurchaseDetailActivity extends BaseWebViewActivity {

    /**
     * Shape of the JSON the page sends to handleRequest: the path to request, the JavaScript
     * function that receives the result, and the purchase id nested under data.
     */
    static class Payload {
        @SerializedName("url")
        public String url;
        @SerializedName("callbackName")
        public String callbackName;
        @SerializedName("data")
        public PayloadData data;

        public static class PayloadData {
            @SerializedName("id")
            public int id;
        }
    }

    /**
     * Raw "id" extra from the launching intent; it is pasted into the page url, and view_bill_item
     * parses it with Integer.parseInt, so there it must be numeric.
     */
    private String purchaseId;
    /**
     * Last request received from the page, null until handleRequest runs; onRefresh refetches only
     * when it is set, and changeFollowup reads payload.data.id without a null check.
     */
    private Payload payload;

    @Override
    protected void initView() {
        setTitleText("采购详情");
        // Stays visible until the fetch ends; both fetch outcomes call setErrorType(4) on it.
        emptyLayout.setVisibility(View.VISIBLE);
        purchaseId = getIntent().getStringExtra("id");
        registerRefreshAction();
    }

    @Override
    protected String getPageUrl() {
        // For example, an id extra of "57" gives "/order/purchase_detail?id=57"; a missing extra
        // yields "id=null".
        return "/order/purchase_detail?id=" + purchaseId;
    }

    @Override
    protected void handleRequest(String data) {
        // Stored so that onRefresh and changeFollowup can reuse the same request later.
        payload = JsonUtils.fromJson(data, Payload.class);
        loadPurchaseDetail();
    }

    private void loadPurchaseDetail() {
        // Captured locally so the async callbacks use this request's url and callbackName even if
        // payload is replaced before the response arrives.
        final Payload request = payload;
        Map<String, Object> map = new HashMap<>();
        map.put("token", AppContext.getToken());
        // The id goes out as a string here, e.g. 57 becomes "57", while changeFollowup puts the
        // int itself.
        map.put("id", "" + request.data.id);
        // fromCallable runs the blocking requestSync on the io scheduler, and any exception it
        // throws arrives in onError instead of crashing.
        Single.fromCallable(() -> ApiClient.requestSync(request.url, map))
                // 将网络请求的任务体放在IO线程中执行
                .subscribeOn(Schedulers.io())
                // 响应结果返回到主线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(String s) {
                        // The response text is inserted unquoted as the call argument, so a JSON
                        // body becomes a JavaScript literal: callbackName "render" with body
                        // {"a":1} loads javascript:render({"a":1}).
                        mWebView.post(() -> mWebView.loadUrl("javascript:" + request.callbackName + "(" + s + ")"));
                        emptyLayout.setErrorType(4);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        AppContext.showToast(e.getMessage());
                        emptyLayout.setErrorType(4);
                    }
                });
    }

    @Override
    protected void handleCallNative(String args) {
        try {
            // Expected shape is {"action":..., "args":{"purchaseDetail":{...}, ...}};
            // purchaseDetail is read before the switch, so every action needs it, and a missing
            // key throws JSONException, which is logged and nothing opens.
            JSONObject action = new JSONObject(args);
            String actionName = action.getString("action");
            JSONObject data = action.getJSONObject("args").getJSONObject("purchaseDetail");
            Intent intent = new Intent();
            // A purchase_action wrapper carries the real action name inside args.action.
            if (actionName.equals("purchase_action")) {
                actionName = action.getJSONObject("args").getString("action");
            }
            switch (actionName) {
                case "view_seller_info":
                    intent.setClass(this, SupplierOriginActivity.class);
                    // The detail object is embedded as raw JSON in the query, not URL-encoded,
                    // wrapped as {"purchaseDetail":...}.
                    intent.putExtra("url", "/purchase/seller_info?" + "data={\"purchaseDetail\":" + data.toString() + "}");
                    intent.putExtra("title", "卖方信息");
                    break;
                case "view_purchase_goods_detail":
                    intent.setClass(this, SupplierOriginActivity.class);
                    intent.putExtra("url", "/purchase/products_detail?" + "data={\"purchaseDetail\":" + data.toString() + "}");
                    intent.putExtra("title", "采购商品明细");
                    break;
                case "view_original_plan":
                    intent.setClass(this, SupplierOriginActivity.class);
                    intent.putExtra("url", "/purchase/loan_apply?" + "data={\"purchaseDetail\":" + data.toString() + "}");
                    intent.putExtra("title", "原始需求");
                    break;
                case "confirm-apply":
                    // One map is shared by both buttons: disagree adds the popup's input as memo
                    // and posts cancel-apply, while agree posts confirm-apply and dismisses.
                    final Map<String, Object> map1 = new HashMap<>();
                    map1.put("token", AppContext.getToken());
                    map1.put("id", action.getJSONObject("args").getString("purchaseId"));
                    // Assigned to the field before show, because the button lambdas read dialog
                    // when clicked.
                    dialog = new CommonPopup.Builder("是否同意提交申请？", 80, this)
                            .setCancel(0, "不同意", () -> {
                                map1.put("memo", dialog.getInput());
                                postAction("purchase-order/cancel-apply", map1);
                            })
                            .setSure(0, "同意", () -> {
                                postAction("purchase-order/confirm-apply", map1);
                                dialog.dismiss();
                            }).setMargins(20, 20, 40, 20)
                            .setDialogHeight(240)
                            .create();
                    dialog.show();
                    break;
                case "cancel-apply":
                    final Map<String, Object> map2 = new HashMap<>();
                    map2.put("token", AppContext.getToken());
                    map2.put("id", action.getJSONObject("args").getString("purchaseId"));
                    postAction("purchase-order/cancel-apply", map2);
                    break;
                case "contact-service":
                    // A followup user flagged 1 is dialed directly; any other value asks first and
                    // then dials the agent's master_mobile. ACTION_DIAL only opens the dialer with
                    // the number filled in.
                    int can_contact_service = data.getJSONObject("agent").getJSONObject("followup_user").getInt("can_contact_service");
                    if (can_contact_service == 1) {
                        final String serviceMobile = data.getJSONObject("agent").getJSONObject("followup_user").getString("mobile");
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + serviceMobile)));
                    } else {
                        String masterMobile = data.getJSONObject("agent").getString("master_mobile");
                        new CommonPopup.Builder("找不到对应的业务经理，是否联系合伙人主账号", 40, this)
                                .setDialogHeight(180)
                                .setCancel(0, "否", () -> {
                                })
                                .setSure(0, "是", () -> {
                                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + masterMobile)));
                                }).create().show();
                    }
                    break;
                case "change-followup":
                    // Deferred through the handler; onMessage turns message 1 into the member
                    // picker.
                    handler.sendEmptyMessage(1);
                    break;
                case "view_bill_item":
                    // These cases replace intent with one built by the target screen; type 3 is
                    // passed as given.
                    intent = BillDetailActivity.createIntent(this, action.getJSONObject("args").getInt("billId"), Integer.parseInt(purchaseId), 3);
                    break;
                case "view_loan_item":
                    intent = LoanDetail1Activity.createIntent(this, action.getJSONObject("args").getInt("loanId"));
                    break;
                case "view_all_bill":
                    intent = BillListActivity.newIntentWithType(this, data.getJSONObject("purchase").getInt("order_id"), 3);
                    break;
                case "view_goods_item":
                    intent = GoodsDetailActivity.createIntent(this, action.getJSONObject("args").getInt("goodsId"));
                    break;
            }
            // Only cases that set a target component launch here; popup, dial, post and handler
            // cases leave the component null, as do unknown actions.
            if (intent.getComponent() != null) startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * The action path selects the request and also the toast: every success refreshes, but only
     * confirm-apply shows the submission message.
     */
    private void postAction(final String action, Map<String, Object> map) {
        ApiRequests.submit(action, map, new ResultCallback<ApiResult<PurchaseForFragmentModel>>() {
            @Override
            public void onSuccess(ApiResult<PurchaseForFragmentModel> result) {
                onRefresh();
                if (action.equals("purchase-order/confirm-apply")) {
                    AppContext.showToast("提交成功，预计会在1个工作日内会联系您");
                }
            }

            @Override
            public void onError(Throwable e) {
                AppContext.showToast(e.getMessage());
            }
        });
    }

    /**
     * 收到消息 1 时弹出业务经理选择框
     */
    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        // A null choice from the picker leaves the followup unchanged.
        if (msg.what == 1) {
            MemberSelectPopup memberSelectPopup = new MemberSelectPopup(this, MemberSelectPopup.MODE_SERVICE, member -> {
                if (member != null) changeFollowup(member.id);
            });
            // The picker is anchored to the actionBar view.
            memberSelectPopup.show(findViewById(R.id.actionBar));
        }
    }

    @Override
    protected WebView createWebView() {
        return null;
    }

    @Override
    protected int getCustomLayoutId() {
        return 0;
    }

    @Override
    protected void handlePreviewImages(String args) {
        // Only each image's large url is kept, in input order, and the preview opens at index 0.
        List<ImageModel> imageModels = JsonUtils.fromJsonArray(args, ImageModel.class);
        List<String> images = new ArrayList<>();
        for (int i = 0; i < imageModels.size(); i++) {
            images.add(imageModels.get(i).large);
        }
        ImagePreviewActivity.start(NewPurchaseDetailActivity.this, 0, images);
    }

    private void changeFollowup(int userId) {
        // The loading indicator is hidden on both outcomes; only ApiException messages are shown
        // to the user, and other errors are only logged.
        showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("token", AppContext.getToken());
        // Needs payload to be set, so this only works after the page has sent a request.
        map.put("id", payload.data.id);
        map.put("user_id", userId);
        ApiRequests.submit("purchase-order/change-followup", map, new ResultCallback<ApiResult<PurchaseModelForHtml>>() {
            @Override
            public void onSuccess(ApiResult<PurchaseModelForHtml> result) {
                hideLoading();
                onRefresh();
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                if (e instanceof ApiException) {
                    AppContext.showToast(e.getMessage());
                }
                e.printStackTrace();
            }
        });
    }

    @Override
    protected void onRefresh() {
        // Reloads the page and, if a request was already received, repeats the same fetch so the
        // callback gets fresh data.
        mWebView.reload();
        if (payload != null) {
            loadPurchaseDetail();
        }
    }

    /**
     * Confirmation popup held in a field so its button lambdas can read its input and dismiss it.
     */
    private CommonPopup dialog;
}
