/*
 * Fills a list with one inflated row per agent and reports taps by row position, which the
 * listener uses to look up the agent.
 */
package com.pelrovia.supplier.adapter.identification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrovia.supplier.R;
import com.pelrovia.supplier.listener.ValueConsumer;
import com.pelrovia.supplier.model.OperatorGetListModel;

import java.util.List;

/**
 * Lists the agents that can certify the supplier, one name per row. Tapping a row hands its
 * position to the listener.
 */
public class SelectAuthAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<OperatorGetListModel.ResultBean.AgentsBean> agents;
    private ValueConsumer<Integer> listener;

    public SelectAuthAdapter(Context context, List<OperatorGetListModel.ResultBean.AgentsBean> agents, ValueConsumer<Integer> listener) {
        this.inflater = LayoutInflater.from(context);
        this.agents = agents;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getItem and getView are never asked for a position.
        return agents == null ? 0 : agents.size();
    }

    @Override
    public OperatorGetListModel.ResultBean.AgentsBean getItem(int position) {
        // No bounds check: positions come from the list view and stay below getCount.
        return agents.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled row is offered. Passing parent with attachToRoot
            // false applies its layout params without adding the row.
            convertView = inflater.inflate(R.layout.item_select_auth, parent, false);
        }
        TextView tvName = convertView.findViewById(R.id.tv_agent_name);
        tvName.setText(getItem(position).getName());
        // Set on every bind because a recycled row would otherwise still report its old position.
        convertView.setOnClickListener(v -> listener.onValue(position));
        return convertView;
    }
}
