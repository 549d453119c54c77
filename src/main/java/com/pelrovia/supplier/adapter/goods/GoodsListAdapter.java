/*
 * Shows goods in a RecyclerView, each row a data-bound card. bindGood sets the card's category
 * icons, status label color, redemption-deadline panel, tip rows and trailing rows by hand.
 * onBindViewHolder then hands the good to the binding, and the holder's click handler reads that
 * bound good back to open the goods-detail screen for its id. Status colors come from a static map
 * on GoodsDetailActivity.
 */
package com.pelrovia.supplier.adapter.goods;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelrovia.supplier.R;
import com.pelrovia.supplier.databinding.GoodsListItemBinding;
import com.pelrovia.supplier.databinding.MessageBinding;
import com.pelrovia.supplier.goods.goods_detail.GoodsDetailActivity;
import com.pelrovia.supplier.model.Plain;
import com.pelrovia.supplier.model.goods.GoodsList;
import com.pelrovia.supplier.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodsListAdapter extends RecyclerView.Adapter<GoodsListAdapter.ViewHolder> {

    private List<GoodsList.Good> goods = new ArrayList<>();

    public GoodsListAdapter(List<GoodsList.Good> goods) {
        this.goods = goods;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        GoodsListItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_list_goods, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GoodsList.Good good = goods.get(position);
        holder.bindGood(good);

        // onClick reads the good back from the binding, so every bind must store the current good
        // here.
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
            // The click listener is set once per holder rather than per bind, because the holder
            // looks up its current good at click time.
            this.itemView.setOnClickListener(this);
            this.binding = binding;
        }

        public GoodsListItemBinding getBinding() {
            return binding;
        }

        void bindGood(GoodsList.Good good) {
            View itemView = this.itemView;

            // All icons are hidden first because holders are recycled; without this, a row would
            // keep icons from the good it showed before.
            binding.porkIcon.setVisibility(View.GONE);
            binding.chickenIcon.setVisibility(View.GONE);
            binding.duckIcon.setVisibility(View.GONE);
            binding.beefIcon.setVisibility(View.GONE);
            binding.lambIcon.setVisibility(View.GONE);
            binding.seafoodIcon.setVisibility(View.GONE);
            binding.otherIcon.setVisibility(View.GONE);

            // Each matching code turns on one icon, so duplicate codes do no harm and unknown
            // codes show nothing. For example, codes CT_BEEF and CT_DUCK leave only those two
            // icons visible, and CT_PREPARED turns on the other icon. good.categories must be
            // non-null.
            for (GoodsList.Good.Category category : good.categories) {
                if (category.code.equals("CT_PORK")) {
                    binding.porkIcon.setVisibility(View.VISIBLE);
                }
                if (category.code.equals("CT_CHICKEN")) {
                    binding.chickenIcon.setVisibility(View.VISIBLE);
                }
                if (category.code.equals("CT_DUCK")) {
                    binding.duckIcon.setVisibility(View.VISIBLE);
                }
                if (category.code.equals("CT_BEEF")) {
                    binding.beefIcon.setVisibility(View.VISIBLE);
                }
                if (category.code.equals("CT_LAMB")) {
                    binding.lambIcon.setVisibility(View.VISIBLE);
                }
                if (category.code.equals("CT_SEAFOOD")) {
                    binding.seafoodIcon.setVisibility(View.VISIBLE);
                }
                if ("CT_PREPARED".equals(category.code)) {
                    binding.otherIcon.setVisibility(View.VISIBLE);
                }
            }

            // mutate gives this view its own drawable state, so the color change does not recolor
            // other views that share the same background resource. Only statuses present in
            // statusColors change the color.
            if (binding.statusLabelWrap != null) {
                GradientDrawable shape = (GradientDrawable) binding.statusLabelWrap.getBackground();
                shape.mutate();
                if (GoodsDetailActivity.statusColors.containsKey(good.status)) {
                    shape.setColor(GoodsDetailActivity.statusColors.get(good.status));
                }
            }

            // The background and text are reset before branching, so a recycled panel starts from
            // the same gray and empty text.
            GradientDrawable shape = (GradientDrawable) binding.expirePanel.getBackground();
            shape.mutate();
            shape.setColor(Color.parseColor("#EAEAEA"));

            binding.expirePanel.setText("");

            if (good.status == 1) {
                binding.expirePanel.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(good.expireDays)) {
                    // Example traces: "15" takes the first branch with gray text; "10" or "0" take
                    // the second branch, where the label and the days get separate colors; "-3"
                    // gets the #FF711E background and white text. A non-numeric string makes
                    // parseInt throw NumberFormatException.
                    int expireDays = Integer.parseInt(good.expireDays);
                    String html;
                    if (expireDays > 10) {
                        shape.setColor(Color.parseColor("#EAEAEA"));
                        html = "<font color=#6F6F6F>赎货期限  " + expireDays + "天</font>";
                    } else if (expireDays >= 0) {
                        html = "<font color=#FF4545>赎货期限</font>  <font color=#FF4900>" + expireDays + "天</font>";
                        shape.setColor(Color.parseColor("#EAEAEA"));
                    } else {
                        shape.setColor(Color.parseColor("#FF711E"));
                        html = "<font color=#FFFFFF>赎货期限  " + expireDays + "天</font>";
                    }
                    binding.expirePanel.setText(Html.fromHtml(html));
                } else {
                    // A null or empty expireDays shows a dashed placeholder instead of a number.
                    binding.expirePanel.setText(Html.fromHtml("<font color=#6F6F6F>赎货期限  - - -</font>"));
                }

            } else {
                binding.expirePanel.setVisibility(View.GONE);
            }

            if (good.status == 6) {
                binding.expirePanel.setVisibility(View.GONE);
            }

            // Old tip rows are removed first; otherwise each rebind would append to the rows of
            // the previously shown good.
            binding.tipContainer.removeAllViews();
            for (Plain.Message message : good.messages) {
                String text = message.label;
                GoodsTipRow tipRow = new GoodsTipRow(itemView.getContext(), message);
                binding.tipContainer.addView(tipRow);
            }

            // Tip rows are built for every good, but the container is shown only for statuses 2, 3
            // and 4.
            if (good.status == 3 || good.status == 2 || good.status == 4)  {
                binding.tipContainer.setVisibility(View.VISIBLE);
            } else {
                binding.tipContainer.setVisibility(View.GONE);
            }

            // The views returned for the last_row tag are hidden together when subStatus is 600 or
            // 604 and the good has no messages, and shown otherwise.
            ArrayList<View> lastRows = ViewUtils.findViewsByTag((ViewGroup) itemView, "last_row");
            if ((good.subStatus == 600 || good.subStatus == 604) && (good.messages == null || good.messages.size() == 0)) {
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

    public static class GoodsTipRow extends LinearLayout {

        public GoodsTipRow(Context context, Plain.Message message) {
            super(context);
            // Inflating with attachToRoot true adds the message layout as a child of this row.
            MessageBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_goods_list_tip_row, this, true);
            binding.setMessage(message);
        }
    }
}
