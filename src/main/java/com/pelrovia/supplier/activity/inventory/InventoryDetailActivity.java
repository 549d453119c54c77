/*
 * Hosts the inventory pledge detail web page and answers two kinds of messages from its
 * JavaScript. handleRequest runs a server request for the page with the user's token and this
 * page's inventory id, then hands the raw response to a named JavaScript function.
 * handleCallNative maps an action name from the page to a native screen and starts it.
 * inventoryId, read once in initView, feeds the page URL, every proxied request and the
 * related-pictures data.
 */
package com.pelrovia.supplier.activity.inventory;

import android.content.Intent;
import android.text.TextUtils;

import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.activity.BaseWebViewActivity;
import com.pelrovia.supplier.activity.CommonH5Activity;
import com.pelrovia.supplier.activity.loan.LoanDetail1Activity;
import com.pelrovia.supplier.activity.loan.SupplierOriginActivity;
import com.pelrovia.supplier.goods.goods_detail.GoodsDetailActivity;
import com.pelrovia.supplier.utils.http.ApiClient;
import com.tencent.smtt.sdk.WebView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存货详情   js 回调
 */
public class InventoryDetailActivity extends BaseWebViewActivity {
    /**
     * Read from the INTENT_INVENTORY_ID extra. If that extra is absent, it stays null and string
     * concatenation puts the text "null" into the page URL.
     */
    private String inventoryId;
    String callbackName;
    private Intent intent;
    /**
     * Parsed message of the latest handleCallNative call, kept so the second switch can read its
     * args object.
     */
    JSONObject jsonParams;

    @Override
    protected void initView() {
        setTitleText("存货质押详情");
        inventoryId = getIntent().getStringExtra("INTENT_INVENTORY_ID");
    }

    @Override
    protected int getCustomLayoutId() {
        return 0;
    }

    @Override
    protected String getPageUrl() {
        return "/order/inventory_detail?id=" + inventoryId;
    }

    @Override
    protected WebView createWebView() {
        return null;
    }

    @Override
    protected void handleRequest(String message) {
        try {
            // The message must carry callbackName and url. A missing key throws JSONException,
            // which is only logged, so the page gets no callback.
            JSONObject jsonObject = new JSONObject(message);
            callbackName = jsonObject.getString("callbackName");

            Map<String, Object> params = new HashMap<>();
            params.put("token", AppContext.getToken());
            params.put("id", inventoryId);
            // Blocking call whose result string is passed to JavaScript unchanged. For example,
            // callback cb and result {"ok":1} produce javascript:cb({"ok":1}).
            String result = ApiClient.getInstance().requestSync(jsonObject.getString("url"), params);
            // Copied into a local so the posted lambda uses this call's name even if a later
            // message overwrites the field before the lambda runs.
            String requestCallback = callbackName;
            mWebView.post(() -> mWebView.loadUrl("javascript:" + requestCallback + "(" + result + ")"));

        } catch (IOException e) {
            e.printStackTrace();
            // A network failure is shown as a toast posted through the WebView, and the JavaScript
            // callback is not invoked.
            mWebView.post(() -> AppContext.showToast(e.getMessage()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // js调native事件
    @Override
    protected void handleCallNative(String message) {
        String action = null;
        // Cleared on each call so an intent from an earlier message is not relaunched.
        intent = null;
        try {
            jsonParams = new JSONObject(message);
            action = jsonParams.getString("action");
            // order_action wraps the real action in args.action. If that lookup fails, action
            // stays order_action, which matches no case below.
            if (action.equals("order_action")) {
                JSONObject args = jsonParams.getJSONObject("args");
                action = args.getString("action");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(action)) {
            int code = -1;
            try {
                // Action names become codes. An unknown name leaves code at -1, and codes 0 and 4
                // set no intent, so nothing starts in those cases.
                switch (action) {
                    case "view_bill_item":
                        code = 0;
                        break;
                    case "view_loan_item":
                        code = 1;
                        break;
                    case "view_goods_item":
                        code = 2;
                        break;
                    case "view_original_plan":
                        code = 3;
                        break;
                    case "view_supplier_bank":
                        code = 4;
                        break;
                    case "view_relative_pic":       // 相关图片
                        code = 5;
                        break;
                }
                switch (code) {
                    case 0:
                        break;
                    case 1:
                        JSONObject jsonObject = jsonParams.getJSONObject("args");
                        int loanId = jsonObject.getInt("loanId");
                        intent = LoanDetail1Activity.createIntent(this, loanId);
                        break;
                    case 2:
                        jsonObject = jsonParams.getJSONObject("args");
                        int goodsId = jsonObject.getInt("goodsId");
                        intent = GoodsDetailActivity.createIntent(this, goodsId);
                        break;
                    case 3:
                        intent = new Intent();
                        intent.setClass(this, SupplierOriginActivity.class);
                        JSONObject orderDetail = jsonParams.getJSONObject("args");
                        // The orderDetail string is spliced in raw and the result goes into the
                        // query unencoded. For example, {"a":1} gives
                        // data={"orderDetail":{"a":1}}.
                        String data = "{\"orderDetail\":" + orderDetail.getString("orderDetail") + "}";
                        intent.putExtra("url", "/inventory/supplier_original_requirement?data=" + data);
                        intent.putExtra("title", "原始需求");
                        break;
                    case 4:
                        break;
                    case 5:          // 相关图片
                        JSONObject orderDetail2 = jsonParams.getJSONObject("args");
                        // inventoryId is inserted unquoted as loanId. For example, id 12 with
                        // detail {"a":1} gives {"allocationDetail":{"a":1},"loanId":12}.
                        String data2 = "{\"allocationDetail\":" + orderDetail2.getString("orderDetail") + "," + "\"loanId\":" + inventoryId + "}";
                        String url = "/allocation/rel_pic?data=" + data2;
                        intent = new Intent();
                        intent.setClass(this, CommonH5Activity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", "相关图片");
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (intent != null) {
                startActivity(intent);
            }
        }
    }
}
