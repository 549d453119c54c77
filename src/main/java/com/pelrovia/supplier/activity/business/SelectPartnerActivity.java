/*
 * Shows a list of partners fetched from /agent/get-list, where each row gives a name and an
 * address. Tapping a row asks for confirmation and then posts an allocation application. The
 * application combines the Products draft's items with its buyer and seller fields and the chosen
 * partner's id. On success the activity broadcasts "delete_product" locally and opens the success
 * screen with FLAG_ACTIVITY_CLEAR_TOP. products and spName come from the extras that newIntent
 * sets; products is read only when a row is confirmed.
 */
package com.pelrovia.supplier.activity.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import okhttp3.Request;

import butterknife.BindView;

import com.app.view.popup.CommonPopup;
import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.loan.NewLoanApplySuccessActivity;
import com.pelrovia.supplier.base.BaseActivity;
import com.pelrovia.supplier.listener.ConfirmListener;
import com.pelrovia.supplier.model.business.Agents;
import com.pelrovia.supplier.model.business.Message;
import com.pelrovia.supplier.model.business.Products;
import com.pelrovia.supplier.model.response.BaseResponse;
import com.pelrovia.supplier.utils.http.ApiClient;
import com.pelrovia.supplier.utils.http.ResponseCallback;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectPartnerActivity extends BaseActivity {

    private static final String TAG = "SelectPartnerActivity";
    @BindView(R.id.lv_partner)
    ListView lvPartner;

    /**
     * Rows in adapter order, so a clicked position indexes straight to that partner's id.
     */
    private List<Map<String, Object>> partnerList;
    private Products products;
    private String spName;

    public static Intent newIntent(Context context, Products products, String spName) {
        Intent intent = new Intent(context, SelectPartnerActivity.class);
        intent.putExtra("products", products);
        intent.putExtra("sp_name", spName);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_partner;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        setTitleText("选择合伙人");
        lvPartner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                new CommonPopup.Builder("确定提交?", 125, SelectPartnerActivity.this)
                        .setCancelText(0, "否")
                        .setSure(0, "是", new ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // products.type picks the endpoint in submitApply.
                                submitApply((int) partnerList.get(position).get("id"),
                                        products.type);
                            }
                        })
                        .setDialogHeight(335)
                        .create().show();
            }
        });
        // The list stays empty until the async response sets its adapter, so no row can be tapped
        // before then.
        loadPartners();
        readIntent(getIntent());
    }

    private void readIntent(Intent intent) {
        products = (Products) intent.getSerializableExtra("products");
        spName = intent.getStringExtra("sp_name");
    }

    private void loadPartners() {
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppContext.getToken());

        ApiClient.getAsync("/agent/get-list", new ResponseCallback<BaseResponse<Agents>>() {
            @Override
            public void onSuccess(BaseResponse<Agents> response) {
                hideLoading();
                // Each load builds a new partnerList together with its adapter.
                lvPartner.setAdapter(buildAdapter(response.result.agents));
            }

            @Override
            public void onFailure(Request call, Exception e) {
                super.onFailure(call, e);
                hideLoading();
            }
        }, params);
    }

    private SimpleAdapter buildAdapter(List<Agents.Agent> agents) {
        partnerList = new ArrayList<>();
        for (Agents.Agent agent : agents) {
            Map<String, Object> adapterMap = new HashMap<>();
            adapterMap.put("id", agent.id);
            adapterMap.put("name", agent.name);
            // The id goes into the row map but is not displayed; only name and address are bound
            // below.
            adapterMap.put("address", "所在地: " + agent.address);
            partnerList.add(adapterMap);
        }

        return new SimpleAdapter(this, partnerList, R.layout.item_select_partner,
                new String[]{"name", "address"}, new int[]{R.id.tv_partner_name,
                R.id.tv_partner_address});
    }

    private void submitApply(int agentId, int type) {
        // Type 2 posts to the in-stock path; any other type posts to the future path.
        String url = type == 2 ? "/allocation/apply/in-stock" : "/allocation/apply/future";
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("token", AppContext.getToken());
        params.put("price_type", products.priceType);
        List<Object> items = new ArrayList<>();
        // Copied so that removing the last entry leaves products.items unchanged.
        items.addAll(products.items);
        // Drop the trailing placeholder entry
        if (items.get(items.size() - 1) == null) {
            items.remove(items.size() - 1);
        }

        // Items go to the server as a JSON array string.
        params.put("products", new Gson().toJson(items));
        params.put("buyer_name", products.buyerName);
        params.put("buyer_contact", products.buyerContact);
        params.put("buyer_contact_way", products.buyerContactWay);
        params.put("buyer_contact_way", products.buyerContactWay);
        params.put("buyer_license", products.buyerLicenseId);
        // buyerImages is already a JSON string, written by the buyer screen's saveInputs.
        params.put("buyer_images", products.buyerImages);
        params.put("seller_name", products.sellerName);
        params.put("seller_contact", products.sellerContact);
        params.put("seller_contact_way", products.sellerContactWay);
        params.put("seller_license", products.sellerLicense);
        params.put("seller_images", products.sellerImages);
        params.put("agent_id", agentId);
        params.put("currency", products.currency);

        ApiClient.postAsync(url, new ResponseCallback<BaseResponse<Message>>() {
            @Override
            public void onSuccess(BaseResponse<Message> response) {
                hideLoading();
                LocalBroadcastManager.getInstance(AppContext.getInstance())
                        .sendBroadcast(new Intent().setAction("delete_product"));
                Intent intent = new Intent(SelectPartnerActivity.this, NewLoanApplySuccessActivity.class);
                intent.putExtra("notice", response.result.content.notice);
                intent.putExtra("type", "loan");
                // CLEAR_TOP removes the activities above an existing success screen in the task
                // instead of stacking another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

            @Override
            public void onFailure(Request call, Exception e) {
                super.onFailure(call, e);
                hideLoading();
            }
        }, params);
    }
}
