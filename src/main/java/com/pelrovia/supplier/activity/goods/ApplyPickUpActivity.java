/*
 * Lets the user choose how many units of each goods item to pick up (or, depending on an intent
 * extra, to repay), keeps running totals, and passes the choice on to ConfirmPickUpActivity.
 * bindViews reads the GoodsDetail extra, then populateGoodsList filters its items and builds one
 * PickRowView per item. Each row's constructor appends its EditText to quantityInputs, so input i
 * belongs to goodsDetails item i. Every edit re-sums count, weight and price over all inputs into
 * shared fields shown in the summary views. The all/part toggle fills or clears every input, and
 * submitPickUp builds the request details and an EstimateBill from the same inputs.
 */
package com.pelrovia.supplier.activity.goods;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.app.view.bottombuttons.BottomButtons;
import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.base.BaseDataBindingActivity;
import com.pelrovia.supplier.databinding.GoodsDetailBinding;
import com.pelrovia.supplier.databinding.GoodsDetailBinding4;
import com.pelrovia.supplier.goods.goods_detail.GoodsDetailActivity;
import com.pelrovia.supplier.model.goods.EstimateBill;
import com.pelrovia.supplier.model.goods.GoodsDetail;
import com.pelrovia.supplier.utils.DecimalUtils;
import com.pelrovia.supplier.utils.NumberUtils;
import com.google.gson.Gson;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ApplyPickUpActivity extends BaseDataBindingActivity {

    @BindView(R.id.txt_count)
    TextView txtCount;
    @BindView(R.id.txt_quantity)
    TextView txtQuantity;
    @BindView(R.id.txt_price)
    TextView txtPrice;
    @BindView(R.id.bottom_buttons)
    BottomButtons bottomButtons;
    @BindView(R.id.tv_select_part)
    TextView tvSelectPart;
    @BindView(R.id.tv_select_all)
    TextView tvSelectAll;
    @BindView(R.id.ll_select_mode)
    LinearLayout llSelectMode;

    /**
     * Item list read from the intent; populateGoodsList replaces its goodsDetails with the
     * filtered list, and collectPickWeights writes weight and quantity2 back into its items.
     */
    private GoodsDetail goodsDetail;
    private Gson gson = new Gson();

    /**
     * Reused on each submit: it is cleared in refreshPickPanes and cleared again before being
     * rebuilt in submitPickUp.
     */
    private List<EstimateBill.GoodsDetail> billDetails = new ArrayList<>();
    /**
     * Parallel to goodsDetail.goodsDetails: filled in row order by PickRowView constructors and
     * read by index in the watcher, in refreshPickPanes and in submitPickUp.
     */
    private List<EditText> quantityInputs = new ArrayList<>();

    /**
     * Summary totals shared by all row watchers; each text change resets and recomputes them, and
     * submitPickUp reads totalCount and totalWeight.
     */
    private int totalCount = 0;
    private int pickType;
    private String totalWeight = "0";
    private String totalPrice = "0";
    /**
     * false marks the 'part' button as active and true the 'all' button; llSelectMode toggles it.
     */
    private boolean selectMode;

    /**
     * Only the goods detail is put in the intent, so the activity reads type 0 unless a caller
     * adds a 'type' extra.
     */
    public static Intent createIntent(Context context, GoodsDetail goodsDetail) {
        Intent intent = new Intent(context, ApplyPickUpActivity.class);
        intent.putExtra("goods_detail", goodsDetail);
        return intent;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        Intent intent = getIntent();
        goodsDetail = (GoodsDetail) intent.getSerializableExtra("goods_detail");
        pickType = intent.getIntExtra("type", 0);
        // Type 0 titles the screen as a pick-up request and any other value as a repayment
        // request; submitPickUp passes the type on to the confirm screen.
        setTitleText(pickType == 0 ? "申请提货" : "申请还款");

        GoodsDetailBinding binding = (GoodsDetailBinding) this.binding;
        binding.setGoodsDetail(goodsDetail);

        // Styles the toggle for the initial false state; no PickRowView has been added yet, so
        // refreshPickPanes has no row to change.
        updateSelectMode(selectMode);
        llSelectMode.setOnClickListener(v -> {
            selectMode = !selectMode;
            updateSelectMode(selectMode);
        });
        bottomButtons.setListener(s -> submitPickUp());

        // Rows are built after the listeners are set, and each row registers its input in
        // quantityInputs as it is created.
        populateGoodsList();
    }

    /**
     * Highlights the active button (white text on the mode background), dims the other one, then
     * applies the mode to the rows through refreshPickPanes.
     */
    private void updateSelectMode(boolean selectMode) {
        if (selectMode) {
            tvSelectAll.setTextColor(getResources().getColor(R.color.white));
            tvSelectAll.setBackgroundResource(R.drawable.bg_selectgood_mode);
            tvSelectPart.setTextColor(getResources().getColor(R.color.text_9e));
            tvSelectPart.setBackgroundResource(R.drawable.bg_selectgood_normal);
        } else {
            tvSelectPart.setTextColor(getResources().getColor(R.color.white));
            tvSelectPart.setBackgroundResource(R.drawable.bg_selectgood_mode);
            tvSelectAll.setTextColor(getResources().getColor(R.color.text_9e));
            tvSelectAll.setBackgroundResource(R.drawable.bg_selectgood_normal);
        }
        refreshPickPanes();
    }

    private void populateGoodsList() {
        // No scheduler is given, so this runs synchronously and goodsDetails holds the filtered
        // list before the rows below are built. Items whose quantity is the string "0" are
        // dropped, and for pricingType 2 the spec is replaced by DecimalUtils.divideSafe of weight
        // and quantity with 10 as its last argument. An error is only logged, and the list is then
        // not replaced.
        Observable.fromIterable(goodsDetail.goodsDetails)
                .filter(goodsDetailItem -> !goodsDetailItem.quantity.equals("0"))
                .map(goodsDetailItem -> {
                    if (goodsDetailItem.pricingType == 2) {
                        if (goodsDetailItem.quantity.equals("0")) {
                            goodsDetailItem.spec = "" + "0";
                        } else {
                            goodsDetailItem.spec = DecimalUtils.divideSafe(goodsDetailItem.weight,
                                    goodsDetailItem.quantity, 10) + "";
                        }
                    }
                    return goodsDetailItem;
                })
                .toList()
                .subscribe(goodsDetailItems -> goodsDetail.goodsDetails = goodsDetailItems,
                        throwable -> Log.e("ApplyPickUpActivity", "accept: ", throwable));
        LinearLayout linearLayout = findViewById(R.id.ll_goods_detail_list);
        if (linearLayout != null) {
            // Removes any earlier rows; a null or empty list hides the container instead.
            linearLayout.removeAllViews();
            if (goodsDetail.goodsDetails == null || goodsDetail.goodsDetails.size() <= 0) {
                linearLayout.setVisibility(View.GONE);
            } else {
                for (GoodsDetail.GoodsDetailItem item : goodsDetail.goodsDetails) {
                    // Each construction appends one entry to quantityInputs, in list order.
                    final PickRowView row = new PickRowView(this, item);
                    // The first tap shows the row's pick pane. Tapping again hides it, switches
                    // back to part mode (which hides every visible row's pane and clears its
                    // input) and clears this row's input.
                    row.setOnClickListener(view -> {
                        if (view.findViewById(R.id.rl_pick_pane).getVisibility() == View.GONE) {
                            view.findViewById(R.id.rl_pick_pane).setVisibility(View.VISIBLE);
                        } else {
                            view.findViewById(R.id.rl_pick_pane).setVisibility(View.GONE);
                            selectMode = false;
                            updateSelectMode(selectMode);
                            row.setWeightPick("");
                        }
                    });
                    linearLayout.addView(row);
                    linearLayout.setVisibility(View.VISIBLE);
                    // Shows the current totalPrice, "0" at this point, with the item's price unit;
                    // each row overwrites the text, so the last item's unit is the one left.
                    txtPrice.setText(NumberUtils.formatNumberString(totalPrice) +
                            item.totalPriceUnit);
                }
            }
        }
    }

    /**
     * Builds the request details with one {id, quantity} map per row whose input is non-empty and
     * parses to a non-zero number. For each non-empty input it also stores the input as the item's
     * weight and input × spec as quantity2; input 3 with spec 2.5 gives quantity2 "7.5". Child
     * index i addresses goodsDetails, relying on the row order. If parsing or the write-back
     * throws, it shows a toast and returns null.
     */
    private ArrayList<HashMap<String, String>> collectPickWeights() {
        ArrayList<HashMap<String, String>> detailArray = new ArrayList<>();
        LinearLayout linearLayout = findViewById(R.id.ll_goods_detail_list);
        if (linearLayout != null) {
            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                View child = linearLayout.getChildAt(i);
                if (child instanceof PickRowView) {
                    PickRowView row = (PickRowView) child;
                    int gdId = row.getDetail().id;
                    String weightPick = row.getWeightPick();
                    try {
                        if (!TextUtils.isEmpty(weightPick)) {
                            if (Float.parseFloat(weightPick) != 0) {
                                HashMap<String, String> detail = new HashMap<>();
                                detail.put("id", Integer.toString(gdId));
                                detail.put("quantity", weightPick);
                                detailArray.add(detail);
                            }
                            goodsDetail.goodsDetails.get(i).weight = weightPick;
                            goodsDetail.goodsDetails.get(i).quantity2 = "" + Double.parseDouble(weightPick)
                                    * Double.parseDouble(goodsDetail.goodsDetails.get(i).spec);
                        }
                    } catch (Exception e) {
                        AppContext.showToast("请正确输入数量");
                        return null;
                    }
                }
            }
        }
        return detailArray;
    }

    /**
     * Applies selectMode to every visible row. In 'all' mode each input is set to the item's full
     * quantity and its pane is shown; otherwise panes are hidden and inputs cleared. Each setText
     * fires the row's watcher, so the totals are recomputed. billDetails is emptied first in both
     * cases.
     */
    private void refreshPickPanes() {
        if (billDetails != null) {
            billDetails.clear();
        } else {
            billDetails = new ArrayList<>();
        }

        LinearLayout linearLayout = findViewById(R.id.ll_goods_detail_list);
        if (selectMode) {
            if (linearLayout != null) {
                for (int i = 0; i < linearLayout.getChildCount(); i++) {
                    View child = linearLayout.getChildAt(i);
                    if (child instanceof PickRowView) {
                        if (child.getVisibility() == View.VISIBLE) {
                            PickRowView row = (PickRowView) child;
                            row.setWeightPick(row.getTotalWeight());
                            child.findViewById(R.id.rl_pick_pane).setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        } else {
            if (linearLayout != null) {
                for (int i = 0; i < linearLayout.getChildCount(); i++) {
                    View child = linearLayout.getChildAt(i);
                    if (child instanceof PickRowView) {
                        if (child.getVisibility() == View.VISIBLE) {
                            child.findViewById(R.id.rl_pick_pane).setVisibility(View.GONE);
                            // quantityInputs is indexed by child position, relying on the
                            // container holding only the rows, in creation order.
                            quantityInputs.get(i).setText("");
                        }
                    }
                }
            }
        }
    }

    private void submitPickUp() {
        // A zero total count means no units were entered, so the user is asked for a quantity and
        // nothing is sent.
        if (totalCount == 0) {
            AppContext.showToast("请正确输入数量!");
            return;
        }
        // null means an input failed to parse, and the toast has already been shown.
        if (collectPickWeights() == null) {
            return;
        }
        // The second call rebuilds the same list for Gson to serialize; its writes into
        // goodsDetails repeat the same values.
        String details = gson.toJson(collectPickWeights());
        Intent intent = new Intent(this, ConfirmPickUpActivity.class);
        intent.putExtra("id", goodsDetail.goods.id);
        intent.putExtra("details", details);

        EstimateBill estimateBill = new EstimateBill();
        billDetails.clear();
        // Adds one EstimateBill line per input that is neither empty nor "0"; countWeight is the
        // input times the item's spec, so 4 with spec 2.5 gives a product of 10.
        for (int i = 0; i < quantityInputs.size(); i++) {
            if (!TextUtils.isEmpty(quantityInputs.get(i).getText().toString().trim()) &&
                    !quantityInputs.get(i).getText().toString().trim().equals("0")) {
                EstimateBill.GoodsDetail detail = new EstimateBill.GoodsDetail();
                detail.brand = goodsDetail.goodsDetails.get(i).brand;
                detail.name = goodsDetail.goodsDetails.get(i).name;
                detail.weight = goodsDetail.goodsDetails.get(i).weight;
                detail.weightUnit = goodsDetail.goodsDetails.get(i).quantityUnit;
                detail.totalPrice = goodsDetail.goodsDetails.get(i).totalPrice;
                detail.totalPriceUnit = goodsDetail.goodsDetails.get(i).totalPriceUnit;
                detail.countWeight = "" + DecimalUtils.multiplyStrings(quantityInputs.get(i).getText().toString().trim(), goodsDetail.goodsDetails.get(i).spec);
                detail.countWeightUnit = goodsDetail.goodsDetails.get(i).weightUnit;
                billDetails.add(detail);
            }
        }
        // The totals come from the last watcher pass, and the summary views' current text is
        // passed along with them.
        estimateBill.countWeight = totalWeight + "";
        estimateBill.countQuantity = totalCount + "";
        estimateBill.goodsDetails = billDetails;
        intent.putExtra("goods_id", goodsDetail.goods.id);
        intent.putExtra("estimate_bill", estimateBill);
        intent.putExtra("total_count", txtCount.getText());
        intent.putExtra("total_weight", txtQuantity.getText());
        intent.putExtra("total_amount", txtPrice.getText());
        intent.putExtra("type", pickType);
        startActivity(intent);
    }

    /**
     * A non-static inner class, so its watcher can update the activity's shared totals and summary
     * views; there is one instance per goods item.
     */
    public final class PickRowView extends LinearLayout {
        private GoodsDetail.GoodsDetailItem detailItem;
        private EditText weightInput;
        private TextView weightView;

        public PickRowView(Context context, GoodsDetail.GoodsDetailItem detailItem) {
            super(context);
            GoodsDetailBinding4 binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                    R.layout.view_apply_pick_up_goods_detail_row, this, true);
            weightView = findViewById(R.id.txt_weight);
            weightInput = findViewById(R.id.et_weight_pick);
            quantityInputs.add(weightInput);
            weightInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Totals restart from zero and are summed over every input on each change. The
                    // price per row is price × count for pricingType 1, otherwise price × count ×
                    // spec. For example, 100 × 4 × 2.5 gives 1000.
                    totalCount = 0;
                    totalWeight = "0";
                    totalPrice = "0";
                    // The row's own weight line shows input × spec in the item's weight unit, or 0
                    // when the input is empty.
                    if (TextUtils.isEmpty(getWeightPick())) {
                        weightView.setText("重量：0" + detailItem.weightUnit);
                    } else {
                        weightView.setText("重量:" + NumberUtils.formatNumberString(DecimalUtils.multiplyStrings(getWeightPick(), detailItem.spec))
                                + detailItem.weightUnit);
                    }

                    for (int i = 0; i < quantityInputs.size(); i++) {
                        GoodsDetail.GoodsDetailItem goodsDetail = ApplyPickUpActivity.this.goodsDetail.goodsDetails.get(i);
                        if (!TextUtils.isEmpty(quantityInputs.get(i).getText())) {
                            String quatity = quantityInputs.get(i).getText().toString();
                            if (goodsDetail.pricingType == 1) {
                                totalPrice = DecimalUtils.sum(new String[]{totalPrice, DecimalUtils.multiplyAndRound(goodsDetail.price, quatity, 6)});
                            } else {
                                String price = DecimalUtils.multiplyAndRound(goodsDetail.price, quatity, 6) + "";
                                totalPrice = DecimalUtils.sum(new String[]{totalPrice, DecimalUtils.multiplyAndRound(price, goodsDetail.spec, 6)});
                            }

                            // Each input is read as an integer count, and the weight adds count ×
                            // spec: 4 with spec 2.5 adds 10.
                            totalCount += Integer.valueOf(quantityInputs.get(i).getText().toString());
                            totalWeight = DecimalUtils.sum(new String[]{totalWeight,
                                    DecimalUtils.multiplyStrings(quantityInputs.get(i).getText().toString(), goodsDetail.spec)
                            });
                        }
                    }
                    txtCount.setText(totalCount + "件");
                    txtQuantity.setText(NumberUtils.formatNumberString(totalWeight) + "kg");
                    // Rounding to 2 places applies only to the displayed text; totalPrice itself
                    // is not reassigned here.
                    txtPrice.setText(NumberUtils.formatNumberString(DecimalUtils.roundToScale(totalPrice, 2)) +
                            detailItem.totalPriceUnit);
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Caps the input at the item's quantity, found through the input's index in
                    // quantityInputs. With quantity "5", typing 8 resets the text to 5, moves the
                    // cursor to the end and shows an error toast. The setText re-enters this
                    // watcher, which then finds no excess and stops.
                    if (quantityInputs != null && !TextUtils.isEmpty(weightInput.getText())) {
                        if (quantityInputs.contains(weightInput)) {
                            if (Integer.parseInt(weightInput.getText().toString()) > Integer.parseInt
                                    (goodsDetail.goodsDetails.get
                                            (quantityInputs.indexOf
                                                    (weightInput)).quantity)) {
                                weightInput.setText("" + goodsDetail.goodsDetails.get(quantityInputs
                                        .indexOf
                                                (weightInput)).quantity);
                                weightInput.setSelection(weightInput.length());
                                AppContext.showToast("您的输入有误");
                            }
                        }
                    }
                }
            });
            // The icon view is looked up by tag in the inflated layout; a category with no entry
            // in categoryIcons gets resource 0.
            AppCompatImageView iv_cate_icon = (AppCompatImageView) binding.getRoot().findViewWithTag("iv_cate_icon");
            // Set before construction returns, and so before any user edit, because the watcher
            // reads its unit, spec and price unit.
            this.detailItem = detailItem;
            if (iv_cate_icon != null) {
                Integer icon = GoodsDetailActivity.categoryIcons.get(detailItem.categoryCode);
                iv_cate_icon.setImageResource(icon != null ? icon : 0);
            }
            binding.setItem(detailItem);
        }

        public GoodsDetail.GoodsDetailItem getDetail() {
            return detailItem;
        }

        /**
         * Returns the item's quantity, which 'all' mode writes into the input.
         */
        public String getTotalWeight() {
            return detailItem.quantity;
        }

        /**
         * Returns an empty string when the layout has no input view.
         */
        public String getWeightPick() {
            if (weightInput != null) {
                return weightInput.getText().toString();
            }
            return "";
        }

        public void setWeightPick(String weightPick) {
            if (weightInput != null) {
                weightInput.setText(weightPick);
            }
        }
    }

    /**
     * Layout resource this activity reports for its content; bindViews casts its binding to
     * GoodsDetailBinding.
     */
    @Override
    protected int getLayoutRes() {
        return R.layout.activity_apply_pick_up;
    }
}
