/*
 * Builds one goods row: inflates its own layout into itself, gives the wrapper a thin stroke and a
 * white fill, picks the category icon from GoodsDetailActivity.categoryIcons, and binds the item
 * with editable and purchase-mode flags.
 */
package com.pelrovia.supplier.goods.goods_detail;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelrovia.supplier.R;
import com.pelrovia.supplier.databinding.GoodsDetailBinding3;
import com.pelrovia.supplier.model.goods.GoodsDetail;
import com.pelrovia.supplier.utils.DeviceUtils;

public final class GoodsDetailItemView extends LinearLayout {
  public GoodsDetailItemView(Context context, GoodsDetail.GoodsDetailItem item, int pickupStatus, boolean purchaseMode) {
    super(context);
    GoodsDetailBinding3 binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_goods_detail_goods_pane,
        this, true);
    View view = binding.getRoot();

    GradientDrawable wrap = (GradientDrawable) view.findViewById(R.id.ll_item_wrap).getBackground();
    // mutate keeps the stroke and fill on this row's drawable instead of the shared resource
    // state.
    wrap.mutate();
    wrap.setStroke(DeviceUtils.dipToPx(context, 0.5f), Color.parseColor("#BCBCBC"));
    wrap.setColor(Color.WHITE);


    ImageView iv_cate_icon = view.findViewById(R.id.iv_cate_icon);
    // A categoryCode without an entry in GoodsDetailActivity.categoryIcons shows no icon.
    Integer icon = GoodsDetailActivity.categoryIcons.get(item.categoryCode);
    iv_cate_icon.setImageResource(icon != null ? icon : 0);
    binding.setGoodsDetail(item);
    // Editable only when pickupStatus is 2 and the item has a non-empty pickupPrice.
    binding.setEditable(pickupStatus == 2 &&
        !TextUtils.isEmpty(item.pickupPrice));
    binding.setPurchaseMode(purchaseMode);
  }
}
