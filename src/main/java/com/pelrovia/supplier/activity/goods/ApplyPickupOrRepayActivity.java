/*
 * Lets the user choose how much of each goods item to pick up or repay, either the whole amount or
 * partial amounts, and then passes that choice to a confirmation screen. The goods list arrives as
 * a serializable intent extra and is edited in place. Three things edit it: the adapter callback,
 * the row click listener and the whole/partial toggle, and all three share the selectAll flag. On
 * submit the non-zero picks are turned into data twice: once into display rows, and once into a
 * JSON list of ids with a quantity or weight, along with running totals.
 */
package com.pelrovia.supplier.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.app.view.bottombuttons.BottomButtons;
import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.adapter.goods.GoodsDetailAdapter;
import com.pelrovia.supplier.adapter.goods.TextBundle;
import com.pelrovia.supplier.base.BaseActivity;
import com.pelrovia.supplier.model.goods.GoodsDetail;
import com.pelrovia.supplier.utils.DecimalUtils;
import com.pelrovia.supplier.utils.ListUtils;
import com.google.gson.Gson;

import io.reactivex.Observable;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ApplyPickupOrRepayActivity extends BaseActivity {


    @BindView(R.id.listView)
    ListView listView;

    /*部分 全部*/
    @BindView(R.id.tv_select_part)
    TextView tvSelectPart;

    @BindView(R.id.tv_select_all)
    TextView tvSelectAll;

    @BindView(R.id.ll_select_mode)
    LinearLayout llSelectMode;

    @BindView(R.id.bottom_buttons)
    BottomButtons bottomButtons;

    private List<GoodsDetail.GoodsDetailItem> goodsDetails;
    private boolean selectAll;
    private GoodsDetailAdapter goodsAdapter;
    private int goodsId;
    private String priceUnit;
    private String totalCount = "";
    private String totalAmount = "";
    private String totalWeight = "";

    List<TextBundle> pickupModels;

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        // Intent extra "type" 0 titles the screen as a pickup application; any other value titles
        // it as a repayment application.
        setTitleText(getIntent().getIntExtra("type", 0) == 0 ? "申请提货" : "申请还款");
        goodsDetails = (List<GoodsDetail.GoodsDetailItem>) getIntent().getSerializableExtra("goods_detail");
        goodsId = getIntent().getIntExtra("goods_id", 0);
        // The callback fires when a row's pick changes. In whole mode, a pick that no longer
        // equals the item's full quantity (pricingType 1) or full weight (pricingType 2) switches
        // the toggle display to partial. The other rows' picks stay as they are.
        goodsAdapter = new GoodsDetailAdapter(goodsDetails, this, item -> {
            if(item.pricingType == 1) {
                if(selectAll) {
                    if(!item.pick.get().equals(item.quantity)) {
                        selectAll = false;
                        updateSelectModeView(selectAll);
                    }
                }
            } else if(item.pricingType == 2){
                if(selectAll) {
                    if(!item.pick.get().equals(item.weight)) {
                        selectAll = false;
                        updateSelectModeView(selectAll);
                    }
                }
            }
        });
        listView.setAdapter(goodsAdapter);
        // Tapping a row only flips its isSelected flag and leaves its pick amount unchanged.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            goodsDetails.get(position).isSelected.set(!goodsDetails.get(position).isSelected.get());
            goodsAdapter.notifyDataSetChanged();
        });

        // Starts in partial mode, because selectAll defaults to false, and this clears every pick
        // to an empty string.
        updateSelectModeView(selectAll);
        applyPickSelection(selectAll);

        llSelectMode.setOnClickListener(v -> {
            selectAll = !selectAll;
            updateSelectModeView(selectAll);
            applyPickSelection(selectAll);
        });
        bottomButtons.setListener(v -> submit());
    }

    private void updateSelectModeView(boolean selectAll) {
        if(selectAll) {
            tvSelectAll.setTextColor(getResources().getColor(R.color.white));
            tvSelectAll.setBackgroundResource(R.drawable.bg_selectgood_mode);

            tvSelectPart.setTextColor(getResources().getColor(R.color.text_9e));
            tvSelectPart.setBackgroundResource(R.drawable.bg_selectgood_normal);
        }else {
            tvSelectPart.setTextColor(getResources().getColor(R.color.white));
            tvSelectPart.setBackgroundResource(R.drawable.bg_selectgood_mode);

            tvSelectAll.setTextColor(getResources().getColor(R.color.text_9e));
            tvSelectAll.setBackgroundResource(R.drawable.bg_selectgood_normal);
        }
    }

    /**
     * In whole mode each item's pick becomes its full quantity when pricingType is 1, and its full
     * weight otherwise. In partial mode every pick is cleared. The adapter is refreshed once after
     * the loop.
     */
    private void applyPickSelection(boolean selectAll) {
        for(GoodsDetail.GoodsDetailItem item:goodsDetails) {
            item.isSelected.set(this.selectAll);
            if(item.pricingType == 1) {
                item.pick.set(selectAll ? item.quantity : "");
            } else {
                item.pick.set(selectAll ? item.weight : "");
            }
        }

        goodsAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_pickup_or_repay;
    }

    public void submit() {
        // The totals are reset because the second stream below adds onto them, so a repeated
        // submit would otherwise count items twice.
        this.totalCount = "";
        this.totalAmount = "";
        this.totalWeight = "";

        Intent intent = new Intent(ApplyPickupOrRepayActivity.this, ConfirmPickUpActivity2.class);

        // With no scheduler this stream runs synchronously, so pickupModels and the
        // "pickup_models" extra are already set when the emptiness check below runs. Items with an
        // empty or "0" pick are skipped.
        Observable.fromIterable(goodsDetails)
                .filter(it -> !TextUtils.isEmpty(it.pick.get()) && !it.pick.get().equals("0"))
                .map(it -> {
                    TextBundle textBundle = new TextBundle();

                    // priceUnit is taken from the first kept item only and is not reset between
                    // submits.
                    if(TextUtils.isEmpty(priceUnit)) priceUnit = it.totalPriceUnit;
                    if (!TextUtils.isEmpty(it.pick.get()) && !it.pick.get().equals("0")) {
                        // Piece-priced items show the piece count with the "件" unit and a kg
                        // amount derived from spec and pick. Other items show "---" and use the
                        // pick itself as the kg amount.
                        if (it.pricingType == 1) {
                            // 提货件数
                            textBundle.amount = "" + DecimalUtils.multiplyStrings(it.spec, it.pick.get());
                            textBundle.value = it.pick.get();
                            textBundle.valueUnit = "件";
                        } else {
                            textBundle.value = "---";
                            textBundle.valueUnit = "";
                            textBundle.amount = it.pick.get();
                        }
                        textBundle.amountUnit = "kg";
                        // The brand is added in parentheses only when it is non-empty.
                        textBundle.label = it.name + (it.brand.length() > 0 ? "(" + it.brand + ")" : "");
                    }
                    return textBundle;
                }).toList().subscribe(list -> {
            pickupModels = list;
            intent.putExtra("pickup_models", (Serializable) list);
        });

        if(ListUtils.isEmpty(pickupModels)) {
            AppContext.showToast("请选择货物");
            return;
        }

        // Builds the request body: one map per kept item, holding its id and either a quantity
        // (pricingType 1) or a weight. Each item also adds to the value and weight totals; the
        // count total grows only for piece-priced items.
        Observable.fromIterable(goodsDetails)
                .filter(it -> !TextUtils.isEmpty(it.pick.get()) && !it.pick.get().equals("0"))
                .map(it -> {
                    Map<String, Object> map = new ArrayMap<>();
                    if (it.pricingType == 1) {

                        map.put("quantity", it.pick.get());
                        // 货值 件数  重量
                        totalAmount = "" + DecimalUtils.sum(new String[]{totalAmount, "" + DecimalUtils.multiplyStrings(it.price, it.pick.get())});
                        totalCount = DecimalUtils.sum(new String[]{totalCount, it.pick.get()});
                        totalWeight = "" + DecimalUtils.sum(new String[]{totalWeight, "" + DecimalUtils.multiplyStrings(it.spec, it.pick.get())});

                    } else {
                        // 提货重量
                        // 货值
                        map.put("weight", it.pick.get());
                        totalAmount = "" + DecimalUtils.sum(new String[]{totalAmount, "" + DecimalUtils.multiplyStrings(it.price, it.pick.get())});
                        totalWeight = "" + DecimalUtils.sum(new String[]{totalWeight, it.pick.get()});
                    }
                    map.put("id", it.id);
                    return map;
                }).toList()
                .map(list -> new Gson().toJson(list))
                .subscribe(it -> {
                    // The list of maps has been serialized with Gson, and that JSON string is sent
                    // as the "details" extra.
                    intent.putExtra("goods_id", goodsId);
                    intent.putExtra("total_count", totalCount);
                    intent.putExtra("total_weight", totalWeight);
                    intent.putExtra("total_amount", totalAmount);
                    // The next screen always receives type 1 from this path.
                    intent.putExtra("type", 1);
                    intent.putExtra("details", it);
                    intent.putExtra("price_unit",priceUnit);
                    startActivity(intent);
                });
    }
}
