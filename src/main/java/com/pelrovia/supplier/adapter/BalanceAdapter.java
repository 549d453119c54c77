/*
 * Shows one RecyclerView row per agent balance, each with a name line and a formatted amount line.
 * Rows are inflated from item_list_balance, and the MyHolder constructor binds its two TextViews
 * through ButterKnife before onBindViewHolder fills them from the list entry at that position. The
 * list is stored by reference, not copied, so changes made to it elsewhere appear only after the
 * caller notifies the adapter.
 */
package com.pelrovia.supplier.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelrovia.supplier.R;
import com.pelrovia.supplier.model.account.BalanceModel;
import com.pelrovia.supplier.utils.NumberUtils;

import java.util.List;

/**
 * Balance list adapter.
 */
public class BalanceAdapter extends RecyclerView.Adapter<BalanceAdapter.MyHolder>{

    private Context context;
    private LayoutInflater inflater;
    private List<BalanceModel.Balances> balances;

    public BalanceAdapter(Context context, List<BalanceModel.Balances> balances) {
        this.context = context;
        this.balances = balances;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_list_balance, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        BalanceModel.Balances balance = balances.get(position);
        // With a master user name present, the name reads, for example, "AgentA(MasterB)".
        // Otherwise only the agent name is shown.
        if (!TextUtils.isEmpty(balance.agent.masterUserName)) {
            holder.tvName.setText(balance.agent.name + "(" + balance.agent.masterUserName + ")");
        } else {
            holder.tvName.setText(balance.agent.name);
        }
        // An empty amount shows three dashes before the unit instead of a number. Otherwise
        // NumberUtils formats the amount string and the unit is appended. Both forms follow the
        // same balance label prefix.
        String m = TextUtils.isEmpty(balance.amount) ? "余额：---" + balance.amountUnit : "余额：" + NumberUtils.formatNumberString(balance.amount) + balance.amountUnit;
        holder.tvBalance.setText(m);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return balances == null ? 0 : balances.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.tv_item_balance_name)
        TextView tvName;
        @BindView(R.id.tv_item_balance_balance)
        TextView tvBalance;

        public MyHolder(View itemView) {
            super(itemView);
            // Binding in the constructor means tvName and tvBalance are set before
            // onBindViewHolder first touches them.
            ButterKnife.bind(this, itemView);
        }
    }
}
