/*
 * Renders loan records as RecyclerView rows inflated from item_list_loan. Each row's views are
 * bound by ButterKnife through the nested ViewHolder. onBindViewHolder copies one Loan's amount,
 * type, status, number, goods category, dates and usage into the row. It tints the status and
 * expiry backgrounds by numeric codes and forwards row clicks to the listener set through
 * setOnItemClickListener. The list given to the constructor is kept by reference, so the adapter
 * reads whatever the caller later puts in it.
 */
package com.pelrovia.supplier.adapter.loan;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelrovia.supplier.R;
import com.pelrovia.supplier.model.loan.LoanListResponse;
import com.pelrovia.supplier.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class LoanListAdapter extends RecyclerView.Adapter<LoanListAdapter.ViewHolder> {

    /**
     * Used only to get a LayoutInflater for new rows.
     */
    private Context context;
    /**
     * May be null; clicks are ignored until setOnItemClickListener supplies one.
     */
    private OnItemClickListener listener;
    /**
     * The empty list is replaced by the constructor argument, which may be null; getItemCount then
     * reports zero rows.
     */
    private List<LoanListResponse.LoanInfo.Loan> loans = new ArrayList<>();

    public LoanListAdapter(List<LoanListResponse.LoanInfo.Loan> loans, Context context) {
        this.loans = loans;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(context)
                .inflate(R.layout.item_list_loan, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        LoanListResponse.LoanInfo.Loan loan = loans.get(position);
        holder.tvRealAmount.setText(loan.getRealAmount());
        holder.tvTypeLabel.setText(loan.typeLabel);
        holder.tvStatus.setText(loan.statusLabel);
        // numberLabel is appended to a fixed prefix by string concatenation, so a null value would
        // appear as the text null.
        holder.tvNumber.setText("编号:" + loan.numberLabel);
        // The status background must be a GradientDrawable or this cast throws. mutate gives this
        // view its own drawable state, so setColor below does not recolor other views that share
        // the same background resource.
        GradientDrawable statusDrawable = (GradientDrawable) holder.tvStatus.getBackground();
        statusDrawable.mutate();

        // The lambda captures this row's loan and bind-time position, but it reads listener only
        // when clicked. A listener set after binding therefore still receives clicks.
        holder.llRoot.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, loan.id, position);
            }
        });
        // Status codes 1 to 5 each choose a background color. Any other code leaves the mutated
        // drawable with whatever color it last held.
        switch (loan.statusType) {
            case 1:
                statusDrawable.setColor(Color.parseColor("#FA9B00"));
                break;
            case 2:
                statusDrawable.setColor(Color.parseColor("#75CA2A"));
                break;
            case 3:
                statusDrawable.setColor(Color.parseColor("#4EA6FD"));
                break;
            case 4:
                statusDrawable.setColor(Color.parseColor("#FF4545"));
                break;
            case 5:
                statusDrawable.setColor(Color.parseColor("#8B8B8B"));
        }

        //归还期限的选择
        if (loan.expireType == 0) {
            holder.rlOverDate.setVisibility(View.GONE);
        } else {
            holder.rlOverDate.setVisibility(View.VISIBLE);
            // formatDateOr receives the same separator and placeholder as the apply and fund dates
            // below.
            holder.tvOverDate.setText("赎货期限 " + DateUtils.formatDateOr(loan.expireAt, ".", "- - -"));
            // This background is mutated before recoloring, for the same reason as the status
            // background.
            GradientDrawable expireDrawable = (GradientDrawable) holder.tvOverDate.getBackground();
            expireDrawable.mutate();
            if (loan.expireType == 1) {
                expireDrawable.setColor(Color.TRANSPARENT);
                holder.tvOverDate.setTextColor(Color.parseColor("#9E9E9E"));
            } else if (loan.expireType == 2) {
                expireDrawable.setColor(Color.parseColor("#E6E6E6"));
                holder.tvOverDate.setTextColor(Color.parseColor("#FF4545"));
            } else {
                expireDrawable.setColor(Color.parseColor("#FF4545"));
                holder.tvOverDate.setTextColor(Color.WHITE);
            }
        }

        //商品类目
        if (TextUtils.isEmpty(loan.goodsCategory)) {
            holder.tvGoods.setText("- - -");
        } else {
            holder.tvGoods.setText(loan.goodsCategory);
        }

        //申请日期/融资日期/融资用途
        holder.tvApplyAt.setText(DateUtils.formatDateOr(loan.applyAt, ".", "- - -"));
        holder.tvFundAt.setText(DateUtils.formatDateOr(loan.fundAt, ".", "- - -"));
        // usage is set as it is, with no placeholder, unlike the goods category and the dates.
        holder.tvUsage.setText(loan.usage);

        // With the loan id in the tag, code that holds only the row view can find which loan it
        // shows.
        holder.itemView.setTag(loan.id);
    }

    @Override
    public int getItemCount() {
        // The null check matches the constructor, which accepts a null list.
        return loans == null ? 0 : loans.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the clicked view, the loan's id and the position the row had when it was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int id, int position);
    }

    /**
     * The id equals the position, so it changes when rows shift and does not identify a loan; the
     * loan id is kept in the view tag instead.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Fields are package-visible and non-final so the generated binding class can assign and clear
     * them. ButterKnife.bind fills them as soon as the row is constructed.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_root)
        LinearLayout llRoot;
        @BindView(R.id.tv_real_amount)
        TextView tvRealAmount;
        @BindView(R.id.tv_type_label)
        TextView tvTypeLabel;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.tv_loanitem_number)
        TextView tvNumber;
        @BindView(R.id.tv_goods)
        TextView tvGoods;
        @BindView(R.id.tv_apply_at)
        TextView tvApplyAt;
        @BindView(R.id.tv_time_label)
        TextView tvTimeLabel;
        @BindView(R.id.tv_fund_at)
        TextView tvFundAt;
        @BindView(R.id.tv_usage)
        TextView tvUsage;
        @BindView(R.id.rl_over_date)
        RelativeLayout rlOverDate;
        @BindView(R.id.tv_over_date)
        TextView tvOverDate;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
