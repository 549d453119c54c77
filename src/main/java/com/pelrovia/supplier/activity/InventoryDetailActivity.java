/*
 * Shows an inventory pledge detail page inside the base web view activity and answers the page's
 * messages. handleRequest parses its JSON into callbackParams, and loadDetailData fetches that URL
 * on an IO thread, then passes the raw reply to the named JavaScript function. onRefresh reloads
 * the page and fetches again once callbackParams exists. handleCallNative turns page actions into
 * screens, dialer calls, popups or server posts. It also stores the inventory id that confirmApply
 * and changeFollowup send later. The change-followup action goes through the handler, so its
 * member popup opens from onMessage.
 */
package com.pelrovia.supplier.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import okhttp3.Request;

import com.app.view.popup.CommonPopup;
import com.app.view.popup.MemberSelectPopup;
import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.bill.BillDetailActivity;
import com.pelrovia.supplier.activity.bill.BillListActivity;
import com.pelrovia.supplier.activity.loan.BankAccountActivity;
import com.pelrovia.supplier.activity.loan.LoanDetail1Activity;
import com.pelrovia.supplier.activity.loan.SupplierOriginActivity;
import com.pelrovia.supplier.framework.http.ApiRequests;
import com.pelrovia.supplier.framework.base.ApiResult;
import com.pelrovia.supplier.framework.exception.ApiException;
import com.pelrovia.supplier.framework.network.ResultCallback;
import com.pelrovia.supplier.goods.goods_detail.GoodsDetailActivity;
import com.pelrovia.supplier.model.loan.LoanDetail;
import com.pelrovia.supplier.model.purchase.PurchaseModelForHtml;
import com.pelrovia.supplier.model.response.BaseResponse;
import com.pelrovia.supplier.utils.JsonUtils;
import com.pelrovia.supplier.utils.http.ApiClient;
import com.pelrovia.supplier.utils.http.ResponseCallback;
import com.google.gson.annotations.SerializedName;
import com.tencent.smtt.sdk.WebView;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InventoryDetailActivity extends BaseWebViewActivity {
  /**
   * Detail id from the launching intent's id extra; the bill screens parse it as an int.
   */
  private String orderId;
  /**
   * Set from orderDetail.inventory.id on each call-native message; zero until the first one
   * arrives.
   */
  private int inventoryId;

  @Override
  protected void initView() {
    setTitleText("存货质押详情");
    // Visible from the start; loadDetailData changes its state when a reply or an error arrives.
    emptyLayout.setVisibility(View.VISIBLE);
    orderId = getIntent().getStringExtra("id");
    registerRefreshAction();
  }

  private void loadDetailData() {
    // Copied into a final local so the background call and its callbacks use the request that
    // started this load, even if handleRequest replaces the field meanwhile.
    final CallbackParams request = callbackParams;
    Map map = new HashMap<>();
    map.put("token", AppContext.getToken());
    // Requires request.data to be present in the parsed request.
    map.put("id", request.data.id);
    // The blocking request runs on the IO scheduler and the result comes back on the main thread,
    // where views may be changed.
    Single
        .fromCallable(() -> ApiClient.requestSync(request.url, map))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new SingleObserver<String>() {
          @Override
          public void onSubscribe(Disposable d) {
            emptyLayout.setVisibility(View.VISIBLE);
          }

          @Override
          public void onSuccess(String s) {
            // The raw reply is spliced into a JavaScript call, e.g. callbackName render and reply
            // {"a":1} give javascript:render({"a":1}).
            mWebView.post(() -> mWebView.loadUrl("javascript:" + request.callbackName + "(" + s + ")"));
            emptyLayout.setErrorType(4);
          }

          @Override
          public void onError(Throwable e) {
            e.printStackTrace();
            emptyLayout.setErrorType(4);
            AppContext.showToast("加载失败");
          }
        });
  }

  /**
   * Last request parsed from the page; null until handleRequest runs, and onRefresh checks it
   * before fetching data again.
   */
  private CallbackParams callbackParams;

  @Override
  protected String getPageUrl() {
    return "/order/inventory_detail?id=" + orderId;
  }

  @Override
  protected void handleRequest(String data) {
    callbackParams = JsonUtils.fromJson(data, CallbackParams.class);
    loadDetailData();
  }

  @Override
  protected void handleCallNative(String data) {
    // Starts empty; only cases that give it a component make the startActivity at the end fire.
    Intent intent = new Intent();
    try {
      JSONObject jsonObject = new JSONObject(data);
      String action = jsonObject.getString("action");
      //兼容二级跳转
      if (action.equals("order_action")) {
        // The real action sits inside args.action.
        action = jsonObject.getJSONObject("args").getString("action");
      }
      // Read before the action is checked, so every message needs args.orderDetail.inventory.id; a
      // missing key throws JSONException and the catch drops the whole message.
      inventoryId = jsonObject.getJSONObject("args").getJSONObject("orderDetail").getJSONObject("inventory").getInt("id");
      if (TextUtils.isEmpty(action)) {
        return;
      }
      switch (action) {

        case "view_bill_item":
          intent = BillDetailActivity.createIntent(this, jsonObject.getJSONObject("args").getInt("billId"), Integer.parseInt(orderId), 2);
          break;
        case "view_all_bill":
          intent = BillListActivity.newIntentWithType(this, Integer.parseInt(orderId), 2);
          break;
        case "view_loan_item":
          intent = LoanDetail1Activity.createIntent(this, jsonObject.getJSONObject("args").getInt("loanId"));
          break;
        case "view_goods_item":
          intent = GoodsDetailActivity.createIntent(this, jsonObject.getJSONObject("args").getInt("goodsId"));
          break;
        case "view_original_plan":
          String originPlanParams = jsonObject.getJSONObject("args").getJSONObject("orderDetail").getString("order_apply");
          String targetUrl1 = "/loan/loan_apply?data=" + originPlanParams;
          // This and the later class-based cases fill the empty Intent in place instead of
          // replacing it.
          intent.setClass(this, SupplierOriginActivity.class);
          intent.putExtra("url", targetUrl1);
          intent.putExtra("title", "原始需求");
          break;
        case "view_supplier_bank":
          String bankAccountParams = jsonObject.getJSONObject("args").getJSONObject("orderDetail").getJSONObject("inventory").getString("supplier_bank");
          String targetUrl2 = "/loan/merchant_bank_account?data=" + bankAccountParams;
          intent.setClass(this, BankAccountActivity.class);
          intent.putExtra("url", targetUrl2);
          intent.putExtra("title", "商户银行账户");
          break;
        case "view_relative_pic":
          String picParams = jsonObject.getJSONObject("args").getString("orderDetail");
          // Joins two values into a JSON query, e.g. orderDetail {...} and orderId 12 give
          // data={"allocationDetail":{...},"loanId":12}.
          String targetUrl3 = "/allocation/rel_pic?data=" + "{\"allocationDetail\":" + picParams + ",\"loanId\":" + orderId + "}";
          intent.setClass(this, CommonH5Activity.class);
          intent.putExtra("url", targetUrl3);
          intent.putExtra("title", "相关图片");
          break;
        case "change-followup":
          // Handled in onMessage; the intent gets no component, so nothing is started below.
          handler.sendEmptyMessage(REQUEST_CODE_CHANGE);
          break;
        case "contact-service":
          JSONObject userObgect = jsonObject.getJSONObject("args").getJSONObject("orderDetail").getJSONObject("agent");
          int canContactService = userObgect.getJSONObject("followup_user").getInt("can_contact_service");
          // 1 lets the follow-up user be dialled directly; any other value offers the master
          // account number in a confirmation popup.
          if (canContactService == 1) {
            String mobile = userObgect.getJSONObject("followup_user").getString("mobile");
            // ACTION_DIAL only opens the dialer with the number filled in; it places no call.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile)));
          } else {
            String masterMobile = userObgect.getString("master_mobile");
            new CommonPopup.Builder("找不到对应的业务经理，是否联系合伙人主账号", 40, this)
                .setDialogHeight(180)
                .setCancel(0, "否", () -> {
                })
                .setSure(0, "是", () -> {
                  startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + masterMobile)));
                }).create().show();
          }
          break;
        case "view_funds_info":
          intent.setClass(this, CommonH5Activity.class);
          intent.putExtra("url", "/order/funds_info?data={\"orderDetail\":" + jsonObject.getJSONObject("args").getString("orderDetail") + "}");
          intent.putExtra("title", "资金来源");
          break;
        case "confirm-apply":
          //二次确认公开申请
          new CommonPopup.Builder("你是否同意提交贷款申请？", 115, this)
              .setSure(0, "同意", () -> {
                confirmApply(inventoryId, 1);
              })
              .setCancel(0, "不同意", () -> {
                confirmApply(inventoryId, 2);
              }).create().show();
          break;
      }
      if (intent.getComponent() != null) startActivity(intent);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * 提交确认结果：type=1 同意，type=2 不同意
   */
  private void confirmApply(int orderID, int type) {
    Map params = new HashMap();
    params.put("token", AppContext.getToken());
    // Sends inventoryId from the latest call-native message, not orderId.
    params.put("id", orderID);
    //      {1,同意;2不同意}
    params.put("type", type);
    showLoading();
    ApiClient.post("/inventory/confirm-apply",
        new ResponseCallback<BaseResponse<LoanDetail>>() {
          @Override
          public void onFailure(Request call, Exception e) {
            e.printStackTrace();
            hideLoading();
          }

          @Override
          public void onSuccess(BaseResponse<LoanDetail> response) {
            hideLoading();
            // Success reloads the page and its data through onRefresh; failure only hides the
            // loading state.
            onRefresh();
          }
        }, params);
  }

  /**
   * Handler message code for the change-followup action.
   */
  private static final int REQUEST_CODE_CHANGE = 1;

  @Override
  protected void onMessage(Message msg) {
    super.onMessage(msg);
    switch (msg.what) {
      case REQUEST_CODE_CHANGE:
        //弹窗选择成员
        new MemberSelectPopup(this, MemberSelectPopup.MODE_SERVICE, serviceMember -> {
          // A null member changes nothing.
          if (serviceMember != null) {
            changeFollowup(serviceMember.id);
          }
        }).show(findViewById(R.id.actionBar));
        break;
    }
  }

  private void changeFollowup(int userId) {
    showLoading();
    Map params = new HashMap();
    params.put("token", AppContext.getToken());
    // Uses inventoryId stored by the latest call-native message.
    params.put("id", inventoryId);
    params.put("user_id", userId);
    ApiRequests.submit("inventory/change-followup", params, new ResultCallback<ApiResult<PurchaseModelForHtml>>() {
      @Override
      public void onSuccess(ApiResult<PurchaseModelForHtml> response) {
        hideLoading();
        onRefresh();
      }

      @Override
      public void onError(Throwable e) {
        hideLoading();
        // Only ApiException messages are shown to the user; other errors are only printed.
        if (e instanceof ApiException) {
          AppContext.showToast(e.getMessage());
        }
        e.printStackTrace();
      }
    });
  }

  @Override
  protected void onRefresh() {
    // The page reloads first, then the stored request refills it with fresh data.
    mWebView.reload();
    if (callbackParams != null) {
      loadDetailData();
    }
  }

  @Override
  protected int getCustomLayoutId() {
    return 0;
  }

  @Override
  protected WebView createWebView() {
    return null;
  }

  /**
   * Shape of the page's request JSON: the URL to fetch, data.id sent as the id parameter, and the
   * name of the JavaScript function that receives the reply.
   */
  static class CallbackParams {
    @SerializedName("url")
    public String url;
    @SerializedName("data")
    public CallbackData data;
    @SerializedName("callbackName")
    public String callbackName;

    public static class CallbackData {
      @SerializedName("id")
      public String id;
    }
  }
}
