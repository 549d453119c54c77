/*
 * Shows the partner allocation detail page in the shared web view and answers the page's bridge
 * calls. The page first asks for data through handleRequest. That request is stored in payload and
 * fetched off the main thread, and the response goes back to a named page script function. Later
 * calls pass an action plus the allocation detail JSON, and each known action opens a native
 * screen, dials a number, shows a dialog, posts a change to the server, or sends a handler
 * message. Successful changes call onRefresh, which reloads the page and repeats the stored data
 * request.
 */
package com.pelrovia.supplier.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;

import com.app.view.popup.CommonPopup;
import com.app.view.popup.MemberSelectPopup;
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
import com.pelrovia.supplier.model.business.AllocationDetail;
import com.pelrovia.supplier.model.purchase.PurchaseForFragmentModel;
import com.pelrovia.supplier.utils.JsonUtils;
import com.pelrovia.supplier.utils.http.ApiClient;
import com.google.gson.annotations.SerializedName;
import com.tencent.smtt.sdk.WebView;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AllocationDetailActivity extends BaseWebViewActivity {

    /**
     * Order id from the launching intent's "id" extra; used in the page route and in the
     * related-pictures route.
     */
    private String orderId;
    /**
     * Read from args.allocationDetail.allocation.id on every handleCallNative call before the
     * switch, so the submits and changeFollowup use the id from the most recent page call.
     */
    private String allocationId;
    /**
     * Last data request from the page; null until the page calls request, and while null onRefresh
     * only reloads the page.
     */
    private RequestPayload payload;
    /**
     * Kept in a field so the button callbacks can read the memo input and dismiss the same dialog
     * after it is built.
     */
    private CommonPopup confirmDialog;

    @Override
    protected void initView() {
        setTitleText("合伙人业务详情");
        // The empty layout stays shown until the detail request reports back.
        emptyLayout.setVisibility(View.VISIBLE);
        // Must be set here: the base calls initView before getPageUrl, which reads orderId.
        orderId = getIntent().getStringExtra("id");
        registerRefreshAction();
    }

    @Override
    protected String getPageUrl() {
        // The base appends this after index.html#, so id 35 gives
        // index.html#/order/allocation_detail?id=35; it is not used when the intent carries a
        // "url" extra.
        return "/order/allocation_detail?id=" + orderId;
    }

    @Override
    protected void handleRequest(String jsonData) {
        // Stored so onRefresh can repeat the same request later.
        payload = JsonUtils.fromJson(jsonData, RequestPayload.class);
        loadDetail();
    }

    private void loadDetail() {
        // Captured locally so the callbacks use the payload this call started with, even if a
        // later page request replaces the field.
        final RequestPayload request = payload;
        final HashMap<String, String> params = new HashMap<>();
        params.put("token", AppContext.getToken());
        // The numeric id is sent as a string, so data.id 7 becomes "7"; a payload without data
        // throws here before any request starts.
        params.put("id", request.data.id + "");

        // The blocking request runs on the io scheduler, and the result is delivered on the main
        // thread.
        Single.fromCallable(() -> ApiClient.requestSync(request.url, params))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(String s) {
                        // The raw response becomes the argument of the page callback: with
                        // callbackName "cb" and response {"a":1}, the page runs cb({"a":1}), so
                        // the response must be a valid script expression.
                        mWebView.post(() -> mWebView.loadUrl("javascript:" +
                                request.callbackName + "(" + s + ")"));
                        emptyLayout.setErrorType(4);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error path sets the same error type as success and shows the
                        // exception message; the page callback is not called.
                        emptyLayout.setErrorType(4);
                        AppContext.showToast(e.getMessage());
                    }
                });
    }

    @Override
    protected void handleCallNative(String jsonData) {
        // A missing key or wrong type anywhere in the bridge JSON throws JSONException, which is
        // caught below, so the whole action is dropped.
        try {
            JSONObject object = new JSONObject(jsonData);
            String action = object.getString("action");
            Intent intent = new Intent();
            // Every action needs args.allocationDetail with allocation.id, even actions that never
            // use them.
            JSONObject allocationDetailJson = object.getJSONObject("args")
                    .getJSONObject("allocationDetail");
            allocationId = allocationDetailJson.getJSONObject("allocation").getString("id");
            // In the wrapped form the real action is args.action:
            // {"action":"allocation_action","args":{"action":"cancel-apply",...}} runs the
            // cancel-apply case.
            if (action.equals("allocation_action"))
                action = object.getJSONObject("args").getString("action");
            switch (action) {
                case "change-followup":
                    // Handled in onMessage as what 1, which opens the member picker.
                    handler.sendEmptyMessage(1);
                    break;
                case "contact-service":
                    // Dials the follow-up user when can_contact_service is 1; any other value asks
                    // first, then dials the partner's master_mobile. ACTION_DIAL only opens the
                    // dialer with the number filled in.
                    if (allocationDetailJson.getJSONObject("agent")
                            .getJSONObject("followup_user").getInt("can_contact_service") == 1) {
                        String mobile = allocationDetailJson.getJSONObject("agent")
                                .getJSONObject("followup_user").getString("mobile");
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile)));
                    } else {
                        String masterMobile = allocationDetailJson.getJSONObject("agent")
                                .getString("master_mobile");
                        new CommonPopup.Builder(
                                "找不到对应的业务经理，是否联系合伙人主账号", 40, this)
                                .setDialogHeight(180)
                                .setCancel(0, "否", () -> {
                                })
                                .setSure(0, "是", () -> {
                                    startActivity(new Intent(Intent.ACTION_DIAL,
                                            Uri.parse("tel:" + masterMobile)));
                                })
                                .create()
                                .show();
                    }
                    break;
                case "confirm-apply":
                    // The cancel button sends cancel-apply with the text typed into the dialog as
                    // memo. The confirm button sends confirm-apply and then dismisses the dialog.
                    // Both refresh the page on success.
                    confirmDialog = new CommonPopup.Builder(
                            "是否同意提交申请？", 80, this
                    ).setCancel(0, "不同意", () -> {
                        final HashMap<String, Object> params = new HashMap<>();
                        params.put("token", AppContext.getToken());
                        params.put("id", allocationId);
                        // Read when the button is pressed, so it depends on confirmDialog having
                        // been assigned from create below.
                        params.put("memo", confirmDialog.getInput());
                        ApiRequests.submit("allocation/cancel-apply", params, new ResultCallback<ApiResult<AllocationDetail>>() {
                            @Override
                            public void onSuccess(ApiResult<AllocationDetail> result) {
                                onRefresh();
                            }

                            @Override
                            public void onError(Throwable error) {
                                AppContext.showToast(error.getMessage());
                            }
                        });
                    }).setSure(0, "同意", () -> {
                        final HashMap<String, Object> params = new HashMap<>();
                        params.put("token", AppContext.getToken());
                        params.put("id", allocationId);
                        ApiRequests.submit("allocation/confirm-apply", params, new ResultCallback<ApiResult<AllocationDetail>>() {
                            @Override
                            public void onSuccess(ApiResult<AllocationDetail> result) {
                                AppContext.showToast("提交成功，预计会在1个工作日内会联系您");
                                onRefresh();
                            }

                            @Override
                            public void onError(Throwable error) {
                                AppContext.showToast(error.getMessage());
                            }
                        });
                        // Dismissed straight after submitting, without waiting for the server's
                        // answer.
                        confirmDialog.dismiss();
                    }).setMargins(20, 20, 40, 20)
                    .setDialogHeight(240)
                    .create();
                    confirmDialog.show();
                    break;
                case "cancel-apply":
                    // Cancel without a memo, on the same endpoint as the dialog's cancel button;
                    // only success or failure is used, not the result body.
                    final HashMap<String, Object> params = new HashMap<>();
                    params.put("token", AppContext.getToken());
                    params.put("id", allocationId);
                    ApiRequests.submit("allocation/cancel-apply", params, new ResultCallback<ApiResult<PurchaseForFragmentModel>>() {
                        @Override
                        public void onSuccess(ApiResult<PurchaseForFragmentModel> result) {
                            onRefresh();
                        }

                        @Override
                        public void onError(Throwable error) {
                            error.printStackTrace();
                            AppContext.showToast(error.getMessage());
                        }
                    });
                    break;
                case "view_original_plan":
                    // Each view_ case that builds a route passes the whole allocation detail as
                    // the data query value, for example
                    // /allocation/seller_info?data={"allocationDetail":{...}}; the base later
                    // escapes % and # in it.
                    intent.setClass(this, SupplierOriginActivity.class);
                    intent.putExtra("url", "/allocation/supplier_original_requirement?data={\"allocationDetail\":" + allocationDetailJson.toString() + "}");
                    intent.putExtra("title", "原始需求");
                    break;
                case "view_allocation_goods_detail":
                    intent.setClass(this, SupplierOriginActivity.class);
                    intent.putExtra("url", "/allocation/products_detail?data={\"allocationDetail\":" + allocationDetailJson.toString() + "}");
                    intent.putExtra("title", "采购商品明细");
                    break;
                case "view_seller_info":
                    intent.setClass(this, SupplierOriginActivity.class);
                    intent.putExtra("url", "/allocation/seller_info?data={\"allocationDetail\":" + allocationDetailJson.toString() + "}");
                    intent.putExtra("title", "卖方信息");
                    break;
                case "view_all_bill":
                    // From here to view_goods_item the intent is replaced by one built by the
                    // target screen; the ids come from allocation.order_id or from args billId,
                    // loanId and goodsId, and a missing id throws JSONException.
                    intent = BillListActivity.newIntentWithType(this,
                            allocationDetailJson.getJSONObject("allocation").getInt("order_id"),
                            2);
                    break;
                case "view_bill_item":
                    intent = BillDetailActivity.createIntent(this,
                            object.getJSONObject("args").getInt("billId"),
                            allocationDetailJson.getJSONObject("allocation").getInt("order_id"),
                            2);
                    break;
                case "view_loan_item":
                    intent = LoanDetail1Activity.createIntent(this,
                            object.getJSONObject("args").getInt("loanId"));
                    break;
                case "view_goods_item":
                    intent = GoodsDetailActivity.createIntent(this,
                            object.getJSONObject("args").getInt("goodsId"));
                    break;
                case "view_up_and_down_stream_info":
                    intent.setClass(this, CommonH5Activity.class);
                    intent.putExtra("url", "/allocation/up_down_stream_info?data={\"allocationDetail\":" +
                            allocationDetailJson.toString() + "}");
                    intent.putExtra("title", "上下游信息");
                    break;
                case "view_rel_pic":
                    // orderId is inserted without quotes, so orderId 35 gives
                    // {"allocationDetail":{...},"orderId":35}.
                    String url = "/allocation/rel_pic?data={\"allocationDetail\":" +
                            allocationDetailJson.toString() + "," +
                            "\"orderId\":" + orderId + "}";
                    intent.setClass(this, CommonH5Activity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", "相关图片");
                    break;
            }
            // Only cases that set a target screen launch anything; the dial, dialog and submit
            // cases and unknown actions leave the intent without a component.
            if (intent.getComponent() != null) startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        // What 1 comes from the change-followup action.
        if (msg.what == 1) {
            final MemberSelectPopup memberSelectPopup = new MemberSelectPopup(this,
                    MemberSelectPopup.MODE_SERVICE, member -> {
                if (member != null) {
                    changeFollowup(member.id);
                }
            });
            // The picker is anchored to the action bar view.
            memberSelectPopup.show(findViewById(R.id.actionBar));
        }
    }

    @Override
    protected void handlePreviewImages(String imagesJson) {
        // Each image contributes its large URL in the same order, and the preview opens at the
        // first one.
        List<ImageModel> images = JsonUtils.fromJsonArray(imagesJson, ImageModel.class);
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            urls.add(images.get(i).large);
        }
        ImagePreviewActivity.start(this, 0, urls);
    }

    /**
     * Posts the new follow-up user for the allocation last seen in handleCallNative. Success
     * refreshes the page. On failure, only ApiException messages are shown as toasts, and the
     * empty layout is hidden.
     */
    private void changeFollowup(int userId) {
        emptyLayout.setVisibility(View.VISIBLE);
        final HashMap<String, Object> params = new HashMap<>();
        params.put("token", AppContext.getToken());
        params.put("id", allocationId);
        params.put("user_id", userId);
        ApiRequests.submit("allocation/change-followup", params, new ResultCallback<ApiResult<AllocationDetail>>() {
            @Override
            public void onSuccess(ApiResult<AllocationDetail> result) {
                onRefresh();
            }

            @Override
            public void onError(Throwable error) {
                hideLoading();
                if (error instanceof ApiException) {
                    ApiException apiException = (ApiException) error;
                    AppContext.showToast(apiException.getMessage());
                }
                emptyLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onRefresh() {
        // Reloads the page and, if the page has already asked for data, repeats that request so
        // its callback gets fresh data.
        mWebView.reload();
        if (payload != null) {
            loadDetail();
        }
    }

    /**
     * The page's data request, mapped by serialized names: the endpoint url, data.id (sent as the
     * id parameter), and the name of the page function that receives the response.
     */
    private static class RequestPayload {
        @SerializedName("url") public String url;
        @SerializedName("data") public RequestData data;
        @SerializedName("callbackName") public String callbackName;

        public static class RequestData {
            @SerializedName("id") public int id;
        }
    }

    @Override
    protected int getCustomLayoutId() {
        // Zero selects the base class's shared layout.
        return 0;
    }

    @Override
    protected WebView createWebView() {
        // The base calls this only when view binding left mWebView null.
        return null;
    }
}
