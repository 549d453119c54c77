/*
 * Web page showing a goods item's stock-out records, whose script asks native code to fetch data
 * and receives the JSON back through a named JavaScript callback.
 */
package com.pelrovia.supplier.goods.goods_detail;

import android.text.TextUtils;

import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.activity.BaseWebViewActivity;
import com.pelrovia.supplier.utils.http.ApiClient;
import com.tencent.smtt.sdk.WebView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EXWarehouseHistoryActivity extends BaseWebViewActivity{
	/**
	 * Holds the most recently parsed native-call payload, replaced on each handleCallNative call.
	 */
	private JSONObject actionData = null;
	private int requestCode = 123;
	private int goodsId;


	@Override
	protected WebView createWebView() {
		return null;
	}

	@Override
	protected void initView() {
		// Falls back to 0 when the launching intent carries no goods_id extra.
		goodsId = getIntent().getIntExtra("goods_id", 0);
		setTitleText("出库记录");
	}

	@Override
	protected int getCustomLayoutId() {
		return 0;
	}

	@Override
	protected String getPageUrl() {
		// The id is spliced into a JSON query value, e.g. goodsId 42 gives data={"goods_id": 42}.
		return "/stockout/stockout_record?data={\"goods_id\": " + goodsId + "}";
	}

	/**
	 * Parses the incoming string as JSON for callbackName, fetches stock-out goods synchronously
	 * with the token and goods id, then invokes that JavaScript function with the raw response as
	 * its argument.
	 */
	@Override
	protected void handleRequest(String url) {
		JSONObject jsonObject;
		String callback = null;
		String response = null;
		try {
			jsonObject = new JSONObject(url);
			callback = jsonObject.getString("callbackName");
			Map<String, Object> params = new HashMap<>();
			params.put("token", AppContext.getToken());
			params.put("id", goodsId);
			response = ApiClient.getInstance().requestSync("/goods/get-stockout-goods", params);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// Posting through the WebView moves the toast onto the UI thread.
			mWebView.post(() -> AppContext.showToast(e.getMessage()));
		}

		// Any exception above leaves response null, so the page's callback is not invoked.
		if(!TextUtils.isEmpty(response)) {
			// Local copies let the lambda capture values, since callback and response are
			// reassigned above and so are not effectively final.
			String call = callback;
			String r = response;
			mWebView.post(() -> mWebView.loadUrl("javascript:" + call + "(" + r + ")"));
		}
	}


	@Override
	protected void handleCallNative(String params) {
		if (TextUtils.isEmpty(params)) {
			return;
		}

		String action = null;
		try {
			actionData = new JSONObject(params);
			action = actionData.getString("action");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (TextUtils.isEmpty(action)) {
			return;
		}

		switch (action) {
			// 维修单添加出库记录
			case "add_repair_stockout_record":
				break;
		}
	}
}
