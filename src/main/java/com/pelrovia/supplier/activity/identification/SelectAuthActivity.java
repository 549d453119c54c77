/*
 * Shows the agents of an operator record passed in the launching Intent and, when the user picks
 * one, posts an authentication request for that agent and the supplier. After the request
 * succeeds, it opens NewLoanApplySuccessActivity and finishes. bindViews reads the "agents" and
 * "supplierId" extras before building the adapter. The adapter reports a tapped position back
 * through onValue, which indexes the same agent list the adapter was built from.
 */
package com.pelrovia.supplier.activity.identification;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import okhttp3.Request;

import butterknife.BindView;

import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.loan.NewLoanApplySuccessActivity;
import com.pelrovia.supplier.adapter.identification.SelectAuthAdapter;
import com.pelrovia.supplier.api.ApiPaths;
import com.pelrovia.supplier.base.BaseActivity;
import com.pelrovia.supplier.listener.ValueConsumer;
import com.pelrovia.supplier.model.OperatorGetListModel;
import com.pelrovia.supplier.model.supplier.SupplierResponse;
import com.pelrovia.supplier.utils.http.ApiClient;
import com.pelrovia.supplier.utils.http.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

public class SelectAuthActivity extends BaseActivity implements ValueConsumer<Integer> {

    @BindView(R.id.lv_select)
    ListView lvSelect;

    private SelectAuthAdapter adapter;

    /**
     * Comes from the "agents" extra; when it is absent, no adapter is set, the list stays empty
     * and onValue cannot be reached.
     */
    private OperatorGetListModel.ResultBean operatorInfo;
    private int supplierId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_auth;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        setTitleText("选择认证企业");
        operatorInfo = (OperatorGetListModel.ResultBean) getIntent().getSerializableExtra("agents");
        // Defaults to -1 when the extra is missing, and that value is still sent, as the string
        // "-1".
        supplierId = getIntent().getIntExtra("supplierId",-1);
        if (operatorInfo != null) {
            setupAdapter(operatorInfo);
        }
    }

    private void setupAdapter(OperatorGetListModel.ResultBean operatorInfo) {
        // The activity is passed as the ValueConsumer so that taps in the list come back to
        // onValue.
        adapter = new SelectAuthAdapter(SelectAuthActivity.this,operatorInfo.getAgents(),this);
        lvSelect.setAdapter(adapter);
    }

    // Called by the adapter with the position of the chosen agent.
    @Override
    public void onValue(Integer value) {
        int agentId = operatorInfo.getAgents().get(value).getId();
        submitAgentAuth(agentId);
    }

    private void submitAgentAuth(int agentId){
        showLoadingWithText("正在加载...");
        Map params = new HashMap<>();
        params.put("token", AppContext.getToken());
        // The supplier id goes in as a string while agent_id stays an Integer; for example,
        // supplierId 42 is sent as "42".
        params.put("id",""+supplierId);
        params.put("agent_id",agentId);
        ApiClient.postAsync(ApiPaths.authUrl, new ResponseCallback<SupplierResponse>() {
            @Override
            public void onFailure(Request call, Exception e) {
                e.printStackTrace();
                hideLoading();
            }

            @Override
            public void onSuccess(SupplierResponse result) {
                hideLoading();
                Intent intent = new Intent(SelectAuthActivity.this, NewLoanApplySuccessActivity.class);
                startActivity(intent);
                // Finishing removes this screen, so Back from the success screen does not return
                // to the agent list.
                finish();
            }
        },params);
    }
}
