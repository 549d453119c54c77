/*
 * Shows a list of orders in a RecyclerView and picks one of three row layouts from each order's
 * type field. getItemViewType returns that type. onCreateViewHolder inflates the loan layout for
 * 1, the business layout for 2 and the purchase layout for any other value. onBindViewHolder then
 * fills the row according to the holder class. Every row also goes through bindBaseInfo for date,
 * follow-up user, number, status labels, messages and the expiry badge. Each row's content area
 * opens a detail activity chosen by row kind, passing the order id as a string extra. The caller's
 * list is held by reference.
 */
package com.pelrovia.supplier.adapter.purchase;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import com.pelrovia.supplier.activity.AllocationDetailActivity;
import com.pelrovia.supplier.activity.InventoryDetailActivity;
import com.pelrovia.supplier.activity.NewPurchaseDetailActivity;
import com.pelrovia.supplier.model.purchase.PurchaseForFragmentModel;
import com.pelrovia.supplier.utils.DateUtils;
import com.pelrovia.supplier.utils.ListUtils;
import com.pelrovia.supplier.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class NewPurchaseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor's list replaces this initial empty one. getItemCount reports 0 for null, and
     * RecyclerView asks for positions only below that count.
     */
    private List<PurchaseForFragmentModel.Order> orders = new ArrayList<>();
    /**
     * These values are compared with Order.type as returned by getItemViewType. Any other type
     * falls through to the purchase row.
     */
    private final static int TYPE_CAPITAL = 1;
    private final static int TYPE_BUSINESS = 2;//配资
    /**
     * Used for inflating rows, looking up colors and starting the detail activities.
     */
    private Context context;

    public NewPurchaseListAdapter(List<PurchaseForFragmentModel.Order> orders, Context context) {
        this.orders = orders;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list yields 0, so the RecyclerView shows no rows.
        return orders == null ? 0 : orders.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_CAPITAL) {
            return new LoanViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_order_loan, viewGroup, false));
        } else if (viewType == TYPE_BUSINESS) {
            return new BusinessViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_order_business, viewGroup, false));
        } else {
            // Any type other than 1 or 2, including 0, gets the purchase layout.
            return new PurchaseViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_order_purchase, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
        final PurchaseForFragmentModel.Order order = orders.get(i);
        // The three holder classes are siblings under BaseViewHolder, so at most one branch
        // matches and the order of checks does not change the result.
        if (viewHolder != null && viewHolder instanceof PurchaseViewHolder) {
            PurchaseViewHolder viewHolder1 = (PurchaseViewHolder) viewHolder;
            viewHolder1.tvPurchaseAmount.setText(NumberUtils.formatNumberString(order.loanAmount));
            // The purchase row takes both unit labels from order.products.totalPriceUnit, while
            // the business and loan rows use order.currencyUnit.
            viewHolder1.tvPurchaseAmountUnit.setText("贷款金额(" + order.products.totalPriceUnit + ")");
            viewHolder1.tvSellerName.setText("卖方：" + order.company.name);
            viewHolder1.tvTotalPrice.setText(NumberUtils.formatNumberString(order.products.totalPrice));
            viewHolder1.tvTotalPriceUnit.setText("货值(" + order.products.totalPriceUnit + ")");

            bindBaseInfo(order, viewHolder1);

            // The listener is reset on every bind, so a recycled row always opens the order it
            // shows now. The final order variable pins this position's order in the lambda.
            viewHolder1.llContent.setOnClickListener(v -> {
                Intent intent = new Intent(context, NewPurchaseDetailActivity.class);
                // The id is sent as a string by concatenation; for example, id 42 becomes "42".
                intent.putExtra("id", order.id + "");
                context.startActivity(intent);
            });
        } else if (viewHolder instanceof BusinessViewHolder) {
            BusinessViewHolder viewHolder2 = (BusinessViewHolder) viewHolder;
            viewHolder2.tvBuyerName.setText("买方: " + order.buyer.name);
            // The seller text is set to empty rather than left alone, so a recycled row does not
            // keep a previous order's seller.
            if (order.company != null && order.company.name != null)
                viewHolder2.tvSellerName.setText("卖方: " + order.company.name);
            else
                viewHolder2.tvSellerName.setText("");
            viewHolder2.tvBusinessAmount.setText(NumberUtils.formatNumberString(order.loanAmount));
            viewHolder2.tvBusinessAmountUnit.setText("配资金额(" + order.currencyUnit + ")");
            viewHolder2.tvTotalPrice.setText(NumberUtils.formatNumberString(order.products.totalPrice));
            viewHolder2.tvPriceTypePurchase.setText("采购货值(" + order.currencyUnit + ")");
            viewHolder2.tvSalePrice.setText(NumberUtils.formatNumberString(order.products.totalSalePrice));
            // The sale-value label joins the currency unit and the price-type label with a middle
            // dot.
            viewHolder2.tvPriceTypeSale.setText("销售货值(" + order.currencyUnit + "·" + order.priceTypeLabel + ")");

            bindBaseInfo(order, viewHolder2);

            viewHolder2.llContent.setOnClickListener(v -> {
                Intent intent = new Intent(context, AllocationDetailActivity.class);
                intent.putExtra("id", order.id + "");
                context.startActivity(intent);
            });
        } else if (viewHolder instanceof LoanViewHolder) {
            LoanViewHolder viewHolder3 = (LoanViewHolder) viewHolder;
            // Base info and the loan fields touch different views, so their order here does not
            // matter.
            bindBaseInfo(order, viewHolder3);
            viewHolder3.tvPledgeRate.setText(order.pledgeRate);
            viewHolder3.tvLoanAmount.setText(NumberUtils.formatNumberString(order.loanAmount));
            viewHolder3.tvLoanAmountUint.setText("贷款金额(" + order.currencyUnit + ")");

            viewHolder3.llContent.setOnClickListener(v -> {
                Intent intent = new Intent(context, InventoryDetailActivity.class);
                intent.putExtra("id", order.id + "");
                context.startActivity(intent);
            });
        }
    }

    /**
     * Fills the views that every row layout shares. The cast holds because every holder this
     * adapter creates extends BaseViewHolder.
     */
    private void bindBaseInfo(PurchaseForFragmentModel.Order order, RecyclerView.ViewHolder viewHolder1) {
        BaseViewHolder viewHolder = ((BaseViewHolder) viewHolder1);
        viewHolder.tvApplyAt.setText(DateUtils.formatDate(order.applyAt, "."));
        viewHolder.tvFollowupUser.setText(order.followupUser.name);
        viewHolder.tvNumberLabel.setText(order.numberLabel);
        // The status text is a leading dot plus the joined labels. For example, labels A and B
        // give "·A | B", and an empty or null list gives just "·".
        viewHolder.tvStatusLabel.setText("·" + joinStatusLabels(order.statusLabels));
        // Only the first label's type picks the color. With no labels the text color is left as it
        // was.
        if (!ListUtils.isEmpty(order.statusLabels))
            setTypeColor(viewHolder.tvStatusLabel, order.statusLabels.get(0).type);
        viewHolder.rlMessages.setVisibility(ListUtils.isEmpty(order.messages) ? View.GONE : View.VISIBLE);

        // The message row and tips view are shown when there is at least one message or expireType
        // is nonzero. For example, no messages with expireType 0 hides both.
        if (ListUtils.isEmpty(order.messages) && order.expireType == 0) {
            viewHolder.rlMessages.setVisibility(View.GONE);
            viewHolder.tips.setVisibility(View.GONE);
        } else {
            viewHolder.rlMessages.setVisibility(View.VISIBLE);
            viewHolder.tips.setVisibility(View.VISIBLE);
            if (ListUtils.isEmpty(order.messages)) {
                viewHolder.tvMsg.setVisibility(View.GONE);
            } else {
                viewHolder.tvMsg.setVisibility(View.VISIBLE);
                // Only the first message's label is shown.
                viewHolder.tvMsg.setText(order.messages.get(0).label);
            }

            if (order.expireType == 0) {
                viewHolder.tvExpire.setVisibility(View.GONE);
            } else {
                viewHolder.tvExpire.setVisibility(View.VISIBLE);
                // Text and background are reset to the neutral gray first, so a recycled row drops
                // any red style set for an earlier order.
                viewHolder.tvExpire.setTextColor(ContextCompat.getColor(context,R.color.text_60));
                GradientDrawable myGrad = (GradientDrawable)viewHolder.tvExpire.getBackground();
                // mutate gives this view its own drawable state, so the color changes below do not
                // spread to other views that share the same background resource.
                myGrad.mutate();
                myGrad.setColor(Color.parseColor("#e6e6e6"));
                // The plain text is set first; the day checks below may swap it for an HTML
                // version.
                viewHolder.tvExpire.setText("赎货期限 " + order.expireDays + "天");

                // expireDays is a string. When it is empty the gray style stays; when it is not
                // empty it must be an integer, since parseInt throws NumberFormatException
                // otherwise.
                if (!TextUtils.isEmpty(order.expireDays)) {
                    int days = Integer.parseInt(order.expireDays);
                    // Negative days give a red background with white text. Days from 0 to 10 keep
                    // the gray background but show the number in red through HTML. Larger values
                    // stay plain: -2 gives a red badge, 7 gives red digits and 15 stays gray.
                    if (days < 0) {
                        myGrad.setColor(ContextCompat.getColor(context,R.color.color_FF4545));
                        viewHolder.tvExpire.setTextColor(Color.WHITE);
                    } else if (days <= 10) {
                        String str = "赎货期限 <font color='red' size='20'>"
                                + order.expireDays + "</font>天";
                        viewHolder.tvExpire.setText(Html.fromHtml(str));
                    }
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the order's own type field unchanged, which onCreateViewHolder then maps to a
        // layout.
        return orders.get(position).type;
    }

    /**
     * Maps status types 1 through 5 to text colors. Any other type leaves the current color
     * unchanged.
     */
    private void setTypeColor(TextView tv_status_label, int type) {
        switch (type) {
            case 1:
                tv_status_label.setTextColor(context.getResources().getColor(R.color.color_F6A623));
                break;
            case 2:
                tv_status_label.setTextColor(context.getResources().getColor(R.color.main_green));
                break;
            case 3:
                tv_status_label.setTextColor(context.getResources().getColor(R.color.primary_blue));
                break;
            case 4:
                tv_status_label.setTextColor(context.getResources().getColor(R.color.color_FF4545));
                break;
            case 5:
                tv_status_label.setTextColor(context.getResources().getColor(R.color.text_8d));
                break;
            default:
                break;
        }
    }

    /**
     * Returns the first label, plus " | " and the second label when the list has exactly two. With
     * three or more only the first is returned, and null or empty gives "".
     */
    private String joinStatusLabels(List<PurchaseForFragmentModel.Order.StatusLabels> statusLabelses) {
        String mLabels = "";
        if (statusLabelses == null || statusLabelses.isEmpty()) return mLabels;
        if (statusLabelses.size() > 0) mLabels = statusLabelses.get(0).label;
        if (statusLabelses.size() == 2)
            mLabels = mLabels + " | " + statusLabelses.get(1).label;
        return mLabels;
    }

    /**
     * Holds the views common to every row layout. It does not bind itself; each subclass
     * constructor calls ButterKnife.bind, whose binding fills these fields through its super
     * constructor.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_type_label)
        TextView tvTypeLabel;
        @BindView(R.id.tv_number_label)
        TextView tvNumberLabel;
        @BindView(R.id.tv_status_label)
        TextView tvStatusLabel;
        @BindView(R.id.rl_messages)
        RelativeLayout rlMessages;
        @BindView(R.id.tv_message)
        TextView tvMsg;
        @BindView(R.id.tv_expire)
        TextView tvExpire;
        @BindView(R.id.ll_content)
        LinearLayout llContent;
        @BindView(R.id.tv_apply_at)
        TextView tvApplyAt;
        @BindView(R.id.tv_followup_user)
        TextView tvFollowupUser;
        /**
         * Only its visibility is changed, together with rlMessages.
         */
        @BindView(R.id.view_tips)
        View tips;

        BaseViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Row for type 1 orders, adding the pledge rate and loan amount views.
     */
    class LoanViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_pledge_rate)
        TextView tvPledgeRate;
        @BindView(R.id.tv_loan_amount)
        TextView tvLoanAmount;
        @BindView(R.id.tv_loan_amount_unit)
        TextView tvLoanAmountUint;

        LoanViewHolder(View itemView) {
            super(itemView);
            // Binding after super fills both this class's fields and the inherited shared ones.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Row for every order type other than 1 and 2.
     */
    class PurchaseViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_purchase_amount)
        TextView tvPurchaseAmount;
        @BindView(R.id.tv_total_price)
        TextView tvTotalPrice;
        @BindView(R.id.tv_total_price_unit)
        TextView tvTotalPriceUnit;
        @BindView(R.id.tv_seller_name)
        TextView tvSellerName;
        @BindView(R.id.tv_purchase_amount_unit)
        TextView tvPurchaseAmountUnit;

        PurchaseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Row for type 2 orders. It shares the ids tv_total_price and tv_seller_name with
     * PurchaseViewHolder but reads them from its own layout.
     */
    class BusinessViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_business_amount)
        TextView tvBusinessAmount;
        @BindView(R.id.tv_buyer_name)
        TextView tvBuyerName;
        @BindView(R.id.tv_business_amount_unit)
        TextView tvBusinessAmountUnit;
        @BindView(R.id.tv_total_price)
        TextView tvTotalPrice;
        @BindView(R.id.tv_sale_price)
        TextView tvSalePrice;
        @BindView(R.id.tv_price_type_sale)
        TextView tvPriceTypeSale;
        @BindView(R.id.tv_price_type_purchase)
        TextView tvPriceTypePurchase;
        @BindView(R.id.tv_seller_name)
        TextView tvSellerName;

        BusinessViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
