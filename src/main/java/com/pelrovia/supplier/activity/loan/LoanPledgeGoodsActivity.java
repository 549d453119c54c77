/*
 * Shows a list of pledged goods that arrives through the launching Intent, under a fixed title.
 */
package com.pelrovia.supplier.activity.loan;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;

import com.pelrovia.supplier.R;
import com.pelrovia.supplier.adapter.loan.LoanPledgeGoodAdapter;
import com.pelrovia.supplier.base.BaseActivity;

import java.util.List;

public class LoanPledgeGoodsActivity extends BaseActivity {

    @BindView(R.id.rv_loan_goods)
    ListView rvLoanGoods;
    private LoanPledgeGoodAdapter adapter;

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        setTitleText("质押物信息");
        // setupAdapter dereferences rvLoanGoods, so it has to run after the base class setup.
        setupAdapter(getIntent());
    }

    private void setupAdapter(Intent intent) {
        // Reads an unchecked raw List from the serializable extra goods_details. A non-List value
        // throws ClassCastException here, and a missing extra passes null on to the adapter.
        List datas = (List) intent.getSerializableExtra("goods_details");
        adapter = new LoanPledgeGoodAdapter(this,datas);
        rvLoanGoods.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_loan_pledge_goods;
    }
}
