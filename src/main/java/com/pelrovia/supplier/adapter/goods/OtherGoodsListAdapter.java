/*
 * Shows goods in a RecyclerView using the same item layout and tip-row layout as the main goods
 * list, but bindGood finds each view by resource id instead of through binding fields. bindGood
 * sets the icons, status label color, redemption-deadline panel, tip rows and trailing rows. The
 * good is then stored in the binding for the click handler, which opens the goods-detail screen
 * for the good's id. Status colors come from the static map on GoodsDetailActivity.
 */
package com.pelrovia.supplier.adapter.goods;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrovia.supplier.R;
import com.pelrovia.supplier.databinding.GoodsListItemBinding;
import com.pelrovia.supplier.databinding.MessageBinding;
import com.pelrovia.supplier.goods.goods_detail.GoodsDetailActivity;
import com.pelrovia.supplier.model.Plain;
import com.pelrovia.supplier.model.goods.GoodsList;
import com.pelrovia.supplier.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class OtherGoodsListAdapter extends RecyclerView.Adapter<OtherGoodsListAdapter.ViewHolder> {
    /**
     * The constructor replaces this initializer with its argument, which may be null; getItemCount
     * then reports zero.
     */
    private List<GoodsList.Good> goods = new ArrayList<>();

    public OtherGoodsListAdapter(List<GoodsList.Good> goods) {
        this.goods = goods;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        GoodsListItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                        R.layout.item_list_goods, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GoodsList.Good good = goods.get(position);
        holder.bindGood(good);
        // onClick reads the good back from the binding, so this must run on every bind.
        holder.getBinding().setGood(good);
    }

    @Override
    public int getItemCount() {
        return this.goods == null ? 0 : this.goods.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private GoodsListItemBinding binding;

        public ViewHolder(GoodsListItemBinding binding) {
            super(binding.getRoot());
            this.itemView.setOnClickListener(this);
            this.binding = binding;
        }

        public GoodsListItemBinding getBinding() {
            return binding;
        }

        public void bindGood(GoodsList.Good good) {
            View layoutView = this.itemView;
            // Every category icon is hidden first because holders are recycled; an id missing from
            // the layout is skipped rather than causing a failure.
            int[] categoryIconIds = {R.id.iv_goods_pork, R.id.iv_goods_chicken, R.id.iv_goods_duck,
                    R.id.iv_goods_beef, R.id.iv_goods_lamb, R.id.iv_goods_seafood, R.id.iv_goods_other};
            for (int iconId : categoryIconIds) {
                View iconView = layoutView.findViewById(iconId);
                if (iconView != null) {
                    iconView.setVisibility(View.GONE);
                }
            }
            for (GoodsList.Good.Category category : good.categories) {
                String categoryCode = category.code;

                View categoryView = null;
                // Only the seven listed codes map to an icon; any other code leaves categoryView
                // null and shows nothing. A null code makes the string switch throw
                // NullPointerException.
                switch (categoryCode) {
                    case "CT_PORK": {
                        categoryView = layoutView.findViewById(R.id.iv_goods_pork);
                        break;
                    }
                    case "CT_CHICKEN": {
                        categoryView = layoutView.findViewById(R.id.iv_goods_chicken);
                        break;
                    }
                    case "CT_DUCK": {
                        categoryView = layoutView.findViewById(R.id.iv_goods_duck);
                        break;
                    }
                    case "CT_BEEF": {
                        categoryView = layoutView.findViewById(R.id.iv_goods_beef);
                        break;
                    }
                    case "CT_LAMB": {
                        categoryView = layoutView.findViewById(R.id.iv_goods_lamb);
                        break;
                    }
                    case "CT_SEAFOOD": {
                        categoryView = layoutView.findViewById(R.id.iv_goods_seafood);
                        break;
                    }
                    case "CT_OTHER": {
                        categoryView = layoutView.findViewById(R.id.iv_goods_other);
                        break;
                    }
                }

                if (categoryView != null) {
                    categoryView.setVisibility(View.VISIBLE);
                }
            }

            // When the layout has no status label wrap, the color step is skipped. mutate keeps
            // the new color from reaching other views that share the background drawable, and
            // statuses absent from statusColors leave the color unchanged.
            View statusLabelView = layoutView.findViewById(R.id.ll_status_label_wrap);
            if (statusLabelView != null) {
                GradientDrawable shape = (GradientDrawable) statusLabelView.getBackground();
                shape.mutate();
                if (GoodsDetailActivity.statusColors.containsKey(good.status)) {
                    shape.setColor(GoodsDetailActivity.statusColors.get(good.status));
                }
            }

            // The layout must contain this view and ll_tip_container, since neither lookup is
            // null-checked.
            TextView expirePanel = layoutView.findViewById(R.id.tv_expire_panel);

            // Statuses 5 and 6 hide the panel and every other status shows it, whereas
            // GoodsListAdapter shows the panel only for status 1.
            if (good.status == 6 || good.status == 5)
                expirePanel.setVisibility(View.GONE);
            else {
                expirePanel.setVisibility(View.VISIBLE);
                if (good.expireDays != null && good.expireDays.length() > 0) {
                    // Example traces: "12" gives a gray background and gray text; "4" keeps the
                    // gray background with the days in another color; "0" and "-2" fall to the
                    // last branch with the #FF711E background and white text. A non-numeric string
                    // makes parseInt throw NumberFormatException.
                    int expireDays = Integer.parseInt(good.expireDays);
                    GradientDrawable shape = (GradientDrawable) expirePanel.getBackground();
                    shape.mutate();
                    String html;
                    if (expireDays > 10) {
                        shape.setColor(Color.parseColor("#EAEAEA"));
                        html = "<font color=#6F6F6F>赎货期限  " + expireDays + "天</font>";
                    } else if (expireDays > 0) {
                        html = "<font color=#6F6F6F>赎货期限</font>  <font color=#FF4900>" + expireDays + "天</font>";
                        shape.setColor(Color.parseColor("#EAEAEA"));
                    } else {
                        shape.setColor(Color.parseColor("#FF711E"));
                        html = "<font color=#ffffff>赎货期限  " + expireDays + "天</font>";
                    }
                    expirePanel.setText(Html.fromHtml(html));
                } else {
                    // A null or empty expireDays shows a dashed placeholder.
                    expirePanel.setText(Html.fromHtml("<font color=#6F6F6F>赎货期限  - - -</font>"));
                }
            }

            LinearLayout tipContainer = layoutView.findViewById(R.id.ll_tip_container);
            // Clearing first stops a recycled row from keeping the tip rows of the good it showed
            // before. good.messages must be non-null for the loop.
            tipContainer.removeAllViews();
            for (Plain.Message message : good.messages) {
                String text = message.label;
                OtherGoodsTipRow tipRow = new OtherGoodsTipRow(layoutView.getContext(), message);
                tipContainer.addView(tipRow);
            }

            ArrayList<View> lastRows = ViewUtils.findViewsByTag((ViewGroup) layoutView, "last_row");
            // Trailing rows returned for the last_row tag are hidden only for statuses 5 and 6
            // with no messages, for example status 5 with an empty message list; any message keeps
            // them visible.
            if ((good.status == 6 || good.status == 5) && (good.messages == null || good.messages.size() == 0)) {
                for (View row : lastRows) {
                    row.setVisibility(View.GONE);
                }
            } else {
                for (View row : lastRows) {
                    row.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onClick(View v) {
            int goodsId = binding.getGood().id;
            Context context = itemView.getContext();
            Intent intent = GoodsDetailActivity.createIntent(context, goodsId);
            context.startActivity(intent);
        }
    }

    public static class OtherGoodsTipRow extends LinearLayout {
        /**
         * Kept from the constructor; the bound layout receives the same message.
         */
        private Plain.Message message;

        public OtherGoodsTipRow(Context context, Plain.Message message) {
            super(context);
            this.message = message;
            MessageBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_goods_list_tip_row, this, true);
            binding.setMessage(message);
        }
    }
}
